/*
 * Builds a ShareFolderIntentHelper for a given Intent, pairing it with an AccessPointManager,
 * ParentFolderFinder and ShareFolderHelper taken from injected providers.
 */
package com.fenbeza.android.activities.sharing.sharefolder;

import android.content.Intent;

import com.fenbeza.android.sync.filesystem.AccessPointManager;

import javax.inject.Provider;

public final class ShareFolderIntentHelperFactory {
    private final Provider<AccessPointManager> fileSystemProvider;
    private final Provider<ParentFolderFinder> folderFinderProvider;
    private final Provider<ShareFolderHelper> participantsProvider;

    public ShareFolderIntentHelperFactory(Provider<AccessPointManager> fileSystemProvider, Provider<ParentFolderFinder> folderFinderProvider, Provider<ShareFolderHelper> participantsProvider) {

        this.fileSystemProvider = fileSystemProvider;
        this.folderFinderProvider = folderFinderProvider;
        this.participantsProvider = participantsProvider;
    }

    /**
     * Each call asks all three providers at that moment, so the helper gets whatever instance each
     * provider hands out then, not one captured at construction.
     */
    public ShareFolderIntentHelper create(Intent intent) {
        return new ShareFolderIntentHelper(intent, fileSystemProvider.get(), folderFinderProvider.get(), participantsProvider.get());
    }
}
