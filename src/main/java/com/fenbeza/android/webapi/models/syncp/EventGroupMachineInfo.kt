/*
 * Parcels a machine's id and name as two strings, read back in the same order they are written,
 * and the copy constructor duplicates both.
 */
package com.fenbeza.android.webapi.models.syncp

import android.os.Parcel
import android.os.Parcelable

data class EventGroupMachineInfo (
        val id : String,
        val name : String) : Parcelable {

    companion object CREATOR : Parcelable.Creator<EventGroupMachineInfo> {
        override fun createFromParcel(parcel: Parcel): EventGroupMachineInfo {
            return EventGroupMachineInfo(parcel);
        }

        override fun newArray(size: Int): Array<EventGroupMachineInfo?> {
            return arrayOfNulls(size);
        }
    }

    /**
     * If either string in the parcel is null, !! throws NullPointerException.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    constructor(machineInfo: EventGroupMachineInfo) : this(machineInfo.id, machineInfo.name)

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
