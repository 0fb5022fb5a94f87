/*
 * Shows one room chosen by its "id" extra and lets the user pick stay dates and book it. initAll
 * fills a default one-night stay, onActivityResult replaces it with the dates DateSelectActivity
 * returns, and showDates is the one place that stores the values the booking button sends on. The
 * room itself is drawn by showHouse, an extension on BaseActivity that works for any activity
 * whose layout has the same ids.
 */
package com.galnera.application.ui.home.marketing.detail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FragmentUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.ui.home.marketing.detail.date.DateSelectActivity
import com.galnera.application.ui.home.marketing.order.MyHouseOrderActivity
import com.galnera.hykn.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.demo.banner.ImageAdapter
import com.galnera.mylibrary.webview.WebViewFragment
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import java.util.Calendar

/**
 * 房间详情: the room, its facilities and description, the stay dates (DateSelectActivity) and the
 * booking button, which opens MyHouseOrderActivity.
 */
class HouseDetailActivity : BaseActivity() {

    private val viewModel by viewModels<HouseDetailViewModel>()
    private var adapter: ServiceAdapter? = null
    /**
     * The room id from the intent. It is empty if the extra is missing and is sent unchanged to
     * the detail request and the booking screen.
     */
    private var id = ""

    // Epoch seconds of local midnight, as DateSelectActivity returns them.
    private var start_time = ""
    private var end_time = ""
    /**
     * Number of nights as text, e.g. "1" for the default stay; shown as 共1晚 and sent on as "day".
     */
    private var day = ""

    override fun getLayoutRes(): Int = R.layout.activity_house_detail

    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "房间详情"
        id = intent?.getStringExtra("id") ?: ""

        adapter = ServiceAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Default stay, as DateSelectActivity preselects it: tonight to tomorrow.
        val start = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // start is cloned so that adding a day leaves it at today. Calendar rolls the month over,
        // so the last day of a month is followed by day 1 of the next.
        val end = (start.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }
        // Seconds are millis divided by 1000. MONTH is zero-based, so 1 is added and the result is
        // padded to two digits; for example, month index 2 shows as 03月.
        showDates(
            "${start.timeInMillis / 1000}", "${end.timeInMillis / 1000}",
            "%02d".format(start.get(Calendar.MONTH) + 1), "%02d".format(start.get(Calendar.DAY_OF_MONTH)),
            "%02d".format(end.get(Calendar.MONTH) + 1), "%02d".format(end.get(Calendar.DAY_OF_MONTH)), "1"
        )
    }

    override fun setListener() {
        findViewById<View>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        findViewById<View>(R.id.ll_date_select).doOnClick(300, true) {
            startActivityForResult(Intent(this, DateSelectActivity::class.java), REQUEST_DATE)
        }
        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            // Sends the dates currently held, which stay the defaults from initAll until a
            // selection comes back.
            startActivity(
                Intent(this, MyHouseOrderActivity::class.java).putExtras(
                    bundleOf("id" to id, "start_time" to start_time, "end_time" to end_time, "day" to day)
                )
            )
        }
    }

    override fun processLogic() {
        // Unlike the activity detail screen, the room is requested once here, not on every resume.
        viewModel.getData().observe(this) { info -> showHouse(info, adapter) }
        viewModel.requestData(id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a result without data leaves the current dates untouched.
        if (requestCode == REQUEST_DATE && resultCode == Activity.RESULT_OK && data != null) {
            // A missing time or night extra keeps the stored value, but a missing month or day
            // extra leaves its label as just 月 or 日.
            showDates(
                data.getStringExtra("start_time") ?: start_time,
                data.getStringExtra("end_time") ?: end_time,
                data.getStringExtra("start_month") ?: "",
                data.getStringExtra("start_day") ?: "",
                data.getStringExtra("end_month") ?: "",
                data.getStringExtra("end_day") ?: "",
                data.getStringExtra("day") ?: day
            )
        }
    }

    private fun showDates(
        startTime: String, endTime: String, startMonth: String, startDay: String,
        endMonth: String, endDay: String, days: String
    ) {
        // showDates is the only place these three fields are assigned, so the labels and the
        // values the booking button sends always change together.
        start_time = startTime
        end_time = endTime
        day = days
        findViewById<TextView>(R.id.tv_start_month).text = "${startMonth}月"
        findViewById<TextView>(R.id.tv_start_day).text = "${startDay}日"
        findViewById<TextView>(R.id.tv_end_month).text = "${endMonth}月"
        findViewById<TextView>(R.id.tv_end_day).text = "${endDay}日"
        findViewById<TextView>(R.id.tv_order_day).text = "共${days}晚"
    }

    companion object {
        private const val REQUEST_DATE = 100
    }
}

/** Shows a room or house of activity_house_detail: banner, title, summary, price, address, facilities, description. */
internal fun BaseActivity.showHouse(info: HouseDetailApi.Bean.InfoBean?, adapter: ServiceAdapter?) {
    // Rebuilds the banner on every call; a null image list gives an empty adapter.
    findViewById<Banner<String, ImageAdapter>>(R.id.banner)
        .addBannerLifecycleObserver(this)
        .setBannerRound(20f)
        .setIndicator(CircleIndicator(mContext))
        .setAdapter(ImageAdapter(info?.images ?: arrayListOf(), 20f))
    // In the summary below, null fields fall back: user_num to 1, any bed_type other than "1" to
    // 双人床, and any is_breakfast other than "1" to 不含早餐. An empty info therefore reads 1人入住 · 双人床 ·
    // ㎡ · 不含早餐.
    findViewById<TextView>(R.id.tv_title).text = info?.title
    // Same wording as the room list, e.g. "2人入住 · 单人床 · 30㎡ · 不含早餐".
    findViewById<TextView>(R.id.tv_desc).text =
        (info?.user_num ?: 1).toString() + "人入住 · " + (if (info?.bed_type == "1") "单人床" else "双人床") + " · " +
                (info?.room_size ?: "") + "㎡ · " + if (info?.is_breakfast == "1") "含早餐" else "不含早餐"
    // A null price still shows the ￥ sign on its own.
    findViewById<TextView>(R.id.tv_price).text = "￥${info?.sale_price ?: ""}"
    findViewById<TextView>(R.id.tv_address).text = info?.address
    adapter?.setNewInstance(info?.facility_set)
    // Only the first call adds the web body; later calls keep the content it was created with.
    if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
        FragmentUtils.add(
            supportFragmentManager,
            WebViewFragment.newInstance(bundleOf("type" to 1, "mData" to (info?.content ?: ""))),
            R.id.fragmentContainer
        )
    }
}
