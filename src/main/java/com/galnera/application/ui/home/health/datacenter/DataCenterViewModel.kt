/*
 * Uploads a file and then records the uploaded file's address through a second request. fileUpload
 * sends the file with UploadApi, takes fullurl from the response and passes it to save. save posts
 * it with DataCenterSaveApi and, on success, reports code 1 with that address to
 * mOnRequestSucceedListener. A WaitDialog is shown before each request and dismissed when that
 * request ends.
 */
package com.galnera.application.ui.home.health.datacenter

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.api.UploadApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.WaitDialog
import java.io.File
import okhttp3.Call

class DataCenterViewModel : BaseViewModel() {


    /**
     * The listener gets back the address that was sent, not anything the server returned, and only
     * when the response is non-null.
     */
    fun save(image: String) {
        WaitDialog.show("")

        EasyHttp.post(this).api(
            DataCenterSaveApi().setImage(image)
        ).request(object : HttpCallback<HttpBaseData<String>>(this) {
            override fun onSucceed(result: HttpBaseData<String>?) {
                result ?: return
                mOnRequestSucceedListener?.result(1, image)
            }

            // onEnd runs after both success and failure, so the wait dialog closes either way.
            override fun onEnd(call: Call) {
                super.onEnd(call)
                WaitDialog.dismiss()
            }
        })
    }


    /**
     * 文件上传
     */
    fun fileUpload(file: File, path: String?) {

        WaitDialog.show("正在上传")

        EasyHttp.post(this)
            .api(
                UploadApi().setFile(
                    file
                ).setPath(path)
            ).request(object : HttpCallback<HttpBaseData<UploadApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<UploadApi.Bean>?) {
                    result ?: return
                    // If the response has no data or no fullurl, save still runs, with an empty
                    // string.
                    val fullurl = result.data?.fullurl
                    save(fullurl ?: "")
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    WaitDialog.dismiss()
                }
            })
    }

    override fun onStart(call: Call) {
        super.onStart(call)
    }

}
