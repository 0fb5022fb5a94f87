/*
 * Runs the shopping cart screen: it loads the cart from ShopCarListApi on every resume and
 * pull-to-refresh, shows the rows in ShopCarAdapter, and sends selection, quantity and delete
 * changes through ShopCarViewModel. The row, select-all and quantity handlers change local state
 * and then call the view model. When the view model reports success, processLogic reloads from
 * page 1, so the server's reply sets the choose flags, totals and select-all box. The top-bar
 * right button switches the bottom bar between a checkout mode and a manage mode. The listeners
 * use adapter and tv_right through safe calls, so initAll must set them first or the listeners are
 * never attached.
 */
package com.galnera.application.ui.home.shopcar

import android.annotation.SuppressLint
import android.text.InputType
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.R
import com.galnera.application.ui.home.shop.detail.ShopDetailActivity
import com.galnera.application.ui.home.shop.order.OrderConfirmActivity
import com.galnera.application.ui.home.shopcar.api.ShopCarListApi
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.model.HttpBaseData
import com.galnera.mylibrary.utils.MyUtils
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.util.InputInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call
import org.jetbrains.anko.startActivity

/**
 *@description: 购物车页面
 */
class ShopCarActivity : BaseActivity() {
    /**
     * Does the cart changes; processLogic reacts to its success request codes.
     */
    private val viewModel by viewModels<ShopCarViewModel>()
    //类型
    private var type = 0
    /**
     * Created empty in initAll; each page-1 load replaces its whole list.
     */
    var adapter: ShopCarAdapter? = null
    /**
     * Top-bar "管理" button that switches modes; processLogic also clicks it in code after request
     * code 2.
     */
    private var tv_right: TextView? = null
    /**
     * Set from the server's is_all after each load and flipped on each select-all tap, so the next
     * tap sends the opposite request.
     */
    var selectedAll = false
    override fun getLayoutRes(): Int {
        return R.layout.activity_shop_car
    }

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "购物车"
        tv_right = findViewById(com.galnera.hykn.R.id.tv_right)
        tv_right?.text = "管理"
        tv_right?.visibility = View.VISIBLE
        // Falls back to 0 when the extra or the intent is missing.
        type = intent?.getIntExtra("type", 0) ?: 0
        adapter = ShopCarAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // With load-more off, the layout only fires onRefresh, so the list normally holds page 1
        // only.
        findViewById<SmartRefreshLayout>(R.id.srl)?.setEnableLoadMore(false)
    }

    @SuppressLint("SetTextI18n")
    override fun setListener() {
        findViewById<ImageView>(com.galnera.hykn.R.id.iv_left).doOnClick { onBackPressed() }
        tv_right?.doOnClick {
            // The current mode is read from btn_pay's visibility rather than from a separate flag.
            if (findViewById<SleTextButton>(R.id.btn_pay).visibility == View.VISIBLE) {
                findViewById<SleTextButton>(R.id.btn_pay).visibility = View.GONE
                findViewById<SleTextButton>(R.id.btn_del).visibility = View.VISIBLE
                // INVISIBLE keeps the space of the total labels while they are hidden.
                findViewById<TextView>(R.id.tv_total_price).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_total).visibility = View.INVISIBLE
            } else {
                findViewById<SleTextButton>(R.id.btn_pay).visibility = View.VISIBLE
                findViewById<SleTextButton>(R.id.btn_del).visibility = View.GONE
                findViewById<TextView>(R.id.tv_total_price).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_total).visibility = View.VISIBLE
            }
        }
        findViewById<SmartRefreshLayout>(R.id.srl)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // If the next page comes back empty, requestList takes page back down by one.
                    page += 1
                    requestList()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 1
                    requestList()
                }
            })

        //购物车商品点击
        adapter?.setOnItemClickListener { _, _, position ->
            val bean = adapter?.getItem(position)
            // Passes product_id as "id", which is null if the row is missing.
            startActivity<ShopDetailActivity>("id" to bean?.product_id)
        }
        // These child ids must be registered, or the child click listener below does not get their
        // clicks.
        adapter?.addChildClickViewIds(
            R.id.iv_selected,
            R.id.iv_minus,
            R.id.tv_shop_number,
            R.id.iv_add
        )
        adapter?.setOnItemChildClickListener { _, view, position ->
            val item = adapter?.getItem(position)
            when (view.id) {
                //选中/取消选中单个商品
                R.id.iv_selected -> {
                    // A choose value of "1" means selected. As used here, changeSelected takes ids
                    // to select first and ids to unselect second, so one argument is always empty.
                    if (StringUtils.equals(item?.choose ?: "0", "1")) {
                        viewModel.changeSelected("", item?.cart_id ?: "")
                    } else {
                        viewModel.changeSelected(item?.cart_id ?: "", "")
                    }
                }
                //修改商品数量
                R.id.iv_minus -> {
                    // Floor is 1. For example, "3" becomes "2" and is sent, while "1" stays "1"
                    // and sends nothing. An empty string becomes "1" and is sent because it
                    // differs from "".
                    val num = item?.number ?: "1"
                    if (num.isNotEmpty()) {
                        if (num.toInt() <= 1) {
                            // The row's number is changed locally before the request; the reload
                            // after success replaces it.
                            item?.number = "1"
                        } else {
                            item?.number = (num.toInt() - 1).toString()
                        }
                    } else {
                        item?.number = "1"
                    }
                    if (!StringUtils.equals(num, item?.number)) {
                        viewModel.changeNum(item?.cart_id ?: "", item?.number ?: "1")
                    }
                }
                //修改商品数量
                R.id.iv_add -> {
                    val num = item?.number ?: "1"
                    if (num.isNotEmpty()) {
                        // Cap is 999. For example, "5" becomes "6", while "999" stays and sends
                        // nothing.
                        if (num.toInt() >= 999) {
                            item?.number = "999"
                        } else {
                            item?.number = (num.toInt() + 1).toString()
                        }
                    } else {
                        item?.number = "1"
                    }
                    if (!StringUtils.equals(num, item?.number)) {
                        viewModel.changeNum(item?.cart_id ?: "", item?.number ?: "1")
                    }
                }
                //修改商品数量
                R.id.tv_shop_number -> {
                    // Captured before the dialog opens, so the later comparison sees the old value
                    // even after item.number is overwritten.
                    val num = item?.number ?: "1"
                    InputDialog.build()
                        .setInputInfo(InputInfo().setInputType(InputType.TYPE_CLASS_NUMBER))
                        .setTitle("编辑商品数量")
                        .setInputHintText("请输入商品数量")
                        .setInputText(item?.number ?: "1")
                        .setOkButton("确定")
                        .setCancelButton("取消")
                        .setOkButton { _, _, str ->
                            // 输入为空时按 1 处理
                            // A number too long for an Int is over the cap.
                            val input = if (str.isEmpty()) 1 else str.toIntOrNull() ?: 999
                            // Examples: "0" gives 1 and is stored as "1"; "1500" gives "999"; "12"
                            // is stored as the typed text "12", so values inside the range keep
                            // the exact string entered.
                            if (input >= 999) {
                                item?.number = "999"
                            } else if (input <= 1) {
                                item?.number = "1"
                            } else {
                                item?.number = str
                            }
                            // Sends changeNum only when the clamped value differs from the one the
                            // dialog opened with.
                            if (!StringUtils.equals(num, item?.number)) {
                                viewModel.changeNum(item?.cart_id ?: "", item?.number ?: "1")
                            }
                            false
                        }
                        .setCancelButton { _, _, _ ->
                            false
                        }.show()
                }
            }
        }

        //全选
        findViewById<LinearLayout>(R.id.ll_sel_all)
            .doOnClick {
                // Collects every loaded cart_id, selected or not, and joins them with
                // MyUtils.listToString.
                val idArray = mutableListOf<String>()
                adapter?.data?.forEach {
                    idArray.add(it.cart_id)
                }
                // When everything is selected, it unselects all. The icon changes at once, and the
                // reload after success sets it again from is_all.
                if (selectedAll) {
                    findViewById<ImageView>(R.id.iv_sel_all)
                        .setImageResource(R.mipmap.ic_check_box_n)
                    viewModel.changeSelected("", MyUtils.listToString(idArray))
                } else {
                    findViewById<ImageView>(R.id.iv_sel_all)
                        .setImageResource(R.mipmap.ic_check_box_y)
                    viewModel.changeSelected(MyUtils.listToString(idArray), "")
                }
                selectedAll = !selectedAll
            }
        //结算
        findViewById<SleTextButton>(R.id.btn_pay)
            .doOnClick {
                // Only rows with choose "1" go to checkout as the "cart" extra; with none chosen,
                // an empty list is joined and passed.
                val idArray = mutableListOf<String>()
                adapter?.data
                    ?.filter { StringUtils.equals(it.choose ?: "0", "1") }
                    ?.forEach {
                        idArray.add(it.cart_id)
                    }
                startActivity<OrderConfirmActivity>("cart" to MyUtils.listToString(idArray))
            }
        //删除
        findViewById<SleTextButton>(R.id.btn_del)
            .doOnClick {
                // Deletes the chosen rows using the same choose "1" filter as checkout.
                val idArray = mutableListOf<String>()
                adapter?.data
                    ?.filter { StringUtils.equals(it.choose ?: "0", "1") }
                    ?.forEach {
                        idArray.add(it.cart_id)
                    }
                viewModel.delCar(MyUtils.listToString(idArray))
            }
    }

    override fun processLogic() {
        // Both success codes reload from page 1. Code 2 also clicks tv_right, which flips the
        // bottom bar back to the other mode.
        viewModel.setRequestSucceedListener { requestCode, _ ->
            when (requestCode) {
                1 -> {
                    page = 1
                    requestList()
                }
                2 -> {
                    page = 1
                    requestList()
                    tv_right?.performClick()
                }
            }
        }
    }

    /**
     * Reloads on every resume, so the cart is refreshed when the user comes back from the detail
     * or order screens.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        requestList()
    }


    /**
     * Posts ShopCarListApi for the current page. The reply replaces or extends the list and
     * refreshes the totals and select-all state.
     */
    private fun requestList() {
        EasyHttp.post(this)
            .api(ShopCarListApi().setPage(page))
            .request(object : HttpCallback<HttpBaseData<ShopCarListApi.Bean>>(this) {
                @SuppressLint("SetTextI18n")
                override fun onSucceed(result: HttpBaseData<ShopCarListApi.Bean>?) {
                    val bean = result?.data
                    val list = bean?.list
                    // Page 1 replaces the list; an empty or null list clears it and shows the
                    // empty layout.
                    if (page == 1) {
                        if (list != null && list.size != 0) {
                            adapter?.setNewInstance(list)
                        } else {
                            adapter?.setNewInstance(mutableListOf())
                            adapter?.setEmptyView(com.galnera.hykn.R.layout.layout_empty)
                        }
                    } else {
                        if (list != null && list.size != 0) {
                            adapter?.addData(list)
                        } else {
                            // An empty later page undoes the increment from onLoadMore, so the
                            // next load asks for the same page again.
                            page -= 1
                        }
                    }
                    // total_score_price is parsed as an Int, with null treated as "0". For
                    // example, price "120" and score "30" show "120+30积分", while a score of "0"
                    // shows "120" alone.
                    if ((bean?.total_score_price ?: "0").toInt() > 0) {
                        findViewById<TextView>(R.id.tv_total_price).text =
                            "${bean?.total_price ?: "0"}+${bean?.total_score_price}积分"
                    } else {
                        findViewById<TextView>(R.id.tv_total_price).text =
                            "${bean?.total_price ?: "0"}"
                    }
                    // Only an is_all of 1 checks the box; any other value or a null bean unchecks
                    // it.
                    if (bean?.is_all == 1) {
                        selectedAll = true
                        findViewById<ImageView>(R.id.iv_sel_all)
                            .setImageResource(R.mipmap.ic_check_box_y)
                    } else {
                        selectedAll = false
                        findViewById<ImageView>(R.id.iv_sel_all)
                            .setImageResource(R.mipmap.ic_check_box_n)
                    }
                }

                // Runs after both success and failure, so the refresh and load-more indicators
                // always stop.
                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                }
            })
    }
}
