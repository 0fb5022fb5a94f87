/*
 * Posts a password change with EasyHttp and, when a non-null response arrives, passes its data to
 * the request-succeed listener with code 1, which ChangePasswordActivity watches.
 */
package com.galnera.application.ui.mine.setting.changepassword

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class ChangePasswordViewModel : BaseViewModel() {
    /**************** 方法 ****************/

    fun changePassword(password: String, passwordNew:String,passwordNew2:String) {
        val api = ChangePasswordApi().setPassword(password, passwordNew, passwordNew2)
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(data: HttpBaseData<String>?) {
                    // If the response body is null, the listener is not called, so the screen
                    // stays open without a tip.
                    if (data == null) return
                    val extra = data.data
                    mOnRequestSucceedListener?.result(1, extra)
                }
            })
    }

    /**
     * Sets dialogAllowedShow to false before the base start handling runs, so that handling reads
     * the cleared flag.
     */
    override fun onStart(call: Call?) {
        dialogAllowedShow = false
        super.onStart(call)
    }

}
