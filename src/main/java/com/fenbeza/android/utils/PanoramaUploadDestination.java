/*
 * Adds a SharePoint folder type to an UploadDestination and carries it through parceling, equality
 * and hashing. The parent's fields go into the parcel first and the type's id after them, and the
 * parcel constructor reads them back in that order, so the two must change together. Two
 * destinations that match in the parent's fields but differ in folder type are not equal.
 */
package com.fenbeza.android.utils;

import android.os.Parcel;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;

/**
 * An upload destination in a SharePoint (Panorama) connector folder. It carries the folder type
 * as well, since a sub-site folder is not a place files can be uploaded to directly.
 */
public class PanoramaUploadDestination extends UploadDestination {

    private final SharePointFolderType folderType;

    public PanoramaUploadDestination(int endpointId, long accessPointId, String accessPointName, String virtualPath,
                                     String folderName, SharePointFolderType folderType) {
        super(endpointId, accessPointId, accessPointName, virtualPath, folderName);
        this.folderType = folderType;
    }

    public SharePointFolderType getFolderType() {
        return folderType;
    }

    public boolean isSubSite() {
        return folderType == SharePointFolderType.SubSite;
    }

    /**
     * True for the root folder of the connector path, that is the site itself.
     */
    public boolean isConnectorPath() {
        return VirtualPathHelper.isRootFolder(getName(), getMimeType(), VirtualPathHelper.PathType.ConnectorPath);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(folderType.getId());
    }

    protected PanoramaUploadDestination(Parcel in) {
        super(in);
        // Reads the id only after the parent has consumed its part of the parcel; reading it
        // earlier would take a parent field as the id.
        folderType = SharePointFolderType.getSPAccessPointType(in.readInt());
    }

    public static final Creator<PanoramaUploadDestination> CREATOR = new Creator<PanoramaUploadDestination>() {
        @Override
        public PanoramaUploadDestination createFromParcel(Parcel in) {
            return new PanoramaUploadDestination(in);
        }

        @Override
        public PanoramaUploadDestination[] newArray(int size) {
            return new PanoramaUploadDestination[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return o instanceof PanoramaUploadDestination && super.equals(o)
                && ((PanoramaUploadDestination) o).folderType == folderType;
    }

    @Override
    public int hashCode() {
        // Folds the type into the parent's hash, with a null type counting as 0, so a parent hash
        // of 7 and a type hash of 3 give 31 * 7 + 3 = 220.
        return 31 * super.hashCode() + (folderType != null ? folderType.hashCode() : 0);
    }

    @Override
    public boolean canEqual(Object other) {
        return other instanceof PanoramaUploadDestination;
    }
}
