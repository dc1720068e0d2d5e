package com.fenbeza.android.activities

import android.content.Intent
import com.fenbeza.android.activities.base.BaseActivityCallbacks

/**
 * The storage-password (SVA) authentication screen as its view model sees it.
 */
interface SvaAuthenticationView : BaseActivityCallbacks {
    fun showStorageVaultPasswordDialog(
        endpointId: Int,
        accessPointId: Long,
        userName: String,
        storageVaultCompanyName: String,
        storageVaultUrl: String,
        isFirstAuth: Boolean
    )

    fun showConfirmationCodeDialog(
        endpointId: Int,
        accessPointId: Long,
        userName: String,
        storageVaultCompanyName: String,
        storageVaultUrl: String,
        resetPassword: Boolean
    )

    /** Ends the screen with RESULT_OK and the given result intent. */
    fun returnResult(intent: Intent)
}
