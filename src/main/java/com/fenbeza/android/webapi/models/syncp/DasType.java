/*
 * Gson maps the JSON value "1" to the only constant, Dlp.
 */
package com.fenbeza.android.webapi.models.syncp;

import com.google.gson.annotations.SerializedName;

public enum DasType {
    @SerializedName("1")
    Dlp(1);

    DasType(int code) {
    }

}
