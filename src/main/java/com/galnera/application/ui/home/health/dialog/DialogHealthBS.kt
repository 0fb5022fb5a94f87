/*
 * A blood-sugar entry dialog: a centred window 92% of the screen wide, with fields for the fasting
 * value and the two-hours-after-meal value. On submit, both must be non-empty. A
 * HealthArchivesSaveApi of type "3" then carries them as before_blood and after_blood, and goes to
 * mOnRequestSucceedListener with code 1 before the dialog closes. Tapping close instead reports
 * code 0 and an empty string. No request is sent from here; window styling happens in onStart and
 * click binding in setListener.
 */
package com.galnera.application.ui.home.health.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.application.ui.home.health.archives.api.HealthArchivesSaveApi
import com.galnera.mylibrary.base.BaseDialogFragment

class DialogHealthBS : BaseDialogFragment() {

    /**
     * Null arguments keep the default 1. A bundle missing "type" yields 0 from getInt.
     */
    private var type = 1

    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_health_blood_sugar
    }

    override fun onStart() {
        super.onStart()
        // Same window setup as the blood-pressure dialog. On a 720 px wide screen the width is 662
        // (662.4 truncated).
        dialog!!.window?.setBackgroundDrawable(
            ColorDrawable(ContextCompat.getColor(context, com.galnera.hykn.R.color.transparent)))
        dialog!!.window?.setGravity(Gravity.CENTER)
        dialog!!.window?.setLayout(
            (ScreenUtils.getScreenWidth() * 0.92).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog!!.window?.setWindowAnimations(com.galnera.hykn.R.style.custom_dialog)
    }

    override fun initAll() {
        type = arguments?.getInt("type") ?: 1
    }

    override fun setListener() {

        //关闭
        val ivClose = requireView().findViewById<ImageView>(R.id.iv_close)

        ivClose.doOnClick(300, true) {
            mOnRequestSucceedListener?.result(0, "")
            dialog?.dismiss()
        }

        //提交
        val btnSubmit = requireView().findViewById<SleTextButton>(R.id.btn_submit)


        // The fasting field is checked before the post-meal one, so only the first missing value
        // is reported in the toast.
        btnSubmit.doOnClick(300, true) {

            val fasting = requireView().findViewById<EditText>(R.id.et_blood_sugar1).text.toString()
            if (fasting.isEmpty()) {
                ToastUtils.showShort("请输入空腹血糖数据")
                return@doOnClick
            }
            val postMeal = requireView().findViewById<EditText>(R.id.et_blood_sugar2).text.toString()
            if (postMeal.isEmpty()) {
                ToastUtils.showShort("请输入餐后2小时血糖数据")
                return@doOnClick
            }
            // Values are re-read from the views rather than reusing fasting and postMeal. Each
            // holds the same text that was just validated.
            val saveApi = HealthArchivesSaveApi().setType(
                "3"
            ).setBefore_blood(
                requireView().findViewById<EditText>(R.id.et_blood_sugar1).text.toString()
            ).setAfter_blood(
                requireView().findViewById<EditText>(R.id.et_blood_sugar2).text.toString()
            )
            // Code 1 tells the host that the payload is a request object rather than the empty
            // string sent on close.
            mOnRequestSucceedListener?.result(1, saveApi)
            dialog?.dismiss()
        }
    }

    override fun processLogic() {

    }

    companion object {
        /**
         * A null args leaves the fragment without arguments, and type keeps its default of 1.
         */
        fun newInstance(args: Bundle?): DialogHealthBS {
            val fragment = DialogHealthBS()
            fragment.arguments = args
            return fragment
        }
    }
}
