/*
 * Drives the switch to a selected endpoint as a small request state machine.
 * handleEndpointSelection either keeps the current session, routes a Fenbeza endpoint through
 * EndpointSwitcher, or connects a logged-out connector. A legacy SharePoint connector is connected
 * by registering its session; other connectors get a rebuilt endpoint whose auth is refreshed.
 * Each outgoing request leaves a WebApiTicket in one of three fields, and onGetResponse matches
 * replies to them by reference to move from refresh to folder fetch to onEndpointReady. Failures
 * unsubscribe, cancel the manager's switch and may feed the selected endpoint back into
 * handleEndpointSelection; reset() returns everything to idle.
 */
package com.fenbeza.android.activities.helpers;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.base.ScreenType;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.dialogs.presenter.MessagePresenter;
import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.endpoints.callback.GetResponseListener;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.webapi.WebApiResponse;
import com.fenbeza.android.webapi.WebApiTicket;
import com.fenbeza.android.webapi.t.ResponseCallback;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.connector.ConnectorSession;
import com.fenbeza.android.webapi.models.connector.VersionNumber;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.Date;

/**
 * State machine that handles endpoint session switching.
 */
@AutoFactory(allowSubclasses = true)
public class EndpointSessionController implements ResponseCallback, GetResponseListener {

    private final LogoutManager logoutHandler;
    private final AccessPointSyncManager fileSystem;
    private final VirtualFileSystemManager virtualFileSystem;
    private final EndpointManager endpointManager;
    /**
     * The endpoint as the user selected it; failure paths return it so that it is selected again.
     */
    private Endpoint secondaryEndpoint;
    /**
     * Copy rebuilt by buildEndpoint around a new ConnectorSession; its session issues the refresh
     * and folder requests.
     */
    private Endpoint primaryEndpoint;
    /**
     * Allows a single retry of a refresh that fails with 401; it is cleared on success, in
     * handleHttpError and by clearState.
     */
    private boolean refreshAttempted = false;
    /**
     * Tickets of requests in flight, compared with replies by reference; null means none pending,
     * which connectEndpoint also checks.
     */
    private WebApiTicket folderRequest = null;
    private WebApiTicket endpointRequest = null;
    private WebApiTicket refreshRequest = null;
    private final EndpointSessionCallbacks callbacks;
    private final EndpointSwitcher endpointRouter;
    private LogoutMaker logoutMaker;

    EndpointSessionController(EndpointSessionCallbacks callbacks,
                              EndpointSwitcher endpointRouter,
                              MessagePresenter presenter,
                              @Provided AccessPointSyncManager fileSystem,
                              @Provided VirtualFileSystemManager virtualFileSystem,
                              @Provided LogoutManager logoutManager,
                              @Provided EndpointManager endpointManager,
                              @Provided LogoutMaker logoutMaker) {

        this.endpointManager = endpointManager;
        this.logoutHandler = logoutManager;
        this.fileSystem = fileSystem;
        this.virtualFileSystem = virtualFileSystem;
        this.callbacks = callbacks;
        this.endpointRouter = endpointRouter;
        this.logoutMaker = logoutMaker;
    }

    /**
     * A false result from switchEndpoint logs out the active endpoint.
     */
    private void routeToEndpoint(Endpoint selectedEndpoint, ScreenType navigation, boolean goUp) {
        boolean reconnected = endpointRouter.switchEndpoint(selectedEndpoint, navigation, false, goUp);
        if (!reconnected) {
            logoutMaker.logoutActiveEndpoint();
        }
    }

    /**
     * True only when there is an active endpoint, it has the selected id, and the selected session
     * is logged in; then no switch is needed.
     */
    private boolean shouldUseLocalSession(Endpoint selectedEndpoint) {
        return endpointManager.hasActiveEndpoint() &&
                endpointManager.isActiveEndpoint(selectedEndpoint.getEndpointId()) &&
                selectedEndpoint.getSession().isLoggedIn();
    }


    /**
     * Null settings, null credentials and an empty credential string all count as nothing stored.
     */
    private boolean hasStoredCredentials(EndpointInfo endpointSettings) {
        return endpointSettings != null && endpointSettings.getCredentials() != null
                && !endpointSettings.getCredentials().isEmpty();
    }

    private boolean needsTokenRefresh(EndpointInfo endpointSettings) {
        return endpointManager.hasRefreshToken(endpointSettings)
                && endpointManager.isRefreshTokenValid(endpointSettings);
    }

    /**
     * Drops pending requests and listeners, then tells the host the connection stands as it is.
     */
    private void resetSession() {
        reset();
        callbacks.onConnected();
    }

    /**
     * Null endpoints are skipped, so this can run in any state.
     */
    private void unsubscribeFromEndpoints() {
        if (secondaryEndpoint != null) {
            secondaryEndpoint.getSession().removeListener((ResponseCallback) this);
        }
        if (primaryEndpoint != null) {
            primaryEndpoint.getSession().removeListener((ResponseCallback) this);
        }
    }

    /**
     * Called on endpoint selection
     */
    public boolean handleEndpointSelection(Endpoint selectedEndpoint, ScreenType screenType, boolean goUp) {
        // An active, logged-in endpoint needs no switch, and only connectors get
        // onEndpointUnchanged; every path through this method returns false.
        if (shouldUseLocalSession(selectedEndpoint)) {
            if (selectedEndpoint.isConnector()) {
                callbacks.onEndpointUnchanged();
            }
            return false;
        }
        int currentEndpointId = callbacks.getCurrentEndpointId();
        // Busy is set when the selection is the endpoint the host already shows: current id 7 with
        // selected id 7 gives true.
        boolean isBusy = currentEndpointId == selectedEndpoint.getEndpointId();
        callbacks.setBusy(isBusy);
        // Branch order matters: a logged-out connector is connected first, a logged-in legacy
        // SharePoint connector only resets, Fenbeza endpoints are routed, and anything else logs
        // out the active endpoint.
        if (selectedEndpoint.isConnector() && !selectedEndpoint.getSession().isLoggedIn()) {
            connectEndpoint((ConnectorEndpoint) selectedEndpoint, currentEndpointId);
        } else if (selectedEndpoint.isConnector() && ((ConnectorEndpoint) selectedEndpoint).getEndpointInfo().isLegacySharePoint()) {
            resetSession();
        } else if (selectedEndpoint.isFenbeza()) {
            callbacks.showProgress();
            routeToEndpoint(selectedEndpoint, screenType, goUp);
        } else {
            logoutMaker.logoutActiveEndpoint();
        }
        return false;
    }

    @Override
    public void onGetResponse(WebApiResponse<?> response) {
        // While the host is paused, replies are dropped with no onRequestDone call and no state
        // change.
        if (callbacks.isPaused()) return;
        WebApiTicket ticket = (response != null) ? response.getContext() : null;
        boolean notifyTaskEnded = true;
        Endpoint endpoint = null;
        try {
            // A null response becomes a generic exception so it reaches the Throwable handler,
            // where its null ticket matches no request.
            if (response == null) throw new Exception();
            Object payload = response.getOrThrow();
            // Because tickets are compared by reference, a successful reply to a request that was
            // since replaced or cleared is ignored.
            if (ticket != null) {
                if (ticket == refreshRequest) {
                    // A successful refresh may start a follow-up request, and onRequestDone is
                    // then held back until that request answers.
                    notifyTaskEnded = applyRefreshResult();
                } else if (ticket == folderRequest) {
                    handleFolderResponse(payload);
                } else if (ticket == endpointRequest) {
                    endpoint = handleResponseBody(payload);
                }
            }
        } catch (ConnectException ce) {
            endpoint = handleConnectError(ticket, ce);
        } catch (HttpResponseException he) {
            callbacks.onHttpError(he);
            boolean mine = isActiveRequest(ticket);
            if (mine) {
                // Only a 401 on the refresh request, and only once per attempt, resets the token
                // and refreshes again; a second 401 goes to handleHttpError.
                if (ticket == refreshRequest && he.getStatusCode() == 401 && !refreshAttempted) {
                    requestTokenRefresh();
                    notifyTaskEnded = false;
                } else {
                    endpoint = handleHttpError(ticket, he);
                }
            }
        } catch (Throwable t) {
            // Any other failure lands here, including a null response or an exception thrown by
            // the success handlers above.
            endpoint = handleSessionResult(ticket);
        } finally {
            if (notifyTaskEnded) callbacks.onRequestDone();
            // A returned endpoint re-enters selection on the files screen. Example: after a
            // ConnectException on a non-legacy refresh, refreshRequest is still set, so a still
            // logged-out connector reaches connectEndpoint's last branch and the connect prompt.
            if (endpoint != null) handleEndpointSelection(endpoint, ScreenType.FILES, false);
        }
    }

    /**
     * Build endpoint instance for new session
     */
    private ConnectorEndpoint buildEndpoint(ConnectorEndpoint endpoint, ConnectorSession settings) {
        // Copies identity fields from the selected connector and attaches the new session
        // settings, passing null for two values.
        return endpointManager.createConnectorEndpoint(endpoint.getName(), endpoint.getUrl(),
                endpoint.getEndpointInfo().getDescription(), null, null, endpoint.getEndpointInfo().getOwnerId(),
                endpoint.getConnectorId(), endpoint.getEndpointInfo().getUrl(),
                endpoint.getAccessPointType(), endpoint.getEndpointId(), settings);
    }

    /**
     * The retry is marked as used before it is issued, and the new ticket replaces refreshRequest,
     * so replies to the failed refresh no longer match.
     */
    private void requestTokenRefresh() {
        refreshAttempted = true;
        SessionConnector connectorSession = (SessionConnector) primaryEndpoint.getSession();
        connectorSession.resetConnectorToken();
        refreshRequest = primaryEndpoint.getSession().refreshAuthInfo();
    }

    /**
     * Returns whether onRequestDone should fire now: false while a folder fetch or another refresh
     * is pending, and true when the session is given up.
     */
    private boolean applyRefreshResult() {
        boolean notifyTaskEnded = false;
        SessionConnector connectorSession = ((SessionConnector) primaryEndpoint.getSession());
        if (connectorSession != null && connectorSession.isLoggedIn()) {
            refreshAttempted = false;
            fetchSessionRequest(connectorSession);
        } else if (connectorSession != null && connectorSession.isApSessionValid()) {
            //try refresh again
            refreshRequest = connectorSession.refreshAuthInfo();
        } else {
            // Neither logged in nor holding a valid access-point session, so the switch is
            // abandoned and the session is reported invalid.
            reset();
            notifyTaskEnded = true;
            callbacks.onSessionInvalid();
        }
        return notifyTaskEnded;
    }

    private boolean hasSessionKey(EndpointInfo endpointSettings) {
        return endpointSettings != null && endpointSettings.getSessionKey() != null
                && !endpointSettings.getSessionKey().isEmpty();
    }

    private void connectEndpoint(ConnectorEndpoint endpoint, int currentEndpointId) {
        EndpointInfo endpointSettings = getSettings(endpoint);
        boolean connectedBefore = hasStoredCredentials(endpointSettings);
        boolean sessionInvalidated = hasSessionKey(endpointSettings);
        // A legacy SharePoint connector registers its session once; if a registration ticket is
        // still pending, the switch is reset instead.
        if (endpointSettings.isLegacySharePoint() && endpointRequest == null) {
            bindSession(endpoint);
        } else if (endpointSettings.isLegacySharePoint()) {
            resetSession();
        } else if ((connectedBefore || needsTokenRefresh(endpointSettings)) && (sessionInvalidated || endpointManager.hasAccessToken(endpointSettings)) && refreshRequest == null) {
            ConnectorSession connectorSettings = createConnectorSettings(endpointSettings);
            attachEndpoint(endpoint, connectorSettings);
        } else {
            // Any other case discards state and asks the host to prompt for connection details.
            reset();
            callbacks.showConnectPrompt(endpoint, currentEndpointId, endpointSettings);
        }
    }

    private EndpointInfo getSettings(Endpoint endpoint) {
        return ((ConnectorEndpoint) endpoint).getEndpointInfo();
    }

    /**
     * Handles failures outside the known exception types. onResponseStart fires for each such
     * reply, but only a tracked request stops listening, cancels the switch and returns the
     * selection.
     */
    private Endpoint handleSessionResult(WebApiTicket ticket) {
        Endpoint endpoint = null;
        callbacks.onResponseStart();
        boolean mine = isActiveRequest(ticket);
        if (mine) {
            secondaryEndpoint.getSession().removeListener((ResponseCallback) this);
            endpointManager.cancelSwitch();
            endpoint = secondaryEndpoint;
        }
        return endpoint;
    }

    /**
     * For a legacy SharePoint session, a VersionNumber reply with a non-null version is handed to
     * that session. Any other payload only ends the listening, and the selected endpoint is
     * returned for reselection.
     */
    private Endpoint handleResponseBody(Object payload) {
        Endpoint endpoint = secondaryEndpoint;
        if (payload instanceof VersionNumber) {
            VersionNumber version = (VersionNumber) payload;
            if (version.getVersion() != null) {
                SessionConnector sessionConnector = (SessionConnector) endpoint.getSession();
                EndpointInfo sessionInfo = sessionConnector.getConnector();

                if (sessionInfo.isLegacySharePoint()) {
                    sessionConnector.handleConnectorVersion(version);
                }
            }
        }
        this.unsubscribeFromEndpoints();
        return endpoint;
    }

    /**
     * Stores the selection and the host-issued ticket as endpointRequest, listens on the session,
     * then lets the host prepare the switch.
     */
    private void bindSession(Endpoint endpoint) {
        Session session = endpoint.getSession();
        this.secondaryEndpoint = endpoint;
        this.endpointRequest = callbacks.registerSession(session);
        session.addListener((ResponseCallback) this);

        callbacks.prepareSwitch();
    }

    /**
     * Clears fields only and does not unsubscribe, which is why reset() unsubscribes before
     * calling it.
     */
    private void clearState() {
        secondaryEndpoint = null;
        primaryEndpoint = null;
        endpointRequest = null;
        refreshRequest = null;
        folderRequest = null;
        refreshAttempted = false;
    }

    /**
     * secondaryEndpoint keeps the selection while primaryEndpoint holds the rebuilt copy, and that
     * copy's session performs the refresh tracked by refreshRequest.
     */
    void attachEndpoint(ConnectorEndpoint endpoint, ConnectorSession settings) {
        secondaryEndpoint = endpoint;
        primaryEndpoint = buildEndpoint(endpoint, settings);
        Session session = primaryEndpoint.getSession();
        this.refreshRequest = session.refreshAuthInfo();
        session.addListener((ResponseCallback) this);
        callbacks.prepareSwitch();
    }

    private ConnectorSession createConnectorSettings(EndpointInfo settings) {
        // Only the stored session key and the current time are filled in; the remaining fields are
        // null or zero.
        return new ConnectorSession(null, null, null, 0, new Date(System.currentTimeMillis()), settings.getSessionKey(), null);
    }

    /**
     * 404 and 502 get their own callbacks. A 502 on the endpoint request also clears
     * secondaryEndpoint, so null is returned and nothing is reselected. Every case cancels the
     * switch and unsubscribes.
     */
    private Endpoint handleHttpError(WebApiTicket ticket, HttpResponseException he) {
        refreshAttempted = false;
        if (he.getStatusCode() == 404) {
            callbacks.onNotFound();
        } else if (ticket == endpointRequest && he.getStatusCode() == 502) {
            secondaryEndpoint = null;
            callbacks.onRefreshFailed();
        }
        endpointManager.cancelSwitch();
        this.unsubscribeFromEndpoints();
        return secondaryEndpoint;
    }

    private boolean isActiveRequest(WebApiTicket ticket) {
        // A null ticket never matches, even while some of the request fields are null.
        return ticket != null && (ticket == folderRequest || ticket == refreshRequest || ticket == endpointRequest);
    }

    private Endpoint handleConnectError(WebApiTicket ticket, ConnectException ce) {
        // The host hears of every connect error; only a tracked request also cancels the switch
        // and returns the selection.
        callbacks.onConnectError(ce);
        Endpoint endpoint = null;
        boolean mine = isActiveRequest(ticket);
        if (mine) {
            endpointManager.cancelSwitch();
            this.unsubscribeFromEndpoints();
            endpoint = secondaryEndpoint;
        }
        return endpoint;
    }

    private void handleFolderResponse(Object payload) {
        // Activates the rebuilt endpoint; a Folder payload also resets that endpoint's sync state
        // and invalidates the folder in the virtual file system. The host is then told the
        // endpoint is ready, and reset() clears the finished switch.
        ConnectorEndpoint endpoint = (ConnectorEndpoint) endpointManager.activateEndpoint(primaryEndpoint);
        if (payload instanceof Folder) {
            fileSystem.resetEndpoint(endpoint.getEndpointId());
            Folder folder = (Folder) payload;
            virtualFileSystem.invalidateFolder(endpoint.getEndpointId(), folder);
        }

        callbacks.onEndpointReady(endpoint);
        reset();
    }

    private void fetchSessionRequest(SessionConnector connectorSession) {
        // Legacy SharePoint sessions fetch the root folder; other sessions fetch the folder whose
        // id equals the rebuilt endpoint's id.
        if (connectorSession.getConnector().isLegacySharePoint()) {
            folderRequest = connectorSession.fetchRootFolder(connectorSession);
        } else {
            folderRequest = connectorSession.getFolderById(primaryEndpoint.getEndpointId(), connectorSession);
        }
    }

    public void reset() {
        // Unsubscribing runs while the endpoint fields still point at their sessions; clearing
        // first would leave listeners attached.
        this.unsubscribeFromEndpoints();
        clearState();
        endpointManager.cancelSwitch();
    }

    /**
     * Host-side hooks: isPaused gates every reply, registerSession supplies the ticket that
     * becomes endpointRequest, and getCurrentEndpointId feeds the busy flag.
     */
    public interface EndpointSessionCallbacks {
        void setBusy(boolean isBusy);
        void showProgress();
        void onConnectError(ConnectException ex);
        void onNotFound();
        void onRefreshFailed();
        void onSessionInvalid();
        void onHttpError(HttpResponseException he);
        void onConnected();
        void prepareSwitch();
        void onRequestDone();
        boolean isPaused();
        void onResponseStart();
        WebApiTicket registerSession(Session session);
        int getCurrentEndpointId();
        void showConnectPrompt(Endpoint endpoint, int currentId, EndpointInfo endpointSettings);
        void onEndpointUnchanged();
        void onEndpointReady(ConnectorEndpoint newEndpoint);
    }
}
