/*
 * Loads one product's details into an observable holder and posts an add-to-cart request by
 * product id, both through EasyHttp with this view model as the request owner. Detail results
 * reach observers through data. Cart results go to the inherited success listener with code 1, and
 * a tip is shown.
 */
package com.galnera.application.ui.home.shop.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.shopcar.api.ShopCarAddApi
import com.galnera.application.ui.mine.mycollection.CollectionViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.PopTip

//商品详情
class ShopDetailViewModel : CollectionViewModel() {

    /**
     * Created lazily and written only by requestData; outside code sees it read-only through data.
     */
    private val bean: MutableLiveData<ShopDetailApi.Bean> by lazy { MutableLiveData() }

    val data: LiveData<ShopDetailApi.Bean> get() = bean

    fun requestData(id: String) {
        EasyHttp.post(this).api(ShopDetailApi().setId(id)).request(object :
            HttpCallback<HttpBaseData<ShopDetailApi.Bean>>(this) {
            override fun onSucceed(result: HttpBaseData<ShopDetailApi.Bean>?) {
                // A null envelope is ignored, so observers keep the previous value; otherwise
                // result.data is posted as it is.
                if (result == null) return
                bean.value = result.data
            }
        })
    }

    /**
     * 添加到购物车
     */
    fun addCar(id: String) {
        EasyHttp.post(this).api(ShopCarAddApi().setId(id)).request(object :
            HttpCallback<HttpBaseData<String>>(this) {
            override fun onSucceed(result: HttpBaseData<String>?) {
                if (result == null) return
                // Code 1 marks a successful cart add; the response's data string is passed through
                // unchanged.
                mOnRequestSucceedListener?.result(1, result.data)
                PopTip.show("已添加到购物车").iconSuccess()
            }
        })
    }
}
