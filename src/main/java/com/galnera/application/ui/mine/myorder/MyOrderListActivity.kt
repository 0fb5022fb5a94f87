/*
 * Shows the order list screen as a tab strip over a ViewPager2, with one MyOrderListFragment page
 * per order-status tab. initAll sets the top bar title, hides its divider and sets the background.
 * It then reads the starting tab from the "type" intent extra and builds the pages. The back arrow
 * calls onBackPressed.
 */
package com.galnera.application.ui.mine.myorder

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity

class MyOrderListActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_health
    }
    /**
     * Index of the tab to open first; initAll overwrites it, and it becomes 0 when the intent or
     * extra is missing.
     */
    private var type =1
    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "我的订单"
        findViewById<View>(R.id.topbar_line).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_content_background).setBackgroundResource(com.galnera.hykn.R.color.color_bg)
        type = intent?.getIntExtra("type",0) ?: 0

        initView()
    }

    override fun processLogic() {

    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }
    private fun initView() {
        val fragments = ArrayList<Fragment>()
        val titles = listOf("全部", "待支付", "待发货", "待收货", "已完成","售后")
        // Each page gets its own index as "type", so page 0 is the all-orders tab and page 5 the
        // after-sales tab.
        for (index in titles.indices) {
            val bundle = Bundle()
            bundle.putInt("type", index)
            val fragment = MyOrderListFragment.newInstance(bundle)
            fragments.add(fragment)
        }
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2(
            findViewById<ViewPager2>(R.id.view_pager2),
            this,
            fragments,
            titles
        )
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPage2ScrollListener(
            {
            },
            { _, _, _ ->

            },
            {

            }
        )
        // The cache size is the page count, six here.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2ItemCacheSize(fragments.size)
        // type is used directly as a page index, matching the index each fragment was given above;
        // the switch is animated.
        findViewById<ViewPager2>(R.id.view_pager2).setCurrentItem(type, true)

    }
}
