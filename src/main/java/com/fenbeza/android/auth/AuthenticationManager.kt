/*
 * Runs logout: registered listeners are told about a shutdown, and the signed-in user's data is
 * then wiped. shutDown notifies the listeners flagged forceLogout at once on the calling thread.
 * It then hands a job to the synchronization service handler, which launches a background
 * coroutine. That coroutine notifies the remaining listeners, resets preferences according to the
 * logout reason, reloads the auth session, clears caches and endpoints, deletes storage
 * directories, and refreshes the file picker.
 */
package com.fenbeza.android.auth

import android.content.Context
import com.fenbeza.android.auth.logout.LogoutCallback
import com.fenbeza.android.auth.logout.LogoutInfo
import com.fenbeza.android.auth.logout.LogoutInfo.LogoutReason
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.companyusers.CompanyUsersManager
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.insights.InsightsService
import com.fenbeza.android.log.Logger
import com.fenbeza.android.pii.PiiCache
import com.fenbeza.android.preferences.PreferencesResetter
import com.fenbeza.android.provider.DocProviderUtils
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache
import com.fenbeza.android.sync.SynchronizationServiceHandler
import com.fenbeza.android.sync.filesystem.LocalFileManager
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager
import com.fenbeza.android.utils.FileUtils
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Manages logout for users: notifies the registered listeners and clears the user's data.
 */
class AuthenticationManager(
    private val localPathsHelper: LocalFileManager,
    private val temporaryDecryptedStorage: LocalFileManager.TemporaryFileManager,
    private val context: Context,
    private val companyUsersManager: CompanyUsersManager,
    private val logoutManager: LogoutManager,
    private val sharedLinkInMemoryCacheLazy: dagger.Lazy<SharedLinkInMemoryCache>,
    private val piiCacheLazy: dagger.Lazy<PiiCache>,
    private val endpointManager: EndpointManager,
    private val virtualFileSystemManager: VirtualFileSystemManager,
    private val insightsService: InsightsService,
    private val docProviderUtils: DocProviderUtils,
    private val synchronizationServiceHandlerLazy: dagger.Lazy<SynchronizationServiceHandler>,
    private val preferencesCleaner: PreferencesResetter,
    private val bgDispatcher: CoroutineDispatcher,
    private val machineInfo: AuthSession
) {
    // Entries are equal by listener only, so removal ignores the flag.
    private class ListenerEntry(val listener: LogoutCallback, val forceLogout: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (other !is ListenerEntry) return false
            return listener == other.listener
        }

        override fun hashCode(): Int = listener.hashCode()
    }

    /**
     * Iteration works on a snapshot, so a listener added or removed during a shutdown loop does
     * not change that loop.
     */
    private val logoutListeners = CopyOnWriteArraySet<ListenerEntry>()

    companion object {
        private const val TAG = "AuthenticationManager"
    }

    private fun notifyLogoutListener(listener: LogoutCallback) {
        Logger.info(TAG, "Starting logging out for listener: $listener")
        listener.onLogoutComplete()
        Logger.info(TAG, "Logging out is finished for listener: $listener")
    }

    fun removeLogoutListener(listener: LogoutCallback): Boolean {
        // Returns true only if the listener was registered.
        return logoutListeners.remove(ListenerEntry(listener, false))
    }

    /*
     * Listeners registered with forceLogout are notified right away on shutdown;
     * the others are notified from the background cleanup.
     */
    @JvmOverloads
    fun addLogoutListener(listener: LogoutCallback, forceLogout: Boolean = false): Boolean {
        // Adding a listener that is already present returns false and keeps its original
        // forceLogout flag, since entries compare by listener alone.
        return logoutListeners.add(ListenerEntry(listener, forceLogout))
    }

    fun shutDown(logoutInfo: LogoutInfo) {
        for (entry in logoutListeners) {
            if (entry.forceLogout) {
                notifyLogoutListener(entry.listener)
            }
        }

        // The enqueued block only launches the coroutine and returns, and shutDown returns without
        // waiting for the notifications or the cleanup.
        synchronizationServiceHandlerLazy.get().enqueueWork {
            GlobalScope.launch(bgDispatcher) {
                for (entry in logoutListeners) {
                    if (!entry.forceLogout) {
                        notifyLogoutListener(entry.listener)
                    }
                }

                // Runs only after every non-forced listener has been told, so all listeners hear
                // of the logout before preferences and files are removed.
                clearUserData(logoutInfo.reason)
                docProviderUtils.refreshFilePicker()
            }
        }
    }

    private fun clearUserData(reason: LogoutReason) {
        // Wipe reasons call logout(), and manual logout and login cleanup call forceLogout(). Any
        // other reason leaves preferences as they are while the rest of the cleanup still runs.
        when (reason) {
            LogoutReason.RemoteWipe, LogoutReason.LocalWipe -> preferencesCleaner.logout()

            LogoutReason.ManualLogout, LogoutReason.LoginCleanup -> preferencesCleaner.forceLogout()

            else -> {
            }
        }

        // Must follow the preference reset so the in-memory session picks up whatever the reset
        // left rather than the old values.
        machineInfo.reloadFromPreferences()

        if (insightsService.isRunning) {
            insightsService.clearInsights(false)
        }
        companyUsersManager.reset()
        sharedLinkInMemoryCacheLazy.get().clear()
        piiCacheLazy.get().clear()
        virtualFileSystemManager.clearAllCaches()
        endpointManager.clearEndpoints()
        logoutManager.clearLogoutState()

        // wipe the user's cache and files dirs
        FileUtils.deleteQuietly(context.cacheDir)
        FileUtils.deleteQuietly(context.filesDir)

        // External directories are deleted only when external storage is available; the external
        // cache and download-temp dirs may be null and are then skipped.
        if (localPathsHelper.isExternalStorageAvailable) {
            localPathsHelper.getExternalCacheDir(context)?.let { FileUtils.deleteQuietly(it) }
            FileUtils.deleteQuietly(localPathsHelper.encryptedDir)
            localPathsHelper.downloadTempDir?.let { FileUtils.deleteQuietly(it) }
            FileUtils.deleteQuietly(temporaryDecryptedStorage.temporaryDecryptedDir)
            FileUtils.deleteQuietly(File(localPathsHelper.nonEncryptedDir))
            FileUtils.deleteQuietly(File(localPathsHelper.tempPolarisDir))
            FileUtils.deleteQuietly(File(localPathsHelper.tempUploadDir))
        }
    }
}
