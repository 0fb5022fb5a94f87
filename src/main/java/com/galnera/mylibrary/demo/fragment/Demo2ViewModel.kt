/*
 * Holds the list for the list demo screen. The LiveData is created lazily, and creating it fires
 * the first request. Every successful reply to requestList replaces the list, which the screen
 * observes.
 */
package com.galnera.mylibrary.demo.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class Demo2ViewModel : BaseViewModel() {
    /**
     * The first read of list starts the first request; later lists come from requestList.
     */
    private val items by lazy {
        MutableLiveData<MutableList<Demo2Api.Bean>>().apply {
            requestList()
        }
    }

    val list: LiveData<MutableList<Demo2Api.Bean>> get() = items

    /**
     * Loads the first page; a reply without data gives an empty list.
     */
    fun requestList() {
        EasyHttp.post(this)
            .api(Demo2Api().setPage(1))
            .request(object : HttpCallback<HttpBaseData<MutableList<Demo2Api.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<Demo2Api.Bean>>?) {
                    // A null reply sets nothing, so observers keep the list they already have.
                    if (result == null) return
                    // For example, {"code":1,"data":null} becomes an empty list, so the screen
                    // still gets a value and ends its refresh.
                    items.value = result.data ?: ArrayList()
                }
            })
    }
}
