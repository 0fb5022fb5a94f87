/*
 * Shows a paged three-column grid of nursing staff for the branch id stored in MMKV, and opens a
 * detail screen when an item is tapped. initAll builds the views and adapter, setListener wires
 * back, pull-to-refresh, load-more and item clicks, and onResume reloads the first page. The page
 * counter from BaseActivity is shared state: refresh and onResume reset it to 1 and load-more
 * increments it. requestList reads that counter both to build the request and to decide whether
 * results replace the list or are appended to it.
 */
package com.galnera.application.ui.home.oldage.nursing

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.oldage.nursing.detail.NursingDetailActivity
import com.galnera.mylibrary.base.BaseActivity
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mmkv.MMKV
import okhttp3.Call
import org.jetbrains.anko.setBackgroundColorResource
import org.jetbrains.anko.startActivity

class NursingListActivity : BaseActivity() {

    private var type = 1
    private var branch_id = ""
    var nursingListAdapter: NursingListAdapter? = null
    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.activity_nursing
    }

    override fun initAll() {
        type = intent?.getIntExtra("type", 1) ?: 1
        // A missing key gives an empty branch id, which is still sent with every list request.
        branch_id = MMKV.defaultMMKV().decodeString("branch_id", "") ?: ""
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "护工风采"
        findViewById<View>(com.galnera.hykn.R.id.ll_topbar).setBackgroundColorResource(com.galnera.application.R.color.white)
        // The adapter starts with an empty list. setListener registers item clicks through a
        // null-safe call, so that registration only takes effect if the adapter already exists.
        nursingListAdapter = NursingListAdapter(ArrayList())
        findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView)?.layoutManager = GridLayoutManager(mContext, 3)
        // Adds 8dp gaps between the three columns, with includeEdge false so no spacing is added
        // on the outer edges.
        findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView)?.addItemDecoration(GridSpacingItemDecoration(3, DensityUtil.dip2px(mContext, 8F), false))
        findViewById<RecyclerView>(com.galnera.application.R.id.recyclerView).adapter = nursingListAdapter

    }

    override fun processLogic() {

    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is advanced before the request. If that page comes back empty,
                // onSucceed steps it back: on page 3 a load-more asks for 4, and an empty reply
                // resets it to 3.
                page++
                requestList()
            }
        })
        // Passes the tapped item's id to the detail screen; a null item sends a null id.
        nursingListAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = nursingListAdapter?.getItem(position)
            startActivity<NursingDetailActivity>(
                "id" to item?.id
            )
        }
    }

    /**
     * The first load happens here, since processLogic is empty. Returning from the detail screen
     * therefore also reloads page 1.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        requestList()
    }


    private fun requestList() {
        EasyHttp.post(this)
                .api(NursingListApi().setPage(page).setBranch_id(branch_id))
                .request(object : HttpCallback<com.galnera.mylibrary.net.model.HttpBaseData<MutableList<NursingListApi.Bean>>>(this) {
                    override fun onSucceed(result: com.galnera.mylibrary.net.model.HttpBaseData<MutableList<NursingListApi.Bean>>?) {
                        // List changes are posted to the UI thread before touching the adapter.
                        runOnUiThread {
                            var list = result?.data
                            // Page 1 replaces the whole list. An empty or null result clears it
                            // and shows the shared empty layout.
                            if (page == 1) {
                                if (list == null || list.size == 0) {
                                    nursingListAdapter?.setNewInstance(ArrayList())
                                    nursingListAdapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                                } else {
                                    nursingListAdapter?.setNewInstance(list)
                                }
                            } else {
                                if (list == null || list.size == 0) {
                                    // Undoes the increment from onLoadMore, so the next load-more
                                    // asks for the same page again.
                                    page--
                                } else {
                                    nursingListAdapter?.addData(list)
                                }
                            }
                        }
                    }

                    // Stops both the refresh and the load-more indicators, because this one
                    // callback serves refresh, load-more and onResume requests alike.
                    override fun onEnd(call: Call?) {
                        super.onEnd(call)
                        findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl)?.finishRefresh()
                        findViewById<SmartRefreshLayout>(com.galnera.application.R.id.srl)?.finishLoadMore()
                    }
                })
    }
}
