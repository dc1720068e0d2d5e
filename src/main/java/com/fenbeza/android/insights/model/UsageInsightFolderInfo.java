/*
 * Value object that names one folder by endpoint id, syncpoint id, path and name, and is
 * serialized inside usage insights. Equality covers all four fields.
 */
package com.fenbeza.android.insights.model;

import java.io.Serializable;
import java.util.Objects;

public class UsageInsightFolderInfo implements Serializable
{
    /**
     * Changing this makes insights saved earlier that hold these objects unreadable.
     */
    private static final long serialVersionUID = 2L;

    private final int endpointId_;
    private final long syncpointPointId_;
    private final String folderPath_;
    private final String folderName_;

    public UsageInsightFolderInfo(int endpointId, long syncpointPointId,
                                  String folderPath, String folderName)
    {
        endpointId_ = endpointId;
        syncpointPointId_ = syncpointPointId;
        folderPath_ = folderPath;
        folderName_ = folderName;
    }

    /**
     * Final so subclasses cannot make equality asymmetric. Paths and names compare with
     * Objects.equals, so two nulls match.
     */
    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UsageInsightFolderInfo)) return false;

        UsageInsightFolderInfo that = (UsageInsightFolderInfo) o;

        if (endpointId_ != that.endpointId_) return false;
        if (syncpointPointId_ != that.syncpointPointId_) return false;
        if (!Objects.equals(folderPath_, that.folderPath_)) return false;
        return Objects.equals(folderName_, that.folderName_);
    }

    public int getEndpointId() {
        return endpointId_;
    }

    public String getFolderName() {
        return folderName_;
    }

    public String getFolderPath() {
        return folderPath_;
    }

    public long getSyncpointId() {
        return syncpointPointId_;
    }

    /**
     * Hashes the same four fields as equals, so equal objects get equal hashes, and the long is
     * folded by XOR of its two halves. With endpoint 1, syncpoint 5 and both strings null, the
     * steps give 528, 16373, 507563 and 15734453.
     */
    @Override public final int hashCode() {
        int result = 17;
        result = 31 * result + endpointId_;
        result = 31 * result + (int) (syncpointPointId_ ^ (syncpointPointId_ >>> 32));
        result = 31 * result + (folderPath_ != null ? folderPath_.hashCode() : 0);
        result = 31 * result + (folderName_ != null ? folderName_.hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "UsageInsightFolderInfo{" + "endpointId_=" + endpointId_ + ", syncpointPointId_="
                + syncpointPointId_ + ", folderPath_='" + folderPath_ + '\'' + ", folderName_='"
                + folderName_ + '\'' + '}';
    }
}
