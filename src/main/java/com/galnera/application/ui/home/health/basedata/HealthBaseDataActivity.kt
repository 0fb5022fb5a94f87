/*
 * Shows and edits the user's health profile. processLogic asks the view model to load the stored
 * data, and its observer copies each value into the form. The birthday, gender and blood-type rows
 * open picker dialogs that write their choice straight into the matching TextView. The submit
 * button reads every field's current text into a HealthBaseDataChangeApi and hands it to the view
 * model. A success callback of type 1 closes the screen.
 */
package com.galnera.application.ui.home.health.basedata

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.MyUtils
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected
import com.kongzue.dialogx.datepicker.DatePickerDialog
import com.kongzue.dialogx.datepicker.interfaces.OnDateSelected
import kotlinx.android.synthetic.main.activity_health_base_data.*
import java.util.Calendar

class HealthBaseDataActivity : BaseActivity() {

    private val viewModel by viewModels<HealthBaseDataViewModel>()

    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).setText("健康基本信息")
        topbar_line.visibility = View.GONE
    }

    override fun setListener() {
        // Each click handler here uses the same 300 interval setting, so rapid repeated taps on
        // these views are collapsed.
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()// 返回上一页
        }
        ll_birthday.doOnClick(300, true) {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH counts from 0 and the picker counts from 1, so the +1 is needed to
            // make today the latest selectable date; in March, MONTH is 2 and this passes 3.
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            DatePickerDialog.build()
                .setTitle("")
                .setMinTime(1900, 1, 1)
                .setMaxTime(year, month, day)
                .setDefaultSelect(1990, 1, 1)
                .show(object : OnDateSelected() {
                    override fun onSelect(
                        text: String,
                        year: Int,
                        month: Int,
                        day: Int
                    ) {
                        tv_birthday.text = text
                        // Age is recomputed from the picked year, month and day each time, so
                        // tv_age always follows the latest birthday choice rather than the loaded
                        // value.
                        val age = MyUtils.getAge(
                            TimeUtils.string2Date(
                                "$year-$month-$day",
                                "yyyy-MM-dd"
                            )
                        )
                        tv_age.text = age.toString()
                    }
                })
        }
        ll_gender.doOnClick(300, true) {
            CustomWheelPickerDialog.build().setTitle("性别")
                .addWheel(arrayOf("男", "女"))
                .show(object : OnCustomWheelPickerSelected() {
                    override fun onSelected(
                        picker: CustomWheelPickerDialog,
                        text: String,
                        selectedTexts: Array<String>,
                        selectedIndex: IntArray
                    ) {
                        // The chosen label itself, not an index or code, is what the submit button
                        // later sends as the sex value.
                        tv_gender.text = text
                    }
                })
        }
        ll_bold.doOnClick(300, true) {
            CustomWheelPickerDialog.build().setTitle("血型")
                .addWheel(arrayOf("A型", "B型", "AB型", "O型"))
                .show(object : OnCustomWheelPickerSelected() {
                    override fun onSelected(
                        picker: CustomWheelPickerDialog,
                        text: String,
                        selectedTexts: Array<String>,
                        selectedIndex: IntArray
                    ) {
                        tv_bold.text = text
                    }
                })
        }
        btn_submit.doOnClick(300, true) {
            // Values are read from the views at click time, so a field the user never filled is
            // sent as an empty string.
            viewModel.request(
                HealthBaseDataChangeApi()
                    .setRealname(et_real_name.text.toString())// 姓名
                    .setBirthday(tv_birthday.text.toString())// 生日
                    .setSex(tv_gender.text.toString())// 性别
                    .setAge(tv_age.text.toString())// 年龄
                    .setBlood_type(tv_bold.text.toString())// 血型
                    .setIdcard(et_id_number.text.toString())// 身份证号
                    .setMobile(et_mobile.text.toString())// 手机号码
                    .setEmergency_contact(et_jin_ji.text.toString())// 紧急联系人
                    .setEmergency_mobile(et_jin_ji_mobile.text.toString())// 紧急联系电话
            )
        }
    }

    override fun processLogic() {
        viewModel.requestData()
        // requestData runs before observe, but LiveData hands the latest value to a new observer,
        // so a result that arrives first is still shown.
        viewModel.getData().observe(this) {
            // Any sex value other than "1", including null or empty, displays as "女". For example,
            // a stored "0" shows "女".
            if (StringUtils.equals("1", it?.sex ?: "")) {
                tv_gender.text = "男"
            } else {
                tv_gender.text = "女"
            }
            // A null result clears every field to empty text instead of leaving earlier input in
            // place.
            et_real_name.setText(it?.realname ?: "")
            tv_birthday.text = it?.birthday ?: ""
            tv_age.text = it?.age ?: ""
            tv_bold.text = it?.blood_type ?: ""
            et_id_number.setText(it?.idcard ?: "")
            et_mobile.setText(it?.mobile ?: "")
            et_jin_ji.setText(it?.emergency_contact ?: "")
            et_jin_ji_mobile.setText(it?.emergency_mobile ?: "")
        }
        // Only type 1 is handled, so any other request type that succeeds leaves the screen open
        // with no message.
        viewModel.setRequestSucceedListener { type, data ->
            when (type) {
                1 -> {
                    finish()
                    ToastUtils.showShort("已保存")
                }
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_health_base_data
}
