package com.fenbeza.android.activities.search

import android.app.Application
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.log.Logger
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.webapi.models.syncp.FileSearchResult
import com.fenbeza.android.webapi.models.syncp.FolderSearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

private class FileSearchViewModel(app: Application, text: String = "") : SearchViewModelBase(app) {

    /**
     * Keeps the order of searchResults; a venue whose access point cannot be found even after
     * login is skipped.
     */
    suspend fun convertSearchResults(): MutableList<VfsRealItem> = withContext(Dispatchers.IO) {
        val result = ArrayList<VfsRealItem>()
        // Shared placeholder bookmark for every result that has no local file or folder entry.
        val tempBookmark = VfsSyncItem(false, false, null, false, false)
        for (item in searchResults) {
            when (item) {
                is FileSearchResult -> {
                    val file = fileSystem.findFile(item.endpointId, item.syncpointId, item.virtualPath, item.name)
                            ?: VfsFenbezaFile(item, tempBookmark)
                    addSearchResultToList(file, item, result)
                }
                is FolderSearchResult -> {
                    if (item.parentFolderId == null) {
                        // A search venue
                        var accessPointItem: VfsAccessPoint? = accessPointStore.findAccessPoint(item.endpointId, item.syncpointId)
                        if (accessPointItem == null) {
                            // retry the lookup after logging in to the endpoint
                            withEndpointLogin {
                                accessPointItem = accessPointStore.findAccessPoint(item.endpointId, item.syncpointId)
                                // The lookup result travels through accessPointItem; this value
                                // only satisfies the lambda's return type and is dropped.
                                emptyList<VfsRealItem>()
                            }
                        }
                        if (accessPointItem != null) {
                            // Smart cast is not possible on a var captured by the lambda, so the
                            // non-null check above is repeated with !!.
                            addSearchResultToList(accessPointItem!!.rootFolder, item, result)
                        } else {
                            // bookmark not found...
                            Logger.error("FileSearchViewModel", "Unable to find access point in database!")
                        }
                    } else {
                        // A folder
                        val folder = fileSystem.findFolder(item.endpointId, item.syncpointId, item.virtualPath, item.name)
                                ?: VfsFenbezaFolder(item, tempBookmark)
                        addSearchResultToList(folder, item, result)
                    }
                }
            }
        }
        result
    }

    override fun refreshContent() {
        launch {
            var items = listOf<VfsRealItem>()
            try {
                items = convertSearchResults()
            } catch (err: Exception) {
                // Only these two errors trigger a login and a fresh search; other errors are
                // logged and an empty list is shown.
                if (err is IllegalArgumentException || err is EndpointNotValidException) {
                    searchJob?.cancel()
                    // attempt to reconnect to the sync point
                    bookmarkLoginHelper.set(true)
                    items = withEndpointLogin {
                        searchInternal()
                    }
                    bookmarkLoginHelper.set(false)
                } else {
                    Logger.debug("FileSearchViewModel", "Error converting search results ${err.message}")
                }
            }
            itemsList.set(items)
            // Empty state and loading are updated only while the search job still runs; after the
            // cancel above they are left as they were.
            if (searchJob?.isActive == true) {
                empty.set(items.isEmpty())
                view?.setLoading(empty.get())
            }
        }
    }

    override fun search() {
        launch {
            view!!.showEmptyState()
            bookmarkLoginHelper.set(true)
            var items: List<VfsRealItem>
            try {
                items = searchInternal()
            } catch (err: Exception) {
                if (err is IllegalArgumentException || err is EndpointNotValidException) {
                    items = withEndpointLogin {
                        searchInternal()
                    }
                } else if (err is CancellationException) {
                    // A cancelled search returns without touching the list or the empty state.
                    return@launch
                } else {
                    items = listOf()
                }
            }
            bookmarkLoginHelper.set(false)

            itemsList.set(items)
            empty.set(items.isEmpty())
            view!!.setLoading(empty.get())
        }
    }
}
