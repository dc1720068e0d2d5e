package com.fenbeza.android.utils;

import android.os.Parcel;

import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;

import java.util.Objects;

/**
 * An upload destination in a SharePoint folder; it also carries the type of that folder.
 */
public class PanoramaUploadDestination extends UploadDestination
{

    private final SharePointFolderType folderType;

    public PanoramaUploadDestination(int endpointId, long accessPointId, String accessPointName, String virtualPath,
                                     String folderName, SharePointFolderType folderType)
    {
        super(endpointId, accessPointId, accessPointName, virtualPath, folderName);
        this.folderType = folderType;
    }

    protected PanoramaUploadDestination(Parcel in)
    {
        super(in);
        folderType = SharePointFolderType.getSPAccessPointType(in.readInt());
    }

    public SharePointFolderType getFolderType()
    {
        return folderType;
    }

    /**
     * True when the folder is a SharePoint sub-site rather than a library or a plain folder.
     */
    public boolean isSubSite()
    {
        return folderType == SharePointFolderType.SubSite;
    }

    /**
     * True when the destination is the root of the access point, the path the connector itself
     * points at, rather than a folder below it.
     */
    public boolean isConnectorPath()
    {
        // The virtual path is the fourth constructor value, which UploadDestination returns from getName.
        String virtualPath = getName();
        return virtualPath == null || virtualPath.isEmpty() || "/".equals(virtualPath);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeInt(folderType.getId());
    }

    @Override
    public boolean equals(Object o)
    {
        return super.equals(o) && o instanceof PanoramaUploadDestination
                && folderType == ((PanoramaUploadDestination) o).folderType;
    }

    @Override
    public int hashCode()
    {
        return 31 * super.hashCode() + Objects.hashCode(folderType);
    }

    @Override
    public boolean canEqual(Object other)
    {
        return other instanceof PanoramaUploadDestination;
    }

    public static final Creator<PanoramaUploadDestination> CREATOR = new Creator<PanoramaUploadDestination>()
    {
        @Override
        public PanoramaUploadDestination createFromParcel(Parcel in)
        {
            return new PanoramaUploadDestination(in);
        }

        @Override
        public PanoramaUploadDestination[] newArray(int size)
        {
            return new PanoramaUploadDestination[size];
        }
    };
}
