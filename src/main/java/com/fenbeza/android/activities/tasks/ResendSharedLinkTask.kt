/*
 * Fetches a shareable link through the endpoint's session, keeps only the link users whose email
 * matches one of the given emails (ignoring case), and passes that subset to
 * updateShareableLinkUsers for the same token. doTask runs on the dispatcher given to the base
 * task and calls filterUsersByEmail to build the subset. No exception reaches the caller: each
 * caught one becomes a Result holding an error string, and a Result with a null error means
 * success.
 */
package com.fenbeza.android.activities.tasks

import android.annotation.SuppressLint
import android.content.Context
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.R
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.requests.shareablelinks.UserOfShareableLink
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Task resends shared link an email to users of shared link
 */
@AutoFactory
class ResendSharedLinkTask(endpoint: Endpoint, private val linkToken: String,
                           private val emails: List<String>,
                           @SuppressLint("StaticFieldLeak") @Provided private val context: Context,
                           @Provided private val apiRequestHelper: ApiHelper,
                           @Provided bgDispatcher: CoroutineDispatcher):
        BaseEndpointTask<ResendSharedLinkTask.Result>(endpoint, bgDispatcher) {
    /**
     * A null error means every step completed without an exception; otherwise it holds a message
     * for the user.
     */
    data class Result(val error: String? = null)

    override suspend fun doTask(): Result {
        return withContext(dispatcher) {
            try {
                // If the session is another type, this cast throws ClassCastException, which is
                // caught below and reported through the else branch.
                val fenbezaSession = session as FenbezaSession
                // A link whose users are null is treated as empty, so the update then receives an
                // empty list.
                fenbezaSession.getShareableLink(linkToken).let { link ->
                    fenbezaSession.updateShareableLinkUsers(linkToken, filterUsersByEmail(link.getUsers().orEmpty()))
                }
            } catch (e: Exception) {
                // Connection failures and HTTP error responses get specific messages; other errors use their own message.
                when (e) {
                    is ConnectException -> {
                        // Connection failures are turned into text by the helper, which also
                        // receives the offline-sharing string.
                        return@withContext Result(apiRequestHelper.getConnectionErrorMessage(
                                e, context.getString(
                                R.string.could_not_share_file_in_offline_mode)))
                    }
                    is HttpResponseException -> {
                        return@withContext Result(
                                apiRequestHelper.getEndpointErrorMessage(endpointId, e))
                    }
                    else -> {
                        // localizedMessage can be null, so toString still gives at least the
                        // exception class name.
                        return@withContext Result(e.localizedMessage ?: e.toString())
                    }
                }
            }
            // Reached only when fetching and updating both returned normally.
            Result()
        }
    }

    private fun filterUsersByEmail(list: List<UserOfShareableLink>): MutableList<UserOfShareableLink> {
        val filterEmails = emails.map { it.lowercase(Locale.US) }
        val result = mutableListOf<UserOfShareableLink>()

        // Users with a null email are skipped, the input order is kept, and repeated users in the
        // list are each added.
        list.forEach { user ->
            user.getEmailAddress()?.lowercase(Locale.US)?.let { emailOfUser ->
                if (filterEmails.contains(emailOfUser)) { result.add(user) }
            }
        }
        return result
    }
}
