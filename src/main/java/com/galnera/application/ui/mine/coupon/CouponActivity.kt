/*
 * Sets up the coupon screen. It titles the top bar, hides its divider and recolours the content
 * background, then builds three CouponFragment pages shown in a ViewPager2 behind an
 * AdvancedTabLayout. The left top-bar icon calls onBackPressed.
 */
package com.galnera.application.ui.mine.coupon

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity

class CouponActivity:BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_health
    }

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "优惠券"
        findViewById<View>(R.id.topbar_line).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_content_background).setBackgroundResource(com.galnera.hykn.R.color.color_bg)
        initView()
    }

    override fun setListener() {
        findViewById<ImageView>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

    override fun processLogic() {

    }

    private fun initView() {
        // 页面数据
        val pageArray = listOf("待使用", "已使用","已失效")
        // 定义页面
        val pages: MutableList<Fragment> = ArrayList()

        // Each tab's position goes into the "type" argument, so 待使用 is 0, 已使用 is 1 and 已失效 is 2.
        pageArray.forEachIndexed { index,_ ->
            val bundle = Bundle()
            bundle.putInt("type",index)
            pages.add(CouponFragment.newInstance(bundle))
        }
        val tabLayout: AdvancedTabLayout? = findViewById(R.id.tab_layout)
        tabLayout?.setViewPager2(findViewById(R.id.view_pager2), this, pages, pageArray)
        tabLayout?.setViewPage2ScrollListener({}, { position: Int, offset: Float, pixels: Int -> }, {})

        // 如果ViewPager2 页面数据且都需要缓存
        tabLayout?.setViewPager2ItemCacheSize(pages.size)
    }
}
