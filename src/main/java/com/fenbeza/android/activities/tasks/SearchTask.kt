/*
 * Runs a file search as a background coroutine task and reduces it to a SearchOutcome. With no
 * folder and no complete endpoint/access-point id pair, it covers every endpoint's storage
 * endpoints; otherwise it searches one access point, optionally narrowed to a folder. Each storage
 * endpoint is resolved to its highest-typed search syncpoint, and the first URL of that syncpoint
 * gets the query and all filters. Results from every request are merged and sorted by descending
 * rank. Connection and HTTP failures become Error outcomes with user-facing messages.
 */
package com.fenbeza.android.activities.tasks

import android.content.Context
import com.fenbeza.android.R
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.SearchResult
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint
import com.fenbeza.android.webapi.requests.search.SearchCategory
import com.fenbeza.android.webapi.requests.search.SearchType
import cz.msebera.android.httpclient.client.HttpResponseException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.net.ConnectException

class SearchTask(
    endpoints: List<Endpoint>,
    query: String,
    private val folder: VfsFenbezaFolder?,
    private val searchEndpointId: Int?,
    private val accessPointId: Long?,
    private val isFollowed: Boolean,
    private val searchType: SearchType,
    private val searchCategory: SearchCategory,
    private val searchExtensions: List<String>?,
    private val sizeMin: Long?,
    private val sizeMax: Long?,
    private val lastModifiedMin: Long?,
    private val lastModifiedMax: Long?,
    private val context: Context,
    private val endpointManager: EndpointManager,
    private val accessPointsDatabaseManager: AccessPointManager,
    private val apiRequestHelper: ApiHelper,
    bgDispatcher: CoroutineDispatcher
) :
    BaseMultiEndpointTask<SearchTask.SearchOutcome>(endpoints, bgDispatcher) {

    /**
     * Outcome of doTask: Success carries the rank-sorted results, and Error carries an optional
     * message that stays null when the sessions were not ready.
     */
    sealed class SearchOutcome {
        data class Success(val results: List<SearchResult> = listOf()) : SearchOutcome()
        data class Error(val error: String? = null) : SearchOutcome()
    }

    private val searchQuery = query

    override suspend fun doTask(): SearchOutcome {
        return withContext(dispatcher) {
            try {
                // Returns a message-less Error without sending any request when
                // areAllSessionsReady reports false.
                if (!areAllSessionsReady()) {
                    return@withContext SearchOutcome.Error()
                }

                // The broad branch runs when there is no folder and either id is missing, so a
                // single-access-point search needs both searchEndpointId and accessPointId.
                val results =
                    if (folder == null && (searchEndpointId == null || accessPointId == null)) {
                        // Search all endpoints and access points
                        endpoints.flatMap { endpoint ->

                            val flatMap =
                                accessPointsDatabaseManager.getAccessPoints(endpoint.endpointId)
                                    .map { (it.accessPoint as FenbezaAccessPoint).storageEndpointId }
                                    .toSet()
                            // Several access points can share a storage endpoint, and several
                            // syncpoints can share a URL, so the two sets make sure each URL is
                            // searched once per endpoint. For example, three access points on two
                            // storage endpoints that resolve to one URL produce a single request.
                            // Storage endpoints with no search syncpoint are dropped by
                            // mapNotNull.
                            val search: List<SearchResult> = flatMap
                                .mapNotNull { findLatestSyncpoint(endpoint, it) }
                                .map { it.urls[0] }
                                .toSet()
                                .flatMap {
                                    // The access point and folder ids are passed as null here,
                                    // unlike the single-access-point branch.
                                    try {
                                        (endpoint.session as FenbezaSession).searchFiles(
                                            it,
                                            searchQuery,
                                            endpoint.endpointId,
                                            null,
                                            null,
                                            isFollowed,
                                            searchType,
                                            searchCategory,
                                            searchExtensions,
                                            sizeMin,
                                            sizeMax,
                                            lastModifiedMin,
                                            lastModifiedMax
                                        )
                                    } catch (e: HttpResponseException) {
                                        // An HTTP 500 from one URL only drops that URL's results,
                                        // and the other URLs still contribute. Any other status
                                        // aborts the whole search and becomes an Error below.
                                        if (e.statusCode != 500) {
                                            throw e
                                        }
                                        emptyList()
                                    }
                                }
                            search
                        }
                    } else {
                        // Search single access point or folder
                        val eid = (folder?.endpointId ?: searchEndpointId)!!
                        val endpoint = endpointManager.getEndpoint(eid)
                        val apid = (folder?.accessPointId ?: accessPointId)!!
                        // A failure from this lookup becomes an Error only if it is a
                        // ConnectException or HttpResponseException; any other exception
                        // propagates.
                        val vfsAccessPoint =
                            accessPointsDatabaseManager.getAccessPointOrThrow(eid, apid)

                        // A storage endpoint with no search syncpoint yields an empty list rather
                        // than an error. folder?.folderId narrows the search to the folder only
                        // when a folder is given.
                        findLatestSyncpoint(
                            endpoint,
                            (vfsAccessPoint.accessPoint as FenbezaAccessPoint).storageEndpointId
                        )?.let { storageEndpoint ->

                            (endpoint.session as FenbezaSession).searchFiles(
                                storageEndpoint.urls[0],
                                searchQuery,
                                eid,
                                apid,
                                folder?.folderId,
                                isFollowed,
                                searchType,
                                searchCategory,
                                searchExtensions,
                                sizeMin,
                                sizeMax,
                                lastModifiedMin,
                                lastModifiedMax
                            )
                        } ?: listOf()
                    }

                // Sorting happens once, after merging, so results from different URLs and
                // endpoints are interleaved by rank, highest first.
                SearchOutcome.Success(results.sortedWith(SearchRankComparator()))
            } catch (e: Exception) {
                // Only connection and HTTP failures are turned into Error outcomes; every other
                // exception is rethrown to the caller.
                when (e) {
                    is ConnectException -> {
                        SearchOutcome.Error(
                            context.getString(R.string.check_internet_connection_and_try)
                        )
                    }
                    is HttpResponseException -> {
                        // The message comes from apiRequestHelper for the task's endpointId and
                        // the caught exception.
                        SearchOutcome.Error(
                            apiRequestHelper.getEndpointErrorMessage(endpointId, e)
                        )
                    }
                    else -> {
                        throw e
                    }
                }
            }
        }
    }

    /**
     * Picks the search syncpoint with the highest type id for the given storage endpoint, or
     * returns null when getSearchEndpoints returns none. For example, syncpoints of types 1 and 3
     * select the type-3 one.
     */
    private fun findLatestSyncpoint(
        endpoint: Endpoint,
        it: String
    ) = endpoint.fileSystem.getSearchEndpoints(it).maxByOrNull { syncpoint -> syncpoint.type.id }
}
