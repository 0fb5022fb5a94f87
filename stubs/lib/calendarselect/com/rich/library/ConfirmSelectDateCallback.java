// Stand-in for CalendarSelect (com.rich.library): what the calendar reports as days are tapped.
package com.rich.library;

public abstract class ConfirmSelectDateCallback {

    /** A start day was tapped; no end day yet. */
    public abstract void selectSingleDate(DayTimeEntity timeEntity);

    /** An end day after the start day was tapped. */
    public abstract void selectMultDate(DayTimeEntity startTimeEntity, DayTimeEntity endTimeEntity);
}
