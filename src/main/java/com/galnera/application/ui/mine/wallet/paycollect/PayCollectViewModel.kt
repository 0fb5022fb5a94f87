/*
 * Fetches the collect info for a key and exposes it read-only as LiveData. The activity's observer
 * fills the screen each time a request succeeds.
 */
package com.galnera.application.ui.mine.wallet.paycollect

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class PayCollectViewModel : BaseViewModel(){
    private val bean by lazy {
        MutableLiveData<PayCollectInfoApi.Bean>()
    }

    val data: LiveData<PayCollectInfoApi.Bean>
        get() = bean

    fun requestData(collect_key: String){
        EasyHttp.post(this)
            .api(
                PayCollectInfoApi()
                    .setCollect_key(collect_key)
            )
            .request(object : HttpCallback<HttpBaseData<PayCollectInfoApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<PayCollectInfoApi.Bean>?) {
                    // A null result skips the update. A null result.data is still posted, and the
                    // activity's observer ignores it.
                    result ?: return
                    bean.value = result.data
                }
            })
    }
}
