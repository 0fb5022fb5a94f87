/*
 * Shows one restaurant booking, identified by the "id" extra, which is used as its order number.
 * initAll reads that extra and asks the view model to load the booking. processLogic observes the
 * loaded data, fills the labels, and locks the cancel button once the order is finished or
 * cancelled. setListener wires the back arrow, copying the order number, and a confirm dialog that
 * sends the cancel request through the same view model. A success callback with code 1 closes the
 * screen.
 */
package com.galnera.application.ui.mine.myrestaurant.detail

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.ClipboardUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.application.ui.mine.myrestaurant.MyRestaurantOrderCancelApi
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.dialogs.PopTip

class MyRestaurantDetailActivity :BaseActivity(){
    private val viewModel by viewModels<MyRestaurantDetailViewModel>()
    private var id:String=""
    private var pay_type=1
    override fun getLayoutRes(): Int {
        return R.layout.activity_my_restaurant_detail
    }

    override fun initAll() {
        findViewById<TextView>(com.galnera.mylibrary.R.id.tv_topbar_title).text="预约详情"
        // A missing intent or extra becomes an empty string, and that empty value is still sent as
        // the order number for loading and cancelling.
        id = intent?.getStringExtra("id") ?: ""
        viewModel.requestData(id)
    }

    override fun setListener() {
         findViewById<View>(com.galnera.mylibrary.R.id.iv_left).doOnClick(300,true){
             onBackPressed()
         }
        findViewById<TextView>(R.id.tv_copy).doOnClick(300,true){
            // Copies whatever the order number label shows right now, so before the detail arrives
            // it copies the layout's placeholder text.
            ClipboardUtils.copyText( findViewById<TextView>(R.id.tv_order_number).text.toString())
            PopTip.show("已复制").iconSuccess();
        }
        findViewById<SleTextButton>(R.id.btn_cancel).doOnClick(300,true){
            val mDialogCommonBean=DialogCommonBean()
            mDialogCommonBean.btnTextL="取消"
            mDialogCommonBean.btnTextR="确定"
            DialogCommon(mContext, "确定要取消订单吗？", "", mDialogCommonBean) {
                // 1 is the confirm button
                if(it==1){
                    // The order number is the intent extra, so a cancel works before the detail
                    // has loaded.
                    viewModel?.justRequest(MyRestaurantOrderCancelApi().setCanteen_sn(id),true)
                }
            }.show()


        }

    }

    override fun processLogic() {
       viewModel.data.observe(this){bean->
           findViewById<TextView>(R.id.tv_title).text=bean.canteen.title
           // An empty or null average price picks the short form, for example "Hot pot · 1.2km". A
           // price of "80" gives "Hot pot · 人均￥80 · 1.2km". Null parts become empty strings, but
           // their separators stay.
           if ((bean.canteen.average_price ?: "").isNullOrEmpty()) {
               findViewById<TextView>(R.id.tv_desc).text=(StringBuilder()
                   .append(bean.canteen.des ?: "")
                   .append(" · ")
                   .append(bean.canteen.distance ?: "").toString())
           }else{
               findViewById<TextView>(R.id.tv_desc).text=(StringBuilder()
                   .append(bean.canteen.des ?: "")
                   .append(" · ")
                   .append("人均￥"+(bean.canteen.average_price ?: ""))
                   .append(" · ")
                   .append(bean.canteen.distance ?: "").toString())
           }
           findViewById<TextView>(R.id.tv_select_date).text=(
                   bean.order.appointment_time
               )
           findViewById<TextView>(R.id.tv_name).text=(bean.order.name)
           findViewById<TextView>(R.id.tv_mobile).text=(bean.order.phone)
           findViewById<TextView>(R.id.tv_time).text=(bean.order.appointment_time)
           findViewById<TextView>(R.id.tv_remark).text=(bean.order.remark)
           findViewById<TextView>(R.id.tv_desk_money).text=(bean.order.order_price)
           // The coupon row is written only when the value is non-empty and not exactly "0.00". A
           // value of "0" still shows "-￥0", and a skipped row keeps its earlier text.
           if(!bean.order.coupon_price.isNullOrEmpty()&&bean.order.coupon_price!="0.00"){

               findViewById<TextView>(R.id.tv_coupon).text=("-￥"+bean.order.coupon_price)
           }
           // A null points discount shows "-￥0", and a null total below shows "￥0".
           findViewById<TextView>(R.id.tv_score_off).text=("-￥"+(bean.order.score_price ?: "0"))
            findViewById<TextView>(R.id.tv_he_ji).text=("￥"+(bean.order.total_price ?: "0"))
           findViewById<TextView>(R.id.tv_order_number).text=(bean.order.canteen_sn)
           findViewById<TextView>(R.id.tv_appointment_time).text=(bean.order.appointment_time)
            // Any pay type other than "1", "2" or "3" leaves the label's previous text unchanged.
            when(bean.order.pay_type){
                "1"->{
                    findViewById<TextView>(R.id.tv_pay_type).text="余额支付"
                }
                "2"->{
                    findViewById<TextView>(R.id.tv_pay_type).text="微信支付"
                }
                "3"->{
                    findViewById<TextView>(R.id.tv_pay_type).text="支付宝支付"
                }
            }
            findViewById<TextView>(R.id.tv_submit_time).text=(bean.order.create_time)

            // Both checks run in turn, so an order that is both finished and cancelled ends up
            // showing the cancelled text. Nothing in this observer re-enables the button.
            if (bean.order.is_over==1){
                findViewById<SleTextButton>(R.id.btn_cancel).isEnabled=false
                findViewById<SleTextButton>(R.id.btn_cancel).setText("已完成")

            }
            if (bean.order.status=="2"){
                findViewById<SleTextButton>(R.id.btn_cancel).isEnabled=false
                findViewById<SleTextButton>(R.id.btn_cancel).setText("已取消")
            }


        }

        // Only code 1 closes the screen. Other codes leave the user on the detail view.
        viewModel.setRequestSucceedListener { code, msg ->
            if(code==1){
                this@MyRestaurantDetailActivity.finish()
            }
        }
    }





}
