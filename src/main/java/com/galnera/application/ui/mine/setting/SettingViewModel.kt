/*
 * Fetches the version information for the settings screen and hands it on through LiveData.
 * requestVersionData posts VersionUpgradeApi and, on success, stores the reply's data in
 * versionBean, which observers of versionData then receive.
 */
package com.galnera.application.ui.mine.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData

class SettingViewModel : BaseViewModel() {

    /**
     * Not loaded on first read: the settings screen asks for the version only when ll_version is
     * tapped.
     */
    private val versionBean by lazy { MutableLiveData<VersionUpgradeApi.Bean>() }
    /**
     * This exposes versionBean as read-only, so only this class can publish a value.
     */
    val versionData: LiveData<VersionUpgradeApi.Bean>
        get() = versionBean

    fun requestVersionData() {
        EasyHttp.post(this)
            .api(VersionUpgradeApi())
            .request(object : HttpCallback<HttpBaseData<VersionUpgradeApi.Bean?>?>(this) {
                override fun onSucceed(data: HttpBaseData<VersionUpgradeApi.Bean?>?) {
                    if (data == null) return
                    // Only the wrapper is null-checked. A null data inside it is published as
                    // null, so observers must handle null.
                    versionBean.value = data.data
                }
            })
    }
}
