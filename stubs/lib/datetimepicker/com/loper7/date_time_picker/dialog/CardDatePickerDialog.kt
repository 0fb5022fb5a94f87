// Stand-in for DateTimePicker (com.loper7.date_time_picker.dialog): a bottom dialog with wheels for
// the chosen parts of a date and time (0 year, 1 month, 2 day, 3 hour, 4 minute); the choose button
// reports the picked moment in epoch milliseconds, seconds set to zero.
package com.loper7.date_time_picker.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CardDatePickerDialog private constructor(context: Context, private val builder: Builder) : Dialog(context) {

    companion object {
        fun builder(context: Context): Builder = Builder(context)

        private const val YEAR = 0
        private const val MONTH = 1
        private const val DAY = 2
        private const val HOUR = 3
        private const val MINUTE = 4
        private val LABELS = arrayOf("年", "月", "日", "时", "分")
        private val FIELDS = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE)
    }

    private val calendar = Calendar.getInstance()
    private val pickers = HashMap<Int, NumberPicker>()
    private val focusInfo = TextView(context)

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        calendar.timeInMillis = if (builder.defaultTime > 0) builder.defaultTime else System.currentTimeMillis()
        clampAndTrim()

        val padding = dp(16)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.setPadding(padding, padding, padding, padding)

        val title = TextView(context)
        title.text = builder.title
        title.textSize = 17f
        title.typeface = Typeface.DEFAULT_BOLD
        title.gravity = Gravity.CENTER
        title.setTextColor(Color.parseColor("#333333"))
        root.addView(title)

        focusInfo.gravity = Gravity.CENTER
        focusInfo.setTextColor(Color.parseColor("#999999"))
        if (builder.showFocusDateInfo) root.addView(focusInfo)

        val wheels = LinearLayout(context)
        wheels.gravity = Gravity.CENTER
        for (type in builder.displayType) {
            val picker = NumberPicker(context)
            picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            picker.setFormatter { value -> if (type == YEAR) value.toString() else String.format(Locale.US, "%02d", value) }
            picker.setOnValueChangedListener { _, _, value -> onWheelChanged(type, value) }
            pickers[type] = picker
            wheels.addView(picker, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            if (builder.showDateLabel) {
                val label = TextView(context)
                label.text = LABELS[type]
                label.setTextColor(Color.parseColor("#333333"))
                wheels.addView(label)
            }
        }
        root.addView(wheels)

        if (builder.showBackNow) {
            val backNow = button("回到今天", Color.parseColor("#53B78A"))
            backNow.setOnClickListener {
                calendar.timeInMillis = System.currentTimeMillis()
                clampAndTrim()
                refresh()
            }
            root.addView(backNow)
        }

        val buttons = LinearLayout(context)
        val cancel = button("取消", Color.parseColor("#999999"))
        cancel.setOnClickListener { dismiss() }
        buttons.addView(cancel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val choose = button("确定", Color.parseColor("#53B78A"))
        choose.setOnClickListener {
            dismiss()
            builder.onChoose?.invoke(calendar.timeInMillis)
        }
        buttons.addView(choose, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(buttons)

        setContentView(root)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        refresh()
    }

    private fun onWheelChanged(type: Int, value: Int) {
        if (type == DAY) {
            calendar.set(Calendar.DAY_OF_MONTH, value)
        } else {
            // Keep the day inside the new month, e.g. 31 March moved to February becomes the 28th or 29th.
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(FIELDS[type], if (type == MONTH) value - 1 else value)
            calendar.set(Calendar.DAY_OF_MONTH, minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
        }
        clampAndTrim()
        refresh()
    }

    /** Keeps the moment at or after the minimum time and sets seconds to zero. */
    private fun clampAndTrim() {
        if (builder.minTime > 0 && calendar.timeInMillis < builder.minTime) calendar.timeInMillis = builder.minTime
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    /** Sets each wheel's range (narrowed by the minimum time) and value, and the focus line. */
    private fun refresh() {
        val min = if (builder.minTime > 0) Calendar.getInstance().apply { timeInMillis = builder.minTime } else null
        var atMin = min != null
        for (type in YEAR..MINUTE) {
            val value = calendar.get(FIELDS[type]) + if (type == MONTH) 1 else 0
            val low = when (type) {
                YEAR -> min?.get(Calendar.YEAR) ?: 1900
                MONTH -> if (atMin) min!!.get(Calendar.MONTH) + 1 else 1
                DAY -> if (atMin) min!!.get(Calendar.DAY_OF_MONTH) else 1
                HOUR -> if (atMin) min!!.get(Calendar.HOUR_OF_DAY) else 0
                else -> if (atMin) min!!.get(Calendar.MINUTE) else 0
            }
            val high = when (type) {
                YEAR -> maxOf(2100, value)
                MONTH -> 12
                DAY -> calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                HOUR -> 23
                else -> 59
            }
            atMin = atMin && value == low
            pickers[type]?.let {
                it.minValue = low
                it.maxValue = high
                it.value = value
                it.wrapSelectorWheel = builder.wrapSelectorWheel
            }
        }
        focusInfo.text = SimpleDateFormat("yyyy年MM月dd日 HH:mm EEEE", Locale.CHINA).format(calendar.time)
    }

    private fun button(text: String, color: Int): TextView {
        val button = TextView(context)
        button.text = text
        button.textSize = 16f
        button.gravity = Gravity.CENTER
        button.setTextColor(color)
        button.setPadding(0, dp(12), 0, dp(12))
        return button
    }

    private fun dp(value: Int): Int = Math.round(value * context.resources.displayMetrics.density)

    class Builder(private val context: Context) {
        internal var title = ""
        internal var showBackNow = true
        internal var showDateLabel = true
        internal var showFocusDateInfo = true
        internal var wrapSelectorWheel = true
        internal var defaultTime = 0L
        internal var minTime = 0L
        // The library also offers a seconds wheel as type 5; this stub knows only types 0 to 4 and
        // always sets seconds to zero.
        internal var displayType: List<Int> = listOf(YEAR, MONTH, DAY, HOUR, MINUTE)
        internal var onChoose: ((Long) -> Unit)? = null

        fun setTitle(title: String): Builder = apply { this.title = title }

        /** Whether a button returns the wheels to the present moment. */
        fun showBackNow(show: Boolean): Builder = apply { showBackNow = show }

        /** Whether each wheel has its unit (年, 月, 日, 时, 分) beside it. */
        fun showDateLabel(show: Boolean): Builder = apply { showDateLabel = show }

        /** Whether the full picked date and weekday are shown above the wheels. */
        fun showFocusDateInfo(show: Boolean): Builder = apply { showFocusDateInfo = show }

        /** Whether a wheel wraps from its last value to its first. */
        fun setWrapSelectorWheel(wrap: Boolean): Builder = apply { wrapSelectorWheel = wrap }

        /** The moment shown first, epoch milliseconds. */
        fun setDefaultTime(millisecond: Long): Builder = apply { defaultTime = millisecond }

        /** The earliest moment that can be picked, epoch milliseconds. */
        fun setMinTime(millisecond: Long): Builder = apply { minTime = millisecond }

        /** The wheels shown, in order: 0 year, 1 month, 2 day, 3 hour, 4 minute. */
        fun setDisplayType(types: MutableList<Int>): Builder = apply { displayType = types }

        /** What the choose button reports the picked moment to. */
        fun setOnChoose(listener: (Long) -> Unit): Builder = apply { onChoose = listener }

        fun build(): CardDatePickerDialog = CardDatePickerDialog(context, this)
    }
}
