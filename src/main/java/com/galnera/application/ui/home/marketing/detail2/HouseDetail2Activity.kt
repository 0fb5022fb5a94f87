package com.galnera.application.ui.home.marketing.detail2

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FragmentUtils
import com.dylanc.longan.doOnClick
import com.galnera.application.ui.home.marketing.detail.ServiceAdapter
import com.galnera.hykn.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.demo.banner.ImageAdapter
import com.galnera.mylibrary.webview.WebViewFragment
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

/**
 * 康养住宅 detail: the house, its facilities and description. Type 2 (the only caller) shows no
 * price, dates or booking, as the list hides the price for type 2.
 */
class HouseDetail2Activity : BaseActivity() {

    private val viewModel by viewModels<HouseDetailView2Model>()
    private var adapter: ServiceAdapter? = null
    private var id = ""
    private var type = 2

    override fun getLayoutRes(): Int = R.layout.activity_house_detail

    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "房屋详情"
        id = intent?.getStringExtra("id") ?: ""
        type = intent?.getIntExtra("type", 2) ?: 2

        adapter = ServiceAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        if (type == 2) {
            findViewById<View>(R.id.ll_price).visibility = View.GONE
            findViewById<View>(R.id.ll_date_select).visibility = View.GONE
            findViewById<View>(R.id.ll_bottom).visibility = View.GONE
        }
    }

    override fun setListener() {
        findViewById<View>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

    override fun processLogic() {
        viewModel.getData().observe(this) { info ->
            findViewById<Banner<String, ImageAdapter>>(R.id.banner)
                .addBannerLifecycleObserver(this)
                .setBannerRound(20f)
                .setIndicator(CircleIndicator(mContext))
                .setAdapter(ImageAdapter(info?.images ?: arrayListOf(), 20f))
            findViewById<TextView>(R.id.tv_title).text = info?.title
            findViewById<TextView>(R.id.tv_desc).text =
                (info?.user_num ?: 1).toString() + "人入住 · " + (if (info?.bed_type == "1") "单人床" else "双人床") + " · " +
                        (info?.room_size ?: "") + "㎡ · " + if (info?.is_breakfast == "1") "含早餐" else "不含早餐"
            findViewById<TextView>(R.id.tv_price).text = "￥${info?.sale_price ?: ""}"
            findViewById<TextView>(R.id.tv_address).text = info?.address
            adapter?.setNewInstance(info?.facility_set)
            if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
                FragmentUtils.add(
                    supportFragmentManager,
                    WebViewFragment.newInstance(bundleOf("type" to 1, "mData" to (info?.content ?: ""))),
                    R.id.fragmentContainer
                )
            }
        }
        viewModel.requestData(id)
    }
}
