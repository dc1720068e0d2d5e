package com.fenbeza.android.insights.sharedlinks;

import android.content.Context;

import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.insights.model.Insight;
import com.fenbeza.android.insights.model.InsightsCallback;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.preferences.PreferenceStore;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Base for all insight workers. Events for one worker run one at a time on its own thread, and
 * once shutdown sets the stop flag, new events are dropped and no results or run times are
 * written.
 */
public abstract class BaseInsightsWorker {
    private final ExecutorService executor;
    private volatile boolean stopped = false;
    protected final Context context;
    protected long lastRunTime;
    public BaseInsightsWorker(final Context context) {
        this.context = context;
        // Called before any subclass constructor body runs, so an override may use only context
        // and static data, not subclass fields.
        lastRunTime = loadLastRunTime();
        executor = Executors.newSingleThreadExecutor();
    }
    /**
     * The core of the worker logic, run on the worker thread for each submitted event.
     * Subclasses must implement it and use {@link #notifyInsights(List, InsightsCallback)} or {@link #notifyEmpty(InsightsCallback)}
     * (whatever is the result of the processing logic) to report the result.
     * @param event Event that triggered further processing
     * @param data Additional parameters of the event.
     * @param callback Callback that receives the result
     */
    protected abstract void processEvent(InsightsService.InsightAppEvent event, Object data, InsightsCallback callback);
    public abstract InsightTypes getInsightType();
    public final void handleEvent(InsightsService.InsightAppEvent event, Object data, InsightsCallback callback) {
        if (isStopped()) {
            return;
        }
        try {
            synchronized (executor) {
                executor.submit(() -> {
                    if(isStopped())
                        return; // No more processing on any thread while shutting down
                    processEvent(event, data, callback);
                });
            }
        } catch(RejectedExecutionException e) {
            if(!isStopped()) { // rejections caused by shutting down the singleThreadExecutor_ are expected
                Logger.errorException("InsightsWorker", "singleThreadExecutor_ rejected new task unexpectedly!", e);
            }
        }
    }
    protected final boolean isStopped() {
        return stopped;
    }

    public void shutdown() {
        stopped = true; // block all subsequent executions
        // Repeats shutdownNow until the thread is gone and ignores interrupts, so this blocks
        // until the running task returns. Calling it from inside processEvent would never return.
        while(!executor.isTerminated()) {
            executor.shutdownNow(); // basically this should stop/interrupt all ongoing threads, so need to try again after awaitTermination
            try {
                executor.awaitTermination(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ex) {
            }
        }
        // Clears the whole shared "InsightsWorker" file, including keys written by other workers,
        // not just this worker's run time.
        PreferenceStore.getPreferences(context, "InsightsWorker").edit().clear().apply();
    }
    /**
     * Keyed by the runtime class name, so each subclass keeps its own timestamp. 0 when nothing is
     * stored.
     */
    protected long loadLastRunTime() {
        return PreferenceStore.getPreferences(context, "InsightsWorker").getLong(this.getClass().getName(), 0L);
    }
    protected final void notifyInsights(List<Insight> insightList, InsightsCallback callback) {
        if (isStopped())
            return;
        callback.onLoadCompleted(this, insightList);
    }
    /**
     * An empty result is reported through onLoadFailed.
     */
    protected final void notifyEmpty(InsightsCallback callback) {
        if (isStopped())
            return;
        callback.onLoadFailed(this);
    }
    /**
     * Skipped after shutdown so a late task cannot rewrite preferences that shutdown has just
     * cleared.
     */
    protected void saveLastRunTime(long date) {
        if (isStopped())
            return;
        PreferenceStore.getPreferences(context, "InsightsWorker").edit().putLong(this.getClass().getName(), date).apply();
        lastRunTime = date;
    }
}
