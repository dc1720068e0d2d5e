/*
 * Three constants: no switch, switch to an endpoint, or switch to a bookmark list.
 */
package com.fenbeza.android.activities.base;

public enum SwitchEndpointAction {
    SWITCH_NONE,
    SWITCH_TO_ENDPOINT,
    SWITCH_TO_BOOKMARK_LIST
}
