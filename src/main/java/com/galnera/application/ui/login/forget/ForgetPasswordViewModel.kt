/*
 * Sends the forgotten-password POST requests: verify an SMS code, send an SMS code, and reset the
 * password. Each method builds its API object from the caller's arguments and hands EasyHttp a
 * callback bound to this view model. Results go only to mOnRequestSucceedListener from
 * BaseViewModel. If no listener is set, results are silently dropped.
 */
package com.galnera.application.ui.login.forget

import com.blankj.utilcode.util.ToastUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.login.api.CheckMobileApi
import com.galnera.application.ui.login.api.ResetPwdApi
import com.galnera.application.ui.login.api.SmsCodeApi
import com.galnera.application.ui.main.UserBean
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

/**
 * Every request reports through the one listener with its own code: 1 for checkSms, 2 for sendCode,
 * 3 for resetPassword, and -1 for a failed sendCode.
 */
class ForgetPasswordViewModel : BaseViewModel() {

    /**
     * 重置密码
     */
    fun resetPassword(mobile: String, password: String, captcha: String) {
        EasyHttp.post(this)
            .api(ResetPwdApi().setMobile(mobile).setPassword(password).setCaptcha(captcha))
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    // A null result returns without calling the listener, so the caller is never
                    // told.
                    result ?: return
                    // The UserBean in the response is not passed on; the listener gets only the
                    // code and an empty string.
                    mOnRequestSucceedListener?.result(3, "")
                }
            })
    }

    /**
     * 发送验证码
     */
    fun sendCode(mobile: String, event: String) {
        EasyHttp.post(this).api(SmsCodeApi().setParameters(mobile, event))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    result ?: return
                    // The response's data string goes to the listener as the second argument,
                    // while the server message is shown as a toast.
                    val data = result.data
                    ToastUtils.showShort(result.message)
                    mOnRequestSucceedListener?.result(2, data)
                }

                // Only sendCode reports a failure; the other requests send no code when they fail.
                override fun onFail(e: Exception?) {
                    // The base failure handling runs before the listener hears -1.
                    super.onFail(e)
                    mOnRequestSucceedListener?.result(-1, "")
                }
            })
    }

    /**
     * 校验短信验证码
     */
    fun checkSms(mobile: String, captcha: String) {
        EasyHttp.post(this)
            .api(CheckMobileApi().setParameters(mobile, captcha))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    result ?: return
                    mOnRequestSucceedListener?.result(1, "")
                }
            })
    }

    override fun onStart(call: Call) {
        // Runs at the start of every request in this view model. Setting the flag before
        // super.onStart means the base handling already sees it as true.
        dialogAllowedShow = true
        super.onStart(call)
    }

}
