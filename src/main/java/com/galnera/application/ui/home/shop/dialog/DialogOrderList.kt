/*
 * Shows a bottom-anchored dialog that lists order products decoded from a JSON string in the
 * arguments bundle, and reports back through mOnRequestSucceedListener. initAll reads the "type"
 * and "list_string" arguments and attaches an empty OrderConfirmChildAdapter to the RecyclerView.
 * processLogic then parses list_string into ProductBean items and swaps them into that adapter, so
 * it needs initAll to have run first. Closing reports code 0 with an empty string, while tapping a
 * row reports code 1 with the tapped bean and leaves the dialog open.
 */
package com.galnera.application.ui.home.shop.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.application.ui.home.shop.order.OrderConfirmChildAdapter
import com.galnera.application.ui.home.shop.order.api.OrderConfirmApi
import com.galnera.mylibrary.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_order_list.*

class DialogOrderList : BaseDialogFragment() {

    // Created in initAll and used by setListener and processLogic; both reach it through safe
    // calls, so they do nothing while it is null.
    private var adapter: OrderConfirmChildAdapter?= null

    private var type = 1
        private var list_string = ""

    companion object {
        fun newInstance(args: Bundle): DialogOrderList = DialogOrderList().apply {
            arguments = args
        }
    }

    // The window is styled here, once the dialog exists; dialog!! throws if the fragment was shown
    // without a dialog.
    override fun onStart() {
        super.onStart()
        // 设置内容view的背景色为透明色
        dialog!!.window?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(context, com.galnera.hykn.R.color.transparent)
            )
        )
        // 设置Dialog的显示位置方式，底部，顶部，中间，左边，右边
        dialog!!.window?.setGravity(Gravity.BOTTOM)
        // 设置Dialog显示的大小
        dialog!!.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 设置Dialog的进入，退出动画
        dialog!!.window?.setWindowAnimations(com.galnera.hykn.R.style.AnimBottom)
    }

    override fun getLayoutRes(): Int = R.layout.dialog_order_list
    override fun getContext(): Context = mContext
    override fun initAll() {
        type = arguments?.getInt("type") ?: 1
        // A missing argument falls back to an empty string, which processLogic still hands to the
        // JSON parser.
        list_string = arguments?.getString("list_string") ?: ""
        adapter = OrderConfirmChildAdapter( mutableListOf() )

        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        recyclerView?.adapter= adapter
    }



    override fun setListener() {
        iv_close.doOnClick(300, true) {
            mOnRequestSucceedListener?.result(0,"")
            dialog?.dismiss()
        }

        // The lambda parameter named adapter shadows the field, so the next line reaches the field
        // through this.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = this.adapter?.getItem(position)
            mOnRequestSucceedListener?.result(1,item)
        }

    }

    override fun processLogic() {
        val list = JSON.parseArray( list_string , OrderConfirmApi.Bean.ProductBean::class.java)
        adapter?.setNewInstance( list )
    }

}
