/*
 * Shows two fragments in a tabbed ViewPager2 under a top bar. initAll sets the top bar title,
 * hides the line under the bar and then builds the pager. setListener makes the top bar's left
 * icon act as back.
 */
package com.galnera.application.ui.home.marketing

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.application.ui.home.marketing.housing.HousingFragment
import com.galnera.application.ui.home.marketing.housing2.Housing2Fragment
import com.galnera.mylibrary.base.BaseActivity

class MarketingActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_restaurant

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "客房预订"
        findViewById<View>(R.id.topbar_line).visibility = View.GONE
        initView()
    }

    override fun processLogic() {

    }

    override fun setListener() {
        // The left icon of the top bar works the same as the system back action.
        val back: View = findViewById<ImageView>(com.galnera.hykn.R.id.iv_left)
        back.doOnClick(300, true) {
            onBackPressed()
        }
    }

    private fun initView() {
        // Fragments and titles are paired by index, so both lists must keep the same order and
        // length.
        val fragmentList = ArrayList<Fragment>()
        val titleList = listOf("民宿预定", "康养住宅")
        fragmentList.add(HousingFragment())
        fragmentList.add(Housing2Fragment())
        // The ?. means that if the layout has no tab_layout, the pager is silently not set up.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2(
            findViewById<ViewPager2>(R.id.view_pager2),
            this@MarketingActivity,
            fragmentList,
            titleList
        )

        // All three scroll callbacks are empty, so scrolling between pages triggers nothing extra.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPage2ScrollListener(
            {},
            { _, _, _ ->

            },
            {}
        )
        // The cache size equals the page count, which is two here.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2ItemCacheSize(fragmentList.size)
    }
}
