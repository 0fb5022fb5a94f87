/*
 * Asks for a password, checks it with the server, and reports the outcome to the host through
 * mOnRequestSucceedListener with numeric codes: 0 for close, 2 for the forgot-password link and 1
 * after a successful check. Those three paths dismiss the dialog. An empty field only shows a
 * toast and keeps the dialog open.
 */
package com.galnera.application.ui.home.health.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.godwinaddy.otpinput.textString
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.home.health.archives.api.HealthPwdCheckApi
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import kotlinx.android.synthetic.main.dialog_health_pwd.*

class DialogHealthPwd : BaseDialogFragment() {

    private var type = 1

    override fun onStart() {
        super.onStart()
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, com.galnera.hykn.R.color.transparent)))
        dialog!!.window?.setGravity(Gravity.CENTER)
        dialog!!.window?.setLayout((ScreenUtils.getScreenWidth() * 0.92).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setWindowAnimations(com.galnera.hykn.R.style.custom_dialog)
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int
        = R.layout.dialog_health_pwd

    override fun initAll() {
        // Without arguments the value stays 1. A bundle that lacks the key yields 0.
        type = arguments?.getInt("type") ?: 1
    }

    override fun setListener() {
        iv_close.doOnClick(300, true) {
            mOnRequestSucceedListener?.result(0, "")
            dialog?.dismiss()
        }
        tv_forget_password.doOnClick(300, true) {
            // Code 2 leaves the forgotten-password case to the host after the dialog closes.
            mOnRequestSucceedListener?.result(2, "")
            dialog?.dismiss()
        }
        btn_submit.doOnClick(300, true) {
            if (et_pwd.text.toString().isEmpty()) {
                ToastUtils.showShort("请输入密码")
                return@doOnClick
            }
            // The password is sent only through this request. Nothing reaches the host until the
            // server answers.
            request(HealthPwdCheckApi().setPassword(et_pwd.textString()))
        }
    }

    private fun request(api: HealthPwdCheckApi) {
        // The dialog is passed both to post and to HttpCallback, which ties the request and its
        // callback to this fragment.
        EasyHttp.post(this)
                .api(api)
                .request(object : HttpCallback<HttpBaseData<String>>(this@DialogHealthPwd) {

                    override fun onSucceed(result: HttpBaseData<String>?) {
                        // A null body returns without notifying the host or dismissing, so the
                        // dialog stays open for another try.
                        result ?: return
                        mOnRequestSucceedListener?.result(1, "")
                        dialog?.dismiss()
                    }
                })
    }

    override fun processLogic() {

    }

    companion object {

        fun newInstance(args: Bundle?): DialogHealthPwd {
            val fragment = DialogHealthPwd()
            fragment.arguments = args
            return fragment
        }
    }
}
