/*
 * Keeps an ordered list of transfer items and drives them through one FileLoaderExecutor, which
 * reports back through onLoadingItemDone. Pause, resume, cancel and remove each change an item's
 * status under the list lock. If that item is the executor's current one, they also force its
 * connection closed so the loader stops. When an item is done, a loader is started for the next
 * Waiting item and finished entries are pruned.
 */
package com.fenbeza.android.baseloader;

import com.fenbeza.android.baseloader.listener.BaseLoadingListener;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class LoadingQueue<T extends BaseLoadingItem> implements BaseLoadingListener<T>,
        LoadingListener {

    private final LinkedList<T> items = new LinkedList<T>();

    private final FileLoaderExecutor executor;

    /**
     * Passes this queue to the executor as its LoadingListener, so completion callbacks arrive at
     * onLoadingItemDone.
     */
    protected LoadingQueue(FileLoaderExecutorFactory factory) {
        this.executor = factory.create(this);
    }

    /**
     * Removes Complete and Canceled items. Paused, Failed, Waiting and InProgress items stay.
     */
    private void removeFinished() {
        synchronized (items) {
            for (Iterator<T> iterator = items.iterator(); iterator.hasNext(); ) {
                final BaseLoadingItem item = iterator.next();
                if (item.getStatus() == BaseLoadingItem.Status.Complete || item.getStatus() == BaseLoadingItem.Status.Canceled) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Paused and Failed items are kept so resumeItem can reactivate them. An item in any other
     * status is removed.
     */
    private void dropItem(BaseLoadingItem item) {
        synchronized (items) {
            if (item.getStatus() != BaseLoadingItem.Status.Paused && item.getStatus() != BaseLoadingItem.Status.Failed) {
                items.remove(item);
            }
        }
    }

    @Override
    public void pauseItem(T item) {
        synchronized (items) {
            if (items.contains(item)) {
                item.markPaused();
            }
            if (executor.isCurrentItem(item)) {
                executor.forceCloseConnection();
            }
        }
    }

    public boolean isRunning() {
        return executor.hasFileLoader();
    }

    /**
     * The listener is detached before canceling. The item stays in the list until a later
     * onLoadingItemDone prunes Canceled entries.
     */
    @Override
    public boolean removeItem(T item) {
        synchronized (items) {
            if (!items.contains(item)) {
                return false;
            }
            item.setListener(null);
            item.cancel();
            if (executor.isCurrentItem(item)) {
                executor.forceCloseConnection();
            }
            return true;
        }
    }

    @Override
    public boolean resumeItem(T item) {

        synchronized (items) {
            if (!items.contains(item)) {
                return false;
            }

            // Paused and Failed become Waiting again. A loader is started here only when the
            // executor has none; otherwise findNextWaiting picks the item up later.
            if (item.getStatus() == BaseLoadingItem.Status.Paused || item.getStatus() == BaseLoadingItem.Status.Failed) {
                // just re-activate
                item.markWaiting();
            }

            if (!executor.hasFileLoader()) {
                final FileLoader loader = createLoader(item);
                executor.startFileLoading(loader);
            }

            return true;
        }

    }

    protected void addItem(T item) {
        synchronized (items) {
            this.items.add(item);
        }
    }

    protected abstract FileLoader createLoader(T item);

    @Override
    public boolean cancelItem(T item) {
        synchronized (items) {
            if (items.contains(item)) {
                // mark as canceled
                item.cancel();
                if (executor.isCurrentItem(item)) {
                    executor.forceCloseConnection();
                }
                return true;
            }
            return false;
        }
    }

    @Override
    public void cancelAll() {
        // The executor job is canceled before the lock is taken. Then every item is marked
        // Canceled and the list is cleared.
        executor.cancelJob();
        synchronized (items) {
            for (BaseLoadingItem url : items) {
                url.cancel();
            }
            items.clear();
            executor.forceCloseConnection();
        }
    }

    @Override
    public void onLoadingItemDone(BaseLoadingItem item) {
        // The next Waiting item is started first. The finished item is then dropped unless it is
        // Paused or Failed, and any other Complete or Canceled entries are pruned.
        startNext();
        dropItem(item);
        removeFinished();
    }

    /**
     * Returns a loader for the first Waiting item in list order, or null if there is none. An item
     * whose loader creation throws EndpointNotValidException is logged and skipped.
     */
    private FileLoader findNextWaiting() {
        synchronized (items) {
            for (T item : items) {
                if (item.getStatus() == BaseLoadingItem.Status.Waiting) {
                    try {
                        return createLoader(item);
                    } catch (EndpointNotValidException ex) {
                        Logger.warning("FileLoadingClient", "List of loads contains incorrect item. " + ex.getMessage());
                    }
                }
            }
        }
        return null;
    }

    protected void startNext() {
        final FileLoader job = findNextWaiting();
        if (job != null) {
            executor.startFileLoading(job);
        }
    }

}
