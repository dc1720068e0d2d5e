/*
 * LinearLayout that reports its new height to at most one SizeChangedListener whenever its size
 * changes. setOnLoginScrollContentView replaces the listener, and passing null turns reporting
 * off.
 */
package com.fenbeza.android.activities.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LoginScrollContentView extends LinearLayout {
    public LoginScrollContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Runs after super so the reported height is already applied; width and the old size are
        // not passed on.
        if (sizeListener != null) {
            sizeListener.onHeightChanged(h);
        }
    }

    public interface SizeChangedListener {
        void onHeightChanged(int height);
    }

    public void setOnLoginScrollContentView(SizeChangedListener listener) {
        sizeListener = listener;
    }

    private SizeChangedListener sizeListener;
}
