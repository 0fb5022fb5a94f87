/*
 * Loads one house order's detail by its room serial number into observable LiveData, and pays
 * again for an order through the same payment endpoint. requestData sends the detail request and
 * publishes the decoded bean to data. rePay sends the payment request and passes the outcome to
 * mOnRequestSucceedListener, tagged with the payment type. Each request and callback is given this
 * view model.
 */
package com.galnera.application.ui.mine.myhouseorder.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.marketing.order.OrderPayApi
import com.galnera.application.ui.home.marketing.order.OrderSubmitApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.pay.WxPayInfo

class MyHouseOrderDetailViewModel : BaseViewModel() {

    /**
     * Created on first access; outside code only reads it through data, so only the request
     * callback writes it.
     */
    private val bean by lazy { MutableLiveData<MyHouseOrderDetailApi.Bean>() }
    val data: LiveData<MyHouseOrderDetailApi.Bean> get() = bean

    fun requestData(id: String) {
        EasyHttp.post(this)
            .api(
                MyHouseOrderDetailApi()
                    .setRoom_sn(id)
            )
            .request(object : HttpCallback<HttpBaseData<MyHouseOrderDetailApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<MyHouseOrderDetailApi.Bean>?) {
                    // A null result or data is dropped, so observers keep the previous value.
                    result?.data ?: return
                    bean.value = result.data
                }
            })
    }

    /**
     * pay_type decides how the same OrderPayApi response is decoded: 1 as an order-submit bean
     * whose sn alone is passed on, 2 as WeChat pay info, 3 as a plain string. Any other value
     * sends no request and calls no listener.
     */
    fun rePay(pay_type: Int, sn: String) {
        when (pay_type) {
            1 -> {
                EasyHttp.post(this)
                    .api(
                        OrderPayApi()
                            .setRoom_sn(sn)
                    )
                    .request(object : HttpCallback<HttpBaseData<OrderSubmitApi.Bean>>(this) {
                        override fun onSucceed(result: HttpBaseData<OrderSubmitApi.Bean>?) {
                            // Only a null result stops here; a null data still reaches the
                            // listener, so in case 1 it gets a null serial number.
                            result ?: return
                            LogUtils.eTag("orange", result.data.toString())
                            mOnRequestSucceedListener?.result(1, result.data?.sn)
                        }
                    })
            }
            2 -> {
                EasyHttp.post(this)
                    .api(
                        OrderPayApi()
                            .setRoom_sn(sn)
                    )
                    .request(object : HttpCallback<HttpBaseData<WxPayInfo>>(this) {
                        override fun onSucceed(result: HttpBaseData<WxPayInfo>?) {
                            result ?: return
                            LogUtils.eTag("orange", result.data.toString())
                            // Code 2 forwards the WeChat pay info, code 3 the raw response string.
                            mOnRequestSucceedListener?.result(2, result.data)
                        }
                    })
            }
            3 -> {
                EasyHttp.post(this)
                    .api(
                        OrderPayApi()
                            .setRoom_sn(sn)
                    )
                    .request(object : HttpCallback<HttpBaseData<String>>(this) {
                        override fun onSucceed(result: HttpBaseData<String>?) {
                            result ?: return
                            LogUtils.eTag("orange", result.data.toString())
                            mOnRequestSucceedListener?.result(3, result.data)
                        }
                    })
            }
        }
    }
}
