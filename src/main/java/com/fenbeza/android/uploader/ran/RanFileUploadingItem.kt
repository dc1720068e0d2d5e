package com.fenbeza.android.uploader.ran

import android.content.Context
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.baseloader.BaseLoadingItem
import com.fenbeza.android.sync.UploadUriContainer
import com.fenbeza.android.upload.UploadItem
import com.fenbeza.android.webapi.models.FileFolderLocation

/**
 * Encapsulates the information about an item of an upload operation
 */
@AutoFactory
class RanFileUploadingItem(
    uriContainer: UploadUriContainer,
    acpId: Int,
    location: FileFolderLocation,
    listener: BaseLoadingItem.ItemListener, @Provided context: Context
) : UploadItem(context, uriContainer, acpId, location, listener) {
    /* The access point name of the target folder*/
    val accessPointName: String

    /**
     * Read once at construction, so the value stays fixed for the item's lifetime.
     */
    init {
        accessPointName = location.accessPointName
    }
}
