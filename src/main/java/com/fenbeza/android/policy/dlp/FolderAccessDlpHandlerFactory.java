/*
 * Builds FolderAccessDlpHandler instances, taking the dialog helper from an injected provider on
 * each create call while the caller supplies the access point and target.
 */
package com.fenbeza.android.policy.dlp;

import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;

import javax.inject.Provider;

public final class FolderAccessDlpHandlerFactory {
    private final Provider<DlpDialogs> dialogsProvider;

    public FolderAccessDlpHandlerFactory(Provider<DlpDialogs> dialogsProvider) {
        this.dialogsProvider = dialogsProvider;
    }

    public FolderAccessDlpHandler create(FenbezaAccessPoint accessPoint, DlpTarget target) {
        return new FolderAccessDlpHandler(accessPoint, target, dialogsProvider.get());
    }
}
