// Stand-in for Longan (com.dylanc.longan): Activity helpers (start, finish with result, status bar).
package com.dylanc.longan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Starts activity [T] with [pairs] as extras. */
inline fun <reified T : Activity> Context.startActivity(vararg pairs: Pair<String, *>) {
    startActivity(Intent(this, T::class.java).putExtras(bundleOf(*pairs)))
}

/** Sets RESULT_OK with [pairs] as extras and finishes. */
fun Activity.finishWithResult(vararg pairs: Pair<String, *>) {
    setResult(Activity.RESULT_OK, Intent().putExtras(bundleOf(*pairs)))
    finish()
}

/** Lays the content out under a transparent status bar. */
@Suppress("DEPRECATION")
fun Activity.transparentStatusBar() {
    window.statusBarColor = Color.TRANSPARENT
    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
}

/** Content under a transparent status bar; [lightMode] gives dark status bar icons for light pages. */
fun Activity.immerseStatusBar(lightMode: Boolean) {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.statusBarColor = Color.TRANSPARENT
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = lightMode
}
