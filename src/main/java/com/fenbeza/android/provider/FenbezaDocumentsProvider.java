/*
 * Serves the app's remote files through the Storage Access Framework. Each call first checks
 * DocProviderUtils, and a disabled provider fails with FileNotFoundException or reports no roots.
 * Document IDs are parsed into keys by DocumentFactory. Listings and metadata come from document
 * objects as cursors. Opening resolves a key to a local file with DocumentOpener and wraps it in a
 * descriptor. For write modes, that descriptor uploads the file through DocumentUploader when it
 * closes. A new file is only given a unique temp path and a key; the file itself is created when
 * that key is first opened.
 */
package com.fenbeza.android.provider;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.widget.Toast;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.tasks.OpenFileTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.provider.documents.DocumentFactory;
import com.fenbeza.android.provider.documents.keys.AbstractDocumentKey;
import com.fenbeza.android.provider.documents.keys.CreatedFileKey;
import com.fenbeza.android.provider.documents.keys.VfsDocumentKey;
import com.fenbeza.android.provider.exception.DocumentOpenException;
import com.fenbeza.android.provider.exception.FolderCreationException;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.utils.MainHandler;
import com.fenbeza.android.utils.SdkLevel;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class FenbezaDocumentsProvider extends DocumentsProvider {
    private static final String TAG = "FenbezaDocumentsProvider";

    /**
     * These fields are filled by Dagger injection in onCreate and are null before it runs.
     */
    MainHandler handler;

    OpenFileTaskFactory taskRunner;

    SvaAuthIntentFactory errorIntentFactory;

    EndpointManager endpointManager;
    FilesFoldersDatabaseManager fileSystem;
    SdkLevel settings;
    AccessPointManager accessPoints;
    ActionsQueue actionsQueue;
    SynchronizationActionFactory syncScheduler;
    LocalFileManager tempFiles;
    DocumentFactory documentResolver;
    InsightNotificationManager intentLauncher;
    OnlineStateManager onlineStateManager;
    DocProviderUtils providerGate;
    VirtualFileSystemManager virtualFileSystemManager;

    @Override
    public String createDocument(String parentDocumentId, String mimeType, String displayName) throws FileNotFoundException {
        Logger.debug(TAG, String.format("createDocument parentDocumentId: %s, mimeType: %s, displayName: %s", parentDocumentId, mimeType, displayName));

        providerGate.requireEnabled();

        // The parent ID is cast to VfsDocumentKey, so a parent that parses to another key type
        // fails with ClassCastException.
        VfsDocumentKey parentDocument = (VfsDocumentKey) documentResolver.parseDocument(parentDocumentId);
        // Only the directory MIME type creates a folder; every other type, null included, takes
        // the file path.
        if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType)) {
            return createFolder(parentDocument, displayName);
        } else {
            return createFile(parentDocument, displayName);
        }
    }

    private String createFolder(VfsDocumentKey parentDocument, String displayName) throws FileNotFoundException {
        FolderDocumentCreator creator = new FolderDocumentCreator(fileSystem, virtualFileSystemManager, actionsQueue, syncScheduler, Looper.getMainLooper());
        try {
            return creator.createFolder(parentDocument, displayName);
        } catch (FolderCreationException e) {
            // Folder creation errors are passed to callers as FileNotFoundException carrying only
            // the message.
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        DaggerInitializer.initialize(context);
        // Dagger must be initialized before the component is built. Injection must come before
        // refreshFilePicker, which relies on providerGate.
        DaggerInitializer.buildComponent().inject(this);

        providerGate.refreshFilePicker();
        Logger.debug(TAG, "Creating fenbeza documents provider: " + context);
        return true;
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException {
        providerGate.requireEnabled();

        Logger.debug(TAG, String.format("openDocument documentId: %s, mode: %s, cancel signal: %s", documentId, mode, signal));

        VfsDocumentKey documentRef = (VfsDocumentKey) documentResolver.parseDocument(documentId);

        try {
            // A new opener is made per call, but DocumentOpener locks on its class, so concurrent
            // opens still run one at a time.
            DocumentOpener opener = new DocumentOpener(handler, fileSystem, taskRunner, endpointManager, accessPoints);

            File file = opener.openFile(documentRef, signal);

            ParcelFileDescriptor.OnCloseListener listener;
            // Write modes get an uploader that queues the file for upload on close. Read modes
            // only log the close.
            if (DocProviderUtils.isWriteMode(mode)) {
                listener = new DocumentUploader(getContext(), actionsQueue, syncScheduler, endpointManager, file, documentRef);
            } else {
                listener = new DocProviderUtils.DescriptorCloseListener();
            }

            ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(
                    file,
                    ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE,
                    handler,
                    listener);

            return parcelFileDescriptor;
        } catch (DocumentOpenException | IOException e) {

            Logger.errorException(TAG, "Cannot open file", e);

            // Only failures caused directly by HttpResponseException can raise an authentication
            // notification, and only when the factory returns an intent.
            if (e.getCause() instanceof HttpResponseException) {
                Throwable rootException = e.getCause();
                Intent intent = errorIntentFactory.createIntentForException(rootException, documentRef.getEndpointId(), documentRef.getAccessPointId(), null);
                if (intent != null) {
                    intentLauncher.showAuthNotification(intent);
                }
            }

            // Every open failure reaches the caller as FileNotFoundException with the original
            // message.
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) throws FileNotFoundException {
        Logger.debug(TAG, String.format("queryChildDocuments parentDocumentId: %s, projection: %s", parentDocumentId, Arrays.toString(projection)));
        providerGate.requireEnabled();
        StatusCursor statusCursor = documentResolver.createDocument(parentDocumentId, getContext()).getChildren(projection, sortOrder);
        // The flag is read from the cursor's extras, which StatusCursor sets through
        // setDisabledByPolicy. The toast is posted to the handler, not shown on the calling
        // thread.
        if (statusCursor.getExtras().getBoolean("disabled by policy", false)) {
            handler.post(()-> {
                Toast.makeText(getContext(), R.string.error_feature_disabled_by_policy, Toast.LENGTH_SHORT).show();
            });
        }
        return statusCursor;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        providerGate.requireEnabled();
        return documentResolver.createDocument(documentId, getContext()).getDescription(projection);
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        Logger.debug(TAG, "queryRoots: " + Arrays.toString(projection));
        if (providerGate.isEnabled()) {
            return new RootsCursor(getContext(), projection);
        } else {
            // A null cursor from queryRoots means no roots are offered while the provider is
            // disabled.
            return null;
        }
    }

    private String createFile(VfsDocumentKey parentDocument, String displayName) {
        // No file is created here; only an unused path in the temp directory is chosen.
        String parentDir = tempFiles.getTempDocProviderDir();

        File newFile = new File(parentDir, displayName);
        int idx = 0;
        while (newFile.exists()) {
            // Clashing names get a numeric prefix. For example, if "a.txt" and "1a.txt" exist, the
            // loop stops at "2a.txt".
            newFile = new File(parentDir, (++idx) + displayName);
        }

        // A display name containing separators or ".." that lands outside the temp directory is
        // rejected after canonical resolution.
        if (!isInsideDir(new File(parentDir), newFile)) {
            throw new IllegalArgumentException("Invalid display name: " + displayName);
        }

        // The key stores the requested display name together with the chosen file, which may have
        // a prefixed name.
        AbstractDocumentKey documentRef = new CreatedFileKey(parentDocument, displayName, newFile);

        Logger.debug(TAG, String.format("New file created: %s, document id: %s",
                true,
                documentRef));
        return documentRef.toKey();
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // A trailing separator is added so that a sibling such as "/x/dir2/f" does not match
            // the prefix "/x/dir". A failed canonical lookup counts as outside.
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
