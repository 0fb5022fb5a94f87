/*
 * Shows a paged list of house orders filtered by the "type" argument, loading pages over HTTP into
 * a MyHouseOrderListAdapter inside a SmartRefreshLayout. Pull-to-refresh resets the page counter
 * to 1 and load-more advances it; both call requestList, which replaces the adapter contents for
 * page 1 and appends for later pages. Tapping a row or its submit button opens the detail screen
 * keyed by room_sn, while the gray button asks for confirmation and hands a cancel request to
 * MyHouseOrderListViewModel. When the view model reports a successful cancel with code 1, the list
 * reloads from page 1. The adapter created in initAll must exist before setListener runs, or its
 * click listeners are not attached.
 */
package com.galnera.application.ui.mine.myhouseorder

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.mine.myhouseorder.detail.MyHouseOrderDetailActivity
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call
import org.jetbrains.anko.startActivity

class MyHouseOrderListFragment : BaseFragment() {


    companion object {
        /**
         * The bundle is attached as-is; initAll reads its "type" key, and a null bundle leaves
         * type at 0.
         */
        fun newInstance(args: Bundle?): MyHouseOrderListFragment {
            return MyHouseOrderListFragment().apply {
                arguments = args
            }
        }
    }

    private var type = 0
    var adapter: MyHouseOrderListAdapter? = null
    private val viewModel by viewModels<MyHouseOrderListViewModel>()
    override fun initAll() {
        type = arguments?.getInt("type") ?: 0
        adapter = MyHouseOrderListAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
    }

    override fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always restarts from the first page, so requestList replaces the whole
                // list.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, and requestList rolls it back if that
                // page comes back empty.
                page++
                requestList()
            }
        })

        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            requireActivity().startActivity<MyHouseOrderDetailActivity>("id" to "${item?.room_sn}")
        }
        // Both buttons must be registered here, or the child click listener below never receives
        // their clicks.
        adapter?.addChildClickViewIds(R.id.btn_gray, com.galnera.hykn.R.id.btn_submit)
        adapter?.setOnItemChildClickListener { _, view, position ->
            val item = adapter?.getItem(position)
            when (view.id) {
                R.id.btn_gray -> {
                    //取消
                    DialogCommon(mContext, "确定要取消订单吗？", "", DialogCommonBean()
                        .apply {
                            btnTextL = "取消"
                            btnTextR = "确定"
                        }) {
                        // The cancel request is sent only when the dialog callback reports 1; any
                        // other value closes the dialog without a request.
                        if (it == 1) {
                            viewModel.cancel(
                                MyHouseOrderCancelApi().setRoom_sn(
                                    item?.room_sn
                                )
                            )
                        }
                    }.show()
                }
                com.galnera.hykn.R.id.btn_submit -> {
                    requireActivity().startActivity<MyHouseOrderDetailActivity>("id" to "${item?.room_sn}")
                }
            }
        }

    }

    override fun processLogic() {
        page = 1
        requestList()
        // Code 1 is what cancel reports on success, and reloading page 1 replaces the list so the
        // cancelled order's new state is shown.
        viewModel.setRequestSucceedListener { code, _ ->
            if (code == 1) {
                page = 1
                requestList()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(MyHouseOrderListApi()
                .setPage(page)
                .setStated(type)
            )
            .request(object : HttpCallback<HttpBaseData<MutableList<MyHouseOrderListApi.Bean>?>>(this@MyHouseOrderListFragment) {
                override fun onSucceed(result: HttpBaseData<MutableList<MyHouseOrderListApi.Bean>?>?) {
                    // Adapter changes are made on the UI thread.
                    requireActivity().runOnUiThread {
                        val data: MutableList<MyHouseOrderListApi.Bean>? = result?.data
                        if (page == 1) {
                            // An empty first page clears any old rows and shows the empty layout
                            // instead.
                            if (data.isNullOrEmpty()) {
                                adapter?.setNewInstance(mutableListOf())
                                adapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(data)
                            }
                        } else {
                            if (data.isNullOrEmpty()) {
                                // Example: with page 2 loaded, load-more moves to 3; an empty
                                // response sets it back to 2, so the next load-more asks for 3
                                // again.
                                page--
                            } else {
                                adapter?.addData(data)
                            }
                        }
                    }
                }

                // The same request serves both refresh and load-more, so both indicators are
                // stopped when it ends.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                }
            })
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_general0
    }


}
