/*
 * Holds one folder's endpoint, syncpoint, virtual path and name, plus optional favorite and
 * content-known flags, for update subclasses.
 */
package com.fenbeza.android.sync.filesystem.query.queries;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.Folder;

public abstract class FolderRecordQuery extends BaseFavoriteQuery {
    protected final int endpointId;
    protected final long syncpointId;
    protected final String virtualPath;
    protected final String folderName;

    protected Boolean favorite;
    protected Boolean contentKnown;

    protected FolderRecordQuery(int endpointId, Folder folder, Boolean favorite, Boolean contentKnown) {
        // The folder's access point id becomes the syncpoint id and must be non-negative; the path
        // and name must be non-null.
        Preconditions.requireNonNegative(folder.getAccessPointId(), new long[0]);
        Preconditions.requireNonNull(folder.getVirtualPath());
        Preconditions.requireNonNull(folder.getName());
        this.endpointId = endpointId;
        this.syncpointId = folder.getAccessPointId();
        this.virtualPath = folder.getVirtualPath();
        this.folderName = folder.getName();
        // A null argument leaves the field null, so subclasses can tell an unset flag from false.
        if (favorite != null) this.favorite = favorite;
        if (contentKnown != null) this.contentKnown = contentKnown;
    }
}
