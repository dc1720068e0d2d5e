/*
 * Tracks cached items from every endpoint in one priority queue and evicts them so the unpinned
 * total stays within the configured encrypted storage size. Per-endpoint collectors supply the
 * items and receive eviction callbacks. The queue, a location index and an item-to-collector map
 * must be kept in step, which addItem and removeItem do. Methods that touch these structures
 * synchronize on the manager, whether they are called directly or run on the single-thread
 * executor or the clearing AsyncTask. Callers report access through accessLocation and reserve
 * space through ensureFreeSpace, and registered change listeners are told when clearCache
 * finishes.
 */
package com.fenbeza.android.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.ActiveDialogHolder;
import com.fenbeza.android.dialogs.presenter.BasePresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.preferences.CacheSettings;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.utils.FileUtils;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CacheManager
{
    /**
     * Collector per endpoint id. addToCache creates it lazily, initialize replaces it, and
     * clearEndpoint removes it.
     */
    final SparseArray<CachedFileCollector> endpointCaches = new SparseArray<>();
    /**
     * Index from location to its entry, holding only CachedEntry items, so accessLocation can find
     * an item without scanning the queue.
     */
    final Map<FileFolderLocation, CachedEntry> locationCaches = new HashMap<>();
    /**
     * Collector to notify when an item is evicted. evictItems reads this before removeItem drops
     * the mapping.
     */
    final Map<CacheItem, CacheEvictionListener> itemListeners = new HashMap<>();
    /**
     * The heap does not re-sort when an item's pin state or access time changes, which is why
     * requeueItem exists. The 50 is only the initial capacity.
     */
    final PriorityQueue<CacheItem> evictionQueue = new PriorityQueue<>(50, new CacheItemComparator());
    /**
     * Listeners are held weakly: one that nothing else references drops out of the set, so callers
     * must keep their own reference.
     */
    final Set<CacheChangeListener> listeners = Collections.newSetFromMap(new WeakHashMap<CacheChangeListener, Boolean>());

    private final CollectorFactory cacheFactory;
    private final LocalFileManager fileSystem;
    private final Context context;
    private final LocalFileManager.TemporaryFileManager rootPaths;
    /**
     * A single thread, so initialize and clearEndpoint tasks run one at a time in submission
     * order.
     */
    private ExecutorService executor;

    public CacheManager(Context context, LocalFileManager fileSystem, CollectorFactory cacheFactory, LocalFileManager.TemporaryFileManager rootPaths)
    {
        this.context = context;
        this.fileSystem = fileSystem;
        this.cacheFactory = cacheFactory;
        this.rootPaths = rootPaths;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Looks up or creates the endpoint's collector and asks it for the entry at location. Returns
     * false, registering nothing, when the collector has no entry.
     */
    private boolean addToCache(FileFolderLocation location, Endpoint endpoint)
    {
        CachedFileCollector collector = endpointCaches.get(endpoint.getEndpointId());

        if (collector == null)
        {
            collector = cacheFactory.create(endpoint);
            endpointCaches.put(endpoint.getEndpointId(), collector);
        }
        CachedEntry entry = collector.findCacheEntry(location);
        return addItem(entry, collector);
    }

    /**
     * Builds a collector for each endpoint off the calling thread and registers every entry it
     * lists. Collector creation runs outside the lock and only registration holds it, so other
     * calls can interleave between endpoints. An existing collector with the same id is replaced
     * in the map.
     */
    public Future<Void> initialize(List<Endpoint> endpoints)
    {
        return executor.submit(() ->
        {
            Logger.info("CacheManager", "Initialize in background");
            for (Endpoint endpoint : endpoints)
            {
                // Skipped endpoints get no collector here; a later addToCache for one of them
                // creates it.
                if (endpoint.isPendingId())
                {
                    continue; //avoid pending endpoints
                }

                CachedFileCollector collector = cacheFactory.create(endpoint);
                synchronized (CacheManager.this)
                {
                    endpointCaches.put(endpoint.getEndpointId(), collector);

                    for (CacheItem item : collector.listCacheEntries())
                    {
                        addItem(item, collector);
                    }
                }
            }
            Logger.info("CacheManager", "Finishing initialization");
            return null;
        });
    }

    public void addListener(CacheChangeListener listener)
    {
        if (listener != null)
        {
            listeners.add(listener);
        }
    }

    /**
     * Returns false without evicting when required alone exceeds the configured size. Otherwise it
     * evicts so the unpinned total plus required fits: allowed 100, unpinned 80 and required 30
     * give 110, an overflow of 10 to remove. It returns true even when only pinned items are left
     * to evict.
     */
    public synchronized boolean ensureFreeSpace(long required)
    {
        long allowed = CacheSettings.getEncryptedStorageSize(context);

        if (allowed < required)
        {
            return false;
        }

        evictToFit(allowed, required + getUnpinnedSize());
        return true;
    }

    private void notifyListeners()
    {
        for (CacheChangeListener listener : listeners)
        {
            listener.onCacheChanged();
        }
    }

    /**
     * Evicts only when unpinned items alone exceed the configured size, and pinned items never
     * count. For example, allowed 100 and unpinned 130 leave an overflow of 30.
     */
    public synchronized void trimToFreeSpace()
    {
        long unpinned = getUnpinnedSize();
        long allowed = CacheSettings.getEncryptedStorageSize(context);

        if (unpinned > allowed)
        {
            evictToFit(allowed, unpinned);
        }
    }

    public void removeListener(CacheChangeListener listener)
    {
        if (listener != null)
        {
            listeners.remove(listener);
        }
    }

    /**
     * Polls items in queue order and counts only unpinned ones toward the overflow. Pinned ones
     * are set aside and re-added after the loop so they stay tracked. The loop runs while toRemove
     * is zero or more, so it stops only once the removed size passes the overflow: an overflow of
     * 10 with items of 6 and 5 evicts both, ending at -1. It also stops when the queue empties.
     */
    private void evictToFit(long allowed, long required)
    {
        if (required < allowed)
        {
            return;
        }

        long toRemove = required - allowed;
        List<CacheItem> evicted = new ArrayList<>();
        List<CacheItem> skipped = new ArrayList<>();

        CacheItem head;
        while (toRemove >= 0 && (head = evictionQueue.poll()) != null)
        {
            if (!head.isPinned())
            {
                toRemove -= head.getSize();
                evicted.add(head);
            }
            else
            {
                skipped.add(head);
            }
        }
        evictionQueue.addAll(skipped);
        // Polled items are already out of the queue; evictItems clears their map entries and
        // notifies their collectors.
        evictItems(evicted);
    }

    /**
     * Sums the sizes of unpinned items and, as a side effect, drops every zero-size item from all
     * structures without an eviction callback.
     */
    public synchronized long getUnpinnedSize()
    {
        long unpinned = 0;
        Iterator<CacheItem> iterator = evictionQueue.iterator();
        while (iterator.hasNext())
        {
            CacheItem item = iterator.next();
            long size = item.getSize();
            if (size == 0)
            {
                // forceEvict is false because iterator.remove takes the item off the queue.
                // Removing it through the queue during iteration would break the iterator.
                removeItem(item, false);
                iterator.remove();
                continue;
            }

            if (!item.isPinned())
            {
                unpinned += size;
            }
        }
        return unpinned;
    }

    /**
     * Drops an endpoint's collector and every item it lists, then hands the whole list to that
     * collector in one onEvicted call. An unknown id does nothing. Because it runs on the
     * executor, it waits behind a pending initialize.
     */
    public Future<Void> clearEndpoint(int endpointId)
    {
        return executor.submit(() ->
        {
            synchronized (CacheManager.this)
            {
                CachedFileCollector collector = endpointCaches.get(endpointId);
                endpointCaches.remove(endpointId);

                if (collector == null)
                {
                    return null;
                }

                List<CacheItem> items = collector.listCacheEntries();
                for (CacheItem item : items)
                {
                    removeItem(item, true);
                }
                collector.onEvicted(items);
                return null;
            }
        });
    }

    /**
     * Clears cached data on a background thread, showing a progress dialog when a presenter is
     * active. keepPinned true evicts only unpinned items and deletes encrypted files except those
     * of pinned items. keepPinned false evicts everything, resets all three structures and deletes
     * the encrypted directory. The temporary decrypted directory is deleted in both cases.
     * listener must not be null, because onPostExecute calls it unchecked, before the registered
     * listeners.
     */
    @SuppressLint("StaticFieldLeak")
    public void clearCache(final boolean keepPinned, final CacheChangeListener listener)
    {
        new AsyncTask<Void, Void, Void>()
        {
            // Read when the task is created, on the calling thread, so the dialog shown and
            // dismissed is the one active at that moment.
            final BasePresenter presenter = ActiveDialogHolder.getCurrent();

            @Override
            protected Void doInBackground(final Void... params)
            {

                //fill with unpinned items
                List<CacheItem> unpinned = new ArrayList<>();
                List<CacheItem> pinned = new ArrayList<>();
                synchronized (CacheManager.this)
                {
                    // Items are only collected here, because evicting inside this loop would
                    // change the queue under its iterator.
                    for (CacheItem item : evictionQueue)
                    {
                        if (!keepPinned || !item.isPinned())
                        {
                            unpinned.add(item);
                        }
                        else
                        {
                            pinned.add(item);
                        }
                    }
                    // With keepPinned false the unpinned list holds every item, so every collector
                    // is notified.
                    evictItems(unpinned);
                    if (!keepPinned)
                    {
                        //clear all structure
                        evictionQueue.clear();
                        locationCaches.clear();
                        itemListeners.clear();
                    }
                }
                // File deletion runs outside the lock, so other cache calls may proceed meanwhile.
                if (keepPinned)
                {
                    //remove from file system files in encrypted directory without pinned
                    FileUtils.INSTANCE.deleteFilesMatching(fileSystem.getEncryptedDir(), false, new ExcludedFilesFilter(pinned));
                }
                else
                {
                    //clear everything in the folder
                    com.fenbeza.android.utils.FileUtils.deleteQuietly(fileSystem.getEncryptedDir());
                }

                //clear decrypted folder anyway
                com.fenbeza.android.utils.FileUtils.deleteQuietly(rootPaths.getTemporaryDecryptedDir());
                return null;
            }

            @Override
            protected void onPreExecute()
            {
                if (presenter != null)
                {
                    presenter.showProgress(context.getString(R.string.clearing_cache), false);
                }
                super.onPreExecute();
            }

            @Override protected void onPostExecute(final Void aVoid)
            {
                if (presenter != null)
                {
                    presenter.dismiss(true);
                }
                listener.onCacheChanged();
                notifyListeners();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * An unknown location is added through the endpoint's collector. A known one gets a new access
     * time and is re-queued so the heap order reflects it.
     */
    public synchronized void accessLocation(FileFolderLocation location, Endpoint endpoint)
    {
        CacheItem item = locationCaches.get(location);
        if (item == null)
        {
            addToCache(location, endpoint);
            return;
        }
        item.touch();
        requeueItem(item);
    }

    /**
     * Replaces the entry for location with a fresh one from the collector. A missing entry passes
     * null to removeItem, which then changes nothing. The old entry's collector gets no eviction
     * callback.
     */
    public synchronized void refreshLocation(FileFolderLocation location, Endpoint endpoint)
    {
        removeItem(locationCaches.get(location), true);
        addToCache(location, endpoint);
    }

    /**
     * Groups items by collector so each collector gets one onEvicted call with its batch; three
     * items from A and one from B make two calls. Items without a collector are still removed.
     * Callbacks run after all removals, under the caller's lock.
     */
    private void evictItems(Collection<CacheItem> items)
    {
        Map<CacheEvictionListener, List<CacheItem>> mapped = new HashMap<>();
        for (CacheItem item : items)
        {
            // Read before removeItem, which deletes this mapping.
            CacheEvictionListener listener = itemListeners.get(item);
            if (listener != null)
            {
                List<CacheItem> itemList = mapped.get(listener);
                if (itemList == null)
                {
                    itemList = new ArrayList<>();
                    mapped.put(listener, itemList);
                }
                itemList.add(item);
            }
            removeItem(item, true);
        }

        for (Map.Entry<CacheEvictionListener, List<CacheItem>> entry : mapped.entrySet())
        {
            entry.getKey().onEvicted(entry.getValue());
        }
    }

    /**
     * Registers an item in the queue and the listener map, and also in the location index when it
     * is a CachedEntry. null is refused with false. The queue accepts duplicates, so an item added
     * twice is queued twice.
     */
    private boolean addItem(CacheItem item, CacheEvictionListener listener)
    {
        if (item == null)
        {
            return false;
        }

        if (item instanceof CachedEntry)
        {
            CachedEntry folder = (CachedEntry) item;
            locationCaches.put(folder.getLocation(), folder);
        }
        itemListeners.put(item, listener);
        evictionQueue.add(item);
        return true;
    }

    /**
     * forceEvict false leaves the queue alone, for callers that remove the item from it
     * themselves.
     */
    private void removeItem(CacheItem item, boolean forceEvict)
    {
        if (item instanceof CachedEntry)
        {
            locationCaches.remove(((CachedEntry) item).getLocation());
        }
        itemListeners.remove(item);
        if (forceEvict)
        {
            evictionQueue.remove(item);
        }
    }

    /**
     * Removing and re-adding lets the heap place the item by its current pin state and access
     * time. An item not in the queue stays out.
     */
    private void requeueItem(CacheItem item)
    {
        if (evictionQueue.remove(item))
        {
            evictionQueue.add(item);
        }
    }

    public interface CacheChangeListener
    {
        void onCacheChanged();
    }

    /**
     * Reads isPinned and getLastAccessTime on every comparison, so changing them while an item is
     * queued leaves the heap out of order until requeueItem runs.
     */
    private static class CacheItemComparator implements Comparator<CacheItem>
    {
        @Override
        public int compare(CacheItem lhs, CacheItem rhs)
        {
            boolean lPinned = lhs.isPinned();
            boolean rPinned = rhs.isPinned();

            if (lPinned != rPinned)
            {
                // Pinned sorts after unpinned, so poll reaches pinned items only once no unpinned
                // one remains.
                return lPinned ? 1 : -1;
            }

            // Access times 100 for lhs and 200 for rhs compare rhs against lhs, so the item accessed
            // at 200 comes first.
            return Long.compare(rhs.getLastAccessTime(), lhs.getLastAccessTime());
        }
    }

    /**
     * Accepts every file except those whose absolute path matches a file of one of the given
     * items; clearCache passes the pinned items. Each call scans every file of every item.
     */
    private static class ExcludedFilesFilter implements FileFilter
    {
        private List<CacheItem> items;

        private ExcludedFilesFilter(List<CacheItem> items)
        {
            this.items = items;
        }

        @Override
        public boolean accept(File pathname)
        {
            for (CacheItem item : items)
            {
                for (File f : item.getFiles())
                {
                    if (f.getAbsolutePath().equals(pathname.getAbsolutePath()))
                    {
                        return false;
                    }
                }
            }
            return true;
        }
    }
}
