/*
 * Decides whether a file can be opened in an office app through WOPI, using the mobile office
 * documents policy, the user's WOPI preferences, connectivity and the file's access point.
 * getAppForExtension maps a file name to an app by matching its extension against the stored WOPI
 * extension list. checkDownloadLimit builds on that match, then adds the policy-and-preference
 * check and the access point's WOPI data. canOpenFile first rules out cached offline files and
 * then defers to checkDownloadLimit.
 */
package com.fenbeza.android.activities.helpers.officeapps

import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.preferences.WopiPreferences
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.webapi.models.syncp.Policy
import org.apache.commons.io.FilenameUtils
import java.util.Locale

class WopiFileSupport(
    private val accessPointsDatabaseManager: AccessPointManager,
    private val onlineStateManager: OnlineStateManager,
    private val wopiPreferencesManager: WopiPreferences,
    private val policyManager: PolicyManager
) : OfficeAppResolver {

    /**
     * A null policy counts as disabled, the same as OpenInFenbeza and Unknown.
     */
    override fun isEnabled(): Boolean = when (policyManager.mobileOfficeDocumentsPolicy) {
            Policy.MobileOfficeDocumentsPolicy.SelectedByUser,
            Policy.MobileOfficeDocumentsPolicy.OpenInMicrosoftApps ->
                true
            Policy.MobileOfficeDocumentsPolicy.OpenInFenbeza,
            Policy.MobileOfficeDocumentsPolicy.Unknown,
            null ->
                false
        }

    /**
     * Only SelectedByUser counts as available, while isEnabled also accepts OpenInMicrosoftApps.
     */
    override fun isAvailable(): Boolean = policyManager.mobileOfficeDocumentsPolicy == Policy.MobileOfficeDocumentsPolicy.SelectedByUser

    /**
     * OpenInMicrosoftApps forces this on, and SelectedByUser leaves it to the user's stored
     * choice. Every other value, null included, turns it off.
     */
    val isWopiAllowedForUser: Boolean
        get() = when (policyManager.mobileOfficeDocumentsPolicy) {
            Policy.MobileOfficeDocumentsPolicy.OpenInMicrosoftApps ->
                true
            Policy.MobileOfficeDocumentsPolicy.SelectedByUser ->
                wopiPreferencesManager.isOpenInMsApps
            Policy.MobileOfficeDocumentsPolicy.OpenInFenbeza,
            Policy.MobileOfficeDocumentsPolicy.Unknown,
            null ->
                false
        }

    override fun getAppForFile(item: VfsFenbezaFile): OfficeApp? = getAppForExtension(item.name)

    override fun canOpenFile(item: VfsFenbezaFile): Boolean {
        // While offline, a cached file that is a favorite or has synchronization settings is
        // refused here, whatever its extension or the policy.
        if (!onlineStateManager.isConnected && item.isCached && (item.isFavorite || item.synchronizationSettings != null)) {
            return false
        }
        return checkDownloadLimit(item.name, item.location.endpointId, item.location.accessPointId)
    }

    override fun checkDownloadLimit(fileName: String, endpointId: Int, accessPointId: Long): Boolean {
        if (getAppForExtension(fileName) == null) {
            return false
        }

        if (!isWopiAllowedForUser) {
            return false
        }

        // A null access point gives false. A non-null one of another type fails this cast with a
        // ClassCastException.
        val accessPoint = accessPointsDatabaseManager.getAccessPoint(endpointId, accessPointId) as VfsFenbezaAccessPoint?
        val wopiData = accessPoint?.wopiData
        return wopiData != null && wopiData.isSupportsWopi && !wopiData.wopiHostUrl.isNullOrEmpty()

    }

    override fun getAppForExtension(fileName: String): OfficeApp? {
        val wopiExtensions = wopiPreferencesManager.wopiExtensions
        // The extension is lowercased with a fixed locale, so "Report.DOCX" is looked up as
        // "docx". A null result falls back to an empty string, and the first list entry whose
        // extensions contain the value supplies the display name.
        val extension = FilenameUtils.getExtension(fileName)?.lowercase(Locale.ENGLISH) ?: ""
        return OfficeApp.create(wopiExtensions.find { wopiExtension ->
            wopiExtension.getExtensions()?.contains(extension) == true
        }?.getDisplayName())
    }
}
