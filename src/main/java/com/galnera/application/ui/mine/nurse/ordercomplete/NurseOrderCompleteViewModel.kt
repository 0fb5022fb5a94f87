/*
 * Loads order data with an EasyHttp POST and hands the response's Bean to the activity through
 * read-only LiveData.
 */
package com.galnera.application.ui.mine.nurse.ordercomplete

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class NurseOrderCompleteViewModel : BaseViewModel() {

    /**
     * Only this class writes here; callers see it through data.
     */
    private val bean by lazy { MutableLiveData<NurseOrderCompleteApi.Bean>() }

    val data: LiveData<NurseOrderCompleteApi.Bean> get() = bean

    fun requestData(id: String) {
        EasyHttp.post(this)
            .api(NurseOrderCompleteApi())
            .request(object : HttpCallback<HttpBaseData<NurseOrderCompleteApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<NurseOrderCompleteApi.Bean>?) {
                    // A null result leaves data unchanged, so observers get no update.
                    if (result == null) {
                        return
                    }

                    bean.value = result.data
                }
            })
    }
}
