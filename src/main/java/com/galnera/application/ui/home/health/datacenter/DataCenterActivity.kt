/*
 * Shows a paged list of uploaded archive photos and lets the user add new ones from the gallery or
 * camera. `requestList` fetches one page at a time through `DataCenterApi`, using the inherited
 * page counter. Pull-to-refresh resets the counter to 1, and load-more advances it, so the adapter
 * is either replaced or appended. Picking a photo opens `DialogSelectPhoto`, then the picture
 * selector, and the result comes back in `onActivityResult`. The chosen files are handed to the
 * view model for upload. When the view model reports result type 1, the list reloads from page
 * one.
 */
package com.galnera.application.ui.home.health.datacenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draggable.library.extension.ImageViewerHelper
import com.dylanc.longan.doOnClick
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.galnera.application.ui.mine.info.dialog.DialogSelectPhoto
import com.galnera.hykn.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.pictureselector.GlideEngine
import com.galnera.mylibrary.widget.pictureselector.ImageFileCompressEngine
import com.galnera.mylibrary.widget.pictureselector.MeSandboxFileEngine
import com.galnera.mylibrary.widget.pictureselector.MyPictureSelectorStyle
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.io.File
import okhttp3.Call

/*app 底部首页 健康 档案中心*/
class DataCenterActivity : BaseActivity() {

    /**
     * Activity-scoped view model; `analyticalSelectResults` sends uploads to it, and
     * `processLogic` listens on it for results.
     */
    private val viewModel: DataCenterViewModel by viewModels()
    private var type = 1
    private lateinit var recyclerView: RecyclerView
    /**
     * Starts with an empty list; `requestList` replaces its data on page 1 and appends to it on
     * later pages.
     */
    var adapter: DataCenterAdapter? = null
    /**
     * Both its refresh and load-more indicators are stopped in `onEnd`, whichever of the two
     * started the request.
     */
    lateinit var srl: SmartRefreshLayout
    private lateinit var tv_right: TextView
    override fun getLayoutRes(): Int {
        return R.layout.activity_general0
    }

    /**
     * Wires the views and an empty adapter before `setListener` attaches handlers to them, so
     * `tv_right` and `adapter` must be set here first.
     */
    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "档案中心"
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)
        tv_right = findViewById(R.id.tv_right)

        adapter = DataCenterAdapter(ArrayList())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter

        tv_right.visibility = View.VISIBLE
        tv_right.text = "上传照片"

    }

    override fun setListener() {
        findViewById<View>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        // Dialog result type 1 opens the gallery (mode 0) and type 2 opens the camera (mode 1),
        // each for a single picture with the default request code.
        tv_right.setOnClickListener {
            val params = Bundle()
            params.putSerializable("type", 1)
            val dialogFragment = DialogSelectPhoto.newInstance(params)
                .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                    override fun result(type: Int, result: Any?) {
                        when (type) {
                            1 -> {
                                openPicture(0, 1, false, null)
                            }

                            2 -> {
                                openPicture(1, 1, false, null)
                            }
                        }
                    }

                })
            dialogFragment?.show(supportFragmentManager, "DialogSelectPhoto")
        }



        // Refresh always restarts at page 1, while load-more increments first; a page that comes
        // back empty or fails is stepped back in `requestList`.
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                requestList()
            }
        })

        // Builds the viewer list from every loaded item in adapter order, so the clicked
        // `position` indexes the same image in `urlList`.
        adapter?.setOnItemClickListener { a, view, position ->
            val bean = adapter?.getItem(position)
            val urlList = ArrayList<String>()
            val list = adapter?.data
            if (list != null) {
                for (data in list) {
                    // A null image becomes an empty string instead of being skipped; skipping it
                    // would shift every later index away from its adapter position.
                    urlList.add(data.image ?: "")
                }
            }
            // The last argument to `showImages` follows this check: true only when write-storage
            // permission is already granted, and no permission is requested here.
            val isHasStoragePermissions =
                XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE)


            if (isHasStoragePermissions) {
                ImageViewerHelper.showImages(
                    mContext,
                    urlList, position, true
                )

            } else {
                ImageViewerHelper.showImages(
                    mContext,
                    urlList, position, false
                )
            }


        }


    }

    /**
     * Loads the first page on start, then registers the listener that reloads page 1 whenever the
     * view model reports result type 1.
     */
    override fun processLogic() {
        page = 1
        requestList()

        viewModel.setRequestSucceedListener { type, _ ->
            when (type) {
                1 -> {
                    page = 1
                    requestList()

                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
    }


    /*请求档案列表*/
    private fun requestList() {
        // Posts the current page number, and the callback decides between replace and append by
        // reading `page` when the response arrives.
        EasyHttp.post(this)
            .api(DataCenterApi().setPage(page))
            .request(object : HttpCallback<HttpBaseData<MutableList<DataCenterApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<DataCenterApi.Bean>>) {
                    runOnUiThread {
                        val data = result?.data
                        // On page 1 the adapter is always replaced, so a refresh drops any pages
                        // loaded earlier; an empty or null first page shows `layout_empty` instead
                        // of a blank list.
                        if (page == 1) {
                            if (data == null || data.size == 0) {
                                adapter?.setNewInstance(ArrayList())
                                adapter?.setEmptyView(R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(data)
                            }
                        } else {
                            // An empty later page undoes the increment. For example, if page 3
                            // returns nothing, the counter goes back to 2, so the next load-more
                            // asks for 3 again.
                            if (data == null || data.size == 0) {
                                page--
                            } else {
                                adapter?.addData(data)
                            }
                        }
                    }
                }

                // A failed later page steps the counter back, so the next load-more asks for it
                // again.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    if (page > 1) page--
                }

                // Runs after both success and failure, so the spinner stops whichever gesture
                // started the request.
                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }


    //***************************************上传图片**********************************************//

    /**
     * @param mode              0 图库    1 拍照
     * @param maxSelectNum      最多选择图片张数
     * @param multipleSelect    是否开启多选
     * @param resultCode        请求码，为空时使用默认请求码
     */
    fun openPicture(mode: Int, maxSelectNum: Int, multipleSelect: Boolean, resultCode: Int?) {
        // Any mode other than 0 opens the camera. When `resultCode` is null, the default codes
        // `CHOOSE_REQUEST` and `REQUEST_CAMERA` are used, and those are the only codes
        // `onActivityResult` handles.
        if (mode == 0) {
            // 进入相册
            PictureSelector.create(mContext)
                .openGallery(SelectMimeType.ofImage()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(mContext))
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(ImageFileCompressEngine())
                .setSandboxFileEngine(MeSandboxFileEngine())
                .setSelectionMode(if (multipleSelect) SelectModeConfig.MULTIPLE else SelectModeConfig.SINGLE) // 多选 or 单选
                .isDisplayCamera(true) // 是否显示拍照入口
                .isWithSelectVideoImage(false) // 视频和图片能否同时选择，如果同时选择的话，图片可以选择多张，视频只能选择一个
                .isDirectReturnSingle(true)
                .setMaxSelectNum(maxSelectNum) // 最大图片选择数量
                .forResult(resultCode ?: PictureConfig.CHOOSE_REQUEST)
        } else {
            // 拍照
            PictureSelector.create(mContext)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(ImageFileCompressEngine())
                .setSandboxFileEngine(MeSandboxFileEngine())
                .forResultActivity(resultCode ?: PictureConfig.REQUEST_CAMERA)
        }
    }


    /**
     * Only a successful result carrying one of the two default picture request codes is parsed;
     * cancellation is just logged and other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> if (requestCode == PictureConfig.CHOOSE_REQUEST ||
                requestCode == PictureConfig.REQUEST_CAMERA
            ) {
                val selectList = PictureSelector.obtainSelectorList(data)
                analyticalSelectResults(selectList)
            }
            Activity.RESULT_CANCELED -> Log.i(TAG, "onActivityResult PictureSelector Cancel")
            else -> {}
        }
    }


    /**
     * For each picked file, a width or height of 0 is filled in by reading the image or video size
     * from its path, and its details are logged. The compressed copy is then uploaded under a
     * `health/` name built from the original file name.
     */
    private fun analyticalSelectResults(result: ArrayList<LocalMedia>) {
        for (media in result) {
            if (media.width == 0 || media.height == 0) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtraInfo = MediaUtils.getImageSize(mContext, media.path)
                    media.width = imageExtraInfo.width
                    media.height = imageExtraInfo.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtraInfo = MediaUtils.getVideoSize(mContext, media.path)
                    media.width = videoExtraInfo.width
                    media.height = videoExtraInfo.height
                }
            }
            Log.i(
                TAG,
                "文件名: " + media.fileName
            )
            Log.i(TAG, "是否压缩:" + media.isCompressed)
            Log.i(TAG, "压缩:" + media.compressPath)
            Log.i(TAG, "初始路径:" + media.path)
            Log.i(
                TAG,
                "绝对路径:" + media.realPath
            )
            Log.i(TAG, "是否裁剪:" + media.isCut)
            Log.i(TAG, "裁剪路径:" + media.cutPath)
            Log.i(
                TAG,
                "是否开启原图:" + media.isOriginal
            )
            Log.i(
                TAG,
                "原图路径:" + media.originalPath
            )
            Log.i(
                TAG,
                "沙盒路径:" + media.sandboxPath
            )
            Log.i(
                TAG,
                "水印路径:" + media.watermarkPath
            )
            Log.i(
                TAG,
                "视频缩略图:" + media.videoThumbnailPath
            )
            Log.i(
                TAG,
                "原始宽高: " + media.width + "x" + media.height
            )
            Log.i(
                TAG,
                "裁剪宽高: " + media.cropImageWidth + "x" + media.cropImageHeight
            )
            Log.i(
                TAG,
                "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.size)
            )
            Log.i(
                TAG,
                "文件时长: " + media.duration
            )

            // Uploads `compressPath` rather than `path`, relying on the `ImageFileCompressEngine`
            // set in `openPicture`; the list refreshes only once the view model later reports
            // result type 1.
            viewModel.fileUpload(File(media.compressPath), "health/" + media.fileName)

        }
    }


}
