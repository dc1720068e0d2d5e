/*
 * Parcels a folder event of an event group: the event type, virtual path, name and previous name.
 * writeToParcel and the parcel constructor must keep the same field order, the type id first and
 * then the three strings.
 */
package com.fenbeza.android.webapi.models.syncp

import android.os.Parcel
import android.os.Parcelable

data class EventGroupFolderInfo(
        val eventType : EventGroup.EventType,
        val virtualPath : String,
        val name : String,
        val oldName : String)
    : Parcelable{

    companion object CREATOR : Parcelable.Creator<EventGroupFolderInfo> {
        override fun createFromParcel(parcel: Parcel): EventGroupFolderInfo {
            return EventGroupFolderInfo(parcel);
        }

        override fun newArray(size: Int): Array<EventGroupFolderInfo?> {
            return arrayOfNulls(size);
        }
    }

    /**
     * Each string is asserted non-null with !!, so a parcel holding a null at any of these
     * positions throws NullPointerException instead of building the object.
     */
    private constructor(parcel: Parcel) : this(EventGroup.EventType.get(parcel.readInt())
            , parcel.readString()!!
            , parcel.readString()!!
            , parcel.readString()!!) {
    }

    constructor(folderInfo: EventGroupFolderInfo) : this(
            folderInfo.eventType
            , folderInfo.virtualPath
            , folderInfo.name
            , folderInfo.oldName)

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(eventType.id_);
        dest.writeString(virtualPath);
        dest.writeString(name);
        dest.writeString(oldName);
    }
}
