/*
 * Shows one nurse order's details and lets the nurse move it forward. The order is loaded by the
 * id passed in the intent. initAll reads the id and asks the view model to fetch the order.
 * processLogic observes the fetched bean and fills each view, and the numeric status picks the
 * label, the button text and whether linearLayout2 shows. The submit button reads the latest bean
 * and, after a confirm dialog, sends a start request at status 1 or a finish request at status 20.
 * A succeeded request with code 1 fetches the order again, so the screen shows the new status.
 */
package com.galnera.application.ui.mine.nurse.orderdetail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.ClipboardUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.application.ui.mine.nurse.myreceiving.MyReceivingOkApi
import com.galnera.application.ui.mine.nurse.myreceiving.MyReceivingStartApi
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.ImageLoader
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.dialogs.PopTip

class OrderReceivingDetailActivity : BaseActivity() {
    private val viewModel: OrderReceivingDetailViewModel by viewModels()
    /**
     * Order id from the intent, kept so the success listener can fetch the same order again.
     */
    private var id = ""
    private var pay_type = 1
    override fun getLayoutRes(): Int {
        return R.layout.activity_order_receiving_detail
    }

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "订单详情"
        // A missing intent or extra falls back to an empty id, which is still sent to the fetch.
        id = if (intent != null) (intent.getStringExtra("id") ?: "") else ""
        viewModel.requestData(id)
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_copy).doOnClick(300, true) {
            ClipboardUtils.copyText(findViewById<TextView>(R.id.tv_order_number).text.toString())
            PopTip.show("已复制").iconSuccess()
        }
        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            // Reads the last bean the fetch delivered. Before any arrives it is null and neither
            // branch runs, so the click does nothing, and every status other than 1 and 20 also
            // falls through.
            val value = viewModel.data.value
            if (value?.info?.status == 1) {
                val dialogBean = DialogCommonBean()
                dialogBean.btnTextL = "取消"
                dialogBean.btnTextR = "确定"
                DialogCommon(mContext, "确定要出发吗？", "", dialogBean) {
                    // Only a callback value of 1 sends the request; any other value does nothing
                    // here.
                    if (it == 1) {
                        // The order is named by the bean's serial number, not the intent id, and a
                        // missing serial is sent as empty text.
                        viewModel.justRequest(MyReceivingStartApi().setNurse_sn(value?.info?.nurse_sn.orEmpty()), true)
                    }
                }.show()
            } else if (value?.info?.status == 20) {
                val dialogBean = DialogCommonBean()
                dialogBean.btnTextL = "取消"
                dialogBean.btnTextR = "确定"
                DialogCommon(mContext, "确定完成订单吗？", "", dialogBean) {
                    if (it == 1) {
                        viewModel.justRequest(MyReceivingOkApi().setNurse_sn(value?.info?.nurse_sn.orEmpty()), true)
                    }
                }.show()
            }
        }
    }

    override fun processLogic() {
        viewModel.data.observe(this) {
            findViewById<TextView>(R.id.tv_name_mobile).text = it.address.name + "  " + it.address.mobile
            findViewById<TextView>(R.id.tv_address).text = it.address.full_address

            ImageLoader.loadImage(mContext, findViewById<ImageView>(R.id.iv), it.serve.image)
            findViewById<TextView>(R.id.tv_title).text = it.serve.name
            findViewById<TextView>(R.id.tv_desc).text = it.serve.des
            findViewById<TextView>(R.id.tv_price).text = "￥" + it.serve.price
            // A charge_role of "1" picks the per-day unit; any other value, null included, falls
            // to per-hour.
            if (it.serve.charge_role == "1") {
                findViewById<TextView>(R.id.tv_unit).text = "元/天"
            } else {
                findViewById<TextView>(R.id.tv_unit).text = "元/小时"
            }
            findViewById<TextView>(R.id.tv_order_number).text = it.info.nurse_sn
            findViewById<TextView>(R.id.tv_order_price).text = "￥" + it.info.order_price
            findViewById<TextView>(R.id.tv_select_date).text = it.info.appointment_time
            findViewById<TextView>(R.id.tv_remark).text = it.info.remark
            findViewById<TextView>(R.id.tv_jd_shi_jian).text = it.info.take_time
            findViewById<TextView>(R.id.tv_start_time).text = it.info.start_time
            findViewById<TextView>(R.id.tv_end_time).text = it.info.end_time
            // A null or empty time counts as 0 seconds, which convertSecondsToTime turns into
            // empty text.
            findViewById<TextView>(R.id.tv_fwsc).text = convertSecondsToTime((it.info.time ?: "").ifEmpty { "0" }.toInt())
            // Only statuses 0, 1, 2, 10, 20 and 30 are handled; any other leaves the label, button
            // and bar as the last update set them. Statuses 1, 10 and 20 show the action bar, but
            // only 1 and 20 have a click action; 10 only shows a waiting label.
            when (it.info.status) {
                0 -> {
                    findViewById<TextView>(R.id.tv_status).text = "待接单"
                    findViewById<LinearLayout>(R.id.linearLayout2).visibility = View.GONE
                }

                1 -> {
                    findViewById<TextView>(R.id.tv_status).text = "已接单"
                    findViewById<SleTextButton>(R.id.btn_submit).setText("确认出发")
                    findViewById<LinearLayout>(R.id.linearLayout2).visibility = View.VISIBLE
                }

                2 -> {
                    findViewById<TextView>(R.id.tv_status).text = "已取消"
                    findViewById<LinearLayout>(R.id.linearLayout2).visibility = View.GONE
                }

                10 -> {
                    findViewById<TextView>(R.id.tv_status).text = "已出发"
                    findViewById<LinearLayout>(R.id.linearLayout2).visibility = View.VISIBLE
                    findViewById<SleTextButton>(R.id.btn_submit).setText("等待用户确认")
                }

                20 -> {
                    findViewById<TextView>(R.id.tv_status).text = "服务中"
                    findViewById<LinearLayout>(R.id.linearLayout2).visibility = View.VISIBLE
                    findViewById<SleTextButton>(R.id.btn_submit).text = "确认完成"
                }

                30 -> {
                    findViewById<TextView>(R.id.tv_status).text = "已完成"
                    findViewById<LinearLayout>(R.id.linearLayout2).visibility = View.GONE
                }
            }
        }
        // Code 1 is the only case handled. It fetches again with the stored id, which updates data
        // and runs the observer above once more.
        viewModel.setRequestSucceedListener { requestCode, data ->
            when (requestCode) {
                1 -> viewModel.requestData(id)
            }
        }
    }


    /**
     * Splits a count of seconds into days, hours, minutes and seconds by repeated division and
     * remainder. Example: 90061 gives 1 day (86400), 3661 left gives 1 hour, 61 left gives 1
     * minute, leaving 1 second, so the text is "1 天 1 小时 1 分钟 1 秒".
     */
    private fun convertSecondsToTime(seconds: Int): String {
        // Zero returns empty text instead of a string of zero units.
        if (seconds == 0) {
            return ""
        }
        val days = seconds / (24 * 3600) // 天数
        val remainingSeconds = seconds % (24 * 3600)

        val hours = remainingSeconds / 3600 // 小时数
        val remainingSeconds2 = remainingSeconds % 3600

        val minutes = remainingSeconds2 / 60 // 分钟数
        val seconds2 = remainingSeconds2 % 60

        return "$days 天 $hours 小时 $minutes 分钟 $seconds2 秒"
    }
}
