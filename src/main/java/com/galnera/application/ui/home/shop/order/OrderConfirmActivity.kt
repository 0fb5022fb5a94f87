/*
 * Shows an order confirmation page for one product or a cart and places the order. It sends a
 * quote request built from the intent extras to the view model, and the observer on viewModel.data
 * fills in the address, coupon prompt, product list and total. The user's choices of address,
 * coupon, points and payment type are kept in fields that the pay button copies into an
 * order-create request. The view model's success listener branches on the pay type. A balance
 * payment opens the order detail and closes this page. WeChat and Alipay hand the returned data to
 * PaymentUtil and, after a delay, ask whether payment was completed.
 */
package com.galnera.application.ui.home.shop.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.dylanc.longan.startActivity
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.application.ui.home.shop.dialog.DialogOrderCoupon
import com.galnera.application.ui.home.shop.dialog.DialogOrderList
import com.galnera.application.ui.home.shop.dialog.DialogOrderScore
import com.galnera.application.ui.home.shop.order.api.OrderConfirmApi
import com.galnera.application.ui.home.shop.order.api.OrderCreateApi
import com.galnera.application.ui.mine.address.MyAddressActivity
import com.galnera.application.ui.mine.address.MyAddressApi
import com.galnera.application.ui.mine.coupon.CouponApi
import com.galnera.application.ui.mine.myorder.detail.ShopOrderDetailActivity
import com.galnera.application.ui.mine.wallet.MyWalletActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.utils.pay.PaymentUtil
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.dialogs.PopTip
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivityForResult

class OrderConfirmActivity : BaseActivity() {
    private val viewModel: OrderConfirmViewModel by viewModels()
    /**
     * product_id, cart and number come from intent extras. An empty string means absent, and
     * ifEmpty turns it into null before it goes into either request.
     */
    private var product_id = ""
    private var cart = ""
    private var number = ""
    /**
     * Starts at 1, but processLogic clicks the WeChat row, so it is normally 2 before the user
     * taps anything.
     */
    private var pay_type = 1 // 支付方式  1:余额  2:微信  3：支付宝

    /**
     * Set either from the quote's default address or from the address picker's result. Unlike the
     * other ids, it is passed to the order request as it is, even when empty.
     */
    private var address_id = "" // 地址id
    private var coupon_id = "" // 优惠券id
    /**
     * Kept as the string "0" or "1" and changed only by the points dialog's result.
     */
    private var use_score = "0" // 是否使用积分抵扣  1:使用

    override fun getLayoutRes(): Int {
        return R.layout.activity_order_confirm
    }

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "确认订单"
        product_id = intent?.getStringExtra("id") ?: ""
        cart = intent?.getStringExtra("cart") ?: ""
        number = intent?.getStringExtra("number") ?: ""

        // Null is passed for each extra that is missing or empty, so one request shape serves both
        // a single product and a cart.
        val api = OrderConfirmApi().setId(product_id.ifEmpty { null }).setNum(number.ifEmpty { null })
            .setCart(cart.ifEmpty { null })
        viewModel.requestData(api)

        // 屏蔽支付宝支付
        findViewById<LinearLayout>(R.id.ll_alipay).visibility = View.GONE
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300,true){ onBackPressed() }
        findViewById<LinearLayout>(R.id.ll_sel_address).doOnClick(300,true){
            // Request code 9 is the one onActivityResult checks for the chosen address.
            startActivityForResult<MyAddressActivity>(9,
                "type" to 1
            )
        }
        findViewById<LinearLayout>(R.id.ll_coupon).doOnClick(300,true){ showCouponDialog() }
        findViewById<LinearLayout>(R.id.ll_score_off).doOnClick(300,true){ showScoreDialog() }

        // Each payment row marks its own check icon as selected and the other two as unselected,
        // then records pay_type. All three handlers must be changed together when a method is
        // added.
        findViewById<LinearLayout>(R.id.ll_money).doOnClick(300,true){
            findViewById<ImageView>(R.id.iv_money_s).setImageResource(R.mipmap.ic_check_box_y)
            findViewById<ImageView>(R.id.iv_wx_s).setImageResource(R.mipmap.ic_check_box_n)
            findViewById<ImageView>(R.id.iv_alipay_s).setImageResource(R.mipmap.ic_check_box_n)
            pay_type = 1
        }
        findViewById<LinearLayout>(R.id.ll_wx).doOnClick(300,true){
            findViewById<ImageView>(R.id.iv_money_s).setImageResource(R.mipmap.ic_check_box_n)
            findViewById<ImageView>(R.id.iv_wx_s).setImageResource(R.mipmap.ic_check_box_y)
            findViewById<ImageView>(R.id.iv_alipay_s).setImageResource(R.mipmap.ic_check_box_n)
            pay_type = 2
        }
        findViewById<LinearLayout>(R.id.ll_alipay).doOnClick(300,true){
            findViewById<ImageView>(R.id.iv_money_s).setImageResource(R.mipmap.ic_check_box_n)
            findViewById<ImageView>(R.id.iv_wx_s).setImageResource(R.mipmap.ic_check_box_n)
            findViewById<ImageView>(R.id.iv_alipay_s).setImageResource(R.mipmap.ic_check_box_y)
            pay_type = 3
        }

        findViewById<SleTextButton>(R.id.btn_pay).doOnClick(1500,true){
            if (pay_type == 1){
                // Missing quote values count as "0". Example: money "50.00" and pay_price "68.50"
                // give -18.5, so a toast is shown and the wallet opens instead of placing the
                // order. With no quote, 0 - 0 = 0 passes.
                val money = viewModel.data.value?.money ?: "0"
                val pay_price = viewModel.data.value?.pay_price ?: "0"
                if (money.toDouble()-pay_price.toDouble() < 0){
                    ToastUtils.showLong("余额不足")
                    startActivity<MyWalletActivity>()
                    return@doOnClick
                }
            }

            // The request is built from the current field values at tap time, and the remark is
            // read from the EditText then.
            val api = OrderCreateApi()
            api.setProduct_id(product_id.ifEmpty { null })
            api.setNumber(number.ifEmpty { null })
            api.setRemark(findViewById<EditText>(R.id.et_remark).text.toString())
            api.setAddress_id(address_id)
            api.setCoupon_id(coupon_id.ifEmpty { null })
            api.setPay_type(pay_type.toString())
            api.setCart(cart.ifEmpty { null })
            api.setUse_score(use_score)
            // pay_type goes along with the request and comes back as the type argument of the
            // success listener below.
            viewModel.requestOrder(pay_type,api)
        }
    }

    override fun processLogic() {
        // Runs the WeChat row's click handler, which makes WeChat the default choice. This only
        // works if setListener has already attached that handler.
        findViewById<LinearLayout>(R.id.ll_wx).performClick()

        // Runs on every new quote value and redraws the whole summary from it.
        viewModel.data.observe(this){
            // 地址
            if (it.address != null){
                findViewById<LinearLayout>(R.id.ll_sel_address_n).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_sel_address_y).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_name_mobile).text = it.address.name+" "+it.address.mobile
                findViewById<TextView>(R.id.tv_address).text = it.address.full_address
                // Storing the id here lets an order with a default address be paid without opening
                // the picker.
                address_id = it.address.id
            }else{
                findViewById<LinearLayout>(R.id.ll_sel_address_n).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_sel_address_y).visibility = View.GONE
            }

            // 优惠券
            if (it.coupon.isNullOrEmpty()){
                findViewById<TextView>(R.id.tv_coupon).text = "暂无可用优惠券"
            }else{
                findViewById<TextView>(R.id.tv_coupon).text = "选择优惠券"
            }

            // 商品列表
            val adapter = OrderConfirmChildAdapter(ArrayList())
            findViewById<RecyclerView>(R.id.recyclerView)?.run {
                layoutManager = LinearLayoutManager(mContext)
                this.adapter = adapter
            }
            adapter.setNewInstance(it.product)
            adapter.setOnItemClickListener { _, _, position ->
                showOrderListDialog()
            }

            findViewById<TextView>(R.id.tv_total_price).text = it.pay_price
            findViewById<TextView>(R.id.tv_total_price2).text = "￥"+it.pay_price
        }

        // The type of data depends on type. For 1 it is turned into a string and used as the order
        // id, for 2 it is cast to WxPayInfo, and for 3 it is used as the Alipay parameter string.
        viewModel.setRequestSucceedListener{ type,data ->
            when (type) {
                1 -> { // 余额支付
                    startActivity<ShopOrderDetailActivity>(
                        "id" to data.toString()
                    )
                    // The page is finished so Back from the order detail does not return to an
                    // order that is already paid.
                    finish()
                }
                2 -> { // 微信支付
                    wxPayment(data as WxPayInfo)
                }
                3 -> { // 支付宝支付
                    aliPayment(data.toString())
                }
            }
        }
    }

    private fun wxPayment(wxPayInfo: WxPayInfo?){
        // The WeChat API object is created with the appid carried in the payment info, not a fixed
        // one.
        val api = WXAPIFactory.createWXAPI(mContext, wxPayInfo?.appid)
        PaymentUtil.payWxPayment(api,wxPayInfo)
        startToPay()
    }

    private fun aliPayment(params: String){
        PaymentUtil.payAlipay(mContext,params)
        startToPay()
    }

    // 开始支付
    private fun startToPay(){
        // The prompt appears 4000 ms after the payment call, whatever the outcome, unless the page
        // is destroyed first. A callback value of 1 closes the page; any other value keeps it open.
        lifecycleScope.launch {
            delay(4000)
            val dialogCommonBean = DialogCommonBean()
            dialogCommonBean.setBtnTextL("未支付")
            dialogCommonBean.setBtnTextR("已支付")
            DialogCommon(mContext,"是否已完成支付？","",dialogCommonBean) {
                if (it == 1) finish()
            }.show()
        }
    }

    // 显示优惠券dialog
    private fun showCouponDialog(){
        val couponList = viewModel.data.value?.coupon
        // A null or empty list shows a toast and no dialog, which matches the "no coupon" label
        // the observer sets.
        if (couponList == null || couponList.isEmpty()){
            ToastUtils.showShort("暂无可用优惠券")
            return
        }
        val bundle = Bundle()
        // The list is passed as a JSON string under "list_string", the same key the product list
        // dialog uses.
        bundle.putString("list_string", GsonUtils.toJson(couponList))
        DialogOrderCoupon.newInstance(bundle).setRequestResultListener(object :BaseDialogFragment.OnRequestSucceedListener{
            override fun result(requestCode: Int, data: Any?) {
                val bean = data as CouponApi.Bean?
                findViewById<TextView>(R.id.tv_coupon).text = bean?.title ?: "选择优惠券"
                // A null result (the dialog closed) shows the prompt again and resets coupon_id to
                // "", which the order request then sends as null.
                coupon_id = bean?.coupon_id ?: ""
            }
        }).show(supportFragmentManager,"DialogOrderCoupon")
    }

    // 显示抵扣dialog
    private fun showScoreDialog(){
        val score = viewModel.data.value?.score
        // Only null, empty or exactly "0" count as no points. A value such as "0.00" would still
        // open the dialog.
        if (score == null || score.isEmpty() || score == "0"){
            PopTip.show("暂无积分")
            return
        }

        val bundle = Bundle()
        bundle.putInt("type",1)
        bundle.putString("score", score)
        DialogOrderScore.newInstance(bundle).setRequestResultListener(object :BaseDialogFragment.OnRequestSucceedListener{
            override fun result(requestCode: Int, data: Any?) {
                // Only requestCode 1 with a Boolean updates the label, with the quote's points
                // deduction, and the use_score flag sent with the order.
                if (requestCode == 1 && data != null){
                    val isSel = data as Boolean
                    use_score = if (isSel) "1" else "0"
                    if (isSel){
                        // The deduction shown is score_price from the latest quote, or "0" if it
                        // is missing.
                        findViewById<TextView>(R.id.tv_score_off).text = "-￥${viewModel.data.value?.score_price ?: "0"}"
                    }else{
                        findViewById<TextView>(R.id.tv_score_off).text = "-￥0"
                    }
                }
            }
        }).show(supportFragmentManager,"DialogOrderScore")
    }

    // 显示商品列表dialog
    private fun showOrderListDialog(){
        val list = viewModel.data.value?.product
        if (list == null || list.isEmpty()) return

        val bundle = Bundle()
        bundle.putString("list_string", GsonUtils.toJson(list))
        // The result is ignored. This dialog only displays the products.
        DialogOrderList.newInstance(bundle).setRequestResultListener(object :BaseDialogFragment.OnRequestSucceedListener{
            override fun result(requestCode: Int, data: Any?) {

            }
        }).show(supportFragmentManager,"DialogOrderList")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or any other request code, leaves the shown address and address_id
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 9 ){
            // If the extra is missing, bean is null and the empty-address row is shown again, but
            // address_id keeps its earlier value.
            val bean = data?.getSerializableExtra("address") as MyAddressApi.Bean?
            findViewById<LinearLayout>(R.id.ll_sel_address_n).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_sel_address_y).visibility = View.VISIBLE

            if (bean != null){
                findViewById<LinearLayout>(R.id.ll_sel_address_n).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_sel_address_y).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_name_mobile).text = bean.name+" "+bean.mobile
                findViewById<TextView>(R.id.tv_address).text = bean.full_address
                address_id = bean.id
            }else{
                findViewById<LinearLayout>(R.id.ll_sel_address_n).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_sel_address_y).visibility = View.GONE
            }
        }
    }
}
