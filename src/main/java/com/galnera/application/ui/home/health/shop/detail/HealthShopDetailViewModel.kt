/*
 * Fetches one product's detail by id with a POST request and exposes the result as read-only
 * LiveData, which the detail activity observes.
 */
package com.galnera.application.ui.home.health.shop.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class HealthShopDetailViewModel : BaseViewModel() {
    val data: LiveData<HealthShopDetailApi.Bean>
        get() = bean
    /**
     * Mutable backing holder, created on first access; only this class sets its value.
     */
    private val bean by lazy {
        MutableLiveData<HealthShopDetailApi.Bean>()
    }

    fun requestData(id : String) {
        EasyHttp.post(this)
            .api(HealthShopDetailApi().setId(id))
            .request(object : HttpCallback<HttpBaseData<HealthShopDetailApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<HealthShopDetailApi.Bean>?) {
                    // A null response keeps the previous value, while a non-null one publishes its
                    // data as it is, even when that data is null.
                    result ?: return
                    bean.value = result.data
                }
            })
    }

}
