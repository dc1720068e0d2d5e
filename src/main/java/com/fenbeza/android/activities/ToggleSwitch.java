package com.fenbeza.android.activities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The on/off switch of the participant screens (read-only permission, resharing): a checkable
 * switch that reports changes through CompoundButton.OnCheckedChangeListener.
 */
public class ToggleSwitch extends SwitchCompat {
    public ToggleSwitch(Context context) {
        super(context);
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
