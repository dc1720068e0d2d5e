/*
 * Orders the items shown in file lists, putting folders ahead of files. getSortedChildren sorts a
 * folder item's own folder and file lists in place, then copies them into a new list while
 * dropping deleted or checked-out entries as the flags ask. sortList takes a mixed list, splits it
 * into folders and files, sorts each part in new lists and joins them. Both paths pick the file
 * comparator from SortBy and reverse it with Collections.reverseOrder for a non-ascending order,
 * while folders are compared by name only.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.filters.FilesAndFoldersFilterManager.SortBy;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager.SortOrder;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanFolder;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.utils.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileListSorter {
    //Compares folders by name, ignoring case.
    private static final Comparator<VfsRealItem> folderNameComparator = (folder1, folder2) -> folder1.getName().compareToIgnoreCase(folder2.getName());

    //Folders go before files; items of the same kind are compared by name.
    private static final Comparator<VfsItem> folderFirstComparator = (item1, item2) -> {
        // Four types count as folders; for an access point the name comes from its access point,
        // for the others from getName.
        boolean isFolder = item1 instanceof VfsAccessPoint || item1 instanceof VfsFenbezaFolder
                || item1 instanceof VfsRanFolder || item1 instanceof VfsSPFolder;
        if (isFolder) {
            boolean isFolder2 = item2 instanceof VfsAccessPoint || item2 instanceof VfsFenbezaFolder
                    || item2 instanceof VfsRanFolder || item2 instanceof VfsSPFolder;
            if (isFolder2) {
                return (item1 instanceof VfsAccessPoint ?
                        ((VfsAccessPoint) item1).getAccessPoint().getName() : ((VfsRealItem) item1).getName())
                        .compareToIgnoreCase(item2 instanceof VfsAccessPoint ?
                                ((VfsAccessPoint) item2).getAccessPoint().getName() : ((VfsRealItem) item2).getName());
            } else {
                // A folder paired with anything that is not a folder sorts first, even an unknown
                // type.
                return -1;
            }
        } else if (item1 instanceof VfsFenbezaFile || item1 instanceof VfsSPFile) {
            boolean isFile2 = item2 instanceof VfsFenbezaFile || item2 instanceof VfsSPFile;
            if (isFile2) {
                return ((VfsRealItem) item1).getName().compareToIgnoreCase(((VfsRealItem) item2).getName());
            } else {
                // A file paired with a non-file sorts last; only an unknown first item reaches the
                // exception.
                return 1;
            }
        } else {
            throw new IllegalArgumentException("Unknown subclass of VfsItem type!");
        }
    };

    private static final Comparator<VfsRealItem> nameComparator = (file1, file2) ->
            file1.getName().compareToIgnoreCase(file2.getName());

    /**
     * Compares only the extensions returned by FileUtils.getExtension, ignoring case; equal
     * extensions compare as 0, so the stable Collections.sort keeps such files in their previous
     * relative order.
     */
    private static final Comparator<VfsRealItem> typeComparator = (file1, file2) ->
            FileUtils.getExtension(file1.getName())
                    .compareToIgnoreCase(FileUtils.getExtension(file2.getName()));

    /**
     * Picks the length a file shows: for a VfsFenbezaFile the server length when its local version
     * id is negative or it has no local length, otherwise the local length; for a VfsSPFile the
     * local length only when modified locally. Any other item falls to the VfsSPFile cast, so
     * callers pass only these two types. Example: local version id -1 with a local length of 500
     * still yields the server length.
     */
    private static long lengthOf(VfsRealItem file) {
        if (file instanceof VfsFenbezaFile) {
            VfsFenbezaFile s = (VfsFenbezaFile) file;
            return s.getLocalFileVersionId() < 0 || !s.hasLocalLength() ? s.getServerLength() : s.getLocalLength();
        }
        VfsSPFile sp = (VfsSPFile) file;
        return sp.isModifiedLocally() ? sp.getLocalLength() : sp.getServerLength();
    }

    /**
     * The first two branches repeat the rule in lengthOf for same-type pairs; mixed pairs call
     * lengthOf directly. If either item is not one of the two file types the result is 1 whatever
     * the order.
     */
    private static final Comparator<VfsRealItem> sizeComparator = (file1, file2) -> {
        long length1;
        long length2;
        if (file1 instanceof VfsFenbezaFile && file2 instanceof VfsFenbezaFile) {
            VfsFenbezaFile s1 = (VfsFenbezaFile) file1, s2 = (VfsFenbezaFile) file2;
            length1 = (s1.getLocalFileVersionId() < 0 || !s1.hasLocalLength() ?
                    s1.getServerLength() : s1.getLocalLength());
            length2 = (s2.getLocalFileVersionId() < 0 || !s2.hasLocalLength() ?
                    s2.getServerLength() : s2.getLocalLength());
        } else if (file1 instanceof VfsSPFile && file2 instanceof VfsSPFile) {
            length1 = (file1.isModifiedLocally() ? ((VfsSPFile) file1).getLocalLength() : ((VfsSPFile) file1).getServerLength());
            length2 = (file2.isModifiedLocally() ? ((VfsSPFile) file2).getLocalLength() : ((VfsSPFile) file2).getServerLength());
        } else if ((file1 instanceof VfsFenbezaFile || file1 instanceof VfsSPFile)
                && (file2 instanceof VfsFenbezaFile || file2 instanceof VfsSPFile)) {
            length1 = lengthOf(file1);
            length2 = lengthOf(file2);
        } else {
            return 1;
        }
        long result = length1 - length2;
        // Reduces the difference to -1, 0 or 1: lengths 100 and 4000 give -3900, hence -1, so the
        // smaller file sorts first in ascending order.
        return result < 0 ? -1 : result == 0 ? 0 : 1;
    };

    /**
     * Same branch layout as sizeComparator, comparing getVisibleModifiedTime values; non-file
     * items again yield 1.
     */
    private static final Comparator<VfsRealItem> dateModifiedComparator = (file1, file2) -> {
        long value1, value2;
        if (file1 instanceof VfsFenbezaFile && file2 instanceof VfsFenbezaFile) {
            value1 = ((VfsFenbezaFile) file1).getVisibleModifiedTime();
            value2 = ((VfsFenbezaFile) file2).getVisibleModifiedTime();
        } else if (file1 instanceof VfsSPFile && file2 instanceof VfsSPFile) {
            value1 = ((VfsSPFile) file1).getVisibleModifiedTime();
            value2 = ((VfsSPFile) file2).getVisibleModifiedTime();
        } else if ((file1 instanceof VfsFenbezaFile || file1 instanceof VfsSPFile)
                && (file2 instanceof VfsFenbezaFile || file2 instanceof VfsSPFile)) {
            value1 = file1 instanceof VfsFenbezaFile ?
                    ((VfsFenbezaFile) file1).getVisibleModifiedTime() : ((VfsSPFile) file1).getVisibleModifiedTime();
            value2 = file2 instanceof VfsFenbezaFile ?
                    ((VfsFenbezaFile) file2).getVisibleModifiedTime() : ((VfsSPFile) file2).getVisibleModifiedTime();
        } else {
            return 1;
        }
        long result = value1 - value2;
        return result < 0 ? -1 : result == 0 ? 0 : 1;
    };

    /**
     * Builds new lists and leaves the input list's order untouched. Items that are neither a
     * folder type nor a file type are dropped from the result; a null list throws
     * IllegalArgumentException.
     */
    private static List<VfsItem> sortFavorites(List<VfsItem> favorites, SortBy sortBy, SortOrder sortOrder) {
        if (favorites == null) {
            throw new IllegalArgumentException("favorites parameter should not have null value!");
        }
        List<VfsItem> folders = new ArrayList<>();
        List<VfsRealItem> files = new ArrayList<>();
        for (VfsItem vfsItem : favorites) {
            if (vfsItem instanceof VfsAccessPoint || vfsItem instanceof VfsFenbezaFolder
                    || vfsItem instanceof VfsRanFolder || vfsItem instanceof VfsSPFolder) {
                folders.add(vfsItem);
            } else if (vfsItem instanceof VfsFenbezaFile || vfsItem instanceof VfsSPFile) {
                files.add((VfsRealItem) vfsItem);
            }
        }
        // The folders list holds only folder types, so folderFirstComparator reduces here to a
        // case-insensitive name comparison; sortBy never affects folder order.
        Comparator<VfsItem> vfsItemComparator = folderFirstComparator;
        Collections.sort(folders, sortOrder == SortOrder.Ascending ?
                vfsItemComparator : Collections.reverseOrder(vfsItemComparator));
        Comparator<VfsRealItem> comparator = null;
        switch (sortBy) {
            case ByName:
                comparator = (sortOrder == SortOrder.Ascending ?
                        FileListSorter.nameComparator : Collections.reverseOrder(FileListSorter.nameComparator));
                break;
            case ByType:
                comparator = (sortOrder == SortOrder.Ascending ?
                        FileListSorter.typeComparator : Collections.reverseOrder(FileListSorter.typeComparator));
                break;
            case BySize:
                comparator = (sortOrder == SortOrder.Ascending ?
                        FileListSorter.sizeComparator : Collections.reverseOrder(FileListSorter.sizeComparator));
                break;
            case ByDateModified:
                comparator = (sortOrder == SortOrder.Ascending ?
                        FileListSorter.dateModifiedComparator : Collections.reverseOrder(FileListSorter.dateModifiedComparator));
                break;
        }
        Collections.sort(files, comparator);

        // Folders precede files regardless of sortOrder: descending by size gives folders Z to A,
        // then the largest file first.
        List<VfsItem> children = new ArrayList<>();
        for (int i = 0; i < folders.size(); i++) {
            children.add(folders.get(i));
        }
        for (int i = 0; i < files.size(); i++) {
            children.add(files.get(i));
        }
        return children;
    }

    /**
     * Returns a new list, empty when the item has no folder list or no file list. As a side effect
     * the item's own folder and file lists are reordered in place, which any other holder of those
     * lists will see.
     */
    public static List<VfsItem> getSortedChildren(
            VfsRealItem vfsRealItem,
            boolean selectFileMode,
            SortBy sortBy,
            SortOrder sortOrder,
            boolean showDeletedFiles,
            boolean showCheckedOut) {
        List<VfsItem> children = new ArrayList<>();
        Preconditions.requireNonNull(vfsRealItem);
        Preconditions.requireNonNull(sortBy);
        Preconditions.requireNonNull(sortOrder);

        if (vfsRealItem.getVfsFolders() != null && vfsRealItem.getVfsFiles() != null) {

            // Sorting happens before filtering, so the loops below only copy entries in their
            // final order.
            sortFolderContents(vfsRealItem, sortBy, sortOrder);

            List<? extends VfsRealItem> folders = vfsRealItem.getVfsFolders();
            for (int i = 0; i < folders.size(); i++) {
                if (folders.get(i).isDeleted() && !showDeletedFiles) {
                    continue;
                }
                // When both selectFileMode and showCheckedOut are set, every folder is skipped and
                // only files are returned.
                if (selectFileMode && showCheckedOut) {

                    continue;
                }
                children.add(folders.get(i));
            }

            List<? extends VfsRealItem> files = vfsRealItem.getVfsFiles();
            for (int i = 0; i < files.size(); i++) {
                // VfsSPFile entries are filtered by checkout state, not deletion: with
                // showCheckedOut only checked-out ones stay, without it all stay, deleted or not.
                // Other files are kept unless deleted while showDeletedFiles is false.
                if (files.get(i) instanceof VfsSPFile) {
                    if (((VfsSPFile) files.get(i)).isCheckedOut() || !showCheckedOut) {
                        children.add(files.get(i));
                    }
                } else {
                    if (!files.get(i).isDeleted() || showDeletedFiles) {
                        children.add(files.get(i));
                    }
                }
            }
        }
        return children;
    }

    /**
     * Public entry to the mixed-list sort; the argument is not reordered and a new list is
     * returned.
     */
    public static List<VfsItem> sortList(List<VfsItem> list, SortBy sortBy, SortOrder sortOrder) {
        return sortFavorites(list, sortBy, sortOrder);
    }

    /**
     * Sorts the folder item's lists in place, so getVfsFolders and getVfsFiles must return mutable
     * lists; Collections.sort throws UnsupportedOperationException on an unmodifiable one.
     */
    private static void sortFolderContents(VfsRealItem vfsFolder,
                                           SortBy sortBy, SortOrder sortOrder) {

        //Folders are sorted by name in the requested order.
        Comparator<VfsRealItem> comparator = sortOrder == SortOrder.Ascending ?
                folderNameComparator : Collections.reverseOrder(folderNameComparator);
        Collections.sort(vfsFolder.getVfsFolders(), comparator);

        Comparator<VfsRealItem> filesComparator = null;
        switch (sortBy) {
            case ByName:
                filesComparator = (sortOrder == SortOrder.Ascending ?
                        nameComparator : Collections.reverseOrder(nameComparator));
                break;
            case ByType:
                filesComparator = (sortOrder == SortOrder.Ascending ?
                        typeComparator : Collections.reverseOrder(typeComparator));
                break;
            case BySize:
                filesComparator = (sortOrder == SortOrder.Ascending ?
                        sizeComparator : Collections.reverseOrder(sizeComparator));
                break;
            case ByDateModified:
                filesComparator = (sortOrder == SortOrder.Ascending ?
                        dateModifiedComparator : Collections.reverseOrder(dateModifiedComparator));
                break;
        }
        // Same comparator choice as in sortFavorites, applied to the item's own file list.
        Collections.sort(vfsFolder.getVfsFiles(), filesComparator);
    }
}
