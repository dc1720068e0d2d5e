package com.fenbeza.android.webapi.models.syncp;

import com.fenbeza.android.webapi.models.SyncEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the feed events.
 */
public class SyncEventsList extends ArrayList<SyncEvent> {
    private static final long serialVersionUID = -8803214261851692397L;

    private final long syncpointId_;
    
    private final long modificationTime_;

    /**
     * Creates an empty list for the given sync point.
     * @param syncpointId The sync point id of the events.
     */
    public SyncEventsList(final long syncpointId) {
        // Modification time defaults to 0.
        this(syncpointId, 0);
    }

    /**
     * @return The modification time of the list.
     */
    public long getModificationTime() {
        return modificationTime_;
    }

    /**
     * @return The sync point id of the list.
     */
    public long getSyncpointId() {
        return syncpointId_;
    }

    /**
     * Creates an instance of the class.
     * @param syncpointId       The sync point id of the events.
     * @param modificationTime  The modification time of the list.
     */
    public SyncEventsList(final long syncpointId, final long modificationTime) {
        this(syncpointId, modificationTime, new ArrayList<SyncEvent>());
    }

    /**
     * @param syncpointId_       The sync point id of the events.
     * @param modificationTime_  The modification time of the list.
     * @param events             Events list.
     */
    public SyncEventsList(final long syncpointId_, final long modificationTime_, final List<SyncEvent> events) {
        // The ArrayList copy constructor copies the elements, so later changes to events do not
        // affect this list; events must not be null. equals and hashCode come from ArrayList and
        // ignore the sync point id and the modification time.
        super(events);
        this.syncpointId_ = syncpointId_;
        this.modificationTime_ = modificationTime_;
    }
}
