/*
 * Shows a paged list of receiving orders filtered by the "type" argument, and lets the user open
 * an order's detail or move its status forward. initAll builds the adapter and RecyclerView, and
 * setListener wires pull-to-refresh, load-more and the item and button clicks; setListener only
 * attaches click listeners if initAll has already created the adapter, since it calls through
 * adapter?. All loading goes through requestList, which reads and adjusts the inherited page
 * counter. Refresh, resume and successful status requests reset it to 1, load-more increments it,
 * and an empty later page rolls it back.
 */
package com.galnera.application.ui.mine.nurse.myreceiving

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.topActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.mine.nurse.orderdetail.OrderReceivingDetailActivity
import com.galnera.application.ui.mine.nurse.orderdetail.OrderReceivingDetailViewModel
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call

class MyReceivingFragment : BaseFragment() {
    companion object {
        /**
         * The Bundle is stored unchanged; only its "type" key is read later.
         */
        fun newInstance(args: Bundle?): MyReceivingFragment {
            return MyReceivingFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Status-change requests go through this view model, and its success listener in processLogic
     * triggers the list reload.
     */
    private val viewModel: OrderReceivingDetailViewModel by viewModels()

    var adapter: MyReceivingAdapter? = null

    /**
     * Sent as the stated filter on every list request.
     */
    private var type: Int = 1
    override fun getLayoutRes(): Int = R.layout.fragment_general0

    override fun initAll() {
        // The elvis default only covers missing arguments: a Bundle without "type" makes getInt
        // return 0, so type becomes 0, not 1.
        type = arguments?.getInt("type") ?: 1

        adapter = MyReceivingAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
    }

    override fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes onSucceed replace the adapter data instead of
                // appending to it.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is raised before the request; if that page comes back empty,
                // onSucceed lowers it again, e.g. an empty page 3 leaves page at 2.
                page++
                requestList()
            }

        })

        adapter?.setOnItemClickListener { _, _, position ->
            val item : MyReceivingApi.Bean.ListBean? = adapter?.getItem(position)
            // A null item or nurse_sn becomes the text "null" through toString, so the detail
            // screen still receives an id extra.
            val bundle = bundleOf("id" to item?.nurse_sn.toString())
            topActivity.startActivity(Intent(topActivity, OrderReceivingDetailActivity::class.java).putExtras(bundle))
        }

        // Both ids must be registered here, or the child click listener never receives taps on
        // those buttons.
        adapter?.addChildClickViewIds(R.id.btn_gray, com.galnera.hykn.R.id.btn_submit)
        adapter?.setOnItemChildClickListener { _, view, position ->
            val item = adapter?.getItem(position)
            when (view.id) {
                R.id.btn_gray -> {
                    val bundle = bundleOf("id" to item?.nurse_sn.toString())
                    topActivity.startActivity(Intent(topActivity, OrderReceivingDetailActivity::class.java).putExtras(bundle))
                }
                com.galnera.hykn.R.id.btn_submit -> {
                    // Status 1 asks to confirm the start request, status 20 asks to confirm the
                    // completion request, and any other status opens the detail screen like the
                    // gray button.
                    if(item?.status == 1){
                        var dialogCommonBean = DialogCommonBean()
                        dialogCommonBean.btnTextL = "取消"
                        dialogCommonBean.btnTextR = "确定"
                        DialogCommon(mContext, "确定要出发吗？", "", dialogCommonBean) {
                            // Only a callback value of 1 sends the request; any other value closes
                            // without action.
                            if (it == 1) {
                                // A missing nurse_sn is sent as an empty string rather than
                                // skipping the request.
                                viewModel.justRequest(MyReceivingStartApi().setNurse_sn(item?.nurse_sn ?: ""), true)
                            }
                        }.show()
                    }
                    else if(item?.status == 20){
                        var dialogCommonBean = DialogCommonBean()
                        dialogCommonBean.btnTextL = "取消"
                        dialogCommonBean.btnTextR = "确定"
                        DialogCommon(mContext, "确定完成订单吗？", "", dialogCommonBean) {
                            if (it == 1) {
                                viewModel.justRequest(MyReceivingOkApi().setNurse_sn(item?.nurse_sn ?: ""), true)
                            }
                        }.show()
                    }
                    else{
                        val bundle = bundleOf("id" to item?.nurse_sn.toString())
                        topActivity.startActivity(Intent(topActivity, OrderReceivingDetailActivity::class.java).putExtras(bundle))
                    }
                }
            }
        }
    }

    override fun processLogic() {
        // A request code of 1 from the view model reloads the list from page 1 so the changed
        // order status shows.
        viewModel.setRequestSucceedListener { code, _ ->
            if(code == 1){
                page = 1
                requestList()
            }
        }
    }

    /**
     * Each resume, such as returning from the detail screen, reloads from page 1 so status changes
     * made elsewhere show up.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        requestList()
    }


    private fun requestList() {
        EasyHttp.post(this)
            .api(MyReceivingApi().setPage(page).setStated(type))
            .request(object : HttpCallback<HttpBaseData<MyReceivingApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<MyReceivingApi.Bean>?) {
                    // Adapter changes are posted to the UI thread.
                    requireActivity().runOnUiThread {
                        val list = result?.data?.list
                        if (page == 1) {
                            // An empty or missing first page clears old rows and shows the empty
                            // layout.
                            if (list == null || list.size == 0) {
                                adapter?.setNewInstance(arrayListOf())
                                adapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(list)
                            }
                        } else {
                            // An empty later page keeps the current rows and undoes the load-more
                            // increment, so the next load-more asks for the same page again.
                            if (list == null || list.size == 0) {
                                page--
                            } else {
                                adapter?.addData(list)
                            }
                        }
                    }
                }

                // Both indicators are stopped on every request end, success or failure, because
                // the same call serves refresh and load-more.
                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                }
            })
    }


}
