/*
 * Shows a bottom-sheet dialog where the user picks how to pay the amount passed in its arguments,
 * then reports the choice to mOnRequestSucceedListener. initAll reads the arguments and fills in
 * the amount, setListener wires the close, method and submit clicks, and processLogic preselects
 * WeChat by clicking its row. The listener gets code 0 on close, or pay_type (1 balance, 2 WeChat,
 * 3 Alipay) on submit.
 */
package com.galnera.application.ui.mine.myorder.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseDialogFragment

class DialogOrderPay : BaseDialogFragment() {

    companion object {  // 静态
        /**
         * The Bundle should carry a "money" string for tv_money; if it is missing, the amount
         * shows as empty text.
         */
        fun newInstance(args: Bundle?): DialogOrderPay {
            val fragment = DialogOrderPay()
            fragment.arguments = args
            return fragment
        }
    }

    private var type = 1
    private var money = ""  // 金额
    /**
     * Holds the code of the last method row clicked and is sent unchanged on submit, so it is
     * never 0, the cancel code.
     */
    private var pay_type = 1  // 支付类型

    override fun getLayoutRes(): Int {
        return R.layout.dialog_order_pay
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun onStart() {
        super.onStart()
        // These settings only take effect once the dialog's window exists, hence onStart after
        // super; full width plus bottom gravity turn it into a bottom sheet.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, com.galnera.hykn.R.color.transparent)))
        dialog!!.window?.setGravity(Gravity.BOTTOM)
        dialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) // 宽度铺满，高度自适应
        dialog!!.window?.setWindowAnimations(com.galnera.hykn.R.style.AnimBottom) // 动画
    }

    override fun initAll() {
        type = arguments?.getInt("type") ?: 1
        money = arguments?.getString("money") ?: ""
        requireView().findViewById<TextView>(R.id.tv_money).text = money
        // 隐藏支付宝
        requireView().findViewById<LinearLayout>(R.id.ll_alipay).visibility = View.GONE
    }

    override fun setListener() {
        // 关闭
        requireView().findViewById<ImageView>(R.id.iv_close).doOnClick(300, true) {
            // 取消
            mOnRequestSucceedListener?.result(0, "")
            dialog?.dismiss()
        }
        // 余额
        requireView().findViewById<LinearLayout>(R.id.ll_money).doOnClick(300, true) {
            // Each row checks its own box and unchecks the other two, so exactly one box matches
            // pay_type.
            requireView().findViewById<ImageView>(R.id.iv_money_s).setImageResource(R.mipmap.ic_check_box_y)
            requireView().findViewById<ImageView>(R.id.iv_wx_s).setImageResource(R.mipmap.ic_check_box_n)
            requireView().findViewById<ImageView>(R.id.iv_alipay_s).setImageResource(R.mipmap.ic_check_box_n)
            pay_type = 1
        }
        // 微信
        requireView().findViewById<LinearLayout>(R.id.ll_wx).doOnClick(300, true) {
            requireView().findViewById<ImageView>(R.id.iv_money_s).setImageResource(R.mipmap.ic_check_box_n)
            requireView().findViewById<ImageView>(R.id.iv_wx_s).setImageResource(R.mipmap.ic_check_box_y)
            requireView().findViewById<ImageView>(R.id.iv_alipay_s).setImageResource(R.mipmap.ic_check_box_n)
            pay_type = 2
        }
        // 支付宝
        requireView().findViewById<LinearLayout>(R.id.ll_alipay).doOnClick(300, true) {
            requireView().findViewById<ImageView>(R.id.iv_money_s).setImageResource(R.mipmap.ic_check_box_n)
            requireView().findViewById<ImageView>(R.id.iv_wx_s).setImageResource(R.mipmap.ic_check_box_n)
            requireView().findViewById<ImageView>(R.id.iv_alipay_s).setImageResource(R.mipmap.ic_check_box_y)
            pay_type = 3
        }
        // 支付
        requireView().findViewById<SleTextButton>(R.id.btn_submit).doOnClick(1500, true) {
            mOnRequestSucceedListener?.result(pay_type, "")
            dialog?.dismiss()
        }
    }

    /**
     * This needs the WeChat listener to be set already; otherwise no box is checked and pay_type
     * stays 1.
     */
    override fun processLogic() {
        // 初始微信支付
        requireView().findViewById<LinearLayout>(R.id.ll_wx).performClick()
    }
}
