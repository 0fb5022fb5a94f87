/*
 * Shows a payment confirmation screen for a scanned collect QR code. The scan result arrives as a
 * JSON intent extra, and its collect key is sent through the view model to fetch the payee's name,
 * the amount and the payee id. The submit button then sends a payment built from those fetched
 * values. Until that data arrives the payee id stays empty, so pressing submit closes the screen.
 * A success code of 1 shows a dialog that finishes the activity when confirmed.
 */
package com.galnera.application.ui.mine.wallet.paycollect

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean

class PayCollectActivity : BaseActivity() {

    private val viewModel by viewModels<PayCollectViewModel>()

    private var value = ""
    private var bean: QRCodeResultBean? = null
    private var to_user_id = ""
    private var collect_key = ""

    override fun getLayoutRes(): Int = R.layout.activity_pay_collect

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "确认付款"

        // A missing extra becomes an empty string and still goes to the parser.
        value = intent.getStringExtra("result") ?: ""

        // If parsing throws, the screen toasts and closes, and the return keeps requestData from
        // running with no key.
        try {
            bean = JSON.parseObject(value, QRCodeResultBean::class.java)
        } catch (e: Exception) {
            ToastUtils.showLong("无效的二维码")
            finish()
            return
        }

        // If bean is null, the request goes out with an empty key.
        collect_key = bean?.collect_key ?: ""

        viewModel.requestData(collect_key)
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }

        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(500, true) {
            // The payee id arrives with the collect info; without it the payment cannot be sent
            if (to_user_id.isEmpty()) {
                ToastUtils.showLong("收款方异常，请重新扫码")
                finish()
                return@doOnClick
            }

            // The amount is read back from tv_money, which only the observer fills from the
            // fetched data.
            viewModel.justRequest(
                PayCollectApi()
                    .setTo_user_id(to_user_id)
                    .setMoney(findViewById<TextView>(R.id.tv_money).text.toString())
                    .setCollect_key(collect_key),
                false
            )
        }
    }

    override fun processLogic() {
        viewModel.data.observe(this) {
            // A null emission is ignored, so the views keep whatever they showed before.
            it ?: return@observe
            findViewById<TextView>(R.id.tv_nickname).text = it.to_user_name
            findViewById<TextView>(R.id.tv_money).text = it.money
            // This is the id the submit handler checks before sending.
            to_user_id = it.to_user_id
        }

        viewModel.setRequestSucceedListener { code, msg ->
            when (code) {
                1 -> {
                    DialogCommon(
                        mContext,
                        "支付成功!",
                        "",
                        DialogCommonBean().apply {
                            // The left button is hidden, so the only choice is the right button.
                            isBtnLeftIsVisibility = false
                            btnTextR = "确定"
                        }
                    ) {
                        // Only callback value 1 finishes the screen.
                        if (it == 1) {
                            finish()
                        }
                    }.apply {
                        // Back and outside taps cannot dismiss the dialog, so the user must
                        // confirm to leave.
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        show()
                    }
                }
            }
        }

    }
}
