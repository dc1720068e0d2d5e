/*
 * Gson-mapped group search response; entities starts as an empty list, so a result built directly,
 * as for a missing company id, yields no groups rather than null.
 */
package com.fenbeza.android.companyusers.groups;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Search result that returns list of groups information.
 */
public class GroupSearchResult {

    @SerializedName("UnfiteredTotal")
    public String unfilteredTotal;

    @SerializedName("FilteredTotal")
    public String filteredTotal;

    @SerializedName("Entities")
    public List<GroupInfo> entities = new ArrayList<>();
}
