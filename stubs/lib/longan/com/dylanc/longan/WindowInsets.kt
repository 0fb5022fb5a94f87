// Stand-in for Longan (com.dylanc.longan): window insets of a View, used by the project's copied Screen.kt.
package com.dylanc.longan

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** The insets of the window the view is attached to, or null when it is not attached. */
val View.rootWindowInsetsCompat: WindowInsetsCompat?
    get() = ViewCompat.getRootWindowInsets(this)

/** The insets controller of the window the view is attached to, or null when there is none. */
@Suppress("DEPRECATION")
val View.windowInsetsControllerCompat: WindowInsetsControllerCompat?
    get() = ViewCompat.getWindowInsetsController(this)
