/*
 * Sorts a caller's access points by name and returns the ones the caller may see as generic items.
 * getSortedAccessPoints first has sortAccessPoints reorder the caller's list in place. It then
 * copies the entries into a new list, skipping read-only ones when asked.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.utils.AccessPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccessPointSorter {

    /**
     * Compares the inner access point names ignoring case, so "alpha" sorts before "Beta".
     */
    private static final Comparator<VfsAccessPoint> nameComparator = (syncpoint1, syncpoint2) ->
            syncpoint1.getAccessPoint().getName().compareToIgnoreCase(syncpoint2.getAccessPoint().getName());

    public static List<VfsItem> getSortedAccessPoints(
            List<VfsAccessPoint> syncpoints,
            FilesAndFoldersFilterManager.SortOrder sortOrder,
            boolean showReadonlySharepoints) {
        if (syncpoints == null) {
            throw new IllegalArgumentException("syncpoints parameter should not have null value!");
        }

        List<VfsItem> vfsItems = new ArrayList<VfsItem>();

        // This reorders the caller's list itself, not a copy, before any filtering.
        sortAccessPoints(syncpoints, sortOrder);

        for (VfsAccessPoint AccessPoint : syncpoints) {
            // With the flag false, only entries whose permission includes ReadWrite are kept; with
            // it true, every entry passes.
            if (!showReadonlySharepoints && !AccessPoint.getAccessPoint().getPermission().
                    hasPermission(AccessPermission.ReadWrite)) {
                continue;
            }
            vfsItems.add(AccessPoint);
        }

        return vfsItems;

    }

    private static void sortAccessPoints(List<VfsAccessPoint> syncpoints, FilesAndFoldersFilterManager.SortOrder sortOrder) {
        if (syncpoints == null) {
            throw new IllegalArgumentException("syncpoints parameter should not have null value!");
        }

        Comparator<VfsAccessPoint> comparator = nameComparator;

        // Any value other than Ascending, null included, gives descending order: ["Alpha", "beta"]
        // becomes ["beta", "Alpha"].
        if (sortOrder != FilesAndFoldersFilterManager.SortOrder.Ascending) {
            comparator = Collections.reverseOrder(comparator);
        }

        Collections.sort(syncpoints, comparator);
    }
}
