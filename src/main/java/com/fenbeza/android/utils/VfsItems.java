/*
 * Reads location, name and virtual path from a VfsItem. An access point answers through its root
 * folder, a real item answers for itself, and any other item, null included, throws
 * IllegalArgumentException. toItemKey joins the item's access point id with the path and name
 * found this way into a VirtualFileSystemManager key.
 */
package com.fenbeza.android.utils;

import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.webapi.models.FileFolderLocation;

public class VfsItems {
    public static FileFolderLocation getLocation(VfsItem vfsItem) {
        FileFolderLocation location;
        if (vfsItem instanceof VfsAccessPoint) {
            location = ((VfsAccessPoint)vfsItem).getRootFolder().getLocation();
        } else if (vfsItem instanceof VfsRealItem) {
            location = ((VfsRealItem)vfsItem).getLocation();
        } else {
            // Only these two kinds are handled, and each of the three accessors branches the same
            // way.
            throw new IllegalArgumentException();
        }
        return location;
    }

    public static String getName(VfsItem vfsItem) {
        String name;
        if (vfsItem instanceof VfsAccessPoint) {
            name = ((VfsAccessPoint)vfsItem).getRootFolder().getName();
        } else if (vfsItem instanceof VfsRealItem) {
            name = ((VfsRealItem)vfsItem).getName();
        } else {
            throw new IllegalArgumentException();
        }
        return name;
    }

    public static String getVirtualPath(VfsItem vfsItem) {
        String virtualPath;
        if (vfsItem instanceof VfsAccessPoint) {
            virtualPath = ((VfsAccessPoint)vfsItem).getRootFolder().getVirtualPath();
        } else if (vfsItem instanceof VfsRealItem) {
            virtualPath = ((VfsRealItem)vfsItem).getVirtualPath();
        } else {
            throw new IllegalArgumentException();
        }
        return virtualPath;
    }

    /**
     * An access point therefore gets the key of its root folder's path and name, under its own
     * access point id.
     */
    public static com.fenbeza.android.sync.filesystem.VirtualFileSystemManager.ItemKey toItemKey(VfsItem vfsItem) {
        return new com.fenbeza.android.sync.filesystem.VirtualFileSystemManager.ItemKey(vfsItem.getAccessPointId(), getVirtualPath(vfsItem), getName(vfsItem));
    }
}
