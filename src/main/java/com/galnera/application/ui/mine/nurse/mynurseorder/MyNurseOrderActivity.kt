/*
 * Shows the nurse order screen. It sets up a top bar and five tabs, and each tab holds a
 * MyNurseOrderFragment with its own "type" argument. The intent's "type" extra chooses the
 * starting tab by position, not by fragment argument. For example, extra 2 opens "待开始", whose
 * fragment argument is 3. initAll sets up the bar, reads the extra, then builds the pager.
 */
package com.galnera.application.ui.mine.nurse.mynurseorder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.doOnClick
import com.dylanc.longan.withArguments
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity

class MyNurseOrderActivity : BaseActivity() {

    /**
     * The default 1 is always overwritten in initAll. A missing extra gives 0, the "全部" tab.
     */
    private var type: Int = 1

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "护工订单"
        findViewById<View>(R.id.topbar_line).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_content_background).setBackgroundResource(com.galnera.hykn.R.color.color_bg)
        type = intent?.getIntExtra("type", 0) ?: 0

        initView()
    }

    override fun setListener() {
        findViewById<ImageView>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) { onBackPressed() }
    }

    override fun processLogic() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_health
    }

    private fun initView() {
        val fragments = mutableListOf<Fragment>()
        // Titles pair with fragments by position. The fragment arguments are 0, 1, 3, 4, 5, so 2
        // is skipped.
        val tabTitles = listOf("全部", "待接单", "待开始", "进行中", "已完成")

        fragments.add(MyNurseOrderFragment().withArguments("type" to 0))
        fragments.add(MyNurseOrderFragment().withArguments("type" to 1))
        fragments.add(MyNurseOrderFragment().withArguments("type" to 3))
        fragments.add(MyNurseOrderFragment().withArguments("type" to 4))
        fragments.add(MyNurseOrderFragment().withArguments("type" to 5))

        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2(
            findViewById<ViewPager2>(R.id.view_pager2),
            this,
            fragments,
            tabTitles
        )
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPage2ScrollListener({}, { _, _, _ -> }, {})
        // A cache size equal to the page count keeps all five fragments alive while switching
        // tabs.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2ItemCacheSize(fragments.size)
        // ViewPager2 clamps an out-of-range index to the first or last tab.
        findViewById<ViewPager2>(R.id.view_pager2).setCurrentItem(type, true)
    }
}
