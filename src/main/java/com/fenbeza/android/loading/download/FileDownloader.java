/*
 * Downloads one loading item through its endpoint's session and blocks the calling thread until a
 * matching response arrives or cancel() releases it. load() opens the item's output stream, wraps
 * it in a ProgressReporter that calls back reportProgress and reportResumeOffset, registers for
 * session responses and issues the download ticket. onGetResponse matches the response to that
 * ticket and counts down the latch. After the wait, a null response sends the item down the abort
 * path; otherwise getOrThrow decides between complete and failed.
 */
package com.fenbeza.android.loading.download;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.baseloader.FileLoader;
import com.fenbeza.android.baseloader.TransferRateTracker;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.download.callbacks.ProgressListener;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.upload.ForceClosable;
import com.fenbeza.android.webapi.WebApiResponse;
import com.fenbeza.android.webapi.WebApiTicket;
import com.fenbeza.android.webapi.t.ResponseCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

@AutoFactory(allowSubclasses = true)
public class FileDownloader extends FileLoader
        implements ResponseCallback, ForceClosable, ProgressListener {

    private final TransferRateTracker progress;

    private final EndpointManager endpointManager;

    /**
     * Ticket of the download in flight. onGetResponse compares each response's context to it by
     * identity and clears it on a match.
     */
    private WebApiTicket request = null;

    /**
     * Stays null until a matching response arrives, so load() reads null as "the wait ended
     * through cancel or an interrupt".
     */
    private WebApiResponse<?> response = null;


    /**
     * Created up front so cancel() never sees a null latch. load() replaces it for each
     * download.
     */
    private volatile CountDownLatch latch = new CountDownLatch(1);

    FileDownloader(BaseLoadingItem pItem,
                   @Provided SynchronizationManager pSyncManager,
                   @Provided EndpointManager pEndpointManager,
                   @Provided TransferRateTracker pProgress) {
        super(pItem, pSyncManager);
        endpointManager = pEndpointManager;
        progress = pProgress;
    }


    @Override
    public void cancel() {
        // Releases the waiting load() without a response, which sends it down the abort
        // path.
        latch.countDown();
    }


    @Override
    public void load() {
        // A counted-down latch cannot be reset, so each download needs a new one.
        latch = new CountDownLatch(1);
        if (isStopped(item)) return;

        item.markInProgress();

        try (OutputStream oStream = item.openOutputStream()) {

            // getEndpoint may throw EndpointNotValidException, which the outer catch turns into a
            // failure with a fixed message.
            Session session = endpointManager.getEndpoint(item.getItemId()).getSession();
            ProgressReporter reporter = new ProgressReporter(oStream);
            reporter.setListener(this);
            session.addListener(this);
            // onGetResponse is synchronized on the same object, so a fast response cannot be
            // compared against request before the ticket is stored.
            synchronized (this) {
                request = session.downloadFile(reporter, item.getLocation(), session);
            }

            try {
                // Returns when onGetResponse or cancel counts down. An interrupt is recorded with
                // item.fail, and the code then falls through to the checks below.
                latch.await();
            } catch (Throwable e) {
                item.fail(e);
            }

            // Unregistered before the result is inspected, so later callbacks no longer reach this
            // downloader.
            session.removeListener(this);
            reporter.clearListener();

            if (response == null) {
                if (request != null) session.cancelTicket(request);
                // Abort only moves an item that is still InProgress or Waiting, so a status set
                // elsewhere, such as by item.fail above, is kept.
                if (item.getStatus() == BaseLoadingItem.Status.InProgress
                        || item.getStatus() == BaseLoadingItem.Status.Waiting) {
                    item.abort();
                }
                return;
            }

            try {
                // A stopped item is left untouched even when a response arrived.
                if (!isStopped(item)) {
                    // Throws when the response carries an error, which the catch below records as
                    // the item's failure.
                    response.getOrThrow();
                    item.markComplete();
                }
            } catch (final Throwable t) {
                item.fail(t);
            }

        } catch (final IOException e) {
            item.fail(e);

        } catch (final EndpointNotValidException ex) {
            Logger.warning("RanFileDownloader", "Could not download file. " + ex.getMessage());
            item.fail(new Exception("Could not download file. Bookmark revoked."));
        }
    }


    @Override
    public synchronized void onGetResponse(WebApiResponse<?> pResponse) {
        // Responses to other tickets on the shared session fail the identity check and are
        // ignored.
        if (pResponse != null && pResponse.getContext() != null && pResponse.getContext() == request) {
            response = pResponse;
            request = null;
            latch.countDown();
        }
    }


    @Override
    public void reportProgress(int pBytes) {
        if (isStopped(item))
            return;

        long bytes = pBytes;
        progress.recordBytes(bytes);
        onBytesTransferred(bytes);
        // Adds the chunk to the current progress, for example 1000 + 500 passes 1500 to
        // resumeFrom.
        item.resumeFrom(item.getProgress() + bytes);
        if (!(item.getProgress() == item.getResumeOffset())) {
            item.markInProgress();
        }
    }


    @Override
    public void reportResumeOffset(long pBytes) {
        if (isStopped(item))
            return;

        // Zero or negative offsets are ignored, so the item keeps its existing resume offset.
        if (pBytes > 0) {
            item.setResumeOffset(pBytes);
        }
    }
}
