/*
 * Gson-serialized search parameter wrapping the query text; the public constructor fixes ID and
 * Option to "1", so callers supply only the value.
 */
package com.fenbeza.android.companyusers.groups;

import com.google.gson.annotations.SerializedName;

public class GroupQueryParam {
    @SerializedName("ID")
    private String id;

    @SerializedName("Option")
    private String option;

    @SerializedName("Value")
    public String value;

    private GroupQueryParam(String id, String option, String value) {
        this.id = id;
        this.option = option;
        this.value = value;
    }

    public GroupQueryParam(String value) {
        this("1", "1", value);
    }
}
