/*
 * Shows the order confirmation screen for a health shop product and submits the order with the
 * chosen payment method. The product id comes from the intent and is loaded through
 * HealthOrderConfirmViewModel, whose data LiveData fills in the price, score deduction, coupon
 * hint and optional buyer form. The chosen coupon and payment type are kept in fields and read
 * when the pay button builds a HealthOrderCreateApi for requestOrder. The view model's succeed
 * listener then either closes the screen or starts WeChat or Alipay payment, and four seconds
 * later a dialog asks whether payment was completed.
 */
package com.galnera.application.ui.home.health.shop.order

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.godwinaddy.otpinput.textString
import com.galnera.application.R
import com.galnera.application.ui.home.shop.dialog.DialogOrderCoupon
import com.galnera.application.ui.mine.coupon.CouponApi
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.utils.pay.PaymentUtil
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HealthOrderConfirmActivity : BaseActivity() {

    private val viewModel: HealthOrderConfirmViewModel by viewModels()

    override fun getLayoutRes(): Int {
        return R.layout.activity_health_shop_order_confirm
    }

    private var id: String = ""
    /**
     * An empty value means no coupon is chosen; it is sent as null through ifEmpty when the order
     * is built.
     */
    private var user_coupon_id: String = ""
    /**
     * 1 means wallet, 2 WeChat and 3 Alipay; the succeed listener in processLogic branches on the
     * same three numbers.
     */
    private var pay_type: Int = 1

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "确认订单"

        // A missing extra leaves id as an empty string, and the data request is still made with
        // it.
        id = intent?.getStringExtra("id") ?: ""

        viewModel.requestData(id)

        // The Alipay row is hidden, so pay_type 3 cannot be picked from the screen even though its
        // click handler is still attached below.
        findViewById<LinearLayout>(R.id.ll_alipay).visibility = View.GONE
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }

        findViewById<LinearLayout>(R.id.ll_coupon_select).doOnClick(300, true) {
            showCouponDialog()
        }
        findViewById<LinearLayout>(R.id.ll_money).doOnClick(300, true) {
            findViewById<ImageView>(R.id.iv_money_s).setImageResource(R.mipmap.ic_check_box_y)
            findViewById<ImageView>(R.id.iv_wx_s).setImageResource(R.mipmap.ic_check_box_n)
            findViewById<ImageView>(R.id.iv_alipay_s).setImageResource(R.mipmap.ic_check_box_n)
            pay_type = 1
        }
        findViewById<LinearLayout>(R.id.ll_wx).doOnClick(300, true) {
            findViewById<ImageView>(R.id.iv_money_s).setImageResource(R.mipmap.ic_check_box_n)
            findViewById<ImageView>(R.id.iv_wx_s).setImageResource(R.mipmap.ic_check_box_y)
            findViewById<ImageView>(R.id.iv_alipay_s).setImageResource(R.mipmap.ic_check_box_n)
            pay_type = 2
        }
        findViewById<LinearLayout>(R.id.ll_alipay).doOnClick(300, true) {
            findViewById<ImageView>(R.id.iv_money_s).setImageResource(R.mipmap.ic_check_box_n)
            findViewById<ImageView>(R.id.iv_wx_s).setImageResource(R.mipmap.ic_check_box_n)
            findViewById<ImageView>(R.id.iv_alipay_s).setImageResource(R.mipmap.ic_check_box_y)
            pay_type = 3
        }

        findViewById<SleTextButton>(R.id.btn_pay).doOnClick(1500, true) {
            val name = findViewById<EditText>(R.id.et_name).textString()
            val id_no = findViewById<EditText>(R.id.et_sfzh).textString()
            val phone = findViewById<EditText>(R.id.et_mobile).textString()
            val remark = findViewById<EditText>(R.id.et_remark).textString()

            // Name, ID number and phone are checked only when the product turns on the buyer form;
            // otherwise empty strings are sent. If data has not loaded yet, the value is null and
            // the check is skipped.
            if (viewModel.data.value?.product?.is_open_input == 1) {
                if (name.isEmpty()) {
                    ToastUtils.showShort("请输入姓名")
                    return@doOnClick
                }
                if (id_no.isEmpty()) {
                    ToastUtils.showShort("请输入身份证号")
                    return@doOnClick
                }
                if (phone.isEmpty()) {
                    ToastUtils.showShort("请输入手机号")
                    return@doOnClick
                }
            }

            // Any pay_type other than 2 or 3 maps to "wallet".
            var pay = ""
            if (pay_type == 2) {
                pay = "wechat"
            } else if (pay_type == 3) {
                pay = "alipay"
            } else {
                pay = "wallet"
            }
            // The score amount falls back to "0" when the server gave none, matching the deduction
            // shown in the total.
            viewModel.requestOrder(
                pay_type,
                HealthOrderCreateApi()
                    .setId(id)
                    .setUser_coupon_id(user_coupon_id.ifEmpty { null })
                    .setScore_amount(viewModel.data.value?.can_use_score ?: "0")
                    .setPay_type(pay)
                    .setRemark(remark)
                    .setName(name)
                    .setMobile(phone)
                    .setId_no(id_no)
            )
        }
    }

    override fun processLogic() {
        // Makes WeChat the default by running its click handler, which sets pay_type to 2. This
        // only works if setListener has already attached that handler.
        findViewById<LinearLayout>(R.id.ll_wx).performClick()

        viewModel.data.observe(this) {
            ImageLoader.loadImage(
                mContext,
                findViewById(R.id.iv),
                it.product.image
            )
            findViewById<TextView>(R.id.tv_title).text = it.product.title
            findViewById<TextView>(R.id.tv_desc).text = it.product.desc
            findViewById<TextView>(R.id.tv_price).text = "￥${it.product.sales_price}"
            // A null coupon list also shows "选择优惠券", because null?.isEmpty() is null and not true.
            if (it.coupon?.isEmpty() == true) {
                findViewById<TextView>(R.id.tv_coupon).text = "暂无可用优惠券"
            } else {
                findViewById<TextView>(R.id.tv_coupon).text = "选择优惠券"
            }

            findViewById<TextView>(R.id.tv_score_off).text = "-￥${it.can_use_score_money ?: "0"}"

            // Both totals show the sales price less the score deduction, which the order always
            // applies. A chosen coupon is not subtracted here.
            val total = "%.2f".format((it.product.sales_price?.toDoubleOrNull() ?: 0.0) - (it.can_use_score_money?.toDoubleOrNull() ?: 0.0))
            // For a sales_price of "99.00" and a can_use_score_money of "10.5", both views show
            // 88.50. A value that fails to parse counts as 0.0.
            findViewById<TextView>(R.id.tv_total_price).text = total
            findViewById<TextView>(R.id.tv_total_price2).text = "￥${total}"

            if (it.product.is_open_input == 1) {
                findViewById<CardView>(R.id.ll_input).visibility = View.VISIBLE
            } else {
                findViewById<CardView>(R.id.ll_input).visibility = View.GONE
            }
        }

        // Code 1 closes the screen without an external payment. Code 2 hands payInfo to the WeChat
        // SDK, and code 3 passes its string form to Alipay.
        viewModel.setRequestSucceedListener { code, payInfo ->
            when (code) {
                1 -> {
                    finish()
                }

                2 -> {
                    wxPayment(payInfo as WxPayInfo?)
                }

                3 -> {
                    aliPayment(payInfo.toString())
                }
            }
        }
    }

    private fun showCouponDialog() {
        // Guards against both a null and an empty coupon list before opening the dialog.
        if (viewModel.data.value?.coupon == null || viewModel.data.value?.coupon?.isEmpty() == true) {
            ToastUtils.showShort("暂无可用优惠券")
            return
        }
        // 展示可用优惠券列表
        val params = Bundle()
        val could_use_coupon = viewModel.data.value?.coupon
        if (could_use_coupon?.isEmpty() == false) {
            params.putString(
                "list_string",
                GsonUtils.toJson(could_use_coupon)
            )
        }
        // The picked coupon's title replaces the hint. A null result sets the title to null and
        // clears user_coupon_id back to "".
        DialogOrderCoupon.newInstance(params)
            .setRequestResultListener { _, coupon ->
                (coupon as CouponApi.Bean?).let {
                    findViewById<TextView>(R.id.tv_coupon).text = it?.title
                    user_coupon_id = it?.coupon_id ?: ""
                }
            }
            .show(supportFragmentManager, "DialogOrderCoupon")
    }

    /**
     * 微信支付
     */
    private fun wxPayment(wxPayInfo: WxPayInfo?) {
        // The WeChat API is created with the appid from the pay info, then the payment request is
        // sent with that same pay info.
        PaymentUtil.payWxPayment(
            WXAPIFactory.createWXAPI(
                mContext,
                wxPayInfo?.appid
            ), wxPayInfo
        )
        // The confirmation dialog is scheduled right after the SDK call, without waiting for any
        // payment result.
        startToPay()
    }

    /**
     * 支付宝支付
     */
    private fun aliPayment(orderInfo: String) {
        PaymentUtil.payAlipay(mContext, orderInfo)
        startToPay()
    }

    /**
     * 开始支付
     */
    private fun startToPay() {
        lifecycleScope.launch {
            // Waits 4000 ms. The coroutine runs in lifecycleScope, so it is cancelled and no
            // dialog appears if the activity is destroyed first.
            delay(1000 * 4)
            val bean = DialogCommonBean()
            bean.btnTextL = "未支付"
            bean.btnTextR = "已支付"
            val customDialog = DialogCommon(
                mContext,
                "是否已完成支付？",
                "",
                bean
            ) {
                // The screen closes only when the dialog reports 1. Any other value leaves it
                // open, so the user can try to pay again.
                if (it == 1) {
                    finish()
                }
            }
            customDialog.show()
        }
    }
}
