/*
 * Displays a pull-to-refresh list backed by Demo2ViewModel. A pull-down asks the view model for
 * the list. Each list the view model publishes replaces the adapter's contents and closes the
 * refresh and load-more indicators. initAll must run before setListener and processLogic, because
 * both use srl, a lateinit assigned in initAll, and the adapter created there.
 */
package com.galnera.mylibrary.demo.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.demo.fragment.Demo2Adapter
import com.galnera.mylibrary.demo.fragment.Demo2ViewModel
import com.galnera.mylibrary.webview.WebViewActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class DemoListActivity : BaseActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var srl: SmartRefreshLayout
    private var adapter: Demo2Adapter? = null
    private val viewModel: Demo2ViewModel by viewModels()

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
                viewModel.requestList()
            }

            // Load-more issues no request. It only closes the indicators, closing load-more after
            // a 1000 ms delay, so the list holds only what the last refresh returned.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                srl.finishRefresh()
                srl.finishLoadMore(1000)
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
        viewModel.list.observe(this) {
            adapter?.let { adapter ->
                adapter.setNewInstance(it)
            }
            // Both indicators are closed on every emission, because the observer cannot tell
            // whether a refresh or a load-more caused it.
            srl.finishRefresh()
            srl.finishLoadMore()
        }
    }

}
