/*
 * Runs when the descriptor of a document opened for writing is closed, and queues an upload of the
 * written local file back to its location. It builds the target location from the document key. It
 * uses a SharePoint-style location that also carries the session URL when the endpoint's session
 * is a SessionConnector, and a plain location otherwise. It then enqueues an upload action on the
 * actions queue. A close with an error, or an endpoint that cannot be resolved, queues nothing.
 */
package com.fenbeza.android.provider;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.provider.documents.keys.VfsDocumentKey;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

import java.io.File;
import java.io.IOException;

public class DocumentUploader implements ParcelFileDescriptor.OnCloseListener {
    private static final String TAG = "DocumentUploader";

    private final EndpointManager endpointManager;
    private final ActionsQueue actionsQueue;
    private final SynchronizationActionFactory synchronizationActionFactory;
    private final Context context;
    private final File file;
    private final VfsDocumentKey documentRef;

    public DocumentUploader(Context context,
                            ActionsQueue actionsQueue,
                            SynchronizationActionFactory synchronizationActionFactory,
                            EndpointManager endpointManager,
                            File file,
                            VfsDocumentKey documentRef) {
        this.context = context;
        this.actionsQueue = actionsQueue;
        this.synchronizationActionFactory = synchronizationActionFactory;
        this.endpointManager = endpointManager;
        this.file = file;
        this.documentRef = documentRef;
    }

    @Override
    public void onClose(IOException e) {
        // e is non-null when the descriptor closed with an error; no upload is queued in that case.
        Logger.debugException(TAG, String.format("Descriptor closed. Uploading file.  Exist: %s, Path: %s",
                file.exists(),
                file.getAbsolutePath()), e);

        if (e != null) {
            return;
        }

        try {
            // The endpoint is looked up again at close time rather than at open time, so a session
            // that was dropped in between surfaces here as EndpointNotValidException.
            Endpoint endpoint = endpointManager.getEndpoint(documentRef.getEndpointId());

            FileFolderLocation location;

            // Both location types receive the same key parts. The SessionConnector branch also
            // passes the session URL, which the plain FileFolderLocation does not take.
            if (endpoint.getSession() instanceof SessionConnector) {
                location = new SPFileFolderLocation(documentRef.getEndpointId(),
                        documentRef.getAccessPointId(),
                        "",
                        documentRef.getVirtualPath(),
                        documentRef.getName(),
                        endpoint.getSession().getUrl());
            } else {
                location = new FileFolderLocation(documentRef.getEndpointId(),
                        documentRef.getAccessPointId(),
                        "",
                        documentRef.getVirtualPath(),
                        documentRef.getName());
            }


            Logger.debug(TAG, "Uploading to file location: " + location);
            // The upload reads from the local file through a file URI, so the file must still
            // exist when the queued action runs.
            SynchronizationAction action = synchronizationActionFactory.createUploadUriAction(
                    context,
                    Uri.fromFile(file),
                    endpoint,
                    location,
                    -1L,
                    null);
            // The upload is only queued here; onClose returns before any transfer happens.
            actionsQueue.enqueueAction(action, null, false);
        } catch (EndpointNotValidException e1) {
            // A failed endpoint lookup is only logged, and the written changes are not queued for
            // upload.
            Logger.errorException(TAG, "Cant upload a file", e1);
        }
    }
}
