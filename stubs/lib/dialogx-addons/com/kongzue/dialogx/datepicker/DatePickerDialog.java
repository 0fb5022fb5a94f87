// Stand-in for DialogXSample DatePicker (com.kongzue.dialogx.datepicker): a year / month / day picker
// in a DialogX BottomDialog. Months are 1 to 12 throughout.
package com.kongzue.dialogx.datepicker;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.kongzue.dialogx.datepicker.interfaces.OnDateSelected;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.Calendar;
import java.util.Locale;

public class DatePickerDialog {

    private String title;
    private Calendar min = date(1900, 1, 1);
    private Calendar max = date(2100, 12, 31);
    private Calendar selected = today();

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public static DatePickerDialog build() {
        return new DatePickerDialog();
    }

    public DatePickerDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** The earliest date that can be picked; an overflowing month or day rolls over (13 is January next year). */
    public DatePickerDialog setMinTime(int year, int month, int day) {
        min = date(year, month, day);
        return this;
    }

    /** The latest date that can be picked; an overflowing month or day rolls over. */
    public DatePickerDialog setMaxTime(int year, int month, int day) {
        max = date(year, month, day);
        return this;
    }

    /** The date shown first, kept within the min and max dates. */
    public DatePickerDialog setDefaultSelect(int year, int month, int day) {
        selected = date(year, month, day);
        return this;
    }

    /** Shows the picker at the bottom of the top activity; OK reports the date, cancel closes it. */
    public DatePickerDialog show(final OnDateSelected onDateSelected) {
        Activity activity = BaseDialog.getTopActivity();
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = addPicker(wheels);
        monthPicker = addPicker(wheels);
        dayPicker = addPicker(wheels);
        if (selected.before(min)) selected = (Calendar) min.clone();
        if (selected.after(max)) selected = (Calendar) max.clone();
        refresh();
        NumberPicker.OnValueChangeListener onChange = (picker, oldValue, newValue) -> {
            int year = yearPicker.getValue();
            int month = monthPicker.getValue();
            int day = Math.min(dayPicker.getValue(), date(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
            selected = date(year, month, day);
            if (selected.before(min)) selected = (Calendar) min.clone();
            if (selected.after(max)) selected = (Calendar) max.clone();
            refresh();
        };
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);
        dayPicker.setOnValueChangedListener(onChange);

        BottomDialog.build(new OnBindView<BottomDialog>(wheels) {
                    @Override
                    public void onBind(BottomDialog dialog, android.view.View v) {
                    }
                })
                .setTitle(title)
                .setCancelButton("取消")
                .setOkButton("确定", (dialog, v) -> {
                    int year = selected.get(Calendar.YEAR);
                    int month = selected.get(Calendar.MONTH) + 1;
                    int day = selected.get(Calendar.DAY_OF_MONTH);
                    onDateSelected.onSelect(String.format(Locale.US, "%04d-%02d-%02d", year, month, day), year, month, day);
                    return false;
                })
                .show();
        return this;
    }

    private static NumberPicker addPicker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Sets each wheel's range from the min and max dates and shows the selected date. */
    private void refresh() {
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH) + 1;
        int minYear = min.get(Calendar.YEAR);
        int maxYear = max.get(Calendar.YEAR);
        setRange(yearPicker, minYear, maxYear, year);
        int minMonth = year == minYear ? min.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == maxYear ? max.get(Calendar.MONTH) + 1 : 12;
        setRange(monthPicker, minMonth, maxMonth, month);
        boolean minMonthShown = year == minYear && month == minMonth;
        boolean maxMonthShown = year == maxYear && month == maxMonth;
        int minDay = minMonthShown ? min.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = maxMonthShown ? max.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(dayPicker, minDay, maxDay, selected.get(Calendar.DAY_OF_MONTH));
    }

    private static void setRange(NumberPicker picker, int from, int to, int value) {
        picker.setMinValue(from);
        picker.setMaxValue(to);
        picker.setValue(value);
    }

    private static Calendar today() {
        Calendar now = Calendar.getInstance();
        return date(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        calendar.getTimeInMillis();
        return calendar;
    }
}
