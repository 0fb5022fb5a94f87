/*
 * Holds the list of activity types for the home activities screen. Reading items first builds the
 * LiveData and starts the request. A successful response replaces the whole list.
 */
package com.galnera.application.ui.home.activities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class ActivitiesViewModel: BaseViewModel() {

    /**
     * Because of lazy, the first read of items creates this LiveData and calls requestList once.
     * Later refreshes need an explicit requestList call.
     */
    private val mutableItems: MutableLiveData<List<ActivitiesTypeApi.Bean>> by lazy {
        MutableLiveData<List<ActivitiesTypeApi.Bean>>().also {
            requestList()
        }
    }

    val items :LiveData<List<ActivitiesTypeApi.Bean>>
        get() = mutableItems

    fun requestList() {
        EasyHttp.post(this)
            .api(ActivitiesTypeApi())
            .request(object : HttpCallback<HttpBaseData<List<ActivitiesTypeApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<ActivitiesTypeApi.Bean>>?) {
                    // If the result is null, the current value is kept and observers are not
                    // notified.
                    result ?: return
                    val data = result.data
                    mutableItems.value = data
                }

            })
    }
}
