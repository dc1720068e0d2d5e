/*
 * A folder location entry whose virtual path is always the root path for the path type. The
 * folder's remote path is kept separately and is read through getRemotePath.
 */
package com.fenbeza.android.activities.navigation;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;

public class FolderEntry extends LocationEntry
{
    private final String remotePath;

    public FolderEntry(String name, int endpointId, long accessPointId, String remotePath, VirtualPathHelper.PathType pathType)
    {
        super(endpointId, accessPointId, VirtualPathHelper.getRootPath(pathType), name);

        this.remotePath = remotePath;
    }

    public String getRemotePath()
    {
        return remotePath;
    }
}
