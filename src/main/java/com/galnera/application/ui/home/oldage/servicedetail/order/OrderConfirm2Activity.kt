/*
 * Confirms an order for one service: the user sets a quantity, address, appointment time and
 * payment method, then submits. The id, hour, address_id, pay_type and appointment_time fields
 * hold this state and feed both requests. refresh sends the quoting request (OrderConfirm2Api),
 * and the viewModel.data observer fills in service details, total price and any default address
 * from the reply. The pay button sends OrderPay2Api. The success listener then acts on the action
 * code: 1 opens the order list, 2 starts WeChat payment, 3 starts Alipay. Both payment paths then
 * ask the user after a delay whether payment completed.
 */
package com.galnera.application.ui.home.oldage.servicedetail.order

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.application.ui.mine.address.MyAddressActivity
import com.galnera.application.ui.mine.address.MyAddressApi
import com.galnera.application.ui.mine.nurse.mynurseorder.MyNurseOrderActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.utils.pay.PaymentUtil
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_order_confirm2.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivityForResult

class OrderConfirm2Activity : BaseActivity() {

    private val viewModel: OrderConfirm2ViewModel by viewModels()
    /**
     * Service id from the launching intent, or "" if absent; it is sent as serve_id in both
     * requests.
     */
    private var id: String = ""
    /**
     * Quantity kept as text and mirrored from et_shop_number, so it is sent as typed.
     */
    private var hour: String = "1"
    /**
     * Stays empty until a quote reply carries an address or the address picker returns one.
     */
    private var address_id: String = ""
    /**
     * One of "wallet", "wechat" or "alipay", set by the payment rows; processLogic clicks the
     * WeChat row, so "wechat" replaces this initial value.
     */
    private var pay_type: String = "wallet"

    override fun getLayoutRes(): Int  = R.layout.activity_order_confirm2

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "预约下单"
        id = intent?.getStringExtra("id") ?: ""
        // The quantity chosen on the service detail (DialogOrderConfirm2) is the starting one.
        hour = intent?.getStringExtra("hour") ?: "1"
        et_shop_number.setText(hour)
        refresh()
        // With the Alipay row hidden, the user can choose only wallet or WeChat, though action 3
        // is still handled below.
        ll_alipay.visibility = View.GONE
    }

    override fun setListener() {
        findViewById<ImageView>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        ll_sel_address.doOnClick(300, true) {
            // Request code 9 is the one onActivityResult checks; the address screen receives
            // "type" = 1.
            startActivityForResult<MyAddressActivity>(9, "type" to 1)
        }
        // Steps down with a floor of 1: "5" becomes "4", "1" stays "1", and an empty field becomes
        // "1".
        tv_minus.doOnClick(100, true) {
            val et_shop_number_str = et_shop_number.text.toString()
            if (et_shop_number_str.isNotEmpty()) {
                if (et_shop_number_str.toInt() <= 1) {
                    et_shop_number.setText("1")
                }else{
                    et_shop_number.setText((et_shop_number_str.toInt() - 1).toString())
                }
            } else {
                et_shop_number.setText("1")
            }
        }
        // Steps up with a ceiling of 999: "998" becomes "999", "999" stays, and an empty field
        // becomes "1".
        tv_add.doOnClick(100, true) {
            val et_shop_number_str = et_shop_number.text.toString()
            if (et_shop_number_str.isNotEmpty()) {
                if (et_shop_number_str.toInt() >= 999) {
                    et_shop_number.setText("999")
                }else{
                    et_shop_number.setText((et_shop_number_str.toInt() + 1).toString())
                }
            } else {
                et_shop_number.setText("1")
            }
        }
        // hour mirrors the field, whether typed or stepped, and refresh fetches a new price for it.
        et_shop_number.doAfterTextChanged {
            hour = it.toString()
            refresh()
        }
        tv_select_date.doOnClick(300, true) {
            // The earliest selectable time is now; the picker opens on the previous choice, or on
            // now when appointment_time is still 0.
            CardDatePickerDialog.builder(this)
                .setTitle("预订日期")
                .showBackNow(false)
                .setMinTime(TimeUtils.getNowMills())
                .setWrapSelectorWheel(false)
                .setDefaultTime(if (appointment_time == 0L) TimeUtils.getNowMills() else appointment_time)
                .setDisplayType(mutableListOf(0, 1, 2, 3, 4))
                .setOnChoose {
                    // The label shows month, day, hour and minute, while appointment_time keeps
                    // the full millisecond value.
                    tv_select_date.text = TimeUtils.millis2String(it, TimeUtils.getSafeDateFormat("MM月dd日 HH:mm"))
                    appointment_time = it
                }
                .build()
                .show()
        }
        // Each payment row sets its own check icon to selected, clears the other two and records
        // its pay_type.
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
            // Only the appointment time is checked before submitting; an empty address_id or
            // remark is sent as it stands.
            if (appointment_time == 0L) {
                ToastUtils.showShort("请选择预约时间")
                return@doOnClick
            }
            // the server expects the appointment time in seconds
            viewModel.submit(OrderPay2Api()
                .setServe_id(id)
                .setHour(hour)
                .setAddress_id(address_id)
                .setAppointment_time((appointment_time / 1000).toString())
                .setPay_type(pay_type)
                .setRemark(et_remark.text.toString().ifEmpty { null })
            )
        }
    }

    override fun processLogic() {
        // Makes WeChat the selected method when the screen opens.
        ll_wx.performClick()
        // Each quote reply redraws the whole card, so a quantity or address change also updates
        // tv_total_price from order_price.
        viewModel.data.observe(this) {
            ImageLoader.loadImage(mContext, iv,it.serve.image)
            tv_title.text = it.serve.name
            tv_desc.text = it.serve.des
            tv_price.text = "￥"+it.serve.price
            // A charge_role of "1" labels the price per day; any other value labels it per hour.
            if (it.serve.charge_role == "1") {
                tv_unit.text = "元/天"
            }else{
                tv_unit.text = "元/小时"
            }
            tv_total_price.text = it.order_price
            // A reply with an address overwrites whatever is shown and sets address_id, which
            // later requests then carry.
            if(it.address != null){
                ll_sel_address_n.visibility = View.GONE
                ll_sel_address_y.visibility = View.VISIBLE
                tv_name_mobile.text = "${it.address.name} ${it.address.mobile}"
                tv_address.text = it.address.full_address
                address_id = it.address.id
            }else{
                ll_sel_address_n.visibility = View.VISIBLE
                ll_sel_address_y.visibility = View.GONE
            }
        }
        // The action code picks the next step: 1 means the order needs no external payment, and 2
        // and 3 carry WeChat or Alipay payment data.
        viewModel.setRequestSucceedListener{action,data ->
            when(action){
                1->{
                    startActivity(Intent(this, MyNurseOrderActivity::class.java).putExtras(bundleOf()))
                    finish()
                }
                2->{
                    // The payload is cast to a nullable WxPayInfo; its appid also creates the
                    // WeChat API instance.
                    wxPayment(data as WxPayInfo?)
                }
                3->{
                    aliPayment(data.toString())
                }
            }
        }
    }

    /**
     * Appointment time in milliseconds; 0 means none chosen yet, which blocks submitting and makes
     * the picker default to now.
     */
    private var appointment_time = 0L

    private fun wxPayment(wxPayInfo: WxPayInfo?) {
        PaymentUtil.payWxPayment(WXAPIFactory.createWXAPI(mContext, wxPayInfo?.appid), wxPayInfo)
        startToPay()
    }

    private fun aliPayment(data: String) {
        PaymentUtil.payAlipay(mContext, data)
        startToPay()
    }

    private fun startToPay() {
        // The payment result is not read here. After 4000 ms, unless this screen is destroyed
        // first, the user is asked whether payment finished, and only a callback value of 1 opens
        // the order list and closes this screen.
        lifecycleScope.launch {
            delay(4000)
            val dialogCommonBean = DialogCommonBean()
            dialogCommonBean.setBtnTextL("未支付")
            dialogCommonBean.setBtnTextR("已支付")
            DialogCommon(mContext, "是否已完成支付？", "", dialogCommonBean) {
                if (it == 1) {
                    startActivity(Intent(this@OrderConfirm2Activity, MyNurseOrderActivity::class.java).putExtras(bundleOf()))
                    finish()
                }
            }.show()
        }
    }

    /**
     * Sends the current id, address_id and hour. It is called on start, on every quantity change
     * and after an address is picked, so a change to any of these brings a fresh quote.
     */
    private fun refresh() {
        viewModel.requestData(OrderConfirm2Api()
            .setServe_id(id)
            .setAddress_id(address_id)
            .setHour(hour)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code leaves the shown address and address_id
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == 9) {
            // A null bean shows the "no address" row again, but address_id keeps its previous
            // value.
            val bean = data?.getSerializableExtra("address") as MyAddressApi.Bean?
            ll_sel_address_n.visibility = View.GONE
            ll_sel_address_y.visibility = View.VISIBLE
            if(bean != null){
                ll_sel_address_n.visibility = View.GONE
                ll_sel_address_y.visibility = View.VISIBLE
                tv_name_mobile.text = "${bean.name} ${bean.mobile}"
                tv_address.text = bean.full_address
                address_id = bean.id
                // Fetches a new quote with the chosen address_id.
                refresh()
            }else{
                ll_sel_address_n.visibility = View.VISIBLE
                ll_sel_address_y.visibility = View.GONE
            }
        }
    }
}
