/*
 * Turns a view click into a callback that also carries a fixed position, so one handler can tell
 * its sources apart.
 */
package com.fenbeza.android.ui.listeners;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    final ClickCallback callback;
    final int position;

    public interface ClickCallback {
        void handleClick(int position, View view);
    }

    public ClickForwarder(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.callback.handleClick(this.position, view);
    }
}
