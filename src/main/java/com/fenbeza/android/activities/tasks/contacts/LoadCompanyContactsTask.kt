/*
 * Loads company contacts in the background. It does so only when the filter asks for them and the
 * users-visibility policy is not Blocked. The company user list is refreshed first, and a cursor
 * limited by maxCount is built only if the refresh reports no error. A refresh failure becomes a
 * user-facing message instead of a cursor, so the Result holds a cursor, an error, or neither.
 */
package com.fenbeza.android.activities.tasks.contacts

import android.content.Context
import android.database.Cursor
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.R
import com.fenbeza.android.activities.adapters.contactpicker.ContactsCursorBuilder
import com.fenbeza.android.activities.tasks.CoroutineEndpointTask
import com.fenbeza.android.companyusers.CompanyUsersManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.Policy
import com.fenbeza.android.webapi.models.syncp.FenbezaSession as FenbezaSessionAuthInfo
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

@AutoFactory
class LoadCompanyContactsTask(
    endpoint: Endpoint,
    coroutineScope: CoroutineScope,
    private val contactsFilter: ContactsFilter,
    private val maxCount: Int,
    @Provided private val ctx: Context,
    @Provided private val onlineStateManager: OnlineStateManager,
    @Provided private val companyUsersManager: CompanyUsersManager,
    @Provided private val contactsHelper: ContactsCursorBuilder,
    @Provided private val apiRequestHelper: ApiHelper,
    @Provided private val policyManager: PolicyManager,
    @Provided bgDispatcher: CoroutineDispatcher
) : CoroutineEndpointTask<LoadCompanyContactsTask.Result>(endpoint, coroutineScope, bgDispatcher) {
    /**
     * Outcome of the task: cursor is built only when no message came back, error is set only on a
     * failed refresh, and both are null when company contacts are skipped.
     */
    data class Result(
        val cursor: Cursor?,
        val error: String?
    )

    // Refreshes the company users; returns a message describing the failure, or null when there is none.
    private fun resolveErrorMessage(): String? =
        if (session is FenbezaSession) {
            /**
             * Assumes a FenbezaSession always carries this auth-info type; any other type makes
             * the cast throw ClassCastException.
             */
            val companyId = (session.authInfo as FenbezaSessionAuthInfo).userInfo.companyId
            /**
             * With no company id, no refresh is tried and no error is reported, so doTask still
             * goes on to build the cursor.
             */
            if (companyId != null) {
                try {
                    // A successful refresh yields null, meaning no error; exceptions other than
                    // the two caught below propagate out of the task.
                    companyUsersManager.refreshUsers(false)
                    null
                } catch (e: ConnectException) {
                    // Separates a device that is online but cannot reach the server, which gets
                    // the helper's message with a default fallback, from one with no network at
                    // all.
                    if (onlineStateManager.isConnectedOrConnecting()) {
                        apiRequestHelper.getConnectionErrorMessage(e, ctx.getString(R.string.network_error_message_default))
                    } else {
                        ctx.getString(R.string.generic_internet_connection_not_available)
                    }
                } catch (e: HttpResponseException) {
                    // HTTP error statuses are mapped to a message for this task's endpoint.
                    apiRequestHelper.getEndpointErrorMessage(endpointId, e)
                }
            } else {
                null
            }
        } else {
            null
        }

    override fun doTask(): Deferred<Result> = coroutineScope.async(dispatcher) {
        var errorMessage: String? = null
        var cursor: Cursor? = null
        // Both gates must pass; otherwise the task returns Result(null, null) without touching the
        // network.
        if (contactsFilter.isCompanyContactsIncluded && policyManager.usersVisibilityPolicy != Policy.UsersVisibilityPolicy.Blocked) {
            errorMessage = resolveErrorMessage()
            // Because of isNullOrEmpty, an empty message from the helpers counts as success and
            // the cursor is still built.
            if (errorMessage.isNullOrEmpty()) {
                // The 0 and maxCount sit in the reverse slots from the phone-contacts task, which
                // passes maxCount then 0; the last argument is 2 here and 1 there.
                cursor = contactsHelper.buildCursor(ctx, contactsFilter, null, 0, maxCount, 2)
            }
        }
        return@async Result(cursor, errorMessage)
    }
}
