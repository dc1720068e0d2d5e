/*
 * Records one user's downloads through a link, with optional country and city; it moves between
 * components as a Parcelable or through Java serialization, and parcel writes must follow the
 * constructor's read order.
 */
package com.fenbeza.android.webapi.models.syncp

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.Date

data class LinkUsageInfo(
        val user: UserInfo,
        var numDownloads: Int,
        val lastDownloadDate: Date,
        val country: String?,
        val city: String?
) : Parcelable, Serializable {
    /**
     * Reads values in exactly the order writeToParcel writes them; the non-null assertion throws
     * if the parcel holds a null user.
     */
    private constructor(parcel: Parcel) : this(parcel.readParcelable<UserInfo>(UserInfo::class.java.classLoader)!!,
            parcel.readInt(),
            Date(parcel.readLong()),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(user, 0)
        dest.writeInt(numDownloads)
        // The date travels as epoch milliseconds and is rebuilt with Date(Long) when read.
        dest.writeLong(lastDownloadDate.time)
        dest.writeString(country)
        dest.writeString(city)
    }

    override fun describeContents() = 0

    companion object {
        private const val serialVersionUID = -5966958210351900451L

        @JvmField
        val CREATOR = object : Parcelable.Creator<LinkUsageInfo> {
            override fun createFromParcel(parcel: Parcel) = LinkUsageInfo(parcel)

            override fun newArray(size: Int) = arrayOfNulls<LinkUsageInfo>(size)
        }
    }
}
