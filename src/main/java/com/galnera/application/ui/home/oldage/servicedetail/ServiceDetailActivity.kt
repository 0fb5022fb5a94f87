/*
 * Shows one service and starts its booking. initAll reads the id extra. setListener wires the back
 * button, the time row and the submit button to their dialogs. processLogic observes
 * ServiceDetailViewModel, fills the image, texts, price, unit and decoded HTML body, then requests
 * the id. Both dialogs report back through a listener with a code and a result, and only code 1 is
 * acted on.
 */
package com.galnera.application.ui.home.oldage.servicedetail

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.EncodeUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.application.ui.home.oldage.servicedetail.dialog.DialogOrderConfirm2
import com.galnera.application.ui.home.oldage.servicedetail.dialog.DialogServiceSelectTime
import com.galnera.application.ui.home.oldage.servicedetail.order.OrderConfirm2Activity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.ImageLoader
import org.jetbrains.anko.startActivity

/**
 * 服务详情: one service by the "id" extra. The time row shows the free slots of the coming days
 * (DialogServiceSelectTime); 立即预约 asks the quantity (DialogOrderConfirm2), then opens the
 * booking form for it.
 */
class ServiceDetailActivity : BaseActivity() {

    private val viewModel: ServiceDetailViewModel by viewModels()
    private var id = ""

    override fun getLayoutRes(): Int = R.layout.activity_service_detail

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "服务详情"
        id = intent?.getStringExtra("id") ?: ""
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_select_date).doOnClick(300, true) {
            val dialog = DialogServiceSelectTime.newInstance(bundleOf("type" to 1))
            dialog.setRequestResultListener { code, result ->
                // The slot is shown with the day checked in the dialog's left list.
                val day = dialog.leftAdapter?.data?.firstOrNull { it.checked == true }?.name ?: ""
                // The day is read before the code check. With no checked day it is empty, so a
                // result of 9:00 shows as " 9:00" with a leading space.
                if (code == 1) findViewById<TextView>(R.id.tv_select_date).text = "$day $result"
            }.show(supportFragmentManager, "DialogServiceSelectTime")
        }
        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            // On code 1 the result, whatever its type, goes to OrderConfirm2Activity as the "hour"
            // string next to the service id.
            DialogOrderConfirm2.newInstance(bundleOf("type" to 1)).setRequestResultListener { code, result ->
                if (code == 1) startActivity<OrderConfirm2Activity>("id" to id, "hour" to result.toString())
            }.show(supportFragmentManager, "DialogOrderConfirm2")
        }
    }

    override fun processLogic() {
        viewModel.data.observe(this) {
            ImageLoader.loadImage(mContext, findViewById(R.id.iv), it.image ?: "")
            findViewById<TextView>(R.id.tv_title).text = it.name
            findViewById<TextView>(R.id.tv_desc).text = it.des
            // A missing price shows the currency sign alone.
            findViewById<TextView>(R.id.tv_price).text = "￥${it.price ?: ""}"
            // Same rule as the service lists: charge_role "1" is per day, anything else per hour.
            findViewById<TextView>(R.id.tv_unit).text = if (it.charge_role == "1") "元/天" else "元/小时"
            // htmlDecode turns the HTML into styled text for the TextView, so tags are rendered
            // rather than shown; null content shows nothing.
            findViewById<TextView>(R.id.tv_content).text = EncodeUtils.htmlDecode(it.content ?: "")
        }
        viewModel.requestData(id)
    }
}
