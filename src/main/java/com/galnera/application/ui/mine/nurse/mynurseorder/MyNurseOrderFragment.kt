/*
 * Shows a paged list of nurse orders filtered by a type taken from the fragment arguments, and
 * lets the user open, cancel, start or complete an order from its row. requestList posts the
 * current page and type, then replaces the adapter contents when page is 1 or appends them
 * otherwise. Pull-to-refresh, load-more, onResume and a successful action all set the shared page
 * counter before calling it. Row buttons pick an action from the item's status, confirm it in a
 * dialog, and send it through the view model, whose success listener reloads page one.
 */
package com.galnera.application.ui.mine.nurse.mynurseorder

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.mine.nurse.mynurseorder.api.MyNurseCancelApi
import com.galnera.application.ui.mine.nurse.mynurseorder.api.MyNurseCompleteApi
import com.galnera.application.ui.mine.nurse.mynurseorder.api.MyNurseStartApi
import com.galnera.application.ui.mine.nurse.mynurseorder.detail.NurseOrderDetailActivity
import com.galnera.application.ui.mine.nurse.mynurseorder.detail.NurseOrderDetailViewModel
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call
import org.jetbrains.anko.internals.AnkoInternals

class MyNurseOrderFragment : BaseFragment() {

    companion object {
        /**
         * The bundle is stored as given; its "type" int chooses which orders are listed.
         */
        fun newInstance(args: Bundle?) = MyNurseOrderFragment().apply {
            arguments = args
        }
    }

    /**
     * Used only to send the cancel, start and complete requests and to report their success back
     * to this fragment.
     */
    private val viewModel: NurseOrderDetailViewModel by viewModels()
    private var adapter: MyNurseOrderAdapter? = null
    private var type = 1

    override fun getLayoutRes(): Int = R.layout.fragment_general0

    override fun initAll() {
        // Bundle.getInt returns 0 for a missing key, so the fallback of 1 applies only when there
        // is no arguments bundle at all.
        type = arguments?.getInt("type") ?: 1
        // Starts empty; requestList fills it once the first response arrives.
        adapter = MyNurseOrderAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
    }

    override fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Refresh restarts at page 1, so onSucceed replaces the list instead of
                    // appending.
                    page = 1
                    requestList()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The page is advanced before the request; onSucceed steps it back if that
                    // page comes back empty.
                    page += 1
                    requestList()
                }
            })

        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            AnkoInternals.internalStartActivity(
                requireActivity(),
                NurseOrderDetailActivity::class.java,
                arrayOf("id" to "${item?.nurse_sn}")
            )
        }
        // Child clicks reach the listener below only for view ids registered here.
        adapter?.addChildClickViewIds(R.id.btn_gray, com.galnera.hykn.R.id.btn_submit)
        adapter?.setOnItemChildClickListener { _, view, position ->
            val item = adapter?.getItem(position)
            when (view.id) {
                R.id.btn_gray -> {
                    // Status 0 offers cancellation after confirmation; any other status opens the
                    // detail screen with the extra "action" set to "call".
                    if (item?.status == 0) {
                        DialogCommon(mContext, "确定要取消订单吗？", "", DialogCommonBean().apply {
                            btnTextL = "取消"
                            btnTextR = "确定"
                        }, mActionListener = { i ->
                            if (i == 1) {
                                viewModel.justRequest(MyNurseCancelApi().setNurse_sn(item?.nurse_sn!!), true)
                            }
                        }).show()
                    } else {
                        AnkoInternals.internalStartActivity(
                            requireActivity(),
                            NurseOrderDetailActivity::class.java,
                            arrayOf("id" to "${item?.nurse_sn}", "action" to "call")
                        )
                    }
                }
                com.galnera.hykn.R.id.btn_submit -> {
                    // Status 10 leads to the start request and status 20 to the complete request;
                    // for other statuses this button does nothing.
                    if (item?.status == 10) {
                        DialogCommon(mContext, "确定开始服务吗？", "", DialogCommonBean().apply {
                            btnTextL = "取消"
                            btnTextR = "确定"
                        }, mActionListener = { i ->
                            if (i == 1) {
                                viewModel.justRequest(MyNurseStartApi().setNurse_sn(item?.nurse_sn!!), true)

                            }
                        }).show()

                    } else if (item?.status == 20) {
                        DialogCommon(mContext, "确定完成订单吗？", "", DialogCommonBean().apply {
                            btnTextL = "取消"
                            btnTextR = "确定"
                        }, mActionListener = { i ->
                            if (i == 1) {
                                viewModel.justRequest(MyNurseCompleteApi().setNurse_sn(item?.nurse_sn!!), true)
                            }
                        }).show()
                    }
                }
            }
        }
    }

    override fun processLogic() {
        // Only code 1 reloads from page 1, so the row shows its changed status and any pages
        // loaded further down are dropped.
        viewModel.setRequestSucceedListener { code, _ ->
            if (code == 1) {
                page = 1
                requestList()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads from page one, so returning to this screen resets the list to its
        // first page.
        page = 1
        requestList()
    }

    private fun requestList() {
        EasyHttp.post(this).api(
            MyNurseOrderApi().setPage(page).setStated(type)
        ).request(object : HttpCallback<HttpBaseData<MyNurseOrderApi.Bean>>(this) {
            override fun onSucceed(result: HttpBaseData<MyNurseOrderApi.Bean>?) {
                // Adapter changes are posted to the main thread before touching the list.
                requireActivity().runOnUiThread {
                    val data = result?.data?.list
                    // Example: with pages 1 and 2 loaded, load-more asks for page 3; if it comes
                    // back empty, page returns to 2, so the next load-more asks for page 3 again.
                    if (page == 1) {
                        if (data == null || data?.size == 0) {
                            adapter?.setNewInstance(ArrayList())
                            // A first page with no items clears the list and shows the empty
                            // layout instead.
                            adapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                        } else {
                            adapter?.setNewInstance(data)
                        }
                    } else {
                        if (data == null || data?.size == 0) {
                            page -= 1
                        } else {
                            adapter?.addData(data)
                        }
                    }
                }
            }

            // onEnd runs after both success and failure, and stopping both indicators covers
            // whichever gesture started the request.
            override fun onEnd(call: Call?) {
                super.onEnd(call)
                requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
            }
        })
    }
}
