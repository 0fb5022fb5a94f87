/*
 * Drives the booking confirmation screen for a room. It reads the room id and second-based start
 * and end timestamps from the launching intent, asks the view model for order data, and fills in
 * room details, the price breakdown and a coupon hint when that data arrives. The user picks a
 * payment method and an optional coupon, and the pay button bundles these with the form fields
 * into a submit request. The view model answers with a request code: 1 opens the order list
 * directly, while 2 and 3 hand payment data to the WeChat or Alipay launcher, which is followed by
 * a delayed "did you pay?" dialog.
 */
package com.galnera.application.ui.home.marketing.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.home.shop.dialog.DialogOrderCoupon
import com.galnera.application.ui.mine.coupon.CouponApi
import com.galnera.application.ui.mine.myhouseorder.MyHouseOrderListActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.utils.pay.PaymentUtil
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_marketing_order.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar

class MyHouseOrderActivity : BaseActivity() {
    private val viewModel by viewModels<MyHouseOrderViewModel>()

    private var room_id = ""
    /**
     * Empty means no coupon is chosen; on submit an empty value is sent as null.
     */
    private var user_coupon_id = ""

    /**
     * Holds midday of the start date in milliseconds, as a string. It stays empty if the start
     * timestamp cannot be parsed.
     */
    private var pre_time = ""
    private var start_time = ""
    private var end_time = ""
    private var day = ""
    private var use_score = "0"
    private var pay_type = "wallet"//支付方式 wallet 余额 wechat 微信支付 alipay支付宝支付
    private val calendar: Calendar = Calendar.getInstance()
    private val defaultYear = calendar.get(Calendar.YEAR)
    private val defaultMonth = calendar.get(Calendar.MONTH) + 1
    private val defaultDay = calendar.get(Calendar.DAY_OF_MONTH)

    override fun getLayoutRes(): Int {
        return R.layout.activity_marketing_order
    }

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "确认订单"
        // Missing extras become empty strings rather than null.
        room_id = intent?.getStringExtra("id") ?: ""
        start_time = intent?.getStringExtra("start_time") ?: ""
        end_time = intent?.getStringExtra("end_time") ?: ""
        day = intent?.getStringExtra("day") ?: ""

        try {

            // The timestamps arrive in seconds, so appending "000" turns them into milliseconds,
            // e.g. "1700000000" becomes 1700000000000. A non-numeric value throws
            // NumberFormatException, which the catch below absorbs.
            val strTime =
                TimeUtils.millis2String((start_time + "000").toLong(), SimpleDateFormat("yyyy-MM-dd"))


            // Formatting to a date and then reparsing it with 12:00:00 pins pre_time to noon of
            // the start day in the device's time zone.
            pre_time = "${
                TimeUtils.string2Millis(
                    "$strTime 12:00:00",
                    TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss")
                )
            }"
        } catch (e: Exception) {
            e.printStackTrace()
        }

        LogUtils.eTag("orange", "start_time : $start_time")
        LogUtils.eTag("orange", "end_time : $end_time")

        val api = MyHouseOrderApi().setRoom_id(room_id)
            .setStart_time(start_time)
            .setEnd_time(end_time)
        // Fills the view model's data LiveData, which is observed in processLogic.
        viewModel.requestData(api)

        // 隐藏支付宝支付
        ll_alipay.visibility = View.GONE
    }

    override fun setListener() {
        findViewById<ImageView>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) { onBackPressed() }
        // Each payment row checks its own icon and unchecks the other two, so exactly one icon is
        // shown as selected and pay_type always matches it.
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

        ll_select_date.doOnClick(300, true) {
        }
        ll_coupon_select.doOnClick(300, true) {
            showCouponDialog()
        }
        btn_pay.doOnClick(1500, true) {
            // Empty coupon id and remark are sent as null. use_score is always "0" because nothing
            // in this class changes it.
            val api = OrderSubmitApi().setRoom_id(room_id)
                .setCoupon_id(user_coupon_id.takeIf { it.isNotEmpty() })
                .setName(tv_name.text.toString())
                .setPhone(tv_mobile.text.toString())
                .setPre_time(pre_time)
                .setStart_time(start_time)
                .setEnd_time(end_time)
                .setPay_type(pay_type)
                .setRemark(tv_remark.text.toString().takeIf { it.isNotEmpty() })
                .setUse_score(use_score)
            viewModel.submit(api)
        }
    }

    private fun showCouponDialog() {
        // This reads the latest LiveData value. Before the first response arrives it is null, so
        // the toast is shown instead of the dialog.
        val couponList = viewModel.getData().value?.coupon
        if (couponList.isNullOrEmpty()) {
            ToastUtils.showShort("暂无可用优惠券")
            return
        }
        val bundle = Bundle()
        // The dialog receives the coupons as a JSON string under "list_string".
        bundle.putString("list_string", GsonUtils.toJson(couponList))

        DialogOrderCoupon.newInstance(bundle).setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener{
            override fun result(requestCode: Int, result: Any?) {
                // A null result clears both the label and the id, so no coupon is submitted.
                val bean = result as CouponApi.Bean?
                tv_coupon.text = bean?.title
                user_coupon_id = bean?.coupon_id ?: ""
            }
        })?.show(supportFragmentManager,"DialogOrderCoupon")

    }

    override fun processLogic() {
        // Simulating a tap on the WeChat row makes WeChat the default choice and overrides the
        // initial "wallet" value of pay_type.
        ll_wx.performClick()
        viewModel.getData().observe(this) { bean ->
            tv_title.text = bean.info.title
            // Beds are shown as single only when bed_type is 1, and breakfast as included only
            // when is_breakfast is 1. Any other value falls to the second wording.
            tv_desc.text =
                "${bean?.info?.user_num}人入住 · ${if (bean?.info?.bed_type == 1) "单人床" else "双人床"} · ${bean?.info?.room_size ?: 0}㎡ · ${if (bean?.info?.is_breakfast == 1) "含早餐" else "不含早餐"}"

            // Converts start and end with the same seconds-to-milliseconds step used in initAll,
            // but outside any try block.
            tv_date_range.text = "${
                TimeUtils.millis2String(
                    (start_time + "000").toLong(),
                    TimeUtils.getSafeDateFormat("MM月dd日")
                )
            } - ${
                TimeUtils.millis2String(
                    (end_time + "000").toLong(),
                    TimeUtils.getSafeDateFormat("MM月dd日")
                )
            }"
            tv_select_days.text = "共" + day + "晚"
            // The name comes from the application-wide user bean, while the phone number comes
            // from the server response.
            tv_name.text = MyApplication.getInstance().userBean.nickname
            tv_mobile.text = bean.user_info.phone

            tv_desk_type.text = "房费${day}晚"
            tv_desk_money.text = "￥${bean?.order?.order_price ?: "0"}"
            tv_ji_fen_d_k.text = "-￥${bean?.order?.score_price ?: "0"}"
            tv_he_ji.text = "￥${bean?.order?.total_price ?: "0"}"

            tv_total_price.text = "${bean?.order?.total_price ?: "0"}"

            // A null coupon list falls to the else branch, because null == true is false.
            if (bean.coupon?.isEmpty() == true){
                tv_coupon.text = "暂无可用优惠券"
            }else{
                tv_coupon.text = "选择优惠券"
            }
        }

        // Code 1 is a completed order with no external payment. Codes 2 and 3 carry WeChat pay
        // info or an Alipay order string.
        viewModel.setRequestSucceedListener { requestCode, result ->
            when (requestCode) {
                1 -> {
                    startActivity(Intent(this, MyHouseOrderListActivity::class.java).putExtras(
                        bundleOf("type" to 2)))
                    finish()
                }
                2 -> wxPayment(result as WxPayInfo?)
                3 -> aliPayment(result.toString())
            }
        }
    }


    /**
     * 微信支付
     */
    private fun wxPayment(wxPayInfo: WxPayInfo?) {
        // The WeChat API instance is created with the app id taken from the server's pay info.
        val wxApi = WXAPIFactory.createWXAPI(mContext, wxPayInfo?.appid)
        PaymentUtil.payWxPayment(wxApi, wxPayInfo)
        startToPay()
    }

    /**
     * 支付宝支付
     */
    private fun aliPayment(aliPayInfo: String) {
        PaymentUtil.payAlipay(mContext, aliPayInfo)
        startToPay()
    }

    private fun startToPay() {
        lifecycleScope.launch {
            // Waits 4 seconds after launching the payment app before asking for the outcome. Since
            // this runs in lifecycleScope, it is cancelled if the activity is destroyed first.
            delay(4000)
            val bean = DialogCommonBean()
            bean.btnTextL = "未支付"
            bean.btnTextR = "已支付"
            DialogCommon(mContext, "是否已完成支付？", "", bean) {
                // Only callback value 1 opens the order list with type 0 and closes this screen.
                // Any other value does nothing here.
                when (it) {
                    1 -> {
                        startActivity(
                            Intent(this@MyHouseOrderActivity, MyHouseOrderListActivity::class.java).putExtras(
                                bundleOf("type" to 0)
                            )
                        )
                        finish()
                    }
                }
            }.show()
        }
    }
}
