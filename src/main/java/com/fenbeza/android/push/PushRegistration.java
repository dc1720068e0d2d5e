/*
 * Keeps the push token and switches the notification flag on the server for shared endpoints. The
 * token is cached in memory and persisted through ApidPreferences, and getToken falls back to the
 * stored value. registerSessions sends an asynchronous flag request for each shared endpoint's
 * session and remembers the ticket each request returns. onGetResponse matches responses by that
 * ticket, reports failures, then forgets the ticket and stops listening. registerSessions runs
 * from enable and again after each completed sync.
 */
package com.fenbeza.android.push;

import android.app.Application;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.RolSyncManager;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.FenbezaEndpoint;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.preferences.ApidPreferences;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.webapi.WebApiResponse;
import com.fenbeza.android.webapi.WebApiTicket;
import com.fenbeza.android.webapi.t.ResponseCallback;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

// This is a class for FCM registration
public class PushRegistration implements ResponseCallback, RolSyncManager.SyncListener {
    private static final String TAG = "b";

    public String getVersion() {
        return "2";
    }

    public void onAppCreate(Application application) {

    }

    public void onStart() {

    }

    private final SyncConditionManager syncSettings;
    private final InsightNotificationManager notificationPrefs;
    private final EndpointManager endpointManager;

    public PushRegistration(SyncConditionManager conditionManager, EndpointManager endpointManager,
                       InsightNotificationManager notificationPrefs, ApidPreferences tokenStore) {
        syncSettings = conditionManager;
        this.endpointManager = endpointManager;
        this.notificationPrefs = notificationPrefs;
        this.tokenStore = tokenStore;
    }

    /**
     * Updates the cache and the store together, so getSavedToken and getToken agree afterwards.
     */
    synchronized void saveToken(String value) {
        token = value;
        tokenStore.setApid(value);
    }

    private String token; // FCM token

    private final ApidPreferences tokenStore;

    public String getSavedToken() {
        return tokenStore.getApid();
    }

    /**
     * Lazy read: a null or empty cached token is replaced by the stored one. If the stored one is
     * empty too, the next call reads the store again.
     */
    public synchronized String getToken() {
        if (!hasToken()) {
            token = tokenStore.getApid();
        }
        return token;
    }

    /**
     * Turns the limits on, then sends the flag to every shared endpoint.
     */
    public void enable() {
        syncSettings.setLimitsEnabled(true);
        registerSessions();
    }

    /**
     * Turns the notification limits off again, as when the user logs out.
     */
    public void disable() {
        syncSettings.setLimitsEnabled(false);
    }

    public boolean hasToken() {
        return token != null && !token.equals("");
    }

    /**
     * Pending flag requests, keyed by the ticket each request returns, so that a response can be
     * tied back to its session.
     */
    private Map<com.fenbeza.android.webapi.WebApiTicket, com.fenbeza.android.endpoints.Session> sessions = new HashMap<>();

    public void registerSessions() {
        // The same allowed state is sent to every session.
        boolean active = syncSettings.isMobileSyncAllowed();
        for (FenbezaEndpoint ep : endpointManager.getFenbezaEndpoints()) {
            // Endpoints that are not shared are skipped and get no request.
            if (!(ep.isShared())) {
                continue;
            }
            Session session = ep.getSession();
            sessions.put(session.setFlagAsync(active, session), session);
            // Registering as listener lets this object receive the response; the listener is
            // removed again once that response is handled.
            session.addListener(this);
        }
    }

    @Override
    public void onGetResponse(WebApiResponse<?> response) {
        if (isInvalidResponse(response)) {
            return;
        }
        // Responses whose context is not a pending ticket are ignored.
        if (sessions.containsKey(response.getContext())) {
            try {
                // Called only to raise the request's error. A connection failure is logged, an
                // HTTP error shows the notifications-disabled notification, and success needs
                // nothing further.
                response.getOrThrow();
            } catch (ConnectException e) {
                Logger.error(TAG, "Unable to connect to Fenbeza orchestration to turn on notifications.");
            } catch (HttpResponseException e) {
                notificationPrefs.showNotificationsDisabledNotification();
            } finally {
                // Runs on success and on either failure, so each ticket is handled only once.
                Session session = sessions.remove(response.getContext());
                session.removeListener(this);
            }
        }
    }

    @Override
    public void onSyncResult(boolean completed) {
        // A completed sync sends the flag again for all shared endpoints.
        if (completed) {
            registerSessions();
        }

    }

    private boolean isInvalidResponse(WebApiResponse<?> response) {
        return response == null || response.getContext() == null;
    }
}
