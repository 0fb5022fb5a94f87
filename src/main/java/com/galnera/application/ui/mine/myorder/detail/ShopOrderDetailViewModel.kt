/*
 * Backs the shop order detail screen: it loads one order's detail into LiveData and sends create,
 * cancel and confirm-receipt requests for an order. Each request is an EasyHttp POST whose
 * callback is tied to this view model. The detail result reaches the screen through data. The
 * other three methods report outcomes through the listener inherited from BaseViewModel, as an
 * integer code plus a payload, and those outcomes are dropped when that listener is unset. Only
 * order creation shows a wait dialog, which its callbacks close when the request ends.
 */
package com.galnera.application.ui.mine.myorder.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.shop.order.api.OrderCreateApi
import com.galnera.application.ui.mine.myorder.api.ShopOrderCancelApi
import com.galnera.application.ui.mine.myorder.api.ShopOrderDetailApi
import com.galnera.application.ui.mine.myorder.api.ShopOrderReceivedApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.kongzue.dialogx.dialogs.WaitDialog
import okhttp3.Call

/**
 * Extends BaseViewModel, which supplies the mOnRequestSucceedListener used by the request methods
 * below.
 */
class ShopOrderDetailViewModel :BaseViewModel(){
    /**
     * 获取订单详细数据
     */
    private val bean: MutableLiveData<ShopOrderDetailApi.Bean> by lazy { MutableLiveData<ShopOrderDetailApi.Bean>() }
/**
 * Read-only view of bean, so only requestData can change the order detail that observers receive.
 */
val data: LiveData<ShopOrderDetailApi.Bean>
    get() = bean
    /**
     * Posts the order id to the detail endpoint, and on success the response's data becomes the
     * new value seen through data.
     */
    fun requestData(id: String) {
        EasyHttp.post(this).api(ShopOrderDetailApi().setOrder_id(id))
            .request(object :HttpCallback<HttpBaseData<ShopOrderDetailApi.Bean?>?>(this) {
                override fun onSucceed(result: HttpBaseData<ShopOrderDetailApi.Bean?>?) {
                    // A null response or data field leaves the previous detail in place.
                    if (result?.data == null) return
                    bean.value=result.data
                }
            })
    }


    /**
     * 确认下单
     */
    fun requestOrder(pay_type:Int,api:OrderCreateApi) {
        // pay_type picks both the response type parsed for the same api and the code given to the
        // listener. 1 yields the new order id, 2 a WxPayInfo and 3 a string, while any other value
        // sends no request and shows no dialog.
        when(pay_type){
            1 -> {
                WaitDialog.show("")
                EasyHttp.post(this).api(api)
                    .request(object :HttpCallback<HttpBaseData<OrderCreateApi.Bean?>?>(this) {
                        override fun onSucceed(result: HttpBaseData<OrderCreateApi.Bean?>?) {
                            if (result == null) return
                            // Only the outer result is null-checked, so a missing data or order_id
                            // reaches the listener as null with code 1.
                            if (mOnRequestSucceedListener != null) mOnRequestSucceedListener!!.result(1,result.data?.order_id)
                        }

                        // onEnd runs after a failed request as well as a successful one, so the
                        // wait dialog shown above is closed either way.
                        override fun onEnd(call: Call) {
                            super.onEnd(call)
                            WaitDialog.dismiss()
                        }
                    })
            }
            2 ->{//微信支付
                WaitDialog.show("")
                EasyHttp.post(this).api(api)
                    .request(object :HttpCallback<HttpBaseData<WxPayInfo?>?>(this) {
                        override fun onSucceed(result: HttpBaseData<WxPayInfo?>?) {
                            if (result == null) return
                            // The WxPayInfo is passed on unchecked and is null when the response
                            // carries no data.
                            if (mOnRequestSucceedListener != null) mOnRequestSucceedListener!!.result(2,result.data)
                        }

                        override fun onEnd(call: Call) {
                            super.onEnd(call)
                            WaitDialog.dismiss()
                        }
                    })
            }
            3 ->{
                WaitDialog.show("")
                EasyHttp.post(this).api(api)
                    .request(object :HttpCallback<HttpBaseData<String?>?>(this) {
                        override fun onSucceed(result: HttpBaseData<String?>?) {
                            if (result == null) return
                            // Code 3 carries the response's data string as it arrived, possibly
                            // null.
                            if (mOnRequestSucceedListener != null) mOnRequestSucceedListener!!.result(3,result.data)
                        }

                        override fun onEnd(call: Call) {
                            super.onEnd(call)
                            WaitDialog.dismiss()
                        }
                    })
            }
        }

    }


    /**
     * 取消订单
     */
    fun requestOrderCancel(order_id:String) {
        // Posts the order id to the cancel endpoint with no wait dialog, and on a non-null
        // response passes code 2 with the data string to the listener.
        EasyHttp.post(this).api(ShopOrderCancelApi().setOrder_id(order_id))
            .request(object :HttpCallback<HttpBaseData<String?>?>(this) {
                override fun onSucceed(result: HttpBaseData<String?>?) {
                    if (result == null) return
                    if (mOnRequestSucceedListener != null) mOnRequestSucceedListener!!.result(2, result.data)
                }
            })
    }
    /**
     * 确认收货
     */
    fun requestOrderReceived(order_id:String) {
        // Posts the order id to the confirm-receipt endpoint and, as with cancellation, reports
        // code 2 with the response's data string.
        EasyHttp.post(this).api(ShopOrderReceivedApi().setOrder_id(order_id))
            .request(object :HttpCallback<HttpBaseData<String?>?>(this) {
                override fun onSucceed(result: HttpBaseData<String?>?) {
                    if (result == null) return
                    if (mOnRequestSucceedListener != null) mOnRequestSucceedListener!!.result(2, result.data)
                }
            })
    }
}
