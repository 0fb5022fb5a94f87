/*
 * Collects a payment order from a service category, a service project, a payment method and a
 * remark, then submits it through the view model. Category names come from the view model's
 * leiBieItems LiveData and fill the first wheel picker. Choosing a category requests its projects,
 * and the project observer resets the project selection and preselects the first project. Submit
 * checks these fields in order before sending the request. On success, result type 1 shows a
 * success dialog, and type 2 starts WeChat payment and asks the user after three seconds whether
 * they paid.
 */
package com.galnera.application.ui.mine.wallet.payment

import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.godwinaddy.otpinput.textString
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.pay.PaymentUtil
import com.galnera.mylibrary.utils.pay.WxPayInfo
import com.galnera.mylibrary.widget.dialog.DialogCommon
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_payment.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PaymentActivity : BaseActivity() {

    private val viewModel: PaymentViewModel by viewModels()
    /**
     * Holds only the display names for the category wheel. The leiBieItems observer clears and
     * refills it, so it keeps the same order as that list.
     */
    private val leiBie = mutableListOf<String>()
    private val xiangMu = mutableListOf<String>()
    /**
     * Starts empty and is set only by the category picker. Both an empty value and "0" mean no
     * valid category, and submit rejects both.
     */
    var lei_bie_id = ""
    var xiang_mu_id = ""
    /**
     * Defaults to "wallet", which matches the balance option. Only the payment method picker
     * changes it.
     */
    var pay_type = "wallet"

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "支付页面"
    }

    override fun setListener() {
        findViewById<ImageView>(com.galnera.mylibrary.R.id.iv_left).doOnClick(300, true) {
            // 点击“左边按钮”事件
            onBackPressed()
        }
        // The picker opens only after the category list has loaded at least one name. Otherwise a
        // toast explains why nothing opens.
        ll_xzfw.setOnClickListener {
            if (leiBie.isEmpty()) {
                ToastUtils.showShort("暂无服务类别")
                return@setOnClickListener
            }
            CustomWheelPickerDialog.build()
                .setTitle("服务类别")
                .addWheel(leiBie.toTypedArray())
                .show(object : OnCustomWheelPickerSelected() {
                    override fun onSelected(
                        picker: CustomWheelPickerDialog,
                        text: String,
                        selectedTexts: Array<String>,
                        selectedIndex: IntArray
                    ) {
                        tv_xzfw.text = text
                        // leiBie is rebuilt from leiBieItems in the same order, so the wheel
                        // index maps onto that list. If no entry matches, the id becomes "0",
                        // which submit rejects.
                        lei_bie_id =
                            (viewModel.leiBieItems.value?.get(selectedIndex[0])?.id ?: 0).toString()
                        viewModel.requestXiangMuList(lei_bie_id)
                    }
                })
        }
        // Requires a chosen category first, because the project list belongs to that category.
        ll_fwxm.setOnClickListener {
            if (lei_bie_id.isEmpty()) {
                ToastUtils.showShort("请先选择服务类别")
                return@setOnClickListener
            }
            if (xiangMu.isEmpty()) {
                ToastUtils.showShort("暂无服务项目")
                return@setOnClickListener
            }
            CustomWheelPickerDialog.build()
                .setTitle("服务项目")
                .addWheel(xiangMu.toTypedArray())
                .show(object : OnCustomWheelPickerSelected() {
                    override fun onSelected(
                        picker: CustomWheelPickerDialog,
                        text: String,
                        selectedTexts: Array<String>,
                        selectedIndex: IntArray
                    ) {
                        tv_fwxm.text = text
                        // If no project exists at the wheel index, the price shows "0" and the id
                        // becomes "0". Submit then blocks that id.
                        tv_money.setText(viewModel.xiangMuItems.value?.get(selectedIndex[0])?.price ?: "0")
                        xiang_mu_id =
                            (viewModel.xiangMuItems.value?.get(selectedIndex[0])?.id ?: 0).toString()
                    }
                })
        }
        ll_pay_type.setOnClickListener {
            CustomWheelPickerDialog.build()
                .setTitle("支付方式")
                .addWheel(listOf("余额", "微信").toTypedArray())
                .show(object : OnCustomWheelPickerSelected() {
                    override fun onSelected(
                        picker: CustomWheelPickerDialog,
                        text: String,
                        selectedTexts: Array<String>,
                        selectedIndex: IntArray
                    ) {
                        tv_pay_type.text = text
                        // The choice is matched by its displayed text. Any other text leaves
                        // pay_type and the icon unchanged.
                        if (text == "余额") {
                            pay_type = "wallet"
                            iv_pay_type.setImageResource(R.mipmap.que_btn1)
                        } else if (text == "微信") {
                            pay_type = "wechat"
                            iv_pay_type.setImageResource(R.mipmap.ic_pay_wechat)
                        }
                    }
                })
        }
        // Each check shows its own toast and returns at the first failure, so at most one message
        // appears per tap.
        btn_submit.doOnClick(300, true) {
            if (lei_bie_id.isEmpty() || lei_bie_id == "0") {
                ToastUtils.showShort("请先选择服务类别")
                return@doOnClick
            }
            if (xiang_mu_id.isEmpty() || xiang_mu_id == "0") {
                ToastUtils.showShort("请先选择服务项目")
                return@doOnClick
            }
            if (tv_money.textString().isNullOrEmpty()) {
                ToastUtils.showShort("请输入金额")
                return@doOnClick
            }
            if (et_remark.textString().isNullOrEmpty()) {
                ToastUtils.showShort("请输入备注信息")
                return@doOnClick
            }
            // The order is built from the current field values. The result does not come back
            // here; it arrives through the listener set in processLogic.
            viewModel.submit(
                PaymentApi().setPay_type(pay_type).setRemark(et_remark.textString())
                    .setProject_id(xiang_mu_id).setProject_type_id(lei_bie_id)
                    .setPrice(tv_money.textString())
            )
        }
    }

    override fun processLogic() {
        viewModel.leiBieItems.observe(this) {
            leiBie.clear()
            it.forEach { bean ->
                leiBie.add(bean.name)
            }
        }
        // Each new project list first clears the old selection, so an id from the previous
        // category cannot be submitted. Example: projects A (id 5, price "20") and B (id 7)
        // preselect A with xiang_mu_id "5" and money "20". An empty list leaves xiang_mu_id empty,
        // so submit blocks.
        viewModel.xiangMuItems.observe(this) {
            xiangMu.clear()
            tv_fwxm.text = ""
            tv_money.setText("")
            xiang_mu_id = ""
            it.forEachIndexed { index, bean ->
                xiangMu.add(bean.name)
                if (index == 0) {
                    tv_fwxm.text = bean.name
                    tv_money.setText(bean.price ?: "0")
                    xiang_mu_id = bean.id.toString()
                }
            }
        }
        // Result types other than 1 and 2 are ignored.
        viewModel.setRequestSucceedListener { type, body ->
            if (type == 1) {
                // The dialog cannot be dismissed by back press or outside touch. The activity
                // closes only when the callback reports 1.
                DialogCommon(mContext, "支付成功!", "", DialogCommonBean().apply {
                    btnLeftIsVisibility = false
                    btnTextR = "确定"
                }) {
                    if (it == 1)
                        finish()
                }.apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }.show()
            } else if (type == 2) {
                // A null body passes through this cast and reaches wxPayment as null.
                wxPayment(body as WxPayInfo?)
            }
        }
    }

    private fun wxPayment(wxPayInfo: WxPayInfo?) {
        // The API instance is created with the order's appid. A null order gives a null appid.
        val api: IWXAPI = WXAPIFactory.createWXAPI(mContext, wxPayInfo?.appid)
        PaymentUtil.payWxPayment(api, wxPayInfo)
        startToPay()
    }

    private fun aliPayment(payInfo: String) {
        PaymentUtil.payAlipay(mContext, payInfo)
        startToPay()
    }

    /**
     * The dialog appears only after a fixed 3000 ms wait, not after a payment result. The wait
     * runs in lifecycleScope, so it is cancelled if the activity is destroyed first. The activity
     * closes only when the callback reports 1; any other answer keeps the page open.
     */
    private fun startToPay() {
        lifecycleScope.launch {
            delay(3000L)
            val bean = DialogCommonBean()
            bean.btnTextL = "未支付"
            bean.btnTextR = "已支付"
            DialogCommon(mContext, "是否已完成支付？", "", bean) {
                if (it == 1)
                    finish()
            }.show()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_payment
    }
}
