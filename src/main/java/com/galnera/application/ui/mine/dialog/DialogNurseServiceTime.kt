/*
 * Collects a nurse's morning and afternoon service hours in a centred dialog and hands them back
 * to the host through mOnRequestSucceedListener. Each of the four time TextViews opens its own
 * hour-and-minute picker, which stores the chosen timestamp in a matching field and writes it into
 * the view as "HH:mm". The submit button reads those view texts, not the stored timestamps, checks
 * that all four are filled, and sends them as a NurseWorkTimeApi with code 1. Closing sends code 0
 * instead.
 */
package com.galnera.application.ui.mine.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.application.ui.mine.nurse.join.NurseWorkTimeApi
import com.galnera.mylibrary.base.BaseDialogFragment
import com.loper7.date_time_picker.dialog.CardDatePickerDialog

class DialogNurseServiceTime : BaseDialogFragment() {
    /**
     * Read from the "type" argument in initAll; nothing else in this class reads it.
     */
    private var type = 1


    /**
     * A value of 0L means no time has been picked yet for that slot, which makes its picker open
     * at the current time.
     */
    var am_start_time: Long = 0L //上午开始时间
    var am_end_time: Long = 0L //上午结束时间
    var pm_start_time: Long = 0L //下午开始时间
    var pm_end_time: Long = 0L //下午结束时间


    override fun getLayoutRes(): Int {
        return R.layout.dialog_nurse_service_time
    }

    /**
     * Returns mContext as a non-null Context, so calls such as ContextCompat.getColor in onStart
     * receive it without a null check.
     */
    override fun getContext(): Context {
        return mContext
    }


    /**
     * Window styling runs here rather than at creation because the dialog's window exists by
     * onStart; the transparent background lets the layout's own shape show at the corners.
     */
    override fun onStart() {
        super.onStart()
        dialog!!.window?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    context,
                    com.galnera.hykn.R.color.transparent
                )
            )
        )
        dialog!!.window?.setGravity(Gravity.CENTER)
        // Width is 92% of the screen, truncated: on a 1080 px wide screen, 1080 * 0.92 = 993.6
        // becomes 993 px, while the height follows the content.
        dialog!!.window?.setLayout(
            (ScreenUtils.getScreenWidth() * 0.92).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog!!.window?.setWindowAnimations(com.galnera.hykn.R.style.custom_dialog)
    }


    override fun initAll() {
        // The fallback only applies when no arguments Bundle was set; a Bundle without a "type"
        // key yields getInt's default of 0, not 1.
        this.type = arguments?.getInt("type") ?: 1
    }

    override fun processLogic() {

    }

    override fun setListener() {


        // Code 0 with an empty payload tells the listener the dialog was closed without a result.
        requireView().findViewById<ImageView>(R.id.iv_close).doOnClick(300, true) {
            mOnRequestSucceedListener?.result(0, "")
            dialog?.dismiss()
        }

        //上午开始时间
        requireView().findViewById<TextView>(R.id.tv_am_start_time).doOnClick(300, true) {
            // Reopening the picker starts from the last chosen time for this slot, so a user
            // editing a value sees their earlier choice.
            CardDatePickerDialog.builder(mContext).setTitle("开始时间")
                .showBackNow(false)
                .showDateLabel(false)
                .showFocusDateInfo(false)
                .setWrapSelectorWheel(false)
                .setDefaultTime(if (am_start_time == 0L) TimeUtils.getNowMills() else am_start_time)
                .setDisplayType(
                    // hour and minute columns
                    mutableListOf(
                        3,
                        4
                    )
                )
                .setOnChoose { millisecond: Long ->
                    am_start_time = millisecond

                    // The label keeps only hours and minutes, for example "08:30", even though
                    // am_start_time holds a full epoch timestamp.
                    requireView().findViewById<TextView>(R.id.tv_am_start_time).setText(
                        TimeUtils.millis2String(
                            am_start_time, TimeUtils.getSafeDateFormat("HH:mm")
                        )
                    )
                }.build().show()
        }

        //上午结束时间
        requireView().findViewById<TextView>(R.id.tv_am_end_time).doOnClick(300, true) {
            // Same picker as the morning start, bound to am_end_time and tv_am_end_time.
            CardDatePickerDialog.builder(mContext).setTitle("结束时间").showBackNow(false)
                .showDateLabel(false)
                .showFocusDateInfo(false)
                .setWrapSelectorWheel(false)
                .setDefaultTime(if (am_end_time == 0L) TimeUtils.getNowMills() else am_end_time)
                .setDisplayType(
                    mutableListOf(
                        3,
                        4
                    )
                )
                .setOnChoose { millisecond: Long ->
                    am_end_time = millisecond

                    requireView().findViewById<TextView>(R.id.tv_am_end_time).setText(
                        TimeUtils.millis2String(
                            am_end_time, TimeUtils.getSafeDateFormat("HH:mm")
                        )
                    )
                }.build().show()
        }

        //下午开始时间
        requireView().findViewById<TextView>(R.id.tv_pm_start_time).doOnClick(300, true) {
            // Same picker pattern, bound to pm_start_time and tv_pm_start_time.
            CardDatePickerDialog.builder(mContext).setTitle("开始时间").showBackNow(false)
                .showDateLabel(false)
                .showFocusDateInfo(false)
                .setWrapSelectorWheel(false)
                .setDefaultTime(if (pm_start_time == 0L) TimeUtils.getNowMills() else pm_start_time)
                .setDisplayType(
                    mutableListOf(
                        3,
                        4
                    )
                )
                .setOnChoose { millisecond: Long ->
                    pm_start_time = millisecond

                    requireView().findViewById<TextView>(R.id.tv_pm_start_time).setText(
                        TimeUtils.millis2String(
                            pm_start_time, TimeUtils.getSafeDateFormat("HH:mm")
                        )
                    )
                }.build().show()
        }

        //下午结束时间
        requireView().findViewById<TextView>(R.id.tv_pm_end_time).doOnClick(300, true) {
            // Same picker pattern, bound to pm_end_time and tv_pm_end_time.
            CardDatePickerDialog.builder(mContext).setTitle("结束时间").showBackNow(false)
                .showDateLabel(false)
                .showFocusDateInfo(false)
                .setWrapSelectorWheel(false)
                .setDefaultTime(if (pm_end_time == 0L) TimeUtils.getNowMills() else pm_end_time)
                .setDisplayType(
                    mutableListOf(
                        3,
                        4
                    )
                )
                .setOnChoose { millisecond: Long ->
                    pm_end_time = millisecond

                    requireView().findViewById<TextView>(R.id.tv_pm_end_time).setText(
                        TimeUtils.millis2String(
                            pm_end_time, TimeUtils.getSafeDateFormat("HH:mm")
                        )
                    )
                }.build().show()
        }

        // Submitting relies on the view texts being empty until a picker writes them, so an
        // unpicked slot is detected by its empty label.
        requireView().findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            //上午开始时间
            if (requireView().findViewById<TextView>(R.id.tv_am_start_time).text.toString().length == 0) {
                ToastUtils.showShort("请选择上午开始时间"); return@doOnClick
            }

            //上午结束时间
            if (requireView().findViewById<TextView>(R.id.tv_am_end_time).text.toString().length == 0) {
                ToastUtils.showShort("请选择上午结束时间"); return@doOnClick
            }

            //下午开始时间
            if (requireView().findViewById<TextView>(R.id.tv_pm_start_time).text.toString().length == 0) {
                ToastUtils.showShort("请选择下午开始时间"); return@doOnClick
            }

            //下午结束时间
            if (requireView().findViewById<TextView>(R.id.tv_pm_end_time).text.toString().length == 0) {
                ToastUtils.showShort("请选择下午结束时间"); return@doOnClick
            }
            // Builds the request with is_open set to 1 and the four "HH:mm" strings as shown on
            // screen.
            var data = NurseWorkTimeApi().setIs_open(1)
                .setAm_start_time_text(
                    requireView().findViewById<TextView>(R.id.tv_am_start_time).text.toString()
                )
                .setAm_end_time_text(
                    requireView().findViewById<TextView>(R.id.tv_am_end_time).text.toString()
                )
                .setPm_start_time_text(
                    requireView().findViewById<TextView>(R.id.tv_pm_start_time).text.toString()
                )
                .setPm_end_time_text(
                    requireView().findViewById<TextView>(R.id.tv_pm_end_time).text.toString()
                )
            // Code 1 carries the NurseWorkTimeApi to the host; the dialog is dismissed only after
            // the listener has been called.
            mOnRequestSucceedListener?.result(1, data)
            dialog?.dismiss()
        }
    }

    companion object {
        /**
         * The caller's Bundle becomes the fragment's arguments, which initAll later reads for
         * "type".
         */
        fun newInstance(args: Bundle): DialogNurseServiceTime {
            val fragment = DialogNurseServiceTime()
            fragment.setArguments(args)
            return fragment
        }
    }


}
