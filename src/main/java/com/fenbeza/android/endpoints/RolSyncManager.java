/*
 * Fetches the remote role list through the global endpoint's WebApiSession and turns it into local
 * Fenbeza endpoints. requestSync joins concurrent callers into one request. The first pending
 * listener starts the fetch and later ones only wait. onGetResponse matches the reply by its
 * ticket and runs a full applyRolList. It then calls the one-shot pending listeners and the
 * permanent registered ones. expiryTime blocks new fetches until the server-given time has passed,
 * and eTag is sent with the next fetch. A logout clears both and the cached session, and cancels
 * any request in flight.
 */
package com.fenbeza.android.endpoints;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.auth.logout.LogoutCallback;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.webapi.WebApiResponse;
import com.fenbeza.android.webapi.WebApiTicket;
import com.fenbeza.android.webapi.models.syncp.RolList;
import com.fenbeza.android.webapi.t.ResponseCallback;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Role sync manager
 */
public class RolSyncManager implements ResponseCallback, LogoutCallback {

    /**
     *  Subscriber interface.
     */
    public interface SyncListener {
        /**
         * Receives the applyRolList result, which is true if any endpoint was added, removed or
         * changed. It receives false when the fetch failed with an HTTP or connection error.
         */
        void onSyncResult(boolean hasNewEndpoints);
    }

    private final EndpointManager endpointManager;
    private final GlobalApplicationSettings settings;
    private final Clock clock;
    /**
     * These listeners are guarded by their own monitor, called once for the next result and then
     * cleared. Their size tells whether a fetch is already in flight.
     */
    private final List<SyncListener> pendingListeners = new ArrayList<>();
    /**
     * These listeners stay registered and get every result. The set type drops duplicates and lets
     * notifyListeners iterate without a lock.
     */
    private final CopyOnWriteArraySet<SyncListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Looked up lazily by requestSync and reset to null on logout, so it is looked up again after
     * the next login.
     */
    private GlobalEndpoint session;
    /**
     * Example: with expiryTime 1000, a request at time 1000 is refused and one at 1001 proceeds. A
     * value of 0 after logout never blocks.
     */
    private long expiryTime;
    private String eTag;
    /**
     * The ticket of the fetch in flight. Replies whose context is not this exact object are
     * ignored.
     */
    private WebApiTicket pendingRequest;

    /**
     * Constructor.
     * @param endpointManager endpointManager
     * @param authenticationManager authenticationManager
     * @param settings settings
     * @param clock System clock
     */
    public RolSyncManager(final EndpointManager endpointManager,
                          final AuthenticationManager authenticationManager,
                          final GlobalApplicationSettings settings,
                          final Clock clock) {
        this.clock = clock;
        this.endpointManager = endpointManager;
        this.settings = settings;
        // Registers for logout so onLogoutComplete can drop state tied to the old session.
        authenticationManager.addLogoutListener(this);
    }

    /**
     * Cancel pending request.
     */
    private void cancelPendingRequest() {
        if (pendingRequest == null) {
            return;
        }
        // The ticket was issued by the global endpoint's session, so it is cancelled there and
        // this object stops listening to it.
        Session session = this.session.getSession();
        if (session != null) {
            session.cancelTicket(pendingRequest);
            session.removeListener(this);
        }
        pendingRequest = null;
    }

    /**
     * Adds a listener
     * @param listener listener
     */
    public void addListener(final SyncListener listener) {
        // Unlike the listener passed to requestSync, this one is never removed automatically.
        listeners.add(listener);
    }

    /**
     * Request for sync
     * @param listener listener
     * @return if current sync initiated
     */
    public boolean requestSync(final SyncListener listener) {
        // When an XML URL is configured no sync runs and the caller gets false.
        if (settings.getXmlUrl() != null) {
            return false;
        }
        if (session == null) {
            session = (GlobalEndpoint) endpointManager.getGlobalEndpoint();
        }
        if (clock.getCurrentTimeMillis() <= expiryTime) {
            return false;
        }
        final Endpoint currentEndpoint = endpointManager.getPrimaryEndpoint();
        // The primary endpoint supplies the server name for the fetch and the machine id for new
        // endpoints.
        if (currentEndpoint == null) {
            return false;
        }
        synchronized (pendingListeners) {
            // A listener already waiting is not added twice, and it gets true without a second
            // request.
            if (pendingListeners.contains(listener)) {
                return true;
            }
            pendingListeners.add(listener);
            // A size above one means an earlier caller already started the fetch, so this caller
            // only waits for it.
            if (pendingListeners.size() > 1) {
                return true;
            }
        }

        // First pending listener starts the request
        WebApiSession webApiSession = (WebApiSession) session.getSession();
        // Only the caller that made the list size one reaches here. It sends the stored eTag with
        // the primary endpoint's server name.
        pendingRequest = webApiSession.fetchRolListAsync(
                currentEndpoint.getSession().getServerName(), eTag, webApiSession);
        webApiSession.addListener(this);
        return true;
    }

    @Override
    public void onGetResponse(final WebApiResponse<?> result) {
        if (result != null &&
                result.getContext() == pendingRequest) {
            // pendingRequest is completed
            if (hasNoPendingListeners()) {
                // Request was cancelled
                return;
            }

            session.getSession().removeListener(this);

            pendingRequest = null;
            final RolList rolList;
            try {
                // On these two errors expiryTime and eTag keep their old values, so a later
                // requestSync may retry as soon as the old expiry has passed.
                rolList = (RolList) result.getOrThrow();
            } catch (HttpResponseException | ConnectException e) {
                notifyListeners(false);
                return;
            }
            // Expiry and eTag are stored before the list is applied, so the next request is gated
            // by this reply.
            expiryTime = rolList.getExpiryTime();
            eTag = rolList.getETag();

            notifyListeners(applyRolList(rolList, true));
        }
    }

    @Override
    public void onLogoutComplete() {
        // Pending listeners are cleared and the ticket cancelled under the same lock that
        // requestSync and removeListener use.
        synchronized (pendingListeners) {
            pendingListeners.clear();
            cancelPendingRequest();
        }
        expiryTime = 0;
        eTag = null;
        session = null;
    }

    /**
     * Remove listener
     * @param listener listener to remove
     */
    public void removeListener(final SyncListener listener) {
        synchronized (pendingListeners) {
            pendingListeners.remove(listener);
            // Removing the last waiting listener cancels the fetch, so no one gets a result that
            // nobody waits for.
            if (pendingListeners.isEmpty() && pendingRequest != null) {
                // Cancel the request
                cancelPendingRequest();
            }
        }
    }

    /**
     * Applies the remote role list to the local endpoints
     * @param rolList remote endpoint list
     * @param fullSync true to also apply the enabled and visibility flags
     * @return true if any endpoint was added, removed or changed
     */
    public boolean applyRolList(final RolList rolList, final boolean fullSync) {
        // Entries are copied so matched ones can be removed. The entries left after the loop are
        // the ones with no local endpoint, and they are created below.
        final List<RolList.RolEntry> clientEntries = new ArrayList<>(rolList);
        final List<FenbezaEndpoint> localEndpoints = endpointManager.getFenbezaEndpoints();

        final Endpoint currentEndpoint = endpointManager.getPrimaryEndpoint();

        boolean hasNewEndpoints = false;
        boolean storageChanged = false;
        boolean localEndpointsChanged = false;
        final Iterator<FenbezaEndpoint> endpointIterator = localEndpoints.iterator();
        while (endpointIterator.hasNext()) {
            final FenbezaEndpoint unlinked = endpointIterator.next();
            final Iterator<RolList.RolEntry> entryIterator = clientEntries.iterator();
            while (entryIterator.hasNext()) {
                final RolList.RolEntry entry = entryIterator.next();
                // An unshared primary endpoint is linked to the first fitting entry. In a full
                // sync any enabled entry fits; otherwise the role code must be equal. Setting
                // storageId to the entry's rolId makes the check below match that same entry at
                // once. Setting shared stops later entries from linking again. Example: primary
                // endpoint with role code A, not a full sync, entry with code A and rolId 7 gives
                // storageId 7, and the two are paired and removed from both lists.
                if (unlinked == currentEndpoint && !unlinked.isShared()) {
                    final boolean match = fullSync ? entry.isEnabled()
                            : unlinked.getRoleCode().equals(entry.getRoleCode());
                    if (match) {
                        unlinked.setStorageId(entry.getRolId());
                        unlinked.setRootPath(entry.getRoleName());
                        unlinked.setOwnerEmail(entry.getRoleDescription());
                        unlinked.setOwnerName(entry.getRoleUrl());
                        unlinked.setRemoteEnabled(true);
                        unlinked.setShared(true);

                        endpointManager.updateEndpoint(unlinked);
                        localEndpointsChanged = true;
                    }
                }

                // Endpoints and entries are paired by storage id. The break means each local
                // endpoint takes at most one entry.
                if (unlinked.getStorageId() == entry.getRolId()) {
                    endpointIterator.remove();
                    entryIterator.remove();

                    boolean needToSaveEndpoint = false;
                    if (!unlinked.getRoleCode().equals(entry.getRoleCode())) {
                        unlinked.setRoleCode(entry.getRoleCode());
                        needToSaveEndpoint = true;
                    }
                    if (!unlinked.getRootPath().equals(entry.getRoleName())) {
                        unlinked.setRootPath(entry.getRoleName());
                        needToSaveEndpoint = true;
                    }
                    if (!unlinked.getOwnerEmail().equals(entry.getRoleDescription())) {
                        unlinked.setOwnerEmail(entry.getRoleDescription());
                        needToSaveEndpoint = true;
                    }
                    // Owner name is checked for null, unlike the three fields above.
                    if (unlinked.getOwnerName() == null ||
                            !unlinked.getOwnerName().equals(entry.getRoleUrl())) {
                        unlinked.setOwnerName(entry.getRoleUrl());
                        needToSaveEndpoint = true;
                    }
                    // Enabled and visibility flags are applied only in a full sync. A visibility
                    // change also counts as a storage change for the notification below.
                    if (fullSync) {
                        if (unlinked.isRemoteEnabled() != entry.isEnabled()) {
                            unlinked.setRemoteEnabled(entry.isEnabled());
                            needToSaveEndpoint = true;
                        }
                        if (unlinked.isShared() != entry.isVisible()) {
                            unlinked.setShared(entry.isVisible());

                            storageChanged = true;
                            needToSaveEndpoint = true;
                        }
                    }

                    if (needToSaveEndpoint) {
                        endpointManager.updateEndpoint(unlinked);
                        localEndpointsChanged = true;
                    }
                    break;
                }
            }
        }

        // Local endpoints still in the list matched no remote entry, so they are removed. A
        // removal also sets hasNewEndpoints.
        for (final Endpoint unlinked : localEndpoints) {
            endpointManager.removeEndpoint(unlinked, EndpointManager.EndpointRemoveReasonType.OTHER);
            hasNewEndpoints = true;
        }

        for (final RolList.RolEntry entry : clientEntries) {
            // New endpoints take the primary endpoint's machine id. requestSync only gets here
            // once it has found a primary endpoint.
            final Endpoint endpoint = endpointManager.createFenbezaEndpoint(
                    entry.getRoleCode(),
                    entry.getRolId(),
                    entry.getRoleName(),
                    entry.isEnabled(),
                    entry.getRoleDescription(),
                    entry.getRoleUrl(),
                    entry.isVisible(),
                    null,
                    null,
                    currentEndpoint.getSession().getMachineId());

            endpointManager.addEndpoint(endpoint);
            hasNewEndpoints = true;
        }

        // Endpoints are persisted only when some were added or removed. Field changes are saved
        // one by one through updateEndpoint.
        if (hasNewEndpoints) {
            endpointManager.persistEndpoints();
        }

        // Only a full sync notifies, and only for additions, removals or visibility changes, not
        // for other field updates.
        if ((hasNewEndpoints || storageChanged) && fullSync) {
            // Local roles were changed
            endpointManager.notifyEndpointListChanged();
        }
        // Field-only updates also count toward the result reported to listeners, although they do
        // not persist the list or notify.
        return hasNewEndpoints || localEndpointsChanged;
    }

    /**
     * hasNoPendingListeners
     * @return hasNoPendingListeners
     */
    private boolean hasNoPendingListeners() {
        synchronized (pendingListeners) {
            if (pendingListeners.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Notify Status
     * @param status status
     */
    private void notifyListeners(final boolean status) {
        // Pending listeners are copied and cleared under the lock, then called outside it.
        // Registered listeners are called outside it on every result.
        final List<SyncListener> pending;
        synchronized (pendingListeners) {
            pending = new ArrayList<>(pendingListeners);
            pendingListeners.clear();
        }
        // pendingRequest is already null here. So a listener that calls requestSync from this
        // callback starts a new pending round, unless expiryTime blocks it.
        for (final SyncListener listener : pending) {
            listener.onSyncResult(status);
        }
        // A listener that is both pending and registered is called twice for the same result.
        for (final SyncListener listener : listeners) {
            listener.onSyncResult(status);
        }
    }

}
