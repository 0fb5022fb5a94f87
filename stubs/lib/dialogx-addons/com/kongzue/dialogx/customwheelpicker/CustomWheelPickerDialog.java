// Stand-in for DialogXSample CustomWheelPicker (com.kongzue.dialogx.customwheelpicker): one or more
// wheels of texts side by side in a DialogX BottomDialog.
package com.kongzue.dialogx.customwheelpicker;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.kongzue.dialogx.customwheelpicker.interfaces.OnCustomWheelPickerSelected;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;

import java.util.ArrayList;
import java.util.List;

public class CustomWheelPickerDialog {

    private String title;
    private final List<String[]> wheels = new ArrayList<>();

    public static CustomWheelPickerDialog build() {
        return new CustomWheelPickerDialog();
    }

    public CustomWheelPickerDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Adds a wheel showing [items], right of the wheels added before; its first item is selected. */
    public CustomWheelPickerDialog addWheel(String[] items) {
        wheels.add(items);
        return this;
    }

    /** Shows the wheels at the bottom of the top activity; OK reports the picked items, cancel closes it. */
    public CustomWheelPickerDialog show(final OnCustomWheelPickerSelected listener) {
        Activity activity = BaseDialog.getTopActivity();
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        final List<NumberPicker> pickers = new ArrayList<>();
        for (String[] items : wheels) {
            NumberPicker picker = new NumberPicker(activity);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setMinValue(0);
            picker.setMaxValue(items.length - 1);
            picker.setDisplayedValues(items);
            picker.setWrapSelectorWheel(false);
            row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            pickers.add(picker);
        }
        BottomDialog.build(new OnBindView<BottomDialog>(row) {
                    @Override
                    public void onBind(BottomDialog dialog, android.view.View v) {
                    }
                })
                .setTitle(title)
                .setCancelButton("取消")
                .setOkButton("确定", (dialog, v) -> {
                    String[] texts = new String[pickers.size()];
                    int[] indexes = new int[pickers.size()];
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i < pickers.size(); i++) {
                        indexes[i] = pickers.get(i).getValue();
                        texts[i] = wheels.get(i)[indexes[i]];
                        text.append(texts[i]);
                    }
                    listener.onSelected(CustomWheelPickerDialog.this, text.toString(), texts, indexes);
                    return false;
                })
                .show();
        return this;
    }
}
