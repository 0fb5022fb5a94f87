/*
 * Shows one nurse service order's details and lets the user act on it according to its status.
 * initAll reads the order id and an optional action from the intent and asks the view model to
 * load the order. The processLogic observer fills every view from each emitted order and sets the
 * single action button to cancel, start or complete. A successful request with id 1 triggers
 * requestData again with the same id, so the observer redraws the screen with the new status.
 */
package com.galnera.application.ui.mine.nurse.mynurseorder.detail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.PhoneUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.application.ui.mine.nurse.mynurseorder.api.MyNurseCancelApi
import com.galnera.application.ui.mine.nurse.mynurseorder.api.MyNurseCompleteApi
import com.galnera.application.ui.mine.nurse.mynurseorder.api.MyNurseStartApi
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.dialogs.PopTip

/**
 * Description: <订单详情><br>
 */
class NurseOrderDetailActivity : BaseActivity() {
    /**
     * Holds the loaded order in its data LiveData and runs both the initial fetch and the cancel,
     * start and complete requests.
     */
    private val viewModel by viewModels<NurseOrderDetailViewModel>()
    /**
     * Order id from the intent, or an empty string if the extra is missing; it is kept so that a
     * successful request can reload the same order.
     */
    private var id: String = ""
    /**
     * One-shot intent action; when it equals "call", the first data emission dials the assigned
     * nurse.
     */
    private var action: String = ""

    /**
     * Runs the first load; the result arrives asynchronously through viewModel.data, which
     * processLogic observes.
     */
    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "订单详情"
        id = intent?.getStringExtra("id") ?: ""
        action = intent?.getStringExtra("action") ?: ""

        viewModel.requestData(id)
    }

    /**
     * The call button reads the phone number from the latest loaded order, so before any data
     * arrives it dials an empty string.
     */
    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }

        // Copies whatever order number the observer last displayed in tv_order_number.
        findViewById<TextView>(R.id.tv_copy).doOnClick(300, true) {
            ClipboardUtils.copyText(findViewById<TextView>(R.id.tv_order_number).text.toString())
            PopTip.show("已复制").iconSuccess()
        }
        findViewById<ImageView>(R.id.iv_nurse_call).doOnClick(300, true) {
            PhoneUtils.dial(viewModel.data.value?.nurse?.phone ?: "")
        }
    }

    override fun processLogic() {
        viewModel.data.observe(this) {
            // The action is cleared after dialing so that reloads after cancel, start or complete
            // do not dial again.
            if (action == "call") {
                PhoneUtils.dial(it?.nurse?.phone ?: "")
                action = ""
            }
            findViewById<TextView>(R.id.tv_name_mobile).text =
                it.address.name + "  " + it.address.mobile
            findViewById<TextView>(R.id.tv_address).text =
                it.address.full_address
            ImageLoader.loadImage(mContext, findViewById(R.id.iv), it.serve.image)
            findViewById<TextView>(R.id.tv_title).text = it.serve.name
            findViewById<TextView>(R.id.tv_desc).text = it.serve.des
            findViewById<TextView>(R.id.tv_price).text =
                "￥" + it.serve.price
            // charge_role "1" means the price and the hour field are shown per day; any other
            // value shows them per hour, so hour 3 displays as "3天" or "3小时".
            if (it.serve.charge_role == "1") {
                findViewById<TextView>(R.id.tv_unit).text = "元/天"
                findViewById<TextView>(R.id.tv_fw_time).text = "${it.info.hour}天"
            } else {
                findViewById<TextView>(R.id.tv_unit).text = "元/小时"
                findViewById<TextView>(R.id.tv_fw_time).text = "${it.info.hour}小时"
            }

            findViewById<TextView>(R.id.tv_order_price).text =
                "￥" + it.info.order_price
            findViewById<TextView>(R.id.tv_select_date).text = it.info.appointment_time
            findViewById<TextView>(R.id.tv_remark).text = it.info.remark

            //接单信息
            if (it.nurse != null) {
                // The nurse card is shown only when the order has an assigned nurse, and it is
                // hidden again if a reload returns none.
                findViewById<CardView>(R.id.cv_nurse).visibility = View.VISIBLE
                ImageLoader.loadImage(mContext, findViewById(R.id.iv_nurse), it.nurse.image)
                findViewById<TextView>(R.id.tv_nurse_name).text = it.nurse.name
                findViewById<TextView>(R.id.tv_nurse_level).text = it.nurse.nurse_level_name
            } else {
                findViewById<CardView>(R.id.cv_nurse).visibility = View.GONE
            }

            findViewById<TextView>(R.id.tv_order_number).text = it.info.nurse_sn
            findViewById<TextView>(R.id.tv_pay_money).text = it.info.total_price
            findViewById<TextView>(R.id.tv_xd_shi_jian).text = it.info.create_time ?: ""
            findViewById<TextView>(R.id.tv_jd_shi_jian).text = it.info.take_time ?: ""
            // A null or empty time becomes 0, which convertSecondsToTime turns into an empty
            // string instead of zero units.
            findViewById<TextView>(R.id.tv_fwsc).text =
                convertSecondsToTime((it.info.time ?: "").ifEmpty { "0" }.toInt())
            // Pay type codes other than "1", "2" and "3" leave tv_pay_type with its previous text.
            when (it.info.pay_type) {
                "1" -> {
                    findViewById<TextView>(R.id.tv_pay_type).text = "余额支付"
                }

                "2" -> {
                    findViewById<TextView>(R.id.tv_pay_type).text = "微信支付"
                }

                "3" -> {
                    findViewById<TextView>(R.id.tv_pay_type).text = "支付宝支付"
                }
            }

            // Each status sets the status label and decides whether the button bar linearLayout2
            // is shown; only statuses 0, 10 and 20 set the button text and click handler, and
            // unlisted values change neither.
            when (it.info.status) {
                0 -> {
                    findViewById<TextView>(R.id.tv_status).text = "待接单"
                    findViewById<LinearLayout>(R.id.linearLayout2).visibility = View.VISIBLE
                    findViewById<SleTextButton>(R.id.btn_pay).text = "取消订单"
                    // The handler captures the order emitted at this point, so the cancel request
                    // uses that order's nurse_sn.
                    findViewById<SleTextButton>(R.id.btn_pay).doOnClick(300, true) {
                        val dialogCommonBean = DialogCommonBean()
                        dialogCommonBean.setBtnTextL("取消")
                        dialogCommonBean.setBtnTextR("确定")

                        DialogCommon(mContext, "确定要取消订单吗？",
                            "",
                            dialogCommonBean) { code ->
                                when (code) {
                                    // Only code 1 from the dialog sends the request; any other
                                    // code just closes the dialog.
                                    1 -> {
                                        //取消订单
                                        viewModel.justRequest(
                                            MyNurseCancelApi().setNurse_sn(
                                                it.info.nurse_sn
                                            ), true
                                        )
                                    }
                                }
                            }.show()
                    }
                }

                1 -> {
                    findViewById<TextView>(R.id.tv_status).text = "已接单"
                    findViewById<LinearLayout>(R.id.linearLayout2).visibility = View.VISIBLE
                }

                2 -> {
                    findViewById<TextView>(R.id.tv_status).text = "已取消"
                    findViewById<LinearLayout>(R.id.linearLayout2).visibility = View.GONE
                }

                10 -> {
                    findViewById<TextView>(R.id.tv_status).text = "已出发"
                    findViewById<LinearLayout>(R.id.linearLayout2).visibility = View.VISIBLE
                    findViewById<SleTextButton>(R.id.btn_pay).text = "开始服务"
                    // Same confirm-then-request pattern as the cancel branch, but it sends
                    // MyNurseStartApi for the shown order's nurse_sn.
                    findViewById<SleTextButton>(R.id.btn_pay).doOnClick(300, true) {
                        val dialogCommonBean = DialogCommonBean()
                        dialogCommonBean.setBtnTextL("取消")
                        dialogCommonBean.setBtnTextR("确定")

                        DialogCommon(mContext, "确定要开始服务吗？",
                            "",
                            dialogCommonBean) { code ->
                                when (code) {
                                    1 -> {
                                        //开始服务
                                        viewModel.justRequest(
                                            MyNurseStartApi().setNurse_sn(
                                                it.info.nurse_sn
                                            ), true
                                        )
                                    }
                                }
                            }.show()
                    }
                }

                20 -> {
                    findViewById<TextView>(R.id.tv_status).text = "服务中"
                    findViewById<LinearLayout>(R.id.linearLayout2).visibility = View.VISIBLE
                    findViewById<SleTextButton>(R.id.btn_pay).text = "确认完成"
                    // Sends MyNurseCompleteApi after confirmation; the reload then shows the
                    // status the server returns.
                    findViewById<SleTextButton>(R.id.btn_pay).doOnClick(300, true) {
                        val dialogCommonBean = DialogCommonBean()
                        dialogCommonBean.setBtnTextL("取消")
                        dialogCommonBean.setBtnTextR("确定")

                        DialogCommon(mContext, "确定完成订单吗？",
                            "",
                            dialogCommonBean) { code ->
                                when (code) {
                                    1 -> {
                                        //完成订单
                                        viewModel.justRequest(
                                            MyNurseCompleteApi().setNurse_sn(
                                                it.info.nurse_sn
                                            ), true
                                        )
                                    }
                                }
                            }.show()
                    }
                }

                30 -> {
                    findViewById<TextView>(R.id.tv_status).text = "已完成"
                    findViewById<LinearLayout>(R.id.linearLayout2).visibility = View.GONE
                }
            }
        }


        // Only requestId 1 reloads the order; other ids are ignored.
        viewModel.setRequestSucceedListener { requestId, any ->
            when (requestId) {
                1 -> {
                    viewModel.requestData(id)
                }
            }

        }
    }

    /**
     * Splits a second count into days, hours, minutes and seconds with integer division and
     * remainders, for example 90061 = 86400 + 3600 + 60 + 1, which gives "1 天 1 小时 1 分钟 1 秒".
     */
    private fun convertSecondsToTime(seconds: Int): String {
        // Zero returns an empty string, so an order with no recorded service time shows a blank
        // duration.
        if (seconds == 0) return ""
        // 60 * 60 * 24 = 86400 seconds per day; the later steps work only on the remainder below
        // one day.
        val days = seconds / (60 * 60 * 24)
        val hours = (seconds % (60 * 60 * 24)) / 3600
        val minutes = ((seconds % (60 * 60 * 24)) % 3600) / 60
        val remainingSeconds = ((seconds % (60 * 60 * 24)) % 3600) % 60

        // Every unit is printed, including zeros, so 3600 gives "0 天 1 小时 0 分钟 0 秒".
        return "$days 天 $hours 小时 $minutes 分钟 $remainingSeconds 秒"
    }

    /**
     * BaseActivity inflates this layout, and every findViewById above looks up views in it.
     */
    override fun getLayoutRes() = R.layout.activity_nurse_order_detail
}
