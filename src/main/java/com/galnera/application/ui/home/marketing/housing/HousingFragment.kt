/*
 * Shows a paged list of housing entries with pull-to-refresh and load-more, plus two filter tabs
 * above it: one for sort order and one for price range. requestList builds each request from the
 * shared fields page, orderBy, start_price and end_price, plus coordinates read from MMKV. The two
 * dialogs only change those fields and then reload from page 1. The price ranges offered in the
 * second dialog come from a single request made in processLogic and kept in price_range_list.
 */
package com.galnera.application.ui.home.marketing.housing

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
import com.galnera.application.ui.home.marketing.adapter.PriceRangeAdapter
import com.galnera.application.ui.home.marketing.adapter.PriceRangeApi
import com.galnera.application.ui.home.marketing.detail.HouseDetailActivity
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.fragment_housing.*
import okhttp3.Call
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.startActivity

class HousingFragment : BaseFragment() {

    /**
     * Created in initAll with an empty list, and filled or appended to only by requestList; every
     * use here goes through a null-safe call.
     */
    var adapter:HousingAdapter? = null
    /**
     * Holds the price ranges returned by requestPriceRange, and stays null until that request
     * succeeds with data; showFilterDialog2 hands it straight to its adapter.
     */
    var price_range_list:MutableList<PriceRangeApi.Bean.ListBean>? = null
    private var filter=1
    /**
     * Sort code sent with each list request: 1, 2 and 3 match the three options in
     * showFilterDialog1.
     */
    var orderBy=1
    /**
     * An empty string means no bound; requestList turns empty bounds into null, and the clear
     * button in showFilterDialog2 resets them to empty.
     */
    var start_price=""
    var end_price=""

    companion object {
        /**
         * The given bundle, which may be null, becomes the fragment's arguments unchanged.
         */
        fun newInstance(bundle: Bundle?): HousingFragment {
            return HousingFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_housing
    }

    override fun initAll() {
        adapter= HousingAdapter(arrayListOf(),1)
        recyclerView?.layoutManager=LinearLayoutManager(mContext)
        recyclerView?.adapter=adapter
    }

    override fun setListener() {
        // Refresh starts over at page 1, while load-more moves page forward first; if that page
        // comes back empty, requestList moves it back.
        srl?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                ++page
                requestList()
            }
        })
        adapter?.apply {
            // Opens the detail screen with the tapped item's id under the key "id"; if getItem
            // returns null, the id passed is null.
            setOnItemClickListener { adapter, view, position ->
                val bean=getItem(position)
                requireActivity().startActivity<HouseDetailActivity>("id" to bean?.id)
            }
        }

        // Highlights this tab, greys the other, and opens the sort dialog with the current label
        // so the dialog can mark the active option.
        ll_filter1.doOnClick(300,true){
            tv_filter1.setTextColorResource(com.galnera.hykn.R.color.color_text3)
            tv_filter2.setTextColorResource(com.galnera.hykn.R.color.color_text9)
            filter=1
            showFilterDialog1(tv_filter1.text.toString())
        }
        // Same as the first tab, but opens the price dialog instead.
        ll_filter2.doOnClick(300,true){
            tv_filter1.setTextColorResource(com.galnera.hykn.R.color.color_text9)
            tv_filter2.setTextColorResource(com.galnera.hykn.R.color.color_text3)
            filter=2
            showFilterDialog2(tv_filter2.text.toString())
        }

    }

    override fun processLogic() {
        requestPriceRange()
    }

    /**
     * Each time the fragment resumes it reloads from the first page, so returning from the detail
     * screen drops any pages loaded earlier.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        requestList()
    }

    /**
     * Always reads the current filter fields at call time, so callers only need to set page and
     * the filters before calling.
     */
    fun requestList() {
        // A missing key yields "" here, which ifEmpty below turns into null, so the request has no
        // coordinates at all rather than empty ones.
        val latitude= MMKV.defaultMMKV().decodeString("latitude","")
        val longitude= MMKV.defaultMMKV().decodeString("longitude","")
        // Empty values are sent as null
        var params=HousingApi().apply {
            setPage(page)
            setLat(latitude?.ifEmpty { null })
            setLng(longitude?.ifEmpty { null })
            setStart_price(start_price.ifEmpty { null })
            setEnd_price(end_price.ifEmpty { null })
            setOrderBy(orderBy.toString())
        }
        EasyHttp.post(this).api(params).request(object : HttpCallback<HttpBaseData<HousingApi.Bean>>(this) {
            override fun onSucceed(result: HttpBaseData<HousingApi.Bean>?) {
                // Runs the list changes on the main thread, because the adapter and its views are
                // touched here.
                requireActivity().runOnUiThread {

                    val list:MutableList<HousingApi.Bean.ListBean>? = result?.data?.list
                    // A first page replaces the whole list; an empty or null first page clears the
                    // list and shows the empty layout instead.
                    if(page == 1) {
                        if(list == null || list?.size == 0) {
                            adapter?.setNewInstance(arrayListOf())
                            adapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                            return@runOnUiThread

                        }
                        adapter?.setNewInstance(list)
                    }else {
                        if(list == null || list?.size == 0) {
                            // Undoes the increment from onLoadMore, so the next load-more asks for
                            // the same page again: for example, if page 3 returns nothing, page
                            // goes back to 2 and the next pull requests 3 once more.
                            page--
                            return@runOnUiThread

                        }
                        adapter?.addData(list)
                    }


                }

            }

            // Runs whether the request succeeded or not, and ends both spinners because this
            // method serves refresh and load-more alike.
            override fun onEnd(call: Call?) {
                super.onEnd(call)
                srl?.finishRefresh()
                srl?.finishLoadMore()
            }

        })
    }

    /**
     * 获取筛选条件
     */
    private fun requestPriceRange() {
        // Asks for the range list using whatever page holds at that moment; it is called once,
        // from processLogic.
        EasyHttp.post(this).api(PriceRangeApi().setPage(page)).request(object : HttpCallback<HttpBaseData<PriceRangeApi.Bean>>(this) {
            override fun onSucceed(result: HttpBaseData<PriceRangeApi.Bean>?) {
                // On a null result the earlier list, if any, is kept.
                if (result == null) return
                val data = result.data
                price_range_list=data?.list
            }
            override fun onEnd(call: Call?) {
                super.onEnd(call)
            }
        })
    }


    /**
     * filter1
     */
    private fun showFilterDialog1(s:String) {
        // Sort dialog, shown below ll_filters; the text s decides which of the three options
        // starts highlighted.
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_filter_default) {
            private var iv_distance: ImageView?=null
            private var iv_price: ImageView?=null
            private var iv_recommend: ImageView?=null
            private var ll_distance: LinearLayout?=null
            private var ll_price: LinearLayout?=null
            private var ll_recommend: LinearLayout?=null
            private var tv_distance: TextView?=null
            private var tv_price: TextView?=null
            private var tv_recommend: TextView?=null

            override fun onBind(dialog: CustomDialog?, v: View?) {
                this.ll_recommend = v?.findViewById(R.id.ll_recommend)
                this.ll_distance = v?.findViewById(R.id.ll_distance)
                this.ll_price = v?.findViewById(R.id.ll_price)

                this.tv_recommend = v?.findViewById(R.id.tv_recommend)
                this.tv_distance = v?.findViewById(R.id.tv_distance)
                this.tv_price = v?.findViewById(R.id.tv_price)

                this.iv_recommend = v?.findViewById(R.id.iv_recommend)
                this.iv_distance = v?.findViewById(R.id.iv_distance)
                this.iv_price = v?.findViewById(R.id.iv_price)

                // Matches the tab label against the three option labels; any other text leaves
                // every option in the layout's default state.
                when(s) {
                    "推荐排序" -> {
                        tv_recommend?.setTextColorResource(com.galnera.hykn.R.color.colorPrimaryDark)
                        tv_distance?.setTextColorResource(com.galnera.hykn.R.color.color_text3)
                        tv_price?.setTextColorResource(com.galnera.hykn.R.color.color_text3)
                        iv_recommend?.visibility= View.VISIBLE
                        iv_distance?.visibility= View.GONE
                        iv_price?.visibility= View.GONE
                    }
                    "距离优先" -> {
                        tv_recommend?.setTextColorResource(com.galnera.hykn.R.color.color_text3)
                        tv_distance?.setTextColorResource(com.galnera.hykn.R.color.colorPrimaryDark)
                        tv_price?.setTextColorResource(com.galnera.hykn.R.color.color_text3)
                        iv_recommend?.visibility= View.GONE
                        iv_distance?.visibility= View.VISIBLE
                        iv_price?.visibility= View.GONE
                    }
                    "价格优先" -> {
                        tv_recommend?.setTextColorResource(com.galnera.hykn.R.color.color_text3)
                        tv_distance?.setTextColorResource(com.galnera.hykn.R.color.color_text3)
                        tv_price?.setTextColorResource(com.galnera.hykn.R.color.colorPrimaryDark)
                        iv_recommend?.visibility= View.GONE
                        iv_distance?.visibility= View.GONE
                        iv_price?.visibility= View.VISIBLE
                    }
                }

                // Each option stores its orderBy code, puts its label on the tab, and closes the
                // dialog. It reloads through srl.autoRefresh, which reaches onRefresh and so
                // resets page to 1.
                ll_recommend?.doOnClick(300,true){
                    orderBy=1
                    tv_filter1.setTextColorResource(com.galnera.hykn.R.color.color_text9)
                    tv_filter1.text="推荐排序"
                    srl.autoRefresh()
                    dialog?.dismiss()
                }

                ll_distance?.doOnClick(300,true){
                    orderBy=2
                    tv_filter1.setTextColorResource(com.galnera.hykn.R.color.color_text9)
                    tv_filter1.text="距离优先"
                    srl.autoRefresh()
                    dialog?.dismiss()
                }

                ll_price?.doOnClick(300,true){
                    orderBy=3
                    tv_filter1.setTextColorResource(com.galnera.hykn.R.color.color_text9)
                    tv_filter1.text="价格优先"
                    srl.autoRefresh()
                    dialog?.dismiss()
                }

            }
        })
            .setAlignBaseViewGravity(ll_filters, Gravity.BOTTOM)
            .show()
    }
    /**
     * filter2
     */
    private fun showFilterDialog2(s:String) {
        // Price dialog, shown below ll_filters and filled with price_range_list.
        CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.dialog_filter_price) {
            private var btn_submit: SleTextButton?=null
            private var recyclerView: RecyclerView?=null
            private var tv_clear: TextView?=null
            private var tv_dialog_title: TextView?=null
            override fun onBind(dialog: CustomDialog?, v: View?) {
                // Local copies of the label and bounds, so tapping a range only stages a choice;
                // the fields change only when submit is pressed, and closing the dialog any other
                // way keeps the old filter.
                var filter=tv_filter2.text.toString()
                var start=start_price
                var end=end_price
                val adapter= PriceRangeAdapter(arrayListOf())
                this.recyclerView = v?.findViewById(R.id.recyclerView)
                this.tv_clear = v?.findViewById(R.id.tv_clear)
                this.tv_dialog_title = v?.findViewById(R.id.tv_dialog_title)
                this.btn_submit = v?.findViewById(R.id.btn_submit)
                // Three columns with 12 dp spacing, converted to pixels for the decoration.
                recyclerView?.layoutManager= GridLayoutManager(mContext,3)
                recyclerView?.addItemDecoration(GridSpacingItemDecoration(3,
                    DensityUtil.dip2px(mContext, 12f),false))
                recyclerView?.adapter = adapter
                // A tap only marks the price bounds; the submit button sets them, relabels the tab
                // and reloads.
                adapter.setOnItemClickListener { _, _, position ->
                    val item=adapter.getItem(position)
                    start=item?.start_price?:""
                    end=item?.end_price?:""
                    // Builds the tab label from the bounds as whole numbers: start_price "100" and
                    // end_price "300" give the label "100-300".
                    val first=item?.start_price?.toInt()
                    val second=item?.end_price?.toInt()
                    filter="${first}-${second}"
                    // Clears every checked flag before setting the tapped one, so only one range
                    // appears selected, then redraws the whole grid.
                    adapter.data.forEach {
                        it?.checked=false
                    }
                    item?.checked=true
                    adapter.notifyDataSetChanged()
                }
                // Uses the ranges from requestPriceRange; until that request succeeds,
                // price_range_list is still null.
                adapter.setNewInstance(price_range_list)

                // Removes both bounds and restores the default tab label. It reloads page 1 by
                // calling requestList directly rather than through autoRefresh.
                tv_clear?.doOnClick(300,true){
                    tv_filter2.setTextColorResource(com.galnera.hykn.R.color.color_text9)
                    tv_filter2.text="价格范围"
                    start_price=""
                    end_price=""
                    page = 1
                    requestList()
                    dialog?.dismiss()
                }

                // Copies the staged label and bounds into the tab and fields, then reloads from
                // page 1.
                btn_submit?.doOnClick(300,true){
                    tv_filter2.setTextColorResource(com.galnera.hykn.R.color.color_text9)
                    tv_filter2.text=filter
                    start_price=start
                    end_price=end
                    page = 1
                    requestList()
                    dialog?.dismiss()
                }

            }
        })
            .setAlignBaseViewGravity(ll_filters, Gravity.BOTTOM)
            .show()
    }


}
