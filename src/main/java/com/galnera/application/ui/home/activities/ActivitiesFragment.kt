/*
 * Shows one activity type's entries in a RecyclerView with pull-to-refresh and load-more. The type
 * comes from the "activity_type" argument. Resume and refresh reset page to 1, and load-more
 * increments it. requestList then posts ActivitiesApi with the page and the type. A first-page
 * reply replaces the rows, showing an empty view when there is no data. A later page appends its
 * rows, and an empty later page rolls page back. Tapping a row, or its btn_right, opens
 * ActivitiesDetailActivity with the item id.
 */
package com.galnera.application.ui.home.activities

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.home.activities.detail.ActivitiesDetailActivity
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call
import org.jetbrains.anko.startActivity

class ActivitiesFragment : BaseFragment() {
    var adapter: ActivitiesAdapter? = null
    private var activity_type = ""
    override fun getLayoutRes(): Int {
        return R.layout.fragment_general0
    }

    override fun initAll() {
        // A missing argument gives "", which is still sent as the activity type.
        activity_type = arguments?.getString("activity_type") ?: ""
        adapter = ActivitiesAdapter(arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
    }

    override fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // page is shared with requestList, which reads it both when sending and when
                // handling the reply.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                requestList()
            }
        })

        adapter?.setOnItemClickListener { _, view, position ->
            val item = adapter?.getItem(position)
            requireActivity().startActivity<ActivitiesDetailActivity>("id" to item?.id.toString())
        }

        // BaseQuickAdapter only reports child clicks for registered ids, so this must precede the
        // child listener for btn_right to fire.
        adapter?.addChildClickViewIds(com.galnera.hykn.R.id.btn_right)

        adapter?.setOnItemChildClickListener { _, view, position ->
            val item = adapter?.getItem(position)
            if (view.id == com.galnera.hykn.R.id.btn_right) {
                requireActivity().startActivity<ActivitiesDetailActivity>("id" to item?.id.toString())
            }
        }
    }

    /**
     * The list reloads from page 1 on every resume, for example when coming back from the detail
     * screen.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        requestList()
    }

    private fun requestList() {
        // A reply to a page that a later reset to page 1 has overtaken is dropped.
        val requested = page
        EasyHttp.post(this)
            .api(
                ActivitiesApi().setPage(page)
                    .setActivity_type(activity_type)
            )
            .request(object :
                HttpCallback<HttpBaseData<List<ActivitiesApi.Bean>>>(this) {

                override fun onSucceed(result: HttpBaseData<List<ActivitiesApi.Bean>>?) {
                    requireActivity().runOnUiThread {
                        // For example, load-more sets page to 2, and a resume then resets it to 1;
                        // when the page-2 reply arrives, 2 != 1, so it is dropped.
                        if (requested != page) return@runOnUiThread
                        // This is let, not ?.let, so it can be null here, and both branches check
                        // for that.
                        result?.data.let {

                            if (page == 1) {
                                if (it == null || it.size == 0) {
                                    adapter?.setNewInstance(arrayListOf())
                                    adapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                                } else {
                                    // The reply's List is cast so the adapter can hold it as its
                                    // mutable backing list.
                                    adapter?.setNewInstance(it as MutableList<ActivitiesApi.Bean>)
                                }
                            } else {
                                if (it == null || it.size == 0) {
                                    // No more data: undo the page increment from load-more
                                    page--
                                } else {
                                    adapter?.addData(it)
                                }
                            }
                        }
                    }
                }

                // onEnd runs when the request finishes, so both indicators stop whichever gesture
                // started it.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                }

            })
    }

    override fun processLogic() {}

    companion object {
        /**
         * The caller's bundle must hold "activity_type" as a String, or initAll falls back to "".
         */
        fun newInstance(args: Bundle): ActivitiesFragment {
            val fragment = ActivitiesFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
