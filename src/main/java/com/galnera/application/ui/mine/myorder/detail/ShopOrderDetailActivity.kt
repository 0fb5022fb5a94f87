/*
 * Displays a single shop order and lets the user pay for it, cancel it, confirm receipt or see the
 * after-sales state, depending on the order's status code. The order id comes from the intent's
 * "id" extra, and the view model loads the order into its `data` value. The view model then
 * reports each request result through one listener. The observer re-renders every field and button
 * from `data` each time it emits, so an action only needs to trigger a reload for the screen to
 * update. Payments go from `DialogOrderPay` to `viewModel.requestOrder`, and its result then
 * starts the WeChat or Alipay SDK flow.
 */
package com.galnera.application.ui.mine.myorder.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.GsonUtils
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.application.ui.home.shop.dialog.DialogOrderList
import com.galnera.application.ui.home.shop.order.api.OrderCreateApi
import com.galnera.application.ui.mine.myorder.dialog.DialogOrderPay
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.pay.PaymentUtil
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.dialogs.PopTip
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_shop_order_detail.*

class ShopOrderDetailActivity : BaseActivity() {

    // Holds the loaded order in `data`; every click handler reads its current value, so a click
    // before the first load finds null and matches no branch.
    private val viewModel: ShopOrderDetailViewModel by viewModels()
    // Set once from the intent and reused for every reload, cancel and receipt request; it stays
    // empty when the extra is absent.
    var orderId = ""
    override fun initAll() {
        topbar_line.visibility = View.GONE
        orderId = intent?.getStringExtra("id") ?: ""
        viewModel.requestData(orderId)
    }

    override fun setListener() {
        findViewById<ImageView>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        // The top pay button always opens the pay dialog with type 1, just as the bottom button
        // does while the status is "1".
        btn_pay_top.doOnClick(300, true) {
            showPayDialog(1)
        }
        tv_copy.doOnClick(300, true) {
            // Copies whatever the order-number view shows, which is `out_trade_no` from the last
            // render.
            ClipboardUtils.copyText(tv_order_number.text.toString())
            PopTip.show("已复制").iconSuccess()
        }
        btn_cancel.doOnClick(300, true) {

            // The codes checked here match the labels the observer gives this button: cancel for
            // "1", after-sales for "4" and cancel application for "5".
            when (viewModel.data.value?.order_status) {
                "1" -> {//待付款，取消订单
                    val bean = DialogCommonBean()
                    bean.btnTextL = "取消"
                    bean.btnTextR = "确定"
                    DialogCommon(mContext, "确定要取消订单吗？", "", bean) {
                        // The cancel request is sent only when the dialog answers 1.
                        if (it == 1) {
                            viewModel.requestOrderCancel(orderId)
                        }
                    }.show()
                }
                "4" -> {//申请售后，联系客服
                    PopTip.show("请联系客服处理")
                }
                "5" -> { //取消售后申请，暂无操作
                }

            }

        }
        btn_pay.doOnClick(300, true) {
            // This button both pays (status "1") and confirms receipt (status "3"), in step with
            // the label set in the observer.
            when (viewModel.data.value?.order_status) {
                "1" -> {
                    showPayDialog(1)
                }
                "3" -> {
                    viewModel.requestOrderReceived(orderId)
                }
            }

        }
    }

    override fun processLogic() {
        // 1: paid from the wallet; 2: WeChat pay info, or a cancel or receipt done; 3: the Alipay
        // order string.
        viewModel.setRequestSucceedListener { code, body ->
            when (code) {
                // A wallet payment needs no client SDK step, so the order is simply reloaded to
                // show its new status.
                1 -> viewModel.requestData(orderId)
                // For code 2 a `WxPayInfo` body starts WeChat pay, with an API built from that
                // body's appid. Any other body means a cancel or receipt succeeded, so the order
                // is reloaded.
                2 -> if (body is WxPayInfo) PaymentUtil.payWxPayment(WXAPIFactory.createWXAPI(mContext, body.appid), body) else viewModel.requestData(orderId)
                // The Alipay flow receives the body's string form; the order is not reloaded on
                // this path.
                3 -> PaymentUtil.payAlipay(mContext, body.toString())
            }
        }
        // Each emission rebuilds the whole screen, so a reload after an action re-derives every
        // label and button.
        viewModel.data.observe(this, {
            tv_order_status.text = it.order_status_text
            tv_name_mobile.text = "${it?.delivery?.username} ${it?.delivery?.mobile}"
            tv_address.text = it?.delivery?.address
            tv_order_price.text = "￥${it?.order_price}"
            tv_order_price2.text = "￥${it?.order_price}"
            tv_coupon.text = "-￥${it?.discount_price}"
            tv_order_number.text = it?.out_trade_no

            // An unlisted `pay_type` leaves the pay-type text as it was before.
            when (it?.pay_type) {
                "1" -> { tv_pay_type.text = "余额支付" }
                "2" -> { tv_pay_type.text = "微信支付" }
                "3" -> { tv_pay_type.text = "支付宝支付" }
            }

            tv_order_time.text = it?.createtime
            // A new adapter and layout manager are attached on every emission, so the list always
            // shows only the latest `item_list`.
            val adapter = ShopOrderDetailChildAdapter(mutableListOf())
            recyclerView?.layoutManager = LinearLayoutManager(mContext)
            recyclerView?.adapter = adapter
            adapter.setNewInstance(it?.item_list)

            adapter.setOnItemClickListener { baseAdapter, view, position ->
                val item = adapter.getItem(position)
            }

            // Every listed status sets all four controls' visibility, so a status change never
            // keeps buttons from the previous state.
            when (it?.order_status) {
                "0" -> {//已取消
                    tv_pay_price.text = "订单已取消"
                    btn_pay_top.visibility = View.GONE
                    cl_shou_hou.visibility = View.GONE
                    btn_cancel.visibility = View.GONE
                    btn_pay.visibility = View.GONE
                }
                "1" -> {//待付款
                    tv_pay_price.text = "需付款：￥" + it?.total_price
                    btn_pay_top.visibility = View.VISIBLE
                    cl_shou_hou.visibility = View.GONE
                    btn_cancel.visibility = View.VISIBLE
                    btn_pay.visibility = View.VISIBLE
                }
                "2" -> {
                    tv_pay_price.text = "商品准备中，请耐心等待"
                    btn_pay_top.visibility = View.GONE
                    cl_shou_hou.visibility = View.GONE
                    btn_cancel.visibility = View.GONE
                    btn_pay.visibility = View.GONE
                }
                "3" -> {
                    tv_pay_price.text = "商品在来的路上，请耐心等待~"
                    btn_pay_top.visibility = View.GONE
                    cl_shou_hou.visibility = View.GONE

                    btn_cancel.visibility = View.GONE
                    btn_pay.visibility = View.VISIBLE
                    // This label stays on the button after it is changed; no branch restores it.
                    btn_pay.text = "确认收货"
                }
                "4" -> {
                    tv_pay_price.text = "十分感谢您的支持，欢迎再来~"
                    btn_pay_top.visibility = View.GONE
                    cl_shou_hou.visibility = View.GONE

                    btn_cancel.visibility = View.VISIBLE
                    btn_pay.visibility = View.GONE
                    btn_cancel.text = "申请售后"
                }
                "5" -> {
                    tv_pay_price.text = "已收到您的售后，请等待处理"
                    btn_pay_top.visibility = View.GONE
                    cl_shou_hou.visibility = View.GONE
                    tv_reason.text = it?.refund_list?.reason_type.toString()

                    btn_cancel.visibility = View.VISIBLE
                    btn_pay.visibility = View.GONE
                    btn_cancel.text = "取消申请"
                }
                else -> {
                    btn_pay_top.visibility = View.GONE
                    cl_shou_hou.visibility = View.GONE
                    btn_cancel.visibility = View.GONE
                    btn_pay.visibility = View.GONE
                }
            }
        })
    }


    private fun showPayDialog(type: Int) {
        DialogOrderPay.newInstance(Bundle().apply {
            putInt("type", type)
            // The amount the dialog shows is `total_price`, not `order_price`.
            putString("money", viewModel.data.value?.total_price)
        }).setRequestResultListener { status, params ->
            // The dialog answers the chosen pay type (1 wallet, 2 WeChat, 3 Alipay) or 0 when closed.
            when (status) {
                in 1..3 -> {
                    val bean = viewModel.data.value
                    val api = OrderCreateApi()
                    // The chosen pay type becomes `pay_type` and the order id comes from the
                    // loaded order. For example, choosing 3 sends pay_type "3".
                    api.setOrder_id(bean?.id.toString()).setPay_type(status.toString())

                    // The status passed here is the pay type, which matches the listener codes: 1
                    // wallet, 2 WeChat and 3 Alipay.
                    viewModel.requestOrder(status, api)

                }
            }

        }?.let {
            // The dialog is shown only when the listener setter returns a non-null instance.
            it.show(supportFragmentManager, "DialogOrderPay")
        }
    }


    private fun showOrderListDialog() {
        // Returns early on a missing or empty item list, so the dialog never receives an empty
        // list.
        if (viewModel.data.value?.item_list.isNullOrEmpty()) return
        DialogOrderList.newInstance(Bundle().apply {
            // The items are passed to the dialog as a JSON string under "list_string".
            putString("list_string", GsonUtils.toJson(viewModel.data.value?.item_list))
        }).setRequestResultListener { status, params ->
        }?.let {
            it.show(supportFragmentManager, "DialogOrderList")
        }
    }



    override fun getLayoutRes(): Int = R.layout.activity_shop_order_detail
}
