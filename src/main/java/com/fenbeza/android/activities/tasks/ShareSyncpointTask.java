/*
 * Shares a folder as a syncpoint or changes who an existing syncpoint is shared with. It runs the
 * server calls on an AsyncTask background thread and reports the outcome through a presenter and
 * an optional callback. The constructor used fixes the path: a folder object leads to creating an
 * access point on the server, and a folder id leads to updating its participants. Both paths first
 * look up the stored access point for the syncpoint and may send a request to the storage
 * endpoint's first known path. They then optionally set the resharing permission and reload the
 * access point list. Errors are caught in the background step and turned into messages afterwards.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.auth.sva.SvaAuthHandler;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.FenbezaSession;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.AccessPoint;
import com.fenbeza.android.webapi.models.syncp.Participant;
import com.fenbeza.android.webapi.models.syncp.ResharingPermission;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;

import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.List;

@AutoFactory
public class ShareSyncpointTask extends EndpointTask {
    public interface ShareSyncpointCallback {
        void onSyncpointShared(VfsFenbezaAccessPoint accessPoint);

        void onSuccess();
    }

    /**
     * Used after each share to reload the endpoint's access points.
     */
    private final AccessPointSyncManager syncpointManager;
    /**
     * May be null; every use is null-checked.
     */
    private ShareSyncpointCallback callback;

    /**
     * Stays null unless the folder-id constructor is used. Together with folder, it selects the
     * path taken in doInBackground.
     */
    private Long folderId = null;
    private Long syncpointId;
    /**
     * Set only by the first constructor. getAccessPoint reads its name and ids, so it must be
     * non-null on the shareFolder path.
     */
    private VfsFenbezaFolder folder;
    /**
     * Used both to tell whether an HTTP failure is a refresh-token failure and to join the request
     * URL in sendAuthRequest.
     */
    private final ApiHelper errorHandler;

    /**
     * Dismissed when the background work ends; it also shows connection and HTTP errors.
     */
    private final ErrorMessagePresenter authListener;
    private final SvaAuthIntentFactory protocolResolver;

    private final List<Participant> participants;
    private final String message;
    /**
     * notifyUsers and resharingPermission are read only by updateSyncpoint. allowResharing both
     * decides whether updateSyncpoint runs and is sent along with participant updates.
     */
    private final boolean notifyUsers;
    private final ResharingPermission resharingPermission;
    private final boolean allowResharing;

    /**
     * Folder-object form: it leads to shareFolder when syncpointId is also non-null, and folderId
     * stays null.
     */
    public ShareSyncpointTask(ErrorMessagePresenter authListener, Endpoint endpoint, Long syncpointId, VfsFenbezaFolder folder, List<Participant> participants, String message, boolean notifyUsers, ResharingPermission resharingPermission, boolean allowResharing, ShareSyncpointCallback callback,
                                @Provided AccessPointSyncManager syncpointManager,
                                @Provided ApiHelper errorHandler,
                                @Provided SvaAuthIntentFactory protocolResolver) {
        super(endpoint);
        this.authListener = authListener;
        this.notifyUsers = notifyUsers;
        this.resharingPermission = resharingPermission;
        this.allowResharing = allowResharing;
        this.callback = callback;
        this.participants = participants;
        this.message = message;

        this.folder = folder;
        this.syncpointId = syncpointId;

        this.syncpointManager = syncpointManager;
        this.errorHandler = errorHandler;
        this.protocolResolver = protocolResolver;
    }

    /**
     * Folder-id form: the primitive folderId is boxed into the field, so it is never null. The
     * participant path therefore runs whenever syncpointId is non-null.
     */
    public ShareSyncpointTask(ErrorMessagePresenter authListener,
                              Endpoint endpoint,
                              long folderId,
                              Long syncpointId,
                              List<Participant> participants,
                              String message,
                              boolean notifyUsers,
                              ResharingPermission resharingPermission,
                              boolean allowResharing,
                              ShareSyncpointCallback callback,
                              @Provided AccessPointSyncManager syncpointManager,
                              @Provided ApiHelper errorHandler,
                              @Provided SvaAuthIntentFactory protocolResolver) {
        super(endpoint);
        this.authListener = authListener;
        this.notifyUsers = notifyUsers;
        this.resharingPermission = resharingPermission;
        this.allowResharing = allowResharing;
        this.callback = callback;
        this.participants = participants;
        this.message = message;

        this.folderId = folderId;
        this.syncpointId = syncpointId;

        this.syncpointManager = syncpointManager;
        this.errorHandler = errorHandler;
        this.protocolResolver = protocolResolver;
    }


    /**
     * The anonymous AsyncTask holds this task, its presenter and its callback until onPostExecute
     * runs. execute starts it and returns at once.
     */
    @SuppressLint("StaticFieldLeak")
    public void execute() {
        new AsyncTask<Void, Void, Void>() {
            // Written in doInBackground and read in onPostExecute; null means the share succeeded.
            private Exception exception = null;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Session session = getSession();
                    VfsDatabaseRepository db = getEndpoint().getFileSystem();
                    // A null syncpointId on either form, or a null folder passed to the first
                    // constructor, reaches the else branch.
                    if (folder != null && syncpointId != null) {
                        shareFolder(session, db, syncpointId);
                    } else if (folderId != null && syncpointId != null) {
                        shareWithParticipants(session, db, folderId, syncpointId);
                    } else {
                        Logger.error("ShareSyncpointTask", "Unexpected state during folder sharing, nothing to share");
                        // This IllegalStateException matches no branch in onPostExecute. Its only
                        // visible effect is that the presenter is dismissed and the callback is
                        // not called.
                        exception = new IllegalStateException();
                    }

                } catch (ConnectException | HttpResponseException | EndpointNotValidException e) {
                    // Only these three types are recorded. EndpointNotValidException, like the
                    // IllegalStateException above, gets no message beyond the dismiss.
                    exception = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs first on every outcome, before any error is shown or the callback runs.
                authListener.dismiss(false);
                if (exception == null) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (exception instanceof ConnectException) {
                        authListener.showErrorCode(R.string.could_not_share_folder_in_offline_mode, -1);
                    } else if (exception instanceof HttpResponseException) {
                        //show http error
                        if (errorHandler.isRefreshTokenFailure((HttpResponseException) exception)) {
                            if (callback != null) {
                                // Passes the accessPoint field stored by checkStorageAuth. It is
                                // null when no stored access point matched the syncpoint id.
                                callback.onSyncpointShared(accessPoint);
                            }
                        } else if (((HttpResponseException) exception).getStatusCode() == HttpStatus.SC_FORBIDDEN) {
                            authListener.showHttpException((HttpResponseException) exception);
                        } else {
                            authListener.showHttpError(getEndpointId(), (HttpResponseException) exception);
                        }
                    }
                }
            }
        }.execute();
    }

    private void shareWithParticipants(Session session, VfsDatabaseRepository db, long folderId, long syncpointId) throws ConnectException, HttpResponseException {
        // Storage auth is checked before participants change because it sets the accessPoint
        // field, which onPostExecute reads.
        checkStorageAuth(session, db, syncpointId);
        // Participants and the storage check are keyed by folderId here, and resharing is also
        // applied to folderId. shareFolder instead uses the id of the newly created access point.
        updateParticipantsAndAuth(session, db, folderId, syncpointId);
        if (allowResharing) {
            updateSyncpoint(session, folderId);
        }
    }

    /**
     * Creates the shared access point on the server from the folder object. It then applies
     * resharing to the new access point's id when allowed and reloads the access point list.
     */
    private void shareFolder(Session session, VfsDatabaseRepository db, long syncpointId) throws ConnectException, HttpResponseException {
        checkStorageAuth(session, db, syncpointId);

        AccessPoint accessPoint = getAccessPoint(session);
        if (accessPoint == null) {
            // A null result is raised as an HttpResponseException with status 200. It then follows
            // the HTTP error path in onPostExecute instead of counting as success.
            throw new HttpResponseException(HttpStatus.SC_OK, "Server didn't respond with an expected result");
        }

        if (allowResharing) {
            updateSyncpoint(session, accessPoint.getAccessPointId());
        }

        // This reload runs whether or not updateSyncpoint ran, and updateSyncpoint reloads the
        // list itself.
        syncpointManager.getAccessPoints(getEndpointId());
    }

    /**
     * Set only by checkStorageAuth and may be null. It is read by onPostExecute.
     */
    private VfsFenbezaAccessPoint accessPoint;

    /**
     * Package-private. Sends the participant list, message and resharing flag to the server. It
     * then rereads the stored access point by folderId, not syncpointId, and sends the storage
     * request only if that access point's endpoint auth info requires authentication. The cast
     * means the session must be a FenbezaSession.
     */
    void updateParticipantsAndAuth(Session session, VfsDatabaseRepository db, long folderId, long syncpointId) throws ConnectException, HttpResponseException {
        ((FenbezaSession) session).updateParticipants(folderId, participants, message, allowResharing);

        VfsFenbezaAccessPoint vfsAccessPoint = (VfsFenbezaAccessPoint) db.getAccessPoint(folderId);
        if (vfsAccessPoint != null && vfsAccessPoint.getStorageEndpointAuthInfo().isStorageAuthenticationRequired()) {
            Logger.debug("ShareSyncpointTask", "Storage authentication required after updating participants. Sending SVA auth request");
            sendAuthRequest(session, db, syncpointId, vfsAccessPoint);
        } else {
            Logger.debug("ShareSyncpointTask", "Storage authentication not required");
        }
    }

    /**
     * Looks up the access point by syncpointId and overwrites the accessPoint field on every call,
     * including with null. Unlike updateParticipantsAndAuth, it tests
     * isStorageAuthenticationEnable on the access point itself.
     */
    private void checkStorageAuth(Session session, VfsDatabaseRepository db, long syncpointId) {
        VfsFenbezaAccessPoint vfsAccessPoint = (VfsFenbezaAccessPoint) db.getAccessPoint(syncpointId);
        accessPoint = vfsAccessPoint;
        if (accessPoint != null && accessPoint.isStorageAuthenticationEnable()) {
            Logger.debug("ShareSyncpointTask", "Storage authentication required. Sending SVA auth request");
            sendAuthRequest(session, db, syncpointId, accessPoint);
        } else {
            Logger.debug("ShareSyncpointTask", "Storage re-authentication not required");
        }
    }

    private void sendAuthRequest(Session session, VfsDatabaseRepository db, long syncpointId, VfsFenbezaAccessPoint accessPoint) {
        String computeServer = null;
        // Only the first stored path for the access point's storage endpoint is used. A null or
        // empty list leaves computeServer null.
        List<String> endpointPaths = db.getEndpointPaths(((FenbezaAccessPoint) accessPoint.getAccessPoint()).getStorageEndpointId());
        if (endpointPaths != null && !endpointPaths.isEmpty()) {
            computeServer = endpointPaths.get(0);
        }

        // TextUtils.isEmpty rejects both null and an empty first path. In either case nothing is
        // sent and only an error is logged.
        if (!TextUtils.isEmpty(computeServer)) {
            // The handler is picked by the protocol version of the accessPoint parameter.
            SvaAuthHandler svaAuthHandler = protocolResolver.createAuthenticator(accessPoint.getProtocolVersion());
            // The URL is the compute server path joined with the handler's session key. It is sent
            // with the syncpoint id and this task's participants.
            String url = errorHandler.joinPaths(computeServer, svaAuthHandler.getSessionKey());
            ((FenbezaSession) session).removeParticipants(
                    url,
                    syncpointId,
                    participants);
        } else {
            Logger.error("ShareSyncpointTask", "Cannot send auth request. Compute server is unknown!");
        }
    }

    /**
     * Package-private and reads folder, so it applies only on the folder-object path. It asks the
     * server to create an access point from the folder's name, access point id and folder id plus
     * the participants and message. shareFolder handles a null return.
     */
    AccessPoint getAccessPoint(Session session) throws ConnectException, HttpResponseException {
        return ((FenbezaSession) session).createAccessPoint(
                folder.getName(),
                folder.getAccessPointId(),
                folder.getFolderId(),
                participants,
                message);
    }

    /**
     * An HttpResponseException from setting the permission is logged and swallowed, so a rejected
     * resharing change does not fail the share. A ConnectException still propagates. The access
     * point list is reloaded in both cases.
     */
    void updateSyncpoint(Session session, long accessPointId) throws ConnectException, HttpResponseException {
        try {
            ((FenbezaSession) session).setResharingPermission(accessPointId, notifyUsers, resharingPermission);
        } catch (HttpResponseException e) {
            Logger.errorException("ShareSyncpointTask", "Cannot update syncpoint", e);
        }
        syncpointManager.getAccessPoints(getEndpointId());
    }
}
