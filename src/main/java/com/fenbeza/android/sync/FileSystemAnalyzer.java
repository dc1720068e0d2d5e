package com.fenbeza.android.sync;

import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanFolder;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;

/**
 * Analyze changes that happened in the FileSystem between 2 SyncEngine iteration.
 */
class FileSystemAnalyzer {

    private final FilesFoldersDatabaseManager dbWriter;
    private final AccessPointManager accessPoints;

    public FileSystemAnalyzer(final FilesFoldersDatabaseManager dbWriter, final AccessPointManager accessPoints) {
        this.dbWriter = dbWriter;
        this.accessPoints = accessPoints;
    }

    /**
     * Analyzes changes that happened in the FileSystem between 2 SyncEngine iteration.
     */
    FileSystemChangesSet analyzeChanges(int endpointId, long accessPointId, Collection<VfsRealItem> changedItems) {
        // An unknown access point gives an empty set.
        final FileSystemChangesSet result = new FileSystemChangesSet();
        final VfsAccessPoint ap = accessPoints.getAccessPoint(endpointId, accessPointId);
        if (ap != null) {
            // A Fenbeza access point that is not encrypted and has no mapping gives an empty
            // set. Every other access point is analyzed.
            if (!(ap instanceof VfsFenbezaAccessPoint) || ap.getStorageType() != VfsAccessPoint.StorageType.NotEncrypted || ((VfsFenbezaAccessPoint)ap).getMapping() != null) {
                // For every item that we think changed since last sync, check folders and files
                for (VfsRealItem item : changedItems) {
                    // The disk scan runs first so that files found on disk are written to the DB
                    // before analyzeFolder reloads the folder content from it.
                    if (item instanceof VfsFenbezaFolder || item instanceof VfsRanFolder || item instanceof VfsSPFolder) {
                        updateLocalFolderContent(endpointId, item.getRealFileSystemItem());
                        analyzeFolder(endpointId, item, result);
                    }
                    else {
                        // Items that are neither Fenbeza nor SharePoint files or folders add
                        // no change.
                        if (item instanceof VfsFenbezaFile || item instanceof VfsSPFile) {
                            analyzeFile(item, result);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only VfsFenbezaFile and VfsSPFile items can add a change. An encrypted file can only
     * give FileUpdated, and only when it was modified locally.
     */
    private void analyzeFile(VfsRealItem item, HashSet<FileSystemChange> changes) {
        if (item.isEncrypted()) { // encrypted file
            // If a file was updated in DB -> update in FileSystem
            if (item instanceof VfsFenbezaFile && item.isModifiedLocally() || item instanceof VfsSPFile && item.isModifiedLocally()) {
                changes.add(new FileSystemChange(item, FsChangeType.FileUpdated));
            }
        }
        else if (item.isLocalOnly()) { // local only
            // A local-only file that is not available offline and has a local modified time other
            // than -1 is reported as deleted.
            if (((!DaggerInitializer.getLegacyComponent().getVfsItemActions().isAvailableOffline(item) && item instanceof VfsFenbezaFile && ((VfsFenbezaFile) item).getLocalModifiedTime() != -1) ||
                (!DaggerInitializer.getLegacyComponent().getVfsItemActions().isAvailableOffline(item) && item instanceof VfsSPFile && ((VfsSPFile) item).getLocalModifiedTime() != -1))) {
                // Item doesn't exist in FileSystem -> delete it from DB
                changes.add(new FileSystemChange(item, FsChangeType.FileDeleted));
            } else {
                // A time of -1 in the same case adds no change and is only logged.
                if (((!DaggerInitializer.getLegacyComponent().getVfsItemActions().isAvailableOffline(item) && item instanceof VfsFenbezaFile && ((VfsFenbezaFile) item).getLocalModifiedTime() == -1) ||
                    (!DaggerInitializer.getLegacyComponent().getVfsItemActions().isAvailableOffline(item) && item instanceof VfsSPFile && ((VfsSPFile) item).getLocalModifiedTime() == -1))) {
                    Logger.error("FileSystemAnalyzer", "Dead ref to local file in DB: " + item);
                }
                else {
                    // The remaining local-only files give FileCreated only when modified locally.
                    if (item instanceof VfsFenbezaFile && item.isModifiedLocally() || item instanceof VfsSPFile && item.isModifiedLocally()) {
                        changes.add(new FileSystemChange(item, FsChangeType.FileCreated));
                    }
                }
            }

        }
        else { // not local only file
            // No local modification time: only files kept available offline are created
            if (item instanceof VfsFenbezaFile && ((VfsFenbezaFile) item).getLocalModifiedTime() == -1L
                    || item instanceof VfsSPFile && ((VfsSPFile) item).getLocalModifiedTime() == -1L) {
                if (DaggerInitializer.getLegacyComponent().getVfsItemActions().isAvailableOffline(item)) {
                    changes.add(new FileSystemChange(item, FsChangeType.FileCreated));
                }
            }

            else {
                // A file with a local time that is no longer available offline gives FileDeleted.
                // Otherwise a local modification gives FileUpdated.
                if ((item instanceof VfsFenbezaFile && ((VfsFenbezaFile) item).getLocalModifiedTime() != -1 && !DaggerInitializer.getLegacyComponent().getVfsItemActions().isAvailableOffline(item)
                        || item instanceof VfsSPFile && ((VfsSPFile) item).getLocalModifiedTime() != -1 && !DaggerInitializer.getLegacyComponent().getVfsItemActions().isAvailableOffline(item))) {
                    changes.add(new FileSystemChange(item, FsChangeType.FileDeleted));
                }
                else {
                    if (item instanceof VfsFenbezaFile && item.isModifiedLocally() || item instanceof VfsSPFile && item.isModifiedLocally()) {
                        changes.add(new FileSystemChange(item, FsChangeType.FileUpdated));
                    }
                }
            }
        }
    }

    /**
     * With no physical folder, nothing is added and children are not visited. Recursion depth
     * follows folder depth on the DB side.
     */
    private void analyzeFolder(int endpointId, VfsRealItem item, HashSet<FileSystemChange> changes) {
        final File physicalFolder = item.getRealFileSystemItem();
        if (physicalFolder == null) {
            return;
        }
        // If folder is deleted in the DB or doesn't exist in the FileSystem -> it was deleted
        if (!item.isDeleted() && physicalFolder.exists()) {
            // If folder local only -> create it in the DB
            if (item.isLocalOnly()) {
                changes.add(new FileSystemChange(item, FsChangeType.FolderCreated));
            }
        }
        else {
            changes.add(new FileSystemChange(item, FsChangeType.FolderDeleted));
        }
        // It is very strange if we don't know virtual folder content.
        if (!item.isContentKnown()) {
            Logger.error("FileSystemAnalyzer", "Folder with unknown content. Investigate this issue. In checkFolderAndUpdateResult");
            return;
        }
        // We know virtual folder content here.
        item.updateContentFromDb(endpointId);
        for (final VfsRealItem childItem : item.getVfsFiles()) {
            analyzeFile(childItem, changes);
        }
        for (final VfsRealItem childItem : item.getVfsFolders()) {
            analyzeFolder(endpointId, childItem, changes);
        }
    }

    /**
     * Writes this folder, then every file below it, into the DB, recursing into subdirectories. A
     * null or missing folder writes nothing.
     */
    private void updateLocalFolderContent(int endpointId, File realFolder) {
        if (realFolder == null) {
            Logger.errorException("FileSystemAnalyzer", "Null folder passed to 'updateLocalFolderContent'", new Exception());
            return;
        }
        if (!realFolder.exists()) {
            Logger.debug("FileSystemAnalyzer", "Real folder doesn't exists: + " + realFolder.getAbsolutePath());
            return;
        }
        Logger.warning("FileSystemAnalyzer", "Found: + " + realFolder.getName());
        dbWriter.createFolderFromFile(endpointId, realFolder);
        Logger.warning("FileSystemAnalyzer", "Added: + " + realFolder.getName());


        final File[] list = realFolder.listFiles();
        // listFiles gives null on an I/O error. The folder itself has already been written at this
        // point.
        if (list == null) {
            Logger.error("FileSystemAnalyzer", "Content of real folder is null: " + realFolder.getAbsolutePath());
            return;
        }
        // Loop through local folders and files and add those present locally to the db
        for (final File f : list) {
            if (f.isDirectory()) {
                updateLocalFolderContent(endpointId, f);
                continue;	// Will be added during recursive call
            }
            Logger.warning("FileSystemAnalyzer", "Found: - " + f.getName());
            // "Added" is logged only when createFileFromFile reports true.
            if (dbWriter.createFileFromFile(endpointId, f)) {
                Logger.warning("FileSystemAnalyzer", "Added: - " + f.getName());
            }
        }
    }

    /**
     * Readable labels, used by FileSystemChange.toString.
     */
    enum FsChangeType {
        FileCreated, FileUpdated, FileDeleted, FolderCreated, FolderDeleted;

        @Override
        public String toString() {
            switch (this) {
                case FileCreated:
                    return "File Created";
                case FileUpdated:
                    return "File Updated";
                case FileDeleted:
                    return "File Deleted";
                case FolderCreated:
                    return "Folder Created";
                case FolderDeleted:
                    return "Folder Deleted";
            }
            // Every constant is handled above. This return only satisfies the compiler.
            return super.toString();
        }
    }

    /**
     * Equal only when both the item and the change type are equal, so one item with two change
     * types gives two distinct changes.
     */
    static class FileSystemChange {
        final VfsRealItem item;
        final FsChangeType changeType;

        FileSystemChange(VfsRealItem item, FsChangeType changeType) {
            this.item = item;
            this.changeType = changeType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FileSystemChange that = (FileSystemChange) o;

            return Objects.equals(item, that.item) && changeType == that.changeType;
        }

        @Override
        public int hashCode() {
            int result = item != null ? item.hashCode() : 0;
            result = 31 * result + (changeType != null ? changeType.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Requires a non-null item.
            return item.getName() + " " + changeType;
        }
    }
}
