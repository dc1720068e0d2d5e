/*
 * Extends the single-endpoint task to a list of endpoints, with a check that every session is
 * connected.
 */
package com.fenbeza.android.activities.tasks

import com.fenbeza.android.endpoints.Endpoint
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The first endpoint backs the inherited single-endpoint members, so an empty list throws at
 * construction.
 */
abstract class BaseMultiEndpointTask<T>(
        protected val endpoints: List<Endpoint>,
        bgDispatcher: CoroutineDispatcher
) :
        BaseEndpointTask<T>(endpoints[0], bgDispatcher) {
    fun areAllSessionsReady(): Boolean {
        return endpoints.all { it.session.isTokenValid && it.session.isLoggedIn }
    }
}
