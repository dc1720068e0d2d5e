/*
 * Works out the synchronization settings that apply to an item from stored entries along its path.
 * The selection arguments list the ids, then a join/segment pair per path segment, then the full
 * path and name. read collects every returned row, sorts the rows by path length and builds the
 * result, taking the condition from the deepest entry. It uses the repository only when the
 * deciding entry's name is empty and an access point name is needed.
 */
package com.fenbeza.android.sync.filesystem.query;

import android.database.Cursor;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SyncSettingsQuery extends CursorQuery<VfsItemSynchronizationSettings> {

    /**
     * Used only to look up the access point name when the deciding entry has an empty name.
     */
    private final VfsDatabaseRepository repository;

    private final int endpointId;
    private final long accessPointId;
    protected final String virtualPath;
    private final String name;

    protected SyncSettingsQuery(VfsDatabaseRepository repository,
                                int endpointId,
                                long accessPointId,
                                String virtualPath,
                                String name) {
        this.repository = repository;
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        this.virtualPath = virtualPath;
        this.name = name;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The argument count is 4 plus 2 per path segment, so a three-segment path binds 10
        // values.
        List<String> arguments = new ArrayList<>();

        arguments.add(String.valueOf(this.endpointId));
        arguments.add(String.valueOf(this.accessPointId));

        // one pair of arguments per segment of the virtual path
        String[] parts = VirtualPathHelper.splitSegments(
                this.virtualPath, this.getPathType());
        for (int i = 0; i < parts.length; i++) {
            // Counts passed are 1, 1, 2, … (for i of 0, 1, 2, …), since both the first and the
            // second segment use 1.
            arguments.add(VirtualPathHelper.joinSegmentsCount(
                    parts, i == 0 ? 1 : i, this.getPathType()));
            arguments.add(parts[i]);
        }
        arguments.add(this.virtualPath);
        arguments.add(this.name);

        String[] result = new String[arguments.size()];
        arguments.toArray(result);
        return result;
    }

    @Override
    protected VfsItemSynchronizationSettings read(Cursor cursor) {

        // An empty result returns null. Otherwise the cursor sits on the first row, which
        // readEntries needs as its starting point.
        if (cursor.moveToFirst()) {
            return this.buildSettings(cursor);
        }
        return null;
    }

    private VfsItemSynchronizationSettings buildSettings(Cursor cursor) {
        // readEntries must see the cursor already on the first row, or its isAfterLast loop would
        // start at the wrong position.
        List<PathRow> entries = readEntries(cursor);
        sortByPathLength(entries);
        // the entry with the longest path decides the condition
        VfsItemSynchronizationSettings.SynchronizationCondition condition = entries.get(entries.size() - 1).condition;
        // isEqual becomes true if any entry, not only the deciding one, has this item's own path
        // and name.
        boolean isEqual = false;
        for (PathRow x : entries) {
            if (x.virtualPath.equals(this.virtualPath) &&
                    x.name.equals(this.name)) {
                isEqual = true;
                break;
            }
        }
        // When no entry matches this item, customName is the name of the deciding entry. For
        // example, query "/a/b/" with name "c" against rows ("/", "") and ("/a/", "b") gives
        // condition from "/a/", isEqual false and customName "b".
        String customName = isEqual ? null :
                entries.get(entries.size() - 1).name;
        if (customName != null && customName.equals("")) {
            // An empty name on the deciding entry falls back to the access point's name. A missing
            // access point makes the whole read return null.
            VfsAccessPoint accessPoint = this.repository.getAccessPoint(this.accessPointId);
            if (accessPoint == null)
                return null;
            customName = accessPoint.getAccessPoint().getName();
        }
        // Exact only when there is one entry and it is this item itself. A matching entry among
        // several still gives false.
        boolean isExact = entries.size() == 1 &&
                entries.get(0).virtualPath.equals(this.virtualPath) &&
                entries.get(0).name.equals(this.name);
        return new VfsItemSynchronizationSettings(condition, isEqual, customName, isExact);
    }

    private void sortByPathLength(List<PathRow> entries) {
        // Compares path lengths by subtraction, which cannot overflow because lengths are
        // non-negative ints. The order is shortest first, so the longest path ends up last.
        Collections.sort(entries, (o1, o2) ->
                o1.virtualPath.length() - o2.virtualPath.length());
    }

    private List<PathRow> readEntries(Cursor cursor) {
        List<PathRow> entries = new ArrayList<>();
        // Starts at the current row and reads until past the last, so every row from the first
        // onward is collected.
        while (!cursor.isAfterLast()) {
            entries.add(this.readEntry(cursor));
            cursor.moveToNext();
        }
        return entries;
    }

    private PathRow readEntry(Cursor cursor) {
        PathRow pathRow = new PathRow();
        pathRow.condition = VfsItemSynchronizationSettings.SynchronizationCondition.getSynchronizationCondition(
                cursor.getInt(cursor.getColumnIndex("SYNCHRONIZATION_CONDITION")));
        pathRow.virtualPath = cursor.getString(cursor.getColumnIndex("VIRTUAL_PATH"));
        pathRow.name = cursor.getString(cursor.getColumnIndex("NAME"));
        return pathRow;
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getHaving() {
        return null;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    protected abstract VirtualPathHelper.PathType getPathType();

    /**
     * Plain holder for one result row, used only inside this query.
     */
    private static class PathRow {

        VfsItemSynchronizationSettings.SynchronizationCondition condition;
        String virtualPath;
        String name;
    }
}
