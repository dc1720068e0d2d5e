/*
 * Watches registered file paths for a file opened for writing being closed, then queues a
 * FileUpdated FsEvent to the sync handler, tagged with the endpoint id and location stored for
 * that path. startObservation prunes entries FileUtils does not report as syncable, records the
 * new path in pendingLocations, then tears down and recreates one PathObserver per remaining path.
 * Observers call back on FileObserver's own thread, so pendingLocations is read and written under
 * this object's monitor.
 */
package com.fenbeza.android.sync;

import android.os.FileObserver;
import android.util.Pair;

import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.models.FsEvent;
import com.fenbeza.android.utils.FileUtils;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DecryptedFileWatcher {
    /**
     * Holds one observer per path in pendingLocations after each restart; it is emptied and
     * refilled as a whole rather than updated per path.
     */
    private Map<String, PathObserver> observers = new HashMap<>();
    // Stores pair of endpoint id and file folder location
    private Map<String, Pair<Integer, FileFolderLocation>> pendingLocations = new HashMap<>();
    private final SynchronizationServiceHandler syncHandler;

    public DecryptedFileWatcher(SynchronizationServiceHandler syncHandler) {
        this.syncHandler = syncHandler;
    }

    private void restartObservers() {
        // Stopping first releases every existing watch before startObservers creates new ones for
        // the same paths.
        stopObservers();
        startObservers();
    }

    private void startObservers() {
        observers.clear();
        for (String path : pendingLocations.keySet()) {
            PathObserver pathObserver = new PathObserver(path);
            observers.put(path, pathObserver);
            pathObserver.startWatching();
        }
    }

    private void stopObservers() {
        Collection<PathObserver> observerCollection = observers.values();
        for (PathObserver pathObserver : observerCollection) {
            pathObserver.stopWatching();
        }
        observers.clear();
    }

    public synchronized void startObservation(String path, int endpointId, FileFolderLocation location) {
        if (location == null) {
            Logger.error("DecryptedStorageFileObserver", "startObservation is called with location == null, path: " +
                    path + ", endpointId = " + endpointId);
            return;
        }
        // Pruning runs before the put, so the path being registered is kept even when isSyncable
        // would reject it; registering a path again just replaces its pair.
        removeInvalidPaths();
        pendingLocations.put(path, Pair.create(endpointId, location));
        restartObservers();
    }

    private void notifyFileUpdated(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        Pair<Integer, FileFolderLocation> endpointIdLocationPair;
        // Only the lookup holds the lock; the event is built and queued outside it.
        synchronized (this) {
            endpointIdLocationPair = pendingLocations.get(path);
        }
        if (endpointIdLocationPair == null) {
            return;
        }
        FsEvent event = new FsEvent(endpointIdLocationPair.first, FsEvent.EventType.FileUpdated,
                file, endpointIdLocationPair.second);
        syncHandler.queueFsEvent(event);
    }

    public void stopObservation(String path) {
        // Only the observer is dropped; the pendingLocations entry stays, so the next
        // startObservation call watches this path again.
        if (observers.containsKey(path)) {
            observers.get(path).stopWatching();
            observers.remove(path);
        }
    }

    private void removeInvalidPaths() {
        Iterator<String> iterator = pendingLocations.keySet().iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();
            if (!FileUtils.INSTANCE.isSyncable(path)) {
                iterator.remove();
            }
        }
    }

    private class PathObserver extends FileObserver {
        private String path;

        public PathObserver(String path) {
            super(path, FileObserver.CLOSE_WRITE);
            this.path = path;
        }

        @Override
        public void onEvent(int event, String path) {
            // 0x8000 is inotify's IN_IGNORED: the watch has been removed
            if (event == 32768) {
                return;
            }
            // Reports the watched path, which is the pendingLocations key, not the event's path
            // argument.
            notifyFileUpdated(this.path);
        }
    }
}
