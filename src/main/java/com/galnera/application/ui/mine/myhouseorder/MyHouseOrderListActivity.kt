/*
 * Shows house orders in five tabbed pages. Each page is a MyHouseOrderListFragment that gets its
 * tab position under the key "type". The pages and their titles are bound to the ViewPager2
 * through AdvancedTabLayout. The intent's own "type" extra picks the page that opens first.
 */
package com.galnera.application.ui.mine.myhouseorder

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

class MyHouseOrderListActivity : BaseActivity() {
    /**
     * This is the tab position to open first. initAll always overwrites it before initView reads
     * it, so the initial 1 never reaches the pager.
     */
    private var type = 1

    override fun getLayoutRes() = R.layout.activity_health

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "民宿订单"
        findViewById<View>(R.id.topbar_line).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_content_background)
            .setBackgroundResource(com.galnera.hykn.R.color.color_bg)
        // A missing extra falls back to 0, the first tab. This must run before initView, which
        // uses it to select the starting page.
        type = intent?.getIntExtra("type", 0) ?: 0
        initView()
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

    override fun processLogic() {

    }

    private fun initView() {
        val listFragments: MutableList<Fragment> = ArrayList()
        listOf("全部", "待支付", "进行中", "已完成", "已取消").let { itemTitles ->
            itemTitles.forEachIndexed { index, _ ->
                val bundle = Bundle()
                // Each fragment learns its position, from 0 for the first title to 4 for the last.
                bundle.putInt("type", index)
                listFragments.add(MyHouseOrderListFragment.newInstance(bundle))
            }
            findViewById<AdvancedTabLayout>(R.id.tab_layout)?.apply {
                setViewPager2(
                    this@MyHouseOrderListActivity.findViewById(R.id.view_pager2),
                    this@MyHouseOrderListActivity,
                    listFragments,
                    itemTitles
                )
                // Registers empty callbacks, so scroll events trigger nothing here.
                setViewPage2ScrollListener({}, { _, _, _ -> }, {})
                // The cache size follows the fragment count, 5 here, so it stays matched if titles
                // are added.
                setViewPager2ItemCacheSize(listFragments.size)
            }

            // An extra of 2 smooth-scrolls to the third tab. ViewPager2 clamps any value outside
            // 0..4 into that range.
            findViewById<ViewPager2>(R.id.view_pager2).setCurrentItem(type, true)
        }
    }
}
