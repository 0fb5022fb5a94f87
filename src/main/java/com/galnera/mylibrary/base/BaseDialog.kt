/*
 * Fixes the setup order for the project's dialogs: onCreate sets the layout from getLayoutRes,
 * then calls initLogic, setListener and processLogic in that order.
 */
package com.galnera.mylibrary.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle

/**
 * Base of the project's dialogs. The content view is set and the subclass hooks run in onCreate,
 * that is on the first show(), when the subclass's constructor properties are already set.
 */
abstract class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    //设置布局
    abstract fun getLayoutRes(): Int

    //初始化
    protected abstract fun initLogic()

    //设置监听,点击事件等
    protected abstract fun setListener()

    //逻辑处理
    protected abstract fun processLogic()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())
        // The hooks run after setContentView, so findViewById works in all three, and setListener
        // can use what initLogic prepared.
        initLogic()
        setListener()
        processLogic()
    }
}
