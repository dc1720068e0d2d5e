/*
 * Gathers shareable links across several endpoints on a background dispatcher, reading each
 * through SharedLinkInMemoryCache, and folds the per-endpoint responses into one Result. Partial
 * success wins: links from every endpoint that answered with data are merged, and errors from the
 * rest are dropped. Only when no endpoint returned data is the first error logged and turned into
 * a message through ApiHelper. Nothing is read unless every session reports ready.
 */
package com.fenbeza.android.activities.tasks

import android.content.Context
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.R
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.log.Logger
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache.CacheResponse
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@AutoFactory
class LoadSharedLinkListTask(
    private val ctx: Context,
    endpoints: List<Endpoint>,
    private val forceRefresh: Boolean,
    @Provided private val sharedLinkInMemoryCache: SharedLinkInMemoryCache,
    @Provided private val apiRequestHelper: ApiHelper,
    @Provided bgDispatcher: CoroutineDispatcher
) : BaseMultiEndpointTask<LoadSharedLinkListTask.Result>(endpoints, bgDispatcher) {

    override suspend fun doTask() = withContext(dispatcher) {
        val allSessionsReady = areAllSessionsReady()

        if (allSessionsReady) {
            val linksBySession = mutableListOf<CacheResponse>()

            // forceRefresh true reads through getCachedLinks and false through getLinks, giving
            // one response per endpoint in endpoint order.
            endpoints.forEach { endpoint ->
                linksBySession.add(if (forceRefresh) {
                    sharedLinkInMemoryCache.getCachedLinks(endpoint)
                } else {
                    sharedLinkInMemoryCache.getLinks(endpoint)
                })
            }

            // E.g. three endpoints returning Data with two links, Error, and Data with one link
            // give Success with three links; the Error is not reported.
            val containsSuccessResponse = linksBySession.any { it is CacheResponse.Data }

            if (containsSuccessResponse) {

                val successResponse = linksBySession.filterIsInstance<CacheResponse.Data>()

                val links = mutableListOf<DetailedShareableLink>()

                successResponse.forEach {
                    links.addAll(it.links)
                }

                Result.Success(links)
            } else {
                // Reached only with no Data entry; if none is an Error either, as with an empty
                // endpoint list, first throws NoSuchElementException.
                val errorResponse = linksBySession.first { it is CacheResponse.Error } as CacheResponse.Error

                val error = errorResponse.exception

                Logger.errorException("LoadSharedLinkListTask","Error during getting shared link", error)

                // A connection failure gets a message built with the fallback string, and an HTTP
                // error gets one built from the endpoint type. Any other exception type is logged
                // and then rethrown out of doTask.
                when(error) {
                    is ConnectException -> {
                        Result.Error(
                            this@LoadSharedLinkListTask.apiRequestHelper.getConnectionErrorMessage(
                                error,
                                this@LoadSharedLinkListTask.ctx.getString(R.string.unable_to_retrieve_shared_link_information)
                            )
                        )
                    }
                    is HttpResponseException -> {
                        Result.Error(
                            this@LoadSharedLinkListTask.apiRequestHelper.getErrorMessage(
                                this@LoadSharedLinkListTask.endpoint.endpointType,
                                error
                            )
                        )
                    }
                    else -> throw error
                }
            }

        } else {
            // Sessions that are not all ready yield Error with a null message.
            Result.Error()
        }
    }

    sealed class Result {
        data class Success(val links: List<DetailedShareableLink>): Result()

        data class Error(val errorMessage: String? = null): Result()
    }

}
