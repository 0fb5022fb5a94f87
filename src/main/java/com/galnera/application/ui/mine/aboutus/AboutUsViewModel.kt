/*
 * Fetches the about-us content and passes it to the base class's success listener under result
 * code 1.
 */
package com.galnera.application.ui.mine.aboutus

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class AboutUsViewModel : BaseViewModel() {


    fun requestAboutUs(){
        EasyHttp.post(this)
            .api(AboutUsApi())
            .request(object : HttpCallback<HttpBaseData<AboutUsApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<AboutUsApi.Bean>?) {
                    // With a null result, the listener is never called.
                    if (result == null) return
                    mOnRequestSucceedListener?.result(1, result.data)
                }
            })
    }
}
