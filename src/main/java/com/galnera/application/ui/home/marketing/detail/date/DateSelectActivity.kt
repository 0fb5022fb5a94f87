/*
 * Lets the user pick a date range on a calendar that runs from today to the same date next year.
 * Today is preselected as the start, and tomorrow as the end, or the 1st of next month on the
 * month's last day. When a range is confirmed, both ends become yyyy-MM-dd strings, the day count
 * between them is computed, and the activity finishes with these values. processLogic installs
 * both the callback and the range on the view.
 */
package com.galnera.application.ui.home.marketing.detail.date

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.dylanc.longan.finishWithResult
import com.dylanc.longan.lastDayOfMonth
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.rich.library.CalendarSelectView
import com.rich.library.ConfirmSelectDateCallback
import com.rich.library.DayTimeEntity
import com.rich.library.Util
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Calendar
import kotlin.math.abs

class DateSelectActivity : BaseActivity() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_date_select
    }


    /** 回调 */
    private var selectDateCallback: ConfirmSelectDateCallback =
        object : ConfirmSelectDateCallback() {
            // A single-date pick does nothing, so the screen stays open until a range is
            // confirmed.
            override fun selectSingleDate(timeEntity: DayTimeEntity) {
            }

            override fun selectMultDate(
                startTimeEntity: DayTimeEntity,
                endTimeEntity: DayTimeEntity
            ) {
                LogUtils.eTag(
                    "orange",
                    "日期选择：\n" + startTimeEntity.toString() + "\n" + endTimeEntity.toString()
                )

                try {
                    // The entity month is zero-based, as processLogic shows by passing month - 1,
                    // so one is added to build the date text.
                    val startTime =
                        "${startTimeEntity.year}-${Util.fillZero(startTimeEntity.month + 1)}-${
                            Util.fillZero(startTimeEntity.day)
                        }"
                    val endTime =
                        "${endTimeEntity.year}-${Util.fillZero(endTimeEntity.month + 1)}-${
                            Util.fillZero(endTimeEntity.day)
                        }"
                    // Parsing uses the device's default time zone, so both ends map to local
                    // midnight.
                    val formatDate = SimpleDateFormat("yyyy-MM-dd")
                    val date1 = formatDate.parse(startTime)
                    val date2 = formatDate.parse(endTime)
                    // The milliseconds between the two midnights are divided by 86,400,000 and
                    // truncated. The 10th to the 13th of one month gives 3. abs keeps the count
                    // positive if the ends arrive reversed.
                    val days = (abs(date2.time - date1.time) / (1000 * 60 * 60 * 24)).toInt()
                    // All extras are strings. start_time and end_time are the epoch seconds of
                    // each local midnight, and day is the count just computed.
                    finishWithResult(
                        "start_time" to "${
                            TimeUtils.string2Millis(
                                startTime,
                                formatDate
                            ) / 1000
                        }",
                        "end_time" to "${
                            TimeUtils.string2Millis(
                                endTime,
                                formatDate
                            ) / 1000
                        }",
                        "start_month" to "${Util.fillZero(startTimeEntity.month + 1)}",
                        "start_day" to "${Util.fillZero(startTimeEntity.day)}",
                        "end_month" to "${Util.fillZero(endTimeEntity.month + 1)}",
                        "end_day" to "${Util.fillZero(endTimeEntity.day)}",
                        "day" to "${days}"
                    )
                } catch (e: Exception) {
                    // A parse failure only warns the user and leaves the activity open.
                    ToastUtils.showShort("请选择正确的日期")
                    e.printStackTrace()
                }
            }
        }

    override fun setListener() {
        val ivLeft = findViewById<View>(R.id.iv_left)

        // The back arrow goes through onBackPressed, the same path as the system back key.
        ivLeft.doOnClick(300, true) {
            onBackPressed()
        }

    }

    override fun initAll() {

    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun processLogic() {
        /** param 1 日期选中的回调监听 */
        findViewById<CalendarSelectView>(R.id.calendar_select)
            .setConfirmCallback(selectDateCallback)

        //获取当前时间
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // The month is made one-based here, so every later use either subtracts one or relies on
        // month % 12.
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // param 2 日历选择的区间：当天到一年后的同一天
        val calendarTo: Calendar = Calendar.getInstance()
        // Calendar months are zero-based, hence month - 1. On the 29th of February, the lenient
        // Calendar rolls this to the 1st of March of the next year.
        calendarTo.set(year + 1, month - 1, day)

        // 默认结束日期为次日，临近月末时改为下月1日
        val defaultEnd: DayTimeEntity?
        defaultEnd = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This is true when today is the month's last day. Passing the one-based month as a
            // zero-based index then means the 1st of next month, or January of next year after
            // December.
            if (isLastDayOfCurrentMonth(day)) {
                DayTimeEntity(if (month == 12) year + 1 else year, month % 12, 1, -1, -1)
            } else {
                // Otherwise the end is simply the next day of the same month.
                DayTimeEntity(year, month-1 , day + 1, -1, -1)
            }
        } else {
            // Below API 26, no month-end check is made, and the end is always day + 1.
            DayTimeEntity(year, month - 1, day + 1, -1, -1)
        }

        // The range runs from today to one year ahead. Today is preselected as the start, with
        // defaultEnd as the end.
        findViewById<CalendarSelectView>(R.id.calendar_select)
            .setCalendarRange(
                calendar,
                calendarTo,
                DayTimeEntity(year, month - 1, day, -1, -1),
                defaultEnd
            )
    }


    /**
     * Compares the given day with the length of the month that LocalDate.now() falls in. In a
     * 30-day month, 30 returns true and 29 returns false.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun isLastDayOfCurrentMonth(day: Int): Boolean {
        // 获取当前日期
        val currentDate = LocalDate.now()

        // 获取本月的最后一天
        val lastDayOfMonth = currentDate.lastDayOfMonth()

        // 给定日期是否不早于本月最后一天
        return day >= lastDayOfMonth.dayOfMonth
    }


}
