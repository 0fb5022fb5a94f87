/*
 * Shows the user's collected products in a two-column grid, loaded page by page from
 * MyCollectionApi. Pull-to-refresh, load-more, returning to the screen and a successful un-collect
 * call all set the shared page counter and then call requestList. requestList replaces the
 * adapter's list when page is 1 and appends to it otherwise. Tapping a card opens
 * ShopDetailActivity, and tapping its tv_sale_number button asks CollectionViewModel to change the
 * collection state. srl and adapter are assigned in initAll, so setListener relies on initAll
 * having run first.
 */
package com.galnera.application.ui.mine.mycollection

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.dylanc.longan.doOnClick
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.shop.detail.ShopDetailActivity
import com.galnera.hykn.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call
import org.jetbrains.anko.setBackgroundColorResource
import org.jetbrains.anko.startActivity

/**
 * 我的-收藏
 */
class MyCollectionActivity : BaseActivity() {

    override fun getLayoutRes() = R.layout.activity_general0

    private val viewModel: CollectionViewModel by viewModels()

    private lateinit var ll_background: LinearLayout
    private lateinit var recyclerView: RecyclerView
    lateinit var srl: SmartRefreshLayout
    var adapter: MyCollectionAdapter? = null

    private var type = 0

    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "商品收藏"
        // Falls back to 0 when the intent is null or has no "type" extra; the value is only stored
        // here.
        type = intent?.getIntExtra("type", 0) ?: 0

        ll_background = findViewById(R.id.ll_background)
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)

        ll_background.setBackgroundColorResource(R.color.color_bg)
        // The 8dp side padding supplies the outer margins, because the grid decoration below is
        // built with includeEdge false and adds spacing only between cards.
        ll_background.setPadding(ConvertUtils.dp2px(8F), 0, ConvertUtils.dp2px(8F), 0)

        findViewById<View>(com.galnera.application.R.id.sp_top).visibility = View.GONE

        adapter = MyCollectionAdapter(mutableListOf())
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        // Two spans with 8dp gaps between columns and rows, matching the span count given to the
        // GridLayoutManager above.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(2, DensityUtil.dip2px(mContext, 8f), false))
        recyclerView.adapter = adapter
    }

    override fun setListener() {
        findViewById<View>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }

        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; if that page comes back empty,
                // requestList steps it back, so the next load-more asks for the same page again.
                page += 1
                requestList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList()
            }
        })

        adapter?.setOnItemClickListener { _, view, position ->
            var item = adapter?.getItem(position)
            // The product's origin_id, not its position, is passed to the detail screen under the
            // key "id".
            startActivity<ShopDetailActivity>("id" to item?.origin_id)
        }

        // The button has to be registered as a child click view, otherwise
        // setOnItemChildClickListener never fires for it.
        adapter?.addChildClickViewIds(R.id.tv_sale_number)
        adapter?.setOnItemChildClickListener { _, view, position ->
            var item = adapter?.getItem(position)
            if (view.id == R.id.tv_sale_number) {
                //取消收藏
                viewModel.collection(item?.origin_id.toString())
            }
        }

    }

    override fun processLogic() {
        // Only apiId 1 triggers a reload from the first page; other ids are ignored here.
        viewModel.setRequestSucceedListener { apiId, any ->
            if (apiId == 1) {

                //刷新列表
                page = 1
                requestList()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from the first page each time the screen comes back to the foreground, for
        // example after returning from the detail screen.
        page = 1
        requestList()
    }

    private fun requestList() {
        EasyHttp.post(this)
                .api(MyCollectionApi()
                        .setPage(page))
                .request(object : HttpCallback<HttpBaseData<MutableList<MyCollectionApi.Bean>>>(this) {
                    override fun onSucceed(result: HttpBaseData<MutableList<MyCollectionApi.Bean>>?) {
                        // Adapter changes are posted to the main thread before the list is
                        // touched.
                        runOnUiThread {
                            var data = result?.data
                            if (page == 1) {
                                // An empty or null first page clears the list and shows
                                // layout_empty instead of stale cards.
                                if (data.isNullOrEmpty()) {
                                    adapter?.setNewInstance(mutableListOf())
                                    adapter?.setEmptyView(R.layout.layout_empty)
                                } else {
                                    adapter?.setNewInstance(data)
                                }
                            } else {
                                if (data.isNullOrEmpty()) {
                                    // Example: page 3 returns nothing, so page drops back to 2 and
                                    // the existing rows stay unchanged.
                                    page -= 1
                                } else {
                                    adapter?.addData(data)
                                }
                            }
                        }
                    }

                    override fun onEnd(call: Call?) {
                        super.onEnd(call)
                        // onEnd runs after both success and failure, so the refresh and load-more
                        // spinners always stop.
                        srl.finishRefresh()
                        srl.finishLoadMore()
                    }
                })
    }

}
