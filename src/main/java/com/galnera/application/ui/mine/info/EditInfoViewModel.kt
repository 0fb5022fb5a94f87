/*
 * Drives the profile-editing screen: it fetches the current user into a read-only LiveData and
 * changes the avatar as a chain of a file upload followed by a profile edit. The wait dialog opens
 * when the upload starts and is closed by whichever request ends the chain. A successful avatar
 * change is reported through the inherited mOnRequestSucceedListener with code 1 and the new URL.
 */
package com.galnera.application.ui.mine.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.ui.home.api.UploadApi
import com.galnera.application.ui.main.UserBean
import com.galnera.application.ui.main.UserInfoApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.WaitDialog
import java.io.File
import okhttp3.Call

class EditInfoViewModel : BaseViewModel() {

    //用户信息
    private val userBeanLiveData by lazy { MutableLiveData<UserBean>() }

    /**
     * Exposes the private MutableLiveData as read-only, so only this ViewModel can post user
     * values.
     */
    val userInfo: LiveData<UserBean>
        get() = userBeanLiveData


    //请求个人信息
    fun requestMyUserInfo() {
        val api = UserInfoApi()
        EasyHttp.post(this).api(api).request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
            override fun onSucceed(data: HttpBaseData<UserBean>?) {
                // A null response body leaves both the LiveData and the application-wide user
                // unchanged.
                data ?: return
                userBeanLiveData.value = data.data
                // Reads the value just set, so the application-wide user always matches what
                // observers receive, including a null inner data.
                MyApplication.getInstance().setUser(userBeanLiveData.value)
            }
        })
    }

    //编辑信息
    fun editInfo(api: EditInfoApi) {
        EasyHttp.post(this).api(api).request(object : HttpCallback<HttpBaseData<String>>(this) {
            override fun onSucceed(data: HttpBaseData<String>?) {
            }

            override fun onEnd(call: Call) {
                super.onEnd(call)
            }

        })
    }

    fun editAvatar(avatar: String) {

        WaitDialog.show("")
        // The request carries only the avatar field set on a fresh EditInfoApi.
        EasyHttp.post(this).api(EditInfoApi().setAvatar(avatar)).request(object : HttpCallback<HttpBaseData<String>>(this) {
            override fun onSucceed(data: HttpBaseData<String>?) {
                data ?: return
                // Code 1 tells the listener the edit succeeded and passes back the same URL that
                // was sent.
                mOnRequestSucceedListener?.result(1, avatar)

            }

            override fun onEnd(call: Call) {
                super.onEnd(call)
                // Runs on success and on failure alike, so the dialog shown at the top, or the one
                // opened by fileUpload, is always closed.
                WaitDialog.dismiss()
            }
        })
    }

    fun fileUpload(file: File, path: String?) {
        WaitDialog.show("正在上传")
        // The path may be null and is passed to UploadApi unchanged.
        val api = UploadApi().setFile(file).setPath(path)
        EasyHttp.post(this).api(api).request(object : HttpCallback<HttpBaseData<UploadApi.Bean>>(this) {
            // Set once editAvatar has the wait dialog; its own onEnd dismisses it then.
            var avatarPending = false

            override fun onSucceed(data: HttpBaseData<UploadApi.Bean>?) {
                data ?: return
                avatarPending = true
                // A missing bean or fullurl becomes an empty string, which is still sent to
                // editAvatar as the avatar value.
                editAvatar(data.data?.fullurl ?: "")
            }

            override fun onEnd(call: Call) {
                super.onEnd(call)
                // Covers a failed upload and a null body, where editAvatar never runs and nothing
                // else would close the dialog.
                if (!avatarPending) WaitDialog.dismiss()
            }
        })
    }

    override fun onStart(call: Call?) {
        super.onStart(call)
    }
}
