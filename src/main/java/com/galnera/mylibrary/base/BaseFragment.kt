/*
 * Abstract fragment base that keeps one inflated root view per instance and, each time a view is
 * created, runs initAll, setListener and processLogic in that order. As an HTTP listener it shows
 * the shared wait dialog when a request starts, but only if dialogIsShow is set. It dismisses the
 * dialog when the request ends, and on failure moves the page counter back one step without going
 * below 1. Destroying the fragment also hides the soft keyboard.
 */
package com.galnera.mylibrary.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.http.listener.OnHttpListener
import com.galnera.mylibrary.R
import com.kongzue.dialogx.dialogs.WaitDialog

import okhttp3.Call

abstract class BaseFragment : Fragment(), OnHttpListener<Any> {
    protected lateinit var mContext: Context
    protected val TAG = this.javaClass.simpleName

    var page = 1

    var dialogIsShow: Boolean = false

    protected var rootView: View? = null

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
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mContext = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //缓存根布局，防止重复加载
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutRes(), null)
        }
        mContext = requireActivity()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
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
        // This is the same flag check as in onStart, so a direct call from a subclass also
        // respects dialogIsShow.
        if (dialogIsShow)
            WaitDialog.show(R.string.http_loading)
    }

    /**
     * 隐藏加载动画
     */
    protected fun hideDialog() {
        WaitDialog.dismiss()
    }

    /**
     * 销毁界面
     */
    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.hideSoftInput(requireActivity())
    }

    override fun onStart(call: Call?) {
        if (dialogIsShow)
            showDialog()
    }

    override fun onFail(e: Exception?) {
        // For example, page 2 drops back to 1, while page 1 stays at 1.
        if (page > 1) {
            --page
        }
    }

    override fun onSucceed(result: Any?) {
    }

    override fun onEnd(call: Call?) {
        hideDialog()
        super.onEnd(call)
    }

}
