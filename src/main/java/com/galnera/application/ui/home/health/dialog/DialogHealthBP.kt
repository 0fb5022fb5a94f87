/*
 * A blood-pressure entry dialog that builds a save request but does not send it. onStart styles
 * the window once the dialog exists. setListener binds close and submit on the inflated view.
 * Submit checks both fields for text and hands a HealthArchivesSaveApi of type "2" to
 * mOnRequestSucceedListener with code 1. Close reports code 0 with an empty string, so the host
 * tells the two outcomes apart by the code.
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

class DialogHealthBP : BaseDialogFragment() {

    /**
     * Stays 1 when arguments is null. If a bundle exists without "type", getInt gives 0.
     */
    private var type = 1

    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_health_blood_pressure
    }

    override fun onStart() {
        super.onStart()
        // The transparent background lets the layout draw its own shape. Width is 92% of the
        // screen: 1080 px gives 993.6, truncated to 993. Height wraps the content.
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

    /**
     * requireView throws if no view is inflated yet, so this must run after the layout exists.
     */
    override fun setListener() {

        //关闭
        val ivClose = requireView().findViewById<ImageView>(R.id.iv_close)

        ivClose.doOnClick(300, true) {
            mOnRequestSucceedListener?.result(0, "")
            dialog?.dismiss()
        }

        //提交
        val btnSubmit = requireView().findViewById<SleTextButton>(R.id.btn_submit)


        btnSubmit.doOnClick(300, true) {
            val shrink = requireView().findViewById<EditText>(R.id.et_ssy).text.toString()
            // Only emptiness is checked. The text is not parsed, so any non-empty input such as
            // "12a" passes.
            if (shrink.isEmpty()) {
                ToastUtils.showShort("请输入收缩压数据")
                return@doOnClick
            }
            val diastole = requireView().findViewById<EditText>(R.id.et_szy).text.toString()
            if (diastole.isEmpty()) {
                ToastUtils.showShort("请输入舒张压数据")
                return@doOnClick
            }
            // The fields are read again here. They hold the same text that was just checked, since
            // nothing runs in between.
            val saveApi = HealthArchivesSaveApi().setType(
                "2"
            ).setShrink(
                requireView().findViewById<EditText>(R.id.et_ssy).text.toString()
            ).setDiastole(
                requireView().findViewById<EditText>(R.id.et_szy).text.toString()
            )
            // The dialog makes no network call itself. The receiver gets the prepared request
            // object and decides what to do with it.
            mOnRequestSucceedListener?.result(1, saveApi)
            dialog?.dismiss()
        }


    }

    override fun processLogic() {

    }

    companion object {
        /**
         * Stores args as the fragment arguments so initAll can read "type" after the fragment is
         * created.
         */
        fun newInstance(args: Bundle?): DialogHealthBP {
            val fragment = DialogHealthBP()
            fragment.arguments = args
            return fragment
        }
    }
}
