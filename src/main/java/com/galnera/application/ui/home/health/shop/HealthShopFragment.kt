/*
 * Lists health service products in a SmartRefreshLayout. processLogic and pull-to-refresh load
 * page 1, load-more asks for the next page, and every reply goes through requestList. The shared
 * page counter decides there whether a reply replaces the list or is appended to it.
 */
package com.galnera.application.ui.home.health.shop

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.health.shop.detail.HealthShopDetailActivity
import com.galnera.hykn.R
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call
import org.jetbrains.anko.startActivity

/**
 * 晨光医通: paged list of health service products. A tap opens the product's detail page with its
 * order button label.
 */
class HealthShopFragment : BaseFragment() {
    /**
     * Created in initAll with an empty list and null before that, so the listeners reach it
     * through safe calls.
     */
    var adapter: HealthShopAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_health_shop
    }

    override fun initAll() {
        adapter = HealthShopAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
    }

    override fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reset before the request so the reply replaces the list instead of being
                // appended.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request; if that page comes back empty, the callback steps
                // it back.
                page++
                requestList()
            }
        })

        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            requireActivity().startActivity<HealthShopDetailActivity>(
                "id" to item?.id.toString(), "content" to (item?.button_text ?: "")
            )
        }
    }

    override fun processLogic() {
        page = 1
        requestList()
    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(HealthShopApi().setPage(page))
            .request(object : HttpCallback<HttpBaseData<HealthShopApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<HealthShopApi.Bean>?) {
                    val list = result?.data?.list
                    // Page 1 replaces the list; an empty later page steps the counter back.
                    if (page == 1) {
                        // An empty first page clears the old items and shows layout_empty in their
                        // place.
                        if (list.isNullOrEmpty()) {
                            adapter?.setNewInstance(arrayListOf())
                            adapter?.setEmptyView(R.layout.layout_empty)
                        } else {
                            adapter?.setNewInstance(list)
                        }
                    } else {
                        if (list.isNullOrEmpty()) {
                            // For example, if page 3 is empty, page returns to 2, so the next
                            // load-more asks for 3 again and nothing is added.
                            page--
                        } else {
                            adapter?.addData(list)
                        }
                    }
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    // Both indicators are stopped because one callback serves refresh and
                    // load-more alike. view may be null once the fragment's view is gone, hence
                    // the safe calls.
                    view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                }
            })
    }

    companion object {
        /**
         * Passes args through unchanged; this fragment reads no argument itself.
         */
        fun newInstance(args: Bundle?): HealthShopFragment {
            val fragment = HealthShopFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
