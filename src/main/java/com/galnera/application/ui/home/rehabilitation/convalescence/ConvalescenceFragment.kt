/*
 * Shows a tab bar over a ViewPager2 with one web page per category from ConvalescenceViewModel.
 * Observing the view model's items starts the fetch. Each list it emits makes initView build
 * matching title and WebViewFragment lists, each URL pointing at the article detail endpoint with
 * the item's id, and hand both to AdvancedTabLayout.
 */
package com.galnera.application.ui.home.rehabilitation.convalescence

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.crimson.library.tab.AdvancedTabLayout
import com.galnera.application.R
import com.galnera.application.ui.home.api.ArticleDetailApi
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewFragment

/**
 * 描述: 术后恢复分页
 */
class ConvalescenceFragment: BaseFragment() {
    private val viewModel: ConvalescenceViewModel by viewModels()
    private var type = 1

    override fun getLayoutRes(): Int = R.layout.fragment_convalescence

    override fun initAll() {
        // Bundle.getInt returns 0 for a missing key, so the fallback of 1 applies only when no
        // arguments bundle was set.
        type = arguments?.getInt("type")?:1
    }

    override fun setListener() {
        viewModel.items.observe(this){
            initView()
        }
    }

    override fun processLogic() {}

    private fun initView(){
        val fragments:ArrayList<Fragment> = ArrayList()
        val titles:ArrayList<String> = ArrayList()
        viewModel.items.value?.forEach {
            titles.add(it.title)
            fragments.add(WebViewFragment.newInstance(Bundle().apply {
                // An item with id 7 yields SERVER_URL plus the detail path plus "?id=7".
                putString("mUrl",ApiService().SERVER_URL+ArticleDetailApi().api+"?id=${it.id}")
            }))
        }
        view!!.findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2(view!!.findViewById<ViewPager2>(R.id.view_pager2),requireActivity(),fragments,titles)
        view!!.findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPage2ScrollListener({
        },{_,_,_->

        },{
        })
        // Cache size equals the page count, so every page stays alive once created.
        view!!.findViewById<AdvancedTabLayout>(R.id.tab_layout)?.setViewPager2ItemCacheSize(fragments.size)
    }

    companion object{
        fun newInstance(bundle:Bundle):ConvalescenceFragment{
            val fragment = ConvalescenceFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
