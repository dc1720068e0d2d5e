/*
 * Describes one file entry in the copy request body, with each field's JSON key set by its
 * SerializedName annotation.
 */
package com.fenbeza.android.webapi.requests.files

import com.google.gson.annotations.SerializedName

/**
 * syncPriority defaults to 20 and status to 1. CopyFileRequest passes neither, so every copy
 * request sends these values.
 */
data class CopyFileRequestEntity(@field:SerializedName("SyncpointId")
                                 val syncpointId: Long,
                                 @field:SerializedName("VirtualPath")
                                 val virtualPath: String,
                                 @field:SerializedName("Filename")
                                 val fileName: String,
                                 @field:SerializedName("Length")
                                 val length: Long,
                                 @field:SerializedName("Hash")
                                 val hash: String,
                                 @field:SerializedName("SyncPriority")
                                 val syncPriority: Int = 20,
                                 @field:SerializedName("Status")
                                 val status: Int = 1)
