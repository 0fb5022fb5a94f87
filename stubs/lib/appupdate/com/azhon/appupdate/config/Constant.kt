// Stand-in for AppUpdate (com.azhon.appupdate): where downloaded packages go.
package com.azhon.appupdate.config

import android.os.Environment

object Constant {
    /** The download folder; format it with the package name: the app's cache folder on external storage. */
    @Suppress("DEPRECATION")
    val APK_PATH: String
        get() = Environment.getExternalStorageDirectory().absolutePath + "/Android/data/%s/cache/"
}
