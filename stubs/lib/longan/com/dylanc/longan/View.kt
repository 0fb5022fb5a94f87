// Stand-in for Longan (com.dylanc.longan): click helpers on View that drop repeated taps.
package com.dylanc.longan

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/** The last shared click time of each window, keyed by its root view. */
private val sharedLastClickTimes = WeakHashMap<View, Long>()

/**
 * Runs [block] on click, but drops a click that comes within [duration] ms of the one before.
 * With [isSharingIntervals] the interval is shared by the views of the same window (root view) that
 * also share it, so one tap blocks taps on the others there; otherwise each view keeps its own time.
 */
fun View.doOnClick(duration: Int, isSharingIntervals: Boolean, block: () -> Unit) {
    var lastClickTime: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = if (isSharingIntervals) sharedLastClickTimes[rootView] else lastClickTime
        if (last == null || now - last >= duration || now < last) {
            if (isSharingIntervals) sharedLastClickTimes[rootView] = now else lastClickTime = now
            block()
        }
    }
}

/** Runs [block] on every click. */
inline fun View.doOnClick(crossinline block: () -> Unit) {
    setOnClickListener { block() }
}

/** Adds the status bar height to the top padding, and to a fixed height, so content stays below the bar. */
fun View.addStatusBarHeightToPaddingTop() {
    val statusBarHeight = statusBarHeight
    setPadding(paddingLeft, paddingTop + statusBarHeight, paddingRight, paddingBottom)
    layoutParams?.let {
        if (it.height > 0) {
            it.height += statusBarHeight
            layoutParams = it
        }
    }
}

private val View.statusBarHeight: Int
    get() {
        rootWindowInsetsCompat?.getInsets(androidx.core.view.WindowInsetsCompat.Type.statusBars())?.top
            ?.takeIf { it > 0 }?.let { return it }
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
