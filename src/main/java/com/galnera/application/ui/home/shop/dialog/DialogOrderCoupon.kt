/*
 * Bottom-sheet dialog that lists coupons passed in as a JSON string argument and reports the one
 * tapped. initAll builds an empty adapter and attaches it to the list, setListener hooks up close
 * and item taps, and processLogic parses the JSON into coupon beans for the adapter. A tapped
 * coupon goes to the inherited listener with code 1, as the bean itself.
 */
package com.galnera.application.ui.home.shop.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.application.ui.mine.coupon.CouponApi
import com.galnera.mylibrary.base.BaseDialogFragment

//下单弹窗使用优惠券
class DialogOrderCoupon : BaseDialogFragment() {

    companion object {
        fun newInstance(args: Bundle): DialogOrderCoupon {
            val fragment = DialogOrderCoupon()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_order_coupon_select
    }

    private var type = 1
    private var list_string = ""//优惠券列表(JSON)
    private var adapter: CouponSelectAdapter? = null

    /**
     * Same window setup as the order confirm dialog: transparent background for rounded corners,
     * bottom gravity, full width, and a bottom animation.
     */
    override fun onStart() {
        super.onStart()
        //得到当前显示的Fragment Dialog
        val dialog: Dialog = getDialog()!!
        //得到dialog这个Fragment Dialog对象的 Window对象
        val window: Window? = dialog.window
        //领取背景以便于显示圆角相框布局
        window?.setBackgroundDrawable(
            ColorDrawable(ContextCompat.getColor(context, com.galnera.hykn.R.color.transparent))
        )
        window?.setGravity(Gravity.BOTTOM)
        //设置相框宽高 大小
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        //设置弹入和退出的效果
        window?.setWindowAnimations(com.galnera.hykn.R.style.AnimBottom)
    }

    override fun initAll() {
        type = arguments?.getInt("type") ?: 1
        list_string = (arguments?.getString("list_string")) ?: ""
        // The adapter starts empty so the list can be attached before any data is parsed;
        // processLogic later replaces its contents.
        adapter = CouponSelectAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.run {
            layoutManager = LinearLayoutManager(this@DialogOrderCoupon.mContext)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.run {
            // The non-null assertion relies on the adapter having been created just above.
            adapter = this@DialogOrderCoupon.adapter!!
        }
    }

    override fun setListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).doOnClick(duration = 300, true) {
            // Code 0 with null means the dialog closed with no coupon chosen.
            mOnRequestSucceedListener?.result(0, null)
            dialog?.dismiss()
        }
        adapter?.run {
            // The lambda's adapter parameter shadows the field, so getItem reads from the list
            // that was tapped; the item is sent with code 1 and the dialog closes.
            setOnItemClickListener { adapter, view, position ->
                val bean = adapter.getItem(position) as CouponApi.Bean?
                mOnRequestSucceedListener?.result(1, bean)
                dialog?.dismiss()
            }
        }
    }

    override fun processLogic() {
        // fastjson parses list_string into CouponApi.Bean items in array order, and setNewInstance
        // makes them the rows in that order.
        adapter?.setNewInstance(JSON.parseArray(list_string, CouponApi.Bean::class.java))
    }
}
