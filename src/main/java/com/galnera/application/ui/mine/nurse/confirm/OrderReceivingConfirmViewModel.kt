/*
 * Fetches one nurse order's detail by its order number and publishes it as read-only LiveData for
 * the activity to observe.
 */
package com.galnera.application.ui.mine.nurse.confirm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.mine.nurse.mynurseorder.detail.NurseOrderDetailApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class OrderReceivingConfirmViewModel : BaseViewModel() {

    private val bean by lazy { MutableLiveData<NurseOrderDetailApi.Bean>() }

    val data: LiveData<NurseOrderDetailApi.Bean>
        get() = bean

    fun requestData(id: String) {
        EasyHttp.post(this)
            .api(NurseOrderDetailApi().setNurse_sn(id))
            .request(object : HttpCallback<HttpBaseData<NurseOrderDetailApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<NurseOrderDetailApi.Bean>?) {
                    // A null response returns without touching the LiveData, so observers keep the
                    // previous detail. A non-null result whose data is null is still posted.
                    if (result == null) {
                        return
                    }
                    bean.value = result.data

                }
            })
    }

}
