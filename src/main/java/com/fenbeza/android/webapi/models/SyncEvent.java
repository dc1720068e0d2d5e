package com.fenbeza.android.webapi.models;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.utils.Clock;

import java.io.Serializable;

/**
 * Represents a sync event for a file or folder.
 */
@AutoFactory
public class SyncEvent implements Serializable {


    /**
     * Each constant carries an explicit numeric id, so id() stays stable if the constants are
     * reordered; it is not the ordinal.
     */
    public enum Type {
        FileCreated(0),
        FileUpdated(1),
        FileDeleted(2),
        FileRestored(3),
        FilePermanentlyDeleted(4),
        FolderCreated(5),
        FolderDeleted(6),
        FolderRestored(7),
        FolderPermanentlyDeleted(8),
        SyncpointDeleted(9),
        FolderRenamed(10);

        private final int id_;

        Type(int value) {
            id_ = value;
        }

        public int id() {
            return id_;
        }

        /**
         * Indicates whether this event applies to a file.
         *
         * @return True if this event applies to a file.
         */
        public boolean isFileAction() {
            // Every constant is listed, so the default branch is reached only by a constant added
            // later without updating this switch. SyncpointDeleted is neither a file nor a folder
            // action.
            switch (this) {
                case FileCreated:
                case FileDeleted:
                case FilePermanentlyDeleted:
                case FileRestored:
                case FileUpdated:
                    return true;
                case FolderCreated:
                case FolderDeleted:
                case FolderPermanentlyDeleted:
                case FolderRenamed:
                case FolderRestored:
                case SyncpointDeleted:
                    return false;
                default:
                    throw new IllegalArgumentException("Unsupported event type :" + this);
            }
        }

        /**
         * Indicates whether this event applies to a folder.
         *
         * @return True if this event applies to a Folder.
         */
        public boolean isFolderAction() {
            // Mirrors isFileAction: a new constant must be added to both switches, or it throws
            // here.
            switch (this) {
                case FolderCreated:
                case FolderPermanentlyDeleted:
                case FolderDeleted:
                case FolderRestored:
                case FolderRenamed:
                    return true;
                case FileCreated:
                case FileDeleted:
                case FilePermanentlyDeleted:
                case FileRestored:
                case FileUpdated:
                case SyncpointDeleted:
                    return false;
                default:
                    throw new IllegalArgumentException("Unsupported event type :" + this);
            }
        }

        @Override
        public String toString() {
            // Each branch returns the constant's own name. A new constant falls back to Enum's
            // default, which is also its name.
            switch (this) {
                case FileCreated:
                    return "FileCreated";
                case FileDeleted:
                    return "FileDeleted";
                case FilePermanentlyDeleted:
                    return "FilePermanentlyDeleted";
                case FileRestored:
                    return "FileRestored";
                case FileUpdated:
                    return "FileUpdated";
                case FolderCreated:
                    return "FolderCreated";
                case FolderPermanentlyDeleted:
                    return "FolderPermanentlyDeleted";
                case FolderDeleted:
                    return "FolderDeleted";
                case FolderRestored:
                    return "FolderRestored";
                case FolderRenamed:
                    return "FolderRenamed";
                case SyncpointDeleted:
                    return "SyncpointDeleted";
                default:
                    return super.toString();
            }
        }
    }

    /**
     * Changing this makes previously serialized events fail to deserialize. Serialization also
     * requires FileFolderLocation to be serializable, since location_ is not transient.
     */
    private static final long serialVersionUID = 735753677474690278L;
    private final FileFolderLocation location_;
    private final Type type_;
    private final long eventDate_;
    private final long id_;
    private final long versionId_;
    private final long fileLength_;
    private final long fileFolderId_;

    /**
     * The ID of the access point in which the item was changed.
     */
    public long getAccessPointId() {
        // The location-backed getters dereference location_, which the constructor does not check,
        // so a null location fails here rather than at construction.
        return location_.getAccessPointId();
    }

    /**
     * The name of the access point in which the item was changed.
     */
    public String getAccessPointName() {
        return location_.getAccessPointName();
    }

    /**
     * The item's endpoint id.
     */
    public int getEndpointid() {
        return location_.getEndpointId();
    }

    /**
     * The timestamp in which the change was made to the item.
     */
    public long getEventDate() {
        return eventDate_;
    }

    /**
     * The file or folder ID of the item.
     */
    public long getFileFolderId() {
        return fileFolderId_;
    }

    /**
     * The length of the file hosted on the server's storage, in bytes.
     */
    public long getFileLength() {
        return fileLength_;
    }

    /**
     * The ID of the changed item.
     */
    public long getId() {
        return id_;
    }

    /**
     * Location of the item.
     */
    public FileFolderLocation getLocation() {
        return location_;
    }

    /**
     * The name of the item.
     */
    public String getName() {
        return location_.getName();
    }

    /**
     * The type of the change made to the item.
     */
    public Type getType() {
        return type_;
    }

    /**
     * The version of the file after the change was applied to it.
     */
    public long getVersionId() {
        return versionId_;
    }

    /**
     * The virtual path of the current item.
     */
    public String getVirtualPath() {
        return location_.getVirtualPath();
    }

    /**
     * Creates an instance out of real item and parameters that should be
     * provided.
     */
    public SyncEvent(
            Endpoint endpoint, VfsRealItem realItem, @Provided Clock clock, @Provided VfsItemActions idHelper) {
        // The type is always FileUpdated and the date is the clock's time at construction. The
        // file id and version are 0 unless the item is a VfsFenbezaFile. The item is cast to
        // File for its length, so any other item type throws ClassCastException.
        this(Type.FileUpdated,
                realItem.getLocation(),
                clock.getDateMillis(),
                realItem instanceof VfsFenbezaFile ? ((VfsFenbezaFile) realItem).getFileId() : 0L,
                realItem instanceof VfsFenbezaFile ? ((VfsFenbezaFile) realItem).getServerFileVersionId() : 0L,
                ((File) realItem).getServerLength(),
                idHelper.getRealItemId(endpoint, realItem));
    }

    /**
     * fileId is stored as the event id returned by getId(). No argument is validated.
     */
    public SyncEvent(
            Type type,
            FileFolderLocation location,
            long eventDate,
            long fileId,
            long versionId,
            long fileLength,
            long fileFolderId
    ) {
        this.type_ = type;
        this.location_ = location;
        this.eventDate_ = eventDate;
        this.id_ = fileId;
        this.versionId_ = versionId;
        this.fileLength_ = fileLength;
        this.fileFolderId_ = fileFolderId;
    }
}
