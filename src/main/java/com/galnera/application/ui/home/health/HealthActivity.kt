/*
 * Builds a three-tab health screen: it sets the top bar title, hides the divider line, then binds
 * three fragments and their titles to a tab layout driving a ViewPager2. The first two tabs are
 * native fragments. The third is a web view whose URL is read from MMKV storage.
 */
package com.galnera.application.ui.home.health

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.application.ui.home.health.archives.HealthArchivesFragment
import com.galnera.application.ui.home.health.shop.HealthShopFragment
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.webview.WebViewFragment
import com.tencent.mmkv.MMKV

class HealthActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_health
    }

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "晨光健康"
        findViewById<View>(R.id.topbar_line).visibility = View.GONE
        initView()
    }

    private fun initView() {
        val fragments = arrayListOf<Fragment>()
        val titles = listOf("晨光医通", "健康档案", "互联网医院")
        // decodeString returns null when the key was never stored, so the fallback URL is used
        // until some other code saves one.
        val hlwyyUrl = MMKV.defaultMMKV().decodeString("str_hlwyy_url")
            ?: "https://hospital.example/home?service=1"

        fragments.add(HealthShopFragment.newInstance(null))
        fragments.add(HealthArchivesFragment.newInstance(null))
        // The URL travels to WebViewFragment in the Bundle under the key mUrl.
        fragments.add(
            Bundle().run {
                putString("mUrl", hlwyyUrl)
                WebViewFragment.newInstance(this)
            }
        )

        // Fragments and titles are matched by index, so both lists must stay the same length (3)
        // and in the same order.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2(
            findViewById(R.id.view_pager2),
            this,
            fragments,
            titles
        )

        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPage2ScrollListener(
            {},
            { _, _, _ -> },
            { _ -> Unit }
        )
        // The cache size is set to the fragment count (3), so every tab is covered.
        findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2ItemCacheSize(fragments.size)
    }

    override fun processLogic() {}

    override fun setListener() {
        // Taps within 300 ms of the previous one are ignored.
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

}
