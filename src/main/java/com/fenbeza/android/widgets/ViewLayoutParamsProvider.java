package com.fenbeza.android.widgets;

import android.view.View;
import android.view.ViewGroup;

/**
 * Object that provides a view layout.
 */
public interface ViewLayoutParamsProvider {
    /**
     * Creates layout parameters for provided view.
     * @param view View.
     * @return Layout parameters for the view.
     */
    ViewGroup.LayoutParams createLayoutParams(View view);
}
