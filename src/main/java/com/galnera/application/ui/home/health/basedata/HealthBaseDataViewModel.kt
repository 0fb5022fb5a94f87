/*
 * Fetches health base data and submits changes through EasyHttp POST requests. requestData stores
 * the response data in a private MutableLiveData that observers read through getData. request
 * sends a change api and on success notifies mOnRequestSucceedListener, if one is set. Both
 * callbacks ignore a null result.
 */
package com.galnera.application.ui.home.health.basedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

import okhttp3.Call

open class HealthBaseDataViewModel : BaseViewModel() {
    /**
     * Lazy, so the MutableLiveData is created on first use by either getData or the fetch
     * callback.
     */
    private val bean: MutableLiveData<HealthBaseDataInfoApi.Bean> by lazy {
        MutableLiveData<HealthBaseDataInfoApi.Bean>()
    }

    /**
     * Returns the same instance typed as LiveData so observers cannot set values.
     */
    fun getData(): LiveData<HealthBaseDataInfoApi.Bean> {
        return bean
    }

    override fun onStart(call: Call?) {
        super.onStart(call)
    }



    fun requestData() {
            EasyHttp.post(this).api(HealthBaseDataInfoApi())
                .request(object :HttpCallback<HttpBaseData<HealthBaseDataInfoApi.Bean>>(this){
                    override fun onSucceed(result: HttpBaseData<HealthBaseDataInfoApi.Bean>?) {
                        if (result == null) return
                        bean.value = result.data
                    }
                })
    }

    fun request(api: HealthBaseDataChangeApi) {
        EasyHttp.post(this).api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    if (result == null) {
                        return
                    }
                    // Reports success with code 1 and an empty message; the response's string data
                    // is not passed on.
                    mOnRequestSucceedListener?.result(1, "")
                }
            })
    }
}
