/*
 * Holds the machine's auth state in memory, mirroring values kept in AuthPreferences. Each setter
 * writes the preference and the cached field together. reloadFromPreferences re-reads all of them,
 * for example after the preferences have been reset. In memory the machine token is kept only in
 * encrypted form, produced by the store obtained for the machine_token key, and is decrypted on
 * each read. One reentrant lock guards the token, expiry and remembered flag, and callers can hold
 * it across several calls with acquireLock and releaseLock.
 */
package com.fenbeza.android.auth

import com.fenbeza.android.endpoints.ObfuscatorFactory
import com.fenbeza.android.preferences.AuthPreferences
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class AuthSession(private var preferences: AuthPreferences) {
    private val machineTokenStore = ObfuscatorFactory(preferences.context).getObfuscator("machine_token")

    var authToken: String? = preferences.machineId
        set(value) {
            preferences.machineId = value
            field = value
        }
    private var encryptedToken = machineTokenStore.encrypt(preferences.machineToken)
    private val lock = ReentrantLock()
    /**
     * Compared against System.currentTimeMillis(), so this is an epoch time in milliseconds.
     */
    private var expiresAt = preferences.machineTokenExpirationTime
    /**
     * Mirrors the preference isTokenExpiredServer; while true, isSessionValid reports false
     * whatever the expiry.
     */
    private var remembered = preferences.isTokenExpiredServer

    val decryptedToken: String?
        get() {
            lock.withLock {
                return machineTokenStore.decrypt(encryptedToken)
            }
        }

    /** The machine's auth token (its id); null before the machine is registered. */
    fun getAccessToken(): String? = authToken

    /** The install's global token, created once and kept through every reset. */
    fun getFallbackToken(): String = preferences.globalToken

    fun isRemembered(): Boolean {
        lock.withLock {
            return remembered
        }
    }

    fun isSessionValid(): Boolean {
        lock.withLock {
            // Calling isRemembered while already holding the lock works because ReentrantLock lets
            // the same thread acquire it again. Example: with expiresAt one hour ahead and
            // remembered false, the result is true.
            return System.currentTimeMillis() < expiresAt && !isRemembered()
        }
    }

    // Lets a caller hold the lock across several calls; pair with releaseLock().
    fun acquireLock() {
        lock.lock()
    }

    fun reloadFromPreferences() {
        lock.withLock {
            authToken = preferences.machineId
            encryptedToken = machineTokenStore.encrypt(preferences.machineToken)
            expiresAt = preferences.machineTokenExpirationTime
            remembered = preferences.isTokenExpiredServer
            // authToken and companyId are assigned through their setters, so the values just read
            // are written back to preferences unchanged.
            companyId = preferences.companyId
        }
    }

    fun releaseLock() {
        // unlock throws IllegalMonitorStateException if the calling thread does not hold the lock,
        // so call this only after acquireLock on the same thread.
        lock.unlock()
    }

    fun setExpiresAt(value: Long) {
        lock.withLock {
            expiresAt = value
            preferences.machineTokenExpirationTime = value
        }
    }

    fun setEncryptedToken(value: String?) {
        lock.withLock {
            preferences.machineToken = value
            encryptedToken = machineTokenStore.encrypt(value)
        }
    }

    fun setRemembered(value: Boolean) {
        lock.withLock {
            remembered = value
            preferences.isTokenExpiredServer = value
        }
    }

    /** The signed-in user's company id; written through to preferences like the auth token. */
    var companyId: String? = preferences.companyId
        set(value) {
            preferences.companyId = value
            field = value
        }
}
