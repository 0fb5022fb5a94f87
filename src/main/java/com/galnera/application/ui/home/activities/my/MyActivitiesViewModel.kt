/*
 * Sends the cancel request for one sign-up by id and, on a non-null response, reports success to
 * the registered listener with type code 1, which MyActivitiesActivity uses to reload its list.
 */
package com.galnera.application.ui.home.activities.my

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.news.NewsDetailApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class MyActivitiesViewModel : BaseViewModel() {
    fun requestCancel(id: String) {
        EasyHttp.post(this).api(CancelActivitiesApi().setId(id))
            .request(object :
                HttpCallback<HttpBaseData<NewsDetailApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<NewsDetailApi.Bean>?) {
                    // A null result returns without notifying, so no reload follows.
                    result ?: return
                    mOnRequestSucceedListener?.result(1,result.data)
                }
            })
    }
}
