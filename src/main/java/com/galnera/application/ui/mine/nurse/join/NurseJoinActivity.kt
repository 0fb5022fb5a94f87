/*
 * Runs a caregiver sign-up screen that collects a name, phone, description and up to six
 * qualification images, uploads the images, then submits the join request with the returned URLs.
 * initPictureSelect builds the three-column image grid and its adapter, and setListener
 * dereferences that adapter with !!, so the adapter must exist before listeners are set.
 * processLogic loads any existing caregiver record to prefill the form and registers one success
 * listener. Through that listener, code 10 (all files uploaded) triggers allFileUploadSuccess,
 * which sends the join request. Code 1 (join accepted) closes the wait dialog and the screen.
 */
package com.galnera.application.ui.mine.nurse.join

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.godwinaddy.otpinput.textString
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.galnera.application.R
import com.galnera.application.utils.PermissionInterceptor
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.MyUtils
import com.galnera.mylibrary.widget.pictureselector.FullyGridLayoutManager
import com.galnera.mylibrary.widget.pictureselector.GlideEngine
import com.galnera.mylibrary.widget.pictureselector.ImageFileCompressEngine
import com.galnera.mylibrary.widget.pictureselector.MeSandboxFileEngine
import com.galnera.mylibrary.widget.pictureselector.MyPictureSelectorStyle
import com.kongzue.dialogx.dialogs.WaitDialog
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.MediaExtraInfo
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils
import kotlinx.android.synthetic.main.activity_nurse_join.*

class NurseJoinActivity : BaseActivity() {

    // Activity-scoped view model obtained through viewModels(); it owns the upload results in
    // fileList and reports progress through the success listener set in processLogic.
    private val viewModel: NurseJoinViewModel by viewModels()

    // Stays null until initPictureSelect runs; later calls use !! on it and would throw if that
    // has not happened.
    private var mAdapter: QualificationAdapter? = null

    // Backing list handed to QualificationAdapter when the adapter is constructed.
    private val mData: MutableList<LocalMedia> = ArrayList()
    // Holds the uploaded image URLs after MyUtils.listToString joins them; it is set only in
    // allFileUploadSuccess, just before the join request is built.
    private var images = ""

    override fun getLayoutRes(): Int = R.layout.activity_nurse_join

    override fun initAll() {
        tv_topbar_title.text = "护工入驻"
        initPictureSelect()
    }

    override fun setListener() {
        // doOnClick is given a 300 ms click interval, so rapid repeated taps do not trigger
        // repeated back presses.
        iv_left.doOnClick(300, true) {
            onBackPressed()
        }
        // Non-null assertion: this throws unless initPictureSelect has already created the
        // adapter.
        mAdapter!!.setOnItemClickListener(object : QualificationAdapter.OnItemClickListener {
            override fun openPicture() {
                // If storage permission is already granted, the gallery opens at once. Otherwise
                // the permission is requested, and the gallery opens only when every requested
                // permission is granted; a denial leaves the screen unchanged.
                if (XXPermissions.isGranted(mContext, Permission.WRITE_EXTERNAL_STORAGE)) {
                    openPictures();
                } else {
                    XXPermissions.with(this@NurseJoinActivity)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .interceptor(PermissionInterceptor())
                        .request { _: MutableList<String?>?, all: Boolean ->
                            if (all) {
                                openPictures();
                            }
                        }
                }
            }

            // Previews the adapter's current list, starting at the tapped position.
            override fun onItemClick(v: View, position: Int) {
                //预览
                PictureSelector.create(mContext).openPreview().setImageEngine(
                    GlideEngine.createGlideEngine()
                ).isAutoVideoPlay(true).isLoopAutoVideoPlay(true)
                    .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(mContext))
                    .startActivityPreview(position, true, mAdapter!!.data)
            }
        })

        btn_submit.doOnClick(300, true) {
            // Fields are checked in order and the first empty one stops submission with a toast;
            // only emptiness is tested, so text made of spaces passes.
            if (et_name.text.toString().isEmpty()) {
                ToastUtils.showShort("请输入姓名")
                return@doOnClick
            }
            if (et_mobile.text.toString().isEmpty()) {
                ToastUtils.showShort("请输入手机号")
                return@doOnClick
            }
            if (et_desc.text.toString().isEmpty()) {
                ToastUtils.showShort("请输入个人简介")
                return@doOnClick
            }
            // An empty image list blocks submission; a null list skips this check, and the upload
            // call below does nothing.
            if (null != mAdapter?.data && mAdapter?.data!!.isEmpty()) {
                ToastUtils.showShort("请上传资质")
                return@doOnClick
            }
            // Starts the file upload; its completion arrives as code 10 in the listener registered
            // in processLogic.
            mAdapter?.data?.let { viewModel.fileUploads(it) }
        }
    }

    override fun processLogic() {
        //请求服务器查看是都是护工
        viewModel.requestNurseInfo()
        // When is_nurse is 1, submit is disabled and relabelled. The three fields are filled in
        // either case, and missing info values become empty strings.
        viewModel.nurseInfo.observe(this) {
            if (it.is_nurse == 1) {
                btn_submit.isEnabled = false
                btn_submit.text = "已入驻"
            }
            et_name.setText(it?.info?.name ?: "")
            et_mobile.setText(it?.info?.phone ?: "")
            et_desc.setText(it?.info?.des ?: "")
        }
        // Only codes 10 and 1 are handled; any other code is ignored, so the wait dialog shown in
        // allFileUploadSuccess stays open.
        viewModel.setRequestSucceedListener { code, message ->
            when (code) {
                10 -> allFileUploadSuccess()
                1 -> {
                    WaitDialog.dismiss()
                    finish()
                }
            }
        }
    }

    //初始化图片选择器
    private fun initPictureSelect() {
        // A vertical three-column grid; the item decoration adds 12 dp gaps between cells but none
        // at the outer edges.
        val manager = FullyGridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = manager
        // 设置RecyclerView 布局 ItemDecoration
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(3, DensityUtil.dip2px(mContext, 12f), false)
        );
        mAdapter = QualificationAdapter(mContext, mData)
        // Matches setMaxSelectNum(6) in openPictures, so the grid and the picker share the same
        // six-image limit.
        mAdapter!!.selectMax = 6
        recyclerView.adapter = mAdapter
    }

    //打开图库
    private fun openPictures() {
        // Images only, multi-select, with no camera entry. setSelectedData pre-checks the current
        // images, so the result is the full new selection rather than an addition.
        PictureSelector.create(mContext).openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(mContext))
            .setImageEngine(GlideEngine.createGlideEngine()) // 图片加载引擎
            .setCompressEngine(ImageFileCompressEngine()) // 压缩引擎
            .setSandboxFileEngine(MeSandboxFileEngine()) // 沙盒文件处理
            .setSelectionMode(SelectModeConfig.MULTIPLE) // 多选
            .isDisplayCamera(false) // 不显示拍照按钮
            .isWithSelectVideoImage(false) // 图片视频是否可以同选
            .isDirectReturnSingle(true) // 单选模式下直接返回
            .setMaxSelectNum(6) // 单一类型下最大图片选择数量
            .setMaxVideoSelectNum(1) // 视频最大选择数量
            .setSelectedData(mAdapter!!.data) // 当前已选中的图片
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    //选择回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick only logs; the current selection stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            // onResult Callback
            if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA) {
                val result: java.util.ArrayList<LocalMedia> =
                    PictureSelector.obtainSelectorList(data)
                analyticalSelectResults(result)
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.i(TAG, "onActivityResult PictureSelector Cancel")
        }
    }

    //处理选中回调
    private fun analyticalSelectResults(result: java.util.ArrayList<LocalMedia>) {
        for (media in result) {
            // When the picker returns a zero width or height, the dimensions are read from the
            // file at media.path, using the image or video routine that fits the MIME type.
            if (media.width == 0 || media.height == 0) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtraInfo: MediaExtraInfo =
                        MediaUtils.getImageSize(mContext, media.path)
                    media.width = imageExtraInfo.width
                    media.height = imageExtraInfo.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtraInfo: MediaExtraInfo =
                        MediaUtils.getVideoSize(mContext, media.path)
                    media.width = videoExtraInfo.width
                    media.height = videoExtraInfo.height
                }
            }
            Log.i(TAG, "文件名: " + media.fileName)
            Log.i(TAG, "是否压缩:" + media.isCompressed)
            Log.i(TAG, "压缩:" + media.compressPath)
            Log.i(TAG, "初始路径:" + media.path)
            Log.i(TAG, "绝对路径:" + media.realPath)
            Log.i(TAG, "是否裁剪:" + media.isCut)
            Log.i(TAG, "裁剪路径:" + media.cutPath)
            Log.i(TAG, "是否开启原图:" + media.isOriginal)
            Log.i(TAG, "原图路径:" + media.originalPath)
            Log.i(TAG, "沙盒路径:" + media.sandboxPath)
            Log.i(TAG, "水印路径:" + media.watermarkPath)
            Log.i(TAG, "视频缩略图:" + media.videoThumbnailPath)
            Log.i(TAG, "原始宽高: " + media.width + "x" + media.height)
            Log.i(TAG, "裁剪宽高: " + media.cropImageWidth + "x" + media.cropImageHeight)
            Log.i(TAG, "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.size))
            Log.i(TAG, "文件时长: " + media.duration)
        }
        // The list change is posted to the UI thread. For example, with 4 old images and 6 new
        // ones, enableLastAdd is true, so 5 items are reported removed, then 6 are reported
        // inserted.
        runOnUiThread {
            val enableLastAdd = mAdapter != null && result.size == mAdapter!!.selectMax
            // A null adapter list counts as size 0, which keeps the later size!! from throwing in
            // that case.
            val size = if (mAdapter?.data == null) 0 else mAdapter?.data?.size
            mAdapter?.notifyItemRangeRemoved(
                0,
                if (enableLastAdd) size!! + 1 else size!!
            )
            // The adapter's list is replaced in place because the picker's result already contains
            // the earlier selection.
            mAdapter?.data?.clear()
            mAdapter?.data?.addAll(result)
            mAdapter?.notifyItemRangeInserted(0, result.size)
        }
    }

    //所有文件上传成功，准备上传数据到服务器中
    private fun allFileUploadSuccess() {
        // Collects each uploaded file's url in the order of viewModel.fileList.
        val imageUrls: MutableList<String> = ArrayList()
        for (file in viewModel.fileList) {
            imageUrls.add(file.url)
        }
        images = MyUtils.listToString(imageUrls)
        LogUtils.eTag("orange", "本次共上传images: $images")
        // This dialog stays up until the listener receives code 1 and dismisses it.
        WaitDialog.show("")
        //上传服务器
        val api = NurseJoinApi()
            .setName(et_name.textString())
            .setPhone(et_mobile.textString())
            .setDes(et_desc.textString())
            .setImages(images)
        // The join result comes back through the success listener as code 1, which closes the
        // screen.
        viewModel.join(api)
    }
}
