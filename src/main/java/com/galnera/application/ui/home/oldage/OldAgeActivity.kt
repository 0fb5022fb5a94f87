/*
 * Builds a community elder-care home screen for one selected branch. It shows three grids (service
 * types, care institutions and hot services) and a banner, all filled from a single response that
 * OldAgeViewModel publishes. The branch id and name come from MMKV. Picking a branch in
 * DialogSelectPoint stores them and calls autoRefresh, which runs onRefresh, then refresh(), then
 * viewModel.request. The refresh animation is ended by the LiveData observer, by the view model's
 * end-of-request listener, or by refresh() itself when no branch is set. initAll must create the
 * adapters before setListener runs; otherwise the null-safe listener calls are skipped without
 * error.
 */
package com.galnera.application.ui.home.oldage

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.application.ui.home.oldage.allservice.AllServiceActivity
import com.galnera.application.ui.home.oldage.dialog.DialogSelectPoint
import com.galnera.application.ui.home.oldage.dialog.SelectPointApi
import com.galnera.application.ui.home.oldage.hotservice.HotServiceAdapter
import com.galnera.application.ui.home.oldage.nursing.NursingListActivity
import com.galnera.application.ui.home.oldage.nursing.NursingListAdapter
import com.galnera.application.ui.home.oldage.nursing.detail.NursingDetailActivity
import com.galnera.application.ui.home.oldage.servicedetail.ServiceDetailActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.demo.banner.ImageAdapter
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mmkv.MMKV
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import org.jetbrains.anko.internals.AnkoInternals

class OldAgeActivity : BaseActivity() {

    private val viewModel: OldAgeViewModel by viewModels()
    /**
     * An empty value means no branch has been chosen yet, and refresh() opens the picker instead
     * of sending a request.
     */
    var branch_id: String = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_old_age
    }

    private var serviceTypeAdapter: ServiceTypeAdapter? = null
    private var nursingListAdapter: NursingListAdapter? = null
    private var hotServiceAdapter: HotServiceAdapter? = null

    override fun initAll() {

        // On first launch nothing is stored, so this is empty and the refresh() in processLogic
        // opens the branch picker straight away.
        branch_id = MMKV.defaultMMKV().decodeString("branch_id", "") ?: ""

        findViewById<TextView>(R.id.tv_right).text =
            MMKV.defaultMMKV().decodeString("branch_name", "") ?: ""

        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "社区养老"

        //服务分类
        serviceTypeAdapter = ServiceTypeAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recyclerViewServiceType)?.let {
            it.layoutManager = GridLayoutManager(mContext, 4)
        }
        // The span count given to the decoration must match the layout manager's, 4 here, because
        // the decoration computes each item's column from it. With a different count the 8dp gaps
        // land in the wrong columns.
        findViewById<RecyclerView>(R.id.recyclerViewServiceType)?.addItemDecoration(
            GridSpacingItemDecoration(
                4, DensityUtil.dip2px(
                    mContext, 8f
                ), false
            )
        )
        findViewById<RecyclerView>(R.id.recyclerViewServiceType).adapter = serviceTypeAdapter


        //养老机构
        nursingListAdapter = NursingListAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.layoutManager = GridLayoutManager(mContext, 3)
        }
        findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                DensityUtil.dip2px(
                    mContext, 8f
                ),
                false
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = nursingListAdapter

        //热门服务
        hotServiceAdapter = HotServiceAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recyclerViewHot)?.let {
            it.layoutManager = GridLayoutManager(mContext, 2)
        }
        findViewById<RecyclerView>(R.id.recyclerViewHot)?.addItemDecoration(
            GridSpacingItemDecoration(
                2, DensityUtil.dip2px(
                    mContext, 8f
                ),
                false
            )
        )
        findViewById<RecyclerView>(R.id.recyclerViewHot).adapter = hotServiceAdapter

        // The lifecycle observer is added only once here, while loadBanner replaces the banner's
        // adapter on every response.
        this.findViewById<Banner<String, ImageAdapter>>(R.id.banner).addBannerLifecycleObserver(this)//添加生命周期观察者
    }

    override fun setListener() {

        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            this.onBackPressed()
        }

        // This is reached both by a user tap and by refresh() calling performClick when no branch
        // is stored.
        findViewById<TextView>(R.id.tv_right).doOnClick(300, true) {

            val bundle = Bundle()
            bundle.putInt("type", 1)
            val dialog = DialogSelectPoint.newInstance(bundle)
                .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                    override fun result(type: Int, result: Any?) {
                        // The cast is to a nullable type, so a null result does not throw. For
                        // example, a null bean gives branch_id "", which is stored; autoRefresh
                        // then reaches refresh(), sees the empty id and reopens this dialog.
                        val bean = result as SelectPointApi.Bean?
                        if (type == 1) {
                            findViewById<TextView>(R.id.tv_right).text = bean?.name
                            branch_id = bean?.id ?: ""

                            MMKV.defaultMMKV().encode("branch_id", branch_id)
                            MMKV.defaultMMKV().encode("branch_name", bean?.name)

                            // autoRefresh fires the onRefresh listener below, so the new branch is
                            // requested through the same path as a pull-down.
                            findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh()
                        }
                    }
                })
            dialog.show(supportFragmentManager, "DialogSelectPoint")
        }


        findViewById<SmartRefreshLayout>(R.id.srl).apply {
            this.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 1
                    refresh()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    page++
                }
            })
        }

        // Opens the full institution list with no extras; the selected branch is not passed along.
        findViewById<TextView>(R.id.tv_more).doOnClick(300, true) {
            AnkoInternals.internalStartActivity(
                this, NursingListActivity::class.java, arrayOf()
            )
        }

        serviceTypeAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = serviceTypeAdapter?.getItem(position)

            // The tile appended in processLogic sends id "0" with its title, so AllServiceActivity
            // receives "0" for the "all services" entry.
            AnkoInternals.internalStartActivity(
                this, AllServiceActivity::class.java, arrayOf(
                    "id" to item?.id, "title" to item?.name
                )
            )

        }

        nursingListAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = nursingListAdapter?.getItem(position)

            // Only the institution id is passed; the detail screen receives no branch.
            AnkoInternals.internalStartActivity(
                this, NursingDetailActivity::class.java, arrayOf(
                    "id" to item?.id,
                )
            )
        }


        hotServiceAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = hotServiceAdapter?.getItem(position)

            AnkoInternals.internalStartActivity(
                this, ServiceDetailActivity::class.java, arrayOf(
                    "id" to item?.id,
                )
            )
        }
    }

    override fun processLogic() {

        refresh()

        // With load-more disabled, only pull-to-refresh, autoRefresh and the initial refresh()
        // send requests.
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(false)

        // A request that publishes nothing ends the refresh animation here.
        viewModel.setRequestSucceedListener { _, _ -> findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh() }

        // On a successful request both this observer and the end listener call finishRefresh,
        // because onSucceed sets the value before onEnd runs.
        viewModel.getData().observe(this) {
            findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()

            // The "all services" entry is added to the end of a copy of the received nav list each
            // time data arrives, so it shows as the last tile, once also when the kept response is
            // delivered again.
            val nav = it.nav.toMutableList()
            nav.add(OldAgeApi.Bean.NavBean().apply {
                // This id is what a tap on the last tile passes to AllServiceActivity.
                id = "0"
                name = "全部服务"
                image =
                    "https://oss.example/uploads/20240118/12ab93c3c8b12ee9ea0936c932c24911.png"
            })

            // setNewInstance replaces the adapter's whole list, so tiles from an earlier branch do
            // not remain.
            serviceTypeAdapter?.setNewInstance(nav)

            // The nurse and serve lists are handed over as received, without the copy made for
            // nav.
            nursingListAdapter?.setNewInstance(it.nurse)
            hotServiceAdapter?.setNewInstance(it.serve)

            loadBanner(it.banner)

        }
    }

    private fun refresh() {
        // No request is sent in this case, so no onEnd will stop the spinner. It is stopped here
        // before the picker opens.
        if (branch_id.isEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
            findViewById<TextView>(R.id.tv_right).performClick()
            return
        }
        // The result arrives through the getData() observer, and the end of the request through
        // the listener set in processLogic.
        viewModel.request(branch_id)

    }

    /**
     * The banner is built again from image URLs only on each response; other banner fields are
     * unused here. Its lifecycle observer is added once, in initAll.
     */
    private fun loadBanner(bannerList: MutableList<OldAgeApi.Bean.BannerBean>) {

        val list: ArrayList<String> = ArrayList()
        // An empty bannerList gives an adapter with no pages. The banner is still reset, so images
        // from an earlier branch are cleared.
        for (bean in bannerList) {
            list.add(bean.image)
        }

        val banner = this.findViewById<Banner<String, ImageAdapter>>(R.id.banner)
        val adapter = ImageAdapter(list, 0f)
        banner.setBannerRound(0f)
        banner.setIndicator(CircleIndicator(mContext))
        // A new adapter is set on every call, so the banner holds only the latest response's
        // images.
        banner.setAdapter(adapter)
        adapter.setOnBannerListener { data, position ->

        }
    }
}
