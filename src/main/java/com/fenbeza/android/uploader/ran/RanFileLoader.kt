/*
 * Builds upload items and queues them so they are uploaded one after another through the inherited
 * LoadingQueue. create gets an item from the injected factory, appends it to the queue and starts
 * the queue if it is idle, then returns the item to the caller. createLoader is the queue's hook
 * for turning a pending item into a loader: it pairs the item with the session of the endpoint
 * looked up by the item's id.
 */
package com.fenbeza.android.uploader.ran

import com.fenbeza.android.baseloader.BaseLoadingItem
import com.fenbeza.android.baseloader.FileLoader
import com.fenbeza.android.baseloader.FileLoaderExecutorFactory
import com.fenbeza.android.baseloader.LoadingQueue
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.sync.UploadUriContainer
import com.fenbeza.android.uploader.factory.UploadItemFactory
import com.fenbeza.android.webapi.models.FileFolderLocation

class RanFileLoader(
    private val endpointManager: EndpointManager,
    private val ranFileUploadingItemFactory: UploadLoaderFactory,
    private val ranFileUploaderFactory: RanFileUploaderFactory,
    fileLoaderExecutorFactory: FileLoaderExecutorFactory
) :
    LoadingQueue<BaseLoadingItem>(fileLoaderExecutorFactory),
    UploadItemFactory {

    override fun create(
        uriContainer: UploadUriContainer,
        acpId: Int,
        location: FileFolderLocation,
        listener: BaseLoadingItem.ItemListener
    ): BaseLoadingItem {
        val item: BaseLoadingItem = ranFileUploadingItemFactory.create(
            uriContainer,
            acpId,
            location,
            listener
        )
        addItem(item)
        // Only an idle queue is started here, so an item created while another upload runs is just
        // appended and waits its turn.
        if (!isRunning) {
            startNext()
        }
        return item
    }

    override fun createLoader(pendingItem: BaseLoadingItem): FileLoader {
        // The endpoint and session are fetched when the loader is built, not when the item was
        // queued, so the upload uses whatever session that endpoint has at that moment.
        val endpoint = endpointManager.getEndpoint(pendingItem.itemId)
        val session = endpoint.getSession()
        return ranFileUploaderFactory.create(pendingItem, session)
    }

}
