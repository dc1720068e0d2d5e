/*
 * Sends per-endpoint sync-state reads and writes to that endpoint's VfsDatabaseRepository, which
 * EndpointManager looks up anew on every call. Several writes wrap their repository calls in a
 * SQLite transaction and call endTransaction in a finally block, so an exception rolls the work
 * back. Where the endpoint lookup throws EndpointNotValidException, some methods catch it and
 * return false or an empty list, while the rest let it reach the caller. Boolean results mostly
 * come from repository row counts, where more than zero rows means success.
 */
package com.fenbeza.android.sync.filesystem;

import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.util.ArrayList;
import java.util.List;

public class VfsStorageManager {

    private final EndpointManager endpointManager;

    public VfsStorageManager(EndpointManager endpointManager) {
        this.endpointManager = endpointManager;
    }

    /**
     * Reports whether the item is flagged, using the same isItemFlagged query as hasSyncFlag;
     * addLocation relies on it as its already-exists check.
     */
    private boolean containsEntry(int endpointId, long syncPointId, String vfsPath, String itemName) {
        VfsDatabaseRepository db = getDatabaseHelper(endpointId);
        boolean isItemSynced = db.isItemFlagged(syncPointId, vfsPath, itemName);
        return isItemSynced;
    }

    /**
     * Acts as an upsert of the condition: it updates an existing row, or inserts one when the item
     * is not yet present.
     */
    boolean saveCondition(int endpointId, long accessId, String path, String name, VfsItemSynchronizationSettings.SynchronizationCondition condition) {
        VfsDatabaseRepository helper;
        try {
            helper = getDatabaseHelper(endpointId);
        } catch (EndpointNotValidException e) {
            return false;
        }

        boolean updated;
        if (helper.isItemAvailable(accessId, path, name)) {
            // An existing row counts as updated only if at least one row changed, so an update
            // that matches nothing returns false.
            updated = helper.updateSynchronizationCondition(accessId, path, name, condition) > 0;
        } else {
            // The insert's outcome is not checked, so this branch always reports success.
            helper.setSynchronizationCondition(accessId, path, name, condition);
            updated = true;
        }
        return updated;
    }

    /**
     * Runs in one transaction. The result reflects only the updateItemRevision row count. When the
     * access point is not active, its local folder mapping is cleared as well (null path), and
     * that count does not affect the result.
     */
    boolean removeEntry(int endpointId, long accessId, String path, String name) {
        VfsDatabaseRepository helper;
        try {
            helper = getDatabaseHelper(endpointId);
        } catch (EndpointNotValidException e) {
            return false;
        }

        boolean result = true;
        SQLiteDatabase db = helper.getWritableDatabase();

        try {
            db.beginTransaction();
            // A zero count only marks the result false; the transaction still commits and the
            // access-point check below still runs.
            if (helper.resetItemSyncState(accessId, path, name) <= 0)
                result = false;
            // This check runs after the reset inside the same transaction, so it already sees the
            // reset row.
            if (!helper.hasItems(accessId)){
                helper.deleteByPath(accessId, null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction(); //in case SQLiteException
        }
        return result;
    }

    /**
     * Runs a single updateMarkByPath inside a transaction and returns true only if a row changed;
     * a zero-row update still commits.
     */
    boolean removeFileEntry(int endpointId, long accessId, String path, String name) {
        VfsDatabaseRepository helper;
        try {
            helper = getDatabaseHelper(endpointId);
        } catch (EndpointNotValidException e) {
            return false;
        }

        boolean result = true;
        SQLiteDatabase db = helper.getWritableDatabase();

        try {
            db.beginTransaction();
            if (helper.updateMarkByPath(accessId, path, name) <= 0)
                result = false;
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction(); //in case SQLiteException
        }
        return result;
    }

    /**
     * Delegates directly to the repository; an invalid endpoint is not caught here and reaches the
     * caller.
     */
    public VfsItemSynchronizationSettings.SynchronizationCondition getSynchronizationCondition(
            int endpointId,
            long accessId,
            String path,
            String itemName) {

        VfsDatabaseRepository databaseHelper = this.getDatabaseHelper(endpointId);
        return databaseHelper.getSyncCondition(accessId, path, itemName);
    }

    public VfsItemSynchronizationSettings getSynchronizationSettings(
            int endpointId,
            long accessId,
            String path,
            String itemName) {

        VfsDatabaseRepository databaseHelper = this.getDatabaseHelper(endpointId);
        return databaseHelper.getSynchronizationSettings(accessId, path, itemName);
    }

    /**
     * Runs the same flag query as containsEntry, but is public and lets endpoint errors reach the
     * caller.
     */
    public boolean hasSyncFlag(int endpointId, long accessId, String path, String itemName) {
        VfsDatabaseRepository helper = getDatabaseHelper(endpointId);
        return helper.isItemFlagged(accessId, path, itemName);
    }

    /**
     * The catch covers both the lookup and setItemAvailable, but only for
     * EndpointNotValidException; any other failure still propagates.
     */
    boolean removeByPath(int endpointId, long accessId, String path, String name) {
        VfsDatabaseRepository helper;
        try {
            helper = getDatabaseHelper(endpointId);
            return helper.setItemAvailable(accessId, path, name) > 0;
        } catch (EndpointNotValidException e) {
            return false;
        }
    }

    /**
     * Writes rather than only reads: it clears the item mark through clearItemMark and returns
     * whether any row changed. addLocation calls it only for this side effect.
     */
    boolean hasChildEntries(int endpointId, long accessId, String path, String name) {
        VfsDatabaseRepository helper = getDatabaseHelper(endpointId);

        int result = helper.clearItemMark(accessId, path, name);
        return result > 0;
    }

    public List<VirtualFileSystemManager.ConditionalItemKey> listChildren(int endpointId, final long syncPointId) {
        VfsDatabaseRepository helper = getDatabaseHelper(endpointId);
        return helper.getSyncRules(syncPointId);
    }

    /**
     * Writes the given condition to every row through updateAllSynchronizationConditions. It
     * returns true if any row changed, so an empty table yields false.
     */
    public boolean countByCondition(int endpointId, VfsItemSynchronizationSettings.SynchronizationCondition condition) {
        VfsDatabaseRepository helper = getDatabaseHelper(endpointId);
        int count = helper.updateAllSynchronizationConditions(condition);

        return (count > 0);
    }

    /**
     * Runs the same clearItemMark write as hasChildEntries, but inside a transaction; an invalid
     * endpoint is not caught here.
     */
    boolean removeEntries(int endpointId, long accessId, String path, String name) {
        VfsDatabaseRepository helper = getDatabaseHelper(endpointId);
        boolean result = false;
        SQLiteDatabase db = helper.getWritableDatabase();

        try {
            db.beginTransaction();
            if (helper.clearItemMark(accessId, path, name) > 0)
                result = true;
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction(); //in case SQLiteException
        }
        return result;
    }

    /**
     * On an invalid endpoint it returns a new empty list instead of throwing, so callers can
     * iterate the result without a check.
     */
    List<VirtualFileSystemManager.ItemKey> getChildItems(int endpointId, final long syncPointId) {
        try {
            VfsDatabaseRepository helper = getDatabaseHelper(endpointId);
            return helper.getExclusionRules(syncPointId);
        } catch (EndpointNotValidException e) {
            return new ArrayList<>();
        }
    }

    public List<String> getItemPaths(int endpointId, final long syncPointId) {

        VfsDatabaseRepository helper = getDatabaseHelper(endpointId);
        return helper.getFolderPaths(syncPointId);
    }

    /**
     * Returns the database associated with passed endpointId.
     * @param endpointId ID of endpoint which database requested.
     * @return endpoint's database
     */
    private VfsDatabaseRepository getDatabaseHelper(int endpointId) {
        // Callers show that getEndpoint can throw EndpointNotValidException; nothing is cached, so
        // each call does a fresh lookup.
        return this.endpointManager.getEndpoint(endpointId).getFileSystem();
    }

    /**
     * Clears the access point's local folder mapping, but only while it is not active. Returns true
     * only if the mapping was cleared.
     */
    boolean removeItems(int endpointId, long accessId) {
        VfsDatabaseRepository helper;
        try {
            helper = getDatabaseHelper(endpointId);
        } catch (EndpointNotValidException e) {
            return false;
        }

        boolean result = false;
        SQLiteDatabase db = helper.getWritableDatabase();

        try {
            db.beginTransaction();
            // Thanks to short-circuiting, deleteByPath runs only when hasItems is false. If the
            // access point still has items, the method returns false with no write.
            if (!helper.hasItems(accessId) && helper.deleteByPath(accessId, null) > 0)
                result = true;
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction(); //in case SQLiteException
        }
        return result;
    }

    /**
     * Only queries existsFolder and modifies nothing; the result is whether that folder exists.
     */
    boolean removeLocation(int endpointId, long accessId, String path) {
        VfsDatabaseRepository helper = getDatabaseHelper(endpointId);
        return helper.existsFolder(accessId, path);
    }

    /**
     * Takes the access point id, virtual path and name from the location and returns false without
     * writing if that item is already flagged. Otherwise it clears the item mark, then calls
     * deleteFolderLocation, and returns true. Each step fetches the repository separately and is
     * not part of one shared transaction.
     */
    boolean addLocation(int endpointId, FileFolderLocation location) {
        long accessId = location.getAccessPointId();
        String path = location.getVirtualPath();
        String name = location.getAccessPointName();

        if (containsEntry(endpointId, accessId, path, name))
            return false; // the entry exists

        hasChildEntries(endpointId, accessId, path, name);
        VfsDatabaseRepository helper = getDatabaseHelper(endpointId);
        helper.deleteFolderLocation(location);
        return true;
    }

    public void resetDatabase(int endpointId) {
        VfsDatabaseRepository dbHelper = getDatabaseHelper(endpointId);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // beginTransaction sits outside the try, so endTransaction runs only after a transaction
        // has actually begun. Both clears commit or roll back together.
        db.beginTransaction();
        try {
            dbHelper.clearDatabase();
            dbHelper.clearFoldersCache();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
