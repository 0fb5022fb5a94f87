/*
 * A centered dialog that shows a payment amount passed in as an argument and a QR code image built
 * from that amount. initAll reads the "money" argument, shows it and asks the view model for the
 * code. The success listener set in processLogic loads the returned base64 image through Glide. A
 * separate save path captures a given view as a bitmap and writes it to the photo album, first
 * requesting storage permissions on releases below Android 10.
 */
package com.galnera.application.ui.mine.wallet.collectmoney.dialog

import android.Manifest
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galnera.application.ui.mine.wallet.collectmoney.CollectMoneyApi
import com.galnera.application.ui.mine.wallet.collectmoney.CollectMoneyViewModel
import com.galnera.hykn.R
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.utils.ImageExt
import com.galnera.mylibrary.utils.imagesave.ActivityResultLauncherCompat
import com.galnera.mylibrary.utils.imagesave.ViewShotUtil
import com.kongzue.dialogx.dialogs.PopTip

class DialogCollectMoney : BaseDialogFragment() {

    /**
     * Scoped to this fragment, so the request and its listener share one instance for the dialog's
     * lifetime.
     */
    private val viewModel: CollectMoneyViewModel by viewModels()
    /**
     * Set once in initAll; stays empty when the "money" argument is missing.
     */
    private var money = ""

    /**
     * Returns the base class's mContext, which onStart uses to resolve the transparent background
     * color.
     */
    override fun getContext(): Context = mContext

    override fun getLayoutRes() = com.galnera.application.R.layout.dialog_collect_money

    companion object{
        /**
         * The Bundle is expected to carry the amount as a String under the key "money".
         */
        fun newInstance(args: Bundle?): DialogCollectMoney {
            val dialog = DialogCollectMoney()
            dialog.arguments = args
            return dialog
        }
    }


    override fun onStart() {
        super.onStart()
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(getContext(), R.color.transparent)))
        dialog!!.window?.setGravity(Gravity.CENTER)
        // The width is 80% of the screen; for example, 1080 px gives (1080 * 0.80).toInt() = 864
        // px, while the height wraps the content.
        dialog!!.window?.setLayout((ScreenUtils.getScreenWidth() * 0.80).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setWindowAnimations(R.style.ShowDialogBottom)
    }

    override fun initAll() {
        // A missing argument becomes "", which is still shown and sent to the request.
        money = arguments?.getString("money")?:""
        requireView().findViewById<TextView>(com.galnera.application.R.id.tv_money).text = "付款金额：${money}元"

        // The result comes back through the listener registered in processLogic, under id 1.
        viewModel.request(money)
    }

    override fun setListener() {
        requireView().findViewById<ImageView>(com.galnera.application.R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    override fun processLogic() {


        // Only id 1 is handled; any other id is ignored.
        viewModel.setRequestSucceedListener { id, result ->
            when (id) {
                1 -> {
                    // 获取二维码
                    try {
                        // A null result returns from the lambda and leaves the QR view unchanged.
                        val data = (result as CollectMoneyApi.Bean? ?: return@setRequestSucceedListener)
                        val base64 = data.base64_img ?:""

                        Glide.with(this)
                            .load(base64)
                            .apply(RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.default_image)
                                .placeholder(R.drawable.loading))
                            .into(requireView().findViewById<ImageView>(com.galnera.application.R.id.iv_qr_code))
                    } catch (e: Exception) {
                        // A failed cast or view lookup is caught here and reported as a short
                        // toast instead of crashing.
                        ToastUtils.showShort("二维码异常: ${e.message}")
                    }
                }
            }

        }
    }

    /**
     * Built during property initialization, so it is created together with this fragment instance.
     */
    private val launcherCompat: ActivityResultLauncherCompat<Array<String>, Map<String, Boolean>> =
        ActivityResultLauncherCompat(
            this,
            ActivityResultContracts.RequestMultiplePermissions()
        )

    /**
     * The close button is hidden so it does not appear in the captured bitmap; the finally block
     * shows it again even if capture or saving throws.
     */
    private fun saveImageInternal(view: View) {
        try {
            requireView().findViewById<ImageView>(com.galnera.application.R.id.iv_close).visibility = View.GONE
            val bitmap = ViewShotUtil().getBitmapFromView(view)
            ImageExt.saveToAlbum(bitmap, mContext, "收款.jpg", quality = 0)
            PopTip.show("保存成功").iconSuccess().showLong()
            dialog?.dismiss()
        } finally {
            requireView().findViewById<ImageView>(com.galnera.application.R.id.iv_close).visibility = View.VISIBLE
        }

    }

    private fun saveImage(view: View) {
        // From Android 10 (Q) on, the image is saved right away; older versions first request
        // storage read and write permissions, and saving runs in the launch callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImageInternal(view)
        } else {
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            launcherCompat.launch(permissions) {
                saveImageInternal(view)
            }

        }
    }
}
