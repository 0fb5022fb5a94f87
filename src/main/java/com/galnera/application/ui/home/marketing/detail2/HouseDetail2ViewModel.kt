/*
 * Loads one senior-care house by id and publishes its InfoBean through LiveData. requestData reads
 * the stored coordinates and posts them with the id. On success it writes the reply's info into
 * bean, which getData exposes read-only to HouseDetail2Activity.
 */
package com.galnera.application.ui.home.marketing.detail2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.marketing.detail.HouseDetailApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.tencent.mmkv.MMKV

class HouseDetail2ViewModel : BaseViewModel() {
    /**
     * Created on first access, so getData and the request callback share one instance for the view
     * model's life.
     */
    private val bean by lazy { MutableLiveData<HouseDetailApi.Bean.InfoBean>() }
    fun getData(): LiveData<HouseDetailApi.Bean.InfoBean> {
        return bean
    }

    fun requestData(id: String) {
        // Coordinates fall back to empty strings when none are stored and are sent to the API
        // unchanged.
        val lat = MMKV.defaultMMKV().decodeString("latitude", "")
        val lng = MMKV.defaultMMKV().decodeString("longitude", "")

        // The reply is parsed as HouseDetailApi.Bean, so this endpoint must answer in the same
        // shape as api/room/detail.
        EasyHttp.post(this)
            .api(
                HouseDetail2Api()
                    .setId(id)
                    .setLat(lat)
                    .setLng(lng)
            )

            .request(object : HttpCallback<HttpBaseData<HouseDetailApi.Bean>>(this) {
                // The assignment to bean.value uses setValue, which must run on the main thread.
                override fun onSucceed(result: HttpBaseData<HouseDetailApi.Bean>?) {
                    if (result == null) {
                        return
                    }
                    // A null response keeps the previous value, but a response without data or
                    // info posts null, so observers must handle null.
                    bean.value = result.data?.info
                }

            })
    }
}
