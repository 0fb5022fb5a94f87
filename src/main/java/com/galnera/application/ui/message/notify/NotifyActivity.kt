/*
 * Lists the notices of one message category page by page, and opens a notice's detail in a web
 * view. The category id and title come from intent extras. requestList posts NotifyApi with that
 * id and the current page, and its callback replaces the list on page 1 or appends later pages.
 * Pull-to-refresh resets the page to 1 and load-more advances it, while onEnd stops both
 * indicators. A tap asks NotifyViewModel for the detail, and the listener set in processLogic
 * opens WebViewActivity when it answers with code 1.
 */
package com.galnera.application.ui.message.notify

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.addStatusBarHeightToPaddingTop
import com.dylanc.longan.doOnClick
import com.dylanc.longan.immerseStatusBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.webview.WebViewActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call

class NotifyActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_notify
    /**
     * The view model is scoped to this activity and survives configuration changes.
     */
    private val viewModel by viewModels<NotifyViewModel>()
    private var id: String = ""
    private var title: String = ""
    private lateinit var recyclerView: RecyclerView

    lateinit var srl: SmartRefreshLayout

    override fun initAll() {
        immerseStatusBar(true)
        findViewById<View>(com.galnera.hykn.R.id.ll_topbar).addStatusBarHeightToPaddingTop()
        // Missing extras become empty strings, so the list request is then sent with an empty
        // category id.
        id = intent?.getStringExtra("id") ?: ""
        title = intent?.getStringExtra("title") ?: ""
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = title
        recyclerView = findViewById(com.galnera.hykn.R.id.recyclerView)
        srl = findViewById(com.galnera.hykn.R.id.srl)
        adapter = NotifyAdapter(arrayListOf())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        // The loading layout stays as the empty view until the first answer arrives. An empty
        // first page swaps it for layout_empty.
        adapter?.setEmptyView(R.layout.layout_empty_loading)
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) { onBackPressed() }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request. If that page comes back empty or
                // fails, onSucceed or onFail steps it back.
                page++
                requestList()
            }
        })
        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = this.adapter?.getItem(position)
            // Only the request is sent here, and the detail comes back through the listener
            // registered in processLogic. A missing item id is sent as an empty string.
            viewModel.requestDetail(item?.id ?: "")
        }
    }

    override fun processLogic() {
        // Starting at page 1 makes the first answer replace the list rather than append to it.
        page = 1
        requestList()
        //请求网络成功的监听
        viewModel.setRequestSucceedListener { code, data ->
            when(code) {
                // Only code 1 is handled. A null detail opens the web view with empty content and
                // title.
                1->{
                    data as NotifyDetailApi.Bean?
                    WebViewActivity.loadData(mContext,data?.content?:"",data?.title?:"")
                }
            }
        }
    }

    var adapter: NotifyAdapter? = null
    private fun requestList() {
        //请求消息列表的网络请求
        EasyHttp.post(this)
            .api(NotifyApi().setMessage_type_id(id).setPage(page))
            .request(object : HttpCallback<HttpBaseData<List<NotifyApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<NotifyApi.Bean>>?) {
                    // Adapter changes are made on the UI thread.
                    runOnUiThread {
                        val data = result?.data
                        // For example, page 1 replaces the list, while page 3 appends its rows
                        // after those of pages 1 and 2.
                        if (page == 1) {
                            //第一页
                            if (data == null || data.size == 0) {
                                adapter?.setNewInstance(arrayListOf())
                                adapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(data as MutableList<NotifyApi.Bean>)
                            }
                        } else {
                            //其他页
                            if (data == null || data.size == 0) {
                                page--
                            } else {
                                adapter?.addData(data as MutableList<NotifyApi.Bean>)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed load-more steps back too, so the next pull asks for this page again.
                    if (page > 1) page--
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    // Both indicators are finished because the same callback serves a refresh and
                    // a load-more alike.
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }
}
