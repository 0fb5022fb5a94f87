/*
 * Shows one activity chosen by the "id" extra. initAll stores the id, onResume asks the view model
 * for the detail, and the observer registered in processLogic redraws the banner, texts and
 * sign-up button on every reply. The sign-up button hands the same id to AppointmentActivity.
 */
package com.galnera.application.ui.home.activities.detail

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.FragmentUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.ui.home.activities.appointment.AppointmentActivity
import com.galnera.hykn.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.demo.banner.ImageAdapter
import com.galnera.mylibrary.webview.WebViewFragment
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import org.jetbrains.anko.startActivity

/**
 * 活动详情: images, title, time, address and the activity's HTML body, with the sign-up button.
 */
class ActivitiesDetailActivity : BaseActivity() {

    private val viewModel: ActivitiesDetailViewModel by viewModels()
    /**
     * Stays empty until initAll reads the extra; if the extra is missing, both the detail request
     * and the sign-up screen get an empty id.
     */
    private var id: String = ""

    override fun getLayoutRes(): Int = R.layout.activity_activities_detail

    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "活动详情"
        id = intent?.getStringExtra("id") ?: ""
    }

    override fun setListener() {
        findViewById<View>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            startActivity<AppointmentActivity>("id" to id)
        }
    }

    override fun processLogic() {
        viewModel.data.observe(this) {
            // The banner is set up again on each reply so its images follow the latest data; a
            // null image list is replaced by an empty one.
            val banner = findViewById<Banner<String, ImageAdapter>>(R.id.banner)
            banner.addBannerLifecycleObserver(this)
                .setBannerRound(20f)
                .setIndicator(CircleIndicator(mContext))
                .setAdapter(ImageAdapter(it.activity_images ?: arrayListOf(), 20f))
            findViewById<TextView>(R.id.tv_title).text = it.title
            findViewById<TextView>(R.id.tv_time).text = "活动时间：${it.activity_time ?: ""}"
            findViewById<TextView>(R.id.tv_address).text = "活动地址：${it.full_address ?: ""}"
            // Ended or already joined: the button only tells so.
            val btnSubmit = findViewById<SleTextButton>(R.id.btn_submit)
            // Order matters here: is_end is tested first, so an ended activity the user had joined
            // shows 活动已结束, not 已报名.
            when {
                it.is_end == 1 -> btnSubmit.text = "活动已结束"
                it.is_join == 1 -> btnSubmit.text = "已报名"
                else -> btnSubmit.text = "立即报名"
            }
            // The button is enabled only when neither flag is 1. For example, is_end 0 with
            // is_join 1 disables it, so a second sign-up cannot be started from here.
            btnSubmit.isEnabled = it.is_end != 1 && it.is_join != 1
            // The body is added once; a reload after signing up only refreshes the fields above.
            if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
                FragmentUtils.add(
                    supportFragmentManager,
                    WebViewFragment.newInstance(bundleOf("type" to 1, "mData" to (it.content ?: ""))),
                    R.id.fragmentContainer
                )
            }
        }
    }

    /**
     * Reloads on every return, so a sign-up made on AppointmentActivity shows at once.
     */
    override fun onResume() {
        super.onResume()
        // This relies on initAll having set id already; with no "id" extra, the request carries an
        // empty string.
        viewModel.requestData(id)
    }
}
