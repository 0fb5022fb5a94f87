// Stand-in for Longan (com.dylanc.longan): the running Application and its top Activity.
package com.dylanc.longan

import android.app.Activity
import android.app.Application
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils

/** The running Application (found through AndroidUtilCode, which also starts tracking activities). */
val application: Application
    get() = Utils.getApp()

/** The Activity in front. */
val topActivity: Activity
    get() {
        application
        return ActivityUtils.getTopActivity()
    }
