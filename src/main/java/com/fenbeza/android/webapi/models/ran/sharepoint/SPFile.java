/*
 * Extends a file entry with checkout details: a mutable checked-out flag, the fixed name of the
 * checkout holder, and a fixed force-checkout flag.
 */
package com.fenbeza.android.webapi.models.ran.sharepoint;

import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.RanFile;
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo;

public class SPFile extends RanFile {
    private static final long serialVersionUID = 337641639765271270L;

    private final String checkedOutBy_;

    private boolean isCheckedOut_;

    private final boolean isForceCheckout_;

    public SPFile(FileFolderLocation ffl, long size, long mtime, boolean isShared, RanPermissionInfo permission, boolean isCheckedOut, String checkedOutBy, boolean isForceCheckout) {
        super(ffl, size, mtime, isShared, permission);
        this.isCheckedOut_ = isCheckedOut;
        this.checkedOutBy_ = checkedOutBy;
        this.isForceCheckout_ = isForceCheckout;
    }

    public String getCheckedOutBy() {
        return checkedOutBy_;
    }

    public boolean isCheckedOut() {
        return isCheckedOut_;
    }

    public void setCheckedOut(boolean isCheckedOut) {
        this.isCheckedOut_ = isCheckedOut;
    }

    /**
     * Names match case-insensitively, so "user1" and "USER1" agree. When either name is null, any
     * checked-out file counts as checked out by the given user.
     */
    public boolean isCheckedOutByUser(String checkedOutBy) {
        return isCheckedOut_ && (checkedOutBy == null || checkedOutBy_ == null || checkedOutBy_.equalsIgnoreCase(checkedOutBy));
    }

    /**
     * The primitive field is boxed, so this never returns null.
     */
    @Override
    public Boolean isForceCheckout() {
        return isForceCheckout_;
    }
}
