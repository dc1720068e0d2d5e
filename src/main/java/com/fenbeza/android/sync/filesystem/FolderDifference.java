package com.fenbeza.android.sync.filesystem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.webapi.models.File;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.FenbezaFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This class is responsible to calculate difference between two versions of
 * the same folder
 */
public final class FolderDifference {

    /**
     * All eight lists are created empty here and filled only by the constructor. The getters hand
     * out these same instances, so edits made by callers change equals, hashCode and hasChanges.
     */
    @NonNull
    private final List<Folder> addedFolders;        // folders remote server has added
    @NonNull
    private final List<Folder> changedFolders;      // folders that were updated on remote server
    @NonNull
    private final List<Folder> deletedFolders;      // folders to mark as deleted
    @NonNull
    private final List<VfsRealItem> missingFolders; // folders that exist locally and should be deleted locally
    @NonNull
    private final List<File> addedFiles;            // files that remote server has added
    @NonNull
    private final List<File> changedFiles;          // files that were updated on remote server
    @NonNull
    private final List<File> deletedFiles;          // files to mark as deleted
    @NonNull
    private final List<VfsRealItem> missingFiles;   // files that exist locally and should be deleted locally
    @Nullable
    private final DasScanResult dasScanResult;      // scan result

    /**
     * Folder differences between two representation of the same folder from data given to this constructor
     *
     * @param baseFolder       folder that probably has some changes
     * @param dbRepresentation local representation of  base folder
     * @param fileManager      local file manager instance
     */
    @AutoFactory(allowSubclasses = true)
    public FolderDifference(@NonNull Folder baseFolder, @Nullable VfsRealItem dbRepresentation,
                            @Provided LocalFileManager fileManager) {

        // The stored item must be the same folder: access point id, virtual path and name must all
        // match. A null dbRepresentation skips this check, and then every subfolder and every
        // valid file counts as added.
        if (dbRepresentation != null && (baseFolder.getAccessPointId() != dbRepresentation.getAccessPointId() ||
                baseFolder.getVirtualPath().equals(dbRepresentation.getVirtualPath()) == false ||
                baseFolder.getName().equals(dbRepresentation.getName()) == false)) {
            throw new IllegalArgumentException("Folders are nor comparable: we can calculate differences only for versions of the same folder!");
        }

        addedFolders = new ArrayList<>();
        changedFolders = new ArrayList<>();
        deletedFolders = new ArrayList<>();
        missingFolders = new ArrayList<>();

        addedFiles = new ArrayList<>();
        changedFiles = new ArrayList<>();
        deletedFiles = new ArrayList<>();
        missingFiles = new ArrayList<>();

        // store conflict info for base folder
        dasScanResult = findDasScanConflict(baseFolder, dbRepresentation);

        // With no stored subfolders, every server subfolder is added. isDeleted is not consulted
        // on this path.
        if (dbRepresentation == null || dbRepresentation.getVfsFolders() == null || dbRepresentation.getVfsFolders().size() == 0) {
            // add all subfolders to added collection
            addedFolders.addAll(baseFolder.getFolders());
        } else {
            // mark all from database as can be removed
            missingFolders.addAll(dbRepresentation.getVfsFolders());

            // process each subfolder
            for (Folder subFolder : baseFolder.getFolders()) {
                // missingFolders starts with every stored subfolder. Each server match removes its
                // item, so what remains at the end exists locally but no longer on the server.
                boolean isNew = true;

                // search in database representation
                for (VfsRealItem vfsItem : dbRepresentation.getVfsFolders()) {

                    // if corresponding real vfs item found in memory
                    if (vfsItem.isSameItem(subFolder)) {
                        // item found, so we can not remove it from local folder
                        missingFolders.remove(vfsItem);
                        isNew = false;

                        // check is changed
                        if (vfsItem.isItemChanged(subFolder)) {
                            // add to deleted or to changed list
                            if (subFolder.isDeleted()) {
                                // isDeleted counts only when isItemChanged reports a change. A
                                // deleted flag on an otherwise unchanged folder lands in no list.
                                deletedFolders.add(subFolder);
                            } else {
                                changedFolders.add(subFolder);
                            }
                        } else {
                            // add to changed if this is local only item
                            if (vfsItem.isLocalOnly()) {
                                // An unchanged folder is still reported as changed when its stored
                                // item is local only. The file loop below has no such branch.
                                changedFolders.add(subFolder);
                            }
                        }
                        // Only the first matching stored item is used. remove drops one equal
                        // element, so a duplicate stored item stays in missingFolders.
                        break;
                    }
                }

                // if not found, then it is new
                if (isNew) {
                    addedFolders.add(subFolder);
                }
            }
        }


        // mark files that should be added, changed, removed
        if (dbRepresentation == null || dbRepresentation.getVfsFiles() == null || dbRepresentation.getVfsFiles().size() == 0) {
            // add all files to added list
            for (File file : baseFolder.getFiles()) {
                // Files whose names fail isValidFileName are left out of every list. Folders are
                // never name-checked.
                if (fileManager.isValidFileName(file.getName())) {
                    addedFiles.add(file);
                }
            }
        } else {
            // mark all files from database as can be removed
            missingFiles.addAll(dbRepresentation.getVfsFiles());

            // compare files in base folder
            for (File file : baseFolder.getFiles()) {
                boolean isNew = true;

                // search in database representation
                for (VfsRealItem vfsItem : dbRepresentation.getVfsFiles()) {

                    // if found
                    if (vfsItem.isSameItem(file)) {
                        // item found, so we can not remove it from local folder
                        missingFiles.remove(vfsItem);
                        isNew = false;

                        // check is changed
                        if (vfsItem.isItemChanged(file)) {
                            // add to deleted or to changed list
                            if (file.isDeleted()) {
                                // As for folders, isDeleted matters only when isItemChanged is
                                // true.
                                deletedFiles.add(file);
                            } else {
                                changedFiles.add(file);
                            }
                        }
                        break;
                    }
                }

                // not found in VFS database, new file
                if (isNew && fileManager.isValidFileName(file.getName())) {
                    // A matched file is classified whatever its name. Only unmatched files are
                    // name-checked, so an invalid new name is dropped rather than added.
                    addedFiles.add(file);
                }
            }
        }
    }

    /**
     * Find a DasScanResult of the base folder that differs from the stored one
     *
     * @param baseFolder       - fetched from server base folder
     * @param dbRepresentation - local representation of base folder
     * @return DasScanResult to debug conflict or null
     */
    private DasScanResult findDasScanConflict(Folder baseFolder, VfsRealItem dbRepresentation) {
        // Returns the server's scan result only when both sides are FenbezaFolder, the server
        // has one, and it differs from the stored one (a stored null counts as different).
        // Otherwise returns null, including when dbRepresentation is null.
        DasScanResult result = null;

        // Scan results are only available on Fenbeza folders
        if (baseFolder instanceof FenbezaFolder && dbRepresentation instanceof FenbezaFolder) {
            DasScanResult baseFolderScanResult = ((FenbezaFolder) baseFolder).getDasScanResult();
            DasScanResult dbFolderScanResult = ((FenbezaFolder) dbRepresentation).getDasScanResult();
            if (baseFolderScanResult != null) {
                // If we don't have this DasScanResult yet
                if (!baseFolderScanResult.equals(dbFolderScanResult)) {
                    result = baseFolderScanResult;
                }
            }
        }
        return result;
    }

    public @NonNull
    List<File> getAddedFiles() {
        return addedFiles;
    }

    public @NonNull
    List<File> getDeletedFiles() {
        return deletedFiles;
    }

    public @NonNull
    List<File> getChangedFiles() {
        return changedFiles;
    }

    public @NonNull
    List<Folder> getAddedFolders() {
        return addedFolders;
    }

    public @NonNull
    List<Folder> getDeletedFolders() {
        return deletedFolders;
    }

    public @NonNull
    List<VfsRealItem> getMissingFolders() {
        return missingFolders;
    }

    public @NonNull
    List<Folder> getChangedFolders() {
        return changedFolders;
    }

    public @NonNull
    List<VfsRealItem> getMissingFiles() {
        return missingFiles;
    }

    /**
     * Null when findDasScanConflict found nothing new for the base folder.
     */
    @Nullable
    public DasScanResult getDasScanResult() {
        return dasScanResult;
    }

    /**
     * dasScanResult is not counted, so a difference carrying only a new scan result reports no
     * changes.
     */
    boolean hasChanges() {
        return addedFolders.size() > 0 ||
                changedFolders.size() > 0 ||
                deletedFolders.size() > 0 ||
                missingFolders.size() > 0 ||
                addedFiles.size() > 0 ||
                changedFiles.size() > 0 ||
                deletedFiles.size() > 0 ||
                missingFiles.size() > 0;
    }

    /**
     * Final and exact-class, so a subclass instance never equals a FolderDifference. Compares all
     * nine fields, with list order included.
     */
    @Override
    public final boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final FolderDifference other = (FolderDifference) o;
        return Objects.equals(addedFolders,   other.addedFolders)
            && Objects.equals(changedFolders, other.changedFolders)
            && Objects.equals(deletedFolders, other.deletedFolders)
            && Objects.equals(missingFolders, other.missingFolders)
            && Objects.equals(addedFiles,     other.addedFiles)
            && Objects.equals(changedFiles,   other.changedFiles)
            && Objects.equals(deletedFiles,   other.deletedFiles)
            && Objects.equals(missingFiles,   other.missingFiles)
            && Objects.equals(dasScanResult,  other.dasScanResult);
    }

    @Override
    public int hashCode() {
        // Combines the same nine fields as equals with the 31 multiplier, so equal differences
        // hash alike.
        int result = addedFolders != null ? addedFolders.hashCode() : 0;
        result = 31 * result + (changedFolders != null ? changedFolders.hashCode() : 0);
        result = 31 * result + (deletedFolders != null ? deletedFolders.hashCode() : 0);
        result = 31 * result + (missingFolders != null ? missingFolders.hashCode() : 0);
        result = 31 * result + (addedFiles != null ? addedFiles.hashCode() : 0);
        result = 31 * result + (changedFiles != null ? changedFiles.hashCode() : 0);
        result = 31 * result + (deletedFiles != null ? deletedFiles.hashCode() : 0);
        result = 31 * result + (missingFiles != null ? missingFiles.hashCode() : 0);
        result = 31 * result + (dasScanResult != null ? dasScanResult.hashCode() : 0);
        return result;
    }

}
