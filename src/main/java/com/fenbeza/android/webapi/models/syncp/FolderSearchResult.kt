/*
 * Holds one folder match from a search; besides the shared SearchResult fields it records only the
 * parent folder id.
 */
package com.fenbeza.android.webapi.models.syncp

/**
 * parentFolderId is nullable, so a folder match without a parent carries null there.
 */
data class FolderSearchResult(
        override val id: Long,
        override val name: String,
        override val endpointId: Int,
        override val syncpointId: Long,
        override val syncpointName: String,
        val parentFolderId: Long?,
        override val virtualPath: String,
        override val rank: Double,
        override val highlightedName: String?
) : SearchResult()
