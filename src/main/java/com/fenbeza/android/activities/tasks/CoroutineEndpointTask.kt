/*
 * Variant of the endpoint task that does not suspend: it starts its work in a scope the caller
 * supplies and returns a Deferred result. Subclasses get the endpoint's id, its session and a
 * background dispatcher.
 */
package com.fenbeza.android.activities.tasks

import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.Session
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

abstract class CoroutineEndpointTask<T>(
        private val endpoint: Endpoint,
        protected val coroutineScope: CoroutineScope,
        private val bgDispatcher: CoroutineDispatcher
) {
    protected val dispatcher: CoroutineDispatcher
        get() = bgDispatcher

    val endpointId: Int
        get() = endpoint.endpointId

    val session: Session
        get() = endpoint.session

    /**
     * If the returned Deferred completes exceptionally, awaiting it rethrows that exception.
     */
    abstract fun doTask(): Deferred<T>
}
