/*
 * Fetches one nursing detail record by id with an HTTP POST and publishes it to observers.
 * requestData passes this view model to both the request and its callback, and data exposes the
 * private holder read-only.
 */
package com.galnera.application.ui.home.oldage.nursing.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class NursingDetailViewModel : BaseViewModel() {

    private val bean: MutableLiveData<NursingDetailApi.Bean> by lazy {
        MutableLiveData()
    }

    val data: LiveData<NursingDetailApi.Bean>
        get() = bean

    fun requestData(id: String) {
        EasyHttp.post(this)
            .api(NursingDetailApi().setId(id))
            .request(object : HttpCallback<HttpBaseData<NursingDetailApi.Bean>>(this) {

                override fun onSucceed(result: HttpBaseData<NursingDetailApi.Bean>?) {
                    // A null response returns early, so no new value is set and observers are not
                    // notified.
                    if (result == null) return
                    bean.value = result.data
                }
            })
    }
}
