/*
 * Gson-mapped record for one group in a search response; SessionGroupService matches its name
 * against the query, and GroupRecipientProvider builds a recipient entry from its name and
 * groupGuid.
 */
package com.fenbeza.android.companyusers.groups;

import com.google.gson.annotations.SerializedName;

/**
 * Group info, includes name and group Guid.
 */
public class GroupInfo {
    @SerializedName("Id")
    public Long id;

    @SerializedName("Name")
    public String name;

    @SerializedName("MembersCount")
    public int membersCount;

    @SerializedName("Storage")
    public Object storage;

    @SerializedName("SharedFoldersCount")
    public int sharedFoldersCount;

    @SerializedName("PolicySet")
    public String policySet;

    @SerializedName("GroupGuid")
    public String groupGuid;
}
