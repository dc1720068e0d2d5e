/*
 * Centers one NumberPicker in a LinearLayout and exposes its value and its displayed labels.
 */
package com.fenbeza.android.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class NumberPickerLayout extends LinearLayout {

    private final NumberPicker numberPicker;

    public NumberPickerLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        numberPicker = new NumberPicker(getContext());
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are chosen by scrolling.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(numberPicker);
    }

    public int getCurrentValue() {
        return numberPicker.getValue();
    }

    public void setCurrentValue(int value) {
        numberPicker.setValue(value);
    }

    public void setDisplayedValues(String [] values) {
        // The old labels are detached before the maximum changes, so the picker never indexes a
        // shorter previous array. With the default minimum of 0, three labels give values 0, 1 and
        // 2.
        numberPicker.setDisplayedValues(null);
        numberPicker.setMaxValue(values.length - 1);
        numberPicker.setDisplayedValues(values);
    }
}
