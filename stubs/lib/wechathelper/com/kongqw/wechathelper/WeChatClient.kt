// Stand-in for WeChatHelper (com.kongqw.wechathelper): WeChat sign-in is a service of the WeChat app,
// which this host does not have, so every sign-in reports that WeChat is not installed.
package com.kongqw.wechathelper

import android.content.Context
import android.os.Handler
import android.util.Log
import com.kongqw.wechathelper.listener.OnWeChatAuthLoginListener

object WeChatClient {

    private lateinit var applicationContext: Context
    private var isLoggable = false

    /** Keeps the application context for later sign-ins. */
    fun init(context: Context, isLoggable: Boolean): Boolean {
        applicationContext = context.applicationContext
        this.isLoggable = isLoggable
        return true
    }

    /** Starts a WeChat sign-in; without the WeChat app the listener hears onNotInstall, on the main thread. */
    fun authLogin(listener: OnWeChatAuthLoginListener) {
        Handler(applicationContext.mainLooper).post {
            if (isLoggable) Log.i("WeChatClient", "authLogin: WeChat is not installed")
            listener.onNotInstall()
        }
    }
}
