/*
 * Lets the user pick a storage size as a number plus a unit, and converts it to and from a byte
 * count. getBytes multiplies the shown number by the size of the chosen unit. setBytes splits a
 * byte count back into a number and a unit index, widening the number range when needed.
 */
package com.fenbeza.android.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.fenbeza.android.R;

/**
 * Picks a value from 1 to 999, or up to a larger MB size given to setBytes, and a unit from
 * R.array.size_units. Only the MB string counts as
 * megabytes, and any other unit counts as 1024 MB.
 */
public class BytesPickerView extends LinearLayout {

    private String[] units;
    final private NumberPicker unitPicker;
    final private NumberPicker valuePicker;

    public BytesPickerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);

        this.units = this.getContext().getResources().getStringArray(R.array.size_units);
        this.valuePicker = new NumberPicker(this.getContext());
        this.valuePicker.setMinValue(1);
        this.valuePicker.setMaxValue(999);
        this.valuePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        this.unitPicker = new NumberPicker(this.getContext());
        unitPicker.setLayoutParams(this.getLayoutParamsForPicker());
        this.unitPicker.setDisplayedValues(this.units);
        this.unitPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The minimum stays at the default 0, so the picker value indexes units directly.
        this.unitPicker.setMaxValue(units.length - 1);

        this.addView(this.valuePicker);
        this.addView(this.unitPicker);
    }

    private LinearLayout.LayoutParams getLayoutParamsForPicker() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 0, 0, 0);

        return params;
    }

    private String getUnit() {
        return this.units[this.unitPicker.getValue()];
    }

    private int getValue() {
        // The text shown in the first child wins over getValue. Empty text falls back to getValue,
        // and non-numeric text makes parseInt throw.
        String text = ((EditText) this.valuePicker.getChildAt(0)).getText().toString();
        int value;
        if (text.equals("")) {
            value = this.valuePicker.getValue();
        } else {
            value = Integer.parseInt(text);
        }
        return value;
    }

    private void setDataPickerValue(int value) {
        this.unitPicker.setValue(value);
    }

    private void setNumberPickerValue(int value) {
        this.valuePicker.setValue(value);
    }

    public long getBytes() {
        String unit = this.getUnit();
        boolean isMB = unit.equals(this.getContext().getString(R.string.MB));

        // The long literals keep the product in long: a non-MB value of 5 gives 5 × 1024³ =
        // 5,368,709,120, which is beyond int range.
        long bytes = (this.getValue() * 1024L * 1024L);
        if (!isMB) {
            bytes *= 1024L;
        }

        return bytes;
    }

    public void setBytes(long bytes) {
        int mb = (int) ((bytes / 1024L) / 1024L);

        // 1 means a count of MB and 0 a count of 1024 MB. For example, 1536 MB leaves a remainder
        // of 512, so it stays 1536 MB, while 3072 MB divides evenly and becomes 3 of the larger
        // unit.
        int unit = mb % 1024 != 0 ? 1 : 0;
        int value = unit == 0
                ? mb / 1024
                : mb;

        if (value > this.valuePicker.getMaxValue()) {
            this.valuePicker.setMaxValue(value);
        }
        this.setNumberPickerValue(value);
        // Index 0 of units must be the MB entry and index 1 the larger unit. The value maximum
        // raised above is never lowered, so it stays widened for later calls.
        this.setDataPickerValue(unit == 1 ? 0 : 1);
    }
}
