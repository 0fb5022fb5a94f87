/*
 * Loads the details shown on the health order confirmation screen and submits the order for one of
 * three payment types. requestData posts the id and, on success, publishes the returned bean
 * through data for the screen to observe. requestOrder posts a prepared HealthOrderCreateApi and
 * reports the outcome through the listener inherited from BaseViewModel. Each order request shows
 * a wait dialog before it is sent and closes it when the call ends.
 */
package com.galnera.application.ui.home.health.shop.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.kongzue.dialogx.dialogs.WaitDialog
import okhttp3.Call

class HealthOrderConfirmViewModel : BaseViewModel() {

    /**
     * The backing field stays private, so only this view model can write it; observers get the
     * read-only data view.
     */
    private val bean by lazy { MutableLiveData<HealthOrderConfirmApi.Bean>() }
    val data: LiveData<HealthOrderConfirmApi.Bean>
        get() = bean

    fun requestData(id: String) {
        EasyHttp.post(this)
            .api(HealthOrderConfirmApi().setId(id))
            .request(object : HttpCallback<HttpBaseData<HealthOrderConfirmApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<HealthOrderConfirmApi.Bean>?) {
                    // A null result returns early, leaving the last published bean unchanged.
                    if (result == null) return
                    bean.value = result.data
                }
            })
    }

    /**
     * Values other than 1, 2 or 3 send no request and show no dialog. The first argument passed to
     * the listener repeats the type, so the receiver can tell how to read the second one.
     */
    fun requestOrder(pay_type: Int, api: HealthOrderCreateApi) {
        when (pay_type) {
            1 -> {
                // The dialog is closed in onEnd rather than in onSucceed, so a failed call also
                // clears it.
                WaitDialog.show("")
                EasyHttp.post(this)
                    .api(api)
                    .request(object : HttpCallback<HttpBaseData<String>>(this) {
                        override fun onSucceed(result: HttpBaseData<String>?) {
                            if (result == null) return
                            val message = result.message ?: ""
                            // A missing message is shown as an empty toast instead of failing.
                            ToastUtils.showShort(message)
                            // Type 1 only confirms success, so the listener gets an empty string.
                            mOnRequestSucceedListener?.result(1, "")
                        }

                        override fun onEnd(call: Call?) {
                            super.onEnd(call)
                            WaitDialog.dismiss()
                        }
                    })
            }

            2 -> {
                WaitDialog.show("")
                EasyHttp.post(this)
                    .api(api)
                    .request(object : HttpCallback<HttpBaseData<WxPayInfo>>(this) {
                        override fun onSucceed(result: HttpBaseData<WxPayInfo>?) {
                            if (result == null) return
                            // Type 2 parses the response as WxPayInfo and passes it on for the
                            // payment step.
                            mOnRequestSucceedListener?.result(2, result.data)
                        }

                        override fun onEnd(call: Call?) {
                            super.onEnd(call)
                            WaitDialog.dismiss()
                        }
                    })
            }

            3 -> {
                WaitDialog.show("")
                EasyHttp.post(this)
                    .api(api)
                    .request(object : HttpCallback<HttpBaseData<String>>(this) {
                        override fun onSucceed(result: HttpBaseData<String>?) {
                            if (result == null) return
                            // Type 3 passes the returned string data as it is.
                            mOnRequestSucceedListener?.result(3, result.data)
                        }

                        override fun onEnd(call: Call?) {
                            super.onEnd(call)
                            WaitDialog.dismiss()
                        }
                    })
            }
        }
    }

}
