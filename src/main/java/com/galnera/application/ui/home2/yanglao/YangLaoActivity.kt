/*
 * Builds a two-tab screen where each tab is a YangLaoFragment whose "type" argument picks its set
 * of pages, and binds the tabs to a ViewPager2 through AdvancedTabLayout. The back icon calls
 * onBackPressed. processLogic turns off swiping, so pages change only by tapping a tab.
 */
package com.galnera.application.ui.home2.yanglao

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity

class YangLaoActivity : BaseActivity() {
    override fun initAll() {
        initView()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_rehabilitation
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

    override fun processLogic() {
        val viewPager2: ViewPager2 = findViewById(R.id.view_pager2)
        // With user input off, the ViewPager2 ignores swipes, so tab taps are the only way to move
        // between the two pages.
        viewPager2.isUserInputEnabled = false
    }


    private fun initView() {
        val fragments = ArrayList<Fragment>()
        // Titles pair with fragments by index, so the first title labels the type 1 page.
        val showTabTitles = listOf(
            "养老服务",
            "配套服务",
        )

        // YangLaoFragment reads "type" in initAll: 1 gives the three elderly-care tabs and 2 the
        // three supporting-service tabs.
        fragments.add(YangLaoFragment.newInstance(Bundle().apply {
            putInt("type", 1)
        }))
        fragments.add(YangLaoFragment.newInstance(Bundle().apply {
            putInt("type", 2)
        }))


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
        // Tied to fragments.size so the cache count follows when pages are added.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)
            ?.setViewPager2ItemCacheSize(fragments.size) // 设置ViewPager2缓存页数
    }


}
