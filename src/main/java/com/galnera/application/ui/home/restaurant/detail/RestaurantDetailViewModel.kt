/*
 * Fetches one restaurant's detail by id, sending the latitude and longitude stored in MMKV. The
 * result is exposed through read-only LiveData, so callers call requestData and then observe data.
 */
package com.galnera.application.ui.home.restaurant.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.tencent.mmkv.MMKV

class RestaurantDetailViewModel : BaseViewModel() {

    private val bean: MutableLiveData<RestaurantDetailApi.Bean> by lazy { MutableLiveData() }
    val data: LiveData<RestaurantDetailApi.Bean> get() = bean

    fun requestData(id: String) {
        // If either key is missing, the empty-string default is sent instead.
        val lat = MMKV.defaultMMKV().decodeString("latitude", "")
        val lng = MMKV.defaultMMKV().decodeString("longitude", "")
        EasyHttp.post(this)
                .api(RestaurantDetailApi().setId(id).setLat(lat).setLng(lng))
                .request(object : HttpCallback<HttpBaseData<RestaurantDetailApi.Bean>>(this) {
                    override fun onSucceed(result: HttpBaseData<RestaurantDetailApi.Bean>?) {
                        // A null result leaves the previous value in place, so observers are not
                        // notified.
                        result ?: return
                        bean.value = result.data
                    }
                })
    }

}
