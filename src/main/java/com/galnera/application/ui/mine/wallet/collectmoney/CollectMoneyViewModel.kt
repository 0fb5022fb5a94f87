/*
 * Posts an amount through EasyHttp using CollectMoneyApi. It hands the returned Bean to
 * mOnRequestSucceedListener with type 1.
 */
package com.galnera.application.ui.mine.wallet.collectmoney

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class CollectMoneyViewModel : BaseViewModel() {

    fun request(money: String) {
        EasyHttp.post(this)
            .api(CollectMoneyApi().setMoney(money))
            .request(object : HttpCallback<HttpBaseData<CollectMoneyApi.Bean?>?>(this) {
                override fun onSucceed(result: HttpBaseData<CollectMoneyApi.Bean?>?) {
                    // A null response returns early, so the listener is not called.
                    if (result == null) {
                        return
                    }
                    val bean = result.data
                    // The bean may still be null if the response carries no data.
                    mOnRequestSucceedListener?.result(1, bean)
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                }
            })
    }
}
