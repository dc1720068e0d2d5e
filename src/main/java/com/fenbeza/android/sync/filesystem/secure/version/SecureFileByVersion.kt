/*
 * Looks up the encryption IV of one file version in SECURE_STORAGE_FILES, keyed by endpoint, sync
 * point and file version id rather than by path. It returns the blob of the first matching row, or
 * null when no row matches.
 */
package com.fenbeza.android.sync.filesystem.secure.version

import android.database.Cursor
import com.fenbeza.android.sync.filesystem.storage.requests.keys.BlobQueryBase

class SecureFileByVersion(
        endpointId: Int,
        syncPointId: Long,
        private val fileVersionId: Long): BlobQueryBase(endpointId, syncPointId) {
    override fun getSelection(): String =
            "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND FILE_VERSION_ID=?"

    /**
     * Argument order follows the three placeholders in getSelection, with ids converted to
     * strings.
     */
    override fun getSelectionArgs(): Array<String> =
        arrayOf(endpointId.toString(),
                syncpointId.toString(),
                fileVersionId.toString())

    override fun getColumns() = arrayOf("ENDPOINT_ID",
            "SYNCPOINT_ID",
            "FILE_VERSION_ID",
            "ENCRYPTION_IV")

    override fun getTableName() = "SECURE_STORAGE_FILES"

    override fun read(cursor: Cursor): ByteArray? =
            if (cursor.moveToFirst())
                cursor.getBlob(cursor.getColumnIndex("ENCRYPTION_IV"))
            else
                null
}
