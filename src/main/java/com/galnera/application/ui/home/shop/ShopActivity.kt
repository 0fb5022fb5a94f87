/*
 * Shows a single-tab shop screen: one ShopFragment paged by a ViewPager2 under an
 * AdvancedTabLayout, plus a back button.
 */
package com.galnera.application.ui.home.shop

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.doOnClick
import com.dylanc.longan.withArguments
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity

class ShopActivity :BaseActivity(){


    override fun processLogic() {

    }

    override fun initAll() {
        initView()
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

    private fun initView() {
        val mFragments = ArrayList<Fragment>()


        val mTitles = listOf("平台自营")
        // Titles and fragments pair by index, so the one title labels this fragment, which
        // receives "type" = 1.
        mFragments.add(ShopFragment().withArguments("type" to 1))
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2(findViewById(R.id.view_pager2), this, mFragments, mTitles)
        // All three scroll callbacks are empty.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPage2ScrollListener({}, { _: Int, _: Float, _: Int -> }, {})
        //设置 ViewPager2 缓存 Fragment 个数
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2ItemCacheSize(mFragments.size)
    }

    override fun getLayoutRes(): Int {
        // This layout must contain iv_left, tab_layout and view_pager2.
        return R.layout.activity_rehabilitation
    }

}
