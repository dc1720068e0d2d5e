package com.fenbeza.android;

/**
 * Styleable arrays read by LimitedEditView, ListDividerWithColor and SettingsRowWithTitleAndDetails:
 * the values of R.styleable under the names those views use.
 */
public final class ResponseCallback {
    public static final int[] LimitedEditView = R.styleable.LimitedEditView;
    public static final int[] ListDividerWithColor = R.styleable.ListDividerWithColor;
    public static final int[] SettingsRowWithTitleAndDetails = R.styleable.SettingsRowWithTitleAndDetails;
}
