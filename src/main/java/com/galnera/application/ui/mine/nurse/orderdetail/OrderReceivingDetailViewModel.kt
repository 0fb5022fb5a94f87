/*
 * Fetches one nurse order's details by serial number and exposes them as read-only LiveData; each
 * successful response replaces the value, and any observer redraws.
 */
package com.galnera.application.ui.mine.nurse.orderdetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.mine.nurse.mynurseorder.detail.NurseOrderDetailApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class OrderReceivingDetailViewModel : BaseViewModel() {
    private val bean: MutableLiveData<NurseOrderDetailApi.Bean> by lazy { MutableLiveData<NurseOrderDetailApi.Bean>() }

    val data: LiveData<NurseOrderDetailApi.Bean>
        get() = bean

    /**
     * The given id is sent as the order's serial number. Only onSucceed is overridden, so a failed
     * request leaves the last value unchanged here.
     */
    fun requestData(id: String) {
        EasyHttp.post(this)
            .api(NurseOrderDetailApi().setNurse_sn(id))
            .request(object : HttpCallback<HttpBaseData<NurseOrderDetailApi.Bean>>(this) {
                override fun onSucceed(data: HttpBaseData<NurseOrderDetailApi.Bean>?) {
                    // A null response is ignored, keeping the previous bean.
                    data?:return
                    bean.value = data.data
                }
            })
    }


}
