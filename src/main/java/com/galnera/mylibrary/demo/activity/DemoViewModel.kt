/*
 * Holds one DemoApi.Bean for the screen as LiveData. The backing MutableLiveData is built lazily
 * and starts the request while it is being built, so nothing is fetched until data is first read.
 * A null reply leaves the current value unchanged.
 */
package com.galnera.mylibrary.demo.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class DemoViewModel : BaseViewModel() {
    private val bean by lazy {
        MutableLiveData<DemoApi.Bean>().apply {
            requestData()
        }
    }

    val data: LiveData<DemoApi.Bean> get() = bean

    /**
     * Calling this again later fetches the record anew and overwrites the current value.
     */
    fun requestData() {
        EasyHttp.post(this)
            .api(DemoApi())
            .request(object : HttpCallback<HttpBaseData<DemoApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<DemoApi.Bean>?) {
                    if (result == null) return
                    bean.value = result.data
                }
            });
    }

    override fun onStart(call: Call) {
        super.onStart(call)
    }

}
