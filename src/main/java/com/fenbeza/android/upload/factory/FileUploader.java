/*
 * Uploads one loading item to a list of server URLs. Each URL gets several attempts, and when
 * every URL fails with a retryable error, one replacement list is fetched and tried. Before each
 * attempt the item's entries are checked in the local database, and files over 5 MB look up a
 * stored session tag so the upload can resume. Each request goes out asynchronously through the
 * endpoint session while the calling thread waits on a CountDownLatch. onGetResponse releases it
 * for the matching ticket, and cancel releases it with no reply, which aborts the item. A 200
 * reply completes the item; 308 advances progress and stores the new tag.
 */
package com.fenbeza.android.upload.factory;

import android.util.Pair;

import com.android.vending.licensing.ValidationException;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder;
import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.baseloader.FileLoader;
import com.fenbeza.android.baseloader.FileLoader.FileLoadingException;
import com.fenbeza.android.baseloader.FileLoader.FileLoadingFatalException;
import com.fenbeza.android.baseloader.FileLoader.FileLoadingInterruptedException;
import com.fenbeza.android.baseloader.SyncFileLoader;
import com.fenbeza.android.baseloader.TransferRateTracker;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.QueueSerializer;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.upload.ForceClosable;
import com.fenbeza.android.upload.UploadItem;
import com.fenbeza.android.uploader.factory.UploadProgressListener;
import com.fenbeza.android.webapi.WebApiResponse;
import com.fenbeza.android.webapi.WebApiTicket;
import com.fenbeza.android.webapi.t.ResponseCallback;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.NullFolder;
import com.fenbeza.android.webapi.models.syncp.FenbezaFileUploadContext;
import com.fenbeza.android.webapi.models.syncp.FenbezaUploadStatus;

import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.HttpResponseException;
import cz.msebera.android.httpclient.util.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Uploads a loading item, resuming larger files through a stored upload session.
 */
@AutoFactory(allowSubclasses = true)
public class FileUploader extends SyncFileLoader implements ForceClosable, ResponseCallback, UploadProgressListener {
    private final ParentFolderFinder sharingHelper;
    private final ApiHelper retryHelper;
    /**
     * Persists the server's upload tag per file system, access point, path and name, which is what
     * lets a later run resume.
     */
    private final QueueSerializer syncTracker;
    private final EndpointManager endpointManager;
    private final FilesFoldersDatabaseManager fileSystemHelper;
    private final VirtualFileSystemManager vfsManager;
    private final TransferRateTracker progressTracker;
    /**
     * Ticket of the request in flight; set under this object's lock in createUploadSession and
     * cleared by onGetResponse once its reply arrives.
     */
    private WebApiTicket pendingRequest = null;
    /**
     * Last matched reply; reset to null before each request, so null after the wait means cancel
     * released the latch.
     */
    private WebApiResponse<?> response = null;

    /**
     * Replaced for each request; volatile so that cancel on another thread counts down the latch
     * the uploader is waiting on now.
     */
    private volatile CountDownLatch latch = new CountDownLatch(1);


    /**
     * Four dependencies go to SyncFileLoader; the rest are kept for the upload steps.
     */
    public FileUploader(final BaseLoadingItem item, @Provided EndpointManager endpointManager,
                        @Provided FilesFoldersDatabaseManager fileSystemHelper,
                        @Provided VirtualFileSystemManager vfsManager,
                        @Provided LocalFileManager syncManager,
                        @Provided AccessPointManager cacheManager,
                        @Provided AccessPointSyncManager accessPointSyncManager,
                        @Provided SynchronizationManager synchronizationManager,
                        @Provided ParentFolderFinder sharingHelper,
                        @Provided ApiHelper retryHelper,
                        @Provided QueueSerializer syncTracker,
                        @Provided TransferRateTracker progressTracker) {
        super(item, syncManager, cacheManager, accessPointSyncManager, synchronizationManager);
        this.sharingHelper = sharingHelper;
        this.retryHelper = retryHelper;
        this.syncTracker = syncTracker;
        this.endpointManager = endpointManager;
        this.fileSystemHelper = fileSystemHelper;
        this.vfsManager = vfsManager;
        this.progressTracker = progressTracker;
    }

    /**
     * Checks that the item still exists locally before uploading. The entry for the item's split
     * virtual path must exist and not be deleted. If its name is non-empty, the entry for that
     * entry's own split path must also exist, and it is refreshed from the server as a Folder. The
     * first lookup is then repeated so the check also holds after the refresh. A missing or
     * deleted entry is fatal.
     */
    private void verifyItems() throws FileLoadingFatalException,
            FileLoadingInterruptedException {
        final String[] parts = VirtualPathHelper.splitPath(item.getVirtualPath(), VirtualPathHelper.PathType.FenbezaPath);

        try {
            final VfsRealItem parent = fileSystemHelper.findItemByName(
                    item.getItemId(),
                    item.getLocation().getAccessPointId(), // accessPointId
                    parts[0], parts[1]);

            if (parent == null || parent.isDeleted()) {
                throw new FileLoadingFatalException(new IllegalStateException());
            }

            // A parent with a non-empty name gets its own parent folder refreshed
            if (!parent.getName().equals("")) {
                final String[] perspectiveParts = VirtualPathHelper.splitPath(parent.getVirtualPath(), VirtualPathHelper.PathType.FenbezaPath);
                final VfsRealItem perspectiveParent = fileSystemHelper.findItemByName(
                        item.getItemId(),
                        item.getLocation().getAccessPointId(), // accessPointId
                        perspectiveParts[0], perspectiveParts[1]);
                if (perspectiveParent == null || perspectiveParent.isDeleted()) {
                    throw new FileLoadingFatalException(new IllegalStateException());
                }
                try {
                    vfsManager.refreshFolderAndSync(getItem().getItemId(), (Folder) perspectiveParent);
                } catch (ConnectException e) {
                    throw new FileLoadingInterruptedException(e);
                } catch (HttpResponseException e) {
                    throw new FileLoadingFatalException(e);
                }
            }

            final VfsRealItem realItem = fileSystemHelper.findItemByName(
                    item.getItemId(),
                    item.getLocation().getAccessPointId(), // accessPointId
                    parts[0], parts[1]);

            if (realItem == null || realItem.isDeleted()) {
                throw new FileLoadingFatalException(new IllegalStateException());
            }
        } catch (EndpointNotValidException e) {
            throw new FileLoader.FileLoadingFatalException(e);
        }
    }

    /**
     * Settles the item's outcome. Success and interruption leave the item as it is, and fatal
     * errors fail it. Other errors get one more pass over the URLs from findNewUrls, unless
     * ApiHelper reports a refresh failure.
     */
    @Override
    public void load() {
        if (isStopped(item)) {
            return;
        }

        // UploadItem seeds this value from the container's file length, so a negative value means
        // the size could not be read.
        if (item.getResumeOffset() < 0) {
            item.fail(
                    new Exception("Could not detect file size for: " + item.getName()));
            return;
        }

        final List<URL> urls = ((FenbezaFileUploadingItem) item).getUrls();
        try {
            tryUrls(urls);
            return;
        } catch (FileLoadingFatalException e) {
            item.fail(e);
            return;
        } catch (FileLoadingInterruptedException afe) {
            return;
        } catch (FileLoadingException ex) {
            if (retryHelper.isFileLoadRefreshFailure(ex)) {
                item.fail(ex);
                return;
            }

            final List<URL> newUrls;
            try {
                newUrls = findNewUrls(item, urls);
            } catch (IOException ioe) {
                item.fail(ioe);
                return;
            }

            try {
                // An empty replacement list rethrows the first error, which the catch below passes
                // to item.fail, so the item fails with the original cause.
                if (newUrls.isEmpty()) {
                    throw ex;
                }
                tryUrls(newUrls);
            } catch (FileLoadingInterruptedException afe) {
                return;
            } catch (FileLoadingException retryEx) {
                item.fail(retryEx);
            }
        }
    }

    /**
     * Tries the URLs in order until one upload succeeds, giving each the attempt count that
     * retryDelay returns for the list size. Fatal and interrupted errors stop at once, and
     * endpoint and validation errors become interruptions. Other errors move on to the next URL
     * unless the item was stopped meanwhile. When all URLs fail, the last URL's error is thrown.
     */
    private void tryUrls(List<URL> urls) throws FileLoadingInterruptedException, FileLoadingException {
        if (urls.isEmpty()) {
            throw new FileLoadingException("There are no urls to try for file downloading!");
        }

        final int maxAttempts = retryDelay(urls.size());
        FileLoadingException exception = null;

        boolean processed = false;

        for (final URL uploadUrl : urls) {
            try {
                uploadWithRetries(uploadUrl, maxAttempts);
                processed = true;
                break;

            } catch (FileLoadingFatalException | FileLoadingInterruptedException afe) {
                throw afe;

            } catch (FileLoadingException ex) {
                exception = ex;
                if (isStopped(item)) {
                    throw new FileLoadingInterruptedException(exception);
                }
            } catch (EndpointNotValidException | ValidationException ex) {
                throw new FileLoadingInterruptedException(ex);
            }
        }

        if (!processed && exception != null) {
            throw exception;
        }

    }

    /**
     * Calls uploadFile up to attemptsNumber times on one URL, pausing one second after each
     * retryable failure; with 3 attempts and three server errors, the third error is thrown after
     * two pauses.
     */
    private void uploadWithRetries(URL uploadUrl, int attemptsNumber) throws
            FileLoadingException, EndpointNotValidException, ValidationException {
        while (attemptsNumber > 0) {
            attemptsNumber--;

            try {
                if (isStopped(item)) {
                    throw new FileLoadingInterruptedException();
                }

                uploadFile(uploadUrl);
                return;
            } catch (FileLoadingFatalException | FileLoadingInterruptedException afe) {
                throw afe;
            } catch (FileLoadingException ex) {
                // An HTTP status from 400 through 499, or a failure that ApiHelper's
                // isRefreshTokenFailure reports, is thrown at once without using the remaining
                // attempts; 5xx statuses and errors without an HTTP cause are retried.
                if (ex.getCause() instanceof HttpResponseException) {
                    final HttpResponseException hre = (HttpResponseException) ex.getCause();
                    final int statusCode = hre.getStatusCode();
                    if (retryHelper.isRefreshTokenFailure(hre)
                            || (statusCode >= HttpStatus.SC_BAD_REQUEST && statusCode < HttpStatus.SC_INTERNAL_SERVER_ERROR)) {
                        throw ex;
                    }
                }

                if (attemptsNumber == 0) {
                    throw ex;
                }
            }

            try {
                // An interrupt during the pause is swallowed and the next attempt runs;
                // Thread.sleep clears the interrupted flag when it throws.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                //ignore
            }
        }
    }


    /**
     * Prepares the item's offset and upload URL for the request loop in uploadFile. Files of at
     * most 5 MB start at progress 0, with the total length as offset and no URL. Larger files
     * first reuse any stored tag as the upload URL. They then send a first request at offset 0 and
     * take the server's tag, range and chunk size from its reply.
     */
    private void beginUpload(URL uploadUrl) throws FileLoadingException {
        verifyItems();

        // files up to 5 MB skip the lookup of a previous upload session
        if (item.getResumeOffset() <= 5242880L) {
            ((UploadItem) item).updateProgress(0, item.getResumeOffset(), null);
            return;
        }

        // Stored tags are keyed by the endpoint's file system, access point, virtual path and
        // name, the same key that setETag uses below and in uploadFile.
        final Endpoint endpoint = endpointManager.getOrThrow(item.getItemId());
        String existingUrl = syncTracker.getETag(endpoint.getFileSystem(), item.getAccessPointId(), item.getVirtualPath(), item.getName());
        if (!TextUtils.isEmpty(existingUrl)) {
            ((FenbezaFileUploadingItem) item).setUploadUrl(existingUrl);
        }

        // first request of the session, checks for a previous upload
        createUploadSession(uploadUrl, existingUrl, 0, true);

        // No reply, or a reply without a tag, starts over from progress 0 with the total length as
        // offset and no upload URL.
        FenbezaUploadStatus status = readUploadStatus();
        if (status == null || TextUtils.isEmpty(status.getEtag())) {
            ((FenbezaFileUploadingItem) item).updateProgress(0, item.getResumeOffset(), null);
        } else {
            int chunkSize;
            try {
                // A non-numeric chunk size becomes a FileLoadingException with no HTTP cause, so
                // uploadWithRetries retries it.
                chunkSize = Integer.parseInt(status.getChunkSize());
            } catch (NumberFormatException e) {
                throw new FileLoadingException(e);
            }
            long progress = 0;
            if (!TextUtils.isEmpty(status.getRange())) {
                // Only the number after the first '-' is read, for example "0-1048575" gives
                // 1048575. A range without '-' or with a non-numeric end becomes a
                // FileLoadingException.
                final String[] split = status.getRange().trim().split("-", 2);
                try {
                    progress = Long.parseLong(split[1]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    throw new FileLoadingException(e);
                }
            }

            // With range "0-1048575" and chunk size "1048576", progress becomes 1048575 and the
            // offset 1048576; the tag is stored so a later run can find it.
            syncTracker.setETag(endpoint.getFileSystem(), item.getAccessPointId(), item.getVirtualPath(), item.getName(), status.getEtag());
            ((FenbezaFileUploadingItem) item).updateProgress(progress, chunkSize, status.getEtag());
        }
    }

    /**
     * Moves the item to the given offset and reports the same number to the rate tracker and to
     * onBytesTransferred, so progress listeners see the resumed bytes as transferred.
     */
    @Override
    public void setResumeOffset(long offset) {
        item.resumeFrom(offset);
        progressTracker.recordBytes(offset);
        onBytesTransferred(offset);
    }

    /**
     * Each request in the loop carries the upload URL and offset left on the item by beginUpload
     * or by the previous 308 reply.
     */
    private void uploadFile(URL uploadUrl) throws FileLoadingException {
        Logger.debug("FenbezaFileUploaderOverHttps", "Upload file by url: " + uploadUrl);

        beginUpload(uploadUrl);

        while (true) {
            createUploadSession(uploadUrl, ((FenbezaFileUploadingItem) item).getUploadUrl(), ((FenbezaFileUploadingItem) item).getOffset(), false);

            FenbezaUploadStatus status = readUploadStatus();

            // A null status means cancel released the wait with no reply, which leads to the abort
            // path below.
            if (status == null) {
                break;
            }
            if (status.getStatusCode() == HttpStatus.SC_OK) {
                item.markComplete();
            } else {
                final int statusCode = status.getStatusCode();
                // Statuses other than 200 and 308 are wrapped in an HttpResponseException, so
                // uploadWithRetries throws 4xx statuses at once and retries the others.
                if (statusCode != 308) {
                    Logger.debug("FenbezaFileUploaderOverHttps", "Invalid status during uploading a file: " + statusCode);
                    throw new FileLoadingException(new HttpResponseException(statusCode, status.getReason()));
                }
                final long newProgress;
                try {
                    // Read like the range in beginUpload; "0-2097151" moves the item to 2097151.
                    newProgress = Long.parseLong(status.getRange().trim().split("-", 2)[1]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    throw new FileLoadingException(e);
                }

                final Endpoint endpoint = endpointManager.getOrThrow(item.getItemId());
                // The new tag is stored and also becomes the upload URL, so the next request and
                // any later run continue the same session.
                syncTracker.setETag(endpoint.getFileSystem(), item.getAccessPointId(), item.getVirtualPath(), item.getName(), status.getEtag());

                item.resumeFrom(newProgress);
                ((FenbezaFileUploadingItem) item).setUploadUrl(status.getEtag());
            }

            // Leaving here is the only normal exit besides a null status; otherwise the next
            // request goes out.
            if (item.getProgress() >= item.getResumeOffset()) {
                return;
            }
        }

        Logger.debug("FenbezaFileUploaderOverHttps", "Response is null. Cancelling File loading item");
        // pendingRequest is still set only if no reply matched, so only an unanswered ticket is
        // cancelled. The item is aborted if still in progress or waiting. The method then returns
        // normally, which tryUrls counts as a processed URL.
        if (pendingRequest != null) {
            endpointManager.getOrThrow(item.getItemId()).getSession().cancelTicket(pendingRequest);
        }
        if (item.getStatus() == BaseLoadingItem.Status.InProgress || item.getStatus() == BaseLoadingItem.Status.Waiting) {
            item.abort();
        }
    }

    /**
     * Connection and HTTP errors from the reply are wrapped so that the HTTP status stays
     * reachable as the cause.
     */
    private FenbezaUploadStatus readUploadStatus() throws FileLoadingException {
        try {
            return response == null ? null : (FenbezaUploadStatus) response.getOrThrow();
        } catch (ConnectException | HttpResponseException e) {
            Logger.errorException("FenbezaFileUploaderOverHttps", "Error during reading response", e);
            throw new FileLoadingException(e);
        }
    }

    /**
     * Releases the current wait without a reply, so createUploadSession returns with response
     * still null.
     */
    @Override
    public void cancel() {
        Logger.debug("FenbezaFileUploaderOverHttps", "Uploader force closed");
        latch.countDown();
    }

    /**
     * Sends one request and blocks until its reply arrives or cancel is called. The URI adds a
     * filepath query built from the folder path plus the item name, URL-encoded as UTF-8: "/Docs/"
     * and "a b.txt" give filepath=%2FDocs%2Fa+b.txt. The context also carries the stream opener,
     * total length, parent folder id, existing upload URL, first-request flag, progress, offset
     * and this object as progress listener.
     */
    private void createUploadSession(URL uploadUrl, String existingUrl, long currentOffset, boolean firstRequest) throws FileLoadingFatalException, FileLoadingInterruptedException {
        if (isStopped(item)) {
            throw new FileLoadingInterruptedException();
        }

        final Endpoint endpoint = endpointManager.getOrThrow(item.getItemId());
        Pair<Long, String> parentIdPath = sharingHelper.resolveFolderAndPath(item.getVirtualPath(), item.getItemId(), item.getAccessPointId());
        final String fullPath = parentIdPath.second + item.getName();
        try {
            final URI resourceUrl = new URI(String.format("%s?filepath=%s", uploadUrl.toString(),
                    URLEncoder.encode(fullPath, "UTF-8")));
            final FenbezaFileUploadContext uploadContext = new FenbezaFileUploadContext(
                    item::openInputStream,
                    item.getName(),
                    item.getResumeOffset(), resourceUrl,
                    parentIdPath.first, item.getAccessPointId(), existingUrl, firstRequest, item.getProgress(), currentOffset, this);

            // Cleared before sending so a reply to an earlier request cannot be read as this
            // one's.
            response = null;
            // Registered before execute so the reply cannot arrive unseen. It is removed once the
            // wait ends.
            latch = new CountDownLatch(1);
            endpoint.getSession().addListener(this);
            try {
                // Storing the ticket under the same lock as onGetResponse makes a fast reply wait
                // until pendingRequest holds the ticket it is compared with.
                synchronized (this) {
                    pendingRequest = endpoint.getSession().uploadFolderAsync(NullFolder.INSTANCE, uploadContext, endpoint.getSession());
                }
                // Waits with no timeout; only a matching reply or cancel releases it.
                latch.await();
            } catch (InterruptedException e) {
                Logger.errorException("FenbezaFileUploaderOverHttps", "Thread interrupted", e);
                throw new FileLoadingFatalException(e);
            } finally {
                endpoint.getSession().removeListener(this);
            }
        } catch (UnsupportedEncodingException | URISyntaxException e) {
            Logger.errorException("FenbezaFileUploaderOverHttps", "Exception when creating URI", e);
            throw new FileLoadingFatalException(e);
        }
    }

    /**
     * The session listener sees every reply, so only the one whose context is the very ticket in
     * flight, compared by identity, is kept. Clearing pendingRequest keeps uploadFile's cancel
     * path from cancelling a request that was already answered.
     */
    @Override
    public synchronized void onGetResponse(WebApiResponse<?> response) {
        if (response != null && response.getContext() != null && response.getContext() == pendingRequest) {
            this.response = response;
            pendingRequest = null;
            latch.countDown();
        }
    }
}
