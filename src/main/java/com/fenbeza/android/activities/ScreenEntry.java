package com.fenbeza.android.activities;

import com.fenbeza.android.activities.base.ScreenType;

/**
 * One row of the drawer's screen menu (activity feed, favorites, files, shared links): its icon, its title
 * and the screen it opens.
 */
public class ScreenEntry {
    private final int titleResId;
    private final String title;
    private final ScreenType screenType;

    /**
     * @param titleResId the row's icon (a drawable resource)
     * @param title      the row's text
     * @param screenType the screen the row opens
     */
    public ScreenEntry(int titleResId, String title, ScreenType screenType) {
        this.titleResId = titleResId;
        this.title = title;
        this.screenType = screenType;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getTitle() {
        return title;
    }

    public ScreenType getScreenType() {
        return screenType;
    }
}
