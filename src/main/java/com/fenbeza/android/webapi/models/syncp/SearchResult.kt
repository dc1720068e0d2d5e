/*
 * Sealed base for file and folder search matches, so a when over a SearchResult can cover its
 * subclasses exhaustively.
 */
package com.fenbeza.android.webapi.models.syncp

import java.io.Serializable

sealed class SearchResult : Serializable {
    abstract val id: Long
    abstract val name: String
    abstract val endpointId: Int
    abstract val syncpointId: Long
    abstract val syncpointName: String
    abstract val virtualPath: String
    abstract val rank: Double
    abstract val highlightedName: String?
}
