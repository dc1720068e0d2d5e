/*
 * Creates RanFileUploadingItem instances for a URI, context id, target location and item listener,
 * taking an Android Context from its Provider each time.
 */
package com.fenbeza.android.uploader.ran;

import android.content.Context;

import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.sync.UploadUriContainer;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import javax.inject.Provider;

public final class UploadLoaderFactory {
    private final Provider<Context> contextProvider;

    public UploadLoaderFactory(final Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public RanFileUploadingItem create(final UploadUriContainer uri,
                                       final int contextId,
                                       final FileFolderLocation fileFolderLocation,
                                       final BaseLoadingItem.ItemListener itemListener) {

        // The Context is resolved on every call rather than at construction, so each item gets
        // what the Provider returns then.
        return new RanFileUploadingItem(
                uri,
                contextId,
                fileFolderLocation,
                itemListener,
                contextProvider.get()
        );
    }
}
