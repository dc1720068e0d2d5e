/*
 * Looks up the encryption IV stored for one file in RAN_SECURE_STORAGE_FILES. The file is
 * identified by endpoint, sync point, virtual path and file name. BlobQueryBase holds the two ids,
 * and this class adds the path keys. It returns the IV blob of the first match, or null.
 */
package com.fenbeza.android.sync.filesystem.secure

import android.database.Cursor
import com.fenbeza.android.sync.filesystem.storage.requests.keys.BlobQueryBase

class SecureFileByPath(
        endpointId: Int,
        syncPointId: Long,
        private val virtualPath: String,
        private val fileName: String): BlobQueryBase(endpointId, syncPointId) {
    /**
     * The sync point id is matched against the ACCESS_POINT_ID column here.
     */
    override fun getSelection(): String =
            "ENDPOINT_ID=? AND ACCESS_POINT_ID=? AND VIRTUAL_PATH=? AND FILE_NAME=?"

    /**
     * Numeric ids are passed as strings, and their order must follow the four placeholders in
     * getSelection.
     */
    override fun getSelectionArgs(): Array<String> {
        return arrayOf(endpointId.toString(),
                        syncpointId.toString(),
                        virtualPath,
                        fileName)
    }

    override fun getColumns(): Array<String> =
        arrayOf("ENDPOINT_ID",
                "ACCESS_POINT_ID",
                "VIRTUAL_PATH",
                "FILE_NAME",
                    "ENCRYPTION_IV")

    override fun getTableName() = "RAN_SECURE_STORAGE_FILES"

    override fun read(cursor: Cursor): ByteArray? =
            if (cursor.moveToFirst())
                cursor.getBlob(cursor.getColumnIndex("ENCRYPTION_IV"))
            else
                null
}
