/*
 * Holds a payment screen's state: two lists fetched by POST and exposed as read-only LiveData, and
 * a submit call that sends a PaymentApi and passes the server's reply to the inherited
 * mOnRequestSucceedListener. The leiBie list loads itself on first read. The xiangMu list loads
 * only when requestXiangMuList is called with a project_type_id. submit chooses the reply type
 * from api.pay_type and wraps each request in a wait dialog that onEnd closes.
 */
package com.galnera.application.ui.mine.wallet.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.kongzue.dialogx.dialogs.WaitDialog
import okhttp3.Call

class PaymentViewModel : BaseViewModel() {

    /**
     * Being lazy, the category request fires only on the first read of leiBieList or leiBieItems,
     * and only once; later refreshes need requestLeiBieList.
     */
    internal val leiBieList by lazy {
        MutableLiveData<List<FuWuLeiBieApi.Bean>>().apply { requestLeiBieList() }
    }
    /**
     * Unlike leiBieList, this starts empty and fires no request, so observers receive nothing
     * until requestXiangMuList succeeds.
     */
    internal val xiangMuList by lazy {
        MutableLiveData<List<FuWuXiangMuApi.Bean>>()
    }

    val leiBieItems: LiveData<List<FuWuLeiBieApi.Bean>> get() = leiBieList
    fun requestLeiBieList() {
        EasyHttp.post(this)
            .api(FuWuLeiBieApi())
            .request(object : HttpCallback<HttpBaseData<MutableList<FuWuLeiBieApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<FuWuLeiBieApi.Bean>>?) {
                    // A null result keeps whatever list was last set.
                    if (result == null) return
                    leiBieList.value = result.data
                }
            })
    }

    val xiangMuItems: LiveData<List<FuWuXiangMuApi.Bean>> get() = xiangMuList
    /**
     * Each call replaces xiangMuList's contents with the list for the given id. If calls overlap,
     * whichever reply arrives last wins.
     */
    fun requestXiangMuList(project_type_id: String) {
        EasyHttp.post(this)
            .api(FuWuXiangMuApi().setProject_type_id(project_type_id))
            .request(object : HttpCallback<HttpBaseData<MutableList<FuWuXiangMuApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<FuWuXiangMuApi.Bean>>?) {
                    if (result == null) return
                    xiangMuList.value = result.data
                }
            })
    }

    /**
     * @param api 请求体
     */
    fun submit(api: PaymentApi) {
        // Only "wallet" and "wechat" are handled; any other pay_type returns without sending a
        // request or showing the dialog.
        when (api.pay_type) {
            "wallet" -> {//钱包
                // The dialog is shown before the request and closed in onEnd, which runs after
                // success or failure, so the early return on a null result still leaves it
                // dismissed.
                WaitDialog.show("")
                EasyHttp.post(this)
                    .api(api)
                    .request(object : HttpCallback<HttpBaseData<String>>(this) {

                        override fun onSucceed(result: HttpBaseData<String>?) {
                            if (result == null) return
                            LogUtils.eTag("orange", result.data.toString())
                            // Code 1 tells the listener that the second argument is a String; the
                            // wechat branch uses 2 for a WxPayInfo.
                            mOnRequestSucceedListener?.result(1, result.data)
                        }

                        override fun onEnd(call: Call) {
                            super.onEnd(call)
                            WaitDialog.dismiss()
                        }
                    })
            }
            "wechat" -> {//微信
                WaitDialog.show("")
                EasyHttp.post(this)
                    .api(api)
                    .request(object : HttpCallback<HttpBaseData<WxPayInfo>>(this) {

                        override fun onSucceed(result: HttpBaseData<WxPayInfo>?) {
                            if (result == null) return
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
