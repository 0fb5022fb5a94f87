package com.galnera.application.ui.message.notify

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class NotifyViewModel: BaseViewModel() {
    fun requestDetail(id: String){
        EasyHttp.post(this)
            .api(NotifyDetailApi().setId(id))
            .request(object : HttpCallback<HttpBaseData<NotifyDetailApi.Bean>>(this) {
                // The detail arrives typed as NotifyDetailApi.Bean and goes to the listener under
                // code 1; a null result notifies nobody.
                override fun onSucceed(result: HttpBaseData<NotifyDetailApi.Bean>?) {
                    if (result == null) return
                    mOnRequestSucceedListener?.result(1, result.data)
                }
            })

    }
}
