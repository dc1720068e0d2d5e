/*
 * Gson-mapped permission answer for one recipient; only the error message and shareable flag have
 * getters. @Keep preserves the fields and no-arg constructor for reflection-based deserialization
 * under code shrinking.
 */
package com.fenbeza.android.companyusers.groups;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Permission response from server.
 */
public class SyncPermission {
    @SerializedName("ErrorMessage")
    @Keep
    private String errorMessage;

    @SerializedName("IsShareable")
    @Keep
    private boolean shareable;

    @SerializedName("IsReadonly")
    @Keep
    private boolean readonly;

    @Keep
    public SyncPermission() {
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isShareable() {
        return shareable;
    }
}
