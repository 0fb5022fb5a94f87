/*
 * Shows one product and lets the user collect it, add it to the cart or buy it. processLogic binds
 * whatever the view model publishes and requests the first load. Tapping collect, or confirming
 * add-to-cart in the dialog, calls the view model, and its success callback reloads the detail.
 * Buying instead opens OrderConfirmActivity with the product id and the quantity the dialog
 * returns.
 */
package com.galnera.application.ui.home.shop.detail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.EncodeUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.application.ui.home.item.HomeItemBean
import com.galnera.application.ui.home.shop.dialog.DialogOrderConfirm
import com.galnera.application.ui.home.shop.order.OrderConfirmActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.utils.ImageLoader
import org.jetbrains.anko.startActivity

/**
 * 商品详情: one product by the "id" extra, with its labels, collect toggle, add to cart and buy.
 */
class ShopDetailActivity : BaseActivity() {

    private val viewModel: ShopDetailViewModel by viewModels()
    private var id = ""
    /**
     * Drives the horizontal list of the product's labels, each wrapped in a HomeItemBean.
     */
    var labelAdapter: ShopLabelAdapter? = null

    override fun getLayoutRes(): Int = R.layout.activity_shop_detail

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "商品详情"
        id = intent?.getStringExtra("id") ?: ""
        labelAdapter = ShopLabelAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = labelAdapter
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        findViewById<LinearLayout>(R.id.ll_collection).doOnClick(300, true) {
            // This only sends the toggle. The heart and its label change once the success callback
            // reloads the detail.
            viewModel.collection(id)
        }
        findViewById<SleTextButton>(R.id.btn_add_car).doOnClick(300, true) {
            showOrderDialog(2)
        }
        findViewById<SleTextButton>(R.id.btn_buy).doOnClick(300, true) {
            showOrderDialog(1)
        }
    }

    override fun processLogic() {
        viewModel.data.observe(this) {
            ImageLoader.loadImage(mContext, findViewById(R.id.iv), it.image ?: "")
            findViewById<TextView>(R.id.tv_title).text = it.title
            findViewById<TextView>(R.id.tv_desc).text = it.desc
            // Same price text as the order dialog, e.g. "￥99+20积分", or "￥99" without points.
            findViewById<TextView>(R.id.tv_price).text = "￥${it.sales_price ?: ""}" +
                    if (it.score_price.isNullOrEmpty() || it.score_price == "0") "" else "+${it.score_price}积分"
            // htmlDecode renders the HTML content as styled text. A null content is replaced by an
            // empty string first.
            findViewById<TextView>(R.id.tv_content).text = EncodeUtils.htmlDecode(it.content ?: "")
            // Each label becomes a HomeItemBean loaded with the label text, an empty string and
            // two zeros. A null label list hands setNewInstance null rather than an empty list.
            labelAdapter?.setNewInstance(it.label?.map { label -> HomeItemBean().load(label, "", 0, 0) }?.toMutableList())
            // Only 1 counts as collected. Any other value shows the empty heart and the plain
            // collect label.
            if (it.is_collect == 1) {
                findViewById<ImageView>(R.id.iv_collection).setImageResource(R.mipmap.ic_heart_y)
                findViewById<TextView>(R.id.tv_collection).text = "已收藏"
            } else {
                findViewById<ImageView>(R.id.iv_collection).setImageResource(R.mipmap.ic_heart_n)
                findViewById<TextView>(R.id.tv_collection).text = "收藏"
            }
        }
        // Collecting and adding to the cart both report code 1; either way the detail is reloaded,
        // which refreshes the collect mark.
        viewModel.setRequestSucceedListener { code, _ ->
            if (code == 1) viewModel.requestData(id)
        }
        // The first load runs here, after the observer and the success listener are in place, so
        // this result and every later reload both reach the screen.
        viewModel.requestData(id)
    }

    /**
     * type 1 buys now, type 2 adds to the cart. The dialog reports the chosen quantity as text.
     */
    private fun showOrderDialog(type: Int) {
        // Returns without opening the dialog if the detail has not loaded yet, because the dialog
        // needs the product in its Bundle.
        val info = viewModel.data.value ?: return
        DialogOrderConfirm.newInstance(bundleOf("type" to type, "info" to info))
            .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                override fun result(code: Int, result: Any?) {
                    // Only code 1 acts; other codes are ignored.
                    if (code != 1) return
                    if (type == 2) {
                        viewModel.addCar(id)
                    } else {
                        // result.toString() turns the dialog's quantity into the "number" extra,
                        // for example "2".
                        startActivity<OrderConfirmActivity>("id" to id, "number" to result.toString())
                    }
                }
            }).show(supportFragmentManager, "DialogOrderConfirm")
    }
}
