/*
 * Posts a collection request for an item id through EasyHttp with CollectionApi. A non-null
 * response's payload is passed to the listener inherited from BaseViewModel, with 1 as the first
 * argument.
 */
package com.galnera.application.ui.mine.mycollection

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

open class CollectionViewModel : BaseViewModel() {
    /**
     * 收藏
     */
    fun collection(id: String) {
        EasyHttp.post(this)
            .api(CollectionApi().setId(id))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(data: HttpBaseData<String>?) {
                    if (data == null) return
                    // Nothing reaches the caller when no listener is set.
                    mOnRequestSucceedListener?.result(1, data.getData())
                }
            })
    }

    override fun onStart(call: Call?) {
        super.onStart(call)
    }
}
