/*
 * Maps a JSON remote wipe confirmation, read by Gson from the MachineId and Confirmed keys, to a
 * machine id and a read-only confirmed flag. Equality and hashing cover both.
 */
package com.fenbeza.android.webapi.models.syncp

import com.google.gson.annotations.SerializedName

class RemoteWipeConfirmation(@SerializedName("MachineId") val machineId: String,
                             @SerializedName("Confirmed") private val confirmed: Boolean) {

    val isConfirmed: Boolean
        get() = confirmed

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteWipeConfirmation) return false

        if (machineId != other.machineId) return false
        if (confirmed != other.confirmed) return false

        return true
    }

    override fun hashCode(): Int {
        var result = machineId.hashCode()
        // The flag adds 1 when confirmed and 0 otherwise, so the same machine id hashes
        // differently for each flag value.
        result = 31 * result + if (confirmed) 1 else 0
        return result
    }

    override fun toString(): String {
        return "RemoteWipeConfirmation(machineId=$machineId, confirm=$confirmed)"
    }

}
