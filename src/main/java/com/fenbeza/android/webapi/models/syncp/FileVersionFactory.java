/*
 * Builds FileVersion objects by passing every argument through and adding a DataViewHelper taken
 * from the injected provider.
 */
package com.fenbeza.android.webapi.models.syncp;

import com.fenbeza.android.activities.helpers.DataViewHelper;

public final class FileVersionFactory {
    private final javax.inject.Provider<DataViewHelper> dataViewHelperProvider;

    public FileVersionFactory(javax.inject.Provider<DataViewHelper> dataViewHelperProvider) {
        this.dataViewHelperProvider = dataViewHelperProvider;
    }

    public FileVersion createFileVersion(long id, long sessionId, UserInfo byUser, String date, FileVersion.Action action, long bytes, String tag, DasScanResult scan) {
        // The provider is asked again on every call, so whether versions share one helper depends
        // on the provider's scope.
        return new FileVersion(id, sessionId, byUser, date, action, bytes, tag, scan, dataViewHelperProvider.get());
    }
}
