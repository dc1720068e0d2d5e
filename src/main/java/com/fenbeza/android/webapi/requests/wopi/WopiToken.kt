package com.fenbeza.android.webapi.requests.wopi

import com.google.gson.annotations.SerializedName

/**
 * Gson target for the access token reply. Fields missing from the JSON keep their defaults, 0 for
 * numbers and null for strings. Only the WOPI file id is exposed.
 */
data class WopiToken(
	@SerializedName("syncpoint_id")
	private var syncpointId: Long = 0,
	@SerializedName("dir_id")
	private var dirId: Long = 0,
	@SerializedName("file_id")
	private var fileId: Long = 0,
	@SerializedName("file_version_id")
	private var fileVersionId: Long = 0,
	@SerializedName("file_name")
	private var fileName: String? = null,
	@SerializedName("wopi_file_id")
	private var wopiFileId: String? = null,
	@SerializedName("token")
	private var wopiAccessToken: String? = null,
	@SerializedName("expiry")
	private var expiry: Long = 0
) {

	fun getWopiFileId() = wopiFileId
}
