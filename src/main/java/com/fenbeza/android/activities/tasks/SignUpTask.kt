package com.fenbeza.android.activities.tasks

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.webapi.requests.auth.syncp.FenbezaAccountForCreation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@AutoFactory
class SignUpTask(
        endpoint: Endpoint,
        private val account: FenbezaAccountForCreation,
        @Provided bgDispatcher: CoroutineDispatcher
) :
        BaseEndpointTask<SignUpTask.Result>(endpoint, bgDispatcher) {
    /**
     * Any exception, including a session that is not a FenbezaSession, is returned as
     * Result(false, e) instead of being thrown to the caller.
     */
    override suspend fun doTask(): Result = withContext(dispatcher) {
        try {
            Result((session as FenbezaSession).createAccount(account))
        } catch (e: Exception) {
            Result(false, e)
        }
    }

    /**
     * error is null whenever createAccount returned normally, even if it returned false.
     */
    data class Result(val value: Boolean, val error: Exception? = null)
}
