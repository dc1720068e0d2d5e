/*
 * Holds a shared link's token, two URLs and an optional syncpoint id and virtual path, and passes
 * them between Android components as a Parcel or through Java serialization. The private Parcel
 * constructor reads fields in the same order that writeToParcel writes them.
 */
package com.fenbeza.android.webapi.models.syncp

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ShareableLink(
    val token: String,
    val landingPageUrl: String,
    val downloadUrl: String,
    val syncpointId: Long?,
    val virtualPath: String?
) : Serializable, Parcelable {

    /**
     * The first three strings are asserted non-null, so a parcel holding null there throws;
     * syncpointId is read with readValue to match writeValue.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readString()
    )

    /**
     * syncpointId may be null here; it is written as a value so that null survives a parcel round
     * trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeString(landingPageUrl)
        dest.writeString(downloadUrl)
        dest.writeValue(syncpointId)
        dest.writeString(virtualPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        private val serialVersionUID = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<ShareableLink> = object : Parcelable.Creator<ShareableLink> {
            override fun createFromParcel(parcel: Parcel): ShareableLink {
                return ShareableLink(parcel)
            }

            override fun newArray(size: Int): Array<ShareableLink?> {
                return arrayOfNulls(size)
            }
        }
    }
}
