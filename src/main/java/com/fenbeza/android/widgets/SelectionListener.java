package com.fenbeza.android.widgets;

/**
 * Listener for path navigation
 */
public interface SelectionListener {
    /**
     * position is a breadcrumb index in stack order, already remapped from the spinner's reversed
     * order.
     */
    void onSelected(int position);
}
