/*
 * Loads the signed-in user's profile, nurse details and app settings through EasyHttp POST calls.
 * Profile and nurse data are published through LiveData. A successful profile load also stores the
 * user on the application instance and then starts the nurse request, so nurse data reloads after
 * each profile load. Settings go to a caller-supplied callback after three values are written to
 * the default MMKV store.
 */
package com.galnera.application.ui.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.ui.main.UserBean
import com.galnera.application.ui.main.UserInfoApi
import com.galnera.application.ui.mine.nurse.join.NurseInfoApi
import com.galnera.application.ui.mine.setting.SettingApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.tencent.mmkv.MMKV
import okhttp3.Call

open class MineViewModel: BaseViewModel() {


    /**
     * Writable only inside the module; observers outside use the read-only userInfo view.
     */
    internal val userBean by lazy{ MutableLiveData<UserBean>() }
    val userInfo: LiveData<UserBean>
        get() = userBean

    fun requestMyUserInfo(){
        EasyHttp.post(this)
            .api(UserInfoApi())
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    if (result == null) return
                    userBean.value = result.data
                    // LiveData's setValue applies synchronously, so reading userBean.value here
                    // returns the data just assigned.
                    MyApplication.getInstance().setUser(userBean.value)

                    requestNurseInfo()
                }
            })
    }


    internal val nurseBean by lazy{ MutableLiveData<NurseInfoApi.Bean>() }
    val nurseInfo: LiveData<NurseInfoApi.Bean>
        get() = nurseBean

    fun requestNurseInfo(){
        EasyHttp.post(this)
            .api(NurseInfoApi())
            .request(object : HttpCallback<HttpBaseData<NurseInfoApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<NurseInfoApi.Bean>?) {
                    if (result == null) return
                    // A null result returns early, so observers keep the previous nurse value and
                    // see no update.
                    nurseBean.value = result.data
                }
            })
    }


    interface AppBaseInfoCallback{
        fun onSuccess(bean: SettingApi.Bean?)
        fun onFailure()
    }
    /**
     * Both a null result and onFail end in callback.onFailure(); only a non-null result reaches
     * onSuccess, whose bean may still be null.
     */
    fun requestAppBaseInfo(callback: AppBaseInfoCallback){
        EasyHttp.post(this)
            .api(SettingApi())
            .request(object : HttpCallback<HttpBaseData<SettingApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<SettingApi.Bean>?) {
                    if (result == null) {
                        callback.onFailure()
                        return
                    }
                    val data: SettingApi.Bean? = result.data
                    MMKV.defaultMMKV().encode("str_hlwyy_url", data?.hlwyy_url)
                    MMKV.defaultMMKV().encode("str_dtgl_url", data?.dtgl_url)
                    // When data or its flag is missing, this key stores false, while the two URL
                    // keys above are encoded with whatever came back, null included.
                    MMKV.defaultMMKV().encode("staff_mobile_submit_status", data?.staff_mobile_submit_status?:false)

                    callback.onSuccess(data)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    callback.onFailure()
                }

            })
    }

    override fun onStart(call: Call?) {
        super.onStart(call)
    }
}
