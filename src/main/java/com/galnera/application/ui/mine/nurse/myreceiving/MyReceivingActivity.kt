/*
 * Shows a screen of five tabbed pages of the nurse's received orders, each page a
 * MyReceivingFragment given its own type argument. initAll sets up the top bar, reads the starting
 * tab from the intent and then builds the pager. The tab layout is linked to the pager before the
 * starting page is selected.
 */
package com.galnera.application.ui.mine.nurse.myreceiving

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.doOnClick
import com.dylanc.longan.withArguments
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity

class MyReceivingActivity : BaseActivity() {
    /**
     * The default of 1 is always replaced in initAll, where a missing extra gives 0.
     */
    private var type: Int = 1
    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text="我的接单"
        findViewById<View>(R.id.topbar_line).visibility =View.GONE
        findViewById<LinearLayout>(R.id.ll_content_background).setBackgroundResource(com.galnera.hykn.R.color.color_bg)
        // Used as the index of the page to open, so 0 opens "全部" and 2 opens "待服务".
        type=intent?.getIntExtra("type",0)?:0
        initView()
    }

    /**
     * 设置监听事件
     */
    override fun setListener() {
        // The back arrow in the shared top bar closes the screen like the system back button.
        findViewById<View>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()

        }
    }

    /**
     * 处理逻辑
     */
    override fun processLogic() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_health
    }


    private fun initView() {
        val list = ArrayList<Fragment>()
        // Titles and fragments are matched by position, so both lists must keep the same order and
        // length. Each fragment's type argument differs from its page index, for example index 1
        // gets type 2.
        val listTitles = listOf("全部","待出发","待服务","进行中","已完成")
        list.add(MyReceivingFragment().withArguments("type" to 0))
        list.add(MyReceivingFragment().withArguments("type" to 2))
        list.add(MyReceivingFragment().withArguments("type" to 3))
        list.add(MyReceivingFragment().withArguments("type" to 4))
        list.add(MyReceivingFragment().withArguments("type" to 5))

        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2(findViewById<ViewPager2>(R.id.view_pager2), this@MyReceivingActivity, list, listTitles)
        // All three scroll callbacks are empty, so page changes trigger no extra work here.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPage2ScrollListener({}, { _, _, _ -> }, {})
        // The cache size equals the page count, so all five pages stay alive while switching tabs.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2ItemCacheSize(list.size)
        // This runs after the pager is attached, so the adapter already holds the five pages when
        // the index is applied.
        findViewById<ViewPager2>(R.id.view_pager2).setCurrentItem(type, true)
    }
}
