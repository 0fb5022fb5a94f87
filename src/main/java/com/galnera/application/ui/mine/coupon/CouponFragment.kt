/*
 * Shows one tab of paged coupons. The "type" argument sets both the query type sent (type + 1) and
 * whether btn_use is hidden. onResume and pull-to-refresh reset page to 1 and reload, while
 * load-more increments page and appends the results. Responses are applied on the UI thread, and
 * onEnd stops both the refresh and load-more indicators.
 */
package com.galnera.application.ui.mine.coupon

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.home.shop.ShopActivity
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import okhttp3.Call

import org.jetbrains.anko.startActivity

class CouponFragment:BaseFragment() {
    private var type = 0
    var adapter: CouponAdapter? = null

    companion object {
        fun newInstance(args: Bundle?) = CouponFragment().apply {
            arguments = args
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_general0
    }

    override fun processLogic() {

    }

    override fun initAll() {
        this@CouponFragment.type = arguments?.getInt("type",0)?:0

        // Only tab 0 keeps btn_use visible. Tabs 1 and 2 pass show = true, which hides the button.
        adapter = CouponAdapter(ArrayList(),this@CouponFragment.type != 0)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

    }

    override fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                requestList()
            }
        })
        // Tapping an item flips its checked flag, which the adapter uses to expand or collapse the
        // remark, and then the whole list is rebound.
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            item?.checked = !(item?.checked ?: false)
            adapter?.notifyDataSetChanged()
        }
        // btn_use has to be registered as a child click id here, otherwise the child click
        // listener below gets none of its clicks.
        adapter?.addChildClickViewIds(R.id.btn_use)
        adapter?.setOnItemChildClickListener { adapter1, view, position ->
            val item = adapter?.getItem(position)
            when(view.id){
                R.id.btn_use -> { requireActivity().startActivity<ShopActivity>() }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume fetches page 1 again and replaces the list, so the tab is reloaded each
        // time the fragment resumes.
        page = 1
        requestList()
    }
    private fun requestList(){
        EasyHttp.post(this)
            .api(CouponApi().setPage(page).setType(type + 1))
            .request(object : HttpCallback<HttpBaseData<MutableList<CouponApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<CouponApi.Bean>>?) {
                    requireActivity().runOnUiThread {
                        val data = result?.data
                        // On page 1 the list is replaced. An empty or null page 1 clears the list
                        // and sets layout_empty as the empty view.
                        if (page == 1) {
                            if (data == null || data.isEmpty()) {
                                adapter?.setNewInstance(arrayListOf())
                                adapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                            }else
                                adapter?.setNewInstance(data)
                        }else{
                            // An empty later page rolls page back. For example, if page 3 comes
                            // back empty, page returns to 2 and the next onLoadMore asks for 3
                            // again.
                            if (data == null || data.isEmpty()) {
                                page--
                            }else
                                adapter?.addData(data)
                        }
                    }


                }

                // Both indicators are finished here, whichever gesture started the request.
                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                }
            })
    }
}
