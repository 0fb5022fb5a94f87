/*
 * Shows a paged news list with pull-to-refresh and load-more, and opens a detail page for a tapped
 * item. initAll finds the views and attaches an empty adapter, setListener wires the back button,
 * refresh, load-more and item taps, and processLogic loads the first page. Every load runs through
 * requestList, which posts the current page number and either replaces the list (page 1) or
 * appends to it. Refresh and load-more share one page counter. setListener uses srl and
 * newsAdapter, so initAll has to run before it.
 */
package com.galnera.application.ui.home.news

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
import com.galnera.application.ui.home.HomeViewModel
import com.galnera.hykn.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.net.server.ApiService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call

class NewsActivity : BaseActivity() {
    private val viewModel: HomeViewModel by viewModels()
    var newsAdapter: NewsAdapter? = null
    private var type = 1
    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.activity_notify
    }
    private lateinit var recyclerView:RecyclerView
    lateinit var srl:SmartRefreshLayout

    override fun initAll() {
        immerseStatusBar(true)
        val ll_topbar = findViewById<View>(R.id.ll_topbar)
        ll_topbar.addStatusBarHeightToPaddingTop()
        findViewById<TextView>(R.id.tv_topbar_title).text = "新闻列表"
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)

        newsAdapter = NewsAdapter(arrayListOf())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = newsAdapter
        // Shown until the first response; an empty first page swaps it for the plain empty layout.
        newsAdapter?.setEmptyView(com.galnera.application.R.layout.layout_empty_loading)
    }

    override fun setListener() {
        findViewById<View>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; an empty response or a failure steps it
                // back, so the next load-more asks for the same page again.
                page += 1
                requestList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh always restarts from page 1, which makes requestList replace the list
                // rather than append.
                page = 1
                requestList()
            }

        })
        newsAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = newsAdapter?.getItem(position)
            // The detail URL is the server URL, then the detail API path, then the item's id as a
            // query; for id 7 it ends in ?id=7.
            NewsDetailActivity.loadUrl(
                mContext,
                ApiService().SERVER_URL + NewsDetailApi().api + "?id=" + item?.id,
                ""
            )
        }
    }

    override fun processLogic() {

        page = 1
        requestList()
        // Only a result of kind 1 is handled: its data is read as a detail bean, and a null bean
        // or field opens the detail page with empty content or title.
        viewModel.setRequestSucceedListener { t, data ->
            if (t ==1){
                val bean = (data as NewsDetailApi.Bean?)
                val content = bean?.content ?: ""
                NewsDetailActivity.loadData(mContext, content,bean?.title ?: "")
            }

        }
    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(NewsApi().setParameters(page))
            .request(object : HttpCallback<HttpBaseData<List<NewsApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<List<NewsApi.Bean>>?) {
                    // Adapter changes are made on the main thread because they update the
                    // RecyclerView.
                    runOnUiThread {
                        val data = result?.data
                        // Page 1 replaces whatever is shown, so refreshed data never piles onto an
                        // old list.
                        if (page == 1) {
                            if (data != null && data.isNotEmpty()) {
                                newsAdapter?.setNewInstance(data.toMutableList())
                            } else {
                                newsAdapter?.setNewInstance(arrayListOf())
                                newsAdapter?.setEmptyView(R.layout.layout_empty)
                            }
                        } else {
                            if (data != null && data.isNotEmpty()) {
                                newsAdapter?.addData(data)
                            } else {
                                // nothing more to load: stay on the previous page
                                page -= 1
                            }
                        }
                    }

                }

                // A failed later page is asked for again by the next load-more.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Page 1 is not stepped back, so a failed refresh keeps the counter at 1
                    // instead of 0.
                    if (page > 1) page -= 1
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    // Both are finished because this callback does not know whether refresh or
                    // load-more started the request.
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }


}
