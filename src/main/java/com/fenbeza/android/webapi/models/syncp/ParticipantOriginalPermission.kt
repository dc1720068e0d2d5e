/*
 * Pairs a parent folder path with an access point permission, serializable under a fixed
 * serialVersionUID.
 */
package com.fenbeza.android.webapi.models.syncp

import java.io.Serializable

data class ParticipantOriginalPermission(
        val parentFolderPath: String,
        val accessPointPermission: FenbezaAccessPointPermission
) : Serializable {
    companion object {
        private const val serialVersionUID = 6245447450314099L
    }
}
