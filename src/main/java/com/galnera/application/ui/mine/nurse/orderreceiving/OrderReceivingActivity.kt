/*
 * Shows a paged, pull-to-refresh list of nurse orders and lets the nurse call a customer or accept
 * an order. The shared page counter drives requestList: page 1 replaces the adapter's data, and
 * later pages are appended to it. Tapping a row opens OrderReceivingConfirmActivity with the row's
 * nurse_sn. The accept button asks for confirmation, then sends the request through the view
 * model. When that request succeeds with code 1, the list refreshes from page 1 so the order's new
 * status shows.
 */
package com.galnera.application.ui.mine.nurse.orderreceiving

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PhoneUtils
import com.dylanc.longan.doOnClick
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.mine.nurse.confirm.OrderReceivingConfirmActivity
import com.galnera.application.ui.mine.nurse.confirm.OrderReceivingConfirmViewModel
import com.galnera.hykn.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call
import org.jetbrains.anko.startActivity
import java.util.ArrayList

/**
 * processLogic must run after initAll and setListener, because it uses srl and the adapter that
 * initAll creates.
 */
class OrderReceivingActivity : BaseActivity() {

    lateinit var srl: SmartRefreshLayout
    var adapter: OrderReceivingAdapter? = null
    private var type = 1
    private lateinit var recyclerView: RecyclerView
    /**
     * Sends the accept request. processLogic registers its success listener, so the list reloads
     * after an order is accepted.
     */
    val viewModel: OrderReceivingConfirmViewModel by viewModels()

    override fun getLayoutRes(): Int {
        return R.layout.activity_general0
    }

    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "接单中心"
        findViewById<LinearLayout>(R.id.ll_background).setBackgroundResource(R.color.color_bg)
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)
        // The adapter starts empty and shows the loading layout. If page 1 comes back empty,
        // requestList swaps in layout_empty.
        adapter = OrderReceivingAdapter(ArrayList())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }

        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to page 1 makes requestList replace the list instead of appending to
                // it.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

                // Advance before requesting. requestList rolls this back if the page comes back
                // empty or fails.
                page++
                requestList()
            }
        })

        adapter?.setOnItemClickListener { a, view, position ->
            val item = adapter?.getItem(position)
            // If the item or its nurse_sn is null, the extra becomes the string "null".
            startActivity<OrderReceivingConfirmActivity>("id" to item?.nurse_sn.toString())
        }

        adapter?.addChildClickViewIds(
            com.galnera.application.R.id.btn_gray, R.id.btn_submit
        )
        adapter?.setOnItemChildClickListener { a, view, position ->
            val item = adapter?.getItem(position)
            when (view.id) {

                //拨打电话
                com.galnera.application.R.id.btn_gray -> {

                    // A missing mobile number dials an empty string.
                    PhoneUtils.dial(item?.mobile ?: "")
                }

                //接单
                R.id.btn_submit -> {
                    // The call button is handled separately and dials without any confirmation.
                    val dialogCommonBean = DialogCommonBean()
                    dialogCommonBean.btnTextL = "取消"
                    dialogCommonBean.btnTextR = "确定"
                    // Only the dialog's choice 1 sends the accept request.
                    DialogCommon(mContext, "确定要接单吗？", "", dialogCommonBean) { choice ->
                        if (choice == 1) {
                            //确认接单
                            viewModel.justRequest(OrderReceivingGetApi().setNurse_sn(item?.nurse_sn), true)
                        }
                    }.show()
                }
            }
        }
    }

    override fun processLogic() {
        // The first load runs directly, without srl's refresh animation.
        page = 1
        requestList()

        viewModel.setRequestSucceedListener { code, msg ->
            //执行成功
            if (code == 1) {
                // autoRefresh goes through onRefresh, which resets page to 1 and reloads the whole
                // list.
                srl.autoRefresh()
            }
        }
    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(OrderReceivingApi().setParameters(page))
            .request(object : HttpCallback<HttpBaseData<OrderReceivingApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<OrderReceivingApi.Bean>?) {
                    // The adapter is changed on the UI thread.
                    runOnUiThread {

                        val datas = result?.data?.list
                        // A refresh replaces all the rows. If it comes back empty, the list is
                        // cleared so no stale rows stay visible.
                        if (page == 1) {
                            if (datas == null || datas.size == 0) {
                                adapter?.setNewInstance(ArrayList())
                                adapter?.setEmptyView(R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(datas)
                            }
                        } else {
                            if (datas == null || datas.size == 0) {
                                // For example, if page 3 comes back empty, page drops back to 2,
                                // and the next pull asks for page 3 again.
                                page--
                            } else {
                                adapter?.addData(datas)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed load-more is rolled back too, so the next pull asks for it again.
                    if (page > 1) page--
                }

                // onEnd closes both indicators whichever one started the request, because the same
                // callback serves refresh and load-more.
                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }
}
