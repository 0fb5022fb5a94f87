/*
 * Shows a paged list of housing entries with pull-to-refresh and load-more, plus two header
 * filters that open dialogs anchored below ll_filters. The sort dialog sets orderBy, and the
 * specification dialog sets screen_id from specification_list, which requestSpecifications loads
 * once from processLogic. Both dialogs, the refresh gestures and onResume end the same way: they
 * set page and call requestList. requestList sends page, orderBy, screen_id and any stored
 * coordinates, then replaces the adapter data on page 1 or appends it on later pages. The state
 * these paths share is page, orderBy, screen_id and specification_list, so a filter change always
 * restarts the list from page 1.
 */
package com.galnera.application.ui.home.marketing.housing2

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.home.marketing.adapter.SpecificationsAdapter
import com.galnera.application.ui.home.marketing.adapter.SpecificationsApi
import com.galnera.application.ui.home.marketing.detail2.HouseDetail2Activity
import com.galnera.application.ui.home.marketing.housing.HousingAdapter
import com.galnera.application.ui.home.marketing.housing.HousingApi
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mmkv.MMKV
import okhttp3.Call
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource

class Housing2Fragment :
    BaseFragment() {
    companion object {
        fun newInstance(args: Bundle?) = Housing2Fragment().apply { arguments = args }
    }

    /**
     * Null until initAll creates it, which is why every use goes through ?.; requestList and the
     * item click both read it.
     */
    var adapter: HousingAdapter? = null
    /**
     * Holds the response list exactly as received. It stays null until requestSpecifications
     * succeeds, and it becomes null again if a response arrives without data or list.
     */
    var specification_list: MutableList<SpecificationsApi.Bean.ListBean>? = null

    /**
     * Records which header was tapped last: 1 for ll_filter1, 2 for ll_filter2.
     */
    private var filter = 1//1 sort order  2 house specification
    /**
     * Sent as a string by requestList and changed only by the three rows of the sort dialog.
     */
    var orderBy = 1 //1 recommend 2 distance  3 price
    /**
     * The empty string is both the starting value and the value tv_clear restores; submit in the
     * specification dialog replaces it with the chosen item's id.
     */
    var screen_id = ""

    override fun getLayoutRes(): Int {
        return R.layout.fragment_housing
    }

    override fun initAll() {
        // The adapter starts with an empty list, and the first requestList call fills it.
        adapter = HousingAdapter(ArrayList(), 2)

        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter

        // Sets the same default label that tv_clear restores, so the header reads the same before
        // any filter and after clearing one.
        requireView().findViewById<TextView>(R.id.tv_filter2).text = "房屋规格"
    }

    override fun setListener() {
        // Refresh restarts at page 1, and load-more asks for the next page. When a later page
        // comes back empty, onSucceed steps page back down.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                requestList()
            }
        })
        // Opens the detail screen with the tapped entry's id and a fixed type of 2; if getItem
        // returns null, the id extra is null.
        adapter?.setOnItemClickListener { baseAdapter, view, position ->
            val bean = adapter?.getItem(position)
            requireActivity().startActivity<HouseDetail2Activity>(
                "id" to bean?.id,
                "type" to 2,
            )
        }
        // Highlights this header and dims the other, then passes the current label so the dialog
        // can mark the matching row.
        requireView().findViewById<LinearLayout>(R.id.ll_filter1).doOnClick(300, true) {
            requireView().findViewById<TextView>(R.id.tv_filter1).textColorResource = com.galnera.hykn.R.color.color_text3
            requireView().findViewById<TextView>(R.id.tv_filter2).textColorResource = com.galnera.hykn.R.color.color_text9
            filter = 1
            showFilterDialog1(requireView().findViewById<TextView>(R.id.tv_filter1).text.toString())
        }
        // Mirror of the first header for the specification filter; the label passed here is not
        // read by showFilterDialog2.
        requireView().findViewById<LinearLayout>(R.id.ll_filter2).doOnClick(300, true) {
            requireView().findViewById<TextView>(R.id.tv_filter1).textColorResource = com.galnera.hykn.R.color.color_text9
            requireView().findViewById<TextView>(R.id.tv_filter2).textColorResource = com.galnera.hykn.R.color.color_text3
            filter = 2
            showFilterDialog2(requireView().findViewById<TextView>(R.id.tv_filter2).text.toString())
        }


    }

    override fun processLogic() {
        // Only the specification list loads here. The housing list loads from onResume, which also
        // runs on first display.
        requestSpecifications()

    }

    override fun onResume() {
        super.onResume()
        // Each resume, including the return from HouseDetail2Activity, reloads from the first page
        // and discards rows appended by load-more.
        page = 1
        requestList()
    }

    fun requestList() {
        // Coordinates come from the default MMKV store; a missing or empty value becomes null
        // below instead of an empty string.
        val lat = MMKV.defaultMMKV()?.decodeString("latitude", "")
        val lng = MMKV.defaultMMKV()?.decodeString("longitude", "")

        // The request carries the current page, orderBy and screen_id, so callers must set these
        // before calling.
        EasyHttp.post(this)
            .api(
                Housing2Api().setPage(page).setLat(
                    if (!lat.isNullOrEmpty()) lat else null
                )
                    .setLng(
                        if (!lng.isNullOrEmpty()) lng else null
                    )
                    .setOrderBy(orderBy.toString())
                    .setScreen_id(screen_id)
            )
            .request(object : HttpCallback<HttpBaseData<HousingApi.Bean?>>(this) {
                override fun onSucceed(result: HttpBaseData<HousingApi.Bean?>?) {
                    // The list update is posted to the UI thread because it touches the adapter.
                    requireActivity().runOnUiThread(object : Runnable {
                        override fun run() {
                            val list = result?.data?.list

                            // Worked cases: page 1 with an empty list clears the rows and shows
                            // layout_empty; page 3 with an empty list sets page back to 2, so the
                            // next load-more asks for 3 again; a non-empty later page is appended.
                            if (page == 1) {
                                if (list == null || list.size == 0) {

                                    adapter?.setNewInstance(ArrayList())

                                    adapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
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
                    })
                }

                // onEnd is called on success and on failure, so both indicators are closed
                // whichever gesture started the request.
                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()

                }
            })
    }

    private fun requestSpecifications() {

        // Sends whatever page holds when processLogic runs, and no code path here changes it for
        // this request.
        EasyHttp.post(this)
            .api(
                SpecificationsApi().setPage(page)
            )
            .request(object : HttpCallback<HttpBaseData<SpecificationsApi.Bean?>?>(this) {
                override fun onSucceed(result: HttpBaseData<SpecificationsApi.Bean?>?) {
                    // A null result leaves specification_list unchanged.
                    if (result == null) {
                        return
                    }
                    // A result whose data or list is null still overwrites specification_list,
                    // setting it to null.
                    val list = result.data?.list
                    specification_list = list

                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                }
            })
    }

    /**
     * The recommend argument is the current header text. It is compared with the three row labels
     * to colour and tick the selected row; any other text leaves the layout's own colours and icon
     * visibility.
     */
    private fun showFilterDialog1(recommend: String) {
        CustomDialog.show(object : OnBindView<CustomDialog?>(R.layout.dialog_filter_default) {
            private var tv_recommend: TextView? = null
            private var tv_distance: TextView? = null
            private var tv_price: TextView? = null
            private var iv_recommend: ImageView? = null
            private var iv_distance: ImageView? = null
            private var iv_price: ImageView? = null
            private var ll_recommend: LinearLayout? = null
            private var ll_distance: LinearLayout? = null
            private var ll_price: LinearLayout? = null

            override fun onBind(dialog: CustomDialog?, v: View?) {
                ll_recommend = v?.findViewById(R.id.ll_recommend)
                ll_distance = v?.findViewById(R.id.ll_distance)
                ll_price = v?.findViewById(R.id.ll_price)
                tv_recommend = v?.findViewById(R.id.tv_recommend)
                tv_distance = v?.findViewById(R.id.tv_distance)
                tv_price = v?.findViewById(com.galnera.hykn.R.id.tv_price)
                iv_recommend = v?.findViewById(R.id.iv_recommend)
                iv_distance = v?.findViewById(R.id.iv_distance)
                iv_price = v?.findViewById(R.id.iv_price)

                // The strings in these branches must match the ones the row handlers write into
                // tv_filter1, because that text is what the next call receives.
                when (recommend) {
                    "推荐排序" -> {
                        tv_recommend?.textColorResource = com.galnera.hykn.R.color.colorPrimaryDark
                        tv_distance?.textColorResource = com.galnera.hykn.R.color.color_text3
                        tv_price?.textColorResource = com.galnera.hykn.R.color.color_text3
                        iv_recommend?.visibility = View.VISIBLE
                        iv_distance?.visibility = View.GONE
                        iv_price?.visibility = View.GONE
                    }

                    "距离优先" -> {
                        tv_recommend?.textColorResource = com.galnera.hykn.R.color.color_text3
                        tv_distance?.textColorResource = com.galnera.hykn.R.color.colorPrimaryDark
                        tv_price?.textColorResource = com.galnera.hykn.R.color.color_text3
                        iv_recommend?.visibility = View.GONE
                        iv_distance?.visibility = View.VISIBLE
                        iv_price?.visibility = View.GONE
                    }

                    "价格优先" -> {
                        tv_recommend?.textColorResource = com.galnera.hykn.R.color.color_text3
                        tv_distance?.textColorResource = com.galnera.hykn.R.color.color_text3
                        tv_price?.textColorResource = com.galnera.hykn.R.color.colorPrimaryDark
                        iv_recommend?.visibility = View.GONE
                        iv_distance?.visibility = View.GONE
                        iv_price?.visibility = View.VISIBLE
                    }
                }
                // Each row sets its orderBy value (1, 2 or 3), restores the header colour, writes
                // its label, reloads from page 1 and then dismisses the dialog.
                ll_recommend?.doOnClick(300, true) {
                    orderBy = 1
                    requireView().findViewById<TextView>(R.id.tv_filter1)
                        .textColorResource = com.galnera.hykn.R.color.color_text9

                    requireView().findViewById<TextView>(R.id.tv_filter1).text = "推荐排序"
                    page = 1
                    requestList()
                    dialog?.dismiss()
                }
                ll_distance?.doOnClick(300, true) {
                    orderBy = 2
                    requireView().findViewById<TextView>(R.id.tv_filter1)
                        .textColorResource = com.galnera.hykn.R.color.color_text9

                    requireView().findViewById<TextView>(R.id.tv_filter1).text = "距离优先"
                    page = 1
                    requestList()
                    dialog?.dismiss()
                }
                ll_price?.doOnClick(300, true) {
                    orderBy = 3
                    requireView().findViewById<TextView>(R.id.tv_filter1)
                        .textColorResource = com.galnera.hykn.R.color.color_text9

                    requireView().findViewById<TextView>(R.id.tv_filter1).text = "价格优先"
                    page = 1
                    requestList()
                    dialog?.dismiss()
                }
            }
        })
            .setAlignBaseViewGravity(
                requireView().findViewById<View>(R.id.ll_filters),
                Gravity.BOTTOM
            )
            .show()
    }

    /**
     * Builds a fresh three-column grid of specification items each time it opens. Tapping an item
     * only stages the choice; submit applies it, and clear resets the filter.
     */
    private fun showFilterDialog2(label: String) {
        CustomDialog.show(object : OnBindView<CustomDialog?>(R.layout.dialog_filter_price) {
            private var recyclerView: RecyclerView? = null
            private var tv_clear: TextView? = null
            private var btn_submit: SleTextButton? = null
            private var tv_dialog_title: TextView? = null

            override fun onBind(dialog: CustomDialog?, v: View?) {
                // title and spec are local vars captured by the item-click and submit handlers. If
                // no item is tapped, submit keeps the current header text and filter.
                var title = requireView().findViewById<TextView>(R.id.tv_filter2).text.toString()
                // Starts as the current filter, so pressing submit without tapping an item resends
                // the same screen_id.
                var spec = screen_id
                val adapter = SpecificationsAdapter(ArrayList())
                recyclerView = v?.findViewById(com.galnera.hykn.R.id.recyclerView)
                tv_clear = v?.findViewById(R.id.tv_clear)
                tv_dialog_title = v?.findViewById(com.galnera.hykn.R.id.tv_dialog_title)
                btn_submit = v?.findViewById(com.galnera.hykn.R.id.btn_submit)
                tv_dialog_title?.visibility = View.GONE
                recyclerView?.layoutManager = GridLayoutManager(mContext, 3)

                // Adds 12dp of spacing, converted to pixels for this context, between cells of the
                // three-column grid.
                recyclerView?.addItemDecoration(
                    GridSpacingItemDecoration(
                        3,
                        DensityUtil.dip2px(mContext, 12f),
                        false
                    )
                )
                recyclerView?.adapter = adapter

                adapter.setOnItemClickListener { baseAdapter, view, position ->
                    val item = adapter.getItem(position)
                    // The tap only marks the choice; submit sets screen_id, relabels the header
                    // and reloads.
                    spec = item?.id ?: ""
                    title = item?.name.toString()
                    // Clearing every flag before setting the tapped one keeps exactly one item
                    // checked, and the full refresh redraws all cells.
                    adapter.data?.forEach { it?.checked = false }
                    item?.checked = true
                    adapter.notifyDataSetChanged()
                }
                // The items come from specification_list, filled by requestSpecifications. Until
                // that request succeeds, this is whatever the field holds, null included.
                adapter.setNewInstance(specification_list)

                // Restores the default label and an empty screen_id, then reloads from page 1.
                tv_clear?.doOnClick(300, true) {
                    requireView().findViewById<TextView>(R.id.tv_filter2)
                        .textColorResource = com.galnera.hykn.R.color.color_text9

                    requireView().findViewById<TextView>(R.id.tv_filter2).text = "房屋规格"
                    screen_id = ""
                    page = 1
                    requestList()
                    dialog?.dismiss()
                }


                // Worked case: after the user taps an item with id a and name b, submit sets the
                // header text to b and screen_id to a, then reloads from page 1.
                btn_submit?.doOnClick(300, true) {
                    requireView().findViewById<TextView>(R.id.tv_filter2)
                        .textColorResource = com.galnera.hykn.R.color.color_text9

                    requireView().findViewById<TextView>(R.id.tv_filter2).text = title
                    screen_id = spec
                    page = 1
                    requestList()
                    dialog?.dismiss()
                }
            }
        })
            .setAlignBaseViewGravity(
                requireView().findViewById<View>(R.id.ll_filters),
                Gravity.BOTTOM
            )
            .show()
    }
}
