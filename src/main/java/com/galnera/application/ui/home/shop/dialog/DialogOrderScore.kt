/*
 * Shows a bottom-anchored dialog that asks whether to spend points on an order, with the remaining
 * balance passed in as the "score" argument. The two option rows act as a radio pair: each swaps
 * the check-box images and sets useScore. Submitting reports code 1 with useScore through
 * mOnRequestSucceedListener and then dismisses; closing reports code 0 with an empty string.
 */
package com.galnera.application.ui.home.shop.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_order_score_select.*

class DialogOrderScore : BaseDialogFragment() {

    // Starts false, so submitting without tapping either row reports that points are not used.
    private var useScore = false

    private var type = 1
    private var score = ""

    companion object {
        fun newInstance(args: Bundle): DialogOrderScore = DialogOrderScore().apply {
            arguments = args
        }
    }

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

    override fun getLayoutRes(): Int = R.layout.dialog_order_score_select
    override fun getContext(): Context = mContext
    override fun initAll() {
        type = arguments?.getInt("type") ?: 1
        // A missing argument gives "0", so the label below reads "(剩余：0)".
        score = arguments?.getString("score") ?: "0"

        tv_my_score.text = "(剩余："+score+")"
    }



    override fun setListener() {
        iv_close.doOnClick(300, true) {
            mOnRequestSucceedListener?.result(0,"")
            dialog?.dismiss()
        }
        // iv_s marks the yes row and iv_n the no row; each handler sets both images, so after any
        // tap only one shows the checked image.
        ll_no.doOnClick(50, true) {
            iv_s.setImageResource(R.mipmap.ic_check_box_n)
            iv_n.setImageResource(R.mipmap.ic_check_box_y)
            useScore = false
        }
        ll_yes.doOnClick(50, true) {
            iv_s.setImageResource(R.mipmap.ic_check_box_y)
            iv_n.setImageResource(R.mipmap.ic_check_box_n)
            useScore = true
        }
        // The result is reported before the dismiss, so the listener receives the choice while the
        // dialog is still attached.
        btn_submit.doOnClick(300, true) {
            mOnRequestSucceedListener?.result(1,useScore)
            dialog?.dismiss()
        }

    }

    override fun processLogic() {
    }

}
