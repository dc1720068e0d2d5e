/*
 * Gives the OfficeApp base one fixed application description: the constructor sets seven final
 * fields to constant strings and drawable ids, and each override returns one stored field without
 * computing anything, so every instance answers identically.
 */
package com.fenbeza.android.activities.helpers.officeapps;

import com.fenbeza.android.R;

public final class ExcelApp extends OfficeApp {
    private final String displayName;
    private final String typeKey;
    private final String mimeType;
    private final String packageName;
    private final int logoResId;
    private final int fileIconResId;
    private final String downloadUrl;

    /**
     * Runs the base constructor before any field is assigned, so any OfficeApp constructor code
     * that called these overrides would see null and 0 rather than the values set below.
     */
    public ExcelApp() {
        // Every getter here answers from this class's own fields.
        super();
        this.displayName = "Excel";
        this.typeKey = "excel";
        this.mimeType = "ms-excel";
        this.packageName = "com.microsoft.office.excel";
        // Ids come from the generated R class, so renaming either drawable breaks this class at
        // compile time.
        this.logoResId = R.drawable.ic_excel_logo;
        this.fileIconResId = R.drawable.ic_file_excel;
        this.downloadUrl = "https://app.adjust.com/jpne4g";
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
