// Stand-in for DialogXSample CustomWheelPicker (com.kongzue.dialogx.customwheelpicker): what the wheel picker reports.
package com.kongzue.dialogx.customwheelpicker.interfaces;

import com.kongzue.dialogx.customwheelpicker.CustomWheelPickerDialog;

public abstract class OnCustomWheelPickerSelected {

    /**
     * The picked item of every wheel: their texts joined in wheel order, each text, and each index.
     */
    public abstract void onSelected(CustomWheelPickerDialog picker, String text, String[] selectedTexts, int[] selectedIndex);
}
