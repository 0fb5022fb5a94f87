/*
 * Shows a two-column product grid with keyword search, three filter tabs, pull-to-refresh and
 * load-more paging, plus a cart-count badge. Every trigger (first load, search button, Enter key,
 * refresh, load-more, filter tap) first updates the shared fields content, page, filter and sort,
 * then calls requestList, which reads them to build the ProductsApi request. On success, page 1
 * replaces the list and later pages are appended. The cart badge is fetched by a separate request
 * each time the fragment resumes.
 */
package com.galnera.application.ui.home.shop

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.dylanc.longan.doOnClick
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.ui.home.rehabilitation.farm.products.ProductsAdapter
import com.galnera.application.ui.home.rehabilitation.farm.products.ProductsApi
import com.galnera.application.ui.home.shop.detail.ShopDetailActivity
import com.galnera.application.ui.home.shopcar.ShopCarActivity
import com.galnera.application.ui.home.shopcar.api.ShopCarNumberApi
import com.galnera.hykn.R
import com.galnera.mylibrary.base.BaseFragment
import com.galnera.mylibrary.net.model.HttpBaseData
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.utils.DensityUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_shop.*
import okhttp3.Call
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.textColorResource

class ShopFragment : BaseFragment() {

    companion object {
        fun newInstance(args: Bundle?): ShopFragment {
            val fragment = ShopFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var type = 1
    var adapter: ProductsAdapter? = null
    /**
     * An empty string means no keyword; requestList sends it as null rather than as an empty
     * value.
     */
    private var content = ""
    /**
     * Holds the active tab (1 to 3), which is sent as the order type; sort is 1 or 2 and flips
     * when the same tab is tapped again.
     */
    private var filter = 1
    private var sort = 1

    override fun getLayoutRes(): Int {
        return com.galnera.application.R.layout.fragment_shop
    }

    override fun initAll() {
        // Bundle.getInt returns 0 for a missing key, so the fallback of 1 applies only when
        // arguments itself is null.
        type = arguments?.getInt("type") ?: 1

        adapter = ProductsAdapter(mutableListOf())
        recyclerView?.layoutManager = GridLayoutManager(mContext, 2)
        recyclerView?.addItemDecoration(
            GridSpacingItemDecoration(2, DensityUtil.dip2px(mContext, 8F), false)
        )
        recyclerView?.adapter = adapter
    }

    override fun setListener() {

        tv_search.doOnClick(300, true) {
            KeyboardUtils.hideSoftInput(et_search_content)
            content = et_search_content.text.toString()
            page = 1
            requestList()
        }

        // Only a non-null Enter key-down event starts a search. Returning false leaves the event
        // to the view's default handling.
        et_search_content.setOnEditorActionListener { v, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                KeyboardUtils.hideSoftInput(et_search_content)
                content = et_search_content.text.toString()
                page = 1
                requestList()
            }
            false
        }

        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request; onSucceed steps it back if that page
                // comes back empty.
                page++
                requestList()
            }

        })

        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = this@ShopFragment.adapter?.getItem(position)
            // If the item lookup yields null, the detail screen receives a null id.
            startActivity<ShopDetailActivity>("id" to item?.id)
        }

        tv_filter1.doOnClick(100, true) {
            tv_filter1.textColorResource = R.color.colorPrimary
            tv_filter2.textColorResource = R.color.color_text9
            tv_filter3.textColorResource = R.color.color_text9
            // 再次点击同一筛选项时切换排序
            sort = if (filter == 1 && sort == 1) 2 else 1
            filter = 1
            // autoRefresh fires onRefresh, which resets page to 1 before requesting, so a filter
            // change always reloads from the start.
            srl?.autoRefresh()
        }
        tv_filter2.doOnClick(100, true) {
            tv_filter1.textColorResource = R.color.color_text9
            tv_filter2.textColorResource = R.color.colorPrimary
            tv_filter3.textColorResource = R.color.color_text9
            sort = if (filter == 2 && sort == 1) 2 else 1
            filter = 2
            srl?.autoRefresh()
        }
        tv_filter3.doOnClick(100, true) {
            tv_filter1.textColorResource = R.color.color_text9
            tv_filter2.textColorResource = R.color.color_text9
            tv_filter3.textColorResource = R.color.colorPrimary
            sort = if (filter == 3 && sort == 1) 2 else 1
            filter = 3
            srl?.autoRefresh()
        }
        iv_shop_car.doOnClick(300, true) {
            startActivity<ShopCarActivity>()
        }
    }

    override fun processLogic() {
        page = 1
        requestList()
    }

    override fun onResume() {
        super.onResume()
        requestShopCarNum()
    }

    private fun requestList() {
        EasyHttp.post(this)
            .api(
                ProductsApi()
                    .setPage(page)
                    .setContent(if (content.isEmpty()) null else content)
                    .setOrder_type(filter)
                    .setSort(sort)
                    .setIs_self(1)
            )
            .request(object : HttpCallback<HttpBaseData<MutableList<ProductsApi.Bean>>>(this) {
                override fun onSucceed(result: HttpBaseData<MutableList<ProductsApi.Bean>>?) {
                    // requireActivity throws if the fragment is no longer attached when the
                    // response arrives.
                    requireActivity().runOnUiThread {
                        val list = result?.data
                        // On page 1 an empty or null list clears the adapter and shows the empty
                        // layout, so stale results never remain after a search.
                        if (page == 1) {
                            if (list.isNullOrEmpty()) {
                                adapter?.setNewInstance(mutableListOf())
                                adapter?.setEmptyView(R.layout.layout_empty)
                            } else {
                                adapter?.setNewInstance(list)
                            }
                        } else {
                            if (!list.isNullOrEmpty()) {
                                adapter?.addData(list)
                            } else {
                                // Rolling back keeps the counter on the last page that had data,
                                // so the next load-more asks for the same page number again.
                                page--
                            }
                        }

                    }
                }

                // onEnd stops both indicators whichever one started the request, because the same
                // callback serves refresh and load-more.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    srl?.finishRefresh()
                    srl?.finishLoadMore()
                }

            })
    }

    private fun requestShopCarNum() {
        EasyHttp.post(this)
            .api(ShopCarNumberApi())
            .request(object : HttpCallback<HttpBaseData<ShopCarNumberApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<ShopCarNumberApi.Bean>?) {
                    // A null result leaves the badge as it was; a missing data object or cart_num
                    // counts as 0 and hides it.
                    if (result == null) return
                    val cartNum = result.data?.cart_num ?: 0
                    if (cartNum <= 0) {
                        tv_shop_car_number.visibility = View.GONE
                    } else {
                        tv_shop_car_number.visibility = View.VISIBLE
                        tv_shop_car_number.text = cartNum.toString()
                    }
                }

            })
    }
}
