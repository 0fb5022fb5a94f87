/*
 * Shows one homestay order's detail screen. The order id comes from the launching intent, every
 * resume asks the view model for that order, and the observed result fills the status, room
 * summary, guest, price and payment fields. The order's stated value decides which pay and cancel
 * buttons are visible. Cancel and pay actions go through the view model, whose success listener
 * dispatches on a code: 1 reloads the order, 2 starts a WeChat payment and 3 starts an Alipay
 * payment. Because loading happens in onResume, coming back from a payment app shows the order's
 * new status.
 */
package com.galnera.application.ui.mine.myhouseorder.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.application.ui.mine.myhouseorder.MyHouseOrderCancelApi
import com.galnera.application.ui.mine.myorder.dialog.DialogOrderPay
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.base.BaseDialogFragment
import com.galnera.mylibrary.utils.pay.PaymentUtil
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.dialogs.PopTip
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MyHouseOrderDetailActivity : BaseActivity(){
    internal val viewModel by viewModels<MyHouseOrderDetailViewModel>()
    override fun getLayoutRes() = R.layout.activity_marketing_order_detail

    /**
     * Stays empty when the intent carries no "id" extra, and that empty id is still sent to
     * requestData and to the cancel request.
     */
    private var orderId = ""
    override fun initAll() {
        findViewById<View>(R.id.topbar_line).visibility = View.GONE
        orderId = intent?.getStringExtra("id")?:""
    }

    override fun setListener() {
        // Each doOnClick here uses a 300 ms interval, so a second tap within that time is ignored
        // and cannot send a request twice.
        findViewById<ImageView>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) { onBackPressed() }
        findViewById<TextView>(R.id.tv_copy).doOnClick(300, true) {
            // Copies whatever the order number view shows, so before the first load it copies the
            // layout's placeholder text.
            ClipboardUtils.copyText(findViewById<TextView>(R.id.tv_order_number).text.toString())
            PopTip.show("已复制").iconSuccess()
        }
        // A cancelled order answers code 1, which reloads the detail.
        findViewById<SleTextButton>(R.id.btn_cancel).doOnClick(300, true) {
            DialogCommon(mContext, "确定要取消订单吗？", "", DialogCommonBean().apply { btnTextL = "取消"; btnTextR = "确定" }) {
                // Only the right-hand button (result 1) sends the cancel request, keyed by orderId
                // as room_sn. The true flag is passed on to justRequest.
                if (it == 1) viewModel.justRequest(MyHouseOrderCancelApi().setRoom_sn(orderId), true)
            }.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not only on first start, so the page is refreshed after the
        // user returns from an external payment app.
        viewModel.requestData(orderId)
    }

    override fun processLogic() {
        viewModel.data.observe(this) {
          // Only state 1 shows both pay buttons, state 2 keeps only cancel, and states 3 and 4
          // hide all three. Any other value leaves the texts and visibility from the last
          // emission.
          when(it.order.stated){
              1->{
                  findViewById<TextView>(R.id.tv_status_txt1).text="等待付款"
                  findViewById<TextView>(R.id.tv_status_txt2).text="需付款：￥"+it.order.total_price
                  findViewById<SleTextButton>(R.id.btn_pay_top).visibility=View.VISIBLE
                  findViewById<SleTextButton>(R.id.btn_cancel).visibility=View.VISIBLE
                  findViewById<SleTextButton>(R.id.btn_pay).visibility=View.VISIBLE
                  // Handlers are attached again on each emission. They capture that emission's
                  // pay_type and room_sn, so a retry uses the order's stored payment method.
                  findViewById<SleTextButton>(R.id.btn_pay_top).doOnClick(300, true) {
                      viewModel.rePay(it.order.pay_type,it.order.room_sn)
                  }
                  findViewById<SleTextButton>(R.id.btn_pay).doOnClick(300, true) {
                      viewModel.rePay(it.order.pay_type,it.order.room_sn)
                  }
              }
              2->{
                  findViewById<TextView>(R.id.tv_status_txt1).text="进行中"
                  findViewById<TextView>(R.id.tv_status_txt2).text="祝您入住民宿开心~"
                  findViewById<SleTextButton>(R.id.btn_pay_top).visibility=View.GONE
                  findViewById<SleTextButton>(R.id.btn_cancel).visibility=View.VISIBLE
                  findViewById<SleTextButton>(R.id.btn_pay).visibility=View.GONE
              }
              3->{
                  findViewById<TextView>(R.id.tv_status_txt1).text="订单已完成"
                  findViewById<TextView>(R.id.tv_status_txt2).text="十分感谢您的支持，欢迎再来~"
                  findViewById<SleTextButton>(R.id.btn_pay_top).visibility=View.GONE
                  findViewById<SleTextButton>(R.id.btn_cancel).visibility=View.GONE
                  findViewById<SleTextButton>(R.id.btn_pay).visibility=View.GONE
              }
              4->{
                  findViewById<TextView>(R.id.tv_status_txt1).text="已取消"
                  findViewById<TextView>(R.id.tv_status_txt2).text="订单已取消"
                  findViewById<SleTextButton>(R.id.btn_pay_top).visibility=View.GONE
                  findViewById<SleTextButton>(R.id.btn_cancel).visibility=View.GONE
                  findViewById<SleTextButton>(R.id.btn_pay).visibility=View.GONE
              }
          }
            findViewById<TextView>(R.id.tv_title).text=it.room.title
            val room = it.room
            // Example: user_num 2, bed_type 1, room_size 30, is_breakfast 0 gives "2人入住 · 单人床 ·
            // 30㎡ · 不含早餐". Any bed_type other than 1 shows the double-bed text, and a null
            // room_size leaves the area empty.
            findViewById<TextView>(R.id.tv_desc).text="${room?.user_num}人入住 · ${if (room?.bed_type==1)"单人床" else "双人床"} · ${room?.room_size ?: ""}㎡ · ${if (room?.is_breakfast==1)"含早餐" else "不含早餐"}"



            findViewById<TextView>(R.id.tv_date_range).text="${it.order.start_time} - ${it.order.end_time}"
            findViewById<TextView>(R.id.tv_select_days).text="共${it.order.night}晚"

            findViewById<TextView>(R.id.tv_name_mobile).text="${it.order.name}      ${it.order.phone}"
            // pre_time is read as epoch milliseconds in a string. A null becomes the epoch start
            // in the device time zone, and a non-numeric value makes toLong throw
            // NumberFormatException.
            val preTime = it.order.pre_time?:"0"
            val preTimeText= TimeUtils.millis2String(preTime.toLong(), TimeUtils.getSafeDateFormat("MM-dd HH:mm"))

            findViewById<TextView>(R.id.tv_mobile).text="$preTimeText 前到店      ${room?.user_num}人入住"
            findViewById<TextView>(R.id.tv_desk_type).text="房费${it.order.night}晚"
            findViewById<TextView>(R.id.tv_desk_money).text="￥${it.order.order_price}"

            val coupon_price = it.order.coupon_price
            // The discount is written only when the value is non-empty and not exactly "0.00".
            // Strings such as "0" still show it, and skipped cases keep the earlier text.
            if(!coupon_price.isNullOrEmpty()) {
             if(coupon_price!="0.00") {
                 findViewById<TextView>(R.id.tv_yhq).text = "-￥${it.order.coupon_price}"
             }
            }
            // The points deduction is always shown with a minus sign, even when it is zero.
            findViewById<TextView>(R.id.tv_ji_fen_d_k).text="-￥${it.order.score_price}"
            findViewById<TextView>(R.id.tv_he_ji).text="￥${it.order.total_price}"


            findViewById<TextView>(R.id.tv_order_number).text=it.order.room_sn.toString()
            findViewById<TextView>(R.id.tv_create_time).text=it.order.create_time.toString()
            // A pay_type outside 1–3 leaves the payment label unchanged.
            when(it.order.pay_type){
                1->findViewById<TextView>(R.id.tv_pay_type).text="余额支付"
                2->findViewById<TextView>(R.id.tv_pay_type).text="微信支付"
                3->findViewById<TextView>(R.id.tv_pay_type).text="支付宝支付"
            }
        }

        viewModel.setRequestSucceedListener { code, body ->
            when(code){
                1->{
                    viewModel.requestData(orderId)
                }
                2->{
                    // A null body passes through the nullable cast, but a body of any other type
                    // would throw ClassCastException.
                    wxPayment(body as WxPayInfo?)
                }
                3->{
                    // The body's string form is used as the Alipay order string, and a null body
                    // becomes "null".
                    aliPayment(body.toString())
                }
            }
        }
    }


    /**
     * The WeChat API is created with the appid from the payment info, so that info must match the
     * app registered with WeChat.
     */
    private fun wxPayment(wxPayInfo: WxPayInfo?) {
        PaymentUtil.payWxPayment(
            WXAPIFactory.createWXAPI(
                mContext,
                wxPayInfo?.appid
            ), wxPayInfo
        )
    }

    private fun aliPayment(s: String) {
        PaymentUtil.payAlipay(mContext, s)
    }

    /**
     * Opens the payment dialog with the order's current pay type and total. Results 1, 2 and 3 are
     * passed on unchanged as the new pay type for rePay, and any other result is ignored.
     */
    private fun showPayDialog(room:MyHouseOrderDetailApi.Bean){

        val bundle = Bundle()
        bundle.putInt("type", room.order.pay_type)
        bundle.putString("money", room.order.total_price)
        DialogOrderPay.newInstance(bundle)
            .setRequestResultListener(object : BaseDialogFragment.OnRequestSucceedListener {
                override fun result(type: Int, result: Any?) {
                    when(type){
                        1->{
                            viewModel.rePay(1,room.order.room_sn)
                        }
                        2->{
                            viewModel.rePay(2,room.order.room_sn)
                        }
                        3->{
                            viewModel.rePay(3,room.order.room_sn)
                        }
                    }
                }

            })
            ?.show(supportFragmentManager,"DialogOrderPay")
    }
}
