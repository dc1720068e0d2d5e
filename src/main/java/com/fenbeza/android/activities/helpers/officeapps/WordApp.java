/*
 * Provides the OfficeApp base with one application's fixed details. The constructor stores
 * constant strings and two drawable ids in seven final fields, and every override simply returns
 * one of them, so the object carries no behaviour beyond these lookups.
 */
package com.fenbeza.android.activities.helpers.officeapps;

import com.fenbeza.android.R;

public final class WordApp extends OfficeApp {
    private final String displayName;
    private final String typeKey;
    private final String mimeType;
    private final String packageName;
    private final int logoResId;
    private final int fileIconResId;
    private final String downloadUrl;

    /**
     * Runs with no arguments, and the superclass constructor finishes before any assignment here,
     * so overrides reached from it would still see null and 0.
     */
    public WordApp() {
        // Every getter here answers from this class's own fields.
        super();
        this.displayName = "Word";
        this.typeKey = "word";
        this.mimeType = "ms-word";
        this.packageName = "com.microsoft.office.word";
        // Compile-time resource ids from R, so removing either drawable is caught at build time.
        this.logoResId = R.drawable.ic_word_logo;
        this.fileIconResId = R.drawable.ic_file_word;
        this.downloadUrl = "https://app.adjust.com/6ndsr9";
    }


    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public String getMimeType() {
        return this.typeKey;
    }

    @Override
    public String getPackageId() {
        return this.mimeType;
    }

    @Override
    public String getStoreUrl() {
        return this.packageName;
    }

    @Override
    public String getAppPackage() {
        return this.downloadUrl;
    }

    @Override
    public int getIconRes() {
        return this.fileIconResId;
    }

    @Override
    public int getNameRes() {
        return this.logoResId;
    }
}
