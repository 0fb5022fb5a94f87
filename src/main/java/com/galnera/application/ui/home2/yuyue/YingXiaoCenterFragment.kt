/*
 * Shows two fixed tabs, HousingFragment and Housing2Fragment, bound to a ViewPager2 through
 * AdvancedTabLayout. initAll first sets the ll_bg background and then builds the tabs. Both steps
 * go through requireView, so they need the fragment's view to be in place. It reuses the
 * fragment_farm layout, which must hold ll_bg, tab_layout and view_pager2.
 */
package com.galnera.application.ui.home2.yuyue

import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.crimson.library.tab.AdvancedTabLayout
import com.galnera.application.R
import com.galnera.application.ui.home.marketing.housing.HousingFragment
import com.galnera.application.ui.home.marketing.housing2.Housing2Fragment
import com.galnera.mylibrary.base.BaseFragment

class YingXiaoCenterFragment : BaseFragment() {

    companion object {
        fun newInstance(args: Bundle): YingXiaoCenterFragment {
            val fragment = YingXiaoCenterFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var type: Int = 1

    override fun initAll() {
        type = arguments?.getInt("type") ?: 1
        // The color comes from the com.galnera.hykn R class, not from this module's own R.
        requireView().findViewById<LinearLayout>(R.id.ll_bg)
            .setBackgroundResource(com.galnera.hykn.R.color.color_bg)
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
        // Titles map to fragments by index: the first is HousingFragment and the second is
        // Housing2Fragment.
        val showTabTitles = listOf(
            "民宿预定",
            "康养住宅"
        )


        fragments.add(HousingFragment())
        fragments.add(Housing2Fragment())


        // requireActivity, not this fragment, is passed as the owner argument of setViewPager2.
        requireView().findViewById<AdvancedTabLayout>(R.id.tab_layout)
            ?.setViewPager2(requireView().findViewById(R.id.view_pager2), requireActivity(), fragments, showTabTitles)
        // All three scroll callbacks are empty, so registering them has no effect on paging.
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
        // Sized from fragments so both pages stay in step with the list.
        requireView().findViewById<AdvancedTabLayout>(R.id.tab_layout)
            ?.setViewPager2ItemCacheSize(fragments.size) // 设置ViewPager2缓存页数
    }

}
