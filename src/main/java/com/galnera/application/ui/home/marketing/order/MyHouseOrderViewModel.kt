/*
 * Sends housing order requests through EasyHttp and routes the answers back to the screen.
 * requestData publishes the order detail through LiveData, while submit posts a payment request
 * that is handled per payment channel. Submit results go to mOnRequestSucceedListener with an
 * integer code marking the channel, so if the listener is unset, the result is silently skipped.
 * Each payment branch shows a wait dialog before posting and dismisses it in onEnd.
 */
package com.galnera.application.ui.home.marketing.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.kongzue.dialogx.dialogs.WaitDialog
import okhttp3.Call

class MyHouseOrderViewModel : BaseViewModel() {
    /**
     * Lazily created holder for the order detail; only getData exposes it, and then only as
     * read-only LiveData.
     */
    private val bean by lazy { MutableLiveData<MyHouseOrderApi.Bean>() }
    fun getData(): LiveData<MyHouseOrderApi.Bean> {
        return bean
    }

    fun requestData(api:MyHouseOrderApi) {

        EasyHttp.post(this)
            .api(api)

            .request(object : HttpCallback<HttpBaseData<MyHouseOrderApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<MyHouseOrderApi.Bean>?) {
                    // A null response leaves the previous value in place, so observers see no
                    // change.
                    if (result == null) {
                        return
                    }
                    bean.value = result.data
                }

            })
    }

    fun submit(api:OrderSubmitApi) {
        // A pay_type that matches none of these three strings falls through every branch, so
        // nothing is sent and no dialog appears.
        when (api.pay_type) {
            "alipay" -> {
                WaitDialog.show("")
                EasyHttp.post(this)
                    .api(api)

                    .request(object : HttpCallback<HttpBaseData<String>>(this) {
                        override fun onSucceed(result: HttpBaseData<String>?) {
                            if (result == null) {
                                return
                            }
                            LogUtils.eTag("orange",result.data.toString())
                            // Code 3 marks the alipay result, passed on as the raw string from the
                            // response data.
                            mOnRequestSucceedListener?.result(3, result.data)
                        }
                        override fun onEnd(call: Call?) {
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
                            if (result == null) {
                                return
                            }
                            LogUtils.eTag("orange",result.data.toString())
                            // The success toast appears only when message is exactly "success";
                            // otherwise the server message is shown. The listener is still called
                            // with code 1, and the sn is null when data is null.
                            if(result.message=="success"){
                                ToastUtils.showShort("支付成功")
                            }else{
                                ToastUtils.showShort(result.message)
                            }

                            mOnRequestSucceedListener?.result(1, result.data?.sn)
                        }
                        override fun onEnd(call: Call?) {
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

                            if (result == null) {
                                return
                            }
                            // Code 2 hands the WxPayInfo payload to the listener unchanged; this
                            // path shows no toast.
                            mOnRequestSucceedListener?.result(2, result.data)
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
