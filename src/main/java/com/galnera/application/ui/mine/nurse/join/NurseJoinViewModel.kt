/*
 * Gets nurse details into LiveData, submits a join request, and uploads a list of picked media
 * files one at a time. fileUploads resets the shared state, then fileUpload works through allFiles
 * by index and adds each server result to fileList. When the last file succeeds, it reports the
 * whole list to mOnRequestSucceedListener with code 10. A successful join reports code 1.
 */
package com.galnera.application.ui.mine.nurse.join

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.api.UploadApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.WaitDialog
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.Call

class NurseJoinViewModel : BaseViewModel() {

    /**
     * Private writable backing for nurseInfo, which exposes it read-only. Only requestNurseInfo
     * writes it.
     */
    private val nurseBean: MutableLiveData<NurseInfoApi.Bean> by lazy { MutableLiveData<NurseInfoApi.Bean>() }

    val nurseInfo: LiveData<NurseInfoApi.Bean>
        get() = nurseBean

    /**
     * Uploads allFiles[num] and, on success, calls itself for num + 1, so uploads run strictly in
     * order and fileList matches allFiles. With three files it runs num 0, 1, 2. At num 2 the
     * check 2 < 3 - 1 fails, so it reports code 10 with three beans. It relies on fileUploads
     * having set allFiles first.
     */
    fun fileUpload(localMedia: LocalMedia?, num: Int) {
        // Prefers the compressed path, then the real path, then an empty string. A null localMedia
        // leaves file null.
        val file = localMedia?.run {
            var realPath = compressPath
            if (realPath == null) {
                realPath = this.realPath
            }
            realPath = realPath ?: ""
            FileUtils.getFileByPath(realPath)
        }
        // Shown again for each file in the chain and dismissed in onEnd after each request.
        WaitDialog.show("正在上传")
        EasyHttp.post(this)
            .api(
                UploadApi().setFile(file)
                    .setPath(
                        "report/" + localMedia?.fileName
                    )
            )
            .request(object : HttpCallback<HttpBaseData<UploadApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<UploadApi.Bean>?) {
                    // A null result or null data stops the chain: no later file is sent and code
                    // 10 is never reported. fileList keeps the partial results until the next
                    // fileUploads.
                    if (result == null) return
                    result.data?.let {
                        fileList.add(it)
                        // Upload the next file in sequence, or report all uploaded files when done
                        if (num < (allFiles?.size ?: 0) - 1) {
                            fileUpload(allFiles?.get(num + 1), num + 1)
                        } else {
                            mOnRequestSucceedListener?.result(10, fileList)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    WaitDialog.dismiss()
                }
            })

    }

    /**
     * Upload results in allFiles order. The same list object is passed with code 10.
     */
    var fileList: MutableList<UploadApi.Bean> = ArrayList()
    /**
     * The queue that fileUpload reads to find the next file and the last index.
     */
    var allFiles: List<LocalMedia>? = null

    /**
     * An empty list starts nothing and never reports code 10. fileList is reset here, so a
     * retried submit does not send earlier results twice.
     */
    fun fileUploads(files: List<LocalMedia>) {
        fileList.clear()
        allFiles = files
        if (files.size > 0) {
            fileUpload(files[0], 0)
        }
    }

    /**
     * Posts the caller-built request. A non-null result shows the server message and reports code
     * 1 with an empty string. No wait dialog is shown.
     */
    fun join(api: NurseJoinApi) {
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    if (result == null) return
                    ToastUtils.showShort(result.message)
                    mOnRequestSucceedListener?.result(1, "")
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                }
            })
    }

    /**
     * 查询护工详情
     */
    fun requestNurseInfo() {
        EasyHttp.post(this)
            .api(NurseInfoApi())
            .request(object : HttpCallback<HttpBaseData<NurseInfoApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<NurseInfoApi.Bean>?) {
                    if (result == null) return
                    // A null data field is passed on, so observers may receive null.
                    nurseBean.value = result.data
                }
            })
    }
}
