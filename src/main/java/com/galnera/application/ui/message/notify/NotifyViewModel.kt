package com.galnera.application.ui.message.notify

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.news.NewsDetailApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class NotifyViewModel: BaseViewModel() {
    fun requestDetail(id: String){
        EasyHttp.post(this)
            .api(NotifyDetailApi().setId(id))
            .request(object : HttpCallback<HttpBaseData<NewsDetailApi.Bean>>(this) {
                // The detail arrives typed as NewsDetailApi.Bean and goes to the listener under
                // code 1; a null result notifies nobody.
                override fun onSucceed(result: HttpBaseData<NewsDetailApi.Bean>?) {
                    if (result == null) return
                    mOnRequestSucceedListener?.result(1, result.data)
                }
            })

    }
}
