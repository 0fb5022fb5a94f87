/*
 * Abstract dialog base that inflates the subclass layout in onCreateView and, once the view
 * exists, runs initAll, setListener and processLogic in that order. It also serves as an HTTP
 * listener. It shows the shared wait dialog when a request starts if dialogIsShow is set, and
 * hides it when the request ends. On failure it steps the page counter back. Callers can register
 * an OnRequestSucceedListener, which takes an Int type and a result.
 */
package com.galnera.mylibrary.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.DialogFragment

import com.hjq.http.listener.OnHttpListener
import com.galnera.mylibrary.R
import com.kongzue.dialogx.dialogs.WaitDialog

import okhttp3.Call

import org.jetbrains.anko.inputMethodManager

abstract class BaseDialogFragment : DialogFragment(), OnHttpListener<Any> {
    protected lateinit var mContext: Context
    protected val TAG = this.javaClass.simpleName

    var page = 1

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

        // Also assigned in onCreateView; requireActivity throws if the fragment is not attached.
        mContext = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(getLayoutRes(), null)
        mContext = requireActivity()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The hooks run on each new view, so they repeat whenever the dialog's view is recreated.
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

    protected fun hideSoftKeyboard(view: View) {
        activity?.inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    protected fun showSoftKeyboard(view: View) {
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
        // hideSoftKeyboard.
        activity?.inputMethodManager?.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

    }

    /**
     * 显示加载动画
     */
    protected fun showDialog() {
        // The flag is checked here too, so a direct showDialog call from a subclass does nothing
        // unless dialogIsShow is true.
        if (dialogIsShow)
            WaitDialog.show(R.string.http_loading)
    }

    /**
     * 隐藏加载动画
     */
    protected fun hideDialog() {
        WaitDialog.dismiss()
    }

    override fun onStart(call: Call?) {
        if (dialogIsShow)
            showDialog()
    }

    override fun onFail(e: Exception?) {
        // Moves back one page on failure but never below 1: page 3 becomes 2, and page 1 stays 1.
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

    /**
     * 请求结果回调监听
     */
    fun interface OnRequestSucceedListener {
        /**
         * type is an Int supplied by whoever calls result; result may be null.
         */
        fun result(type: Int, result: Any?)
    }

    /**
     * 请求结果监听
     */
    var mOnRequestSucceedListener: OnRequestSucceedListener? = null
    /**
     * apply returns this fragment so the call can be chained with other setup; passing null clears
     * the listener.
     */
    fun setRequestResultListener(onRequestSucceedListener: OnRequestSucceedListener?) = apply {
        mOnRequestSucceedListener = onRequestSucceedListener
    }

}
