package com.privenex.polarisoffice6;

// R values under the names the office code uses.
public final class IntegerRes {
    public static final int dm_hyperlink_max = R.integer.dm_hyperlink_max;
    public static final int tag_file_item = R.id.tag_file_item;
}
