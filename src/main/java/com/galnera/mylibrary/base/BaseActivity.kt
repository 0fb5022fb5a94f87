/*
 * Abstract base screen that locks portrait orientation, inflates the subclass layout, then runs
 * initAll, setListener and processLogic in that order once onCreate finishes. It is also an HTTP
 * listener: when a request starts it shows the shared wait dialog only if dialogIsShow is true,
 * and when a request ends it dismisses the dialog, so subclasses can pass themselves as the
 * request callback.
 */
package com.galnera.mylibrary.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.http.listener.OnHttpListener
import com.galnera.mylibrary.R
import com.kongzue.dialogx.dialogs.WaitDialog

import okhttp3.Call

abstract class BaseActivity : AppCompatActivity(), OnHttpListener<Any> {
    lateinit var mContext: Context
        protected set
    protected val TAG = this.javaClass.simpleName

    /**
     * Paging counter for subclasses; this class never reads or changes it.
     */
    var page = 1

    /**
     * Opt-in flag read by onStart; it is false by default, so requests run without a loading
     * dialog unless a subclass sets it.
     */
    var dialogIsShow: Boolean = false

    //设置布局
    abstract fun getLayoutRes(): Int

    //初始化
    protected abstract fun initAll()

    //设置监听,点击事件等
    protected abstract fun setListener()

    //逻辑处理。例如：网络请求、数据填充
    protected abstract fun processLogic()

    /**
     * onCreate执行完再初始化视图
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //统一屏幕的方向
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(getLayoutRes())
        // Set before initView so the hooks can use mContext; being lateinit, it throws if read
        // before this point.
        mContext = this
        initView()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        initAll()
        setListener()
        processLogic()
    }

    /**
     * 显示加载动画
     */
    protected fun showDialog() {
        WaitDialog.show(R.string.http_loading)
    }

    /**
     * 隐藏加载动画
     */
    protected fun hideDialog() {
        WaitDialog.dismiss()
    }

    /**
     * 重写 onBackPressed 方法，隐藏全局键盘
     */
    override fun onBackPressed() {
        super.onBackPressed()
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * 销毁界面
     */
    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.hideSoftInput(this)
    }

    override fun onStart(call: Call?) {
        if (dialogIsShow)
            showDialog()
    }

    override fun onSucceed(result: Any?) {
    }

    override fun onFail(e: Exception?) {

    }

    override fun onEnd(call: Call?) {
        // Dismissed on every end, success or failure, whether or not onStart showed it.
        hideDialog()
        super.onEnd(call)
    }

}
