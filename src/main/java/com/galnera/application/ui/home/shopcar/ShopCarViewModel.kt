/*
 * Sends the cart's add, delete, quantity and selection-change requests. Each is a POST whose body,
 * on success, is passed to the listener inherited from BaseViewModel. Delete reports code 2, while
 * add, quantity change and selection change all report code 1, so a receiver can tell deletion
 * apart but not the other three. A null response is dropped without calling the listener.
 */
package com.galnera.application.ui.home.shopcar

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.shopcar.api.ShopCarAddApi
import com.galnera.application.ui.home.shopcar.api.ShopCarChangeNumApi
import com.galnera.application.ui.home.shopcar.api.ShopCarChangeSelApi
import com.galnera.application.ui.home.shopcar.api.ShopCarDelApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

//购物车逻辑
class ShopCarViewModel : BaseViewModel() {

    /**
     * 添加购物车
     */
    fun addCar(id:String){
        EasyHttp.post(this)
            .api(ShopCarAddApi().setId(id))
            .request(object : HttpCallback<HttpBaseData<String>>(this){
                override fun onSucceed(data: HttpBaseData<String>?) {
                    data?:return
                    // Code 1 here is the same code that changeNum and changeSelected report.
                    mOnRequestSucceedListener?.result(1,data.data)
                }
            })
    }

    /**
     * 删除购物车商品
     */
    fun delCar(id:String){
        EasyHttp.post(this)
            .api(ShopCarDelApi().setId(id))
            .request(object : HttpCallback<HttpBaseData<String>>(this){
                override fun onSucceed(data: HttpBaseData<String>?) {
                    data?:return
                    // Code 2 is used only by delete, the one distinct code in this class.
                    mOnRequestSucceedListener?.result(2,data.data)
                }
            })
    }

    /**
     * 添加购物车数量变化
     */
    fun changeNum(id:String,number:String){
        EasyHttp.post(this)
            .api(ShopCarChangeNumApi().setId(id).setNumber(number))
            .request(object : HttpCallback<HttpBaseData<String>>(this){
                override fun onSucceed(data: HttpBaseData<String>?) {
                    data?:return
                    mOnRequestSucceedListener?.result(1,data.data)
                }
            })
    }

    /**
     * 选中状态变化
     */
    fun changeSelected(trueArr:String,falseArr:String){
        EasyHttp.post(this)
            .api(ShopCarChangeSelApi()
                .setTrueArr(if (trueArr.isNullOrEmpty()) null else trueArr)
                .setFalseArr(if (falseArr.isNullOrEmpty()) null else falseArr))
            .request(object : HttpCallback<HttpBaseData<String>>(this){
                override fun onSucceed(data: HttpBaseData<String>?) {
                    data?:return
                    mOnRequestSucceedListener?.result(1,data.data)
                }
            })
    }


}
