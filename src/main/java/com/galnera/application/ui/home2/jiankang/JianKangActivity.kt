/*
 * Builds the health services screen: five tabbed pages on a ViewPager2, driven by an
 * AdvancedTabLayout. initAll sets the top bar and then calls initView to build the pages.
 * processLogic subscribes to "hospital_service_link", so a post from HSLEmptyFragment moves the
 * pager to tab index 1. lastPosition records the page reported by the scroll listener.
 */
package com.galnera.application.ui.home2.jiankang

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.doOnClick
import com.dylanc.longan.withArguments
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.home.health.archives.HealthArchivesFragment
import com.galnera.application.ui.home.health.shop.HealthShopFragment
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewFragment
import com.jeremyliao.liveeventbus.LiveEventBus

class JianKangActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_health

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "健康服务"
        findViewById<View>(R.id.topbar_line).visibility = View.GONE
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setListener() {
        var ivBack = findViewById<View>(com.galnera.hykn.R.id.iv_left)
        ivBack.doOnClick(300, true) {
            onBackPressed()
        }
    }

    override fun processLogic() {
        // The observer is bound to this activity's lifecycle. Any posted value, including the
        // empty string, selects tab index 1 with animation. Any exception thrown while doing so is
        // discarded.
        LiveEventBus.get<String>("hospital_service_link").observe(this) {
            try {
                findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setCurrentTab(1, true)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Updated only by the scroll listener registered in initView. It is read once, at the end of
     * initView.
     */
    var lastPosition = 0
    private fun initView() {
        val fragments = ArrayList<Fragment>()
        // Tags and fragments are paired by index, so both lists must keep the same order and
        // length. For example, tags[1] titles HealthShopFragment.
        val tags = listOf("中医门诊", "星河医通", "互联网医院", "健康档案", "健康研究会")
        fragments.add(WebViewFragment().withArguments("mUrl" to ApiService().SERVER_URL + "index/index/article?id=18"))  // 中医门诊
        fragments.add(HealthShopFragment())
        fragments.add(WebViewFragment.newInstance(Bundle().apply {
            // The URL is the server URL, plus the path from HospitalServiceLinkApi, plus "?token="
            // and the application's current token. The token is read only once, when the page is
            // built.
            putString("mUrl", ApiService().SERVER_URL + HospitalServiceLinkApi().api + "?token=" + MyApplication.getInstance().token)
        }))  // 互联网医院
        fragments.add(HealthArchivesFragment())  // 健康档案
        fragments.add(OldAgeFragment())  // 健康研究会
        //Build your viewpager2
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2(
            findViewById(R.id.view_pager2),
            this,
            fragments,
            tags
        )
        // The first lambda receives the position of the page that becomes selected. The offset and
        // third callbacks do nothing.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPage2ScrollListener({
            //addOnPageChangeListener
            lastPosition = it
        }, { position, positionOffset, positionOffsetPix ->

        }, {

        })
        // The item cache size equals the page count, five here, so the pager keeps every page
        // instead of recreating it on swipes.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2ItemCacheSize(fragments.size)

        // lastPosition is still 0 here unless the listener fired during setup, so the first tab is
        // selected without animation. Any exception is discarded.
        try {
            findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setCurrentTab(
                lastPosition, false
            )
        } catch (e: Exception) {

        }
    }
}
