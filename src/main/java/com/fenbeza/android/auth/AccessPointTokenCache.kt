/*
 * Maps access point ids to session tokens held by the endpoint's file system, keeping an in-memory
 * copy that the synchronized resolver reloads in full when it goes stale. The single-token lookup
 * reads one access point directly and leaves that copy alone. The syncpoint lookup first asks the
 * sync manager to reauthenticate and then converts the storage tokens it returns. Every non-empty
 * token is converted by the session before it is returned.
 */
package com.fenbeza.android.auth

import android.util.LongSparseArray
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.utils.Clock

class AccessPointTokenCache(
    private val endpointManagerLazy: dagger.Lazy<EndpointManager>,
    private val clock: Clock,
    private val syncpointsRefresherLazy: dagger.Lazy<AccessPointSyncManager>
) {

    private var lastRefreshMillis = 0L

    private val tokenCache = LongSparseArray<String>()

    @Synchronized
    fun resolveAccessPointToken(endpoint: Endpoint, accessPointId: Long): String? {
        val now = clock.currentTimeMillis
        // Reloads when 300,000 ms (five minutes) have passed or the id is not cached, so an id
        // absent from the session's list reloads on every call.
        if (now - lastRefreshMillis >= 5 * 60 * 1000 || tokenCache.get(accessPointId) == null) {
            // Clearing first drops ids that the session no longer returns.
            tokenCache.clear()
            (endpoint.fileSystem
                .getAccessPointsForSession(endpoint.session) as List<VfsFenbezaAccessPoint>)
                .forEach { tokenCache.put(it.accessPointId, it.encSecuredSessionToken) }
            lastRefreshMillis = now
        }

        val rawToken = tokenCache.get(accessPointId)
        return if (!rawToken.isNullOrEmpty()) {
            endpoint.session.unobfuscate(rawToken)
        } else {
            // Empty or null values are returned unchanged, without conversion.
            rawToken
        }
    }

    fun getAccessPointToken(session: Session, accessPointId: Long): String? {
        return (endpointManagerLazy.get().getEndpoint(session.accountId).fileSystem
            .getAccessPoint(accessPointId) as? VfsFenbezaAccessPoint)
            ?.encSecuredSessionToken
            ?.let {
                if (it.isEmpty()) it else session.unobfuscate(it)
            }
    }

    fun getSyncpointTokens(session: Session, accessPointId: Long): Map<String, String> {
        val result: Map<String, String>

        // Conversion only happens when the sync manager reports that reauthentication succeeded;
        // otherwise the result is an empty map.
        if (syncpointsRefresherLazy.get().reauthenticateIfRequired(session.accountId, accessPointId)) {
            val rawStorageTokens = syncpointsRefresherLazy.get().getDecryptedStorageToken(session.accountId, accessPointId)
            result = rawStorageTokens.mapValues { entry ->
                entry.value.let { session.unobfuscate(it) }!!
            }
        } else {
            result = emptyMap()
        }

        return result
    }
}
