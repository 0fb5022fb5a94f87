/*
 * Shows three web-page tabs picked by the "type" argument, each a WebViewFragment that receives a
 * full article URL under the "mUrl" key. newInstance attaches the Bundle as arguments. initAll
 * reads type and then builds the tabs through requireView, so the arguments must be set before
 * initAll runs and the view must already exist. Type 1 uses article ids 12 to 14, and any other
 * value uses ids 15 to 17.
 */
package com.galnera.application.ui.home2.yanglao

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.crimson.library.tab.AdvancedTabLayout
import com.dylanc.longan.withArguments
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewFragment

class YangLaoFragment : BaseFragment() {
    //基地养老 社区养老 居家养老

    //配套服务：老年大学，培训学校，研学游学
    companion object {
        fun newInstance(args: Bundle): YangLaoFragment {
            val fragment = YangLaoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var type: Int = 1

    override fun initAll() {
        // Bundle.getInt returns 0 for a missing key, so the fallback to 1 covers only null
        // arguments; a Bundle without "type" yields 0 and takes the else branch.
        type = arguments?.getInt("type") ?: 1



        initView()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_farm
    }

    override fun processLogic() {

    }

    override fun setListener() {

    }

    private fun initView() {
        val fragments = ArrayList<Fragment>()
        val showTabTitles = ArrayList<String>()

        // Article paths are appended with no separator added, for example SERVER_URL followed by
        // "index/index/article?id=12".
        val mUrl = ApiService().SERVER_URL
        if (type == 1) {
            showTabTitles.addAll(
                arrayListOf(
                    "基地养老",
                    "社区养老",
                    "居家养老",
                )
            )

            fragments.add(WebViewFragment().withArguments("mUrl" to mUrl + "index/index/article?id=12"))
            fragments.add(WebViewFragment().withArguments("mUrl" to mUrl + "index/index/article?id=13"))
            fragments.add(WebViewFragment().withArguments("mUrl" to mUrl + "index/index/article?id=14"))
        } else {
            showTabTitles.addAll(
                arrayListOf(
                    "老年大学",
                    "培训学校",
                    "研学游学",
                )
            )

            fragments.add(WebViewFragment().withArguments("mUrl" to mUrl + "index/index/article?id=15"))
            fragments.add(WebViewFragment().withArguments("mUrl" to mUrl + "index/index/article?id=16"))
            fragments.add(WebViewFragment().withArguments("mUrl" to mUrl + "index/index/article?id=17"))
        }


        // The activity, not this fragment, is passed as the owner argument of setViewPager2.
        requireView().findViewById<AdvancedTabLayout>(R.id.tab_layout)
            ?.setViewPager2(requireView().findViewById(R.id.view_pager2), requireActivity(), fragments, showTabTitles)
        requireView().findViewById<AdvancedTabLayout>(R.id.tab_layout)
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
        // fragments.size is 3 in both branches.
        requireView().findViewById<AdvancedTabLayout>(R.id.tab_layout)
            ?.setViewPager2ItemCacheSize(fragments.size) // 设置ViewPager2缓存页数
    }

}
