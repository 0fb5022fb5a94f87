/*
 * Sends the two network calls of the change-mobile flow and reports each success to the registered
 * listener. It reports 1 after the number change and 2 after the code is sent, and passes the
 * result's data along. A null result reports nothing.
 */
package com.galnera.application.ui.mine.setting.changemobile

import com.blankj.utilcode.util.ToastUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.login.api.SmsCodeApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class ChangeMobileViewModel :BaseViewModel() {


    fun request(mobile:String?,code: String) {

        EasyHttp.post(this)
            .api(ChangeMobileApi().setMobile(mobile).setCode(code))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    // A null result stops here, so the activity is never told to finish.
                    if (result == null) return
                    mOnRequestSucceedListener?.result(1, result?.data)
                }
            })
    }
    fun sendCode(mobile: String) {

        EasyHttp.post(this)
            .api(SmsCodeApi().setParameters(mobile, "changemobile"))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    if (result == null) return
                    // Shows the server's message before notifying, because the listener only
                    // receives the data field.
                    ToastUtils.showShort( result?.message)
                    mOnRequestSucceedListener?.result(2, result?.data)
                }
            })
    }
    override fun onStart(call: Call) {
        // Cleared before the base onStart runs, so that call already sees it as false for both
        // requests.
        dialogAllowedShow = false
        super.onStart(call)
    }
}
