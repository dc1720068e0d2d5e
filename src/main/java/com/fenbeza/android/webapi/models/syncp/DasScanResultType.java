/*
 * Maps the JSON values "0" to "3" onto scan outcomes through Gson, and each constant's code equals
 * its JSON number.
 */
package com.fenbeza.android.webapi.models.syncp;

import com.google.gson.annotations.SerializedName;

public enum DasScanResultType {
    @SerializedName("0")
    NotApplicable(0),
    @SerializedName("1")
    Sensitive(1),
    @SerializedName("2")
    Insensitive(2),
    @SerializedName("3")
    Unclassified(3);

    DasScanResultType(int code) {
        code_ = code;
    }

    public int getCode() {
        return code_;
    }

    private final int code_;
}
