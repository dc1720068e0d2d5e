package com.fenbeza.android.webapi.requests.wopi

import com.google.gson.annotations.SerializedName

/**
 * Gson target for one extensions entry. The JSON key Extension fills a set of extension strings,
 * and any missing key stays null.
 */
data class WopiExtension(
	@SerializedName("AppName")
	private var appName: String? = null,
	@SerializedName("DisplayName")
	private var displayName: String? = null,
	@SerializedName("Extension")
	private var extensions: Set<String>? = null
) {

	fun getDisplayName() = displayName

	fun getExtensions() = extensions
}
