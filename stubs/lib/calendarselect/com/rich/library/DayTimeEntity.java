// Stand-in for CalendarSelect (com.rich.library): a day of the calendar. month is 0 to 11, as in
// java.util.Calendar; listPosition is the month's place in the calendar and monthPosition the day's
// cell in its month, -1 when not known.
package com.rich.library;

public class DayTimeEntity {

    public int year;
    public int month;
    public int day;
    public int listPosition;
    public int monthPosition;

    public DayTimeEntity(int year, int month, int day, int listPosition, int monthPosition) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.listPosition = listPosition;
        this.monthPosition = monthPosition;
    }

    @Override
    public String toString() {
        return "DayTimeEntity{" + year + "-" + Util.fillZero(month + 1) + "-" + Util.fillZero(day)
                + ", listPosition=" + listPosition + ", monthPosition=" + monthPosition + "}";
    }
}
