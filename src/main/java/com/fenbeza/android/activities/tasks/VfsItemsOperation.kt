/*
 * Loads the access points of several endpoints into one list and reports either the combined items
 * or an error through a sealed outcome. The work runs on the background dispatcher through
 * withContext.
 */
package com.fenbeza.android.activities.tasks

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.models.VfsItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@AutoFactory
class VfsItemsOperation(
        endpoints: List<Endpoint>,
        @Provided val accessPointManager: AccessPointManager,
        @Provided val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        @Provided bgDispatcher: CoroutineDispatcher
) : BaseMultiEndpointTask<VfsItemsOperation.Outcome>(endpoints, bgDispatcher) {

    companion object {}

    /**
     * Reads the access points of every endpoint on the task's dispatcher, in endpoint order. A
     * session that is not ready gives an error without a message.
     */
    override suspend fun doTask(): Outcome = withContext(dispatcher) {
        // Checked before any lookup, so no endpoint is queried unless every session is ready.
        if (!areAllSessionsReady()) {
            return@withContext Outcome.Error()
        }
        try {
            // If any endpoint throws, the items already read from earlier endpoints are dropped.
            Outcome.Success(endpoints.flatMap { accessPointManager.getAccessPoints(it.endpointId) })
        } catch (e: EndpointNotValidException) {
            // Only EndpointNotValidException becomes an Error here; other exceptions propagate to
            // the caller.
            Outcome.Error(e.message)
        }
    }

    sealed class Outcome {
        data class Error(val errorMessage: String? = null) : Outcome()
        data class Success(val vfsItems: List<VfsItem>) : Outcome()
    }

}
