/*
 * Displays a paged, pull-to-refresh list that the activity loads itself through EasyHttp rather
 * than through a view model. The page counter decides what a reply does: on page 1 the reply
 * replaces the list or shows an empty view, and on a later page it is appended. An empty reply or
 * a failure on a later page rolls the counter back. A refresh and onResume reset the counter to 1
 * before requesting, and load-more advances it. Each request ends in onEnd, which closes both
 * indicators.
 */
package com.galnera.mylibrary.demo.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.demo.fragment.Demo2Adapter
import com.galnera.mylibrary.demo.fragment.Demo2Api
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.webview.WebViewActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call

class DemoListActivity2 : BaseActivity() {
    private lateinit var recyclerView: RecyclerView
    lateinit var srl: SmartRefreshLayout
    var adapter: Demo2Adapter? = null

    private var type = 1
    override fun getLayoutRes(): Int = R.layout.activity_general0

    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "标题"
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)
        adapter = Demo2Adapter(ArrayList())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request. An empty reply or a failure moves it
                // back so the next load-more asks for the same page.
                page++
                requestList()
            }
        })
        adapter?.let {
            it.setOnItemClickListener { a, view, position ->
                val item = adapter?.getItem(position)
                WebViewActivity.loadUrl(mContext, "https://www.baidu.com", "")
            }
        }
    }

    override fun processLogic() {

    }

    /**
     * Because of this reload, the first page is fetched again each time the screen returns to the
     * foreground, which drops any pages added by load-more.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        requestList()
    }

    private fun requestList() {
        // The current page is sent through Demo2Api.setPage. The callback reads page again when
        // the reply arrives, so it acts on the value the counter holds at that moment.
        EasyHttp.post(this)
            .api(Demo2Api().setPage(page))
            .request(object : HttpCallback<HttpBaseData<MutableList<Demo2Api.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<Demo2Api.Bean>>?) {
                    // The adapter is changed inside runOnUiThread so that list updates happen on
                    // the main thread.
                    runOnUiThread {
                        val data = result?.data
                        // Example: with three pages loaded and page at 3, a refresh sets page to
                        // 1. A non-empty reply then replaces all rows, while an empty one clears
                        // them and shows layout_empty.
                        if (page == 1) {
                            if (data.isNullOrEmpty()) {
                                adapter?.setNewInstance(ArrayList())
                                adapter?.setEmptyView(R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(data)
                            }
                        } else {
                            if (data.isNullOrEmpty()) {
                                page--
                            } else {
                                adapter?.addData(data)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // The counter is never decremented below 1, so it stays at 1 after a failed
                    // refresh.
                    if (page > 1) page--
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            });
    }
}
