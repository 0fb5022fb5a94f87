/*
 * Hosts two tabbed fragments in a ViewPager2 that is driven by an AdvancedTabLayout, with a back
 * button in the header. initAll builds the pages and wires the tabs to the pager. processLogic
 * turns off swiping, so the page changes only through the tabs.
 */
package com.galnera.application.ui.home.rehabilitation

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.application.ui.home.rehabilitation.convalescence.ConvalescenceFragment
import com.galnera.application.ui.home.rehabilitation.farm.FarmFragment
import com.galnera.mylibrary.base.BaseActivity

class RehabilitationActivity: BaseActivity() {
    override fun initAll() {
        initView()
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

    override fun processLogic() {
        findViewById<ViewPager2>(R.id.view_pager2).isUserInputEnabled = false
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_rehabilitation
    }


    private fun initView() {
        val fragments = arrayListOf<Fragment>()
        // Titles pair with fragments by index, so the first title labels the ConvalescenceFragment
        // page and the second labels the FarmFragment page.
        val stList = listOf("康养服务", "休闲农庄")
        val args1 = Bundle().also {
            // Each fragment gets an int "type" argument: 2 for the first page and 1 for the
            // second.
            it.putInt("type", 2)
        }
        fragments.add(ConvalescenceFragment.newInstance(args1))
        val args2 = Bundle().also {
            it.putInt("type", 1)
        }
        fragments.add(FarmFragment.newInstance(args2))
        findViewById<AdvancedTabLayout>(R.id.tab_layout)
            ?.setViewPager2(
                findViewById(R.id.view_pager2),
                this,
                fragments,
                stList
            )
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPage2ScrollListener({  }, { _, _, _ ->  },{  })
        // Passing fragments.size, which is 2 here, asks the tab layout to preload every page.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2ItemCacheSize(fragments.size) //设置预加载的tab数量
    }

}
