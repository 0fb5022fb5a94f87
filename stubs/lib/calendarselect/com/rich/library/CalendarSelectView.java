// Stand-in for CalendarSelect (com.rich.library): a scrolling calendar of the months in a range. The
// first tap marks the start day, a later day tapped next marks the end day; each is reported to the
// ConfirmSelectDateCallback. Days outside the range cannot be tapped.
package com.rich.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarSelectView extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = Color.parseColor("#53B78A");
    private static final int RANGE_COLOR = Color.parseColor("#DDF1E8");

    private final LinearLayout months;
    private final List<TextView> dayViews = new ArrayList<>();
    private final List<DayTimeEntity> dayEntities = new ArrayList<>();
    private ConfirmSelectDateCallback confirmCallback;
    private DayTimeEntity start;
    private DayTimeEntity end;

    public CalendarSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout week = new LinearLayout(context);
        for (String name : WEEK) {
            TextView label = cell(context, name);
            label.setTextColor(Color.parseColor("#999999"));
            week.addView(label, new LayoutParams(0, dp(36), 1));
        }
        addView(week);
        ScrollView scroll = new ScrollView(context);
        months = new LinearLayout(context);
        months.setOrientation(VERTICAL);
        scroll.addView(months);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setConfirmCallback(ConfirmSelectDateCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /**
     * Shows the months from [startCalendar] to [endCalendar]; only days between the two can be
     * tapped. [startDay] and [endDay] (may be null) are marked as already chosen.
     */
    public void setCalendarRange(Calendar startCalendar, Calendar endCalendar, DayTimeEntity startDay, DayTimeEntity endDay) {
        months.removeAllViews();
        dayViews.clear();
        dayEntities.clear();
        long first = dayKey(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
        long last = dayKey(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), 1);
        Context context = getContext();
        for (int listPosition = 0; dayKey(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1) <= last; listPosition++) {
            int year = month.get(Calendar.YEAR);
            int monthIndex = month.get(Calendar.MONTH);
            TextView title = cell(context, year + "年" + (monthIndex + 1) + "月");
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(Color.parseColor("#333333"));
            months.addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
            int blank = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            LinearLayout row = null;
            for (int cellIndex = 0; cellIndex < blank + days || cellIndex % 7 != 0; cellIndex++) {
                if (cellIndex % 7 == 0) {
                    row = new LinearLayout(context);
                    months.addView(row);
                }
                int day = cellIndex - blank + 1;
                TextView view = cell(context, day >= 1 && day <= days ? String.valueOf(day) : "");
                row.addView(view, new LayoutParams(0, dp(44), 1));
                if (day < 1 || day > days) continue;
                long key = dayKey(year, monthIndex, day);
                boolean enabled = key >= first && key <= last;
                view.setTextColor(enabled ? Color.parseColor("#333333") : Color.parseColor("#CCCCCC"));
                if (enabled) {
                    DayTimeEntity entity = new DayTimeEntity(year, monthIndex, day, listPosition, cellIndex);
                    view.setOnClickListener(v -> onDayTapped(entity));
                    dayViews.add(view);
                    dayEntities.add(entity);
                }
            }
            month.add(Calendar.MONTH, 1);
        }
        start = startDay;
        end = endDay;
        paintSelection();
    }

    private void onDayTapped(DayTimeEntity day) {
        if (start != null && end == null && key(day) > key(start)) {
            end = day;
            paintSelection();
            if (confirmCallback != null) confirmCallback.selectMultDate(start, end);
        } else {
            start = day;
            end = null;
            paintSelection();
            if (confirmCallback != null) confirmCallback.selectSingleDate(start);
        }
    }

    private void paintSelection() {
        long from = start == null ? Long.MAX_VALUE : key(start);
        long to = end == null ? from : key(end);
        for (int i = 0; i < dayViews.size(); i++) {
            long key = key(dayEntities.get(i));
            TextView view = dayViews.get(i);
            if (key == from || key == to) {
                view.setBackgroundColor(SELECTED_COLOR);
                view.setTextColor(Color.WHITE);
            } else if (key > from && key < to) {
                view.setBackgroundColor(RANGE_COLOR);
                view.setTextColor(Color.parseColor("#333333"));
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
                view.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /** A number that orders days; month and day may overflow and are rolled over like Calendar does. */
    private static long key(DayTimeEntity day) {
        return dayKey(day.year, day.month, day.day);
    }

    private static long dayKey(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.get(Calendar.YEAR) * 10000L + calendar.get(Calendar.MONTH) * 100L + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
