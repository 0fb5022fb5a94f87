/*
 * Fetches one activity's detail record by id over HTTP and publishes it through read-only
 * LiveData, so observers of data receive the record once the post succeeds; a null response leaves
 * the last published value unchanged.
 */
package com.galnera.application.ui.home.activities.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

open class ActivitiesDetailViewModel : BaseViewModel() {

    /**
     * Only this view model writes the value; outside code sees it through data.
     */
    private val bean: MutableLiveData<ActivitiesDetailApi.Bean> by lazy {
        MutableLiveData<ActivitiesDetailApi.Bean>()
    }

    val data: LiveData<ActivitiesDetailApi.Bean>
        get() = bean

    fun requestData(id: String) {
        EasyHttp.post(this).api(ActivitiesDetailApi().setId(id))
            .request(object : HttpCallback<HttpBaseData<ActivitiesDetailApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<ActivitiesDetailApi.Bean>?) {
                    result ?: return

                    // The response's data field is published as it is, so observers can receive
                    // null.
                    bean.value = result.data
                }
            })
    }
}
