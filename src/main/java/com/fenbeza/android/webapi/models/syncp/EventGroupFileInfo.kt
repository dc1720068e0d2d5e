/*
 * Carries one file event of an event group across Android parcels, pairing the event type with the
 * file's path, name, size, latest version, thumbnail flag and optional user info. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.fenbeza.android.webapi.models.syncp

import android.os.Parcel
import android.os.Parcelable

data class EventGroupFileInfo(
        val eventType : EventGroup.EventType,
        val virtualPath : String?,
        val name : String?,
        val length : Long,
        val latestVersionId : Long,
        val hasThumbnail : Boolean,
        val userInfo : UserInfo?) : Parcelable {

    companion object CREATOR : Parcelable.Creator<EventGroupFileInfo> {
        override fun createFromParcel(parcel: Parcel): EventGroupFileInfo {
            return EventGroupFileInfo(parcel);
        }

        override fun newArray(size: Int): Array<EventGroupFileInfo?> {
            return arrayOfNulls(size);
        }
    }

    /**
     * The boolean comes back true for any nonzero int, and userInfo is cast back from its
     * serialized form, staying null when null was written.
     */
    private constructor(parcel: Parcel) : this(EventGroup.EventType.get(parcel.readInt())
            , parcel.readString()
            , parcel.readString()
            , parcel.readLong()
            , parcel.readLong()
            , parcel.readInt() != 0
            , parcel.readSerializable() as UserInfo?) {
    }

    constructor(fileInfo: EventGroupFileInfo) : this(
            fileInfo.eventType
            , fileInfo.virtualPath
            , fileInfo.name
            , fileInfo.length
            , fileInfo.latestVersionId
            , fileInfo.hasThumbnail
            , fileInfo.userInfo)

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Event type travels as its numeric id_ and is turned back into a type by
        // EventGroup.EventType.get on read.
        dest.writeInt(eventType.id_);
        dest.writeString(virtualPath);
        dest.writeString(name);
        dest.writeLong(length);
        dest.writeLong(latestVersionId);
        dest.writeInt(if (hasThumbnail) 1 else 0)
        dest.writeSerializable(userInfo);
    }
}
