/*
 * Shows a payment screen for a nurse order. It reads the "id" extra, asks the view model to load
 * data and hides the alipay row. Click handlers on three payment rows each tick their own check
 * box, clear the other two and store a code in pay_type. processLogic clicks the wx row so that
 * option starts selected, then observes the view model's data.
 */
package com.galnera.application.ui.mine.nurse.ordercomplete

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity

class NurseOrderCompleteActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_nurse_order_complete

    private val viewModel: NurseOrderCompleteViewModel by viewModels()

    /**
     * Stays empty when the intent carries no "id" extra, and is passed to requestData as is.
     */
    private var id = ""

    /**
     * Payment choice code: 1 for ll_money, 2 for ll_wx, 3 for ll_alipay; processLogic changes the
     * starting 1 to 2.
     */
    private var pay_type = 1

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "服务支付"

        id = intent?.getStringExtra("id") ?: ""

        viewModel.requestData(id)

        findViewById<LinearLayout>(R.id.ll_alipay).visibility = View.GONE
    }

    override fun setListener() {
        findViewById<ImageView>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }

        // Each row handler sets all three check images, so only the clicked row shows as ticked
        // afterwards.
        findViewById<LinearLayout>(R.id.ll_money).doOnClick(100, true) {
            findViewById<ImageView>(R.id.iv_money_s).setImageResource(R.mipmap.ic_check_box_y)
            findViewById<ImageView>(R.id.iv_wx_s).setImageResource(R.mipmap.ic_check_box_n)
            findViewById<ImageView>(R.id.iv_alipay_s).setImageResource(R.mipmap.ic_check_box_n)
            pay_type = 1
        }

        findViewById<LinearLayout>(R.id.ll_wx).doOnClick(100, true) {
            findViewById<ImageView>(R.id.iv_money_s).setImageResource(R.mipmap.ic_check_box_n)
            findViewById<ImageView>(R.id.iv_wx_s).setImageResource(R.mipmap.ic_check_box_y)
            findViewById<ImageView>(R.id.iv_alipay_s).setImageResource(R.mipmap.ic_check_box_n)
            pay_type = 2
        }

        findViewById<LinearLayout>(R.id.ll_alipay).doOnClick(100, true) {
            findViewById<ImageView>(R.id.iv_money_s).setImageResource(R.mipmap.ic_check_box_n)
            findViewById<ImageView>(R.id.iv_wx_s).setImageResource(R.mipmap.ic_check_box_n)
            findViewById<ImageView>(R.id.iv_alipay_s).setImageResource(R.mipmap.ic_check_box_y)
            pay_type = 3
        }
    }

    override fun processLogic() {
        // Runs the ll_wx handler, giving pay_type 2 and a ticked wx box; this works only once
        // setListener has attached that handler.
        findViewById<LinearLayout>(R.id.ll_wx).performClick()

        viewModel.data.observe(this){

        }
    }
}
