/*
 * Loads one house's detail by id, sending the stored coordinates along, and publishes the info
 * section as LiveData for the screen to observe.
 */
package com.galnera.application.ui.home.marketing.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.tencent.mmkv.MMKV

class HouseDetailViewModel : BaseViewModel() {
    /**
     * Created on first access. It stays null until a successful response, then holds the latest
     * info.
     */
    internal val bean by lazy { MutableLiveData<HouseDetailApi.Bean.InfoBean?>() }

    /**
     * Exposes bean only as LiveData, so observers cannot set it.
     */
    fun getData(): LiveData<HouseDetailApi.Bean.InfoBean?> {
        return bean
    }

    fun requestData(id: String) {

        // The coordinates are read from the default MMKV store. Keys that are absent are sent as
        // empty strings.
        val lat = MMKV.defaultMMKV().decodeString("latitude", "")
        val lng = MMKV.defaultMMKV().decodeString("longitude", "")

        EasyHttp.post(this)
            .api(
                HouseDetailApi().setId(id).setLat(lat).setLng(lng)
            ).request(object : HttpCallback<HttpBaseData<HouseDetailApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<HouseDetailApi.Bean>?) {
                    // A null result leaves the previous value in place. A null data or info posts
                    // null to observers.
                    if (result == null) {
                        return
                    }
                    val data = result.data
                    bean.value = data?.info
                }

            })

    }
}
