/*
 * Carries one scan result for a file version in a virtual folder, with Gson-mapped public fields
 * and value-based equality over all four of them.
 */
package com.fenbeza.android.webapi.models.syncp;

import com.google.gson.annotations.SerializedName;

import cz.msebera.android.httpclient.annotation.Contract;
import cz.msebera.android.httpclient.annotation.ThreadingBehavior;

import java.io.Serializable;

@Contract(threading = ThreadingBehavior.IMMUTABLE)
public class DasScanResult implements Serializable {
    public DasScanResult(final int fileversionId, final DasScanResultType dasScanResultType, final long virtualFolderId, final DasType dasTypeId) {
        fileVersionId_ = fileversionId;
        dasScanResultType_ = dasScanResultType;
        virtualFolderId_ = virtualFolderId;
        dasTypeId_ = dasTypeId;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof DasScanResult)) return false;

        final DasScanResult that = (DasScanResult) o;

        if (fileVersionId_ != that.fileVersionId_) return false;
        if (virtualFolderId_ != that.virtualFolderId_) return false;
        // Enum constants are singletons, so reference comparison is exact, and null matches only
        // null.
        if (dasScanResultType_ != that.dasScanResultType_) return false;
        return dasTypeId_ == that.dasTypeId_;
    }

    public DasScanResultType getDasScanResultType() {
        return dasScanResultType_;
    }

    public DasType getDasTypeId() {
        return dasTypeId_;
    }

    @Override
    public final int hashCode() {
        int result = fileVersionId_;
        result = 31 * result + (dasScanResultType_ != null ? dasScanResultType_.hashCode() : 0);
        // Folds the long into an int by XOR of its high and low halves: 0x100000002 gives 1 ^ 2 =
        // 3.
        result = 31 * result + (int) (virtualFolderId_ ^ (virtualFolderId_ >>> 32));
        result = 31 * result + (dasTypeId_ != null ? dasTypeId_.hashCode() : 0);
        return result;
    }

    /**
     * The no-argument constructor leaves every field at its default, so Gson can create the object
     * and fill the public fields afterwards.
     */
    public DasScanResult() {}

    /**
     * The fields are public and mutable; changing one while the object sits in a hash-based
     * collection changes its hash code.
     */
    @SerializedName("FileVersionId")
    public int fileVersionId_;

    @SerializedName("DasScanResultType")
    public DasScanResultType dasScanResultType_;

    @SerializedName("VirtualFolderId")
    public long virtualFolderId_;

    @SerializedName("DasTypeId")
    public DasType dasTypeId_;

}
