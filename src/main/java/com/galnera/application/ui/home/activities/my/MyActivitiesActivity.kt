/*
 * Shows the user's own activity sign-ups in a paged pull-to-refresh list and lets an entry be
 * cancelled after a confirmation dialog. processLogic loads the first page through requestList,
 * whose callback replaces the adapter contents on page 1 and appends on later pages. The refresh
 * and load-more listeners change the shared page counter before each request, and the callback may
 * roll it back. Cancelling goes through MyActivitiesViewModel, whose success listener reloads page
 * 1 so the changed status shows.
 */
package com.galnera.application.ui.home.activities.my

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.hykn.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call

class MyActivitiesActivity : BaseActivity() {
    private var type = 1

    var adapter: MyActivitiesAdapter? = null

    private val viewModel by viewModels<MyActivitiesViewModel>()

    lateinit var srl: SmartRefreshLayout

    private lateinit var recyclerView: RecyclerView

    override fun getLayoutRes(): Int = R.layout.activity_general0
    @SuppressLint("SetTextI18n")
    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "我的报名"
        findViewById<LinearLayout>(R.id.ll_background).setBackgroundResource(R.color.color_bg)
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)

        // The adapter starts empty, and its list is later replaced or extended by requestList.
        adapter = MyActivitiesAdapter(mutableListOf())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        // The loading placeholder stays until the first response either fills the list or swaps in
        // the plain empty layout.
        adapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the callback replace the list instead of appending to it.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter moves before the request. If that page comes back empty, the
                // callback steps it back, so the next load-more asks for the same page again.
                page++
                requestList()
            }
        })
        adapter?.setOnItemClickListener { _, _, position ->
            val bean = adapter?.getItem(position)
        }
        // Child clicks are only delivered for registered view ids, so without this line the cancel
        // button would not reach the listener below.
        adapter?.addChildClickViewIds(R.id.btn_cancel)
        adapter?.setOnItemChildClickListener { _, view, position ->
            val bean = adapter?.getItem(position)
            when (view.id) {
                R.id.btn_cancel -> {
                    val dialogCommon = DialogCommon(mContext, "确定要取消报名吗？", "",
                        DialogCommonBean().apply {
                            btnTextL = "取消"
                            btnTextR = "确定"
                        }) {
                        // Only a dialog result of 1 sends the cancel request. Any other result
                        // just closes the dialog.
                        if (it == 1) {
                            viewModel.requestCancel(bean?.id.toString())
                        }
                    }
                    dialogCommon.show()
                }
            }
        }
    }

    override fun processLogic() {
        page = 1
        requestList()
        // Code 1 is what requestCancel reports on success, so a cancellation reloads from page 1
        // rather than editing the row in place.
        viewModel.setRequestSucceedListener { type, _ ->
            when (type) {
                1 -> {
                    page = 1
                    requestList()
                }
            }
        }
    }

    private fun requestList() {
        EasyHttp.post(this).api(
            MyActivitiesApi().setParameters(page)
        )

            .request(object :
                HttpCallback<HttpBaseData<MutableList<MyActivitiesApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<MyActivitiesApi.Bean>>?) {
                    // Adapter changes are made on the UI thread.
                    runOnUiThread {
                        val list = result?.data
                        // For example, an empty page 1 clears the list and shows the empty layout,
                        // while an empty page 3 sets the counter back to 2 and keeps the rows
                        // already shown.
                        if (page == 1) {
                            // 首页数据填充
                            if (list.isNullOrEmpty()) {
                                adapter?.setNewInstance(mutableListOf())
                                adapter?.setEmptyView(R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(list)
                            }

                        } else {
                            if (list.isNullOrEmpty()) {
                                page--
                            } else
                                adapter?.addData(list)
                        }
                    }
                }

                // Both indicators are finished here, whichever one started the request, so the
                // spinner stops once the request has ended.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }
}
