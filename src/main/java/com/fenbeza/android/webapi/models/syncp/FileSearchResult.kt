/*
 * Holds one file match from a search, adding modification date, latest version, size and
 * containing folder to the fields shared through SearchResult.
 */
package com.fenbeza.android.webapi.models.syncp

import java.util.Date

/**
 * As a data class, equality, hashing and copy cover all twelve constructor values, including rank
 * and highlightedName.
 */
data class FileSearchResult(
        override val id: Long,
        override val name: String,
        val dateModified: Date,
        val latestVersionId: Long,
        val length: Long,
        override val endpointId: Int,
        override val syncpointId: Long,
        override val syncpointName: String,
        val folderId: Long,
        override val virtualPath: String,
        override val rank: Double,
        override val highlightedName: String?
) : SearchResult()
