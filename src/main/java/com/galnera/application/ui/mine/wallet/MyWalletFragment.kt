/*
 * Shows one wallet-history list and keeps it paged. initAll reads the tab's type and attaches a
 * MoneyHistoryAdapter. Pull-to-refresh and onResume ask for page 1, load-more asks for the next
 * page, and requestList sends MoneyHistoryApi with the current page and type. The reply either
 * replaces or extends the adapter's data, depending on page, and onEnd stops the refresh or
 * load-more animation.
 */
package com.galnera.application.ui.mine.wallet

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call

/**
 * One tab of the wallet history: "type" 0 全部, 1 收入, 2 支出.
 */
class MyWalletFragment : BaseFragment() {
    private var type = 0
    var adapter: MoneyHistoryAdapter? = null

    companion object {
        /**
         * Expects an int under "type" in args. A null bundle or a missing key falls back to 0, the
         * full history.
         */
        fun newInstance(args: Bundle?) = MyWalletFragment().apply {
            arguments = args
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_general0

    override fun initAll() {
        // This must run before requestList, since every request carries type.
        type = arguments?.getInt("type", 0) ?: 0
        adapter = MoneyHistoryAdapter(ArrayList())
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
    }

    override fun processLogic() {
    }

    /**
     * Reloads page 1 on every resume, so the history is fresh after a recharge or payment.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        requestList()
    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(MoneyHistoryApi().setPage(page).setType(type))
            .request(object : HttpCallback<HttpBaseData<MutableList<MoneyHistoryApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<MoneyHistoryApi.Bean>>?) {
                    requireActivity().runOnUiThread {
                        val data = result?.data
                        // Page 1 replaces the list; later pages append, and an empty later page
                        // takes the page number back.
                        if (page == 1) {
                            if (data == null || data.isEmpty()) {
                                // An empty first page clears the old rows before the empty layout
                                // is set, so earlier entries do not stay on screen.
                                adapter?.setNewInstance(arrayListOf())
                                adapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                            } else
                                adapter?.setNewInstance(data)
                        } else {
                            if (data == null || data.isEmpty()) {
                                // For example, if page 3 comes back empty, page returns to 2, so
                                // the next load-more asks for 3 again.
                                page--
                            } else
                                adapter?.addData(data)
                        }
                    }
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    // onEnd runs after both success and failure, and one callback serves both
                    // refresh and load-more, so both animations are finished here.
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                }
            })
    }
}
