/*
 * Background task that records a follow or unfollow for one item (an access point, a cached or
 * uncached file or folder, a bare location, or a shared link) in local storage. onPreExecute flips
 * the in-memory item first so the UI reflects the change at once. doInBackground then persists it
 * by the first matching source, in that order. onPostExecute reports the requested state to the
 * listener and clears the follow-all preference on unfollow.
 */
package com.fenbeza.android.activities.tasks

import android.content.Context
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.log.Logger
import com.fenbeza.android.preferences.NewsfeedPreferences
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.SharedLinkRepository
import com.fenbeza.android.sync.filesystem.VirtualPathResolver
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.webapi.models.File
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.Folder
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink

/**
 * Only one of vfsItem, fileFolderLocation and shareableLink is used: vfsItem wins if it is an
 * access point or real item, then the location, then the link; if none applies, nothing is stored.
 */
@AutoFactory
class FollowTask(
    endpoint: Endpoint,
    private val listener: FollowTaskListener,
    private val vfsItem: VfsItem?,
    private val followed: Boolean,
    private val shareableLink: DetailedShareableLink?,
    private val fileFolderLocation: FileFolderLocation?,
    @param:Provided private val context: Context,
    @param:Provided private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    @param:Provided private val accessPointsDatabaseManager: AccessPointManager,
    @param:Provided private val sharedLinksDatabaseManager: SharedLinkRepository,
    @param:Provided private val folderRefresher: VirtualPathResolver
) : PersonalEndpointTask<Void?, Void?, Void?>(endpoint) {
    interface FollowTaskListener {
        fun onFollowResult(isFollowed: Boolean)
    }

    /**
     * Runs before the background work and only updates the in-memory object; the database write
     * happens later in doInBackground.
     */
    override fun onPreExecute() {
        if (vfsItem is VfsFenbezaFolder) {
            vfsItem.isFollowed = followed
        } else if (vfsItem is VfsAccessPoint) {
            vfsItem.setFollowed(followed)
        }
    }

    override fun doInBackground(vararg params: Void?): Void? {
        // Without a ready session nothing is written and the task is cancelled.
        if (!isSessionReady) {
            cancel(true)
            return null
        }
        try {
            // Access points are checked before real items and use their own store, keyed by
            // endpoint and access point id.
            if (vfsItem is VfsAccessPoint) {
                accessPointsDatabaseManager.setAccessPointFollowed(endpointId, vfsItem.accessPointId, followed)
            } else if (vfsItem is VfsRealItem) {
                // A folder is looked up as a Folder, a file by endpoint and File; any other real
                // item counts as cached, so no path is created for it.
                val itemNotCached = if (vfsItem is VfsFenbezaFolder) {
                    filesFoldersDatabaseManager.findItem(vfsItem as Folder) == null
                } else {
                    vfsItem is VfsFenbezaFile && filesFoldersDatabaseManager.findFile(endpointId, vfsItem as File) == null
                }
                if (itemNotCached) {
                    // The path must exist locally before markItemDirty can find the row to flag.
                    folderRefresher.ensurePathExists(vfsItem.endpointId, vfsItem.accessPointId, vfsItem.virtualPath)
                }
                // Marks the row dirty together with the new follow state.
                filesFoldersDatabaseManager.markItemDirty(endpointId, vfsItem.accessPointId, vfsItem.virtualPath, vfsItem.name, followed)
            } else if (fileFolderLocation != null) {
                filesFoldersDatabaseManager.markItemDirty(endpointId, fileFolderLocation.accessPointId,
                    fileFolderLocation.virtualPath, fileFolderLocation.name, followed)
            } else if (shareableLink != null) {
                sharedLinksDatabaseManager.updateSharedLink(shareableLink.endpointId,
                    shareableLink.shareableLink.token, shareableLink.isFollowed)
            }
        } catch (e: EndpointNotValidException) {
            Logger.error(TAG, "Follow task failed. " + e.message)
            cancel(true)
        }
        return null
    }

    override fun onPostExecute(result: Void?) {
        // Reports the requested state, not a value read back from storage.
        listener.onFollowResult(followed)

        // Unfollowing a single item turns off the follow-all option
        if (!followed) {
            NewsfeedPreferences.setFollowAllState(context, false)
        }
    }

    companion object {
        private const val TAG = "FollowTask"
    }
}
