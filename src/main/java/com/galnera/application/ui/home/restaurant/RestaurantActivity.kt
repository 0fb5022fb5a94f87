/*
 * Sets up a restaurant screen with two RestaurantFragment pages in a ViewPager2 tied to an
 * AdvancedTabLayout. It also sets the top bar title and hides the top bar line. initAll does this
 * setup through initView, and setListener wires the back icon to onBackPressed.
 */
package com.galnera.application.ui.home.restaurant

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity

/**
 * 特色餐厅
 */
class RestaurantActivity : BaseActivity() {

    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "特色餐厅"
        findViewById<View>(R.id.topbar_line).visibility = View.GONE
        initView()
    }

    override fun setListener() {
        findViewById<View>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

    private fun initView() {
        val list = mutableListOf<Fragment>()
        val titleList = listOf("生态餐厅", "营养餐厅")
        // The first tab, 生态餐厅, gets type 2 and the second, 营养餐厅, gets type 1, so titleList must
        // stay in the same order as list.
        list.add(RestaurantFragment.newInstance(Bundle().apply {
            putInt("type", 2)
        }))
        list.add(RestaurantFragment.newInstance(Bundle().apply {
            putInt("type", 1)
        }))
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2(findViewById<ViewPager2>(R.id.view_pager2), this, list, titleList)
        // All three scroll callbacks are empty lambdas, so scrolling does no extra work here.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPage2ScrollListener({}, { position, positionOffset, positionOffsetPixels -> }, {})
        // Passes the page count, 2 here, as the cache size.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2ItemCacheSize(list.size)
    }

    override fun getLayoutRes() = R.layout.activity_restaurant

    override fun processLogic() {}
}
