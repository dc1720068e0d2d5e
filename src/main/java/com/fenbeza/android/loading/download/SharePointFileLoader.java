/*
 * A loading item that writes a downloaded SharePoint file, encrypted, into a partial file in the
 * download temp directory, named from the access point name and the file name. When a temp file is
 * configured, it also tees the bytes, as the caller writes them, into that file. openOutputStream
 * resolves the item's revision and item data from the VFS store, then wraps the partial file in an
 * encrypting stream keyed by the session's cache key. onStatusChanged finishes the job: on
 * Complete it moves the partial file onto the local file, on Canceled or Failed it resets progress
 * and deletes the partial file, and on every status it notifies the listener.
 */
package com.fenbeza.android.loading.download;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.loading.FileItem;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.utils.EncryptionUtils;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.TeeOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@AutoFactory(allowSubclasses = true)
public class SharePointFileLoader extends FileItem {

    private final String accessPointName;
    private final LocalFileManager.TemporaryFileManager fileSystemListener;
    private final EndpointManager endpointManager;
    private final VfsStore vfsClient;
    private final VirtualFileSystemManager vfsManager;
    private final EncryptionUtils streamFactory;

    SharePointFileLoader(int itemId, FileFolderLocation location, long offset,
                         File localFile, File tempFile, ItemListener listener,
                         @Provided Context ctx,
                         @Provided LocalFileManager.TemporaryFileManager fileSystemListener,
                         @Provided EndpointManager endpointManager,
                         @Provided VfsStore vfsClient,
                         @Provided VirtualFileSystemManager vfsManager,
                         @Provided LocalFileManager fsManager,
                         @Provided EncryptionUtils streamFactory) {
        super(ctx, itemId, location, localFile, tempFile, listener, fsManager);
        this.accessPointName = location.getAccessPointName();
        this.fileSystemListener = fileSystemListener;
        this.endpointManager = endpointManager;
        this.vfsClient = vfsClient;
        this.vfsManager = vfsManager;
        this.streamFactory = streamFactory;

        // Sets the inherited resume offset from the offset the factory was given.
        resumeOffset = offset;
    }


    /**
     * Looks up the item's version. If the store has none, it assigns an identity and retries once,
     * and the result may still be null.
     */
    private Long resolveRevision() {
        VfsSPFile vfsFile = buildVfsFile();
        Long revision = vfsClient.getVfsItemVersion(getItemId(), vfsFile);
        if (revision == null) {
            vfsManager.assignItemIdentity(getItemId(), vfsFile);
            revision = vfsClient.getVfsItemVersion(getItemId(), vfsFile);
        }
        return revision;
    }


    private OutputStream createOutputStream() throws FileNotFoundException {

        File tempFile = getTempFile();
        // The result of mkdirs is ignored, so a failure shows up as a FileNotFoundException from
        // the FileOutputStream below.
        if (tempFile.getParentFile() != null && !tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }

        // Opened without append, so any existing temp file content is replaced.
        return new FileOutputStream(getTempFile());

    }


    private VfsSPFile buildVfsFile() {
        // The cast throws ClassCastException unless the item's location is an
        // SPFileFolderLocation. The four numeric fields are passed as -1.
        return new VfsSPFile(
                new SPFileFolderLocation(getItemId(), getAccessPointId(), getAccessPointName(), getVirtualPath(), getName(), ((SPFileFolderLocation) getLocation()).getSiteUrl()),
                -1L, -1L, -1L, -1L,
                null,
                new RanACL(null, null, "000"),
                false,
                null,
                false
        );
    }


    private void deleteTempFile() {
        // Must build the same name as getPartialFile and openOutputStream, for example access
        // point "docs" and name "a.txt" give "docs_a.txt". A null Locale means format applies no
        // localization.
        File file = new File(cacheFile, String.format((Locale) null, "%s_%s", this.accessPointName, getName()));
        if (file.exists())
            file.delete();
    }


    private File getPartialFile() {
        return new File(cacheFile, String.format((Locale) null, "%s_%s", getAccessPointName(), getName()));
    }


    private byte[] computeHash() {
        return vfsClient.readVfsItemData(getItemId(), buildVfsFile());
    }


    @Override
    protected void onStatusChanged(Status pStatus) {
        // Resets progress to zero and removes the partial file, so a later attempt does not pick
        // up leftover bytes.
        if (pStatus == Status.Canceled || pStatus == Status.Failed) {
            setProgress(0L);
            deleteTempFile();
        }

        if (pStatus == Status.Complete) {
            onDateSet(new Date());
            // The local file's parent is created first, because renameTo and copyFile both need it
            // to exist.
            getLocalFile().getParentFile().mkdirs();
            // renameTo can fail, for example across file systems, so the fallback copies and then
            // deletes. If the copy throws, the status stays Complete.
            if (!getPartialFile().renameTo(getLocalFile())) {
                try {
                    FileUtils.copyFile(getPartialFile(), getLocalFile());
                    getPartialFile().delete();
                } catch (IOException e) {
                    // the partial file stays in the cache
                }
            }
            // Cleanup is requested only when this item was given a temp file.
            if (getTempFile() != null) {
                fileSystemListener.requestCleanup();
            }
        }

        // The listener is told about every status change, after the file handling above.
        if (getListener() != null)
            getListener().onFileLoading(this);
    }


    @Override
    public List<URL> getUrls() {
        // If the endpoint URL is malformed, an empty list is returned.
        List<URL> urls = new ArrayList<URL>();
        try {
            urls.add(new URL(endpointManager.getEndpoint(getItemId()).getUrl()));
        } catch (MalformedURLException e) {
            //do nothing
        }
        return urls;
    }


    @Override
    public OutputStream openOutputStream()
            throws FileNotFoundException {

        OutputStream outputStream = null;
        cacheFile.mkdirs(); // the loaders' start (and logout) may have removed the download folder
        // The partial file is opened before the revision and data lookups. If anything below
        // throws, it is closed quietly and the exception is rethrown to the caller.
        FileOutputStream os = new FileOutputStream(
                new File(cacheFile, String.format((Locale) null, "%s_%s", accessPointName, getName())));

        try {
            Long revision = resolveRevision();
            byte[] hash = computeHash();

            outputStream = streamFactory
                    .openEncryptingStream(os, endpointManager.getEndpoint(getItemId()).getSession().getCacheKey(),
                            revision,
                            hash);
        } catch (Exception e) {
            IOUtils.closeQuietly(os);
            throw e;
        }

        // If the temp file cannot be opened, the already opened encrypting stream is closed before
        // the exception is rethrown.
        if (getTempFile() != null) {
            OutputStream temp;

            try {
                temp = createOutputStream();
            } catch (Exception e) {
                IOUtils.closeQuietly(outputStream);
                throw e;
            }

            // Each write goes to the encrypting stream first and then to the temp file.
            return new TeeOutputStream(outputStream, temp);
        }

        return outputStream;
    }

    @Override
    public InputStream openInputStream() {
        // This loader provides no input stream, so callers get null.
        return null;
    }


    public String getAccessPointName() {
        return accessPointName;
    }

}
