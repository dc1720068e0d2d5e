/*
 * Flattens a storage endpoint's company info and its token bundle into one row of
 * STORAGE_ENDPOINT_AUTH_DATA, keyed by STORAGE_ENDPOINT_ID. StorageEndpointAuthQuery reads these
 * columns back into a VfsStorageEndpointAuthInfo. StorageEndpointTokenUpdate rewrites only the
 * token columns of the same row.
 */
package com.fenbeza.android.sync.filesystem.endpoint

import android.content.ContentValues
import com.fenbeza.android.auth.sva.StorageEndpointToken
import com.fenbeza.android.sync.filesystem.factory.BasePathQuery
import com.fenbeza.android.webapi.models.syncp.StorageEndpointCompanyInfo

/**
 * Add storage endpoint auth info to the table
 */
class StorageEndpointAuthInsert(private val storageEndpointId: String,
                                private val companyInfo: StorageEndpointCompanyInfo,
                                private val storageEndpointToken: StorageEndpointToken)
    : BasePathQuery() {
    /**
     * Column names here must match those in StorageEndpointAuthQuery.getColumns, or that query's
     * getColumnIndex lookups return -1.
     */
    override fun toContentValues(): ContentValues {
            val values = ContentValues()

            values.put("STORAGE_ENDPOINT_ID", storageEndpointId)
            values.put("STORAGE_ENDPOINT_COMPANY_ID", companyInfo.storageEndpointCompanyId)
            values.put("STORAGE_ENDPOINT_COMPANY_NAME", companyInfo.storageEndpointCompanyName)
            values.put("STORAGE_ENDPOINT_TOKEN", storageEndpointToken.token)

            values.put("ACCESS_TOKEN", storageEndpointToken.accessToken)
            // The query reads both validity times back with getLong, so they are kept as numbers
            // next to the token each one bounds.
            values.put("ACCESS_TOKEN_VALID_TIME", storageEndpointToken.accessTokenValidTilUtc)

            values.put("REFRESH_TOKEN", storageEndpointToken.refreshToken)
            values.put("REFRESH_TOKEN_VALID_TIME", storageEndpointToken.refreshTokenValidTilUtc)

            return values
        }

    override fun getTableName(): String = "STORAGE_ENDPOINT_AUTH_DATA"
}
