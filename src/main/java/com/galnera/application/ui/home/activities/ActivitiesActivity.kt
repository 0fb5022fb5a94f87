/*
 * Shows a pager of activity lists with one tab per entry of the view model's items. Each tab's
 * title is the entry's title, and its ActivitiesFragment gets the entry's id under the
 * "activity_type" argument. The top bar and back button are set up without data. Tabs are built
 * only when items emits a value, and each fragment then loads its own list.
 */
package com.galnera.application.ui.home.activities

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.doOnClick
import com.dylanc.longan.withArguments
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity

/**
 * Each emission of items rebuilds the whole tab set, creating new fragments for the current
 * list.
 */
class ActivitiesActivity : BaseActivity() {

    private val viewModel: ActivitiesViewModel by viewModels()


    override fun getLayoutRes(): Int {
        return R.layout.activity_brand
    }

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "活动中心"
        findViewById<View>(R.id.topbar_line).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_content_background).setBackgroundResource(com.galnera.hykn.R.color.color_bg)
    }

    override fun setListener() {
        // Taps go back through onBackPressed; the 300 and true are longan's click-interval
        // settings.
        findViewById<ImageView>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

    override fun processLogic() {
        // The emitted value is ignored and initView rereads items.value, which is the same value
        // inside the observer.
        viewModel.items.observe(this, {
            initView()
        })
    }

    private fun initView() {
        val fragmentList = ArrayList<Fragment>()
        val tagList = ArrayList<String>()
        // A null value leaves both lists empty, so the tab layout is bound with no tabs.
        viewModel.items.value?.forEach {
            tagList.add(it.title)
            // The fragment reads this with getString, so the id has to be put as a String to reach
            // it; otherwise it falls back to "".
            fragmentList.add(ActivitiesFragment().withArguments("activity_type" to it.id))
        }

        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2(
            findViewById<ViewPager2>(R.id.view_pager2), this, fragmentList, tagList
        )

        // All three scroll and selection callbacks are empty, so tab changes trigger nothing here.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPage2ScrollListener(
            { },
            { positionPager2, positionOffset, positionOffsetPixels -> },
            { position -> }
        )

        // The cache size equals the tab count, so with 4 tabs up to 4 pages can be kept.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2ItemCacheSize(fragmentList.size)
    }

}
