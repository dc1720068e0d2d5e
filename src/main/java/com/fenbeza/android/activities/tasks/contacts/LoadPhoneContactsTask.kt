/*
 * Builds a phone-contacts cursor for the given filter on the background dispatcher and returns it
 * as the task's Deferred result. Unlike the company task, it does no network refresh and has no
 * error message. Any exception from the cursor builder surfaces when the Deferred is awaited.
 */
package com.fenbeza.android.activities.tasks.contacts

import android.content.Context
import android.database.Cursor
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.activities.adapters.contactpicker.ContactsCursorBuilder
import com.fenbeza.android.activities.tasks.CoroutineEndpointTask
import com.fenbeza.android.endpoints.Endpoint
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

@AutoFactory
class LoadPhoneContactsTask(
    endpoint: Endpoint,
    coroutineScope: CoroutineScope,
    private val contactsFilter: ContactsFilter,
    private val maxCount: Int,
    @Provided private val ctx: Context,
    @Provided private val contactsHelper: ContactsCursorBuilder,
    @Provided bgDispatcher: CoroutineDispatcher
) : CoroutineEndpointTask<Cursor>(endpoint, coroutineScope, bgDispatcher) {
    override fun doTask(): Deferred<Cursor> = coroutineScope.async(dispatcher) {
        return@async contactsHelper.buildCursor(ctx, contactsFilter, null, maxCount, 0, 1)
    }
}
