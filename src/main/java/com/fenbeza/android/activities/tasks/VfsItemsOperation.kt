package com.fenbeza.android.activities.tasks

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.models.VfsItem
import kotlinx.coroutines.CoroutineDispatcher

@AutoFactory
class VfsItemsOperation(
        endpoints: List<Endpoint>,
        @Provided val accessPointManager: AccessPointManager,
        @Provided val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        @Provided bgDispatcher: CoroutineDispatcher
) : BaseMultiEndpointTask<VfsItemsOperation.Outcome>(endpoints, bgDispatcher) {

    companion object

    /**
     * Error may carry no message (null). The list in Success may be empty.
     */
    sealed class Outcome {
        data class Error(val errorMessage: String? = null) : Outcome()
        data class Success(val vfsItems: List<VfsItem>) : Outcome()
    }

}
