package com.fenbeza.android.sync.filesystem;

import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.webapi.models.AccessPoint;

import java.util.List;

/**
 * Typed result for access points: current items come from the web API and previous items from
 * stored VfsAccessPoint rows.
 */
public class AccessPointDiff extends ListDiffer.DiffResult<AccessPoint, VfsAccessPoint> {
    AccessPointDiff(List<AccessPoint> added, List<AccessPoint> updated, List<VfsAccessPoint> removed) {
        super(added, updated, removed);
    }
}
