/*
 * Tracks which content URIs are loading and records the most recent load failure, so that document
 * cursors can report loading or error state. load marks a URI as loading, points the cursor's
 * notification URI at it and runs the caller's action on the executor. When the action ends,
 * LoaderTask posts the outcome to the handler. There it records any error, clears the loading mark
 * and fires a change notification on the URI so that observers of the cursor can query again.
 */
package com.fenbeza.android.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Pair;

import com.fenbeza.android.R;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.provider.exception.ContentLoaderException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class ContentLoader {
    private static final String TAG = "ContentLoader";

    private final Context context;
    private final Handler handler;
    private final Executor executor;
    /**
     * Holds URIs whose action has been handed to the executor and whose result has not yet been
     * delivered. A URI is added only in load and removed only in deliverResult on the handler, so
     * it can be read safely from any thread.
     */
    private final List<Uri> loadingUris = new CopyOnWriteArrayList<>();
    /**
     * Only one failure is remembered, so a failure for another URI replaces it, and hasError is
     * true for at most one URI at a time.
     */
    private Pair<Uri, ContentLoaderException> lastError;

    public static interface ContentLoadAction {
         void execute() throws ContentLoaderException;
    }

    public ContentLoader(Context context, Handler handler, Executor executor) {
        this.context = context;
        this.handler = handler;
        this.executor = executor;
    }

    private boolean isLoading(Uri uri) {
        return loadingUris.contains(uri);
    }

    private boolean hasError(Uri uri) {
        return lastError != null && uri.equals(lastError.first);
    }

    public static ContentLoader getInstance() {
        return DaggerInitializer.getLegacyComponent().getContentLoader();
    }

    public void clearError(Uri uri) {
        if (!hasError(uri)) {
            lastError = null;
        }
    }

    public void load(Uri uri, StatusCursor cursor, ContentLoadAction action) {
        // A second request for a URI still in flight starts no new task; its cursor is only
        // flagged as loading, because the URI is in the list.
        if (isLoading(uri)) {
            Logger.debug(TAG, "Ignore loading for uri in progress: " + uri );
            notifyLoading(uri, cursor);
            return;
        }

        // A URI whose last load failed is not run again here; the cursor carries only the default
        // network error text.
        if (hasError(uri)) {
            cursor.setError(context.getString(R.string.network_error_message_default));
            return;
        }

        loadingUris.add(uri);
        // The notification URI is registered before the task starts, so the notifyChange in
        // deliverResult reaches observers of this cursor.
        cursor.setNotificationUri(context.getContentResolver(), uri);
        notifyLoading(uri, cursor);
        executor.execute(new LoaderTask(uri, action));
    }

    private void notifyLoading(Uri uri, StatusCursor cursor) {
        cursor.setLoading(isLoading(uri));
    }

    private class LoaderTask implements Runnable {
        private final Uri uri;
        private final ContentLoadAction action;

        public LoaderTask(Uri uri, ContentLoadAction action) {
            this.uri = uri;
            this.action = action;
        }

        private void deliverResult(ContentLoaderException e) {
            Logger.debug(TAG, "updateResults: " + uri);
            if (e != null) {
                lastError = Pair.create(uri, e);
            }

            loadingUris.remove(uri);
            context.getContentResolver().notifyChange(uri, null);
        }

        @Override
        public void run() {
            ContentLoaderException caughtEx = null;
            try {
                action.execute();
            } catch (ContentLoaderException e) {
                caughtEx = e;
                Logger.errorException(TAG, "Error during loading content", e);
            } finally {
                ContentLoaderException finalCaughtEx = caughtEx;
                // The outcome is delivered 100 ms after the action ends, on the handler's thread.
                // A runtime exception other than ContentLoaderException still passes through this
                // finally block, so the URI is released with no error recorded while that
                // exception leaves run.
                handler.postDelayed(() -> deliverResult(finalCaughtEx),
                        100);
            }

        }
    }
}
