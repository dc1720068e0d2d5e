/*
 * Navigation entry that names one place in an access point by endpoint id, access point id,
 * virtual path and name, all fixed at construction. NavigationStack joins the names of these
 * entries to build parent, item and full paths.
 */
package com.fenbeza.android.activities.navigation;

import com.fenbeza.android.webapi.models.FileFolderLocation;

public class LocationEntry extends NavigationEntry
{
    private final long accessPointId;
    private final int endpointId;
    private final String name;
    private final String virtualPath;

    public LocationEntry(FileFolderLocation location)
    {
        this(location.getEndpointId(), location.getAccessPointId(), location.getVirtualPath(), location.getName());
    }

    public LocationEntry(int endpointId, long accessPointId, String virtualPath, String name)
    {
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        this.virtualPath = virtualPath;
        this.name = name;
    }

    public long getAccessPointId()
    {
        return accessPointId;
    }

    public int getEndpointId()
    {
        return endpointId;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof LocationEntry))
        {
            return false;
        }

        LocationEntry le = (LocationEntry) o;

        // Equal only when the scroll states match, the access point ids match, and both virtual
        // paths and both names are non-null and equal. endpointId is not compared. A null path or
        // name makes an entry unequal even to itself.
        return super.equals(o) && accessPointId == le.accessPointId &&
            virtualPath != null && le.virtualPath != null && virtualPath.compareTo(le.virtualPath) == 0 &&
            name != null && le.name != null && name.compareTo(le.name) == 0;
    }

    public String getVirtualPath()
    {
        return virtualPath;
    }
}
