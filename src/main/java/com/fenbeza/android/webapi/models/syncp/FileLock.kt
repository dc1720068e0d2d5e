/*
 * Holds a file lock's start and expiry times in epoch milliseconds together with its owner.
 */
package com.fenbeza.android.webapi.models.syncp

import java.io.Serializable
import java.util.Date

data class FileLock(
        val lockStartDateTimeUtc: Long = 0,
        val lockExpireDateTimeUtc: Long = 0,
        val lockOwnerUserId: String?,
        val isLockedByOfficeOnline: Boolean = false
) : Serializable {

    val isLocked: Boolean
        get() {
            val now = Date()
            val lockStart = Date(lockStartDateTimeUtc)
            val lockExpiration = Date(lockExpireDateTimeUtc)
            // Both bounds are strict, so at exactly the start or expiry time the lock counts as
            // not held, and with the default times of 0 it is never locked.
            return now.after(lockStart) && now.before(lockExpiration)
        }

    fun isSameAs(lock: FileLock?): Boolean {
        // Only the two times are compared. Owner and the office flag are ignored, and a null lock
        // gives false.
        return lock != null && lockStartDateTimeUtc == lock.lockStartDateTimeUtc && lockExpireDateTimeUtc == lock.lockExpireDateTimeUtc
    }
}
