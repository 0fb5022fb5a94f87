/*
 * Shows a bottom-anchored, full-width dialog with three buttons. Each button first checks or
 * requests runtime permissions through XXPermissions with a PermissionInterceptor, then reports a
 * code through mOnRequestSucceedListener: 1 for the album button, 2 for the photo button and 0 for
 * cancel. Launching the camera or the gallery is left to whoever handles that code. A "type"
 * argument of 2 relabels the two choice buttons. Every click closes the dialog straight after
 * starting any permission request, so a result can arrive after the dialog is gone.
 */
package com.galnera.application.ui.mine.info.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.galnera.application.R
import com.galnera.application.utils.PermissionInterceptor
import com.galnera.mylibrary.base.BaseDialogFragment

class DialogSelectPhoto : BaseDialogFragment() {
    override fun getLayoutRes() = R.layout.dialog_select_photo
    override fun initAll() {
        // Bundle.getInt returns 0 for a missing key, so the fallback to 1 applies only when no
        // arguments were set at all. Both 0 and 1 keep the layout's own labels.
        type = arguments?.getInt("type") ?: 1
        if (type == 2) {
            getView()!!.findViewById<SleTextButton>(R.id.btn_photo).text = "图片"
            getView()!!.findViewById<SleTextButton>(R.id.btn_album).text = "视频"
        }
    }

    /**
     * Only the value 2 changes anything; every other value leaves the buttons as laid out.
     */
    private var type = 1

    override fun processLogic() {
    }

    override fun setListener() {
        // The album path needs the camera permission and both storage permissions before it
        // reports 1. If any requested permission is refused, nothing is reported.
        getView()!!.findViewById<SleTextButton>(R.id.btn_album).doOnClick(300, true) {
            if (!XXPermissions.isGranted(mContext, Permission.CAMERA)) {
                // Camera is asked for first. The storage request is nested in its callback, so it
                // is made only after the camera permission is fully granted.
                XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .interceptor(PermissionInterceptor())
                    .request { _, all ->
                        if (all) {
                            //照相机
                            if (!XXPermissions.isGranted(
                                    mContext,
                                    Permission.READ_EXTERNAL_STORAGE,
                                    Permission.WRITE_EXTERNAL_STORAGE
                                )
                            ) {
                                XXPermissions.with(this)
                                    .permission(
                                        Permission.READ_EXTERNAL_STORAGE,
                                        Permission.WRITE_EXTERNAL_STORAGE
                                    )
                                    .interceptor(PermissionInterceptor())
                                    .request { permissions, all ->
                                        if (all) {
                                            mOnRequestSucceedListener?.result(1, "")
                                        }
                                    }
                            } else {
                                mOnRequestSucceedListener?.result(1, "")
                            }
                        }
                    }
                dialog?.dismiss();
                // Skips the storage check below, because the nested callback above already handles
                // it for this case.
                return@doOnClick
            }

            // Reached only when the camera permission is already granted, so storage alone decides
            // the outcome here.
            if (XXPermissions.isGranted(
                    mContext,
                    Permission.READ_EXTERNAL_STORAGE,
                    Permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                mOnRequestSucceedListener?.result(1, "")
            } else {
                XXPermissions.with(this)
                    .permission(
                        Permission.READ_EXTERNAL_STORAGE,
                        Permission.WRITE_EXTERNAL_STORAGE
                    )
                    .interceptor(PermissionInterceptor())
                    .request { permissions, all ->
                        if (all) {
                            mOnRequestSucceedListener?.result(1, "")
                        }
                    }
            }
            dialog?.dismiss();

        }
        // The photo path needs only the camera permission; storage is never checked before code 2
        // is reported.
        getView()!!.findViewById<SleTextButton>(R.id.btn_photo).doOnClick(300, true) {
            if (XXPermissions.isGranted(mContext, Permission.CAMERA)) {
                mOnRequestSucceedListener?.result(2, "")
            } else {
                XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .interceptor(PermissionInterceptor())
                    .request { _, all ->
                        if (all) {
                            //照相机
                            mOnRequestSucceedListener?.result(2, "")
                        }
                    }
            }

            dialog?.dismiss();

        }
        getView()!!.findViewById<SleTextButton>(R.id.btn_cancel).doOnClick(300, true) {

            // Cancel reports 0 without touching permissions, so the listener also learns when the
            // user backs out.
            mOnRequestSucceedListener?.result(0, "")
            dialog?.dismiss();
        }
    }

    /**
     * Returns the base class's mContext instead of the fragment's nullable context. The context!!
     * call in onStart goes through this override.
     */
    override fun getContext(): Context {
        return mContext
    }

    companion object {
        /**
         * The caller's Bundle becomes the fragment arguments; it should hold an Int under "type"
         * for initAll to read.
         */
        fun newInstance(args: Bundle?): DialogSelectPhoto {
            val selectPhoto = DialogSelectPhoto()
            selectPhoto.arguments = args
            return selectPhoto
        }
    }


    override fun onStart() {
        super.onStart()
        // A transparent window background lets the layout's own shape show through the dialog
        // frame.
        dialog!!.window?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    context!!,
                    com.galnera.hykn.R.color.transparent
                )
            )
        )
        val win: Window? = dialog!!.window
        win?.setGravity(Gravity.BOTTOM)
        // Width is the full screen width in pixels and height wraps the content. Together with the
        // bottom gravity, this lays the dialog out as a sheet along the bottom edge.
        win?.setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        win?.setWindowAnimations(com.galnera.hykn.R.style.ShowDialogBottom) //设置窗口弹出动画
    }
}
