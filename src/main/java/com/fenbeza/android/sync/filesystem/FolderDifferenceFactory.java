/*
 * Builds FolderDifference objects for a base folder and its stored representation, fetching the
 * LocalFileManager from the provider on each create call instead of once at construction, so each
 * difference uses whatever instance the provider gives at that moment.
 */
package com.fenbeza.android.sync.filesystem;

import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.webapi.models.Folder;

import javax.inject.Provider;

/**
 * Creates {@link FolderDifference} instances with a provided {@link LocalFileManager}.
 */
public class FolderDifferenceFactory {

    private final Provider<LocalFileManager> fileManagerProvider;

    public FolderDifferenceFactory(Provider<LocalFileManager> fileManagerProvider) {
        this.fileManagerProvider = fileManagerProvider;
    }

    public FolderDifference create(Folder baseFolder, VfsRealItem dbRepresentation) {
        return new FolderDifference(baseFolder, dbRepresentation, fileManagerProvider.get());
    }
}
