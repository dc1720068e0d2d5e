/*
 * Stores the MdmManager in FolderNavigationListView's package-private permissions field.
 */
package com.fenbeza.android.widgets;

import com.fenbeza.android.mdm.MdmManager;

public final class FolderNavigationListViewBinder {
    public static void injectListener(FolderNavigationListView target, MdmManager permissions) {
        target.permissions = permissions;
    }
}
