/*
 * Holds the category list for the convalescence screen and fetches it over EasyHttp the first time
 * items is read. Results are posted to the LiveData that ConvalescenceFragment observes.
 */
package com.galnera.application.ui.home.rehabilitation.convalescence

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class ConvalescenceViewModel:BaseViewModel() {
    /**
     * Lazy init means the first read of items starts the request, and the callback later writes
     * back through this same instance.
     */
    private val _items: MutableLiveData<List<ConvalescenceTypeApi.Bean>> by lazy {
        MutableLiveData<List<ConvalescenceTypeApi.Bean>>().also {
            requestList()
        }
    }

    val items: LiveData<List<ConvalescenceTypeApi.Bean>> get() = _items

    fun requestList(){
        EasyHttp.post(this)
            .api(ConvalescenceTypeApi())
            .request(object : HttpCallback<HttpBaseData<List<ConvalescenceTypeApi.Bean>>>(this){
                override fun onSucceed(result: HttpBaseData<List<ConvalescenceTypeApi.Bean>>?) {
                    result?:return
                    _items.value = result.data
                }
            })
    }
}
