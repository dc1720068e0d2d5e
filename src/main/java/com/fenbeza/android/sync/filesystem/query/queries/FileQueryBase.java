/*
 * Holds the row keys and flags shared by file query subclasses, and checks the path and name when
 * the object is built.
 */
package com.fenbeza.android.sync.filesystem.query.queries;

import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;
import com.fenbeza.android.utils.Preconditions;

public abstract class FileQueryBase extends BasePathQuery {
    protected final int endpointId;
    protected final long syncpointId;
    protected final String virtualPath;
    protected final String fileName;
    protected final boolean isFavorite;
    protected final boolean isDeleted;
    protected final boolean isContentKnown;

    /**
     * Stores the shared row keys and the favorite, deleted and content-known flags for subclasses.
     */
    protected FileQueryBase(int endpointId, Long syncpointId, String virtualPath, String fileName, boolean isFavorite, boolean isDeleted, boolean isContentKnown) {
        // virtualPath must be non-null and non-empty, while fileName only has to be non-null and
        // may be empty; all checks run before any field is set.
        Preconditions.requireNonNull(virtualPath);
        Preconditions.requireNonEmptyString(virtualPath);
        Preconditions.requireNonNull(fileName);
        this.endpointId = endpointId;
        // syncpointId is a boxed Long, so a null one throws NullPointerException when it is
        // unboxed here.
        this.syncpointId = syncpointId.longValue();
        this.virtualPath = virtualPath;
        this.fileName = fileName;
        this.isFavorite = isFavorite;
        this.isDeleted = isDeleted;
        this.isContentKnown = isContentKnown;
    }
}
