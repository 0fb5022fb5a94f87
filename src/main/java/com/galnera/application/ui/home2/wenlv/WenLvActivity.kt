/*
 * Builds the culture and tourism screen on the same layout as the health screen. initAll sets the
 * top bar title and then builds a single web page tab, which loads article 20 from the server, on
 * an AdvancedTabLayout over a ViewPager2. No event subscriptions exist, so processLogic stays
 * empty.
 */
package com.galnera.application.ui.home2.wenlv

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.doOnClick
import com.dylanc.longan.withArguments
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewFragment

class WenLvActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_health

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "文旅服务"
        findViewById<View>(R.id.topbar_line).visibility = View.GONE
        initView()
    }

    override fun setListener() {
        var ivBack = findViewById<View>(com.galnera.hykn.R.id.iv_left)
        ivBack.doOnClick(300, true) {
            onBackPressed()
        }
    }

    override fun processLogic() {

    }

    private fun initView() {
        val fragments = ArrayList<Fragment>()
        // One tag for one fragment; the two lists are paired by index.
        val tags = listOf("星河农庄")
        val url = ApiService().SERVER_URL
        // The page URL is the server URL with "index/index/article?id=20" appended.
        fragments.add(WebViewFragment().withArguments("mUrl" to (url + "index/index/article?id=20")))
        //Build your viewpager2
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2(
            findViewById(R.id.view_pager2),
            this,
            fragments,
            tags
        )
        // All three pager callbacks are empty, so nothing tracks the current page.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPage2ScrollListener({
            // addOnPageChangeListener

        }, { position, offset, offsetPx ->

        }, {


        })
        // The cache size equals the page count, which is 1 here.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2ItemCacheSize(fragments.size)

    }
}
