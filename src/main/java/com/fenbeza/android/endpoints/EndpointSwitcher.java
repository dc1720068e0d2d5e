package com.fenbeza.android.endpoints;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.base.ScreenType;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.webapi.models.connector.ConnectorSession;
import com.fenbeza.android.utils.MainHandler;
import com.fenbeza.android.webapi.WebApiResponse;
import com.fenbeza.android.webapi.WebApiTicket;
import com.fenbeza.android.webapi.t.ResponseCallback;

/**
 * Helps switch current endpoint.
 */
public class EndpointSwitcher {
    private final EndpointManager endpointManager;
    private final OnlineStateManager connectivityChecker;
    private final LogoutMaker logoutMaker;
    private final MainHandler mainThreadHandler;

    /**
     * Sees every response on the session it is registered with. Only the response whose context is
     * the exact ticket from connect() logs out, and the listener detaches first, so this fires
     * once per check.
     */
    private final ResponseCallback responseListener = new ResponseCallback() {
        @Override
        public void onGetResponse(final WebApiResponse<?> response) {
            if (response != null && response.getContext() != null && pendingRequest != null) {
                // Compared by identity: the response must carry the same WebApiTicket instance
                // that connect() stored.
                if (pendingRequest == response.getContext()) {
                    if (activeEndpoint != null) {
                        activeEndpoint.getSession().removeListener(responseListener);
                    }
                    pendingRequest = null;
                    logoutMaker.logoutActiveEndpoint();
                }
            }
        }
    };

    private Endpoint pendingEndpoint = null;
    private Endpoint currentEndpoint = null;
    private Endpoint previousEndpoint = null;
    // Request sent to check the active endpoint's session
    private WebApiTicket pendingRequest = null;
    private Endpoint activeEndpoint = null;

    /**
     * Constructor.
     * @param endpointManager The endpointManager
     * @param connectivityChecker The connectivityChecker
     * @param logoutMaker The logoutMaker
     * @param mainThreadHandler The mainThreadHandler
     */
    public EndpointSwitcher(final EndpointManager endpointManager,
                            final OnlineStateManager connectivityChecker,
                            final LogoutMaker logoutMaker,
                            final MainHandler mainThreadHandler) {
        this.endpointManager = endpointManager;
        this.connectivityChecker = connectivityChecker;
        this.logoutMaker = logoutMaker;
        this.mainThreadHandler = mainThreadHandler;
    }

    /**
     * Switch endpoint
     * @param endpoint endpoint
     * @param screenType screenType
     * @param logoutPrevious logoutPrevious parameter
     * @param showProgress showProgress parameter
     * @return whether the switch was scheduled
     */
    public boolean switchEndpoint(
            final Endpoint endpoint,
            final ScreenType screenType,
            final boolean logoutPrevious,
            final boolean showProgress) {
        // Refuses a null endpoint, the endpoint already current, or one whose session is not
        // logged in or has an invalid token. On false nothing is posted.
        if (endpoint == null ||
                endpointManager.isCurrentEndpoint(endpoint.getEndpointId()) ||
                !endpoint.getSession().isLoggedIn() ||
                !endpoint.getSession().isTokenValid()) {
            // Do not switch to an endpoint that is not valid
            return false;
        }

        // Snapshot taken on the caller's thread: the first of getEndpoints(true) counts as
        // current, or null when there are no endpoints.
        currentEndpoint = !endpointManager.hasEndpoints() ? null : endpointManager.getEndpoints(true).get(0);
        pendingEndpoint = endpoint;
        // The swap runs later on the main thread, so true means scheduled, not done.
        // pendingEndpoint holds only the most recent target.
        mainThreadHandler.post(() -> {
            if (pendingEndpoint == null) {
                return;
            }
            previousEndpoint = currentEndpoint;
            currentEndpoint = pendingEndpoint;
            pendingEndpoint = null;
            // The old endpoint is logged out only if it differs from the new one and is still
            // logged in. logoutPrevious is passed through unchanged.
            if (previousEndpoint != null &&
                    previousEndpoint != currentEndpoint &&
                    previousEndpoint != null &&
                    previousEndpoint.getSession().isLoggedIn()) {
                endpointManager.logoutEndpoint(previousEndpoint, logoutPrevious);
                previousEndpoint = null;
            }

            endpointManager.setCurrentEndpoint(currentEndpoint.getEndpointId());
            // The endpoint-list notification is sent only for Fenbeza endpoints.
            if (currentEndpoint.isFenbeza()) {
                endpointManager.notifyEndpointListChanged();
            }

            // The screen opens last, after the new current endpoint is set.
            logoutMaker.openScreen(screenType, showProgress);
        });
        return true;
    }

    /**
     * Checks the session of the given endpoint
     * @param activeEndpoint active Endpoint
     */
    public void connect(final Endpoint activeEndpoint) {
        // A null endpoint does nothing: no listener, no request, no logout.
        if (activeEndpoint == null) {
            return;
        }

        // When offline, the active endpoint is logged out at once without contacting the server.
        if (connectivityChecker.isConnectedOrConnecting()) {
            if (this.activeEndpoint != null) {
                this.activeEndpoint.getSession().removeListener(responseListener);
            }
            this.activeEndpoint = activeEndpoint;
            Session session = activeEndpoint.getSession();
            // The listener is registered before the check is sent. responseListener matches on the
            // ticket stored in pendingRequest.
            session.addListener(responseListener);
            // The settings request checks the session of either kind; its response reaches
            // responseListener through the session.
            pendingRequest = session.refreshAuthInfo();
        } else {
            logoutMaker.logoutActiveEndpoint();
        }
    }
}
