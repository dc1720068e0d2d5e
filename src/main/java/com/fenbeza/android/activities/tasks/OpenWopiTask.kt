/*
 * Builds a launch string that opens a file in an office app through a WOPI host. doTask first
 * settles which file version to use. It then reads the WOPI host URL from the file's access point
 * and finds the folder record for the file's location. With those ids and the signed-in user's
 * details it requests a WOPI token, whose file id buildWopiUrl joins with app and user fields. A
 * missing connection or folder makes the task throw instead of returning.
 */
package com.fenbeza.android.activities.tasks

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.GlobalApplicationSettings
import com.fenbeza.android.activities.helpers.officeapps.OfficeApp
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.FenbezaEndpoint
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.webapi.models.syncp.FenbezaSession as FenbezaSessionAuthInfo
import com.fenbeza.android.webapi.requests.wopi.WopiTokenQuery
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@AutoFactory
class OpenWopiTask(
    endpoint: Endpoint,
    private val item: VfsFenbezaFile,
    private val fileVersionId: Long?,
    private val officeApp: OfficeApp,
    @Provided private val endpointManager: EndpointManager,
    @Provided private val accessPointsDatabaseManager: AccessPointManager,
    @Provided private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    @Provided private val globalApplicationSettings: GlobalApplicationSettings,
    @Provided bgDispatcher: CoroutineDispatcher
): BaseEndpointTask<String>(endpoint, bgDispatcher) {

    /**
     * The getter reads the current environment on every access, so the id follows an environment
     * change made between calls.
     */
    private val tpAppId: String
        get() = when (globalApplicationSettings.currentEnvironment)
        {
            GlobalApplicationSettings.Environment.Prod -> "TP_FENBEZA"
            GlobalApplicationSettings.Environment.Staging -> "TP_FENBEZA_STAGING_TEST"
            GlobalApplicationSettings.Environment.Dev -> "TP_FENBEZA_DEV_TEST"
            else -> ""
        }


    override suspend fun doTask(): String = withContext(dispatcher) {
        if (!isConnected)
            throw Exception()

        // A local copy shadows the constructor value, so a fetched id can replace a null one.
        var fileVersionId = this@OpenWopiTask.fileVersionId
        if (this@OpenWopiTask.fileVersionId == null) {
            // When no version was given, the first entry of the server's version list for this
            // file is used.
            val apfpair = (session as FenbezaSession)
                .getFileVersions(item.accessPointId,item.serverFileVersionId)
                .first()
            fileVersionId = apfpair.versionId
        }

        val location = item.location
        val accessPoint = accessPointsDatabaseManager.getAccessPointOrThrow(
            location.endpointId,
            location.accessPointId)
        // The cast requires a VfsFenbezaAccessPoint; its WOPI data supplies the host URL for both
        // the token request and the final string.
        val wopiData = (accessPoint as VfsFenbezaAccessPoint).wopiData

        val virtualPathType = endpointManager.getEndpoint(endpointId).pathType
        val virtualPath = location.virtualPath
        val segments = VirtualPathHelper.splitSegments(
            VirtualPathHelper.normalizePath(virtualPath, virtualPathType),
            virtualPathType)

        // For segments [A, B, C] the index is 2, so the path is A and B joined and the name is C.
        // With one segment, the path and the name are both that segment. With no segments, no
        // lookup happens and the task throws below.
        val parentFolderIndex = segments.size - 1
        val folder = if (parentFolderIndex >= 0) {
            val p = if (parentFolderIndex == 0) {
                 VirtualPathHelper.joinSegmentsCount(segments, parentFolderIndex + 1, virtualPathType)
            } else {
                VirtualPathHelper.joinSegmentsCount(segments, parentFolderIndex, virtualPathType)
            }
            val lp = segments[parentFolderIndex]
            filesFoldersDatabaseManager.findItemByName(
                location.endpointId ,
                location.accessPointId,
                p,
                lp)
        } else {
            null
        }

        if (folder == null) {
            throw Exception()
        }

        // The found item must be a VfsFenbezaFolder; its id goes into the token query as the
        // parent folder.
        val parentFolderId = (folder as VfsFenbezaFolder).folderId

        val myUrl = (endpoint as FenbezaEndpoint).ownerEmail
        val authInfo = session.authInfo as FenbezaSessionAuthInfo
        val userInfo = authInfo.userInfo
        val userFriendlyName = "${userInfo?.firstName} ${userInfo?.lastName}"
        val userGuid = userInfo.guid!!

        val wopiTokenQuery = WopiTokenQuery(
                location.accessPointId,
                parentFolderId,
                item.fileId,
                fileVersionId!!,
                item.name,
                userFriendlyName,
                myUrl)
        val tokenResponse =
            (session as FenbezaSession).getWopiToken(wopiData.wopiHostUrl!!, wopiTokenQuery)
        buildWopiUrl(wopiData.wopiHostUrl, tokenResponse.getWopiFileId()!!, userGuid, wopiTokenQuery.getFileName())
    }

    private fun buildWopiUrl(wopiHostUrl: String, wopiFileId: String, userId: String, fileName: String): String {
        // For a host H and file id 42 the base is H/wopi/files/42.
        val wopiBaseUrl = "$wopiHostUrl/wopi/files/$wopiFileId"

        // Pipes separate the fields, and each value follows a one-letter marker: u for the base
        // URL, d for the app id, e for the user guid, n for the file name, and the fixed App after
        // a.
        return "${officeApp.packageId}:ofe|u|$wopiBaseUrl|d|$tpAppId|e|$userId|n|$fileName|a|App"
    }
}
