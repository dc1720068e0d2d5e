package com.fenbeza.android.sync.filesystem.models.syncp

import java.io.Serializable

/**
 * The defaults mean WOPI is unsupported and there is no host URL. Serializable because it is held
 * by VfsFenbezaAccessPoint.
 */
data class WopiData(val isSupportsWopi: Boolean = false,
                    val wopiHostUrl: String? = null
) : Serializable
