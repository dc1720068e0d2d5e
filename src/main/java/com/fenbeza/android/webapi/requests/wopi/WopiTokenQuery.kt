package com.fenbeza.android.webapi.requests.wopi

import com.google.gson.annotations.SerializedName

/**
 * Request body for the token call, written by Gson under the SerializedName keys. The syncpoint id
 * also picks which access point token authorizes the request.
 */
data class WopiTokenQuery(
	@SerializedName("syncpoint_id")
	private val syncpointId: Long,
	@SerializedName("dir_id")
	private val dirId: Long,
	@SerializedName("file_id")
	private val fileId: Long,
	@SerializedName("file_version_id")
	private val fileVersionId: Long,
	@SerializedName("file_name")
	private val fileName: String,
	@SerializedName("user_friendly_name")
	private val userFriendlyName: String,
	@SerializedName("my_site_url")
	private val mySiteUrlString: String
) {

	fun getFileName() = fileName

	fun getSyncpointId() = syncpointId
}
