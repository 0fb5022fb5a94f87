/*
 * Shows one page of list rows in a RecyclerView inside a SmartRefreshLayout. initAll wires the
 * views to an empty adapter, and setListener makes a pull-down call the view model's requestList.
 * processLogic observes the view model's list, and each reply replaces the adapter's data and ends
 * the refresh animation.
 */
package com.galnera.mylibrary.demo.fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The "列表数据页面" demo: the list Demo2ViewModel loads, refreshed by pulling down.
 */
class Demo2Activity : BaseActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var srl: SmartRefreshLayout
    private var adapter: Demo2Adapter? = null
    /**
     * viewModels() keeps one Demo2ViewModel across configuration changes, so after rotation the
     * screen observes the same list without starting a new request.
     */
    private val viewModel: Demo2ViewModel by viewModels()

    override fun getLayoutRes(): Int = R.layout.activity_demo2

    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "列表数据页面"
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)
        // Only page 1 is ever requested, so loading more is switched off.
        srl.setEnableLoadMore(false)
        adapter = Demo2Adapter(ArrayList())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        srl.setOnRefreshListener {
            viewModel.requestList()
        }
    }

    override fun processLogic() {
        // Observing starts the first request; every reply replaces the list.
        viewModel.list.observe(this) {
            adapter?.setNewInstance(it)
            // An empty reply, including one that had no data, shows layout_empty instead of rows.
            if (it.isEmpty()) {
                adapter?.setEmptyView(R.layout.layout_empty)
            }
            // This also runs for the first load, when no pull-down refresh is in progress.
            srl.finishRefresh()
        }
    }
}
