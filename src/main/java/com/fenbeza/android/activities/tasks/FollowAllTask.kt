package com.fenbeza.android.activities.tasks

import android.content.Context
import cz.msebera.android.httpclient.client.HttpResponseException
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.log.Logger
import com.fenbeza.android.preferences.NewsfeedPreferences
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.SharedLinkRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.net.ConnectException

/*
 * Task that applies the global "Follow All" state to the access points of the given endpoints.
 */
@AutoFactory
open class FollowAllTask(
    private val ctx: Context,
    endpoints: List<Endpoint>,
    private val includeChildren: Boolean,
    @Provided private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    @Provided private val accessPointsDatabaseManager: AccessPointManager,
    @Provided private val syncpointsRefresher: AccessPointSyncManager,
    @Provided private val sharedLinksDatabaseManager: SharedLinkRepository,
    @Provided bgDispatcher: CoroutineDispatcher
) : BaseMultiEndpointTask<FollowAllTask.Result>(endpoints, bgDispatcher) {
    sealed class Result {
        object Completed : Result()
        /**
         * Every error returned by this task leaves errorMessage null.
         */
        data class Error(private val errorMessage: String? = null) : Result()
    }

    override suspend fun doTask(): Result = withContext(dispatcher) {
        try {
            if (!areAllSessionsReady()) {
                // Returns before touching any endpoint, so no follow state or preference changes.
                return@withContext Result.Error()
            }

            // Refresh access points from the server for endpoints that have none stored,
            // then apply the follow state to every access point.
            endpoints.forEach {
                var accessPointList =
                    accessPointsDatabaseManager.getAccessPoints(it.endpointId)
                if (accessPointList.isEmpty()) {
                    try {
                        syncpointsRefresher.refreshAccessPointsFromServer(it.endpointId)
                    } catch (exp: Exception) {
                        when (exp) {
                            is ConnectException, is HttpResponseException -> {
                                Logger.error(TAG, "Error during refreshing access point. ${exp.message}")
                            }
                            else -> throw exp
                        }
                    }
                    // Read again after the refresh; if the refresh failed, the stored list is used
                    // as is, so an endpoint with none gets no follow change.
                    accessPointList = accessPointsDatabaseManager.getAccessPoints(it.endpointId)
                }
                // Here `it` is the access point, so its own endpointId is used.
                accessPointList.forEach {
                    accessPointsDatabaseManager.setAccessPointFollowed(it.endpointId, it.accessPointId, includeChildren)
                }
            }
            // Shared links take the same follow state as the access points.
            endpoints.forEach { it.fileSystem.setAllItemsSelected(includeChildren) }
            // When following is turned off, clear the paused sync state of files and folders.
            if (!includeChildren) {
                filesFoldersDatabaseManager.setSyncPaused(includeChildren)
            }
            // Store the global "Follow All" state in the preferences.
            NewsfeedPreferences.setFollowAllState(ctx, includeChildren)
        } catch (exp: EndpointNotValidException) {
            // An invalid endpoint stops the loop partway; endpoints already handled keep their new
            // follow state.
            Logger.warning(TAG, "Follow all task failed. ${exp.message}")
            return@withContext Result.Error()
        }
        Result.Completed
    }

    companion object {
        private const val TAG = "FollowAllTask"
    }
}
