/*
 * Sends an order-cancel request over HTTP and, on a non-null response, shows its message as a
 * toast and notifies the registered listener with code 1, which the list fragment uses to reload.
 */
package com.galnera.application.ui.mine.myhouseorder

import com.blankj.utilcode.util.ToastUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

open class MyHouseOrderListViewModel :BaseViewModel(){

    /**
     * 取消订单
     */
    fun cancel(api: MyHouseOrderCancelApi) {
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this@MyHouseOrderListViewModel){
                override fun onSucceed(result: HttpBaseData<String>?) {
                    if (result == null) return
                    ToastUtils.showShort(result.message)
                    // Code 1 with an empty message signals success; a null result skips both the
                    // toast and this callback.
                    mOnRequestSucceedListener?.result(1, "")
                }
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                }
            })

    }



}
