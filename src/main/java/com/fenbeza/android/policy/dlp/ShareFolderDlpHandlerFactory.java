/*
 * Creates ShareFolderDlpHandler instances for a given access point and folder, fetching a
 * DlpDialogs from the injected provider for each handler it builds.
 */
package com.fenbeza.android.policy.dlp;

import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;

import javax.inject.Provider;

public final class ShareFolderDlpHandlerFactory {
    private final Provider<DlpDialogs> dialogsProvider;

    public ShareFolderDlpHandlerFactory(Provider<DlpDialogs> dialogsProvider) {
        this.dialogsProvider = dialogsProvider;
    }

    public ShareFolderDlpHandler create(FenbezaAccessPoint accessPoint, VfsFenbezaFolder folder) {
        return new ShareFolderDlpHandler(accessPoint, folder, dialogsProvider.get());
    }
}
