/*
 * Shows a paged, pull-to-refresh list in a RecyclerView, in one of two modes chosen by the "type"
 * argument. Refresh, load more and every onResume call requestList. requestList reads the stored
 * coordinates and builds one of two request objects. It then replaces the adapter's data for page
 * 1 or appends later pages. The page counter comes from BaseFragment and is shared by all these
 * paths. In mode 1 a filter bar opens two anchored dialogs that set orderBy and sort and then
 * trigger a refresh; mode 2 hides that bar. Tapping a row opens a web page in mode 2 and a detail
 * screen otherwise.
 */
package com.galnera.application.ui.home.restaurant

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dylanc.longan.doOnClick
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallback
import com.galnera.hykn.R
import com.galnera.application.ui.home.restaurant.detail.RestaurantDetailActivity
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewActivity
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.fragment_restaurant.view.*
import okhttp3.Call
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.setTextColorResource

class RestaurantFragment : BaseFragment() {

    /**
     * Created in initAll and null before that, which is why every use goes through a safe call.
     */
    var adapter: RestaurantAdapter? = null

    /**
     * Read once in initAll; requestList, the item click handler and the filter bar's visibility
     * all branch on it.
     */
    private var type = 1 //1点餐  2生态圈

    //加载布局
    override fun getLayoutRes(): Int {
        return R.layout.fragment_restaurant
    }

    companion object {

        /**
         * The caller's bundle is attached as is; initAll later reads its "type" int.
         */
        fun newInstance(args: Bundle?): RestaurantFragment {
            val fragment = RestaurantFragment()
            fragment.arguments = args
            return fragment
        }
    }

    //view相关的代码
    override fun initAll() {
        // Falls back to 1 only when no arguments bundle was set; Bundle.getInt returns 0 for a
        // bundle that lacks the key.
        type = arguments?.getInt("type") ?: 1

        // Starts empty; requestList later fills it with setNewInstance or addData.
        adapter = RestaurantAdapter(ArrayList(), type)

        requireView().recyclerView?.layoutManager = LinearLayoutManager(mContext)
        requireView().recyclerView?.adapter = adapter

        // Mode 2 requests send neither orderBy nor sort, so the bar that edits them is hidden.
        if (type == 2) {
            requireView().ll_filters.visibility = View.GONE
        }
    }

    override fun processLogic() {

    }

    //事件监听
    override fun setListener() {
        requireView().srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes onSucceed replace the list rather than append to it.
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number moves forward before the request; onSucceed, or BaseFragment's
                // onFail, moves it back when that page comes back empty or fails, so the next load
                // more asks for the same page again.
                page++
                requestList()
            }
        })

        // The item is looked up in the adapter field at the clicked position; the listener's own
        // adapter argument is not used.
        adapter?.setOnItemClickListener { a, view, i ->

            val item = adapter?.getItem(i)

            if (type == 2) {
                // Appends the item id as a query parameter to the server base URL; a null item
                // puts the text "null" into the URL.
                WebViewActivity.loadUrl(
                    mContext,
                    ApiService().SERVER_URL + "index/index/ecologyDetail?id=" + item?.id, ""
                )
            } else {
                // The id is passed to the detail screen as the "id" intent extra, and may be null.
                AnkoInternals.internalStartActivity(
                    requireActivity(),
                    RestaurantDetailActivity::class.java,
                    arrayOf("id" to item?.id)
                )
            }
        }

        // Highlights this tab and dims the other one. It passes the tab's current label so the
        // dialog can mark the matching option.
        requireView().ll_filter1.doOnClick(300, true) {
            requireView().tv_filter1.setTextColorResource(R.color.color_text3)
            requireView().tv_filter2.setTextColorResource(R.color.color_text9)
            filter = 1

            showFilterDialog1(requireView().tv_filter1.text.toString())
        }

        // Mirror of the first tab, for the distance direction.
        requireView().ll_filter2.doOnClick(300, true) {
            requireView().tv_filter1.setTextColorResource(R.color.color_text9)
            requireView().tv_filter2.setTextColorResource(R.color.color_text3)
            filter = 2

            showFilterDialog2(requireView().tv_filter2.text.toString())
        }
    }

    /**
     * Reloads from page 1 each time the fragment resumes, so returning from a detail screen shows
     * fresh data; processLogic requests nothing, so this is where a list load first happens in the
     * shown code.
     */
    override fun onResume() {
        super.onResume()

        page = 1
        requestList()
    }

    /**
     * Sent as a string, in mode 1 only; the first dialog changes it.
     */
    var orderBy = 1//1推荐排序 2距离优先 3价格优先
    /**
     * Sent as a string, in mode 1 only; the second dialog changes it.
     */
    var sort = 1//距离 1由近到远 2由远到近

    /**
     * Reads page, type, orderBy and sort at call time, so callers must set page before calling.
     */
    private fun requestList() {
        // decodeString returns the "" default when nothing was stored; the ifEmpty calls below
        // turn that into null before it reaches the request.
        val lat = MMKV.defaultMMKV().decodeString("latitude", "")
        val lng = MMKV.defaultMMKV().decodeString("longitude", "")

        //空的经纬度按未定位处理
        var api: IRequestApi
        if (type == 1) {
            api = RestaurantApi().setPage(page).setLat(lat?.ifEmpty { null }).setLng(lng?.ifEmpty { null })
                .setOrderBy(orderBy.toString()).setSort(sort.toString())
        } else {
            // Mode 2 sends only page and coordinates, and its response is parsed with the same
            // RestaurantApi.Bean type.
            api = Restaurant2Api().setPage(page).setLat(lat?.ifEmpty { null }).setLng(lng?.ifEmpty { null })
        }

        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpBaseData<RestaurantApi.Bean>>(this@RestaurantFragment) {

                // Runs after success or failure and stops both the refresh and load-more
                // indicators, whichever of them started this request.
                override fun onEnd(call: Call) {
                    super.onEnd(call)

                    requireView().srl?.finishRefresh()
                    requireView().srl?.finishLoadMore()
                }

                override fun onSucceed(result: HttpBaseData<RestaurantApi.Bean>) {
                    // Keeps all adapter changes on the main thread.
                    requireActivity().runOnUiThread {
                        val list = result?.data?.list

                        // Example: a refresh that returns 0 items clears the list and shows the
                        // empty layout. A load of page 3 that returns 0 items drops page back to 2
                        // and leaves the rows already shown as they are.
                        if (page == 1) {
                            if (list == null || list.size == 0) {
                                adapter?.setNewInstance(ArrayList())
                                adapter?.setEmptyView(R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(list)
                            }
                        } else {
                            if (list == null || list.size == 0) {
                                page--
                            } else {
                                adapter?.addData(list)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Highlights the option whose label equals selected; a label that matches none of the three
     * leaves the layout's default styling. The dialog is aligned below the filter bar.
     */
    private fun showFilterDialog1(selected: String) {
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_filter_default) {
            private var ll_recommend: LinearLayout? = null
            private var ll_distance: LinearLayout? = null
            private var ll_price: LinearLayout? = null

            private var tv_recommend: TextView? = null
            private var tv_distance: TextView? = null
            private var tv_price: TextView? = null

            private var iv_recommend: ImageView? = null
            private var iv_distance: ImageView? = null
            private var iv_price: ImageView? = null

            override fun onBind(dialog: CustomDialog, v: View) {
                ll_recommend = v.findViewById(R.id.ll_recommend)
                ll_distance = v.findViewById(R.id.ll_distance)
                ll_price = v.findViewById(R.id.ll_price)

                tv_recommend = v.findViewById(R.id.tv_recommend)
                tv_distance = v.findViewById(R.id.tv_distance)
                tv_price = v.findViewById(R.id.tv_price)

                iv_recommend = v.findViewById(R.id.iv_recommend)
                iv_distance = v.findViewById(R.id.iv_distance)
                iv_price = v.findViewById(R.id.iv_price)

                when (selected) {
                    "推荐排序" -> {
                        tv_recommend?.setTextColorResource(R.color.colorPrimaryDark)
                        tv_distance?.setTextColorResource(R.color.color_text3)
                        tv_price?.setTextColorResource(R.color.color_text3)

                        iv_recommend?.visibility = View.VISIBLE
                        iv_distance?.visibility = View.GONE
                        iv_price?.visibility = View.GONE
                    }
                    "距离优先" -> {
                        tv_recommend?.setTextColorResource(R.color.color_text3)
                        tv_distance?.setTextColorResource(R.color.colorPrimaryDark)
                        tv_price?.setTextColorResource(R.color.color_text3)

                        iv_recommend?.visibility = View.GONE
                        iv_distance?.visibility = View.VISIBLE
                        iv_price?.visibility = View.GONE
                    }
                    "价格优先" -> {
                        tv_recommend?.setTextColorResource(R.color.color_text3)
                        tv_distance?.setTextColorResource(R.color.color_text3)
                        tv_price?.setTextColorResource(R.color.colorPrimaryDark)

                        iv_recommend?.visibility = View.GONE
                        iv_distance?.visibility = View.GONE
                        iv_price?.visibility = View.VISIBLE
                    }
                }

                // Each choice sets orderBy and reloads the list from page 1.
                ll_recommend?.doOnClick(300, true) {
                    // Dims the tab again once a choice is made and writes the choice as the tab's
                    // label. That label is what the next opening of the dialog receives as
                    // selected.
                    requireView().tv_filter1.setTextColorResource(R.color.color_text9)
                    requireView().tv_filter1.text = "推荐排序"
                    orderBy = 1
                    // autoRefresh runs onRefresh, which resets page to 1 and calls requestList
                    // with the new orderBy.
                    requireView().srl.autoRefresh()

                    dialog?.dismiss()
                }

                ll_distance?.doOnClick(300, true) {
                    requireView().tv_filter1.setTextColorResource(R.color.color_text9)
                    requireView().tv_filter1.text = "距离优先"
                    orderBy = 2
                    requireView().srl.autoRefresh()

                    dialog?.dismiss()
                }

                ll_price?.doOnClick(300, true) {
                    requireView().tv_filter1.setTextColorResource(R.color.color_text9)
                    requireView().tv_filter1.text = "价格优先"
                    orderBy = 3
                    requireView().srl.autoRefresh()

                    dialog?.dismiss()
                }
            }
        }).setAlignBaseViewGravity(requireView().ll_filters, Gravity.BOTTOM).show()
    }

    //当前选中的筛选栏 1排序 2距离
    private var filter = 1

    /**
     * Follows the same pattern as showFilterDialog1, for the two distance directions, and writes
     * sort instead of orderBy.
     */
    private fun showFilterDialog2(selected: String) {
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_filter_distance) {

            private var tv_distance0: TextView? = null
            private var tv_distance: TextView? = null

            private var iv_distance0: ImageView? = null
            private var iv_distance: ImageView? = null

            override fun onBind(dialog: CustomDialog, v: View) {
                tv_distance0 = v.findViewById(R.id.tv_distance0)
                tv_distance = v.findViewById(R.id.tv_distance)

                iv_distance0 = v.findViewById(R.id.iv_distance0)
                iv_distance = v.findViewById(R.id.iv_distance)

                when (selected) {
                    "由近到远" -> {
                        tv_distance0?.setTextColorResource(R.color.colorPrimaryDark)
                        tv_distance?.setTextColorResource(R.color.color_text3)

                        iv_distance0?.visibility = View.VISIBLE
                        iv_distance?.visibility = View.GONE
                    }
                    "由远到近" -> {
                        tv_distance0?.setTextColorResource(R.color.color_text3)
                        tv_distance?.setTextColorResource(R.color.colorPrimaryDark)

                        iv_distance0?.visibility = View.GONE
                        iv_distance?.visibility = View.VISIBLE
                    }
                }

                // Sets sort to 1, relabels the second tab and refreshes from page 1; the option
                // below does the same with 2.
                tv_distance0?.doOnClick(300, true) {
                    requireView().tv_filter2.setTextColorResource(R.color.color_text9)
                    requireView().tv_filter2.text = "由近到远"
                    sort = 1
                    requireView().srl.autoRefresh()

                    dialog?.dismiss()
                }

                tv_distance?.doOnClick(300, true) {
                    requireView().tv_filter2.setTextColorResource(R.color.color_text9)
                    requireView().tv_filter2.text = "由远到近"
                    sort = 2
                    requireView().srl.autoRefresh()

                    dialog?.dismiss()
                }
            }
        }).setAlignBaseViewGravity(requireView().ll_filters, Gravity.BOTTOM).show()
    }
}
