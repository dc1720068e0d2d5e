/*
 * Base for a path query about one file record. It carries the identity and server state taken from
 * a web API File, plus a lower and an upper bound that subclasses use.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.File;

public abstract class FileRecordQuery extends BasePathQuery {

    /**
     * file must not be null, because its getters are called before anything else. Each bound is
     * checked by requireNonNegative with an extra -1 argument.
     */
    protected FileRecordQuery(int endpointId, File file, long lowerBound, long upperBound) {
        Preconditions.requireNonNegative(file.getAccessPointId());
        Preconditions.requireNonNull(file.getVirtualPath());
        Preconditions.requireNonEmptyString(file.getVirtualPath());
        Preconditions.requireNonNull(file.getName());
        Preconditions.requireNonEmptyString(file.getName());
        Preconditions.requireNonNegative(lowerBound, -1L);
        Preconditions.requireNonNegative(upperBound, -1L);
        Preconditions.requireNonNegative(lowerBound, -1L);
        Preconditions.requireNonNegative(upperBound, -1L);

        this.endpointId = endpointId;
        // The file's access point id serves as the sync point id.
        this.syncPointId = file.getAccessPointId();
        this.virtualPath = file.getVirtualPath();
        this.name = file.getName();
        // Server modified time and server length are copied without any check.
        this.serverModifiedTime = file.getServerModifiedTime();
        this.lowerBound = lowerBound;
        this.serverLength = file.getServerLength();
        this.upperBound = upperBound;
    }

    protected final int endpointId;
    protected final long syncPointId;
    protected final String virtualPath;
    protected final String name;
    protected final long serverModifiedTime;
    protected final long lowerBound;
    protected final long serverLength;
    protected final long upperBound;
}
