/*
 * Builds EventGroupProcessor instances from an event list, fetching the file database manager from
 * the injected provider on every call.
 */
package com.fenbeza.android.activities.helpers;

import com.fenbeza.android.webapi.models.syncp.EventGroup;

import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;

import javax.inject.Provider;

import java.util.List;

public final class EventGroupProcessorFactory {

    private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;

    public EventGroupProcessorFactory(final Provider<FilesFoldersDatabaseManager> fileSystemProvider) {
        this.fileSystemProvider = fileSystemProvider;
    }

    public EventGroupProcessor createProcessor(final List<EventGroup> eventGroups) {
        // get() runs on each call, so every processor receives whatever instance the provider
        // supplies at that moment.
        return new EventGroupProcessor(eventGroups, fileSystemProvider.get());
    }
}
