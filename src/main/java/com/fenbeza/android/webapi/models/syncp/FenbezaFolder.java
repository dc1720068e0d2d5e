/*
 * Extends Folder with a nullable folder id and an optional scan result. Equality and hashing add
 * the folder id to what Folder itself compares, while the scan result is carried but ignored by
 * both. canEqual lets subclasses narrow equality without breaking symmetry.
 */
package com.fenbeza.android.webapi.models.syncp;

import com.fenbeza.android.webapi.models.File;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.Folder;

import java.util.List;
import java.util.Objects;

public class FenbezaFolder extends Folder {

    private static final long serialVersionUID = -4669303982561768039L;

    public static final long LOCAL_FOLDER_ID = -1;

    private final Long folderId_;
    private final DasScanResult dasScanResult_;

    /**
     * Delegates with null subfolders, null items and no scan result.
     */
    public FenbezaFolder(FileFolderLocation location, Long folderId, Boolean isDeleted) {
        this(location, folderId, isDeleted, null, null);
    }

    /**
     * Leaves the scan result null; the six-argument constructor is the one that sets it.
     */
    public FenbezaFolder(FileFolderLocation location, Long folderId, Boolean isDeleted, List<Folder> subfolders, List<File> items) {
        super(location, isDeleted, subfolders, items);
        folderId_ = folderId;
        dasScanResult_ = null;
    }

    public FenbezaFolder(FileFolderLocation location, Long folderId, Boolean isDeleted, List<Folder> subfolders, List<File> items, DasScanResult dasScanResult) {
        super(location, isDeleted, subfolders, items);
        folderId_ = folderId;
        dasScanResult_ = dasScanResult;
    }

    /**
     * Lets a subclass refuse equality with a plain FenbezaFolder. equals checks it on the
     * other object, so the relation stays symmetric.
     */
    @Override
    public boolean canEqual(final Object other) {
        return other instanceof FenbezaFolder;
    }

    /**
     * Checks Folder's equality first, then asks other.canEqual(this) so that a subclass which
     * narrows canEqual refuses in both directions. Finally it compares the folder ids null-safely,
     * so two null ids match.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FenbezaFolder)) return false;
        if (!super.equals(o)) return false;
        final FenbezaFolder other = (FenbezaFolder) o;
        if (!other.canEqual(this)) return false;
        if (!Objects.equals(this.folderId_, other.folderId_)) return false;
        return true;
    }

    public DasScanResult getDasScanResult() {
        return dasScanResult_;
    }

    public Long getFolderId() {
        return folderId_;
    }

    /**
     * Combines Folder's hash with the folder id, and leaves the scan result out as equals does.
     * For example, a Folder hash of 7 and an id of 5 give 7*31+5 = 222.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode() * 31;
        result = result + (folderId_ == null ? 0 : folderId_.hashCode());
        return result;
    }


}
