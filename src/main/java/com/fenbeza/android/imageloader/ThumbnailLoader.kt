/*
 * Picks what an ImageView shows for a file: an office app's icon when one can open it, an
 * authenticated server thumbnail when the file has one on a Fenbeza access point, and otherwise a
 * file-type icon. The public entry points differ in how they gather the access point, endpoint,
 * file version and flags before handing them to loadImageView. For a thumbnail,
 * obtainThumbnailData builds the URL from the endpoint's first storage path and a session key. It
 * pairs that URL with header suppliers for the access point token and, when required, decrypted
 * storage credentials.
 */
package com.fenbeza.android.imageloader

import android.widget.ImageView
import com.fenbeza.android.R
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver
import com.fenbeza.android.auth.AccessPointTokenCache
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint

class ThumbnailLoader(private val spImageLoader: FileIconLoader,
                      private val svaAuthenticationHelper: SvaAuthIntentFactory,
                      private val endpointManager: EndpointManager,
                      private val accessPointsDatabaseManager: AccessPointManager,
                      private val wopiService: OfficeAppResolver,
                      private val storageEndpointAuthProvider: AccessPointTokenCache) {
    fun loadThumbnail(imageView: ImageView, vfsItem: VfsRealItem) {
        val isFenbezaFile = vfsItem is VfsFenbezaFile
        // The cast only runs when isFenbezaFile is true, because && short-circuits.
        val isWopiSupported = isFenbezaFile && wopiService.canOpenFile(vfsItem as VfsFenbezaFile)
        // The result may be null, and then loadImageView skips the thumbnail branch because the
        // VfsFenbezaAccessPoint check fails.
        val vfsPoint = accessPointsDatabaseManager.getAccessPoint(vfsItem.endpointId, vfsItem.accessPointId)
        val endpoint = endpointManager.getEndpoint(vfsItem.endpointId)
        // Items that are not Fenbeza files pass version -1 and no thumbnail, so they always
        // end at the file-type icon.
        loadImageView(imageView, isWopiSupported, vfsItem.name, vfsPoint, endpoint,
                if (isFenbezaFile) (vfsItem as VfsFenbezaFile).getServerFileVersionId() else -1,
                if (isFenbezaFile) (vfsItem as VfsFenbezaFile).hasThumbnail() else false)
    }

    /**
     * Uses the caller's access point instead of looking one up. VfsSPFile items get a name-based
     * icon and any other item gets the generic one, without the office app check.
     */
    fun loadThumbnailWithAccessPoint(imageView: ImageView, vfsItem: VfsRealItem, vfsAccessPoint: VfsAccessPoint) {
        if (vfsItem is VfsFenbezaFile) {
            vfsItem.let {
                val isWopiSupported = wopiService.canOpenFile(it)
                val endpoint = endpointManager.getEndpoint(vfsItem.endpointId)
                loadImageView(imageView, isWopiSupported, vfsItem.name, vfsAccessPoint, endpoint,
                        vfsItem.getServerFileVersionId(), vfsItem.hasThumbnail())
            }
        } else if (vfsItem is VfsSPFile) {
            spImageLoader.setFileIcon(imageView, vfsItem.name)
        } else {
            imageView.setImageResource(R.drawable.ic_file_generic)
        }
    }

    fun loadThumbnailByFileName(imageView: ImageView, fileName: String, endpointId: Int, accessPointServerId: Long,
                                fileVersionId: Long, hasThumbnail: Boolean) {
        // Here office app support comes from checkDownloadLimit on the name and ids, rather than
        // from canOpenFile on an item.
        val isWopiSupported = wopiService.checkDownloadLimit(fileName, endpointId, accessPointServerId)
        val vfsPoint = accessPointsDatabaseManager.getAccessPoint(endpointId, accessPointServerId)
        val endpoint = endpointManager.getEndpoint(endpointId)
        loadImageView(imageView, isWopiSupported, fileName, vfsPoint, endpoint, fileVersionId, hasThumbnail)
    }

    private fun loadImageView(imageView: ImageView, isWopiSupported: Boolean, fileName: String,
                              vfsAccessPoint: VfsAccessPoint?, endpoint: Endpoint, fileVersionId: Long, hasThumbnail: Boolean) {
        // The order of these checks sets the priority. An office icon wins even when a thumbnail
        // exists, and a thumbnail needs both the flag and a VfsFenbezaAccessPoint, which a null
        // access point never matches.
        if (isWopiSupported) {
            val officeApp = wopiService.getAppForExtension(fileName)!!
            spImageLoader.setIconResource(imageView, officeApp.iconRes)
        } else if (hasThumbnail && vfsAccessPoint is VfsFenbezaAccessPoint) {
            val (url, headers) = obtainThumbnailData(vfsAccessPoint, endpoint, fileVersionId)
            spImageLoader.loadFileThumbnail(imageView, fileName, url, headers)
        } else {
            spImageLoader.setFileIcon(imageView, fileName)
        }
    }

    private fun obtainThumbnailData(vfsAccessPoint: VfsFenbezaAccessPoint,
                                    endpoint: Endpoint, fileVersionId: Long): ThumbnailData {
        // The storage endpoint id selects which paths buildThumbnailUrl reads from the endpoint's
        // file system.
        val storageEndpointId = (vfsAccessPoint.accessPoint as FenbezaAccessPoint).getStorageEndpointId()
        val authHandler = svaAuthenticationHelper.createAuthenticator(vfsAccessPoint.protocolVersion)
        // The session key becomes a path segment of the URL, so it is read once here rather than
        // on each request.
        val sessionKey = authHandler.sessionKey
        val url = buildThumbnailUrl(endpoint, sessionKey, storageEndpointId,
                (vfsAccessPoint.accessPoint as FenbezaAccessPoint).accessPointId, fileVersionId)
        val authInfo = vfsAccessPoint.storageEndpointAuthInfo
        // Header values are resolved lazily when the request is made
        val headers = mutableMapOf<String, () -> String>()
        // The token is looked up from the cache each time this supplier is called, using the
        // access point id of vfsAccessPoint.
        headers["Authorization"] = {
            storageEndpointAuthProvider.resolveAccessPointToken(endpoint, vfsAccessPoint.accessPointId)!!
        }
        if (authInfo.isStorageAuthenticationRequired) {
            // Each encrypted header value is wrapped in a supplier that decrypts it with the
            // endpoint license when called. putAll replaces any entry with the same name,
            // Authorization included.
            headers.putAll(authHandler.buildAuthHeaders(authInfo.encStorageEndpointToken).mapValues {
                {
                    endpoint.license.decrypt(it.value)!!
                }
            })
        }
        return ThumbnailData(url, headers)
    }

    private fun buildThumbnailUrl(endpoint: Endpoint, sessionKey: String, storageEndpointId: String,
                                  accessPointId: Long, fileVersionId: Long): String {
        // A null path list is treated as empty.
        val urls = endpoint.fileSystem.getEndpointPaths(storageEndpointId) ?: emptyList()
        // With no paths the URL is empty, and otherwise only the first path is used. For example,
        // path p, session key k, access point 7 and version 42 give
        // p/k/thumbnails?syncpoint_id=7&file_version_id=42.
        return if (urls.isEmpty()) {
            ""
        } else {
            "${urls[0]}/$sessionKey/thumbnails?syncpoint_id=$accessPointId&file_version_id=$fileVersionId"
        }
    }

    /**
     * Carries the thumbnail URL and the header suppliers that loadFileThumbnail receives.
     */
    data class ThumbnailData(val url: String,
                             val headers: Map<String, () -> String?>)
}
