// Stand-in for DialogXSample DatePicker (com.kongzue.dialogx.datepicker): what the date picker reports.
package com.kongzue.dialogx.datepicker.interfaces;

public abstract class OnDateSelected {

    /** The picked date as "yyyy-MM-dd", and its parts; month is 1 to 12. */
    public abstract void onSelect(String text, int year, int month, int day);
}
