/*
 * Shows two tabs over a ViewPager2: a web page with the farm article and a product list. initAll
 * reads the "type" argument and then builds both pages. The type is passed on unchanged to
 * ShopFragment as that fragment's own "type" argument.
 */
package com.galnera.application.ui.home.rehabilitation.farm

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.withArguments
import com.galnera.application.R
import com.galnera.application.ui.home.shop.ShopFragment
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewFragment

/**
 * 休闲农庄: the farm's article page and its products (ProductsApi, through ShopFragment).
 */
class FarmFragment : BaseFragment() {

    companion object {
        fun newInstance(args: Bundle): FarmFragment {
            val fragment = FarmFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var type: Int = 1

    override fun getLayoutRes(): Int {
        return R.layout.fragment_farm
    }

    override fun initAll() {
        // The fallback of 1 applies only when the fragment has no arguments at all. A Bundle that
        // lacks "type" yields 0 from getInt.
        type = arguments?.getInt("type") ?: 1
        initView()
    }

    override fun setListener() {

    }

    override fun processLogic() {

    }

    private fun initView() {
        val fragments = ArrayList<Fragment>()
        val titles = listOf("农庄介绍", "农庄好物")
        // The article page is the server's base URL plus a fixed article path. WebViewFragment
        // loads it from its "mUrl" argument.
        fragments.add(WebViewFragment().withArguments("mUrl" to ApiService().SERVER_URL + "index/index/article?id=20"))
        fragments.add(ShopFragment().withArguments("type" to type))
        requireView().findViewById<AdvancedTabLayout>(R.id.tab_layout)
            ?.setViewPager2(requireView().findViewById(R.id.view_pager2), requireActivity(), fragments, titles)
        requireView().findViewById<AdvancedTabLayout>(R.id.tab_layout)
            ?.setViewPage2ScrollListener({}, { _, _, _ -> }, {})
        // The cache is sized to the page count, which is 2 here.
        requireView().findViewById<AdvancedTabLayout>(R.id.tab_layout)
            ?.setViewPager2ItemCacheSize(fragments.size)
    }
}
