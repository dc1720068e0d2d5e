/*
 * Keeps a registry of activities, each tagged with one or more finish action types, and finishes
 * them in groups on the main dispatcher. A group can be every activity of one type, every
 * registered activity on a soft logout (followed by the login screen), or the terminate-type
 * activities that are no longer started. Registering attaches a lifecycle observer that removes
 * the activity from the map when it is destroyed, so an entry lasts only as long as its activity.
 * Each read and write of the map happens while holding the map's own lock, and the finish calls
 * themselves are posted to the main dispatcher.
 */
package com.fenbeza.android.utils

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.fenbeza.android.R
import com.fenbeza.android.auth.AuthRouter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ActivityFinisher(
    private val context: Context,
    private val mainDispatcher: CoroutineDispatcher
) {

    /**
     * LinkedHashMap keeps registration order, so group finishes walk activities in the order they
     * were first registered.
     */
    private val registeredActivities: MutableMap<FragmentActivity, RegisteredActivity> =
        LinkedHashMap()

    enum class FinishActionType {
        ACTION_TERMINATE_LOGIN,
        ACTION_TERMINATE_TILL_HOME,
        ACTION_TERMINATE
    }

    enum class SoftLogoutReason {
        LOGOUT_TOKEN_EXPIRED,
        LOGOUT_TOKEN_REVOKED
    }

    private inner class RegisteredActivity(
        val activity: FragmentActivity,
        private val finishActionTypeSet: MutableSet<FinishActionType>
    ) : LifecycleObserver {

        fun hasActionType(type: FinishActionType) = finishActionTypeSet.contains(type)

        /**
         * Runs on ON_DESTROY and returns the removed entry, or null when a logout has already
         * cleared the map.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun cleanup(): RegisteredActivity? =
            synchronized(registeredActivities) { registeredActivities.remove(activity) }

        fun addActionType(type: FinishActionType): Boolean =
            finishActionTypeSet.add(type)

    }

    /**
     * The matches are copied into a new list under the lock, so callers can iterate it after
     * releasing the lock while the map keeps changing.
     */
    private fun findActivitiesByType(type: FinishActionType): List<RegisteredActivity> =
        synchronized(registeredActivities) {
            registeredActivities.filter { entry ->
                entry.value.hasActionType(type)
            }.values.toList()
        }

    fun registerActivity(activity: FragmentActivity, type: FinishActionType) {
        synchronized(registeredActivities) {
            // A repeat registration only adds the type to the existing entry, so an activity gets
            // one observer however many types it carries.
            if (registeredActivities.contains(activity)) {
                registeredActivities[activity]!!.addActionType(type)
            } else {
                RegisteredActivity(
                    activity,
                    mutableSetOf(type)
                ).also {
                    activity.lifecycle.addObserver(it)
                    registeredActivities[activity] = it
                }
            }
        }
    }

    fun finishActivityByType(type: FinishActionType) {
        val activities = findActivitiesByType(type)
        // The list is taken before launching, so an activity registered after this call is not
        // finished, while one destroyed in the meantime is still in the list.
        GlobalScope.launch(mainDispatcher) {
            activities.forEach { it.activity.finish() }
        }
    }

    fun logoutAndStartLoginActivity(
        reason: SoftLogoutReason
    ) {
        GlobalScope.launch(mainDispatcher) {
            // An expired token shows the session-expired message, and a revoked token shows the
            // revoked one.
            Toast.makeText(
                context,
                if (reason == SoftLogoutReason.LOGOUT_TOKEN_EXPIRED) R.string.user_session_expired_login else R.string.user_session_revoked_login,
                Toast.LENGTH_LONG
            )
                .show()
            // Finishes every registered activity whatever its types and empties the map, so the
            // later ON_DESTROY cleanups find nothing left to remove.
            synchronized(registeredActivities) {
                registeredActivities.forEach { it.key.finish() }
                registeredActivities.clear()
            }
            AuthRouter.startLoginActivity(context, true)
        }
    }

     fun finishStoppedActivities(activity: FragmentActivity) {
         val activities = findActivitiesByType(FinishActionType.ACTION_TERMINATE)
         GlobalScope.launch(mainDispatcher) {
             activities.filter { it.activity != activity }.forEach {
                 // Only ACTION_TERMINATE activities other than the caller are considered, and of
                 // those only ones below STARTED are finished; the state is read when the
                 // coroutine runs on the main dispatcher.
                 if (!it.activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                     it.activity.finish()
                 }}
         }
     }

}
