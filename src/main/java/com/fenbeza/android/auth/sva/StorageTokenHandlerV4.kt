/*
 * Uses the V3 access and refresh token handling unchanged and differs only in reporting the
 * session key "v4".
 */
package com.fenbeza.android.auth.sva

import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.utils.Clock

class StorageTokenHandlerV4(
    endpointManager: EndpointManager,
    accessPointsDatabaseManager: AccessPointManager,
    clock: Clock
) : StorageTokenHandlerV3(endpointManager, accessPointsDatabaseManager, clock) {

    override fun getSessionKey(): String {
        return "v4"
    }

}
