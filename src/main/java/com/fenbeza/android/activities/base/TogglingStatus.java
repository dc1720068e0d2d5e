/*
 * Two-state value telling whether toggling is in progress.
 */
package com.fenbeza.android.activities.base;

public enum TogglingStatus {
    TOGGLING_IN_PROGRESS,
    TOGGLING_NOT_IN_PROGRESS
}
