/*
 * Tracks a single logout on top of LogoutInfoPreferences and EndpointManager. startLogout resets
 * and then records the endpoint, type and connector GUID. The query methods read the persisted
 * type back, and getCurrentEndpoint reloads the endpoint from the stored id when the in-memory
 * copy is empty. completeLogout removes the endpoint and resets the record unless a clear-all or
 * dependent logout is pending, then passes the final cleanup to finishLogout.
 */
package com.fenbeza.android.auth.logout;

import com.fenbeza.android.endpoints.BookmarkListUpdateContext;
import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("PMD.CommentRequired")
public class LogoutManager {
    private EndpointManager endpointManager;
    private LogoutInfoPreferences preferences;
    /**
     * Cache of the endpoint being logged out. It is null until startLogout or getCurrentEndpoint
     * fills it, and it is reset when a logout completes or is cleared.
     */
    private Endpoint currentEndpoint = null;

    public LogoutManager (final EndpointManager endpointManager, LogoutInfoPreferences preferences) {
        this.endpointManager = endpointManager;
        this.preferences = preferences;
    }

    /**
     * Maps the stored type to a removal reason: REMOTE_WIPE maps to REMOTE_WIPE, the logout and
     * revoke types map to BOOKMARK_LOGOUT, and NONE maps to OTHER.
     */
    private EndpointManager.EndpointRemoveReasonType getRemoveReasonType () {
        LogoutType logoutType = getLogoutType();
        switch (logoutType) {
            case REMOTE_WIPE:
                return EndpointManager.EndpointRemoveReasonType.REMOTE_WIPE;
            case LOGOUT:
            case LOGOUT_ALL:
            case REVOKE_BOOKMARK:
            case REVOKE_BOOKMARK_FROM_WHITE_LIST:
            case REVOKE_CONNECTOR:
                return EndpointManager.EndpointRemoveReasonType.BOOKMARK_LOGOUT;
            default:
                return EndpointManager.EndpointRemoveReasonType.OTHER;
        }
    }

    /**
     * Every field is reset first so nothing from an earlier logout remains. A null endpoint leaves
     * the id at -111, the Fenbeza flag false and the GUID empty. For a connector endpoint, the
     * stored GUID is the name from its endpoint info.
     */
    public void startLogout (Endpoint endpoint, LogoutType logoutType) {
        // -111 means that no endpoint is being logged out
        preferences.setLogoutEndpointId(-111);
        currentEndpoint = null;
        preferences.setFenbezaEndpoint(false);
        preferences.setLogoutType(logoutType.getType());
        preferences.setLogoutInProgress(true);
        preferences.setConnectorGuid("");

        if (endpoint != null) {
            preferences.setLogoutEndpointId(endpoint.getEndpointId());
            currentEndpoint = endpoint;
            preferences.setFenbezaEndpoint(endpoint.isFenbeza());
            // Reads back the flag just stored. A non-Fenbeza endpoint must be a
            // ConnectorEndpoint or the cast throws.
            if (!isFenbezaEndpoint()) {
                preferences.setConnectorGuid(((ConnectorEndpoint) endpoint).getEndpointInfo().getName());
            }
        }
        // Rewrites the values just stored and raises the main logout flag in one editor.
        preferences.saveLogoutInfo(preferences.getLogoutEndpointId(),
            isFenbezaEndpoint(), preferences.getConnectorGuid(), getLogoutType().getType());
    }

    /**
     * Looks up the bookmark by the stored connector GUID, which is empty for Fenbeza endpoints or
     * when no endpoint was given.
     */
    public EndpointInfo getBookmark () {
        return endpointManager.findBookmark(preferences.getConnectorGuid());
    }

    /**
     * Loads lazily from the persisted id, so it still works after the cached copy is lost. If the
     * lookup fails, a warning is logged, null is returned and the next call tries again.
     */
    public Endpoint getCurrentEndpoint () {
        if ((currentEndpoint == null) && (preferences.getLogoutEndpointId() != -111)) {
            try {
                currentEndpoint = endpointManager.getEndpoint(preferences.getLogoutEndpointId());
            } catch (EndpointNotValidException ignored) {
                Logger.warning("LogoutManager", "LogoutManager: Tried to get the endpoint" +
                    " being logged but failed to find it");
            }
        }
        return currentEndpoint;
    }

    /**
     * Returns NONE when no type is stored. A stored code outside 0 to 6 makes LogoutType throw
     * IllegalArgumentException.
     */
    public LogoutType getLogoutType () {
        return LogoutType.getLogoutType(preferences.getLogoutType(LogoutType.NONE.getType()));
    }

    /**
     * Only the three revoke types pass the current endpoint, wrapped in a one-element list, or a
     * null list if there is no endpoint. Every other type, NONE included, gives a REVOKE_BOOKMARK
     * context with a null list.
     */
    public BookmarkListUpdateContext createBookmarkListUpdateContext () {
        List<Endpoint> endpoints = null;
        BookmarkListUpdateContext bookmarkListUpdateContext;
        Endpoint endpoint = getCurrentEndpoint();
        if (endpoint != null) {
            endpoints = new ArrayList<>(1);
            endpoints.add(endpoint);
        }

        switch (getLogoutType()) {
            case REVOKE_CONNECTOR:
                bookmarkListUpdateContext = new BookmarkListUpdateContext(endpoints, BookmarkListUpdateContext.RevokingType.REVOKE_CONNECTOR, null);
                break;
            case REVOKE_BOOKMARK_FROM_WHITE_LIST:
                bookmarkListUpdateContext = new BookmarkListUpdateContext(endpoints, BookmarkListUpdateContext.RevokingType.REVOKE_BOOKMARK_FROM_WHITE_LIST, null);
                break;
            case REVOKE_BOOKMARK:
                bookmarkListUpdateContext = new BookmarkListUpdateContext(endpoints, BookmarkListUpdateContext.RevokingType.REVOKE_BOOKMARK, null);
                break;
            default:
                bookmarkListUpdateContext = new BookmarkListUpdateContext(null, BookmarkListUpdateContext.RevokingType.REVOKE_BOOKMARK, null);
        }

        return bookmarkListUpdateContext;
    }

    public boolean isClearAllDataInProgress () {
        return preferences.isClearAllDataInProgress();
    }

    public boolean isLogoutAll () {
        return getLogoutType() == LogoutType.LOGOUT_ALL;
    }

    public boolean isLogoutInProgress () {
        return preferences.isLogoutInProgress();
    }

    public boolean isLogoutRequested () {
        return getLogoutType() != LogoutType.NONE;
    }

    public boolean isDependentLogoutInProgress () {
        return preferences.isDependentLogoutInProgress();
    }

    public boolean isRemoteWipe () {
        return getLogoutType() == LogoutType.REMOTE_WIPE;
    }

    public boolean isFenbezaEndpoint () {
        return preferences.isFenbezaEndpoint();
    }

    /**
     * Drops the cache and wipes all persisted logout state, the clear-all flag included.
     */
    public void clearLogoutState () {
        currentEndpoint = null;
        preferences.clearAllData();
    }

    public void requestClearAllData () {
        preferences.setClearAllDataInProgress();
    }

    public void finishAdditionalLogout () {
        preferences.finishAdditionalLogout();
    }

    public void markDependentLogout () {
        preferences.setDependentLogoutInProgress();
    }

    /**
     * getRemoveReasonType reads the stored type, so the removal must run before the type is reset
     * to NONE. The main flag is lowered even when clear-all is pending, because finishLogout keeps
     * every key in that case.
     */
    public void completeLogout () {
        if (!isClearAllDataInProgress() && !isDependentLogoutInProgress()) {
            endpointManager.removeEndpoint(getCurrentEndpoint(), getRemoveReasonType());
            preferences.setLogoutEndpointId(-111);
            currentEndpoint = null;
            preferences.setFenbezaEndpoint(false);
            preferences.setConnectorGuid("");
            preferences.setLogoutType(LogoutType.NONE.getType());
        }
        preferences.setLogoutInProgress(false);
        preferences.finishLogout();
    }
}
