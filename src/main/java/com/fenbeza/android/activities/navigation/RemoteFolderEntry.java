/*
 * Folder entry whose getVirtualPath returns the display name, so NavigationStack.getParentPath
 * uses that name. Inherited equals still compares the root-path field set by FolderEntry.
 */
package com.fenbeza.android.activities.navigation;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;

public class RemoteFolderEntry extends FolderEntry
{
    private final String displayName;

    public RemoteFolderEntry(String displayName, String name, int endpointId, long accessPointId, String path, VirtualPathHelper.PathType pathType)
    {
        super(name, endpointId, accessPointId, path, pathType);

        this.displayName = displayName;
    }

    @Override
    public String getVirtualPath()
    {
        return displayName;
    }
}
