package com.fenbeza.android.jobs

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import java.util.UUID

/**
 * Schedules work in the background with the ability to stop all further scheduling and yield when all current tasks are finished.
 */
class StoppableWorkScheduler<T : CoroutineWorker>(
    private val context: Context,
    private val clazz: Class<T>
) {

    enum class State {
        Enabled, Disabling, Disabled
    }

    @get:Synchronized
    var state: State = State.Enabled
        private set

    private val pendingWorkIds: MutableSet<UUID> = mutableSetOf()
    private val pendingCallbacks: MutableList<() -> Unit> = mutableListOf()

    /**
     * Disables the scheduling of more work.
     *
     * If there is pending work it will be allowed to finish and the scheduler will be disabled afterwards,
     * otherwise the scheduler will immediately be marked as disabled.
     *
     * @return `true` if the scheduler was already disabled or there was no pending work and it has been immediately disabled
     */
    @Synchronized
    fun tryDisable(): Boolean {
        when {
            state == State.Disabled -> return true
            pendingWorkIds.isEmpty() -> {
                state = State.Disabled
                return true
            }
            else -> {
                state = State.Disabling
                return false
            }
        }
    }

    fun enqueue(data: Data) {
        val request = OneTimeWorkRequest.Builder(clazz)
            .setInputData(data)
            .build()
        // This re-enables even a disabling or disabled scheduler. The ID is recorded before
        // WorkManager gets the request, so a worker that finishes quickly finds it to remove.
        synchronized(this) {
            state = State.Enabled
            pendingWorkIds.add(request.id)
        }
        WorkManager.getInstance(context)
            .enqueueUniqueWork(clazz.simpleName, ExistingWorkPolicy.APPEND, request)
    }

    fun runIfEnabled(workId: UUID, block: () -> Unit) {
        try {
            when (state) {
                State.Enabled -> block()
                else -> return
            }
        } finally {
            synchronized(this) {
                pendingWorkIds.remove(workId)

                when (state) {
                    State.Disabling -> {
                        // When the last pending work finishes during a disable, the queued
                        // callbacks run once, under the lock.
                        if (pendingWorkIds.isEmpty()) {
                            state = State.Disabled
                            pendingCallbacks.forEach { it.invoke() }
                            pendingCallbacks.clear()
                        }
                    }
                    // Enabled and Disabled need nothing more here.
                    else -> {}
                }
            }
        }
    }

    /**
     * The callback runs now if disabling completes immediately; otherwise it waits for the last
     * pending work to finish.
     */
    @Synchronized
    fun runOrQueue(callback: () -> Unit): Boolean {
        when {
            tryDisable() -> {
                callback()
                return true
            }
            else -> {
                pendingCallbacks.add(callback)
                return false
            }
        }
    }
}
