/*
 * Reads the stored auth data of one storage endpoint back into a VfsStorageEndpointAuthInfo. It
 * selects the company and token columns for the given id. A StorageEndpointToken is rebuilt from
 * the access token, the refresh token, their validity times and the endpoint token, then wrapped
 * together with the company id and name. Only the first matching row is used, and a missing row
 * yields null.
 */
package com.fenbeza.android.sync.filesystem.endpoint

import android.database.Cursor
import com.fenbeza.android.auth.sva.StorageEndpointToken
import com.fenbeza.android.sync.filesystem.factory.CursorQuery
import com.fenbeza.android.sync.filesystem.models.VfsStorageEndpointAuthInfo
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint

class StorageEndpointAuthQuery(private val storageEndpointId: String)
    : CursorQuery<VfsStorageEndpointAuthInfo>() {
    override fun getGroupBy(): Nothing? = null

    override fun getHaving(): Nothing? = null

    /**
     * If more than one row shares the id, no ordering decides which row moveToFirst lands on.
     */
    override fun getOrderBy(): Nothing? = null

    override fun getSelection(): String? = "STORAGE_ENDPOINT_ID=?"

    override fun getSelectionArgs(): Array<String> = arrayOf(storageEndpointId)

    override fun getColumns(): Array<String> =
        arrayOf("STORAGE_ENDPOINT_COMPANY_ID",
                "STORAGE_ENDPOINT_COMPANY_NAME",
                "STORAGE_ENDPOINT_TOKEN",
                "ACCESS_TOKEN",
                "ACCESS_TOKEN_VALID_TIME",
                "REFRESH_TOKEN",
                "REFRESH_TOKEN_VALID_TIME")

    override fun getTableName() = "STORAGE_ENDPOINT_AUTH_DATA"

    /**
     * Column indexes are looked up before moving the cursor. Each name must be in
     * getColumns(), otherwise getColumnIndex returns -1.
     */
    override fun read(cursor: Cursor): VfsStorageEndpointAuthInfo? {
        val companyIdIndex = cursor.getColumnIndex("STORAGE_ENDPOINT_COMPANY_ID")
        val companyNameIndex = cursor.getColumnIndex("STORAGE_ENDPOINT_COMPANY_NAME")
        val storageEndpointTokenIndex = cursor.getColumnIndex("STORAGE_ENDPOINT_TOKEN")

        val accessTokenIndex = cursor.getColumnIndex("ACCESS_TOKEN")
        val accessTokenValidTimeIndex = cursor.getColumnIndex("ACCESS_TOKEN_VALID_TIME")

        val refreshTokenIndex = cursor.getColumnIndex("REFRESH_TOKEN")
        val refreshTokenValidTimeIndex = cursor.getColumnIndex("REFRESH_TOKEN_VALID_TIME")

        // Stays null when moveToFirst finds no row, so callers get null for an unknown storage
        // endpoint id.
        var authInfo : VfsStorageEndpointAuthInfo? = null
        if (cursor.moveToFirst()) {
            // The status is not stored in this table; every row read here is reported as
            // HasStoragePassword.
            val storageEndpointStatus =
                    StorageEndpoint.UserStoragePasswordStatus.HasStoragePassword

            val companyId = cursor.getString(companyIdIndex)
            val companyName = cursor.getString(companyNameIndex)

            val accessToken = cursor.getString(accessTokenIndex)
            val accessTokenValidTilUtc = cursor.getLong(accessTokenValidTimeIndex)

            val refreshToken = cursor.getString(refreshTokenIndex)
            val refreshTokenValidTilUtc = cursor.getLong(refreshTokenValidTimeIndex)

            val storageEndpointTokenValue = cursor.getString(storageEndpointTokenIndex)

            // The arguments go in the order access token, its validity, refresh token, its
            // validity, then the endpoint token value. This differs from getColumns, where the
            // endpoint token comes third.
            val endpointToken = StorageEndpointToken(accessToken,
                                                        accessTokenValidTilUtc,
                                                        refreshToken,
                                                        refreshTokenValidTilUtc,
                                                        storageEndpointTokenValue)

            // The first argument is false for every row this query builds.
            authInfo = VfsStorageEndpointAuthInfo(false,
                                                    storageEndpointStatus,
                                                    companyId,
                                                    companyName,
                                                    endpointToken)
        }

        return authInfo
    }
}
