/*
 * Fetches the brand type list once, on first read of itemList, and publishes it through LiveData.
 */
package com.galnera.application.ui.home.brand

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class BrandViewModel:BaseViewModel() {

    /**
     * The lazy initializer starts the request only the first time items is read, not when the view
     * model is created.
     */
    private val items:MutableLiveData<List<BrandTypeApi.Bean>> by lazy {
        MutableLiveData<List<BrandTypeApi.Bean>>().also {
            requestList()
        }
    }

    val itemList:LiveData<List<BrandTypeApi.Bean>> get() = items

    /** 获取品牌类型列表 */
    fun requestList() {
        EasyHttp.post(this)
            .api(BrandTypeApi())
            .request(object : HttpCallback<HttpBaseData<List<BrandTypeApi.Bean>>>(this){
                override fun onSucceed(result: HttpBaseData<List<BrandTypeApi.Bean>>?) {
                    // A null result is dropped, so observers keep the previous value and receive
                    // no emission.
                    result ?:return
                    items.value = result.data
                }
            })
    }
}
