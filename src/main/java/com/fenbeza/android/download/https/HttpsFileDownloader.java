/*
 * Downloads one loading item over HTTPS. It tries the item's own URLs first and, after a retryable
 * failure, a refreshed URL list. Each attempt opens the item's output stream, starts an
 * asynchronous session download and blocks on a CountDownLatch. The latch is released when
 * onGetResponse delivers the matching response or when cancel() is called. While data arrives, the
 * download stream calls reportProgress and reportResumeOffset, which advance the item's progress
 * and resume offset. Errors are sorted into fatal, interrupted, no-retry and retryable kinds,
 * which decide whether another attempt, the next URL, the URL refresh or item.fail follows.
 */
package com.fenbeza.android.download.https;

import com.android.vending.licensing.ValidationException;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.baseloader.FileLoader;
import com.fenbeza.android.baseloader.SyncFileLoader;
import com.fenbeza.android.baseloader.TransferRateTracker;
import com.fenbeza.android.loading.download.ProgressReporter;
import com.fenbeza.android.download.callbacks.ProgressListener;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.policy.dlp.DlpAccessChecker;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.upload.ForceClosable;
import com.fenbeza.android.webapi.WebApiResponse;
import com.fenbeza.android.webapi.WebApiTicket;
import com.fenbeza.android.webapi.t.ResponseCallback;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@AutoFactory(allowSubclasses = true)
public class HttpsFileDownloader extends SyncFileLoader implements ResponseCallback, ProgressListener, ForceClosable {

    private final EndpointManager endpointManager;
    private final ApiHelper apiHelper;
    private final TransferRateTracker progressCounter;
    private final DlpAccessChecker dlpPolicy;
    /**
     * Ticket of the request in flight; onGetResponse accepts only a response whose context is this
     * very object, and clears it on a match.
     */
    private WebApiTicket pendingRequest = null;
    private WebApiResponse<?> response = null;
    /**
     * A fresh latch is made for every attempt; volatile so that cancel() counts down the latch the
     * current attempt waits on.
     */
    private volatile CountDownLatch responseLatch = new CountDownLatch(1);
    /**
     * Only ever set to true, so after cancel() every later attempt on this instance stops waiting
     * at once.
     */
    private volatile boolean cancelled = false;

    HttpsFileDownloader(final BaseLoadingItem item,
                        @Provided final EndpointManager endpointManager,
                        @Provided final LocalFileManager fileSystem,
                        @Provided final AccessPointManager fileSystemContext,
                        @Provided final AccessPointSyncManager accessPointSyncManager,
                        @Provided final SynchronizationManager synchronizationManager,
                        @Provided final ApiHelper apiHelper,
                        @Provided final TransferRateTracker progressCounter,
                        @Provided final DlpAccessChecker dlpPolicy) {
        super(item, fileSystem, fileSystemContext, accessPointSyncManager, synchronizationManager);
        this.endpointManager = endpointManager;
        this.apiHelper = apiHelper;
        this.progressCounter = progressCounter;
        this.dlpPolicy = dlpPolicy;
    }

    /**
     * Tries the URLs in list order, each with the same attempt count, and the first normal return
     * ends the search. Fatal and interrupted errors propagate at once, while other failures,
     * no-retry ones among them, are kept and the next URL is tried. Example: with three URLs where
     * the first two fail retryably, success on the third returns normally; if all three fail, the
     * third URL's exception is thrown.
     */
    private void downloadFromEndpoints(final List<URL> urls)
            throws FileLoader.FileLoadingException, EndpointNotValidException, ValidationException {
        if (urls.isEmpty()) {
            throw new FileLoader.EndpointsListEmptyException();
        }
        FileLoader.FileLoadingException lastException = null;
        final int retryCount = retryDelay(urls.size());
        for (final URL url : urls) {
            try {
                downloadWithRetries(url, retryCount);
                return;
            } catch (final FileLoader.FileLoadingFatalException | FileLoader.FileLoadingInterruptedException ex) {
                throw ex;
            } catch (final FileLoader.FileLoadingException ex) {
                lastException = ex;
            }
        }
        if (lastException != null) {
            throw lastException;
        }
    }

    /**
     * Runs at most two rounds: the item's own URLs, then, after a failure that is not fatal,
     * interrupted or a refresh failure, the list from findNewUrls. An interrupted download ends
     * silently in either round. A null or empty refreshed list fails the item with the first
     * round's exception.
     */
    @Override
    public void load() {
        List<URL> staticUrls = null;
        List<URL> refreshUrls = null;
        try {
            staticUrls = item.getUrls();
            downloadFromEndpoints(staticUrls);
        } catch (final FileLoader.FileLoadingFatalException ex) {
            item.fail(ex);
        } catch (FileLoader.FileLoadingInterruptedException ignored) {
        } catch (final FileLoader.FileLoadingException ex) {
            if (apiHelper.isFileLoadRefreshFailure(ex)) {
                item.fail(ex);
                return;
            }
            // Request fresh URLs and retry with them.
            try {
                refreshUrls = findNewUrls(item, staticUrls);
            } catch (final IOException ex2) {
                item.fail(ex2);
                return;
            }
            if (refreshUrls == null || refreshUrls.isEmpty()) {
                item.fail(ex);
                return;
            }
            try {
                downloadFromEndpoints(refreshUrls);
            } catch (final FileLoader.FileLoadingInterruptedException ignored) {
            } catch (final FileLoader.FileLoadingException ex2) {
                item.fail(ex2);
            } catch (final ValidationException ex3) {
                Logger.warning(TAG, "Could not download file due to unobfuscation issue for SVA: " + ex3.getMessage());
                item.fail(ex3);
            }
        } catch (final EndpointNotValidException ex) {
            Logger.warning(TAG, "Could not download file: " + ex.getMessage());
            item.fail(ex);
        } catch (final ValidationException ex) {
            Logger.warning(TAG, "Could not download file due to unobfuscation issue for SVA: " + ex.getMessage());
            item.fail(ex);
        }
    }

    /**
     * Matching is by reference against pendingRequest, so responses for other requests on the
     * session, or ones arriving after the ticket was cleared, are ignored.
     */
    @Override
    public void onGetResponse(final WebApiResponse<?> response) {
        if ((response != null)
                && (response.getContext() != null)
                && (response.getContext() == pendingRequest)) {
            this.response = response;
            pendingRequest = null;
            responseLatch.countDown();
        }
    }

    /**
     * Makes up to retries attempts with a one-second pause between them; a value of zero or less
     * returns without any attempt. Example: retries 3 gives attempts with 2, 1 and 0 tries left,
     * pauses after the first two failures, and throws the third. Interrupted, no-retry and refresh
     * failures skip the remaining attempts.
     */
    private void downloadWithRetries(final URL url, final int retries) throws FileLoader.FileLoadingException {
        int tries = retries;
        while (tries > 0) {
            --tries;
            try {
                if (isStopped(item)) {
                    throw new FileLoader.FileLoadingInterruptedException();
                }
                downloadFromUrl(url);
                return;
            } catch (final FileLoader.FileLoadingInterruptedException | FileLoader.FileLoadingNoRetryException ex) {
                throw ex;
            } catch (final FileLoader.FileLoadingException ex) {
                if (apiHelper.isFileLoadRefreshFailure(ex)) {
                    throw ex;
                }
                if (tries == 0) {
                    throw ex;
                }
                try {
                    Thread.sleep(1000);
                } catch (final InterruptedException e) {
                }
            }
        }
    }

    /**
     * A single attempt. It returns normally on success, after cancellation, and after an
     * IOException or invalid endpoint, which have already failed the item. In each of these cases
     * the callers move on without retrying.
     */
    private void downloadFromUrl(final URL url)
            throws FileLoader.FileLoadingException {
        OutputStream outputStream = null;
        if (isStopped(item)) {
            throw new FileLoader.FileLoadingInterruptedException();
        }
        // The item must be a FenbezaFileDownloadingItem; any other type throws
        // ClassCastException. A DLP refusal is fatal, so no retry or other URL follows.
        if (dlpPolicy.shouldShowDlpError((FenbezaFileDownloadingItem) item)) {
            throw new FileLoader.FileLoadingFatalException("Prohibited by DlpPolicy");
        }
        try {
            outputStream = item.openOutputStream();
            final Session session = endpointManager.getEndpoint(item.getItemId()).getSession();
            final ProgressReporter fileDownloadStream = new FileDownloadStream(outputStream, url, item.getAccessPointId());
            fileDownloadStream.setListener(this);
            session.addListener(this);
            // Reset before the request starts so a response from an earlier attempt cannot be
            // taken for this one's.
            response = null;
            responseLatch = new CountDownLatch(1);
            pendingRequest = session.downloadFile(fileDownloadStream, item.getLocation(), session);
            // cancel() may have run before the new latch existed and counted down the old one;
            // without this check the await below would block until a response.
            if (cancelled) {
                responseLatch.countDown();
            }
            try {
                responseLatch.await();
            } catch (final InterruptedException e) {
                item.fail(e);
            }
            session.removeListener(this);
            fileDownloadStream.clearListener();
            if (response != null) {
                try {
                    if (isStopped(item)) {
                        throw new FileLoader.FileLoadingInterruptedException();
                    }
                    response.getOrThrow();
                    item.markComplete();
                } catch (final HttpResponseException he) {
                    // Refresh token failure: reset progress and fail fatally.
                    if (apiHelper.isRefreshTokenFailure(he)) {
                        item.resumeFrom(0);
                        throw new FileLoader.FileLoadingFatalException(he);
                    }
                    if (he.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        throw new FileLoader.FileLoadingFatalException(he);
                    } else if ((he.getStatusCode() == HttpURLConnection.HTTP_BAD_REQUEST)
                            || (he.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND)) {
                        // Bad request or missing file: don't retry.
                        throw new FileLoader.FileLoadingNoRetryException(he);
                    } else {
                        // Any other error: reset progress, may be retried.
                        item.resumeFrom(0);
                        throw new FileLoader.FileLoadingException(he);
                    }
                } catch (final FileLoader.FileLoadingInterruptedException ie) {
                    throw ie;
                } catch (final Throwable t) {
                    // Any other failure, including one from getOrThrow or markComplete, is treated
                    // as fatal.
                    throw new FileLoader.FileLoadingFatalException(t);
                }
            } else {
                // No response means the wait was ended by cancel or interruption. The still-open
                // ticket is cancelled, and the item is aborted only if it is still InProgress or
                // Waiting.
                if (pendingRequest != null) {
                    session.cancelTicket(pendingRequest);
                }
                if ((item.getStatus() == BaseLoadingItem.Status.InProgress) || (item.getStatus() == BaseLoadingItem.Status.Waiting)) {
                    item.abort();
                }
            }
        } catch (final IOException ex) {
            // The item is failed here and the method returns normally, so no retry or next URL
            // follows.
            item.fail(ex);
        } catch (final EndpointNotValidException ex) {
            Logger.warning(TAG, "Could not download file. " + ex.getMessage());
            item.fail(new Exception("Could not download file."));
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (final IOException ex) {
                    Logger.errorException(TAG, "Failure to close output stream", ex);
                }
            }
        }
    }

    private static final String TAG = "FenbezaFileDownloaderOverHttps";

    /**
     * If downloadFromUrl has not yet made its new latch, the cancelled check after downloadFile
     * releases that latch instead.
     */
    @Override
    public void cancel() {
        cancelled = true;
        responseLatch.countDown();
    }

    /**
     * Feeds the chunk to the rate tracker, the loader and the item's progress. The item is marked
     * in progress only once progress has moved past the resume offset. With offset 500 and
     * progress 500, a 100-byte chunk gives 600 and marks it, while a 0-byte chunk leaves it
     * unmarked.
     */
    @Override
    public void reportProgress(final int bytesReceived) {
        progressCounter.recordBytes(bytesReceived);
        onBytesTransferred(bytesReceived);
        item.resumeFrom(item.getProgress() + bytesReceived);
        if (item.getProgress() != item.getResumeOffset()) {
            item.markInProgress();
        }
    }

    /**
     * Ignored once the item is stopped; a start byte of zero or less keeps the existing resume
     * offset.
     */
    @Override
    public void reportResumeOffset(final long startByte) {
        if (isStopped(item)) {
            return;
        }
        if (startByte > 0) {
            item.setResumeOffset(startByte);
        }
    }
}
