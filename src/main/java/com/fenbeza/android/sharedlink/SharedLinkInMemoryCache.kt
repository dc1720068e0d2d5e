/*
 * Caches each endpoint's shareable-link list in memory, keyed by endpoint id, with the clock time
 * it was stored. Both readers call fetchLinks, which asks the endpoint session for the links,
 * fills missing user e-mails from the PII cache, and stores either the list or the thrown
 * exception. getLinks refetches once the stored result is a second old, while getCachedLinks
 * reuses a list for up to an hour but refetches an error on every call.
 */
package com.fenbeza.android.sharedlink

import android.text.TextUtils
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.log.Logger
import com.fenbeza.android.pii.PiiCache
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink
import com.fenbeza.android.webapi.models.syncp.LinkUsageInfo
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.TimeUnit

class SharedLinkInMemoryCache(private val piiCache: PiiCache, private val clock: Clock) {

    sealed class CacheResponse {
        data class Data(val links: List<DetailedShareableLink>) : CacheResponse()
        data class Error(val exception: Exception) : CacheResponse()
    }

    companion object {
        // minimum interval between fetch attempts in getLinks
        private val retryDelayMillis = TimeUnit.SECONDS.toMillis(1)
        // how often we allow to acquire fresh list in any case
        private val entryMaxAgeMillis = TimeUnit.HOURS.toMillis(1)
        private const val TAG = "SharedLinkInMemoryCache"
    }

    /**
     * time is the clock reading when the response was stored; it drives both the one-second retry
     * window and the one-hour age limit.
     */
    private data class ResponseHolder(val time: Long, val response: CacheResponse)

    private val entries = ConcurrentSkipListMap<Int, ResponseHolder>()

    /**
     * True with no entry, with a stored error, or once the entry is an hour old: a list stored at
     * 0 ms is reused until 3,599,999 ms and refetched at 3,600,000.
     */
    private fun needsRefresh(endpointId: Int): Boolean {
        val now = clock.dateMillis
        val entry = entries[endpointId]
        return entry == null || entry.response is CacheResponse.Error || now >= entry.time + entryMaxAgeMillis
    }

    /**
     * Results of either kind count: stored at 10,000 ms, a call at 10,999 is inside the window and
     * one at 11,000 is not.
     */
    private fun isWithinRetryDelay(endpointId: Int): Boolean {
        val now = clock.dateMillis
        val entry = entries[endpointId]
        return entry != null && now < entry.time + retryDelayMillis
    }

    private fun fetchLinks(endpoint: Endpoint) {
        val links: List<DetailedShareableLink>
        try {
            links = endpoint.session.getShareableLinks(endpoint.endpointId).orEmpty()
        } catch (ex: Exception) {
            // A failed request is stored as an Error entry instead of being thrown, so callers
            // receive it as a CacheResponse.
            entries[endpoint.endpointId] = ResponseHolder(clock.dateMillis, CacheResponse.Error(ex))
            return
        }
        val needsPii = resolvePii(links)
        // Kicks off another pii fetch if there are unresolved users.
        if (needsPii) {
            try {
                piiCache.fetchPendingPii()
                // The second pass's result is ignored; users still unresolved keep their
                // e-mail-less entries and the list is stored anyway.
                resolvePii(links)
            } catch (ex: HttpResponseException) {
                Logger.warningException(TAG, "Failed to get PII", ex)
            } catch (ex: ConnectException) {
                Logger.warningException(TAG, "Failed to get PII", ex)
            }
        }
        entries[endpoint.endpointId] = ResponseHolder(clock.dateMillis, CacheResponse.Data(links))
    }

    fun invalidate(endpoint: Endpoint) {
        // This clears the shared links the endpoint has stored and drops the entry in this map,
        // so the next read fetches a fresh list.
        entries.remove(endpoint.endpointId)
        endpoint.fileSystem.clearSharedLinks()
    }

    fun getLinks(endpoint: Endpoint): CacheResponse {
        if (!isWithinRetryDelay(endpoint.endpointId)) {
            fetchLinks(endpoint)
        }
        // fetchLinks stores an entry on every path that returns normally, so the entry exists
        // here; inside the retry window the previous result, even an error, is returned unchanged.
        return entries[endpoint.endpointId]!!.response
    }

    fun getCachedLinks(endpoint: Endpoint): CacheResponse {
        if (needsRefresh(endpoint.endpointId)) {
            fetchLinks(endpoint)
        }
        return entries[endpoint.endpointId]!!.response
    }

    /**
     * Mutates the links' user and usage lists in place and returns true if any user without an
     * e-mail has no PII cached.
     */
    private fun resolvePii(links: List<DetailedShareableLink>): Boolean {
        var needsPii = false
        for (link in links) {
            // Replaces users without e-mail by their cached PII in place; reports users still missing it.
            link.usersList?.let { usersList ->
                for (i in 0 until usersList.size) {
                    val user = usersList[i]
                    if (TextUtils.isEmpty(user.email)) {
                        val pii = piiCache.lookupUserInfo(link.endpointId, user)
                        if (pii != null) {
                            usersList[i] = pii
                        } else {
                            needsPii = true
                        }
                    }
                }
            }
            // Same for the usage entries, rebuilding each entry with the resolved user.
            link.linkUsageList?.let { usagesList ->
                for (i in 0 until usagesList.size) {
                    val (user, accessedCount, lastAccessDateUtc, userAgentType, lastAccessAccessPointName) = usagesList[i]
                    if (TextUtils.isEmpty(user.email)) {
                        val pii = piiCache.lookupUserInfo(link.endpointId, user)
                        if (pii != null) {
                            usagesList[i] = LinkUsageInfo(pii, accessedCount, lastAccessDateUtc, userAgentType, lastAccessAccessPointName)
                        } else {
                            needsPii = true
                        }
                    }
                }
            }
        }
        return needsPii
    }

    fun clear() {
        entries.clear()
    }
}
