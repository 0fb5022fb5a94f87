/*
 * Loads one address by id and publishes it through the read-only data LiveData. It also sends add
 * and edit requests, reporting their success through the inherited mOnRequestSucceedListener with
 * code 1 and an empty message. Every request is started with EasyHttp.post(this), and each
 * callback is built with this view model passed as its listener.
 */
package com.galnera.application.ui.mine.address.add

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

import okhttp3.Call

class AddAddressViewModel : BaseViewModel() {
    /**
     * The backing field stays private so that only requestData's success callback writes it, while
     * data exposes it read-only.
     */
    private val bean by lazy { MutableLiveData<AddressInfoApi.Bean>() }
    val data: LiveData<AddressInfoApi.Bean> get() = bean
    fun requestData(id:String) {
        EasyHttp.post(this)
            .api(AddressInfoApi().setId(id))
            .request(object : HttpCallback<HttpBaseData<AddressInfoApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<AddressInfoApi.Bean>?) {
                    // A null result or data is dropped, so observers of data get no update.
                    if(result?.data == null) return
                    bean.value = result.data
                }
            })
    }

    //添加地址
    fun addAddress(api: AddAddressApi){
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    if(result == null) return
                    // Any non-null result fires the listener, and the returned string is never
                    // read.
                    mOnRequestSucceedListener?.result(1,"")
                }
            })
    }
    //编辑地址
    fun editAddress(api: EditAddressApi){
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    if(result == null) return
                    mOnRequestSucceedListener?.result(1,"")
                }
            })
    }
    override fun onStart(call: Call) {
        super.onStart(call)
    }
}
