/*
 * Shows the user's score totals and a paged score history list with pull-to-refresh and load-more.
 * The refresh listener, processLogic and requestList share the page field. Callers set page before
 * each request, and requestList reads it to decide between replacing and appending, then winds it
 * back when a later page is empty or fails. The totals come from MyScoreViewModel.userInfo and
 * reload on each resume and on pull-to-refresh. The history list is fetched directly with
 * EasyHttp.
 */
package com.galnera.application.ui.home.score

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.home.shop.ShopActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.jetbrains.anko.startActivity

class MyScoreActivity : BaseActivity() {
    /**
     * Null until initAll runs; every use goes through ?., so a response that arrives earlier is
     * ignored.
     */
    var adapter: ScoreHistoryAdapter? = null
    private val viewModel: MyScoreViewModel by viewModels()
    private var type = 1
    override fun getLayoutRes(): Int {
        return R.layout.activity_my_score
    }

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "我的积分"
        findViewById<TextView>(com.galnera.hykn.R.id.tv_right).text = "虹宇商城"
        findViewById<TextView>(com.galnera.hykn.R.id.tv_right).visibility = View.VISIBLE

        adapter = ScoreHistoryAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Loading placeholder stays up until the first page answers; requestList swaps in the
        // empty layout when page 1 has no items or fails.
        adapter?.setEmptyView(R.layout.layout_empty_loading)

    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left)
            .doOnClick(300, true) {
                onBackPressed()
            }

        findViewById<View>(com.galnera.hykn.R.id.tv_right)
            .doOnClick(300, true) {
                startActivity<ShopActivity>("type" to 0)
            }

        findViewById<LinearLayout>(R.id.ll_score_rule)
            .doOnClick(300, true) {
                // The rule page address is the server base URL plus a fixed path, opened with the
                // given title.
                WebViewActivity.loadUrl(mContext, ApiService().SERVER_URL + "index/index/scoreRule","详细规则")
            }

        findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Refresh restarts from page 1 so requestList replaces the list instead of
                    // appending, and it also reloads the totals.
                    page = 1
                    requestList()
                    viewModel.requestMyUserInfo()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Incremented before the request; an empty page or a failure rolls it back so
                    // the next load-more asks for the same page.
                    page++
                    requestList()
                }
            })

        adapter?.setOnItemClickListener { _, _, i ->
            adapter?.getItem(i)?.let {

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Totals reload each time the screen comes back to the front, so changes made on other
        // screens, such as ShopActivity opened from tv_right, show on return.
        viewModel.requestMyUserInfo()
    }

    override fun processLogic() {
        page = 1
        requestList()

        viewModel.userInfo.observe(this) {
            // A null total shows as "0". All three fields come from the same userInfo object.
            findViewById<TextView>(R.id.tv_score).text = it.score ?: "0"
            findViewById<TextView>(R.id.tv_all).text = it.total_score ?: "0"
            findViewById<TextView>(R.id.tv_already).text = it.use_score ?: "0"
        }

        viewModel.setRequestSucceedListener { result, data ->

        }
    }

    /**
     * Requests the current page and uses page again in the callback to choose between replace and
     * append. For example, load-more from page 2 sets page to 3. If page 3 returns an empty list,
     * page drops back to 2 and the list stays as it is, so the next load-more asks for 3 again.
     */
    private fun requestList() {
        EasyHttp.post(this)
            .api(ScoreHistoryApi().setParameters(page))
            .request(object : HttpCallback<HttpBaseData<MutableList<ScoreHistoryApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<ScoreHistoryApi.Bean>>?) {

                    // Both indicators are stopped on every success, whichever gesture started the
                    // request.
                    findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()

                    val data = result?.data
                    if (page == 1) {
                        if (data != null && data.isNotEmpty()) {
                            // setNewInstance replaces all items, dropping any later pages loaded
                            // before the refresh.
                            adapter?.setNewInstance(data)
                        } else {
                            adapter?.setNewInstance(mutableListOf())
                            // An empty or missing first page clears the list and swaps the loading
                            // view for the empty layout.
                            adapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                        }
                    } else {
                        if (data != null && data.isNotEmpty()) {
                            // addData appends later pages after the existing items; page stays at
                            // the value just requested.
                            adapter?.addData(data)
                        } else {
                            page--
                        }
                    }
                }

                // A failure stops both indicators too and ends the loading view; a failed later
                // page is asked for again by the next load-more.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                    if (page > 1) page-- else adapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                }
            })
    }

}
