/*
 * Keeps the health record list as LiveData and sends save requests through EasyHttp. The first
 * read of items triggers the lazy initializer, which creates the LiveData and starts requestList.
 * Its success callback then publishes the list. request posts a HealthArchivesSaveApi and reports
 * success to mOnRequestSucceedListener.
 */
package com.galnera.application.ui.home.health.archives

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.health.archives.api.HealthApi
import com.galnera.application.ui.home.health.archives.api.HealthArchivesSaveApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

open class HealthArchivesViewModel : BaseViewModel() {

    /**
     * lazy runs this block once, so the list fetch starts on the first access to items and never
     * again from here.
     */
    private val mutableItems: MutableLiveData<List<HealthApi.Bean>> by lazy {
        MutableLiveData<List<HealthApi.Bean>>().also {
            requestList()
        }
    }

    val items: LiveData<List<HealthApi.Bean>>
        get() = mutableItems

    override fun onStart(call: Call?) {
        super.onStart(call)
    }

    fun requestList() {
        EasyHttp.post(this)
            .api(HealthApi())
            .request(object : HttpCallback<HttpBaseData<List<HealthApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<HealthApi.Bean>>?) {
                    // A null result leaves the previously published list unchanged.
                    if (result == null) return
                    mutableItems.value = result.getData()
                }
            })

    }

    fun request(api: HealthArchivesSaveApi) {
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    if (result == null) return
                    // Success is always reported with code 1 and an empty message. The returned
                    // string is not examined.
                    mOnRequestSucceedListener?.result(1, "")
                }
            })

    }

}
