/*
 * Shows a centered dialog in which the logged-in user sets or resets a health password, confirmed
 * by an SMS code sent to the mobile number stored on the application's user bean. A "type"
 * argument of 2 switches the title and button to reset wording. Any other value keeps the layout's
 * text. Tapping the code label requests an SMS, then disables the label for a 60-second countdown.
 * Submitting checks that the three fields are non-empty and posts them. On success the listener
 * gets 1 and the dialog closes; closing by hand reports 0.
 */
package com.galnera.application.ui.home.health.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.dylanc.longan.toast
import com.freddy.silhouette.widget.button.SleTextButton
import com.godwinaddy.otpinput.textString
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.home.health.archives.api.HealthPwdSetApi
import com.galnera.application.ui.login.api.SmsCodeApi
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.net.model.HttpBaseData

class DialogHealthPwdSet : BaseDialogFragment() {

    /**
     * Built in initAll and started only after a successful SMS request. It is cancelled in
     * onDestroyView so ticks stop once the view is gone.
     */
    var timer: CountDownTimer? = null
    /**
     * Countdown length in milliseconds. With 1000 ms ticks, integer division shows whole seconds:
     * 45500 ms left displays "45s".
     */
    private var time: Long = 60000

    /**
     * Defaults to 1. Only the value 2 changes any wording.
     */
    private var type = 1

    override fun onStart() {
        super.onStart()
        dialog!!.window?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    context,
                    com.galnera.hykn.R.color.transparent
                )
            )
        )
        dialog!!.window?.setGravity(Gravity.CENTER)
        // The width is 92% of the screen, truncated: a 1080 px screen gives 993 px. The height
        // wraps the content.
        dialog!!.window?.setLayout((ScreenUtils.getScreenWidth() * 0.92).toInt(),  WindowManager.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setWindowAnimations(com.galnera.hykn.R.style.custom_dialog)
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun initAll() {
        // This fallback applies only when there are no arguments at all. A bundle without "type"
        // makes getInt return 0, which behaves like 1.
        type = arguments?.getInt("type") ?: 1
        if (type == 2) {
            requireView().findViewById<TextView>(R.id.tv_dialog_title).text = "重置密码"
            requireView().findViewById<SleTextButton>(R.id.btn_submit).text = "确认"
        }
        timer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The view may already be null when a tick arrives, so every lookup here is
                // null-safe.
                view?.findViewById<TextView>(R.id.tv_code)?.let {
                    it.text = (millisUntilFinished / 1000).toString() + "s"
                }
            }

            override fun onFinish() {
                view?.findViewById<TextView>(R.id.tv_code)?.text = "重新获取"
                view?.findViewById<TextView>(R.id.tv_code)?.isEnabled = true
            }
        }
    }

    override fun setListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).doOnClick(300, true) {
            // Result code 0 tells the caller the dialog was closed without setting a password.
            mOnRequestSucceedListener?.result(0, "")
            dialog?.dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_code).setOnClickListener {
            sendCode(MyApplication.getInstance().userBean.mobile)
        }
        requireView().findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            // Only emptiness is checked here. Length, digits and whether the two passwords match
            // are not checked in this method.
            if (requireView().findViewById<EditText>(R.id.et_code).textString().isNullOrEmpty()) {
                ToastUtils.showShort("请输入验证码")
                return@doOnClick
            }
            if (requireView().findViewById<EditText>(R.id.et_pwd).textString().isNullOrEmpty()) {
                ToastUtils.showShort("请设置6位数字密码")
                return@doOnClick
            }
            if (requireView().findViewById<EditText>(R.id.et_pwd2).textString().isNullOrEmpty()) {
                ToastUtils.showShort("请确认6位数字密码")
                return@doOnClick
            }
            request(
                HealthPwdSetApi()
                    .setCaptcha(requireView().findViewById<EditText>(R.id.et_code).textString())
                    .setPassword(requireView().findViewById<EditText>(R.id.et_pwd).textString())
                    .setPassword_confirm(requireView().findViewById<EditText>(R.id.et_pwd2).textString())
            )

        }
    }

    override fun processLogic() {
        requireView().findViewById<TextView>(R.id.tv_mobile).text =
            MyApplication.getInstance().userBean.mobile
    }

    override fun onDestroyView() {
        timer?.cancel()
        super.onDestroyView()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_health_pwd_set
    }

    private fun sendCode(mobile: String) {
        // Posts the mobile number with the fixed purpose string "sethpwd", bound to this
        // fragment's lifecycle.
        EasyHttp.post(this)
            .api(SmsCodeApi().setParameters(mobile, "sethpwd"))
            .request(object : HttpCallback<HttpBaseData<String?>?>(this) {
                override fun onSucceed(result: HttpBaseData<String?>?) {
                    // A null result returns quietly and leaves the label enabled, so the user can
                    // tap again.
                    if (result == null) {
                        return
                    }
                    mContext.toast(result.message)
                    // Disabling the label before starting the timer blocks repeat requests until
                    // onFinish re-enables it.
                    requireView().findViewById<TextView>(R.id.tv_code).isEnabled = false
                    timer?.start()
                }
            })
    }

    private fun request(api: HealthPwdSetApi) {
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String?>?>(this) {
                override fun onSucceed(result: HttpBaseData<String?>?) {
                    if (result == null) {
                        return
                    }
                    // Result code 1 reports success. The listener runs before the dialog is
                    // dismissed.
                    mOnRequestSucceedListener?.result(1, "")
                    dialog?.dismiss()
                }
            })
    }

    companion object {
        /**
         * The bundle is attached unchanged. Put an Int under "type" to choose between set and
         * reset wording.
         */
        fun newInstance(args: Bundle?): DialogHealthPwdSet {
            val fragment = DialogHealthPwdSet()
            fragment.arguments = args
            return fragment
        }
    }
}
