/*
 * Serializable record of one local file-system change: the endpoint id, the event type, the
 * affected File and its FileFolderLocation. The event type and local modified time can still
 * change after construction, so a handler can reclassify the event or stamp the time. The time
 * stays 0 until it is set. The sync point id is read through the location each time it is asked
 * for.
 */
package com.fenbeza.android.sync.filesystem.models;

import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.File;
import java.io.Serializable;

/**
 * Message from local file system.
 */
public class FsEvent implements Serializable {


    /**
     * Fixed so that serialized events keep deserializing while the field layout stays compatible.
     */
    private static final long serialVersionUID = -5576377840009042703L;
    private final int endpointId_;
    private EventType eventType_;
    private final File file_;
    private final FileFolderLocation location_;
    private long localModifiedTime_;

    public FsEvent(int endpointId, EventType eventType, File file, FileFolderLocation location) {
        endpointId_ = endpointId;
        eventType_ = eventType;
        file_ = file;
        location_ = location;
    }

    public int getEndpointId() {
        return endpointId_;
    }

    public File getFile() {
        return file_;
    }

    public long getLocalModifiedTime() {
        return localModifiedTime_;
    }

    public FileFolderLocation getLocation() {
        return location_;
    }

    /**
     * Not stored separately: a location change is not possible since location_ is final, but a
     * null location makes this call throw NullPointerException.
     */
    public long getSyncpointId() {
        return  location_.getAccessPointId();
    }

    public EventType getType() {
        return eventType_;
    }

    public void setLocalModifiedTime(long localModifiedTime) {
        localModifiedTime_ = localModifiedTime;
    }

    public void setType(EventType eventType) {
        eventType_ = eventType;
    }

    /**
     * The two predicates split the four types along two axes; for example, FolderDeleted gives
     * isDeleted true and isFileAction false.
     */
    public enum EventType {
        FileUpdated,
        FileDeleted,
        FolderCreated,
        FolderDeleted;

        public boolean isDeleted(){
            boolean value;
            switch (this){
                case FileDeleted:
                case FolderDeleted:
                    value = true;
                    break;
                case FileUpdated:
                case FolderCreated:
                    value = false;
                    break;
                // Cannot be reached for the four current constants; it makes any constant added
                // without updating this switch fail loudly.
                default:
                    throw new IllegalArgumentException("Unsupported event type :"+this);
            }
            return value;
        }

        public boolean isFileAction(){
            boolean value;
            switch (this){
                case FileUpdated:
                case FileDeleted:
                    value = true;
                    break;
                case FolderCreated:
                case FolderDeleted:
                    value = false;
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported event type :"+this);
            }
            return value;
        }
    }
}
