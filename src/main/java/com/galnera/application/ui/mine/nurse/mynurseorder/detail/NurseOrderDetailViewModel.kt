/*
 * Fetches one nurse order's detail over HTTP and exposes it to the UI as read-only LiveData.
 * requestData posts the order number through EasyHttp, and the success callback stores the
 * returned bean in a private MutableLiveData that observers of data receive.
 */
package com.galnera.application.ui.mine.nurse.mynurseorder.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class NurseOrderDetailViewModel : BaseViewModel() {
    /**
     * Created lazily on first access, so the holder exists before any request result is written to
     * it.
     */
    private val bean: MutableLiveData<NurseOrderDetailApi.Bean> by lazy {
        MutableLiveData<NurseOrderDetailApi.Bean>()
    }

    /**
     * Read-only view of the same holder, so only this view model can publish a new detail.
     */
    val data: LiveData<NurseOrderDetailApi.Bean>
        get() = bean

    fun requestData(id:String) {
        // The callback is bound to this view model and sets the value directly, so onSucceed is
        // expected to run on the main thread.
        EasyHttp.post(this).api(NurseOrderDetailApi().setNurse_sn(id))
            .request(object : HttpCallback<HttpBaseData<NurseOrderDetailApi.Bean?>?>(this) {
                override fun onSucceed(result: HttpBaseData<NurseOrderDetailApi.Bean?>?) {
                    // A null response or a null data field is ignored, so observers keep whatever
                    // detail they last received.
                    if (result?.data == null) {
                        return
                    }
                    bean.value = result.data
                }
            })
    }
}
