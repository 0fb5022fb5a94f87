/*
 * Shows and edits the signed-in user's profile: avatar, nickname and bound mobile number, with
 * links to the mobile, password, score and account-deletion screens. `processLogic` asks
 * `EditInfoViewModel` for user info and fills the views when its `userInfo` emits. A tap on the
 * avatar opens `DialogSelectPhoto`, whose choice starts the picture selector in gallery or camera
 * mode. The selector's result comes back through `onActivityResult` to `analyticalSelectResults`,
 * which shows the compressed image at once and hands the file to the view model for upload. The
 * nickname editor also returns through `onActivityResult`, under request code 1100.
 */
package com.galnera.application.ui.mine.info

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.application.ui.home.score.MyScoreActivity
import com.galnera.application.ui.mine.info.dialog.DialogSelectPhoto
import com.galnera.application.ui.mine.info.username.EditUserNameActivity
import com.galnera.application.ui.mine.setting.accountdelete.AccountDeleteActivity
import com.galnera.application.ui.mine.setting.changemobile.ChangeMobileActivity
import com.galnera.application.ui.mine.setting.changepassword.ChangePasswordActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.widget.pictureselector.GlideEngine
import com.galnera.mylibrary.widget.pictureselector.ImageFileCompressEngine
import com.galnera.mylibrary.widget.pictureselector.ImageFileCropEngine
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
import com.makeramen.roundedimageview.RoundedImageView
import java.io.File
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class EditInfoActivity : BaseActivity() {
    private val viewModel: EditInfoViewModel by viewModels()
    /**
     * Filled from the "id" intent extra in `initAll`, and empty when the intent or that extra is
     * missing.
     */
    private var user_id: String = ""

    override fun initAll() {
        // The title and back-button ids come from `com.galnera.hykn.R`, not from this app's own
        // `R`.
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "个人资料"
        user_id = intent?.getStringExtra("id") ?: ""
        //隐藏微信绑定
        findViewById<View>(R.id.v_wechat_bind).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_wechat_bind).visibility = View.GONE
    }

    override fun setListener() {
        // Every click handler in this method passes the same 300 and true arguments to
        // `doOnClick`.
        findViewById<ImageView>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        findViewById<ConstraintLayout>(R.id.cl_avatar).doOnClick(300, true) {
            val bundle = Bundle()
            // Type 1 is passed to the photo dialog as a Serializable. The dialog reports 1 for the
            // gallery and 2 for the camera, and any other value is ignored.
            bundle.putSerializable("type", 1)
            DialogSelectPhoto.newInstance(bundle)
                .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                    override fun result(type: Int, result: Any?) {
                        when (type) {
                            1 -> openPicture(0, 1, false, null)
                            2 -> openPicture(1, 1, false, null)
                        }
                    }
                })
                ?.show(supportFragmentManager, "DialogSelectPhoto")
        }
        findViewById<LinearLayout>(R.id.ll_nickname).doOnClick(300, true) {
            // Request code 1100 must match the branch in `onActivityResult` that reads the edited
            // name back. The current nickname text goes along as "data".
            startActivityForResult<EditUserNameActivity>(1100,"data" to findViewById<TextView>(R.id.tv_nickname).text.toString())
        }
        findViewById<LinearLayout>(R.id.ll_mobile_bind).doOnClick(300, true) {
            startActivity<ChangeMobileActivity>()
        }
        findViewById<LinearLayout>(R.id.ll_password_change).doOnClick(300, true) {
            startActivity<ChangePasswordActivity>()
        }
        findViewById<LinearLayout>(R.id.ll_my_ji_fen).doOnClick(300, true) {
            startActivity<MyScoreActivity>()
        }
        findViewById<LinearLayout>(R.id.ll_account_delete).doOnClick(300, true) {
            startActivity<AccountDeleteActivity>()
        }
    }

    /**
     * The user-info request is started before the observer is attached, and each emitted value
     * refreshes the avatar, mobile and nickname views.
     */
    override fun processLogic() {
        viewModel.requestMyUserInfo()
        // 获取用户信息
        viewModel.userInfo.observe(this) {
            ImageLoader.loadHead(
                mContext,
                findViewById<RoundedImageView>(R.id.riv),
                it.avatar
            )

            // Null mobile or nickname values show as empty text rather than the string "null".
            findViewById<TextView>(R.id.tv_mobile_bind).text = it.mobile ?: ""
            findViewById<TextView>(R.id.tv_nickname).text = it.nickname ?: ""
        }
        // Only success type 1 is handled. Its result is turned into a string with `toString()`,
        // giving null when the result is null, and is loaded into the avatar view. Other types do
        // nothing.
        viewModel.setRequestSucceedListener { type, result ->
            when (type) {
                1 -> {
                    ImageLoader.loadHead(
                        mContext,
                        findViewById<RoundedImageView>(R.id.riv),
                        result?.toString()
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /*
     * 获取图片或视频
     * */
    fun openPicture(
        mode: Int,
        maxSelectNum: Int,
        multipleSelect: Boolean,
        resultCode: Int?
    ) {
        //mode: 0:图库模式，1：拍照模式
        if (mode == 0) {
            //图片
            val selector = PictureSelector.create(mContext)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(mContext))
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(ImageFileCompressEngine())
                .setSandboxFileEngine(MeSandboxFileEngine())
                .setSelectionMode(if (multipleSelect) SelectModeConfig.MULTIPLE else SelectModeConfig.SINGLE)
                .isDisplayCamera(true)
                .isWithSelectVideoImage(false)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(maxSelectNum)
                .setCropEngine(ImageFileCropEngine(mContext, 1, 1))

            // `resultCode` is used here as a request code. Both current callers pass null, so
            // `CHOOSE_REQUEST` is used, which `onActivityResult` handles. Any other code would
            // skip the picture branch there. The gallery is set to images only, single selection
            // when `multipleSelect` is false, a camera tile, direct return of a single pick, a 1:1
            // crop and compression.
            if (resultCode != null) {
                selector.forResult(resultCode)
            } else {
                selector.forResult(PictureConfig.CHOOSE_REQUEST)
            }
        } else {
            //拍摄
            val selector = PictureSelector.create(mContext)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(ImageFileCropEngine(mContext, 1, 1))
                .setCompressEngine(ImageFileCompressEngine())
                .setSandboxFileEngine(MeSandboxFileEngine())
            // The camera path returns through `forResultActivity` with `REQUEST_CAMERA` by
            // default. It applies the same 1:1 crop, compression and sandbox engines as the
            // gallery, but sets no UI style or image engine.
            if (resultCode != null) {
                selector.forResultActivity(resultCode)
            } else {
                selector.forResultActivity(PictureConfig.REQUEST_CAMERA)
            }
        }
    }

    /**
     * `super` runs first, so fragments and other results still get their callback. Then only
     * `RESULT_OK` and `RESULT_CANCELED` are acted on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                //拍摄与图库
                PictureConfig.CHOOSE_REQUEST, PictureConfig.REQUEST_CAMERA -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainSelectorList(data)

                    /**
                     * 结果回调
                     */
                    analyticalSelectResults(selectList)
                }
                // An empty or missing "content" extra leaves the current nickname unchanged.
                1100 -> {
                    val content = data?.getStringExtra("content")
                    if (!content.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.tv_nickname)?.text = content
                    }
                }

                else -> {}
            }
            // A cancel with any request code, including the nickname editor, only writes this log
            // line.
            RESULT_CANCELED -> Log.i(TAG, "onActivityResult PictureSelector Cancel")
        }
    }

    /**
     * Each selected item is processed in order. With the single-selection setup there is normally
     * one item, and with several the last one ends up shown in the avatar view. An empty list does
     * nothing.
     */
    private fun analyticalSelectResults(result: ArrayList<LocalMedia>) {
        for (media in result) {
            // A dimension of zero means the selector did not fill in the size, so it is measured
            // from the file. For example, a result with width 0 and height 1080 is re-measured in
            // full. A type that is neither image nor video keeps its zeros.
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
            // These log lines are diagnostic only; nothing below depends on them.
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
            // The image is shown through `runOnUiThread` before the upload starts, so the preview
            // does not wait for the server. Both the preview and the upload use `compressPath`,
            // which relies on the compress engine set in `openPicture`. The upload key is
            // "avatar/" plus the file name, so IMG_1.jpg becomes "avatar/IMG_1.jpg".
            runOnUiThread {
                ImageLoader.loadImageFile(
                    mContext,
                    findViewById<RoundedImageView>(R.id.riv),
                    media.compressPath
                )
            }
            // 上传头像
            viewModel.fileUpload(File(media.compressPath), "avatar/" + media.fileName)

        }
    }

    /**
     * The base activity inflates this layout, and every `findViewById` above looks up ids inside
     * it.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_edit_info
    }
}
