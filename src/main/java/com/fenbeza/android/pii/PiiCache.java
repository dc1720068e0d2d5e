/*
 * Caches users' names and e-mail by user id and fetches missing ones in batches. Each lookup reads
 * the concurrent map; on a miss it queues the id under its endpoint id and returns null, so
 * callers must later run fetchPendingPii and look up again. fetchPendingPii drains the queue, asks
 * each endpoint's session for its ids, follows any returned id groups to the endpoints of the rols
 * they name, and stores every user received. clear empties each session's cache, the queue and the
 * map.
 */
package com.fenbeza.android.pii;

import android.text.TextUtils;
import android.util.SparseArray;

import com.fenbeza.android.activities.sharing.sharefolder.ParticipantModel;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.RolSyncManager;
import com.fenbeza.android.endpoints.WebApiSession;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.webapi.models.syncp.CompanyUser;
import com.fenbeza.android.webapi.models.syncp.Participant;
import com.fenbeza.android.webapi.models.syncp.RolList;
import com.fenbeza.android.webapi.models.syncp.UserInfo;
import com.fenbeza.android.webapi.models.syncp.UsersPiiList;
import com.fenbeza.android.webapi.models.syncp.UsersPiiList.UserPii;
import com.fenbeza.android.webapi.models.syncp.UsersPiiList.UserPiiGuidGroup;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class PiiCache {
    private final EndpointManager endpointManager;
    private final RolSyncManager rolSyncHelper;
    /**
     * Read without locking; filled only by fetchPendingPii and emptied by clear.
     */
    private final Map<String, UserPii> piiByGuid = new ConcurrentHashMap<String, UserPii>();
    /**
     * Endpoint id to queued user ids; SparseArray is not thread-safe, so every access locks on
     * this object.
     */
    private final SparseArray<Set<String>> pendingIds = new SparseArray<Set<String>>();

    public PiiCache(EndpointManager endpointManager, RolSyncManager rolSyncHelper) {
        this.endpointManager = endpointManager;
        this.rolSyncHelper = rolSyncHelper;
    }

    private void addPendingId(int endpointId, String id) {
        synchronized (pendingIds) {
            Set<String> ids = pendingIds.get(endpointId);

            if (ids == null) {
                // Case-insensitive set: queuing "ABC" and then "abc" for endpoint 3 leaves one
                // entry, and a repeated id is stored once.
                ids = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
                pendingIds.put(endpointId, ids);
            }

            ids.add(id);
        }
    }

    /**
     * Returns null both for an empty guid and for a miss; only a miss also queues the guid for the
     * next fetchPendingPii.
     */
    public UserPii lookupPii(int endpointId, String guid) {
        if (TextUtils.isEmpty(guid)) {
            return null;
        }

        UserPii pii = piiByGuid.get(guid);
        if (pii == null) {
            addPendingId(endpointId, guid);
            return null;
        }

        return pii;
    }

    public UserInfo lookupUserInfo(int endpointId, UserInfo userInfo) {
        if (TextUtils.isEmpty(userInfo.getGuid())) {
            return null;
        }

        UserPii pii = piiByGuid.get(userInfo.getGuid());
        if (pii == null) {
            addPendingId(endpointId, userInfo.getGuid());
            return null;
        }

        // A new object: names and e-mail come from the cache, while the id and company fields come
        // from the argument.
        return new UserInfo(userInfo.getGuid(), pii.getFirstName(), pii.getLastName(), pii.getEmail(), userInfo.getCompanyId(), userInfo.getCompanyName());
    }

    /**
     * The method lock lets one fetch run at a time, while lookups keep queuing through the
     * separate pendingIds lock.
     */
    public synchronized void fetchPendingPii() {
        SparseArray<Set<String>> ids;

        synchronized (pendingIds) {
            if (pendingIds.size() == 0) {
                return;
            }

            // Snapshot and clear under the lock, so ids queued while the requests below run wait
            // for the next fetch; ids whose request fails here are queued again only when a later
            // lookup misses them.
            ids = pendingIds.clone();
            pendingIds.clear();
        }

        List<UserPii> items = new ArrayList<UserPii>();
        IOException lastError = null;

        for (int i = 0; i < ids.size(); ++i) {
            Endpoint endpoint;

            try {
                endpoint = endpointManager.getEndpoint(ids.keyAt(i));
            } catch (EndpointNotValidException e) {
                Logger.error("PiiCache", "Error getting endpoint");
                continue;
            }

            UsersPiiList usersPiiList;
            try {
                usersPiiList = endpoint.getSession().getUsersPii(new ArrayList<String>(ids.valueAt(i)), null);
            } catch (ConnectException e) {
                lastError = e;
                Logger.errorException("PiiCache", "Error getting user PII from original ROL", e);
                continue;
            } catch (HttpResponseException e) {
                lastError = e;
                Logger.errorException("PiiCache", "Error getting user PII from original ROL", e);
                continue;
            }

            items.addAll(usersPiiList.getUsers());

            final List<UserPiiGuidGroup> guidGroups = usersPiiList.getGuidGroups();

            for (UserPiiGuidGroup guidGroup : guidGroups) {
                try {
                    Endpoint rolEndpoint = endpointManager.getEndpointByRolId(guidGroup.getRolId());

                    // Unknown rol id: reload the rol list from the home endpoint, apply it and
                    // look again; a group still without an endpoint is skipped.
                    if (rolEndpoint == null) {
                        RolList rolList = ((WebApiSession) endpointManager.getHomeEndpoint().getSession()).getRolList(null, null);

                        rolSyncHelper.applyRolList(rolList, true);
                        rolEndpoint = endpointManager.getEndpointByRolId(guidGroup.getRolId());

                        if (rolEndpoint == null) {
                            continue;
                        }
                    }
                    // The group itself and its token go to the rol's own endpoint.
                    UsersPiiList groupUserPii = rolEndpoint.getSession().getUsersPii(guidGroup, guidGroup.getToken());
                    items.addAll(groupUserPii.getUsers());
                } catch (ConnectException e) {
                    lastError = e;
                    Logger.errorException("PiiCache", "Error getting user PII", e);
                } catch (HttpResponseException e) {
                    lastError = e;
                    Logger.errorException("PiiCache", "Error getting user PII", e);
                }
            }
        }

        // Only fail when nothing at all could be fetched
        if (items.isEmpty() && lastError != null) {
            // rethrowUnchecked throws by itself, so this throw is never reached; the caller
            // receives the original checked IOException although the method declares none.
            throw rethrowUnchecked(lastError);
        }

        // On partial success the logged errors are dropped and whatever arrived is stored,
        // replacing any entry with the same guid.
        for (UserPii pii : items) {
            piiByGuid.put(pii.getGuid(), pii);
        }
    }

    public CompanyUser lookupCompanyUser(int endpointId, CompanyUser user) {
        if (TextUtils.isEmpty(user.getId())) {
            return null;
        }

        UserPii pii = piiByGuid.get(user.getId());
        if (pii == null) {
            addPendingId(endpointId, user.getId());
            return null;
        }

        return new CompanyUser(user.getId(), pii.getEmail(), pii.getFirstName(), pii.getLastName());
    }

    public ParticipantModel lookupParticipant(int endpointId, ParticipantModel participant) {
        if (TextUtils.isEmpty(participant.getId())) {
            return null;
        }

        UserPii pii = piiByGuid.get(participant.getId());
        if (pii == null) {
            addPendingId(endpointId, participant.getId());
            return null;
        }

        // Only the e-mail and names come from the cache; permission, resharing fields, group flag,
        // inviter and original permission stay the participant's own.
        return ParticipantModel.fromParticipantIncludingOriginalPermission(
                new Participant(participant.getId(), pii.getEmail(), pii.getFirstName(), pii.getLastName(),
                        participant.getPermission(), participant.isResharingAllowed(),
                        participant.getParticipantResharingPolicy(), participant.isGroup(),
                        participant.getInviter()),
                participant.getParticipantOriginalPermission()
        );
    }

    public void clear() {
        for (Endpoint endpoint : endpointManager.getEndpoints()) {
            endpoint.getSession().clearCache();
        }

        synchronized (pendingIds) {
            pendingIds.clear();
        }

        piiByGuid.clear();
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure removes the run-time check on this cast, so the given Throwable, checked or not,
        // leaves unchanged; the RuntimeException return type only lets callers write throw before
        // the call.
        throw (T) thrown;
    }
}
