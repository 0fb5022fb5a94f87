/*
 * A screen where the user picks images from the gallery or takes a photo, and the results are
 * shown in a four-column grid. The adapter's openPicture callback opens a bottom menu, and the
 * chosen index goes to the private openPicture, which starts the gallery or the camera. Both start
 * with the adapter's current items as the selection. Results come back through onActivityResult to
 * analyticalSelectResults, which fills in missing sizes, logs each item and replaces the adapter's
 * contents. mAdapter is created in initAll and used with !! in setListener and openPicture, so
 * initAll must run first.
 */
package com.galnera.mylibrary.demo.pictureselect

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.widget.pictureselector.FullyGridLayoutManager
import com.galnera.mylibrary.widget.pictureselector.GlideEngine
import com.galnera.mylibrary.widget.pictureselector.GridImageAdapter
import com.galnera.mylibrary.widget.pictureselector.ImageFileCompressEngine
import com.galnera.mylibrary.widget.pictureselector.ImageFileCropEngine
import com.galnera.mylibrary.widget.pictureselector.MeSandboxFileEngine
import com.galnera.mylibrary.widget.pictureselector.MyPictureSelectorStyle
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener
import com.kongzue.dialogx.style.KongzueStyle
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DensityUtil
import com.luck.picture.lib.utils.MediaUtils
import com.luck.picture.lib.utils.PictureFileUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class DemoPictureSelectActivity : BaseActivity(){


    /**
     * Stays null until initAll, so any earlier !! use throws.
     */
    private var mAdapter: GridImageAdapter?=null

    /**
     * Only used as the gallery's video limit, while the gallery opens with ofImage and
     * isWithSelectVideoImage(false).
     */
    private val maxSelectVideoNum = 1
    /**
     * Given to GridImageAdapter at construction, and later updates go through mAdapter.data rather
     * than this field.
     */
    private val mData = ArrayList<LocalMedia>()

    override fun getLayoutRes(): Int {
        return R.layout.activity_demo_picture_select
    }

    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "图片选择"
        // Refresh and load-more are both turned off, leaving only the over-scroll drag effect.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableLoadMore(false)
            .setEnableRefresh(false)
            .setEnableOverScrollDrag(true)

        // The span count of 4 must match the 4 given to GridSpacingItemDecoration below, or the
        // spacing will not line up with the columns.
        val manager = FullyGridLayoutManager(
            mContext, 4,
            GridLayoutManager.VERTICAL, false
        )
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        // 8 dp is turned into pixels for the current screen density before it is used as the grid
        // gap.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GridSpacingItemDecoration(4, DensityUtil.dip2px(mContext, 8F),false))

        mAdapter = GridImageAdapter(mContext, mData)
        // The adapter limit of 9 is what analyticalSelectResults compares against, while the
        // gallery itself is opened with a limit of 3.
        mAdapter!!.setSelectMax(9)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).doOnClick(300, true){
            onBackPressed()
        }

        mAdapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener{
            override fun onItemClick(v: View?, position: Int) {
                // The preview opens at the tapped position within the adapter's current list.
                PictureSelector.create(mContext)
                    .openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .isAutoVideoPlay(true)
                    .isLoopAutoVideoPlay(true)
                    .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(mContext))
                    .startActivityPreview(position, true, mAdapter!!.data)
            }

            override fun openPicture() {
                // Menu indexes follow the array: 0 for the first entry (gallery) and 1 for the
                // second (camera).
                BottomMenu.build()
                    .setStyle(KongzueStyle())
                    .setMenuList(arrayOf("从相册获取","拍照"))
                    .setCancelButton("取消")
                    .setOnMenuItemClickListener(object:OnMenuItemClickListener<BottomMenu>{
                        override fun onClick(dialog: BottomMenu?, text: CharSequence?, which: Int): Boolean {
                            // The menu index becomes type, with a limit of 3 and
                            // multiple-selection mode.
                            openPicture(which, 3,true)
                            return false
                        }
                    })
                    .show()
            }

        })
    }

    private fun openPicture(type: Int, maxSelectNum: Int, isMaxSelectNum: Boolean) {
        // Only index 0 opens the gallery, and any other index opens the camera.
        if(type==0){
            // 进入相册 以下是例子：不需要的api可以不写
            PictureSelector.create(mContext)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(MyPictureSelectorStyle().WechatPictureSelectorStyle(mContext))
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCropEngine(ImageFileCropEngine(mContext,1,1))
                .setCompressEngine(ImageFileCompressEngine())
                .setSandboxFileEngine(MeSandboxFileEngine())
                .setSelectionMode(if(isMaxSelectNum) SelectModeConfig.MULTIPLE else SelectModeConfig.SINGLE)// 多选 or 单选
                .isDisplayCamera(true)
                .isWithSelectVideoImage(false)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(maxSelectNum)
                .setMaxVideoSelectNum(maxSelectVideoNum)
                .setSelectedData(mAdapter!!.data)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }else{
            // The camera path sets no image engine or UI style and returns through request code
            // 909, which onActivityResult accepts along with CHOOSE_REQUEST.
            PictureSelector.create(mContext)
                .openCamera(SelectMimeType.ofImage())
                .setCropEngine(ImageFileCropEngine(mContext,1,1))
                .setCompressEngine(ImageFileCompressEngine())
                .setSandboxFileEngine(MeSandboxFileEngine())
                .setSelectedData(mAdapter!!.data)
                .forResultActivity(909)
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are only logged. Other result codes, and RESULT_OK with any other
        // request code, are ignored.
        when (resultCode) {
            Activity.RESULT_OK -> {
                if(requestCode==PictureConfig.CHOOSE_REQUEST || requestCode==909){
                    val selectList = PictureSelector.obtainSelectorList(data)
                    analyticalSelectResults(selectList)
                }
            }
            Activity.RESULT_CANCELED -> {
                Log.i(TAG, "onActivityResult PictureSelector Cancel")
            }
        }
    }

    /**
     * The result replaces the adapter's whole list rather than adding to it.
     */
    private fun analyticalSelectResults(result: ArrayList<LocalMedia>) {
        for (media in result) {
            // Sizes are read from the file only when the width or height is 0, and media that is
            // neither image nor video keeps its zero values.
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
                "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(
                    media.size
                )
            )
            Log.i(TAG, "文件时长: " + media.duration)
        }
        // The adapter changes run on the UI thread, since RecyclerView updates must happen there.
        runOnUiThread {
            // Counts as 0 when the adapter or its data is null.
            val dataSize = mAdapter?.data?.size ?: 0
            // one extra item (the add button) is counted when the list was full
            val noNotifyItemCount =
                if (mAdapter != null && result.size == mAdapter!!.selectMax) dataSize + 1 else dataSize
            // Removal is announced before the clear, and insertion only after addAll, so each
            // notification matches what the list holds at that moment.
            mAdapter?.notifyItemRangeRemoved(0, noNotifyItemCount)
            mAdapter?.data?.clear()
            mAdapter?.data?.addAll(result)
            mAdapter?.notifyItemRangeInserted(0, result.size)
        }
    }

    override fun processLogic() {
    }
}
