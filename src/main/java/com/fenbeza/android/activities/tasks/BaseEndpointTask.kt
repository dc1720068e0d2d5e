/*
 * Base for a suspendable task bound to one endpoint: subclasses implement doTask and read the
 * endpoint's id and session through these accessors, running their work on the supplied background
 * dispatcher.
 */
package com.fenbeza.android.activities.tasks

import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.Session
import kotlinx.coroutines.CoroutineDispatcher

abstract class BaseEndpointTask<T>(val endpoint: Endpoint, private val bgDispatcher: CoroutineDispatcher) {
    protected val dispatcher: CoroutineDispatcher
        get() = bgDispatcher

    val endpointId: Int
        get() = endpoint.endpointId

    val session: Session
        get() = endpoint.session

    /**
     * True only when the session's token is valid and the session is logged in.
     */
    val isConnected: Boolean
        get() = session.isTokenValid && session.isLoggedIn

    abstract suspend fun doTask(): T
}
