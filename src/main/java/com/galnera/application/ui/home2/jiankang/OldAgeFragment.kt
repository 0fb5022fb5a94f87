/*
 * Shows a branch's home page: a banner, a four-column grid of service categories, a three-column
 * grid of nursing entries and a two-column grid of hot services, all filled from one
 * OldAgeViewModel response. The chosen branch id and name are kept in MMKV, so they survive
 * restarts. Picking a branch in DialogSelectPoint saves it and starts a pull-to-refresh, which
 * goes through refresh() to the view model. The LiveData observer fills all four views and stops
 * the spinner. Tapping an item opens its activity with the item's id.
 */
package com.galnera.application.ui.home2.jiankang

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.dylanc.longan.startActivity
import com.dylanc.longan.topActivity
import com.galnera.application.R
import com.galnera.application.ui.home.oldage.OldAgeApi
import com.galnera.application.ui.home.oldage.OldAgeViewModel
import com.galnera.application.ui.home.oldage.ServiceTypeAdapter
import com.galnera.application.ui.home.oldage.allservice.AllServiceActivity
import com.galnera.application.ui.home.oldage.dialog.DialogSelectPoint
import com.galnera.application.ui.home.oldage.dialog.SelectPointApi
import com.galnera.application.ui.home.oldage.hotservice.HotServiceAdapter
import com.galnera.application.ui.home.oldage.nursing.NursingListActivity
import com.galnera.application.ui.home.oldage.nursing.NursingListAdapter
import com.galnera.application.ui.home.oldage.nursing.detail.NursingDetailActivity
import com.galnera.application.ui.home.oldage.servicedetail.ServiceDetailActivity
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.demo.banner.ImageAdapter
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mmkv.MMKV
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

class OldAgeFragment : BaseFragment() {


    /**
     * An empty value means no branch is chosen yet, and refresh() then opens the branch picker
     * instead of sending a request.
     */
    var branch_id: String = ""

    companion object {


        /**
         * The given bundle's "type" key is read back in initAll.
         */
        fun newInstance(args: Bundle?): OldAgeFragment {
            val fragment = OldAgeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Is 1 only when the fragment has no arguments at all; a bundle without "type" yields 0 from
     * getInt.
     */
    private var type = 1
    private var serviceTypeAdapter: ServiceTypeAdapter? = null
    private var nursingListAdapter: NursingListAdapter? = null

    private var hotServiceAdapter: HotServiceAdapter? = null

    private val viewModel by viewModels<OldAgeViewModel>()

    override fun initAll() {

        type = arguments?.getInt("type") ?: 1
        // The empty default and the elvis operator keep branch_id non-null, so the isEmpty check
        // in refresh() can rely on it.
        branch_id = MMKV.defaultMMKV().decodeString("branch_id", "")?:""
        requireView().findViewById<TextView>(R.id.tv_right).text = MMKV.defaultMMKV().decodeString("branch_name", "")?:""
        serviceTypeAdapter = ServiceTypeAdapter(ArrayList())
        // The category grid has four columns with 8 dp gaps; the nursing and hot grids below use
        // three and two columns.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewServiceType)?.layoutManager = GridLayoutManager(mContext, 4)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewServiceType)?.addItemDecoration(GridSpacingItemDecoration(4, DensityUtil.dip2px(mContext, 8f), false)) // 添加间距
        requireView().findViewById<RecyclerView>(R.id.recyclerViewServiceType).adapter = serviceTypeAdapter

        nursingListAdapter = NursingListAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(mContext, 3)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(GridSpacingItemDecoration(3, DensityUtil.dip2px(mContext, 8f), false)) // 添加间距
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = nursingListAdapter

        hotServiceAdapter = HotServiceAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recyclerViewHot)?.layoutManager = GridLayoutManager(mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewHot)?.addItemDecoration(GridSpacingItemDecoration(2, DensityUtil.dip2px(mContext, 8f), false)) // 添加间距
        requireView().findViewById<RecyclerView>(R.id.recyclerViewHot).adapter = hotServiceAdapter
        // Ties the banner to this fragment's lifecycle, once, so its playback follows the
        // fragment's start and stop.
        requireView().findViewById<Banner<String, ImageAdapter>>(R.id.banner).addBannerLifecycleObserver(this@OldAgeFragment)
    }

    override fun setListener() {

        // Taps are throttled to one per 300 ms, which keeps a quick double tap from stacking two
        // picker dialogs.
        requireView().findViewById<LinearLayout>(R.id.rl_topbar).doOnClick (300,true){
            val bundle: Bundle = bundleOf("type" to 1)
            DialogSelectPoint.newInstance(bundle)
                .setRequestResultListener { type, result ->
                    val bean = result as SelectPointApi.Bean?
                    run {
                        // The dialog was opened with type 1, so only that result is acted on; any
                        // other type changes nothing.
                        if (type == 1) {
                            requireView().findViewById<TextView>(R.id.tv_right).text = bean?.name
                            branch_id = bean?.id ?: ""
                            // Persisting both values lets initAll restore the branch and its label
                            // on the next launch.
                            MMKV.defaultMMKV().encode("branch_id", branch_id)
                            MMKV.defaultMMKV().encode("branch_name",  bean?.name)
                            // autoRefresh fires onRefresh below, which resets page and calls
                            // refresh() with the new branch_id.
                            requireView().findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh()
                        }
                    }
                }.show(childFragmentManager, "DialogSelectPoint")

        }

        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load more is switched off in processLogic, so this only counts pages while that
                // setting holds.
                page++
            }

        })

        requireView().findViewById<TextView>(R.id.tv_more).doOnClick (300,true){
            topActivity.startActivity<NursingListActivity>()
        }

        // These listeners are attached through ?., so initAll must have created the adapters first
        // or the taps do nothing.
        serviceTypeAdapter?.setOnItemClickListener { adapter, view, position ->
            val item  = serviceTypeAdapter?.getItem(position)
            // The appended "all services" entry has id "0", so tapping it opens AllServiceActivity
            // with that id.
            topActivity.startActivity<AllServiceActivity>(Pair("id",item?.id),Pair("title",item?.name))
        }

        nursingListAdapter?.setOnItemClickListener { adapter, view, position ->
            val item  = nursingListAdapter?.getItem(position)
            topActivity.startActivity<NursingDetailActivity>(Pair("id",item?.id))
        }
        hotServiceAdapter?.setOnItemClickListener { adapter, view, position ->
            val item  = hotServiceAdapter?.getItem(position)
            topActivity.startActivity<ServiceDetailActivity>(Pair("id",item?.id))
        }

    }

    override fun processLogic() {
        refresh()
        // The page offers pull-to-refresh only; each response replaces the lists instead of adding
        // to them.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(false)
        // A request that publishes nothing (a failure or a null result) ends the spinner here.
        viewModel.setRequestSucceedListener { _, _ -> view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh() }

        // Every published response stops the spinner, shows both section titles and replaces all
        // three lists and the banner.
        viewModel.getData().observe(this) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            requireView().findViewById<LinearLayout>(R.id.ll_title1).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_title2).visibility = View.VISIBLE
            // A copy, so a response delivered again (the view model is kept) gets one entry only.
            val nav = it.nav.toMutableList()
            val bean = OldAgeApi.Bean.NavBean()
            bean.id = "0"
            bean.name = "全部服务"
            bean.image = "https://assets.example/uploads/20240118/12ab93c3c8b12ee9ea0936c932c24911.png"
            // Added last, so the extra entry is always the final cell; for example, seven
            // categories become eight cells, two full rows of four.
            nav.add( bean)
            serviceTypeAdapter?.setNewInstance(nav)
            nursingListAdapter?.setNewInstance(it.nurse)
            hotServiceAdapter?.setNewInstance(it.serve)
            loadBanner(it.banner)
        }
    }

    private fun refresh() {
        // A request is sent only while the host is JianKangActivity and its lastPosition is 4; in
        // any other case this does nothing.
        if (requireActivity() is JianKangActivity) {
            if ((requireActivity() as JianKangActivity).lastPosition == 4) {
                if (branch_id.isEmpty()) {
                    // The spinner is stopped before the picker opens, so it does not keep running
                    // behind the dialog.
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                    // This runs the top bar's click handler, which opens the branch picker. A
                    // successful pick then starts a new refresh.
                    requireView().findViewById<LinearLayout>(R.id.rl_topbar).performClick()
                } else {
                    viewModel.request(branch_id)
                }
            }
        }
    }


    private fun loadBanner(banners: List<OldAgeApi.Bean.BannerBean>) {
        // One URL per banner, in response order; an empty list leaves the banner with no pages.
        val urls: MutableList<String> = banners.map { it.image }.toMutableList()
        requireView().findViewById<Banner<String, ImageAdapter>>(R.id.banner).run {
            // A new adapter is built for each response, so the latest URLs replace the earlier
            // pages instead of adding to them.
            val adapter = ImageAdapter(urls, 0f)
            setBannerRound(0f)
            setIndicator(CircleIndicator(mContext))
            setAdapter(adapter)
            adapter.setOnBannerListener { data, position ->

            }
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_old_age
    }
}
