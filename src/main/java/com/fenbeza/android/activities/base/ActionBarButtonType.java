/*
 * Five constants naming action bar buttons: select, upload, move, copy and create.
 */
package com.fenbeza.android.activities.base;

public enum ActionBarButtonType {
    ACTION_BAR_BTN_SELECT,
    ACTION_BAR_BTN_UPLOAD,
    ACTION_BAR_BTN_MOVE,
    ACTION_BAR_BTN_COPY,
    ACTION_BAR_BTN_CREATE
}
