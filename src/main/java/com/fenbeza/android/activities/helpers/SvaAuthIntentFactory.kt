/*
 * Builds the intent that opens SvaAuthenticationActivity for an access point that uses storage
 * authentication. createIntentForException does this only when ApiHelper classifies an
 * HttpResponseException as a refresh-token failure, and returns null for every other throwable.
 * createAuthIntent looks up the access point, then uses the protocol-version handler to decide
 * whether its stored storage token needs re-authentication, and passes that flag into the intent.
 */
package com.fenbeza.android.activities.helpers

import android.content.Context
import android.content.Intent
import com.google.auto.factory.AutoFactory
import com.fenbeza.android.activities.SvaAuthenticationActivity
import com.fenbeza.android.auth.sva.SvaAuthHandler
import com.fenbeza.android.auth.sva.StorageTokenHandlerV2
import com.fenbeza.android.auth.sva.StorageTokenHandlerV3
import com.fenbeza.android.auth.sva.StorageTokenHandlerV4
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.webapi.helpers.ApiHelper
import cz.msebera.android.httpclient.client.HttpResponseException

@AutoFactory
class SvaAuthIntentFactory(private val context: Context,
                           private val apiRequestHelper: ApiHelper,
                           private val endpointManager: EndpointManager,
                           private val accessPointsDatabaseManager: AccessPointManager,
                           private val clock: Clock) {

    fun createIntentForException(exception: Throwable, endpointId: Int, accessPointId: Long, item: VfsItem?): Intent? {
        if (exception is HttpResponseException && apiRequestHelper.isRefreshTokenFailure(exception)) {
            // The item may be null and is passed through unchanged.
            return createAuthIntent(endpointId, accessPointId, item)
        }
        return null
    }

    /**
     * Returns null when the access point is not a VfsFenbezaAccessPoint with storage
     * authentication enabled, or when its endpoint is not valid.
     */
    fun createAuthIntent(endpointId: Int, accessPointId: Long, item: VfsItem? = null): Intent? {
        try {
            // An EndpointNotValidException from the lookup ends in null. Other exceptions
            // propagate to the caller.
            val accessPoint = accessPointsDatabaseManager.getAccessPointOrThrow(endpointId, accessPointId)
            if (accessPoint is VfsFenbezaAccessPoint && accessPoint.isStorageAuthenticationEnable) {
                val reAuthRequired = createAuthenticator(accessPoint.protocolVersion).needsReAuth(accessPoint.storageEndpointAuthInfo.encStorageEndpointToken)
                // The intent uses the ids held by the access point, not the arguments.
                return SvaAuthenticationActivity.createIntent(context, accessPoint.endpointId, accessPoint.accessPointId, item, reAuthRequired)
            }
        } catch (ex: EndpointNotValidException) {
        }
        // Reached for non-Fenbeza access points, ones with storage authentication off, and invalid
        // endpoints alike.
        return null
    }

    fun createAuthenticator(protocolVersion: Int?) : SvaAuthHandler {
        // A null version or one below 18 maps to V2, 18 or 19 maps to V3, and 20 or above maps to
        // V4. For example, 19 gives V3. Only V3 and V4 receive the clock.
        return if (protocolVersion != null && protocolVersion >= 18)
            if (protocolVersion >= 20) {
                StorageTokenHandlerV4(endpointManager, accessPointsDatabaseManager, clock)
            } else {
                StorageTokenHandlerV3(endpointManager, accessPointsDatabaseManager, clock)
            }
        else
            StorageTokenHandlerV2(endpointManager, accessPointsDatabaseManager)
    }
}
