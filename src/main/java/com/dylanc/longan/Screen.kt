/*
 * Exposes the screen size in pixels from the application's display metrics, plus full-screen and
 * orientation switches for both Activity and Fragment. The Fragment versions act through the host
 * activity, so while detached they read false and setting them does nothing. Full-screen reads and
 * toggles system-bar visibility through window insets. Orientation reads the current configuration
 * but writes the requested orientation.
 */
package com.dylanc.longan

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

/**
 * 屏幕宽度
 */
val screenWidth: Int
    get() = application.resources.displayMetrics.widthPixels

/**
 * 屏幕高度
 */
val screenHeight: Int
    get() = application.resources.displayMetrics.heightPixels

/**
 * 全屏显示
 */
var Fragment.isFullScreen: Boolean
    get() = activity?.window?.decorView?.rootWindowInsetsCompat?.isVisible(WindowInsetsCompat.Type.systemBars()) == false
    set(value) {
        // Setting is skipped when there is no host activity or no insets controller. The getter
        // reads false when insets are unavailable, so an unknown state looks like not full-screen.
        activity?.window?.decorView?.windowInsetsControllerCompat?.let {
            val type = WindowInsetsCompat.Type.systemBars()
            if (value) {
                it.hide(type)
            } else {
                it.show(type)
            }
        }
    }

/**
 * 全屏显示
 */
var Activity.isFullScreen: Boolean
    get() = window.decorView.rootWindowInsetsCompat?.isVisible(WindowInsetsCompat.Type.systemBars()) == false
    set(value) {
        // Hiding and showing both act on all system bars together, status and navigation alike; no
        // single bar can be chosen here.
        window.decorView.windowInsetsControllerCompat?.let {
            val type = WindowInsetsCompat.Type.systemBars()
            if (value) {
                it.hide(type)
            } else {
                it.show(type)
            }
        }
    }

/**
 * 横屏显示
 */
var Fragment.isLandscape: Boolean
    get() = activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
    set(value) {
        // Setting false forces portrait rather than an unspecified orientation, so isLandscape =
        // false and isPortrait = true make the same request.
        activity?.requestedOrientation = if (value)
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

/**
 * 横屏显示
 */
var Activity.isLandscape: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    set(value) {
        // Writing requestedOrientation locks the activity to that orientation until it is set
        // again.
        requestedOrientation = if (value)
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

/**
 * 竖屏显示
 */
var Fragment.isPortrait: Boolean
    get() = activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
    set(value) {
        // Setting false forces landscape, the mirror of isLandscape, so isPortrait = false equals
        // isLandscape = true.
        activity?.requestedOrientation = if (value)
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

/**
 * 竖屏显示
 */
var Activity.isPortrait: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    set(value) {
        requestedOrientation = if (value)
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
