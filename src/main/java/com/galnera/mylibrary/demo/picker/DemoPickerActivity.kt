/*
 * Demonstrates two DialogX pickers on one screen: a date picker behind button and a single-wheel
 * picker behind button2. Each show call is given a listener that writes the chosen text into the
 * same textView, so the latest choice from either picker is the one shown. The screen loads no
 * data, which is why processLogic has nothing to do.
 */
package com.galnera.mylibrary.demo.picker

import android.widget.ImageView
import android.widget.TextView
import com.dylanc.longan.doOnClick
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseActivity
import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog
import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected
import com.kongzue.dialogx.datepicker.DatePickerDialog
import com.kongzue.dialogx.datepicker.interfaces.OnDateSelected

/**
 * The "选择器" demo: a date picker and a wheel picker; the choice is shown below the buttons.
 */
class DemoPickerActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_demo_picker

    override fun initAll() {
        findViewById<TextView>(R.id.tv_topbar_title).text = "选择器"
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        findViewById<TextView>(R.id.button).doOnClick(300, true) {
            DatePickerDialog.build()
                .setTitle("选择日期")
                .show(object : OnDateSelected() {
                    // Only the formatted text is used; the year, month and day values are not
                    // read.
                    override fun onSelect(text: String?, year: Int, month: Int, day: Int) {
                        findViewById<TextView>(R.id.textView).text = text
                    }
                })
        }
        findViewById<TextView>(R.id.button2).doOnClick(300, true) {
            // A new dialog is built on every tap, with addWheel adding one column of two entries.
            CustomWheelPickerDialog.build()
                .setTitle("选择性别")
                .addWheel(arrayOf("男", "女"))
                .show(object : OnCustomWheelPickerSelected() {
                    override fun onSelected(
                        picker: CustomWheelPickerDialog?,
                        text: String?,
                        selectedTexts: Array<out String>?,
                        selectedIndex: IntArray?
                    ) {
                        // With one wheel, selectedTexts and selectedIndex hold one element each;
                        // only text is shown.
                        findViewById<TextView>(R.id.textView).text = text
                    }
                })
        }
    }

    override fun processLogic() {
    }
}
