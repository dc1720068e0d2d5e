/*
 * Lists folder kinds with stable integer ids. It converts to a kind from those ids, as parcelling
 * does, and from item types.
 */
package com.fenbeza.android.webapi.models.ran.sharepoint;

import com.fenbeza.android.webapi.models.ran.RanFSItem;

import java.util.EnumSet;

public enum SharePointFolderType {

    Default(0),
    SubSite(1),
    DocumentLibrary(2);

    private final int id_;

    SharePointFolderType(final int id) {
        id_ = id;
    }

    public static SharePointFolderType getSPAccessPointType(final int id) {
        // Scans the three constants, so 0, 1 and 2 are the only accepted ids and any other id
        // throws.
        for (final SharePointFolderType t : EnumSet.allOf(SharePointFolderType.class)) {
            if (t.getId() == id) {
                return t;
            }
        }
        throw new IllegalArgumentException("Unknown type id: " + id);
    }

    public int getId() {
        return id_;
    }

    public static SharePointFolderType getSPAccessPointType(final RanFSItem.RanFSItemType type) {
        // documentlibrary maps to DocumentLibrary, site maps to SubSite, and every other type maps
        // to Default. A null type throws NullPointerException.
        switch (type) {
            default:
                return SharePointFolderType.Default;
            case documentlibrary:
                return SharePointFolderType.DocumentLibrary;
            case site:
                return SubSite;
        }
    }
}
