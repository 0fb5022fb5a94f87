/*
 * Loads order-confirmation data into LiveData and submits the order for one of three payment
 * types. requestData posts the response body into a private MutableLiveData, and callers observe
 * it through the read-only data property. requestOrder shows a wait dialog and sends the create
 * request. On success it hands the body to the listener inherited from BaseViewModel. The body is
 * tagged with the same payment type, so the receiver knows which body type it got and can cast it.
 */
package com.galnera.application.ui.home.shop.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.shop.order.api.OrderConfirmApi
import com.galnera.application.ui.home.shop.order.api.OrderCreateApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.kongzue.dialogx.dialogs.WaitDialog
import okhttp3.Call

class OrderConfirmViewModel : BaseViewModel() {

    /**
     * Created lazily on first access, and written only by this class; observers see it through
     * data.
     */
    private val bean: MutableLiveData<OrderConfirmApi.Bean> by lazy {MutableLiveData()}
    val data:LiveData<OrderConfirmApi.Bean> get() = bean

    fun requestData(api: OrderConfirmApi){
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<OrderConfirmApi.Bean>>(this){
                override fun onSucceed(data: HttpBaseData<OrderConfirmApi.Bean>?) {
                    // A null response leaves the last posted value in place, while a null body
                    // inside a response is still posted as null.
                    data?:return
                    bean.value = data.data
                }
            })
    }

    fun requestOrder(pay_type:Int,api: OrderCreateApi){
        // Each branch parses the same create request into a different body type. A pay_type other
        // than 1, 2 or 3 sends nothing and shows no dialog.
        when(pay_type){
            1->{
                WaitDialog.show("")
                EasyHttp.post(this)
                    .api(api)
                    .request(object : HttpCallback<HttpBaseData<OrderCreateApi.Bean>>(this){
                        override fun onSucceed(data: HttpBaseData<OrderCreateApi.Bean>?) {
                            data?:return
                            // Type 1 forwards only the new order id, which is null when the body
                            // is missing.
                            mOnRequestSucceedListener?.result(1,data.data?.order_id)
                        }

                        override fun onEnd(call: Call?) {
                            super.onEnd(call)
                            // Closed in onEnd rather than onSucceed, so the dialog does not stay
                            // up after a failed request.
                            WaitDialog.dismiss()
                        }
                    })
            }
            2->{
                WaitDialog.show("")
                EasyHttp.post(this)
                    .api(api)
                    .request(object : HttpCallback<HttpBaseData<WxPayInfo>>(this){
                        override fun onSucceed(data: HttpBaseData<WxPayInfo>?) {
                            data?:return
                            // Type 2 forwards the whole WxPayInfo body instead of a single field.
                            mOnRequestSucceedListener?.result(2,data.data)
                        }

                        override fun onEnd(call: Call?) {
                            super.onEnd(call)
                            WaitDialog.dismiss()
                        }
                    })
            }
            3->{
                WaitDialog.show("")
                EasyHttp.post(this)
                    .api(api)
                    .request(object : HttpCallback<HttpBaseData<String>>(this){
                        override fun onSucceed(data: HttpBaseData<String>?) {
                            data?:return
                            // Type 3 forwards the body as a plain string.
                            mOnRequestSucceedListener?.result(3,data.data)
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
