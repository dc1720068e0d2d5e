/*
 * Screen kinds reported through getScreenType; BaseActivity reports NONE by default.
 */
package com.fenbeza.android.activities.base;

public enum ScreenType {
    NONE,
    ACTIVITY_FEED,
    FAVORITES,
    FILES,
    SHARED_LINKS,
    UPLOADS
}
