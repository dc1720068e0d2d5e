package com.fenbeza.android.sync.filesystem.models

import com.fenbeza.android.auth.sva.StorageEndpointToken
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint
import java.io.Serializable

/**
 * Internal authentication of storage endpoint token info class
 *
 * @property isStorageAuthenticationRequired is storage authentication require
 * @property userStoragePasswordStatus user storage password status
 * @property companyId company id
 * @property companyName company name
 * @property encStorageEndpointToken encrypted storage endpoint token
 */
data class VfsStorageEndpointAuthInfo(
        val isStorageAuthenticationRequired: Boolean,
        val userStoragePasswordStatus: StorageEndpoint.UserStoragePasswordStatus?,
        val companyId: String?,
        val companyName: String?,
        val encStorageEndpointToken: StorageEndpointToken) : Serializable
