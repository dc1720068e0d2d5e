/*
 * Acts as both the upload queue and the factory that feeds it. create builds an item through the
 * injected item factory, adds it to the queue and starts processing if the queue is idle, then
 * hands the item back to the caller. When the queue processes an item, createLoader turns it into
 * a FileLoader through the HTTPS uploader factory.
 */
package com.fenbeza.android.upload.factory

import com.fenbeza.android.baseloader.BaseLoadingItem
import com.fenbeza.android.baseloader.FileLoader
import com.fenbeza.android.baseloader.FileLoaderExecutorFactory
import com.fenbeza.android.baseloader.LoadingQueue
import com.fenbeza.android.sync.UploadUriContainer
import com.fenbeza.android.uploader.factory.UploadItemFactory
import com.fenbeza.android.webapi.models.FileFolderLocation

class FenbezaFileUploader(private val fenbezaFileUploadingItemFactory: FileUploadItemFactory,
                              private val fenbezaFileUploaderOverHttpsFactory: FileUploaderFactory,
                              fileLoaderExecutorFactory: FileLoaderExecutorFactory): LoadingQueue<BaseLoadingItem>(fileLoaderExecutorFactory), UploadItemFactory {

    override fun createLoader(pendingItem: BaseLoadingItem): FileLoader {
        return fenbezaFileUploaderOverHttpsFactory.createFileUploader(pendingItem)
    }

    override fun create(uriContainer: UploadUriContainer, attempt: Int, location: FileFolderLocation, listener: BaseLoadingItem.ItemListener): FenbezaFileUploadingItem {
        val item = fenbezaFileUploadingItemFactory.create(uriContainer, attempt, location, listener)
        addItem(item)
        // Processing starts only when the queue is not running; otherwise the new item waits its
        // turn.
        if (!isRunning) {
            startNext()
        }
        return item
    }
}
