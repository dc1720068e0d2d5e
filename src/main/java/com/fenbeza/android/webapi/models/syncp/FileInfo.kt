/*
 * Describes a file by name, id, latest version and thumbnail flag, and can travel either as an
 * Android parcel or through Java serialization.
 */
package com.fenbeza.android.webapi.models.syncp

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class FileInfo(
    val fileName: String,
    val fileId: Long,
    val latestVersionId: Long,
    val hasThumbnail: Boolean
) : Parcelable, Serializable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FileInfo> {
            override fun createFromParcel(parcel: Parcel): FileInfo {
                return FileInfo(parcel)
            }

            override fun newArray(size: Int): Array<FileInfo?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * A fixed serial id keeps serialized FileInfo readable as long as the field layout stays
         * compatible.
         */
        private const val serialVersionUID = 6234544474503154099
    }

    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileName)
        dest.writeLong(fileId)
        dest.writeLong(latestVersionId)
        // The boolean is stored as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (hasThumbnail) 1 else 0)
    }

}
