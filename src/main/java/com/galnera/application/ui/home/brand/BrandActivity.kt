/*
 * Shows brand introduction pages as tabs over a ViewPager2, one tab per brand type. Observing
 * itemList starts the load, and every list it emits rebuilds the tabs, each page a WebViewFragment
 * opened on that item's article detail URL.
 */
package com.galnera.application.ui.home.brand

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.application.ui.home.api.ArticleDetailApi
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewFragment

/**
 * 品牌介绍
 */
class BrandActivity:BaseActivity() {

    private val viewModel by viewModels<BrandViewModel>()

    override fun getLayoutRes(): Int {
        return  R.layout.activity_brand
    }

    override fun initAll() {
        findViewById<TextView>(com.galnera.mylibrary.R.id.tv_topbar_title).text = "品牌介绍"
        findViewById<View>(R.id.topbar_line).visibility = View.GONE
    }

    override fun setListener() {
        findViewById<ImageView>(com.galnera.mylibrary.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

    override fun processLogic() {
        // Reading itemList here triggers the view model's lazy request, so tabs are built only
        // after data arrives and are rebuilt on each later emission.
        viewModel.itemList.observe(this){ initView() }

    }

    private fun initView() {
        val childFragments = mutableListOf<Fragment>()
        val titleTabs = mutableListOf<String>()
        // A null list yields no tabs; titles and fragments are added together so tab i always
        // matches page i.
        viewModel.itemList.value?.forEach {
            titleTabs.add(it.title)
            // Example: item id 7 gives server URL + article detail path + "?id=7", passed to the
            // fragment under the "mUrl" key.
            val loc = ApiService().getSERVER_URL() + ArticleDetailApi().getApi() + "?id=" + it.id
            childFragments.add(WebViewFragment.newInstance(Bundle().apply { putString("mUrl",loc) }))
        }
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2(
            findViewById<ViewPager2>(R.id.view_pager2),
            this,
            childFragments,
            titleTabs
        )
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPage2ScrollListener({

        }, { position, positionOffset,
             positionOffsetPixels
            ->

        }) {
        }
        // Sets the pager cache to the tab count so pages can stay loaded instead of being
        // recreated.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.viewPager2ItemCacheSize = childFragments.size
    }
}
