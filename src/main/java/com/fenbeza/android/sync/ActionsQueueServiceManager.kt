/*
 * Drives the queue service from processor callbacks: initialize registers a listener that turns
 * action-started, progress and idle callbacks into events on an unbounded channel, and one
 * coroutine on mainDispatcher reads them in order. That coroutine and requestStop share a
 * four-value state that decides whether to start the service, refresh its notification or stop it.
 * markStarted and markStopped let other code move that state. Each call to initialize launches
 * another consumer and registers another listener.
 */
package com.fenbeza.android.sync

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.fenbeza.android.sync.interfaces.SynchronizationAction
import com.fenbeza.android.utils.Clock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

/**
 * Manages a [ActionsQueueService], notifying the system of current progress in the queue.
 */
class ActionsQueueServiceManager(
    private val context: Context,
    private val actionsQueueProcessor: ActionsQueueProcessor,
    private val actionsQueueServiceController: ActionsQueueServiceController,
    private val actionsQueueServiceNotificationFactory: SyncNotificationFactory,
    private val clock: Clock,
    private val mainDispatcher: CoroutineDispatcher
) {
    private enum class QueueEvent {ACTION_STARTED, PROGRESS_CHANGED, SYNC_STOPPED }

    /**
     * STARTING and STOPPING mark requests already sent to the controller; only markStarted moves
     * STARTING to STARTED, and only markStopped sets STOPPED.
     */
    private enum class State { STARTING, STARTED, STOPPING, STOPPED }

    /**
     * Starting at STOPPED means the first ACTION_STARTED event starts the service.
     */
    private var state: State = State.STOPPED
    /**
     * Unlimited, so sends never suspend and every unread event is kept in order until the
     * consumer reads it.
     */
    private val queueEvents = Channel<QueueEvent>(Channel.UNLIMITED)

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun postNotification() {
        val notification = actionsQueueServiceNotificationFactory.buildNotification()
        // The fixed id 1200 makes each post replace the previous notification instead of adding
        // another.
        notificationManager.notify(1200, notification)
    }

    fun buildNotification(): Notification {
        return actionsQueueServiceNotificationFactory.buildNotification()
    }

    fun markStopped() {
        state = State.STOPPED
    }

    fun markStarted() {
        // A confirmation that arrives after requestStop has moved the state to STOPPING is
        // ignored, so the stop is not undone.
        if (state == State.STARTING) {
            state = State.STARTED
        }
    }

    fun requestStop() {
        when (state) {
            State.STARTED,
            State.STARTING -> {
                state = State.STOPPING
                // Moving to STOPPING before calling the controller means repeated stop requests
                // make only one stop call until the state changes again.
                actionsQueueServiceController.stop(context)
            }
            State.STOPPING,
            State.STOPPED -> {
            }
        }
    }

    fun initialize() {
        GlobalScope.launch(mainDispatcher) {
            for (event in queueEvents) {
                when (event) {
                    QueueEvent.ACTION_STARTED -> {
                        // A new action while stopping or stopped starts the service again; while
                        // STARTING it does nothing, because a start is already pending.
                        when (this@ActionsQueueServiceManager.state) {
                            State.STOPPING,
                            State.STOPPED -> {
                                this@ActionsQueueServiceManager.state = State.STARTING
                                actionsQueueServiceController.start(context)
                            }
                            State.STARTED -> {
                                postNotification()
                            }
                            else -> {}
                        }
                    }
                    QueueEvent.PROGRESS_CHANGED -> {
                        // Progress is shown only once the service is STARTED; events in other
                        // states are dropped, not deferred.
                        when (this@ActionsQueueServiceManager.state) {
                            State.STARTED -> {
                                postNotification()
                            }
                            else -> {}
                        }
                    }
                    QueueEvent.SYNC_STOPPED -> {
                        // Going through requestStop makes idle a no-op when the state is already
                        // STOPPING or STOPPED.
                        requestStop()
                    }
                }
            }
        }

        // Events sent before the consumer runs wait in the unlimited channel.
        val listener = Listener(queueEvents, clock)
        actionsQueueProcessor.addListener(listener)
    }

    private class Listener(
        private val channel: SendChannel<QueueEvent>,
        private val clock: Clock
    ) : NoOpSyncActionListener() {
        /**
         * Zero lets the first progress callback through once the clock reads at least 600.
         */
        private var lastProgressTime: Long = 0L

        override fun onActionStarted(action: SynchronizationAction) {
            // The send runs in its own coroutine, so the callback returns without waiting for the
            // consumer.
            GlobalScope.launch(Dispatchers.Main) {
                channel.send(QueueEvent.ACTION_STARTED)
            }
        }

        override fun onIdle() {
            GlobalScope.launch(Dispatchers.Main) {
                channel.send(QueueEvent.SYNC_STOPPED)
            }
        }

        override fun onActionChanged(action: SynchronizationAction) {
            val now = clock.getCurrentTimeMillis()
            // Allows at most one progress event per 600 ms: with the last event at 1000, a
            // callback at 1400 is dropped, and one at 1600 sends and sets lastProgressTime to
            // 1600. Dropped updates are never resent.
            if (now - lastProgressTime >= 600) {
                GlobalScope.launch(Dispatchers.Main) {
                    channel.send(QueueEvent.PROGRESS_CHANGED)
                }
                lastProgressTime = now
            }
        }
    }
}
