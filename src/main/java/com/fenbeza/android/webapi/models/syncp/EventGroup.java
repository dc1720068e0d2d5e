/*
 * Holds one grouped event record: an event date, an endpoint id, an access point, the acting user,
 * an optional machine, lists of file and folder items, and a count of events left out. The record
 * is written and rebuilt through Parcel, so writeToParcel and the private Parcel constructor must
 * keep the same field order. The public constructors build a new item object for each element,
 * while mergeFrom appends the other group's items by reference. isMatchingGroup decides whether
 * two groups describe the same activity using a few key fields, unlike equals, which compares
 * every field.
 */
package com.fenbeza.android.webapi.models.syncp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class EventGroup implements Parcelable {
    /**
     * Numeric ids map to event kinds; the ids are not contiguous, since 15 through 23 have no
     * constant and FolderRenamed is 24.
     */
    public enum EventType {
        FileCorrupted(1),

        FileCreated(2),

        FileUpdated(3),

        FileDeleted(4),

        DirCreated(5),

        DirDeleted(6),

        FileRestored(7),

        DirRestored(8),

        FileRecreated(9),

        DirRecreated(10),

        VirtualFolderRestored(11),

        VirtualFolderMapped(12),

        VirtualFolderUnmapped(13),

        SharedLinkDownloaded(14),

        FolderRenamed(24);

        public final int id_;

        EventType(int id) {
            id_ = id;
        }

        /**
         * Throws IllegalArgumentException for an id with no constant, so callers that may receive
         * unknown ids can check isTypeSupported first.
         */
        public static EventType get(int id) {
            EventType eventType = getById(id);
            if (eventType == null) {
                throw new IllegalArgumentException(String.format(Locale.ENGLISH, "Unknown event Type: %d", id));
            }
            return eventType;
        }

        /**
         * Scans all 15 constants in order and returns null when none has the id; get and
         * isTypeSupported both rely on that null.
         */
        private static EventType getById(int id) {
            EnumSet<EventType> types = EnumSet.allOf(EventType.class);
            for (EventType type : types) {
                if (type.id() == id) {
                    return type;
                }
            }
            return null;
        }

        /**
         * For example, isTypeSupported(24) is true and isTypeSupported(15) is false.
         */
        public static boolean isTypeSupported(int id) {
            return getById(id) != null;
        }

        public int id() {
            return id_;
        }
    }

    /**
     * The constructors store their own Date copy, but getEventDate hands out this instance.
     */
    private final Date eventDate;
    private final int endpointId;
    private final FenbezaAccessPoint syncpoint;
    private UserInfo userInfo;
    private EventGroupMachineInfo machine;
    /**
     * Null stands for "no items": every constructor turns a null or empty source list into null,
     * and writeToParcel writes null as a count of 0.
     */
    private List<EventGroupFileInfo> files;
    private List<EventGroupFolderInfo> folders;
    private final int eventsLeftOutCount;

    /**
     * These three flags are not written to the Parcel and are not copied by the copy constructor,
     * yet equals and hashCode include them. A group rebuilt from a Parcel therefore has all three
     * false.
     */
    public boolean groupedByPath = false;
    public boolean groupedByFile = false;
    public boolean groupedByPerson = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Field order here is the wire format; the Parcel constructor reads back in exactly this
        // sequence.
        out.writeLong(eventDate.getTime());
        out.writeInt(endpointId);
        out.writeParcelable(syncpoint, 0);
        out.writeParcelable(userInfo, 0);
        out.writeParcelable(machine, 0);
        // Each list is written as a size followed by that many items. Null and empty both give 0,
        // which the reader turns back into null.
        if (files != null) {
            out.writeInt(files.size());
            for (int i = 0; i < files.size(); ++i) {
                out.writeParcelable(files.get(i), 0);
            }
        } else {
            out.writeInt(0);
        }
        if (folders != null) {
            out.writeInt(folders.size());
            for (int i = 0; i < folders.size(); ++i) {
                out.writeParcelable(folders.get(i), 0);
            }
        } else {
            out.writeInt(0);
        }
        out.writeInt(eventsLeftOutCount);
    }

    public static final Parcelable.Creator<EventGroup> CREATOR = new Parcelable.Creator<EventGroup>() {
        @Override
        public EventGroup createFromParcel(Parcel in) {
            return new EventGroup(in);
        }

        @Override
        public EventGroup[] newArray(int size) {
            return new EventGroup[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel wrote them; reordering either side shifts every
     * later value.
     */
    private EventGroup(Parcel in) {
        eventDate = new Date(in.readLong());
        endpointId = in.readInt();
        syncpoint = in.readParcelable(FenbezaAccessPoint.class.getClassLoader());
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        machine = in.readParcelable(EventGroupMachineInfo.class.getClassLoader());

        int count = in.readInt();
        // A count of 0 leaves the list null, matching the null-for-empty rule of the other
        // constructors.
        if (count > 0) {
            files = new ArrayList<>();
            for (int i = 0; i < count; ++i) {
                files.add((EventGroupFileInfo) in.readParcelable(EventGroupFileInfo.class.getClassLoader()));
            }
        } else {
            files = null;
        }

        count = in.readInt();
        if (count > 0) {
            folders = new ArrayList<>();
            for (int i = 0; i < count; ++i) {
                folders.add((EventGroupFolderInfo) in.readParcelable(EventGroupFolderInfo.class.getClassLoader()));
            }
        } else {
            folders = null;
        }
        eventsLeftOutCount = in.readInt();
    }

    /**
     * Deep-copies the header fields. With copyItems false, files and folders stay null whatever
     * the source holds, giving a copy without items.
     */
    public EventGroup(EventGroup other, boolean copyItems) {
        eventDate = new Date(other.eventDate.getTime());
        endpointId = other.endpointId;
        syncpoint = new FenbezaAccessPoint(other.syncpoint);
        userInfo = new UserInfo(other.userInfo);
        // Machine is optional, so the copy constructor runs only when the source has one.
        machine = other.machine != null ? new EventGroupMachineInfo(other.machine) : null;

        // The size comes from getFiles(), and the elements come from the same field read directly.
        int count = other.getFiles() != null ? other.getFiles().size() : 0;
        if (copyItems && count > 0) {
            files = new ArrayList<>();
            for (int i = 0; i < count; ++i) {
                files.add(new EventGroupFileInfo(other.files.get(i)));
            }
        } else {
            files = null;
        }
        count = other.getFolders() != null ? other.getFolders().size() : 0;
        if (copyItems && count > 0) {
            folders = new ArrayList<>();
            for (int i = 0; i < count; ++i) {
                folders.add(new EventGroupFolderInfo(other.folders.get(i)));
            }
        } else {
            folders = null;
        }
        eventsLeftOutCount = other.eventsLeftOutCount;
    }

    /**
     * Copies the date, access point, user and each file and folder item into new objects, so later
     * changes to the caller's lists do not reach this group.
     */
    public EventGroup(Date eventDate_,
                      int endpointId_,
                      FenbezaAccessPoint syncpoint_,
                      UserInfo userInfo_,
                      EventGroupMachineInfo machine_,
                      final List<EventGroupFileInfo> files_,
                      final List<EventGroupFolderInfo> folders_,
                      int eventsLeftOutCount) {
        eventDate = new Date(eventDate_.getTime());
        endpointId = endpointId_;
        syncpoint = new FenbezaAccessPoint(syncpoint_);
        userInfo = new UserInfo(userInfo_);
        // When machine_ is null, the field keeps its default null.
        if (machine_ != null) {
            machine = new EventGroupMachineInfo(machine_);
        }
        final int fileCount = files_ != null ? files_.size() : 0;
        if (fileCount > 0) {
            files = new ArrayList<>();
            for (int i = 0; i < fileCount; ++i) {
                files.add(new EventGroupFileInfo(files_.get(i)));
            }
        } else {
            files = null;
        }
        final int foldersCount = folders_ != null ? folders_.size() : 0;
        if (foldersCount > 0) {
            folders = new ArrayList<>();
            for (int i = 0; i < foldersCount; ++i) {
                folders.add(new EventGroupFolderInfo(folders_.get(i)));
            }
        } else {
            folders = null;
        }
        this.eventsLeftOutCount = eventsLeftOutCount;
    }

    /**
     * Two groups match when they share endpoint id, access point id and user email (ignoring
     * case), and their file and folder lists agree. Null and empty lists count as the same.
     * Non-empty lists must have equal sizes, and only their first items are compared. Example:
     * both groups hold 3 files whose first entries are "Doc.txt" and "doc.TXT" with equal virtual
     * paths and event types, so they match even if the other two files differ. Date, machine and
     * eventsLeftOutCount are never compared.
     */
    public boolean isMatchingGroup(final EventGroup other) {
        if (getEndpointId() != other.getEndpointId()) {
            return false;
        }

        if (syncpoint.getAccessPointId() != other.syncpoint.getAccessPointId()) {
            return false;
        }

        // The group matches only if both sides have files or neither has; this check and the next
        // reject the case where exactly one side has any.
        if ((files == null || files.size() == 0) && (other.files != null && other.files.size() > 0)) {
            return false;
        }

        if (files != null && files.size() > 0 && (other.files == null || other.files.size() == 0)) {
            return false;
        }

        if (files != null && files.size() > 0 && (other.files != null && other.files.size() > 0)) {
            if (files.size() != other.files.size()) {
                return false;
            }
            // Only the first item is compared. The size check above is the only check on the rest
            // of the list.
            EventGroupFileInfo fileInfo = files.get(0);
            EventGroupFileInfo fileInfoOther = other.files.get(0);
            if (!fileInfo.getName().equalsIgnoreCase(fileInfoOther.getName())) {
                return false;
            }
            if (!fileInfo.getVirtualPath().equalsIgnoreCase(fileInfoOther.getVirtualPath())) {
                return false;
            }

            if (fileInfo.getEventType() != fileInfoOther.getEventType()) {
                return false;
            }
        }

        if ((folders == null || folders.size() == 0) && (other.folders != null && other.folders.size() > 0)) {
            return false;
        }

        if (folders != null && folders.size() > 0 && (other.folders == null || other.folders.size() == 0)) {
            return false;
        }

        if (folders != null && folders.size() > 0 && (other.folders != null && other.folders.size() > 0)) {
            if (folders.size() != other.folders.size()) {
                return false;
            }
            EventGroupFolderInfo folderInfo = folders.get(0);
            EventGroupFolderInfo folderInfoOther = other.folders.get(0);
            if (!folderInfo.getName().equalsIgnoreCase(folderInfoOther.getName())) {
                return false;
            }
            if (!folderInfo.getVirtualPath().equalsIgnoreCase(folderInfoOther.getVirtualPath())) {
                return false;
            }

            if (folderInfo.getEventType() != folderInfoOther.getEventType()) {
                return false;
            }
        }

        // Email is compared last and ignoring case.
        if (!getUserInfo().getEmail().equalsIgnoreCase(other.getUserInfo().getEmail())) {
            return false;
        }

        return true;
    }

    /**
     * Returns the internal Date, so mutating it changes this group's date.
     */
    public Date getEventDate() {
        return eventDate;
    }

    public int getEndpointId() {
        return endpointId;
    }

    public FenbezaAccessPoint getSyncpoint() {
        return syncpoint;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Stores the given object directly, whereas the constructors store a copy.
     */
    public void setUserInfo(UserInfo userInfo_) {
        userInfo = userInfo_;
    }

    /**
     * May return null when the group has no file items; it is never an empty list from the
     * constructors.
     */
    public List<EventGroupFileInfo> getFiles() {
        return files;
    }

    public List<EventGroupFolderInfo> getFolders() {
        return folders;
    }

    /**
     * Replaces any existing items with a new one-element list; appending is done by mergeFrom.
     */
    public void addFile(EventGroupFileInfo eventGroupFileInfo) {
        files = new ArrayList<>();
        files.add(eventGroupFileInfo);
    }

    public void addFolder(EventGroupFolderInfo eventGroupFileInfo) {
        folders = new ArrayList<>();
        folders.add(eventGroupFileInfo);
    }

    /**
     * Appends the other group's file and folder items to this group, sharing the same item objects
     * rather than copying them. A missing list here is created first. No duplicate check is made,
     * so merging the same group twice adds its items twice. Date, user and counts are left
     * unchanged.
     */
    public void mergeFrom(EventGroup other) {
        final List<EventGroupFileInfo> fileInfoList = other.getFiles();
        if (fileInfoList != null) {
            if (files == null) {
                files = new ArrayList<>();
            }
            for (EventGroupFileInfo fileInfo : fileInfoList) {
                files.add(fileInfo);
            }
        }

        final List<EventGroupFolderInfo> folderInfoList = other.getFolders();
        if (folderInfoList != null) {
            if (folders == null) {
                folders = new ArrayList<>();
            }
            for (EventGroupFolderInfo folderInfo : folderInfoList) {
                folders.add(folderInfo);
            }
        }
    }

    /**
     * Compares every field, including the three grouping flags and the full item lists, which are
     * compared by element equals. This is stricter than isMatchingGroup.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EventGroup)) {
            return false;
        }

        EventGroup that = (EventGroup) o;

        if (endpointId != that.endpointId) {
            return false;
        }
        if (eventsLeftOutCount != that.eventsLeftOutCount) {
            return false;
        }
        if (groupedByPath != that.groupedByPath) {
            return false;
        }
        if (groupedByFile != that.groupedByFile) {
            return false;
        }
        if (groupedByPerson != that.groupedByPerson) {
            return false;
        }
        if (!Objects.equals(eventDate, that.eventDate)) {
            return false;
        }
        if (!Objects.equals(syncpoint, that.syncpoint)) {
            return false;
        }
        if (!Objects.equals(userInfo, that.userInfo)) {
            return false;
        }
        if (!Objects.equals(machine, that.machine)) {
            return false;
        }
        if (!Objects.equals(files, that.files)) {
            return false;
        }
        return Objects.equals(folders, that.folders);
    }

    /**
     * Combines the same fields equals compares, starting from 17 and multiplying by 31 at each
     * step, so equal groups hash alike. Null fields add 0, and true flags add 1.
     */
    @Override
    public final int hashCode() {
        int result = 17;
        result = 31 * result + (eventDate != null ? eventDate.hashCode() : 0);
        result = 31 * result + endpointId;
        result = 31 * result + (syncpoint != null ? syncpoint.hashCode() : 0);
        result = 31 * result + (userInfo != null ? userInfo.hashCode() : 0);
        result = 31 * result + (machine != null ? machine.hashCode() : 0);
        result = 31 * result + (files != null ? files.hashCode() : 0);
        result = 31 * result + (folders != null ? folders.hashCode() : 0);
        result = 31 * result + eventsLeftOutCount;
        result = 31 * result + (groupedByPath ? 1 : 0);
        result = 31 * result + (groupedByFile ? 1 : 0);
        result = 31 * result + (groupedByPerson ? 1 : 0);
        return result;
    }

    /**
     * Lists are printed through Arrays.toString, and a null list prints as the text null.
     */
    @Override
    public String toString() {
        return "EventGroup{" +
                "eventDate_=" + eventDate +
                ", endpointId_=" + endpointId +
                ", syncpoint_=" + syncpoint +
                ", userInfo_=" + userInfo +
                ", machine_=" + machine +
                ", files_=" + ((files != null) ? Arrays.toString(files.toArray()) : "null") +
                ", folders_=" + ((folders != null) ? Arrays.toString(folders.toArray()) : "null") +
                ", eventsLeftOutCount_=" + eventsLeftOutCount +
                ", groupedByPath_=" + groupedByPath +
                ", groupedByFile_=" + groupedByFile +
                ", groupedByPerson_=" + groupedByPerson +
                '}';
    }
}
