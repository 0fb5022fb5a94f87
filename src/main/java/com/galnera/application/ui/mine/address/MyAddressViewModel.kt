/*
 * Sends address edit and delete requests through EasyHttp and reports success to the inherited
 * request-succeeded listener. Both methods use the same callback. A non-null response yields code
 * 1 with an empty message. A null response returns early, so the listener never hears about it.
 */
package com.galnera.application.ui.mine.address

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.mine.address.add.DelAddressApi
import com.galnera.application.ui.mine.address.add.EditAddressApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class MyAddressViewModel : BaseViewModel() {

    fun editAddress(api: EditAddressApi){
        EasyHttp.post(this)
            .api(api)
            .request(object :
                HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    if(result == null){
                        return
                    }
                    // Code 1 is the value screens listening on this view model treat as success.
                    mOnRequestSucceedListener?.result(1,"")
                }
            })
    }

    /**
     * The delete request carries only the id, sent as given, so an empty id is still posted.
     */
    fun delAddress(id:String){
        EasyHttp.post(this)
            .api(DelAddressApi().setId(id))
            .request(object :
                HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    if(result == null){
                        return
                    }
                    mOnRequestSucceedListener?.result(1,"")
                }
            })
    }
    override fun onStart(call: Call?) {
        super.onStart(call)

    }
}
