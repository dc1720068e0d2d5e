/*
 * Holds the constant description of one office application for the OfficeApp base. The constructor
 * assigns seven final fields once, and each override returns one of them unchanged, so values
 * never differ between instances or change after construction.
 */
package com.fenbeza.android.activities.helpers.officeapps;

import com.fenbeza.android.R;

public final class PowerPointApp extends OfficeApp {
    private final String displayName;
    private final String typeKey;
    private final String mimeType;
    private final String packageName;
    private final int logoResId;
    private final int fileIconResId;
    private final String downloadUrl;

    /**
     * Needs no arguments. super() completes before these assignments run, so overrides called from
     * the OfficeApp constructor would return null or 0 at that point.
     */
    public PowerPointApp() {
        // Every getter here answers from this class's own fields.
        super();
        this.displayName = "PowerPoint";
        this.typeKey = "powerpoint";
        this.mimeType = "ms-powerpoint";
        this.packageName = "com.microsoft.office.powerpoint";
        // Both ids resolve through the generated R class, so a missing or renamed drawable stops
        // compilation.
        this.logoResId = R.drawable.ic_powerpoint_logo;
        this.fileIconResId = R.drawable.ic_file_powerpoint;
        this.downloadUrl = "https://app.adjust.com/5fkgub";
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
