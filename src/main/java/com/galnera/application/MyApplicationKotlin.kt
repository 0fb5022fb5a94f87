/*
 * Adds to the application class the step that registers the WeChat client with the application
 * context; the subclass decides when initWeChatClient runs.
 */
package com.galnera.application

import com.galnera.mylibrary.BaseApplication
import com.kongqw.wechathelper.WeChatClient

/**
 * Kotlin part of the application class. BaseApplication.onCreate initialises MMKV, so it is ready
 * before MyApplication.initApp reads the consent flag.
 */
abstract class MyApplicationKotlin : BaseApplication() {

    /**
     * Called from initApp only after consent; WeChatClient.authLogin needs this context.
     */
    fun initWeChatClient() {
        WeChatClient.init(applicationContext, false)
    }
}
