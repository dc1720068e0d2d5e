/*
 * Receives one file entry from the copy response. Gson fills each field by reflection from the key
 * named in its SerializedName annotation, whether the property is public or private.
 */
package com.fenbeza.android.webapi.requests.files

import com.google.gson.annotations.SerializedName

/**
 * Only syncpointId and fileName can be read from outside the class, and CopyFileRequest compares
 * just those two. Every parameter has a default, so an absent key leaves its field at zero, null
 * or false.
 */
data class CopyFileResponseEntity(

    @field:SerializedName("SyncpointId")
    var syncpointId: Long = 0,

    @field:SerializedName("FileId")
    private var fileId: Long = 0,

    @field:SerializedName("VirtualPath")
    private var virtualPath: String? = null,

    @field:SerializedName("Filename")
    var fileName: String? = null,

    @field:SerializedName("Length")
    private var length: Long = 0,

    @field:SerializedName("Hash")
    private var hash: String? = null,

    @field:SerializedName("SyncPriority")
    private var syncPriority: Int = 0,

    @field:SerializedName("LatestVersionId")
    private var latestVersionId: Long = 0,

    @field:SerializedName("Stored")
    private var stored: Boolean = false,

    @field:SerializedName("FolderId")
    private var folderId: Long = 0,

    @field:SerializedName("ClientVersionId")
    private var clientVersionId: Long = 0,

    @field:SerializedName("DateAddedUtc")
    private var dateAddedUtc: String? = null)
