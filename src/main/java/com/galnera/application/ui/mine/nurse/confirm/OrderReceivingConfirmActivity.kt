/*
 * Shows one nurse order's detail and lets the user accept it. initAll reads the order id and an
 * optional action from the intent and starts the detail request. processLogic fills every field
 * each time the view model's data emits, and fetches the detail again after a successful accept.
 * The submit button opens a confirmation dialog, and its positive result sends the accept request
 * through the same view model.
 */
package com.galnera.application.ui.mine.nurse.confirm

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.PhoneUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.application.ui.mine.nurse.orderreceiving.OrderReceivingGetApi
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean

/**
 * 订单详情
 * */
class OrderReceivingConfirmActivity : BaseActivity() {
    var id: String = ""
    private var action: String = ""
    private var pay_type = 1 //支付类型
    private val viewModel: OrderReceivingConfirmViewModel by viewModels()

    override fun getLayoutRes() = R.layout.activity_order_receiving_confirm

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "订单详情"

        // If the extra is missing, id stays empty, and that empty value is still sent as the order
        // number in both the detail request and the accept request.
        id = intent?.getStringExtra("id") ?: ""
        action = intent?.getStringExtra("action") ?: ""

        viewModel.requestData(id)

    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }

        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {

            val dialogCommonBean = DialogCommonBean()
            dialogCommonBean.btnTextL = "取消"
            dialogCommonBean.btnTextR = "确定"
            // Only a callback value of 1 sends the accept request. Any other value sends nothing.
            DialogCommon(mContext, "确定要接单吗？", "", dialogCommonBean) {
                if (it == 1) {
                    viewModel.justRequest(OrderReceivingGetApi().setNurse_sn(id), true)
                }
            }.show()
        }
    }

    override fun processLogic() {
        viewModel.data.observe(this) { bean ->

            if (action == "call") {
                PhoneUtils.dial(bean?.nurse?.phone ?: "")
                action = ""
            }

            findViewById<TextView>(R.id.tv_name_mobile).text = bean.address.name + "  " + bean.address.mobile
            findViewById<TextView>(R.id.tv_address).text = bean.address.full_address
            ImageLoader.loadImage(mContext, findViewById<ImageView>(R.id.iv), bean.serve.image)
            findViewById<TextView>(R.id.tv_title).text = bean.serve.name
            findViewById<TextView>(R.id.tv_desc).text = bean.serve.des
            findViewById<TextView>(R.id.tv_price).text = "￥" + bean.serve.price

            // A charge_role of "1" prices per day, and any other value prices per hour. The same
            // info.hour value feeds both, so "3" shows as "3天" or "3小时".
            if (bean.serve.charge_role == "1") {
                findViewById<TextView>(R.id.tv_unit).text = "元/天"
                findViewById<TextView>(R.id.tv_fw_time).text = bean.info.hour + "天"
            } else {
                findViewById<TextView>(R.id.tv_unit).text = "元/小时"
                findViewById<TextView>(R.id.tv_fw_time).text = bean.info.hour + "小时"
            }

            findViewById<TextView>(R.id.tv_order_price).text = "￥" + bean.info.order_price
            findViewById<TextView>(R.id.tv_select_date).text = bean.info.appointment_time
            findViewById<TextView>(R.id.tv_remark).text = bean.info.remark

            // Only status 0 keeps linearLayout2 visible, so a re-fetch that returns a different
            // status hides it.
            if (bean.info.status == 0) {
                findViewById<LinearLayout>(R.id.linearLayout2).visibility = View.VISIBLE

            } else {
                findViewById<LinearLayout>(R.id.linearLayout2).visibility = View.GONE
            }
        }

        // When request id 1 succeeds, the detail is fetched again with the same id. That fires the
        // observer above and refreshes every field. Other ids are ignored.
        viewModel.setRequestSucceedListener { requestId, _ ->
            when (requestId) {
                1 -> {
                    viewModel.requestData(id)
                }
            }
        }
    }

}
