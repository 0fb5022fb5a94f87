/*
 * Shows one category of the user's orders as a paged list with pull-to-refresh and load-more. The
 * category comes from the "type" argument. Each refresh or load-more moves the shared page counter
 * and calls requestList, which posts page and type and then either replaces the adapter contents
 * (page 1) or appends to them. Row taps and child buttons open the order detail screen or,
 * depending on order_status, confirm a cancel or a receipt through the view model. onResume and a
 * view-model success with request code 2 both restart at page 1, so the list reloads whenever the
 * screen comes back.
 */
package com.galnera.application.ui.mine.myorder

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.mine.myorder.detail.ShopOrderDetailActivity
import com.galnera.application.ui.mine.myorder.detail.ShopOrderDetailViewModel
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.dialogs.PopTip
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_general0.view.*
import okhttp3.Call
import org.jetbrains.anko.internals.AnkoInternals

class MyOrderListFragment : BaseFragment() {
    override fun getLayoutRes() = R.layout.fragment_general0

    private val viewModel: ShopOrderDetailViewModel by viewModels()
    /**
     * Read from the arguments in initAll and sent unchanged with every list request; it stays 0
     * when there is no bundle or no "type" key.
     */
    private var type = 0
    var adapter: MyOrderListAdapter? = null

    companion object {
        /**
         * Stores the given bundle as the arguments as it is, so a null bundle leaves type at 0.
         */
        fun newInstance(bundle: Bundle?): MyOrderListFragment {
            val fragment = MyOrderListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initAll() {
        type = arguments?.getInt("type", 0)?:0
        // Starts empty; the first successful request fills it through setNewInstance.
        adapter = MyOrderListAdapter(arrayListOf())
        requireView().recyclerView?.let {
            it.layoutManager = LinearLayoutManager(mContext)
        }
        requireView().recyclerView?.adapter = adapter
    }

    override fun setListener() {
        requireView().srl?.let {
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Pull-to-refresh goes back to page 1, so the response replaces the rows
                    // instead of being appended.
                    page = 1
                    requestList()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Incremented before the request; if that page comes back empty, onSucceed
                    // steps it back so the next load-more asks for the same page again.
                    page++
                    requestList()
                }
            })
        }
        adapter?.let {
            it.setOnItemClickListener { adapter, view, position ->
                val data = it.getItem(position)
                // Opens the detail screen with the order id as a string extra under the key "id".
                AnkoInternals.internalStartActivity(requireActivity(), ShopOrderDetailActivity::class.java, arrayOf("id" to data?.order_id.toString()))
            }
        }
        adapter?.let {
            // Child clicks reach the listener below only for views registered here; btn_submit's
            // id comes from a different R class than the other two.
            it.addChildClickViewIds(R.id.v_block,R.id.btn_gray,com.galnera.hykn.R.id.btn_submit)
        }
        adapter?.let {
            it.setOnItemChildClickListener { adapter, view, position ->
                val data = it.getItem(position)
                when(view.id){
                    R.id.v_block -> {
                        AnkoInternals.internalStartActivity(requireActivity(), ShopOrderDetailActivity::class.java, arrayOf("id" to data?.order_id.toString()))
                    }
                    R.id.btn_gray -> {
                        // The gray button depends on order status: "1" and "2" ask to cancel, "4"
                        // (after-sale) points to customer service as the detail does, "5" asks
                        // about after-sale, any other status does nothing.
                        when(data?.order_status){
                            "1", "2" -> {
                                //取消
                                val bean = DialogCommonBean()
                                bean.btnTextL = "取消"
                                bean.btnTextR = "确定"
                                DialogCommon(
                                    mContext,
                                    "确定要取消订单吗？",
                                    "",
                                    bean
                                ) {
                                    // Only a dialog result of 1 sends the cancel request; any
                                    // other result just closes the dialog.
                                    if (it == 1)
                                        // An item without an order id sends an empty string.
                                        viewModel.requestOrderCancel(data?.order_id?:"")
                                }.show()
                            }
                            "4" -> {
                                PopTip.show("请联系客服处理")
                            }
                            "5" -> {
                                //取消售后
                                val bean = DialogCommonBean()
                                bean.btnTextL = "取消"
                                bean.btnTextR = "确定"
                                DialogCommon(
                                    mContext,
                                    "确定要取消售后吗？",
                                    "",
                                    bean
                                ) {
                                }.show()
                            }
                            else -> {}
                        }
                    }
                    com.galnera.hykn.R.id.btn_submit -> {
                        // For the submit button, status "1" opens the detail screen, "3" asks to
                        // confirm receipt, and any other status does nothing.
                        when(data?.order_status){
                            "1" -> {
                                AnkoInternals.internalStartActivity(requireActivity(), ShopOrderDetailActivity::class.java, arrayOf("id" to data?.order_id.toString()))
                            }
                            "3" -> {
                                //确认收货
                                val bean = DialogCommonBean()
                                bean.btnTextL = "取消"
                                bean.btnTextR = "确定"
                                DialogCommon(
                                    mContext,
                                    "确认收货吗？",
                                    "",
                                    bean
                                ) {
                                    if (it == 1)
                                        // As with cancel, receipt is only requested when the
                                        // dialog returns 1.
                                        viewModel.requestOrderReceived(data?.order_id?:"")
                                }.show()
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }

    override fun processLogic() {
        // After a view-model request succeeds with code 2, the list reloads from page 1 so that
        // changed statuses show; other codes are ignored here.
        viewModel.setRequestSucceedListener { requestCode, response ->
            when(requestCode){
                2 -> {
                    page = 1
                    requestList()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first time the fragment is shown, so the list is
        // fetched without waiting for a refresh gesture and is fresh after returning from the
        // detail screen.
        page = 1
        requestList()
    }

    @SuppressLint("CheckResult")
    private fun requestList(){
        EasyHttp.post(this)
            .api(MyOrderListApi()
                .setPage(page)
                .setType(type)
            )
            .request(object :
                HttpCallback<HttpBaseData<MutableList<MyOrderListApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<MyOrderListApi.Bean>>?) {
                    // Moves to the UI thread before touching the adapter, because the adapter and
                    // empty view are view state.
                    requireActivity().runOnUiThread {
                        val list = result?.data
                        // For example, page 1 with ten rows replaces the whole list, while page 3
                        // with no rows sets page back to 2 and keeps the current rows.
                        if (page == 1) {
                            //刷新
                            if (list == null || list.size == 0) {
                                adapter?.setNewInstance(arrayListOf())
                                // The empty layout is set only when the first page has no rows; an
                                // empty later page leaves the existing rows in place.
                                adapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(list)
                            }
                        } else {
                            //加载
                            if (list == null || list.size == 0) {
                                // Undoes the increment made in onLoadMore.
                                page--
                            } else {
                                adapter?.addData(list)
                            }
                        }
                    }
                }

                // onEnd runs after both success and failure, so the refresh and load-more
                // indicators are stopped in either case.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    requireView().srl?.finishRefresh()
                    requireView().srl?.finishLoadMore()
                }
            })
    }
}
