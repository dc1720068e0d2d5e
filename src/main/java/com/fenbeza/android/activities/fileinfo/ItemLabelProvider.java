/*
 * Supplies a recipient-validation context for one file in one volume: getDocumentId returns the
 * signed-in account's last known e-mail from SsoPreferences, and getAccountId asks the virtual
 * file system for that file's owner e-mail. Both lookups run on every call, since only the
 * references and ids are stored.
 */
package com.fenbeza.android.activities.fileinfo;

import android.content.Context;

import com.android.ex.chips.RecipientValidationContext;
import com.fenbeza.android.auth.SsoPreferences;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

public class ItemLabelProvider implements RecipientValidationContext {
    private final Context context;
    private final long fileId;
    private final SsoPreferences authManager;
    private final VirtualFileSystemManager fileSystem;
    private final int volumeId;

    /**
     * Stores references only, so volumeId and fileId must still identify the file whenever
     * getAccountId is called later.
     */
    public ItemLabelProvider(Context context, SsoPreferences authManager,
                             VirtualFileSystemManager fileSystem, int volumeId,
                             long fileId) {
        this.context = context;
        this.authManager = authManager;
        this.fileSystem = fileSystem;
        this.volumeId = volumeId;
        this.fileId = fileId;
    }

    // Last known e-mail of the signed-in account
    @Override
    public String getDocumentId() {
        return authManager.getLastKnownEmail(context);
    }

    // Owner e-mail of the file in the given volume
    @Override
    public String getAccountId() {
        return fileSystem.getOwnerEmail(volumeId, fileId);
    }
}
