/*
 * Gson body for a storage password change: the old and new passwords plus an optional machine id,
 * under the JSON keys set by SerializedName. The fields are read only by Gson through reflection,
 * and a default Gson leaves a null machine id out of the JSON.
 */
package com.fenbeza.android.webapi.requests.auth.syncp

import com.google.gson.annotations.SerializedName

class StorageAuthSetPasswordEntity(oldPassword: String, newPassword: String, machineId: String?) {
    @SuppressWarnings("unused")
    @SerializedName("oldpassword")
    private val oldPassword: String
    @SuppressWarnings("unused")
    @SerializedName("newpassword")
    private val newPassword: String
    @SuppressWarnings("unused")
    @SerializedName("machine_id")
    private val machineId: String?

    init {
        this.oldPassword = oldPassword
        this.newPassword = newPassword
        this.machineId = machineId
    }
}
