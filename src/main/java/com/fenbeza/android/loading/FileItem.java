/*
 * Keeps the local file and temp file each loading item is given, and at construction takes the
 * download temp directory from the LocalFileManager, on top of the id, location and listener
 * handled by BaseLoadingItem.
 */
package com.fenbeza.android.loading;

import android.content.Context;

import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.File;

/**
 * A base class for loading items that keep a local file and a temporary file.
 */
public abstract class FileItem
        extends BaseLoadingItem {

    private final File localFile;

    private final File tempFile;
    /**
     * The directory returned by getDownloadTempDir, read once here; subclasses create their
     * partial download files inside it.
     */
    protected final File cacheFile;


    public FileItem(Context ctx, int pItemId, FileFolderLocation pLocation, File pLocalFile, File pTempFile,
                    ItemListener pItemListener, LocalFileManager pFSManager) {
        super(ctx, pItemId, pLocation, pItemListener);
        localFile = pLocalFile;
        tempFile = pTempFile;
        cacheFile = pFSManager.getDownloadTempDir();
    }


    public File getLocalFile() {
        return localFile;
    }


    public File getTempFile() {
        return tempFile;
    }

}
