/*
 * Sign-up screen for a single activity, identified by the "id" intent extra. initAll reads the id
 * and asks AppointmentViewModel for the activity details. processLogic observes those details and
 * feeds the images into a rounded banner. Submit checks the three text fields, then sends them
 * along with the id. The screen closes only when the view model reports code 1.
 */
package com.galnera.application.ui.home.activities.appointment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.draggable.library.extension.ImageViewerHelper
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.demo.banner.ImageAdapter
import com.galnera.mylibrary.utils.Ts
import com.kongzue.dialogx.dialogs.PopTip
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

class AppointmentActivity : BaseActivity() {

    private val viewModel: AppointmentViewModel by viewModels()
    private var id:String = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_activities_appointment
    }

    override fun initAll() {
        // This title view comes from a different module's R class than this screen's own layout
        // ids.
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "报名提交"

        // A missing extra becomes an empty string, and that empty id is still sent to both
        // requestData and the later submission.
        id = intent?.getStringExtra("id") ?:""
        viewModel.requestData(id)
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }

        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            val name = findViewById<EditText>(R.id.et_name).text.toString()
            val mobile = findViewById<EditText>(R.id.et_mobile).text.toString()
            val address = findViewById<EditText>(R.id.et_address).text.toString()

            // The fields are checked in order: name, mobile, address. The first empty one shows a
            // message and stops the submission. Text made only of spaces is not empty, so it
            // passes.
            if (name.isEmpty()) {
                Ts.show(this, "请输入姓名")
                return@doOnClick
            }
            if (mobile.isEmpty()) {
                Ts.show(this, "请输入手机号")
                return@doOnClick
            }
            if (address.isEmpty()) {
                Ts.show(this, "请输入地址信息")
                return@doOnClick
            }

            // The same id read in initAll is reused here, so the submission targets the activity
            // whose details are shown.
            viewModel.request(
                id,
                name,
                mobile,
                address
            )
        }
    }

    override fun processLogic() {
        // Each emission builds a new adapter for the banner. A null image list becomes an empty
        // list, so the banner is still set up.
        viewModel.data.observe(this) {
            loadBanner(it.activity_images ?: arrayListOf())
        }

        // Only code 1 shows the success tip and finishes the activity.
        // AppointmentViewModel.request always passes 1 when it gets a non-null result.
        viewModel.setRequestSucceedListener { code, msg ->
            if (code == 1) {
                PopTip.show("报名成功")
                finish()
            }
        }
    }


    private fun loadBanner(imageUrls: List<String>) {
        val banner = findViewById<Banner<String, ImageAdapter>>(R.id.banner)
        val imageAdapter = ImageAdapter(imageUrls, 20f)
        banner.apply {
            addBannerLifecycleObserver(this@AppointmentActivity)
            setBannerRound(20f)
            setIndicator(CircleIndicator(mContext))
            setAdapter(imageAdapter)
        }
        // A tap opens the image viewer at the tapped index over the full URL list. The last
        // argument is true only when write-storage permission is already granted.
        imageAdapter.setOnBannerListener { data, position ->
            if(XXPermissions.isGranted(mContext,Permission.WRITE_EXTERNAL_STORAGE)){
                ImageViewerHelper.showImages(mContext, imageUrls, position, true)
            }else{
                ImageViewerHelper.showImages(mContext, imageUrls, position, false)
            }

        }
    }
}
