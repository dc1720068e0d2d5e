/*
 * Injects collaborators into a FenbezaDocumentsProvider by writing its fields directly from static
 * methods, which works only because those fields can be reached from this package. Each method
 * assigns exactly one field and does nothing else: there is no null check, no copy and no required
 * order between calls, so calling a setter again replaces the earlier value. Several method and
 * parameter names differ from the field they fill, so match a setter to its field by the
 * assignment, not by the setter name.
 */
package com.fenbeza.android.provider;

import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.tasks.OpenFileTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.provider.documents.DocumentFactory;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.utils.MainHandler;
import com.fenbeza.android.utils.SdkLevel;

public final class DocumentsProviderInjector {
    /**
     * No preferences object is involved: only the MainHandler reaches the provider, in its handler
     * field.
     */
    public static void setPreferences(FenbezaDocumentsProvider instance, MainHandler handler) {
        instance.handler = handler;
    }

    /**
     * Takes an OnlineStateManager and stores it in onlineStateManager.
     */
    public static void setCallbacks(FenbezaDocumentsProvider instance, OnlineStateManager callbacks) {
        instance.onlineStateManager = callbacks;
    }

    /**
     * The SdkLevel value becomes the provider's settings field, not an account store.
     */
    public static void setAccountStore(FenbezaDocumentsProvider instance, SdkLevel accountStore) {
        instance.settings = accountStore;
    }

    public static void setTaskRunner(FenbezaDocumentsProvider instance, OpenFileTaskFactory taskRunner) {
        instance.taskRunner = taskRunner;
    }

    /**
     * The LocalFileManager passed here fills tempFiles.
     */
    public static void setVirtualFolders(FenbezaDocumentsProvider instance, LocalFileManager virtualFolders) {
        instance.tempFiles = virtualFolders;
    }

    public static void setEndpointManager(FenbezaDocumentsProvider instance, EndpointManager endpointManager) {
        instance.endpointManager = endpointManager;
    }

    public static void setFilesFoldersDatabaseManager(FenbezaDocumentsProvider instance, FilesFoldersDatabaseManager filesFoldersDatabaseManager) {
        instance.fileSystem = filesFoldersDatabaseManager;
    }

    /**
     * The AccessPointManager is stored under accessPoints, not under a factory field.
     */
    public static void setFileSystemFactory(FenbezaDocumentsProvider instance, AccessPointManager fileSystemFactory) {
        instance.accessPoints = fileSystemFactory;
    }

    public static void setFileSystemManager(FenbezaDocumentsProvider instance, VirtualFileSystemManager fileSystemManager) {
        instance.virtualFileSystemManager = fileSystemManager;
    }

    public static void setDocumentFactory(FenbezaDocumentsProvider instance, DocumentFactory documentFactory) {
        instance.documentResolver = documentFactory;
    }

    /**
     * Takes the DocProviderUtils and stores it in providerGate.
     */
    public static void setCursorFactory(FenbezaDocumentsProvider instance, DocProviderUtils listener) {
        instance.providerGate = listener;
    }

    public static void setActionsQueue(FenbezaDocumentsProvider instance, ActionsQueue actionsQueue) {
        instance.actionsQueue = actionsQueue;
    }

    /**
     * The SynchronizationActionFactory fills syncScheduler.
     */
    public static void setActivityHelper(FenbezaDocumentsProvider instance, SynchronizationActionFactory syncScheduler) {
        instance.syncScheduler = syncScheduler;
    }

    /**
     * The InsightNotificationManager is stored as intentLauncher.
     */
    public static void setInsightNotificationManager(FenbezaDocumentsProvider instance, InsightNotificationManager insightNotificationManager) {
        instance.intentLauncher = insightNotificationManager;
    }

    /**
     * The SvaAuthIntentFactory fills errorIntentFactory.
     */
    public static void setAuthIntentFactory(FenbezaDocumentsProvider instance, SvaAuthIntentFactory authIntentFactory) {
        instance.errorIntentFactory = authIntentFactory;
    }
}
