/*
 * Shows a paged list of restaurant bookings with pull-to-refresh and load-more, and lets the user
 * open a booking's detail or cancel it. Every load goes through requestList, which posts the
 * current page number. It replaces the adapter's rows on page 1 and appends them on later pages.
 * The page counter is shared by the refresh listener, onResume, the cancel-success listener and
 * the reply callbacks, which each reset or move it around a request. Views and the adapter are set
 * in initAll, which has to run before setListener touches srl and the adapter.
 */
package com.galnera.application.ui.mine.myrestaurant

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.mine.myrestaurant.detail.MyRestaurantDetailActivity
import com.galnera.application.ui.mine.myrestaurant.detail.MyRestaurantDetailViewModel
import com.galnera.hykn.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.startActivity

class MyRestaurantOrderActivity : BaseActivity() {
    lateinit var srl: SmartRefreshLayout
    private lateinit var ll_background: LinearLayout
    private lateinit var recyclerView: RecyclerView
    private var type: Int = 0
    var adapter: MyRestaurantOrderAdapter? = null

    /**
     * The view model sends the cancel request and reports its success back through the listener
     * set in processLogic.
     */
    val viewModel: MyRestaurantDetailViewModel by viewModels()

    override fun getLayoutRes(): Int = R.layout.activity_general0

    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "特色餐厅"
        type = intent?.getIntExtra("type", 0) ?: 0
        ll_background = findViewById(R.id.ll_background)
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)
        // Starts empty. Rows arrive only through requestList.
        adapter = MyRestaurantOrderAdapter(mutableListOf())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        ll_background.backgroundColorResource = R.color.color_bg
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).doOnClick(300, true) { onBackPressed() }
        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh always restarts at page 1, so the reply replaces the rows
                // instead of appending.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request. An empty reply or a failure for a later
                // page moves it back, so the next load-more asks for the same page again.
                page++
                requestList()

            }
        })
        // Tapping a row opens the detail screen and passes the row's canteen_sn under the key
        // "id".
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            startActivity<MyRestaurantDetailActivity>(
                "id" to item?.canteen_sn.toString()
            )
        }
        // The button must be registered here, or the child-click listener below never fires for
        // it.
        adapter?.addChildClickViewIds(R.id.btn_cancel)
        adapter?.setOnItemChildClickListener { _, view, position ->
            val item = adapter?.getItem(position)
            when (view.id) {
                R.id.btn_cancel -> {
                    //取消预约
                    val bean = DialogCommonBean()
                    bean.btnTextL = "取消"
                    bean.btnTextR = "确定"
                    // The dialog's choice 1 is the right-hand "确定" button.
                    DialogCommon(
                        mContext, "确定要取消订单吗？", "", bean
                    ) { choice: Int ->
                        if (choice == 1) {
                            //取消
                            val api = MyRestaurantOrderCancelApi()
                            // The cancel goes through the view model, not EasyHttp directly. The
                            // list reloads in processLogic once the view model reports success.
                            viewModel.justRequest(
                                api.setCanteen_sn(
                                    item?.canteen_sn.toString()
                                ), true
                            )
                        }
                    }.show()

                }
            }
        }

    }

    override fun processLogic() {
        // Code 1 is the only success case handled here. It reloads the list from page 1, so a
        // cancelled booking shows its new state.
        viewModel.setRequestSucceedListener { what, data ->
            when (what) {
                1 -> {
                    page = 1
                    requestList()
                }
            }
        }
    }

    /**
     * The list reloads on every resume, including the first, so it is current again after
     * returning from the detail screen.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        requestList()
    }

    private fun requestList() {
        EasyHttp.post(this).api(MyRestaurantOrderApi().setPage(page))
            .request(object : HttpCallback<HttpBaseData<MyRestaurantOrderApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<MyRestaurantOrderApi.Bean>?) {
                    // Adapter changes are posted to the UI thread.
                    runOnUiThread {
                        val list = result?.data?.list
                        // Example: page 1 with 5 rows replaces the list. Page 3 with an empty or
                        // null list keeps the current rows and sets page back to 2.
                        if (page == 1) {
                            if (!list.isNullOrEmpty()) {
                                adapter?.setNewInstance(list)
                            } else {
                                adapter?.setNewInstance(mutableListOf())
                                adapter?.setEmptyView(R.layout.layout_empty)
                            }
                        } else {
                            if (!list.isNullOrEmpty()) {
                                adapter?.addData(list)
                            } else {
                                page--
                            }
                        }
                    }

                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed load-more moves back too, so the next pull asks for it again.
                    if (page > 1) page--
                }

                // This runs after both success and failure, so both spinners stop whichever
                // gesture started the request.
                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }

            })
    }
}
