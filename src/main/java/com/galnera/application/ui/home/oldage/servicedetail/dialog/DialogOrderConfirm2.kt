/*
 * Shows a booking form anchored to the bottom of the screen, where the user sets a quantity, picks
 * a date and confirms. Minus and plus buttons keep the quantity field between 1 and 999, and the
 * date label is filled from a picker limited to the next month. Closing and submitting both report
 * through mOnRequestSucceedListener before dismissing: code 0 with empty text on close, and code 1
 * with the quantity text on submit. Window styling is applied in onStart.
 */
package com.galnera.application.ui.home.oldage.servicedetail.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseDialogFragment
import com.kongzue.dialogx.datepicker.DatePickerDialog
import com.kongzue.dialogx.datepicker.interfaces.OnDateSelected
import java.util.Calendar

/**
 * 首页确认预约表单、弹出框
 */
class DialogOrderConfirm2 : BaseDialogFragment() {

    companion object {
        /**
         * The arguments are attached to the fragment, which keeps them across recreation, and
         * initAll reads them back.
         */
        fun newInstance(args: Bundle?): DialogOrderConfirm2 {
            val fragment = DialogOrderConfirm2()
            fragment.arguments = args
            return fragment
        }
    }

    private var type = 1

    override fun getLayoutRes(): Int {
        return R.layout.dialog_order_confirm2
    }

    override fun onStart() {
        super.onStart()
        // A transparent window background leaves only the layout's own background visible, and
        // setLayout spans the full width and wraps the content height.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, com.galnera.hykn.R.color.transparent)))
        dialog!!.window?.setGravity(Gravity.BOTTOM)
        dialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //弹窗程序的动画
        dialog!!.window?.setWindowAnimations(com.galnera.hykn.R.style.AnimBottom)
    }

    override fun initAll() {
        type = arguments?.getInt("type") ?: 1


    }

    override fun setListener() {

        // Clicks are debounced at 300 ms, and code 0 with empty text lets the caller tell a close
        // from a submit.
        requireView().findViewById<ImageView>(R.id.iv_close).doOnClick(300, true) {
            mOnRequestSucceedListener?.result(0, "")
            dialog?.dismiss()
        }

        // Decrements with a floor of 1: "5" becomes "4", "1" or "0" becomes "1", and an empty
        // field becomes "1".
        requireView().findViewById<TextView>(R.id.tv_minus).doOnClick(100, true) {
            val shopQuantity = requireView().findViewById<EditText>(R.id.et_shop_number).text.toString()
            if (shopQuantity.isNotEmpty()) {
                if (shopQuantity.toInt() <= 1) {
                    requireView().findViewById<EditText>(R.id.et_shop_number).setText("1")
                } else {
                    requireView().findViewById<EditText>(R.id.et_shop_number).setText((shopQuantity.toInt() - 1).toString())
                }
            } else {
                requireView().findViewById<EditText>(R.id.et_shop_number).setText("1")
            }

            // Moves the cursor after the last digit, since setText leaves it at the start.
            requireView().findViewById<EditText>(R.id.et_shop_number).setSelection(
                requireView().findViewById<EditText>(R.id.et_shop_number)?.text?.length ?: 0
            )
        }

        // Increments with a ceiling of 999: "998" becomes "999", "999" or more stays "999", and an
        // empty field becomes "1", not "2".
        requireView().findViewById<TextView>(R.id.tv_add).doOnClick(100, true) {
            val shopQuantity = requireView().findViewById<EditText>(R.id.et_shop_number).text.toString()

            if (shopQuantity.isNotEmpty()) {
                if (shopQuantity.toInt() >= 999) {
                    requireView().findViewById<EditText>(R.id.et_shop_number).setText("999")
                } else {
                    requireView().findViewById<EditText>(R.id.et_shop_number).setText((shopQuantity.toInt() + 1).toString())
                }
            } else {
                requireView().findViewById<EditText>(R.id.et_shop_number).setText("1")
            }

            requireView().findViewById<EditText>(R.id.et_shop_number).setSelection(
                requireView().findViewById<EditText>(R.id.et_shop_number)?.text?.length ?: 0
            )
        }

        requireView().findViewById<TextView>(R.id.tv_select_date).doOnClick(300, true) {
            var myCalendar = Calendar.getInstance()
            val year: Int = myCalendar.get(Calendar.YEAR)
            // Calendar months are zero-based, so adding 1 gives the 1 to 12 value the picker
            // takes, and the same shift is applied to max.
            val month: Int = myCalendar.get(Calendar.MONTH) + 1
            val day: Int = myCalendar.get(Calendar.DAY_OF_MONTH)
            // Dates from today to the same day next month are selectable, with today preselected.
            // Calendar works out that day: December moves to January, and the 31st becomes the
            // last day of a shorter month.
            val max = (myCalendar.clone() as Calendar).apply { add(Calendar.MONTH, 1) }
            DatePickerDialog.build()
                .setTitle("")
                .setMinTime(year, month, day)
                .setMaxTime(max.get(Calendar.YEAR), max.get(Calendar.MONTH) + 1, max.get(Calendar.DAY_OF_MONTH))
                .setDefaultSelect(year, month, day)
                .show(object : OnDateSelected() {
                    override fun onSelect(text: String, year: Int, month: Int, day: Int) {
                        // The chosen date is kept only as this label's text, and the submit
                        // handler does not read it.
                        requireView().findViewById<TextView>(R.id.tv_select_date).text = text
                    }
                })
        }

        requireView().findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            // Sends the quantity text exactly as it stands, so a value typed by hand is not
            // clamped and may be empty.
            mOnRequestSucceedListener?.result(1, requireView().findViewById<EditText>(R.id.et_shop_number).text.toString())
            dialog?.dismiss()
        }
    }

    override fun processLogic() {

    }

    /**
     * Returns the base class's mContext as a non-null Context, which the color lookup in onStart
     * uses.
     */
    override fun getContext(): Context {
        return mContext
    }

}
