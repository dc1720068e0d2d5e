package com.fenbeza.android.widgets;

import android.view.View;

/**
 * Listener for position item click
 */
public interface PositionClickListener {
    /**
     * Listener for item click
     * @param view       - сlicked item
     * @param position   - int position into list items
     */
    void onItemClick(View view, int position);

}
