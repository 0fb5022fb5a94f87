/*
 * Loads order confirmation data and sends payment requests for an order, choosing the request path
 * by payment type. requestData posts the confirmation call and publishes the returned bean through
 * the read-only data LiveData. submit shows a wait dialog and posts the pay request. On success it
 * passes mOnRequestSucceedListener a code for the flow along with its payload: 2 with WeChat pay
 * info, 3 with an Alipay string, or 1 with the wallet order sn. Each request's onEnd dismisses the
 * dialog.
 */
package com.galnera.application.ui.home.oldage.servicedetail.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.marketing.order.OrderSubmitApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.kongzue.dialogx.dialogs.WaitDialog
import okhttp3.Call

class OrderConfirm2ViewModel : BaseViewModel() {
    /**
     * The mutable holder stays private so only this view model writes it, while observers read it
     * through data.
     */
    private val bean: MutableLiveData<OrderConfirm2Api.Bean> by lazy {
        MutableLiveData()
    }

    val data: LiveData<OrderConfirm2Api.Bean>
        get() = bean

    fun requestData(api: OrderConfirm2Api) {
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<OrderConfirm2Api.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<OrderConfirm2Api.Bean>?) {
                    // A null response is ignored, so observers keep the last loaded bean.
                    if (result == null) return
                    bean.value = result.data
                }

            })
    }

    fun submit(api: OrderPay2Api) {
        // A pay_type other than "wechat", "alipay" or "wallet" sends no request and shows no
        // dialog.
        when (api.pay_type) {
            "wechat" -> {
                WaitDialog.show("")
                EasyHttp.post(this)
                    .api(api)
                    .request(object : HttpCallback<HttpBaseData<WxPayInfo>>(this) {
                        override fun onSucceed(result: HttpBaseData<WxPayInfo>?) {
                            if (result == null) return
                            mOnRequestSucceedListener?.result(2, result.data)
                        }

                        // onEnd runs when the request finishes, so the dialog shown before the
                        // call is dismissed here rather than only on success.
                        override fun onEnd(call: Call) {
                            super.onEnd(call)
                            WaitDialog.dismiss()
                        }

                    })
            }

            "alipay" -> {
                WaitDialog.show("")
                EasyHttp.post(this)
                    .api(api)
                    .request(object : HttpCallback<HttpBaseData<String>>(this) {
                        override fun onSucceed(result: HttpBaseData<String>?) {
                            if (result == null) return
                            LogUtils.eTag("orange", result.data.toString())
                            mOnRequestSucceedListener?.result(3, result.data)
                        }

                        override fun onEnd(call: Call) {
                            super.onEnd(call)
                            WaitDialog.dismiss()
                        }
                    })
            }

            "wallet" -> {
                WaitDialog.show("")
                EasyHttp.post(this)
                    .api(api)
                    .request(object : HttpCallback<HttpBaseData<OrderSubmitApi.Bean>>(this) {
                        override fun onSucceed(result: HttpBaseData<OrderSubmitApi.Bean>?) {
                            if (result == null) return
                            LogUtils.eTag("orange", result.data.toString())
                            // The message text decides which toast shows, but the listener gets
                            // code 1 with the order sn either way, or null when no bean came back.
                            if (result.message == "success")
                                ToastUtils.showShort("支付成功")
                            else
                                ToastUtils.showShort(result.message)
                            mOnRequestSucceedListener?.result(1, result.data?.sn)
                        }

                        override fun onEnd(call: Call) {
                            super.onEnd(call)
                            WaitDialog.dismiss()
                        }

                    })
            }
        }
    }
}
