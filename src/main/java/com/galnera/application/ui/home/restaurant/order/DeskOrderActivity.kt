/*
 * Books a table for a restaurant item and pays for it. The item id from the launching intent
 * drives a preview request; the view model's data then fills the page and supplies the coupon
 * list. The user picks a time, a coupon and a payment method, each kept in a field, and the pay
 * button sends them all to the view model. The view model's success codes then either open the
 * order list or start the WeChat or Alipay flow, which is followed by a delayed confirmation
 * dialog.
 */
package com.galnera.application.ui.home.restaurant.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.home.shop.dialog.DialogOrderCoupon
import com.galnera.application.ui.mine.coupon.CouponApi
import com.galnera.application.ui.mine.myrestaurant.MyRestaurantOrderActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.pay.PaymentUtil
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_desk_order.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeskOrderActivity : BaseActivity() {

    /**
     * Chosen appointment in milliseconds; 0 means nothing has been picked yet, which blocks the
     * pay button and makes the picker default to now.
     */
    internal var appointment_time = 0L

    private val viewModel: DeskOrderViewModel by viewModels()

    private var id = ""
    /**
     * Empty means no coupon chosen; it is sent as null when paying.
     */
    private var user_coupon_id = ""
    /**
     * Set to "wallet", "wechat" or "alipay" by the payment rows; processLogic clicks the WeChat
     * row at start, so "wechat" is what the page actually begins with.
     */
    private var pay_type = "wallet"
    /**
     * Nothing in this class reassigns it, so every payment is sent with use_score "0".
     */
    private var use_score = "0"


    override fun getLayoutRes(): Int {
        return R.layout.activity_desk_order
    }

    override fun initAll() {
        findViewById<TextView>(com.galnera.mylibrary.R.id.tv_topbar_title).text = "桌位订单"

        // A missing extra leaves id as "", which is still sent in both the preview and the pay
        // request.
        id = intent?.getStringExtra("id") ?: ""

        val param = DeskOrderApi().setCanteen_item_id(id)
        viewModel.requestData(param)

        // With this row hidden, only the wallet and WeChat rows can be clicked, so only those two
        // methods can be picked by the user.
        ll_alipay.visibility = View.GONE
    }

    override fun setListener() {
        findViewById<ImageView>(com.galnera.mylibrary.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }

        ll_select_date.doOnClick(300, true) {
            // Times before now cannot be picked, and a reopened picker starts at the last choice.
            // A choice updates both date labels and stores the raw milliseconds.
            CardDatePickerDialog.builder(this)
                .setTitle("预订日期")
                .showBackNow(false)
                .setMinTime(TimeUtils.getNowMills())
                //是否循环滚动
                .setWrapSelectorWheel(false)
                .setDefaultTime(if (appointment_time != 0L) appointment_time else TimeUtils.getNowMills())
                // year, month, day, hour, minute
                .setDisplayType(mutableListOf(0, 1, 2, 3, 4))
                .setOnChoose { millisecond ->
                    tv_select_date.text = TimeUtils.millis2String(millisecond, TimeUtils.getSafeDateFormat("MM月dd日 HH:mm"))
                    tv_time.text = "${TimeUtils.millis2String(millisecond, TimeUtils.getSafeDateFormat("HH:mm"))}前"
                    appointment_time = millisecond
                }
                .build()
                .show()
        }

        ll_coupon_select.doOnClick(300, true) {

            showCouponDialog()
        }

        // Each payment row checks its own icon and unchecks the other two, so exactly one icon
        // matches pay_type.
        ll_money.doOnClick(100, true) {
            iv_money_s.setImageResource(R.mipmap.ic_check_box_y)
            iv_wx_s.setImageResource(R.mipmap.ic_check_box_n)
            iv_alipay_s.setImageResource(R.mipmap.ic_check_box_n)

            pay_type = "wallet"
        }

        ll_wx.doOnClick(100, true) {
            iv_money_s.setImageResource(R.mipmap.ic_check_box_n)
            iv_wx_s.setImageResource(R.mipmap.ic_check_box_y)
            iv_alipay_s.setImageResource(R.mipmap.ic_check_box_n)

            pay_type = "wechat"
        }

        ll_alipay.doOnClick(100, true) {
            iv_money_s.setImageResource(R.mipmap.ic_check_box_n)
            iv_wx_s.setImageResource(R.mipmap.ic_check_box_n)
            iv_alipay_s.setImageResource(R.mipmap.ic_check_box_y)

            pay_type = "alipay"
        }

        btn_pay.doOnClick(1500, true) {
            if (appointment_time == 0L) {
                ToastUtils.showShort("请选择预约时间")
                return@doOnClick
            }
            // the server expects seconds; the chosen time stays in milliseconds
            val appointmentSeconds = appointment_time / 1000

            // One seconds value fills both the appointment and arrival times, e.g. 1700000000123
            // ms becomes "1700000000". An empty coupon id or remark is sent as null.
            val pay = DeskOrderPayApi().setCanteen_item_id(id)
                .setUser_coupon_id(user_coupon_id.ifEmpty { null })
                .setName(tv_name.text.toString())
                .setPhone(tv_mobile.text.toString())
                .setAppointment_time(appointmentSeconds.toString())
                .setPay_type(pay_type)
                .setRemark(et_remark.text.toString().ifEmpty { null })
                .setUse_score(use_score)
                .setArrival_time(appointmentSeconds.toString())
            viewModel.submit(pay)
        }
    }

    private fun showCouponDialog() {
        // Reads the last loaded preview; before it arrives, data is null, isNullOrEmpty is true
        // and only the toast appears.
        val data = viewModel.data.value
        if (data?.coupon.isNullOrEmpty()) {
            ToastUtils.showShort("暂无可用优惠券")
            return
        }

        val bundle = Bundle()
        // The coupon list is handed to the dialog as a JSON string under "list_string".
        bundle.putString("list_string", GsonUtils.toJson(data?.coupon))
        DialogOrderCoupon.newInstance(bundle)
            .setRequestResultListener { _, result ->
                val bean = result as CouponApi.Bean?

                tv_coupon.text = bean?.title ?: "选择优惠券"
                // Clearing the choice (the dialog closed) shows the prompt again and resets the id
                // to "", which is later sent as null.
                user_coupon_id = bean?.coupon_id ?: ""
            }
            ?.show(supportFragmentManager, "DialogOrderCoupon")

    }

    override fun processLogic() {
        // Runs the WeChat row's click handler, so the page starts with WeChat selected instead of
        // the field's "wallet" value.
        ll_wx.performClick()

        // Fills the page on each preview result; missing description, distance and prices show as
        // "" or "0" instead of "null".
        viewModel.data.observe(this) {
            tv_title.text = it.info.title

            // An empty or null average price drops the "人均" segment, so the line reads description
            // · distance.
            if (it.info.average_price.isNullOrEmpty()) {
                tv_desc.text = "${it.info.des ?: ""} · ${it.info.distance ?: ""}"
            } else {
                tv_desc.text = "${it.info.des ?: ""} · 人均￥${it.info.average_price ?: ""} · ${it.info.distance ?: ""}"
            }

            // The name comes from the app's logged-in user, while the phone comes from the preview
            // response.
            tv_name.text = MyApplication.getInstance().userBean.nickname
            tv_mobile.text = it.user_info.phone
            tv_desk_money.text = it.order.order_price
            tv_score_off.text = "-￥${it.order.score_price ?: "0"}"
            tv_he_ji.text = "￥${it.order.total_price ?: "0"}"
            tv_total_price.text = it.order.total_price ?: "0"
            tv_desk_type.text = it.item.title

            // Shows whether coupons exist; showCouponDialog checks the same list before opening.
            if (it.coupon.isNullOrEmpty()) {
                tv_coupon.text = "暂无可用优惠券"
            } else {
                tv_coupon.text = "选择优惠券"
            }
        }

        // Code 1 leaves for the order list and closes this page; code 2 casts the result to
        // WxPayInfo; code 3 turns the result into the Alipay order string. Other codes are
        // ignored.
        viewModel.setRequestSucceedListener { code, result ->
            when (code) {
                1 -> {
                    val extras = bundleOf()
                    startActivity(Intent(this, MyRestaurantOrderActivity::class.java).putExtras(extras))

                    finish()
                }
                2 -> {
                    wxPayment(result as WxPayInfo?)
                }
                3 -> {
                    aliPayment(result.toString())
                }
            }
        }

    }

    private fun wxPayment(wxPayInfo: WxPayInfo?) {
        // The WeChat API is created with the appid from the payment info, or null if no info came
        // back.
        val wXApi = WXAPIFactory.createWXAPI(mContext, wxPayInfo?.appid)
        PaymentUtil.payWxPayment(wXApi, wxPayInfo)
        startToPay()
    }

    private fun aliPayment(orderInfo: String) {
        PaymentUtil.payAlipay(mContext, orderInfo)
        startToPay()
    }

    private fun startToPay() {
        // Waits 4000 ms after handing off to the payment app, then asks the user, unless this page
        // is destroyed first. Only the "已支付" button (which == 1) leaves for the order list;
        // "未支付" keeps this page open.
        lifecycleScope.launch {
            delay(4000)
            val dialogCommonBean = DialogCommonBean()
            dialogCommonBean.setBtnTextL("未支付")
            dialogCommonBean.setBtnTextR("已支付")

            // Only the button reported as which == 1 opens the order list and closes this page.
            val dialog = DialogCommon(mContext, "是否已完成支付？", "", dialogCommonBean) { which ->
                if (which == 1) {
                    val extras = bundleOf()
                    startActivity(Intent(this@DeskOrderActivity, MyRestaurantOrderActivity::class.java).putExtras(extras))

                    finish()
                }
            }
            dialog.show()
        }
    }

}
