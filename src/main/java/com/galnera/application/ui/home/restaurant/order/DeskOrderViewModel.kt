/*
 * Loads a desk order summary and submits its payment, picking the response type from the pay type.
 * requestData reads the saved latitude and longitude from MMKV, puts them on the request and
 * publishes the parsed Bean through the read-only data LiveData. submit sends the payment request
 * with a wait dialog shown until the call ends. It then reports the outcome through
 * mOnRequestSucceedListener with a code: 1 for wallet with the order sn, 2 for wechat with a
 * WxPayInfo, 3 for alipay with a string. If no listener is set when a call succeeds, that result
 * is dropped by the ?. call.
 */
package com.galnera.application.ui.home.restaurant.order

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
import com.tencent.mmkv.MMKV
import okhttp3.Call

class DeskOrderViewModel : BaseViewModel() {

    /**
     * Mutable backing state; other classes only see it through data, so they can observe the Bean
     * but not write it.
     */
    private val bean by lazy {
        MutableLiveData<DeskOrderApi.Bean>()
    }

    val data: LiveData<DeskOrderApi.Bean>
        get() = bean

    fun requestData(api: DeskOrderApi) {

        // A missing key gives the empty-string default, so the request then carries empty
        // coordinates instead of failing.
        val latitude = MMKV.defaultMMKV().decodeString("latitude", "")
        val longitude = MMKV.defaultMMKV().decodeString("longitude", "")
        api.setLat(latitude).setLng(longitude)
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<DeskOrderApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<DeskOrderApi.Bean>?) {
                    // A null response keeps the last published Bean. Otherwise the payload is set
                    // with value, which LiveData only allows on the main thread.
                    if (result == null) return
                    bean.value = result.data
                }
            })
    }

    fun submit(api: DeskOrderPayApi) {
        // A pay_type other than these three literal strings matches no branch, so nothing is sent
        // and no dialog appears. The codes 1 to 3 tell the listener which payload type it
        // receives.
        when (api.pay_type) {
            "alipay" -> {
                // Each branch shows the dialog before sending and dismisses it in onEnd, which
                // runs once the call finishes, so the dialog closes after both success and
                // failure.
                WaitDialog.show("")
                EasyHttp.post(this)
                    .api(api)
                    .request(object : HttpCallback<HttpBaseData<String>>(this) {
                        override fun onSucceed(result: HttpBaseData<String>?) {
                            if (result == null) return
                            LogUtils.eTag("orange", result.data.toString())
                            // Code 3 passes the string payload as received, which may be null.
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
                            // The fixed toast text appears only when message equals "success"
                            // exactly; any other message is shown as it is. Either way the
                            // listener still gets code 1 and the order sn, or null when data is
                            // null.
                            if (result.message == "success") {
                                ToastUtils.showShort("支付成功")
                            } else {
                                ToastUtils.showShort(result.message)
                            }
                            mOnRequestSucceedListener?.result(1, result.data?.sn)
                        }

                        override fun onEnd(call: Call) {
                            super.onEnd(call)
                            WaitDialog.dismiss()
                        }
                    })
            }

            "wechat" -> {
                WaitDialog.show("")
                EasyHttp.post(this)
                    .api(api)
                    .request(object : HttpCallback<HttpBaseData<WxPayInfo>>(this) {
                        override fun onSucceed(result: HttpBaseData<WxPayInfo>?) {
                            if (result == null) return
                            // Code 2 passes the WxPayInfo along unread, leaving the payment step
                            // to the listener.
                            mOnRequestSucceedListener?.result(2, result.data)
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
