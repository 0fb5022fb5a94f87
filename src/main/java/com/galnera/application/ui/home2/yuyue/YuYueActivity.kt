package com.galnera.application.ui.home2.yuyue

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.doOnClick
import com.dylanc.longan.withArguments
import com.galnera.application.R
import com.galnera.application.ui.home.activities.ActivitiesFragment
import com.galnera.application.ui.home.restaurant.RestaurantFragment
import com.galnera.mylibrary.base.BaseActivity

class YuYueActivity : BaseActivity() {


    override fun initAll() {
        // These ids come from the com.galnera.hykn R class and must exist in activity_health, or the
        // lookup fails.
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "预约服务"
        findViewById<View>(R.id.topbar_line).visibility = View.GONE
        initView()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_health
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

    override fun processLogic() {

    }


    private fun initView() {
        val fragments = ArrayList<Fragment>()
        // The three titles match fragments by index: restaurant, activities and YingXiaoCenterFragment.
        val showTabTitles = listOf(
            "餐厅预订",
            "活动中心",
            "客房预订",
        )
        fragments.add(RestaurantFragment.newInstance(Bundle().apply {
            putInt("type", 1)
        }))
        fragments.add(ActivitiesFragment().withArguments("activity_type" to ""))
        // Created without arguments, so its type falls back to 1.
        fragments.add(YingXiaoCenterFragment())

        findViewById<AdvancedTabLayout>(R.id.tab_layout)
            ?.setViewPager2(findViewById(R.id.view_pager2), this, fragments, showTabTitles)
        findViewById<AdvancedTabLayout>(R.id.tab_layout)
            ?.setViewPage2ScrollListener({

            }, { position, offset, offsetPx ->
                /**
                 * ViewPager2滑动事件监听
                 * @param position 位置
                 * @param offset 位移偏移量(0-1)
                 * @param offsetPx 位移偏移量 像素值
                 */
            }, {

            })
        // Sized from fragments so all three pages are covered if the list changes.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)
            ?.setViewPager2ItemCacheSize(fragments.size) // 设置ViewPager2缓存页数
    }


}
