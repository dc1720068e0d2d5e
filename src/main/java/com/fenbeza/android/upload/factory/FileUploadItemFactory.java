/*
 * Builds FenbezaFileUploadingItem objects by combining the per-item container, id, location and
 * listener with five dependencies taken from providers. The providers are only stored by the
 * constructor and queried inside create, so each new item receives whatever its provider returns
 * at that moment, whether a shared or a new instance.
 */
package com.fenbeza.android.upload.factory;

import android.content.Context;

import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.UploadUriContainer;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import javax.inject.Provider;

public final class FileUploadItemFactory {
    private final Provider<Context> contextProvider;
    /**
     * Supplies the AccessPointManager handed to each item.
     */
    private final Provider<AccessPointManager> itemCacheProvider;
    private final Provider<EndpointManager> endpointManagerProvider;
    /**
     * Supplies the SvaAuthIntentFactory handed to each item.
     */
    private final Provider<SvaAuthIntentFactory> fileHelperProvider;
    /**
     * Supplies the ApiHelper handed to each item.
     */
    private final Provider<ApiHelper> retryHelperProvider;

    public FileUploadItemFactory(Provider<Context> contextProvider,
                                 Provider<AccessPointManager> itemCacheProvider,
                                 Provider<EndpointManager> endpointManagerProvider,
                                 Provider<SvaAuthIntentFactory> fileHelperProvider,
                                 Provider<ApiHelper> retryHelperProvider) {
        this.contextProvider = contextProvider;
        this.itemCacheProvider = itemCacheProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.fileHelperProvider = fileHelperProvider;
        this.retryHelperProvider = retryHelperProvider;
    }

    /**
     * Each call invokes get on all five providers; the arguments follow the item constructor's
     * order, with the context first among the dependencies.
     */
    public FenbezaFileUploadingItem create(UploadUriContainer container, int itemId, FileFolderLocation location, BaseLoadingItem.ItemListener listener) {
        return new FenbezaFileUploadingItem(container, itemId, location, listener,
                contextProvider.get(),
                itemCacheProvider.get(),
                endpointManagerProvider.get(),
                fileHelperProvider.get(), retryHelperProvider.get());
    }
}
