/*
 * Collects weight and height, shows a live BMI, and hands the entered values back to the host
 * through mOnRequestSucceedListener. Both text watchers run the same calculation, so editing
 * either field refreshes tv_result. The submit click only requires both fields to be non-empty
 * before it packs them into a HealthArchivesSaveApi with result code 1. The close icon reports
 * code 0 with no data.
 */
package com.galnera.application.ui.home.health.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.application.ui.home.health.archives.api.HealthArchivesSaveApi
import com.galnera.mylibrary.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_health_bmi.*

class DialogHealthBmi : BaseDialogFragment() {

    private var type = 1

    override fun getContext(): Context {
        return mContext
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, com.galnera.hykn.R.color.transparent)))
        dialog!!.window?.setGravity(Gravity.CENTER)
        // Width is 92% of the screen, truncated: a 1080 px screen gives 993.6, so 993 px. Height
        // follows the content.
        dialog!!.window?.setLayout((ScreenUtils.getScreenWidth() * 0.92).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setWindowAnimations(com.galnera.hykn.R.style.custom_dialog)
    }

    override fun getLayoutRes(): Int
        = R.layout.dialog_health_bmi

    override fun initAll() {
        // Without an arguments bundle the value stays 1. A bundle that lacks the key yields 0 from
        // getInt.
        type = arguments?.getInt("type") ?: 1
    }

    override fun setListener() {
        // Code 0 with an empty string lets the host tell a plain close from a submit.
        iv_close.doOnClick(300, true) {
            mOnRequestSucceedListener?.result(0, "")
            dialog?.dismiss()
        }
        // Runs after every edit of the weight. An empty or non-numeric weight counts as 0, which
        // gives a BMI of 0.00 once a height exists.
        et_weight.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val weight: Double
                var height = 0.0
                if (et_weight?.text.isNullOrEmpty()) {
                    weight = 0.0
                } else {
                    weight = (et_weight?.text.toString().toDoubleOrNull() ?: 0.0)
                }
                if (!et_height?.text.isNullOrEmpty()) {
                    // Height is divided by 100, centimetres to metres. An empty or non-numeric
                    // field counts as 0, and no BMI is shown without a height.
                    height = (et_height?.text.toString().toDoubleOrNull() ?: 0.0) / 100
                }
                // Weight in kg over height in metres squared, with two decimals: 70 and 175 give
                // 70 / 1.75² = 22.857, shown as 22.86. The height > 0 check keeps the division
                // from running on a zero height.
                val result = if (height > 0) "%.2f".format(weight / (height * height)) else ""
                tv_result.text = result
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Same calculation as the weight watcher, so a height edit also refreshes the result.
        et_height.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val weight: Double
                var height = 0.0
                if (et_weight?.text.isNullOrEmpty()) {
                    weight = 0.0
                } else {
                    weight = (et_weight?.text.toString().toDoubleOrNull() ?: 0.0)
                }
                if (!et_height?.text.isNullOrEmpty()) {
                    height = (et_height?.text.toString().toDoubleOrNull() ?: 0.0) / 100
                }
                val result = if (height > 0) "%.2f".format(weight / (height * height)) else ""
                tv_result.text = result
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        btn_submit.doOnClick(300, true) {
            // Only emptiness is checked. The text is passed on as typed, not as the parsed numbers
            // used for the preview.
            if (et_weight.text.toString().isEmpty()) {
                ToastUtils.showShort("请输入体重")
                return@doOnClick
            }
            if (et_height.text.toString().isEmpty()) {
                ToastUtils.showShort("请输入身高")
                return@doOnClick
            }
            val saveApi = HealthArchivesSaveApi().setType("1").setWeight(et_weight.text.toString()).setHeight(et_height.text.toString())
            // The host receives the built request object. The dialog itself makes no network call.
            mOnRequestSucceedListener?.result(1, saveApi)
            dialog?.dismiss()
        }
    }

    override fun processLogic() {

    }

    companion object {

        fun newInstance(args: Bundle?): DialogHealthBmi {
            val fragment = DialogHealthBmi()
            fragment.arguments = args
            return fragment
        }
    }
}
