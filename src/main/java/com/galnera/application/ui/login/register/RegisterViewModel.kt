/*
 * Drives the sign-up flow over HTTP: asking for an SMS code, registering with mobile and code, and
 * setting a password. Each step reports back through mOnRequestSucceedListener with a numeric
 * result code. Registration also stores the returned user and token, adds the token as a common
 * request parameter and saves the mobile in MMKV before choosing the next step.
 */
package com.galnera.application.ui.login.register

import com.blankj.utilcode.util.ToastUtils
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.ui.login.api.RegisterApi
import com.galnera.application.ui.login.api.SetPwdApi
import com.galnera.application.ui.login.api.SmsCodeApi
import com.galnera.application.ui.main.UserBean
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.tencent.mmkv.MMKV
import okhttp3.Call

class RegisterViewModel : BaseViewModel() {


    /**
     * 注册
     */
    fun register(mobile: String, code: String) {
        EasyHttp.post(this)
            .api(RegisterApi().setParameters(mobile, code))
            .request(object : HttpCallback<HttpBaseData<UserBean?>>(this) {
                override fun onSucceed(data: HttpBaseData<UserBean?>?) {
                    if (data == null) return
                    // data.data may be null; loginSuccess then stores a null user and empty
                    // strings, and reports result 1 with an empty mobile.
                    loginSuccess(data.data, data.data?.id ?: "")

                }
            })
    }

    /**
     * 登录成功操作
     */
    private fun loginSuccess(data: UserBean?, accid: String) {
        MyApplication.getInstance().setUser(data)
        //将token作为公共请求参数
        EasyConfig.getInstance().addParam("token", data?.token ?: "")
        // The token is kept both as a shared request parameter and on the application; an absent
        // token becomes an empty string in both places.
        MyApplication.getInstance().token = data?.token ?: ""
        MMKV.defaultMMKV().encode("mobile", data?.mobile ?: "")

        // Only is_pwd exactly 1 gives result 0 with no payload; any other value, or a null user,
        // gives result 1 carrying the mobile.
        if (data?.is_pwd == 1){//说明已经设置过密码了
            mOnRequestSucceedListener?.result(0, "")
        }else{
            mOnRequestSucceedListener?.result(1,  data?.mobile ?: "")
        }
    }
    /**
     * 获取短信验证码
     */
    fun sendCode(mobile: String) {
        EasyHttp.post(this)
            .api(SmsCodeApi().setParameters(mobile, "register"))
            .request(object : HttpCallback<HttpBaseData<String?>?>(this) {
                override fun onSucceed(data: HttpBaseData<String?>?) {
                    if (data == null) return
                    ToastUtils.showShort(data.message)
                    // The SMS call is tagged with the "register" purpose; the body's data is
                    // forwarded as is and may be null.
                    mOnRequestSucceedListener?.result(2, data.data)
                }

            })
    }
    /**
     * 设置密码
     */
    fun setPassword(password: String) {
        EasyHttp.post(this)
            .api(SetPwdApi().setPassword(password))
            .request(object : HttpCallback<HttpBaseData<UserBean?>?>(this) {
                override fun onSucceed(data: HttpBaseData<UserBean?>?) {
                    if (data == null) return
                    // The returned user is not read; result 3 alone signals that the password was
                    // set.
                    mOnRequestSucceedListener?.result(3, "")
                }

            })
    }
    override fun onStart(call: Call?) {
        // The flag is set before super.onStart so the base handling of the request start already
        // sees it.
        dialogAllowedShow= true
        super.onStart(call)
    }
}
