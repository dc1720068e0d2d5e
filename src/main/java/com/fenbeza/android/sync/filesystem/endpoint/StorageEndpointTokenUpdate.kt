/*
 * Describes an update of the token columns in the STORAGE_ENDPOINT_AUTH_DATA row for one storage
 * endpoint. It writes the same token fields that StorageEndpointAuthInsert stores, matched on
 * STORAGE_ENDPOINT_ID, and leaves the company id and name unchanged.
 */
package com.fenbeza.android.sync.filesystem.endpoint

import android.content.ContentValues
import com.fenbeza.android.auth.sva.StorageEndpointToken
import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery

class StorageEndpointTokenUpdate(private val storageEndpointId: String,
                                private val storageEndpointToken: StorageEndpointToken) : BaseFavoriteQuery() {
    /**
     * STORAGE_ENDPOINT_ID is left out of the values because the where clause selects the row
     * instead. An update that matches no row changes nothing.
     */
    override fun toContentValues(): ContentValues {
            val values = ContentValues()
            values.put("STORAGE_ENDPOINT_TOKEN", storageEndpointToken.token)

            values.put("ACCESS_TOKEN", storageEndpointToken.accessToken)
            values.put("ACCESS_TOKEN_VALID_TIME", storageEndpointToken.accessTokenValidTilUtc)

            values.put("REFRESH_TOKEN", storageEndpointToken.refreshToken)
            values.put("REFRESH_TOKEN_VALID_TIME", storageEndpointToken.refreshTokenValidTilUtc)

            return values
        }

    override fun getSelectionArgs(): Array<String>? = arrayOf(storageEndpointId)

    override fun getTableName(): String = "STORAGE_ENDPOINT_AUTH_DATA"

    override fun getWhereClause(): String? = "STORAGE_ENDPOINT_ID=?"
}
