/*
 * Runs one FileLoader at a time in a GlobalScope coroutine on the injected dispatcher, then
 * reports to the LoadingListener when that loader ends. startFileLoading claims the slot under
 * this object's lock. The coroutine's finally block clears the slot under the same lock before
 * notifying the listener, so the callback may start the next loader. forceCloseConnection and
 * cancelJob both cancel the job, but only forceCloseConnection also cancels a ForceClosable
 * loader.
 */
package com.fenbeza.android.baseloader

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.NotInitializedException
import com.fenbeza.android.log.Logger
import com.fenbeza.android.upload.ForceClosable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AutoFactory
class FileLoaderExecutor(
        private val listener: LoadingListener,
        @Provided private val dispatcher: CoroutineDispatcher) {

    private var fileLoader: FileLoader? = null
    private var job: Job? = null

    fun hasFileLoader() = fileLoader != null

    fun cancelJob() {
        job?.cancel()
        job = null
    }

    /**
     * The check compares references, so an equal but distinct item gives false.
     */
    fun isCurrentItem(fileItem: BaseLoadingItem) = fileLoader?.item === fileItem

    /**
     * Starts the executor for given file loader.
     */
    @Synchronized
    fun startFileLoading(loader: FileLoader): Boolean {
        // Only one loader runs at a time; a busy executor or a loader without an item returns false
        // and nothing starts.
        if (fileLoader == null && loader.item != null) {
            fileLoader = loader
            // The finally block runs on success, on either caught exception, on any other
            // exception and on cancellation, so the slot is freed in every case.
            job = GlobalScope.launch(dispatcher) {
                try {
                    loader.load()
                } catch (e: NotInitializedException) {
                    Logger.errorException(TAG, "Loading failed because one of singletons not initialized.", e)
                } catch (e: IllegalArgumentException) {
                    Logger.errorException(TAG, "Loading failed because syncpoint is no longer available for user.", e)
                } finally {
                    Logger.debug(TAG, "finally block for loader: ${loader.item?.name} ")
                    // The slot is cleared first so that hasFileLoader reports idle by the time
                    // onLoadingItemDone runs.
                    synchronized(this@FileLoaderExecutor) {
                        fileLoader = null
                    }
                    listener.onLoadingItemDone(loader.item)
                }
            }
            return true
        }
        return false
    }

    fun forceCloseConnection() {
        Logger.debug(TAG, "force close connection for loader: ${fileLoader?.item?.name} .")
        if (fileLoader is ForceClosable) {
            job?.cancel()
            (fileLoader as ForceClosable).cancel()
        }
    }

    companion object {
        private const val TAG = "FileLoaderExecutor"
    }
}
