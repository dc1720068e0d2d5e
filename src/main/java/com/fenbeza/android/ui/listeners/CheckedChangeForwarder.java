/*
 * Adapts a checked-change listener into a callback that also receives a fixed position, so one
 * handler can serve many buttons.
 */
package com.fenbeza.android.ui.listeners;

import android.widget.CompoundButton;

public final class CheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {
    final CheckedChangeCallback callback;
    final int position;

    public interface CheckedChangeCallback {
        void handleCheckedChange(int position, CompoundButton compoundButton, boolean isChecked);
    }

    public CheckedChangeForwarder(CheckedChangeCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.callback.handleCheckedChange(this.position, button, isChecked);
    }
}
