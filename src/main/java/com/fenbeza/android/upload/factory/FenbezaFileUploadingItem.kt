/*
 * Upload item that works out where its data is sent. getUrls looks up the item's access point,
 * builds an authenticator for that access point's protocol version, and joins each of the
 * endpoint's server URLs for the access point with the session key and "/mime/files".
 */
package com.fenbeza.android.upload.factory

import android.content.Context
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.baseloader.BaseLoadingItem
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.sync.UploadUriContainer
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.upload.UploadItem
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import java.net.MalformedURLException
import java.net.URL

@AutoFactory
class FenbezaFileUploadingItem(uriContainer: UploadUriContainer,
                                   attempt: Int,
                                   location: FileFolderLocation,
                                   listener: BaseLoadingItem.ItemListener,
                                   @Provided context: Context,
                                   @Provided private val accessPointsDatabaseManager: AccessPointManager,
                                   @Provided private val endpointManager: EndpointManager,
                                   @Provided private val svaAuthenticationHelper: SvaAuthIntentFactory,
                                   @Provided private val apiRequestHelper: ApiHelper
): UploadItem(context, uriContainer, attempt, location, listener){

    override fun getUrls(): List<URL>? {
        // This throws if the access point is missing, or if it is not a VfsFenbezaAccessPoint.
        val accessPoint = accessPointsDatabaseManager.getAccessPointOrThrow(itemId, accessPointId) as VfsFenbezaAccessPoint
        // The authenticator depends on the access point's protocol version, and its session key
        // goes into every URL path.
        val svaAuthenticator = svaAuthenticationHelper.createAuthenticator(accessPoint.protocolVersion)
        val serverUrls = endpointManager.getEndpoint(itemId).fileSystem.getServerUrls(accessPointId)
        val urlAddresses = ArrayList<URL>()
        for (s in serverUrls) {
            var url: URL? = null
            try {
                // Each server URL s becomes joinPaths(s, sessionKey + "/mime/files"); a result
                // that URL rejects as malformed is skipped.
                url = URL(apiRequestHelper.joinPaths(s, svaAuthenticator.sessionKey + "/mime/files"))
            } catch (ignored: MalformedURLException) {
            }
            if (url != null) {
                urlAddresses.add(url)
            }
        }
        // Never null despite the nullable type; empty when there are no server URLs or all joined
        // URLs were malformed.
        return urlAddresses
    }

}
