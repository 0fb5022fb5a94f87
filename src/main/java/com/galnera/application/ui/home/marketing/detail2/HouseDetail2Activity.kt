/*
 * Shows one senior-care house chosen by the id extra. initAll reads the extras, wires an empty
 * facility adapter and hides the booking rows for type 2. processLogic then observes
 * HouseDetail2ViewModel and asks it to load. Each value it publishes is handed to showHouse
 * together with the adapter.
 */
package com.galnera.application.ui.home.marketing.detail2

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.galnera.application.ui.home.marketing.detail.ServiceAdapter
import com.galnera.application.ui.home.marketing.detail.showHouse
import com.galnera.hykn.R
import com.galnera.mylibrary.base.BaseActivity

/**
 * 康养住宅 detail: the house, its facilities and description. Type 2 (the only caller) shows no
 * price, dates or booking, as the list hides the price for type 2.
 */
class HouseDetail2Activity : BaseActivity() {

    private val viewModel by viewModels<HouseDetail2ViewModel>()
    private var adapter: ServiceAdapter? = null
    /**
     * Empty when the extra is missing, and still sent to the server in that case.
     */
    private var id = ""
    private var type = 2

    override fun getLayoutRes(): Int = R.layout.activity_house_detail

    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "房屋详情"
        id = intent?.getStringExtra("id") ?: ""
        type = intent?.getIntExtra("type", 2) ?: 2

        adapter = ServiceAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Any type other than 2 leaves the price, date and booking rows as the layout declares
        // them.
        if (type == 2) {
            findViewById<View>(R.id.ll_price).visibility = View.GONE
            findViewById<View>(R.id.ll_date_select).visibility = View.GONE
            findViewById<View>(R.id.ll_bottom).visibility = View.GONE
        }
    }

    override fun setListener() {
        findViewById<View>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
    }

    override fun processLogic() {
        // showHouse receives null whenever the reply lacks data or info, because the view model
        // publishes that case as null.
        viewModel.getData().observe(this) { info -> showHouse(info, adapter) }
        viewModel.requestData(id)
    }
}
