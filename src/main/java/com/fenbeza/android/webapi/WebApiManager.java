/*
 * Runs HTTP requests on two background Handler threads and keeps tokens and sessions working
 * around them. enqueueRequest posts a runnable and records it against the request and the request
 * against its ticket. When the runnable runs, runRequest calls executeRequest and posts the result
 * to the callback through mainHandler. executeRequest may refresh tokens before the call, retry
 * once after an auth failure, or trigger a logout or wipe on certain status codes. The two weakly
 * keyed maps are read and changed only inside methods or blocks synchronized on this manager,
 * which is how cancellation and completion stay consistent.
 */
package com.fenbeza.android.webapi;

import android.os.Handler;
import android.os.HandlerThread;

import com.microsoft.appcenter.crashes.Crashes;
import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.ObfuscationException;
import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.endpoints.FenbezaSession;
import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.WebApiSession;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.MainHandler;
import com.fenbeza.android.utils.WipeMaker;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken;
import com.fenbeza.android.webapi.models.syncp.RolList;
import com.fenbeza.android.webapi.requests.ApiPointRequest;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.DeleteSessionRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;
import com.fenbeza.android.webapi.requests.StorageTokenEnabledRequest;
import com.fenbeza.android.webapi.requests.UploadDownloadRequest;
import com.fenbeza.android.webapi.requests.auth.syncp.RefreshMachineTokenRequest;
import com.fenbeza.android.webapi.requests.files.GetStorageEndpointsRequest;
import com.fenbeza.android.webapi.requests.global.RolListRequest;

import cz.msebera.android.httpclient.client.HttpResponseException;

import dagger.Lazy;

import java.net.ConnectException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebApiManager {

    private final FenbezaHttpClient httpClient;
    private final OnlineStateManager onlineStateManager;
    /**
     * Maps each enqueued request to its posted runnable so cancellation can remove it from either
     * handler queue; keys are weakly held, so an entry can vanish once the request is referenced
     * nowhere else.
     */
    private final Map<HttpRequest<?>, Runnable> pendingRunnables;
    /**
     * Holds the most recent request per ticket; enqueueing a second request for the same ticket
     * replaces the first mapping.
     */
    private final Map<WebApiTicket, HttpRequest<?>> requestsBySession;
    private final ApiHelper storageTokenHelper;
    private final Lazy<AccessPointSyncManager> storageEndpointsProvider;
    private final Lazy<EndpointManager> endpointManagerProvider;
    /**
     * Guards refreshMachineToken so only one thread refreshes at a time.
     */
    private final AtomicBoolean refreshInProgress;
    private final AuthPreferences authPreferences;
    private final GlobalApplicationSettings globalSettings;
    private final AuthSession authManager;
    private final ActivityFinisher activityFinisher;
    /**
     * Handles all requests except low or normal priority upload and download requests, which go to
     * uploadHandler.
     */
    private Handler workerHandler;
    private Handler uploadHandler;
    private Lazy<WipeMaker> wipeMakerProvider;
    private MainHandler mainHandler;

    /**
     * Delegates with null handlers, then startWorkerThreads creates both threads and replaces the
     * nulls.
     */
    public WebApiManager(FenbezaHttpClient httpClient, MainHandler mainHandler,
                         OnlineStateManager onlineStateManager,
                         Lazy<WipeMaker> wipeMakerProvider, ApiHelper storageTokenHelper,
                         Lazy<AccessPointSyncManager> storageEndpointsProvider,
                         Lazy<EndpointManager> endpointManagerProvider,
                         AuthPreferences authPreferences, GlobalApplicationSettings globalSettings,
                         AuthSession authSession, ActivityFinisher activityFinisher) {
        this(httpClient, mainHandler, null, null, onlineStateManager, wipeMakerProvider, storageTokenHelper,
                storageEndpointsProvider, endpointManagerProvider, authPreferences, globalSettings,
                authSession, activityFinisher);
        startWorkerThreads();
    }

    /**
     * Each HandlerThread must be started before getLooper can return its looper.
     */
    private void startWorkerThreads() {
        HandlerThread handlerThread = new HandlerThread("WebApiManager Worker Thread");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
        handlerThread = new HandlerThread("WebApiManager Worker Thread Upload Download");
        handlerThread.start();
        uploadHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Uses the handlers given by the caller as they are and starts no threads.
     */
    public WebApiManager(FenbezaHttpClient httpClient, MainHandler mainHandler,
                         Handler workerHandler, Handler uploadHandler,
                         OnlineStateManager onlineStateManager,
                         Lazy<WipeMaker> wipeMakerProvider, ApiHelper storageTokenHelper,
                         Lazy<AccessPointSyncManager> storageEndpointsProvider,
                         Lazy<EndpointManager> endpointManagerProvider,
                         AuthPreferences authPreferences, GlobalApplicationSettings globalSettings,
                         AuthSession authSession, ActivityFinisher activityFinisher) {

        this.wipeMakerProvider = wipeMakerProvider;
        this.mainHandler = mainHandler;
        this.workerHandler = workerHandler;
        this.uploadHandler = uploadHandler;

        this.httpClient = httpClient;
        this.onlineStateManager = onlineStateManager;
        this.pendingRunnables = new WeakHashMap<>();
        this.requestsBySession = new WeakHashMap<>();
        this.storageTokenHelper = storageTokenHelper;
        this.storageEndpointsProvider = storageEndpointsProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.refreshInProgress = new AtomicBoolean(false);
        this.authPreferences = authPreferences;
        this.globalSettings = globalSettings;
        this.authManager = authSession;
        this.activityFinisher = activityFinisher;
    }

    /**
     * Routing example: a HIGH priority upload request goes to the front of the worker queue, a
     * normal upload goes to the end of the upload queue, and any other request goes to the end of
     * the worker queue.
     */
    public synchronized <T> void enqueueRequest(final WebApiTicket ticket, final HttpRequest<T> request, final ResponseCallback<T> callback) {
        final Runnable runnable = () -> runRequest(ticket, request, callback);

        if (request.getPriority() == HttpRequest.RequestPriority.HIGH) {
            workerHandler.postAtFrontOfQueue(runnable);
        } else if (request instanceof UploadDownloadRequest) {
            uploadHandler.post(runnable);
        } else {
            workerHandler.post(runnable);
        }

        // The maps are filled after posting, but this method holds the monitor, and runRequest
        // takes the same monitor before it cleans up, so a fast run cannot remove entries before
        // they are added.
        pendingRunnables.put(request, runnable);
        requestsBySession.put(ticket, request);
    }

    <T> void runRequest(final WebApiTicket ticket, final HttpRequest<T> request, final ResponseCallback<T> callback) {
        WebApiResponse<T> response;
        try {
            final T result = executeRequest(request);
            response = new WebApiResponse<>(result);
        } catch (ConnectException e) {
            response = new WebApiResponse<>(e);
        } catch (HttpResponseException e) {
            response = new WebApiResponse<>(e);
        }

        // Storage requests get their syncpoint id set as the response timestamp and their re-auth
        // type passed on, whether the call succeeded or failed.
        if (request instanceof StorageTokenEnabledRequest) {
            StorageTokenEnabledRequest storageRequest = (StorageTokenEnabledRequest) request;
            response.setTimestamp(storageRequest.getSyncpointId());
            response.handleReAuth(storageRequest.getReAuthType());
        }

        // A cancelled request gets no callback, and its map entries are left for the code that
        // cancelled it.
        if(!request.isCancelled()) {
            synchronized (this) {
                // Identity check: if the ticket was reused for a newer request, that newer mapping
                // is kept.
                if (requestsBySession.get(ticket) == request) {
                    requestsBySession.remove(ticket);
                }
                pendingRunnables.remove(request);
            }

            final WebApiResponse<T> finalResponse = response;
            mainHandler.post(() -> callback.onResponse(finalResponse));
        }
    }

    /**
     * Order: refresh a stale session token, execute, then refresh the machine token on success or
     * run the error paths on failure.
     */
    public <T> T executeRequest(HttpRequest<T> request) throws HttpResponseException, ConnectException {
        Logger.info("WebApiManager", "Execute request: " + request.getClass().getName());

        // Refresh an invalid session token before executing an authenticated request
        if (request.getSession() != null &&
                !request.getSession().isTokenValid() &&
                request instanceof AuthSessionEnabledRequest &&
                !(request instanceof DeleteSessionRequest)) {
            // The refresh is tried only while authManager still reports a valid session; otherwise
            // the request runs with its stale token.
            if (authManager.isSessionValid()) {
                Logger.debug("WebApiManager", "Session is invalid. Try to refresh token.");
                boolean isStorageTokenRequest = request instanceof GetStorageEndpointsRequest;
                // A persistent session makes refreshSessionToken throw a 401 here, before the try
                // below, so that failure skips the logout and wipe checks and goes straight to the
                // caller.
                refreshSessionToken(request.getSession(), isStorageTokenRequest);
            }
        }

        try {
            T result = request.execute(httpClient);
            notifyRequestFinished();
            // Machine token refresh follows only a successful call on a FenbezaSession, when an
            // auth token exists, the user is not remembered and authManager says the session is no
            // longer valid.
            if (request.getSession() != null &&
                    request.getSession() instanceof FenbezaSession &&
                    !(request instanceof RefreshMachineTokenRequest)) {
                // After a successful request, refresh the machine token when it is no longer valid.
                if (authManager.getAuthToken() != null && !authManager.isRemembered()) {
                    if (!authManager.isSessionValid()) {
                        refreshMachineToken(request);
                    }
                }
            }
            return result;
        } catch (HttpResponseException hhe) {
            int statusCode = hhe.getStatusCode();

            // A 401 on an ApiPointRequest clears the connector token before any other handling.
            if (request.getSession() != null &&
                    request.getSession() instanceof SessionConnector &&
                    request instanceof ApiPointRequest &&
                    statusCode == 401) {
                ((SessionConnector) request.getSession()).resetConnectorToken();
            }

            // When the request wants a retry for this error, it is rethrown at once and the
            // refresh, logout and wipe steps are skipped.
            if (request.shouldRetry(hhe)) {
                throw hhe;
            }

            String message = hhe.getReasonPhrase();
            // Only these two reason phrases with status 401 force a logout; the exception is
            // rethrown afterwards.
            if (hhe.getStatusCode() == 401 &&
                    ("Device Token Expired".equals(message) || "Device Token Revoked".equals(message))) {
                logoutOnTokenError(message);
                throw hhe;
            }

            if ((request instanceof AuthSessionEnabledRequest) &&
                    request.getSession() != null && shouldRefreshToken(request, hhe) &&
                    !(request instanceof DeleteSessionRequest)) {
                Logger.debug("WebApiManager", "Try to refresh token.");
                boolean tokenIsRefreshed = false;
                // A non-null result from loadAuthInfo counts as a refreshed token; otherwise only
                // an ApiPointRequest on a SessionConnector can try its connector token.
                if (request.getSession().loadAuthInfo() != null) {
                    tokenIsRefreshed = true;
                } else if (request.getSession() != null &&
                        request.getSession() instanceof SessionConnector &&
                        request instanceof ApiPointRequest) {
                    SessionConnector connector = (SessionConnector) request.getSession();
                    tokenIsRefreshed = connector.refreshConnectorTokenValid();
                }
                if (tokenIsRefreshed) {
                    Logger.debug("WebApiManager", "New token has been gotten successfully.");
                    // A storage access token error refreshes the tokens for the request's
                    // syncpoint. Any other error on a FenbezaSession refreshes that account's
                    // storage endpoints instead.
                    if (request instanceof StorageTokenEnabledRequest && storageTokenHelper.isStorageAccessTokenError(hhe)) {
                        StorageTokenEnabledRequest storageRequest = (StorageTokenEnabledRequest) request;
                        int accountId = request.getSession().getAccountId();
                        refreshStorageTokens(accountId, storageRequest.getSyncpointId());

                        Logger.debug("WebApiManager", "New Storage Tokens have been gotten successfully.");
                    } else {
                        if (request.getSession() instanceof FenbezaSession) {
                            // Refresh the storage endpoints of a Fenbeza session before retrying the request.
                            int accountId = request.getSession().getAccountId();
                            refreshStorageEndpoints(accountId);
                        }

                        Logger.debug("WebApiManager", "New Secured Session Tokens have been gotten successfully.");
                    }
                    // The request is retried only once. If the retry fails, its exception and
                    // status replace the first ones, so the wipe checks below use the retry's
                    // result.
                    try {
                        T result = request.execute(httpClient);
                        notifyRequestFinished();
                        return result;
                    } catch (HttpResponseException retryException) {
                        hhe = retryException;
                        statusCode = hhe.getStatusCode();
                    }
                }
            }

            // The reason phrase checks ignore case; for 402 the phrase is lowercased and only has
            // to contain "payment required", so "Payment Required" matches.
            boolean isFenbezaSessionRequest = request.getSession() != null && request.getSession() instanceof FenbezaSession;
            boolean isForbiddenEndpointError = statusCode == 403 &&
                    (hhe.getReasonPhrase().equalsIgnoreCase("Access Restricted") || hhe.getReasonPhrase().equalsIgnoreCase("Forbidden"));
            boolean isInsufficientStorage = statusCode == 402 && hhe.getReasonPhrase().toLowerCase(Locale.ENGLISH).contains("payment required");

            // Wipe on status 420, or on 403/402 errors of a Fenbeza session without a parent session
            if (statusCode == 420 ||
                    ((isFenbezaSessionRequest && (isForbiddenEndpointError || isInsufficientStorage)) && !request.getSession().hasParentSession())) {
                Logger.error("WebApiManager", "Wipe happens:\n" +
                        " Request: " + request.getClass().getName() + "\n" +
                        " Status code: " + statusCode + "\n" +
                        " Message: " + hhe.getMessage() + "\n" +
                        " Session is valid: " + request.getSession().isTokenValid() + "\n" +
                        " Session token: " + (request.getSession().getDecryptedToken() != null ? "<hidden>" : "null"));

                // A 403 "Access Restricted" keeps status 403 for the wipe.
                if (statusCode == 403 && hhe.getReasonPhrase().equalsIgnoreCase("Forbidden")) {
                    // Report a forbidden response as a wipe status.
                    statusCode = 420;
                }

                // Wipe account
                if (!(request.getSession() instanceof FenbezaSession)) {
                    EndpointInfo connector = ((SessionConnector) request.getSession()).getConnector();
                    if (connector != null) {
                        wipeMakerProvider.get().wipeConnector(statusCode, connector.getName());
                    }
                } else {
                    wipeMakerProvider.get().wipe(statusCode);
                }
            }
            throw hhe;
        } catch (ObfuscationException oe) {
            // The last caught exception type wipes with status 410 and is rethrown as an
            // HttpResponseException with 410, so callers see it as a normal status error.
            Logger.errorException("WebApiManager", "Obfuscation exception during request", oe);
            Crashes.trackError(oe);
            wipeMakerProvider.get().wipe(410);
            throw new HttpResponseException(410, "Obfuscation Exception");
        }
    }

    /**
     * A caller that finds a refresh already running returns at once without waiting for it.
     */
    private void refreshMachineToken(HttpRequest request) {
        // Use a flag to ensure the refresh runs only once at a time.
        if (refreshInProgress.compareAndSet(false, true)) {
            Logger.info("WebApiManager", "Try to refresh machine token");
            FenbezaSession session = (FenbezaSession) request.getSession();
            // Once a home ROL URL is stored, later refreshes skip the ROL list lookup.
            if (authPreferences.getHomeRolXmlUrl() == null) {
                // Without a stored home ROL URL, load the ROL list first.
                if (!refreshRolList(session)) {
                    // The flag must be cleared here because this return happens before the try and
                    // finally below.
                    refreshInProgress.set(false);
                    return;
                }
            }
            // The finally block releases the auth lock and clears the flag even when the refresh
            // throws.
            authManager.acquireLock();
            try {
                ObfuscatedToken obfuscatedToken = session.refreshMachineToken();
                // The refreshed token and its expiry replace the stored ones, and remembered is
                // cleared so later requests can refresh again.
                authManager.setEncryptedToken(obfuscatedToken.getDecryptedToken());
                authManager.setExpiresAt(obfuscatedToken.getExpirationTime());
                authManager.setRemembered(false);
            } finally {
                authManager.releaseLock();
                refreshInProgress.set(false);
            }
        }
    }

    /**
     * The ROL list is fetched through the EndpointManager's Fenbeza web API session. The given
     * session supplies only its server name, which is passed as the email. A false return makes
     * refreshMachineToken skip the token refresh.
     */
    private boolean refreshRolList(Session session) {
        Logger.info("WebApiManager", "Retrieving ROL list");
        EndpointManager endpointManager = endpointManagerProvider.get();
        WebApiSession apiSession = (WebApiSession) endpointManager.getGlobalEndpoint().getSession();
        final String email = session.getServerName();
        try {
            RolList rolList = apiSession.getRolList(email, null);
            // findActiveRol selects the entry using the global settings, and that entry's role
            // code is stored as the home ROL URL.
            RolList.RolEntry primaryRol = RolListRequest.findActiveRol(rolList, globalSettings);
            Logger.info("WebApiManager", "Home ROL retrieved");
            String rolUrl = primaryRol.getRoleCode();
            authPreferences.setHomeRolXmlUrl(rolUrl);
            return true;
        } catch (HttpResponseException | ConnectException exception) {
            Logger.errorException("WebApiManager", "Unable to get ROL list", exception);
            return false;
        }
    }

    /**
     * Each successful request, first try or retry, marks the app online through mainHandler.
     */
    private void notifyRequestFinished() {
        mainHandler.post(() -> onlineStateManager.setOnline(true));
    }

    /**
     * The runnable is removed from both handlers because the caller does not track which one it
     * was posted to. cancel also flags a request that is already running, so runRequest skips its
     * callback.
     */
    private synchronized void cancelRequest(HttpRequest<?> request) {
        Logger.debug("WebApiManager", "Canceling request: " + request);
        workerHandler.removeCallbacks(pendingRunnables.get(request));
        uploadHandler.removeCallbacks(pendingRunnables.get(request));
        request.cancel();
    }

    /**
     * Setting remembered to true first means only the first token error triggers the logout. Any
     * message other than "Device Token Expired" is treated as revoked.
     */
    private void logoutOnTokenError(String message) {
        if (!authManager.isRemembered()) {
            authManager.setRemembered(true);
            activityFinisher.logoutAndStartLoginActivity("Device Token Expired".equals(message) ?
                    ActivityFinisher.SoftLogoutReason.LOGOUT_TOKEN_EXPIRED :
                    ActivityFinisher.SoftLogoutReason.LOGOUT_TOKEN_REVOKED);
        }
    }

    /**
     * A persistent session is reported as a revoked device token instead of being refreshed.
     * Storage endpoint requests skip the endpoint refresh.
     */
    private void refreshSessionToken(Session session, boolean isStorageTokenRequest) throws HttpResponseException {
        session.loadAuthInfo();
        if (session.getPersistent()) {
            throw new HttpResponseException(401, "Device Token Revoked");
        }
        if (!isStorageTokenRequest) {
            int accountId = session.getAccountId();
            refreshStorageEndpoints(accountId);
            Logger.debug("WebApiManager", "Secured Session Token is refreshed");
        }
    }

    /**
     * Status 401 and 402 refresh for any session, while 403 and 400 refresh only for a
     * FenbezaSession. Because && binds tighter than ||, the "Bad Request" message check
     * applies to 400 alone, so any 403 qualifies.
     */
    private boolean shouldRefreshToken(HttpRequest request, HttpResponseException hhe) {
        // Examples: 401 on any session gives true; 400 "bad request" on a FenbezaSession gives
        // true; 403 on a session that is not a FenbezaSession gives false.
        final int statusCode = hhe.getStatusCode();
        return statusCode == 401 || statusCode == 402 ||
                ((statusCode == 403 || statusCode == 400 && hhe.getReasonPhrase().equalsIgnoreCase("Bad Request")) &&
                        (request.getSession() instanceof FenbezaSession));
    }

    //this function cancels the request
    public synchronized void cancelRequestForKey(final WebApiTicket key) {
        // An unknown or already completed ticket does nothing.
        final HttpRequest<?> request = requestsBySession.get(key);
        if (request != null) {
            cancelRequest(request);
            requestsBySession.remove(key);
            pendingRunnables.remove(request);
        }
    }

    /**
     * Returns the map's own key set, not a copy.
     */
    public synchronized Set<HttpRequest<?>> getPendingRequests() {
        return pendingRunnables.keySet();
    }

    public synchronized void cancelRequestsForSession(Session session) {
        if (session == null) {
            return;
        }

        // Entries are removed through the iterator so the map can change while it is being walked.
        Iterator<Map.Entry<WebApiTicket, HttpRequest<?>>> iterator = requestsBySession.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<WebApiTicket, HttpRequest<?>> requestsEntry = iterator.next();
            if (requestsEntry != null) {
                Session requestSession = requestsEntry.getValue().getSession();
                // Requests are matched with session.equals, so every request whose session equals
                // the given one is cancelled, whatever its ticket.
                if (session.equals(requestSession)) {
                    workerHandler.removeCallbacks(pendingRunnables.get(requestsEntry.getValue()));
                    uploadHandler.removeCallbacks(pendingRunnables.get(requestsEntry.getValue()));
                    pendingRunnables.remove(requestsEntry.getValue());
                    iterator.remove();
                    // The request is flagged cancelled after removal, so if it is already running,
                    // runRequest sends no callback.
                    requestsEntry.getValue().cancel();
                }
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Failures are only logged, so the caller still retries or continues with the old endpoints.
     */
    private void refreshStorageEndpoints(int accountId) {
        try {
            storageEndpointsProvider.get().refreshAccessPoints(accountId);
        } catch (ConnectException | HttpResponseException | EndpointNotValidException e) {
            Logger.errorException("WebApiManager", "List of Storage endpoints was not refreshed!", e);
        }
    }

    /**
     * Failures are only logged here as well, so executeRequest still retries the request
     * afterwards.
     */
    private void refreshStorageTokens(int accountId, long syncpointId) {
        try {
            storageEndpointsProvider.get().reauthenticateIfRequired(accountId, syncpointId);
        } catch (ConnectException | HttpResponseException | EndpointNotValidException e) {
            Logger.errorException("WebApiManager", "Storage tokens not refreshed!", e);
        }
    }
}
