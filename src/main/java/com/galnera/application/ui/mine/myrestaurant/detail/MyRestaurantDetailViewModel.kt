/*
 * Loads one booking's detail by posting its order number together with the stored coordinates. The
 * parsed result is published through a read-only LiveData that the activity observes.
 */
package com.galnera.application.ui.mine.myrestaurant.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.tencent.mmkv.MMKV

class MyRestaurantDetailViewModel :BaseViewModel() {

    /**
     * Lazily created backing store, exposed only through the read-only data property, so only this
     * class writes new values.
     */
    private val bean by lazy { MutableLiveData<MyRestaurantDetailApi.Bean>() }

    val data: LiveData<MyRestaurantDetailApi.Bean>
    get() = bean

    fun requestData(id:String){
        // Coordinates come from the default MMKV store. Missing keys or null reads become empty
        // strings, which are still sent with the request.
        val lat = MMKV.defaultMMKV().decodeString("latitude", "")?: ""
        val lng = MMKV.defaultMMKV().decodeString("longitude", "")?: ""
            EasyHttp.post(this)
                .api(MyRestaurantDetailApi().setCanteen_sn(id).setLat(lat).setLng(lng))
                .request(object : HttpCallback<HttpBaseData<MyRestaurantDetailApi.Bean>>(this){
                    override fun onSucceed(result: HttpBaseData<MyRestaurantDetailApi.Bean>?) {
                        // A null result or data keeps the previous value, so observers are not
                        // called.
                        if(result?.data==null){
                            return
                        }
                        bean.value = result?.data
                    }
                })
    }
}
