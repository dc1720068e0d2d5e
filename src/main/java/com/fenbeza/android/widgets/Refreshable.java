package com.fenbeza.android.widgets;

/**
 * Item whose data can be refreshed
 */
 public interface Refreshable {
    /**
     * Refresh data in view
     */
    void refresh();

    /**
     * The user is dragging the slides of a StackedView
     */
    void onSlideDragged();
}
