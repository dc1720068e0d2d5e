/*
 * Abstract VfsItemQuery for one named item under a virtual path. It only forwards its arguments,
 * passing name before virtualPath, and leaves the rest to a subclass.
 */
package com.fenbeza.android.sync.filesystem.ran;

import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.query.queries.VfsItemQuery;

public abstract class RanFolderNamedQuery extends VfsItemQuery {

    public RanFolderNamedQuery(
            VfsDatabaseRepository vfsDatabaseRepository, int endpointId, long syncpointId, String name, String virtualPath) {

        super(vfsDatabaseRepository, endpointId, syncpointId, name, virtualPath);
    }

}
