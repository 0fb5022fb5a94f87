/*
 * Loads app version info for MainActivity's update check. The LiveData is created lazily and
 * starts the request on first access, so observing versionData is enough to trigger the network
 * call.
 */
package com.galnera.application.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.mine.setting.VersionUpgradeApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import okhttp3.Call

class MainViewModel : BaseViewModel() {

        /**
         * Because the request starts inside apply, it runs once, when versionBean is first read.
         */
        private val versionBean by lazy {
            MutableLiveData<VersionUpgradeApi.Bean>().apply {
                requestVersionData()
            }
        }
        val versionData: LiveData<VersionUpgradeApi.Bean>
            get() = versionBean

        fun requestVersionData() {
            EasyHttp.post(this)
                .api(VersionUpgradeApi())
                .request(object : HttpCallback<HttpBaseData<VersionUpgradeApi.Bean?>?>(this) {
                    override fun onSucceed(data: HttpBaseData<VersionUpgradeApi.Bean?>?) {
                        if (data == null) return
                        // A null data field is posted as null, and the observer skips it.
                        versionBean.value = data.data
                    }
                })
        }
    override fun onStart(call: Call?) {
        super.onStart(call)
    }
}
