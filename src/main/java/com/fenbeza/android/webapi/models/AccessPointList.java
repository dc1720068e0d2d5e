/*
 * Holds a list of access points along with a timestamp and the shared subfolders that came with
 * them.
 */
package com.fenbeza.android.webapi.models;

import com.fenbeza.android.webapi.models.syncp.SharedSubfolder;

import java.util.ArrayList;
import java.util.List;

public class AccessPointList extends ArrayList<AccessPoint>
{
    private static final long serialVersionUID = 2L;

    private long              timeStamp_;
    private final ArrayList<SharedSubfolder> sharedSubFolders_;

    public ArrayList<SharedSubfolder> getSharedSubFolders()
	{
		return sharedSubFolders_;
	}

	public long getTimeStamp()
	{
		return timeStamp_;
	}

	public AccessPointList(List<AccessPoint> accessPoints, List<SharedSubfolder> subFolders, long timeStamp)
	{
		super(accessPoints);

		timeStamp_ = timeStamp;

		// The subfolders are copied into a new list, so later changes to the caller's list do not
		// reach this one.
		sharedSubFolders_ = new ArrayList<>(subFolders);
	}

	public AccessPointList(List<AccessPoint> accessPoints, long timeStamp)
	{
		super(accessPoints);

		timeStamp_ = timeStamp;

        // Without subfolders, the getter returns an empty list rather than null.
        sharedSubFolders_ = new ArrayList<>(0);
	}
}
