/*
 * Maps a storage endpoint company entry from the JSON keys Id and Name through Gson. Kotlin
 * callers that leave out the name get an empty string.
 */
package com.fenbeza.android.webapi.models.syncp

import com.google.gson.annotations.SerializedName

class StorageEndpointCompanyInfo(@SerializedName("Id") val storageEndpointCompanyId: String,
                                 @SerializedName("Name") val storageEndpointCompanyName: String = "") {

    /**
     * Id and name must both match, so an entry with a blank name is not equal to one with the same
     * id and a real name.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StorageEndpointCompanyInfo) return false

        if (storageEndpointCompanyId != other.storageEndpointCompanyId) return false
        if (storageEndpointCompanyName != other.storageEndpointCompanyName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = storageEndpointCompanyId.hashCode()
        result = 31 * result + storageEndpointCompanyName.hashCode()
        return result
    }

    override fun toString(): String {
        return "StorageEndpointCompanyInfo(storageEndpointCompanyId=$storageEndpointCompanyId, storageEndpointCompanyName=$storageEndpointCompanyName)"
    }


}
