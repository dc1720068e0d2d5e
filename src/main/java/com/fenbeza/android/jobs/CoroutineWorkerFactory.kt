/*
 * Creates WorkManager workers from a map of CoroutineWorker classes to providers. For each request
 * it builds a fresh component carrying that request's WorkerParameters and resolves the named
 * class. It uses an exact provider if there is one, otherwise a provider bound to a subclass.
 * Every failure surfaces as a RuntimeException.
 */
package com.fenbeza.android.jobs

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.fenbeza.android.factories.WorkerFactoryMap
import javax.inject.Provider

class CoroutineWorkerFactory(private val workManagerComponentBuilder: WorkerFactoryMap.Builder)
    : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        val workerFactories = workManagerComponentBuilder
            .withParameters(workerParameters)
            .build()
            .workerFactories()
        var providerToUse: Provider<out CoroutineWorker?>? = null

        try {
            // forName fails for an unknown name, and asSubclass throws ClassCastException when the
            // class is not a CoroutineWorker; the catch below handles both.
            val workerClass =
                Class.forName(workerClassName).asSubclass(CoroutineWorker::class.java)
            providerToUse = workerFactories[workerClass]

            // No exact binding: use the first one bound to a subclass of the requested worker
            if (providerToUse == null) {
                for ((key, value) in workerFactories) {
                    // True when key is workerClass itself or extends it; which matching entry wins
                    // follows the map's iteration order.
                    if (workerClass.isAssignableFrom(key)) {
                        providerToUse = value
                        break
                    }
                }
            }

            if (providerToUse == null) {
                throw java.lang.IllegalArgumentException("No binding for $workerClassName")
            }
            return providerToUse.get()
        } catch (e: Exception) {
            // Wraps every failure, including the missing-binding error, so an unknown or unbound
            // name throws instead of returning.
            throw java.lang.RuntimeException(e)
        }
    }

}
