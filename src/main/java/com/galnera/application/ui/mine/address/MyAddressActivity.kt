/*
 * Shows the user's shipping addresses as a paged list with pull-to-refresh, and either returns a
 * tapped address to the caller or opens it for editing. Every reload goes through requestList
 * after page is set: on resume, on pull-down, on pull-up, and after the view model reports a
 * successful edit or delete. Page 1 replaces the adapter's data and higher pages append to it.
 * Setting a default (long-press) and deleting (delete icon) each sit behind a confirmation dialog
 * and are sent through the view model. setListener relies on initAll having run first, because srl
 * is lateinit and adapter stays null until then.
 */
package com.galnera.application.ui.mine.address

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.mine.address.add.AddAddressActivity
import com.galnera.application.ui.mine.address.add.EditAddressApi
import com.galnera.hykn.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call
import java.io.Serializable

class MyAddressActivity : BaseActivity() {

    override fun getLayoutRes(): Int = com.galnera.application.R.layout.activity_my_address

    private val viewModel by viewModels<MyAddressViewModel>()
    private lateinit var recyclerView: RecyclerView
    lateinit var srl: SmartRefreshLayout

    var adapter: MyAddressAdapter? = null

    /**
     * Mode flag read from the starting intent. A value of 1 means the screen was opened to choose
     * an address and hand it back. Any other value, including 0 when the extra is absent, means
     * browse and edit.
     */
    private var type: Int = 0

    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "收货地址"
        type = intent?.getIntExtra("type", 0) ?: 0
        recyclerView = findViewById(R.id.recyclerView)
        srl = findViewById(R.id.srl)
        // The adapter starts empty. Rows arrive only from requestList, which first runs in
        // onResume.
        adapter = MyAddressAdapter(mutableListOf())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
    }

    override fun setListener() {

        findViewById<ImageView>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }

        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 before the request sends onSucceed into the replace branch, not
                // the append branch.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Page is advanced before the request; if that page comes back empty or fails,
                // requestList steps it back.
                page += 1
                requestList()
            }

        })

        adapter?.setOnItemClickListener { _, view, position ->
            val bean = adapter?.getItem(position)
            // type 1: opened to pick an address, hand it back to the caller
            if (type == 1) {
                val intent = Intent()
                // The cast requires Bean to be Serializable, or it throws. A null bean goes out as
                // a null extra.
                intent.putExtra("address", bean as Serializable?)
                setResult(RESULT_OK, intent)
                finish()
            } else {
                startActivity(
                    Intent(mContext, AddAddressActivity::class.java).apply {
                        // With an id extra the add screen edits an existing address. The bottom
                        // button opens it without one to create a new address.
                        putExtra("id", "${bean?.id}")
                    })
            }
        }

        adapter?.setOnItemLongClickListener { adapter, view, position ->
            DialogCommon(
                mContext, "确定设置为默认地址？", "", DialogCommonBean().apply {
                    btnTextL = "取消"
                    btnTextR = "确定"
                }) { num ->
                when (num) {
                    1 -> {
                        val api = EditAddressApi()
                            .setId("${this@MyAddressActivity.adapter?.getItem(position)?.id}")
                            .setIs_default(1)
                        // Only a callback value of 1 sends the update. The list reloads once the
                        // view model reports code 1 to the listener set in processLogic.
                        viewModel.editAddress(api)
                    }
                }
            }.show()
            // Returning true consumes the long press, so the item click listener does not also
            // fire.
            true
        }

        // Child views must be registered before their taps reach setOnItemChildClickListener. The
        // two ids come from different R classes.
        adapter?.addChildClickViewIds(com.galnera.application.R.id.iv_edit, R.id.iv_del)
        adapter?.setOnItemChildClickListener { _, view, position ->
            val bean = adapter?.getItem(position)
            when (view.id) {
                com.galnera.application.R.id.iv_edit -> {
                    startActivity(
                        Intent(mContext, AddAddressActivity::class.java).apply {
                            putExtra("id", "${bean?.id}")
                        })
                }
                R.id.iv_del -> {
                    DialogCommon(
                        mContext, "确定删除此收货地址？", "", DialogCommonBean().apply {
                            btnTextL = "取消"
                            btnTextR = "确定"
                        }) { num ->
                        when (num) {
                            1 -> {
                                viewModel.delAddress("${bean?.id}")
                            }
                        }
                    }.show()
                }
            }
        }

        findViewById<SleTextButton>(com.galnera.application.R.id.btn_submit).doOnClick(300, true) {
            startActivity(
                Intent(mContext, AddAddressActivity::class.java)
            )
        }
    }

    override fun processLogic() {
        // Code 1 from the view model follows a successful edit or delete and triggers a reload
        // from page 1. Other codes are ignored.
        viewModel.setRequestSucceedListener { code, _ ->
            if (code == 1) {
                page = 1
                requestList()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen reloads from page 1 every time it returns to the foreground. This is also the
        // first load, and it is how changes made in AddAddressActivity show up without result
        // handling.
        page = 1
        requestList()
    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(MyAddressApi().setPage(page))
            .request(object : HttpCallback<HttpBaseData<MutableList<MyAddressApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<MyAddressApi.Bean>>?) {
                    // The list is changed inside runOnUiThread, so adapter updates happen on the
                    // main thread.
                    runOnUiThread {
                        val list: MutableList<MyAddressApi.Bean>? = result?.getData()
                        // On page 1 a result replaces the whole list. Later pages append, for
                        // example page 2's rows go below page 1's.
                        if (page == 1) {
                            if (list.isNullOrEmpty()) {
                                adapter?.setNewInstance(mutableListOf())
                                // A first page that is null or empty clears the rows and shows the
                                // empty layout instead.
                                adapter?.setEmptyView(R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(list)
                            }
                        } else {
                            if (list.isNullOrEmpty()) {
                                // nothing more to load, step back to the last loaded page
                                page -= 1
                            } else {
                                adapter?.addData(list)
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A failed load-more steps back as well, so the next pull asks for it again.
                    if (page > 1) page -= 1
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    // onEnd follows both success and failure. Finishing both the refresh and the
                    // load-more stops whichever gesture started the request.
                    srl.finishRefresh()
                    srl.finishLoadMore()
                }
            })
    }
}
