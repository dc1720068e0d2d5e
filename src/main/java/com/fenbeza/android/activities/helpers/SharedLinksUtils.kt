/*
 * Works out share-link policy for a file or folder and opens the screen that creates the link. It
 * also deletes links, copies text to the clipboard and filters link usage records.
 * findAccessPointPolicy resolves a per-access-point policy and, as a side effect, sets
 * isOtherOwner and isStorageVault. createShareLink calls it first and then copies those two fields
 * into the SharedLinkInfoBundle, so the fields always reflect the last lookup made through this
 * instance. Wherever an access-point policy is null, the global PolicyManager values apply
 * instead, except in isIntendedOrInternalOnly.
 */
package com.fenbeza.android.activities.helpers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.android.ex.chips.RecipientDescription
import com.fenbeza.android.activities.sharing.sharedlink.CreateShareLinkActivity
import com.fenbeza.android.activities.tasks.DecisionCallback
import com.fenbeza.android.activities.tasks.DeleteSharedLinkTaskFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenter
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.log.Logger
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink
import com.fenbeza.android.webapi.models.syncp.LinkUsageInfo
import com.fenbeza.android.webapi.models.syncp.Policy
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy
import com.fenbeza.android.webapi.models.syncp.FenbezaSession as FenbezaSessionAuthInfo
import java.util.Date

/**
 * Wraps common functions regarding to share links.
 */
class SharedLinksUtils(
        private val context: Context,
        private val policyManager: PolicyManager,
        private val endpointManager: EndpointManager,
        private val accessPointsDatabaseManager: AccessPointManager,
        private val deleteSharedLinkTaskFactory: DeleteSharedLinkTaskFactory,
        private val sharedLinkUtilsDialogHelper: DeleteSharedLinkHelper) {
    enum class SharingMode {
        Email,
        Copy,
        ResetPassword,
    }

    /**
     * Set only by findAccessPointPolicy: true unless the current user's email matches the access
     * point's owner email. It keeps its last value between lookups, so it describes whichever item
     * was looked up most recently.
     */
    var isOtherOwner: Boolean = false
        private set

    /**
     * Set only by findAccessPointPolicy from the storage auth info's
     * isStorageAuthenticationRequired. It is left unchanged when the access point or its storage
     * auth info is missing.
     */
    var isStorageVault: Boolean = false
        private set

    /**
     * Looks only at the global policy. IntendedOnly or InternalOnly count as restricted; any other
     * value, or null, does not.
     */
    val isShareLinkRestricted: Boolean
        get() {
            val policy = policyManager.shareLinkPolicy
            return policy == Policy.ShareLinkPolicy.IntendedOnly ||
                    policy == Policy.ShareLinkPolicy.InternalOnly
        }

    /**
     * Unlike isPolicyRestricted, a null policy, or a null shareLinkPolicy inside it, gives false
     * instead of falling back to the global policy.
     */
    fun isIntendedOrInternalOnly(accessPointPolicy: FenbezaAccessPointPolicy?): Boolean =
        if (accessPointPolicy?.shareLinkPolicy != null) {
            accessPointPolicy.shareLinkPolicy == Policy.ShareLinkPolicy.IntendedOnly ||
                    accessPointPolicy.shareLinkPolicy == Policy.ShareLinkPolicy.InternalOnly
        } else {
            false
        }

    // region UI Actions
    fun shareLocation(location: FileFolderLocation, context: Context, vfsItem: VfsItem?) =
        shareWithEmails(location, context = context, vfsItem = vfsItem)

    /**
     * The recipient list is empty by default, so shareLocation opens the create screen with no
     * preset recipients.
     */
    fun shareWithEmails(location: FileFolderLocation, emails: List<RecipientDescription> = ArrayList(), context: Context, vfsItem: VfsItem?) =
        createShareLink(location.endpointId, location.accessPointId, location.virtualPath, location.name, emails, context, vfsItem)

    /**
     * A null policy means the access point has no policy of its own (see findAccessPointPolicy),
     * so the global one applies. A non-null policy wins even when its shareLinkPolicy is null,
     * which yields false.
     */
    fun isPolicyRestricted(policy: FenbezaAccessPointPolicy?): Boolean {
        val applied = if (policy == null) {
            policyManager.shareLinkPolicy
        } else {
            policy.shareLinkPolicy
        }

        return applied == Policy.ShareLinkPolicy.IntendedOnly || applied == Policy.ShareLinkPolicy.InternalOnly
    }

    private fun createShareLink(endpointId: Int, syncpointId: Long, path: String, name: String, recipients: List<RecipientDescription>, context: Context, vfsItem: VfsItem?) {
        val bundle = SharedLinkInfoBundle(endpointId, syncpointId, path, name, recipients)
        val policy: FenbezaAccessPointPolicy?
        try {
            // This must run before isStorageVault and isOtherOwner are copied into the bundle
            // below, because this call updates them. Only this lookup is inside the try, and an
            // invalid endpoint ends the share quietly.
            policy = findAccessPointPolicy(endpointId, syncpointId)
        } catch (e: EndpointNotValidException) {
            return
        }
        val requireExperation: Boolean
        val defaultExpireInDays: Int
        // The expiration rule and the default days both come from the access-point policy when one
        // was found, and otherwise from the global policy. The === check compares enum instances.
        requireExperation = if (policy != null) {
            policy.shareLinkExpirationPolicy === Policy.ShareLinkExpirationPolicy.Enabled
        } else {
            policyManager.shareLinkExpirationPolicy === Policy.ShareLinkExpirationPolicy.Enabled
        }
        defaultExpireInDays = if (policy != null) policy.shareLinkExpireInDays else policyManager.shareLinkExpireInDays
        // Check if the shared link is to be created on content from the same company only.
        // First check if requesting user belongs to a company.
        val sign = endpointManager.getEndpoint(bundle.endpointId)
        // The endpoint session's authInfo must be a FenbezaSessionAuthInfo, or this cast
        // throws.
        val userInfo = (sign.session.authInfo as FenbezaSessionAuthInfo).userInfo
        val currentUserCompanyId = userInfo?.companyId
        // Look up the access point:
        val accessPoint = accessPointsDatabaseManager.getAccessPointOrThrow(bundle.endpointId, bundle.syncpointId)
        // Only a VfsFenbezaAccessPoint is accepted here; any other kind throws on the cast.
        val storageAccessPoint = accessPoint as VfsFenbezaAccessPoint
        var storageOwnerCompanyId: String? = null
        if (storageAccessPoint.storageEndpointAuthInfo.companyId != null) {
            // Get the company id of the storage owner:
            storageOwnerCompanyId = storageAccessPoint.storageEndpointAuthInfo.companyId
        }
        // Check if we are sharing our content
        val sameCompanyConstraint = currentUserCompanyId != null && currentUserCompanyId.equals(storageOwnerCompanyId)
        // Prepare bundle:
        bundle.isRequireExpiration = requireExperation
        bundle.defaultExpirationInDays = defaultExpireInDays
        bundle.isStorageVault = isStorageVault
        bundle.isOtherOwner = isOtherOwner
        // A null userInfo or a null flag counts as not a business user.
        bundle.isBusinessUser = userInfo?.isBusinessUser == true
        bundle.isSameCompany = sameCompanyConstraint
        // The intent:
        val createLinkIntent = Intent(context, CreateShareLinkActivity::class.java)
        // The item and the bundle are passed under these literal keys, so whatever reads them must
        // use the same strings.
        createLinkIntent.putExtra("SHARED_LINK_VFS_ITEM", vfsItem)
        createLinkIntent.putExtra("shared_link_bundle_key", bundle)
        context.startActivity(createLinkIntent)
    }
    // endregion
    // region Logic
    fun deleteSharedLink(link: DetailedShareableLink, activity: FragmentActivity, progressDialogDelegate: MessagePresenter, endpoint: Endpoint, listener: DecisionCallback) {
        // Confirmation and the delete itself are handed to the dialog helper, together with the
        // task factory, the progress presenter and the listener.
        sharedLinkUtilsDialogHelper.confirmDeleteSharedLink(deleteSharedLinkTaskFactory, link, endpoint, listener, progressDialogDelegate, activity)
    }

    /**
     * Returns the access point's own policy only when the access point is a
     * VfsFenbezaAccessPoint with storage auth info, and it is a storage vault or owned by
     * someone else. Otherwise it returns null, so callers use the global policy. It also updates
     * isOtherOwner and isStorageVault. When the access point is not found, both keep their earlier
     * values.
     */
    fun findAccessPointPolicy(endpointId: Int, syncpointId: Long): FenbezaAccessPointPolicy? {
        var result: FenbezaAccessPointPolicy? = null
        val db = accessPointsDatabaseManager
        val accessPoint = db.getAccessPoint(endpointId, syncpointId) as? VfsFenbezaAccessPoint
        if (null != accessPoint) {
            val sign = endpointManager.getEndpoint(endpointId)
            val currentUserEmail = sign.session.userEmail
            // Are we the owner of this file/folder?
            val fenbezaAccessPoint: FenbezaAccessPoint? = accessPoint.accessPoint as? FenbezaAccessPoint
            var isOwner = false
            if (currentUserEmail != null) {
                // The comparison ignores case, so "A@B" and "a@b" both count as the owner. A null
                // user email, a non-Fenbeza inner access point or missing permissionInfo leaves
                // isOwner false, so the item counts as owned by someone else.
                isOwner = currentUserEmail.equals(fenbezaAccessPoint?.permissionInfo?.ownerEmail, ignoreCase = true)
            }
            // isStorage and otherOwner are relevant with regards to returned result, so try to get those:
            isOtherOwner = !isOwner
            val sharepointPermissionMode = accessPoint.storageEndpointAuthInfo
            // Without storage auth info the result stays null and isStorageVault keeps its earlier
            // value, although isOtherOwner has already been updated.
            if (null != sharepointPermissionMode) {
                isStorageVault = sharepointPermissionMode.isStorageAuthenticationRequired
                if (isStorageVault || isOtherOwner) {
                    // The returned result is relevant
                    if (null != fenbezaAccessPoint) {
                        result = fenbezaAccessPoint.fenbezaAccessPointPolicy
                    }
                }
            }
        }
        return result
    }

    /**
     * Falls back to the global password policy only when policy is null. Only Enabled counts, so a
     * null value inside a given policy means not protected.
     */
    fun isPasswordProtected(policy: FenbezaAccessPointPolicy?): Boolean {
        val applied: Policy.ShareLinkPasswordProtectedPolicy? = if (policy == null) {
            policyManager.shareLinkPasswordProtectedPolicy
        } else {
            policy.shareLinkPasswordProtectedPolicy
        }
        return applied == Policy.ShareLinkPasswordProtectedPolicy.Enabled
    }

    fun copyToClipboard(text: String) {
        // With the as? cast, a missing service or one that is not a ClipboardManager leads to the
        // else branch, which logs an error and copies nothing.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (null != clipboard) {
            val clip = ClipData.newPlainText("", text)
            clipboard.setPrimaryClip(clip)
        } else {
            Logger.error(SharedLinksUtils::class.java.simpleName, "Clipboard not available")
        }
    }

    fun filterUsageList(usageList: List<LinkUsageInfo>,
                        maxDate: Date,
                        todayDate: Date?, filterOutEmail: Boolean): List<LinkUsageInfo> {
        val filteredList: MutableList<LinkUsageInfo> = ArrayList()
        // Filter by this endpoint owner email address:
        var emailForFilter: String? = null
        // Without a current endpoint no email is known, so no entry is removed for belonging to
        // the current user.
        val endpoint = endpointManager.getCurrentEndpoint()
        if (null != endpoint) {
            // This cast throws if the session's authInfo is not a FenbezaSessionAuthInfo.
            emailForFilter = (endpoint.session.authInfo as FenbezaSessionAuthInfo).userInfo.email
        }
        for (linkUsageInfo in usageList) {
            // Keep only entries whose last download falls into the requested date range
            val removeFromList = !filterOutEmail && (emailForFilter != null && emailForFilter == linkUsageInfo.user.email)
                    || !(todayDate != null && linkUsageInfo.lastDownloadDate.before(maxDate) && linkUsageInfo.lastDownloadDate.after(todayDate)
                    || todayDate == null && linkUsageInfo.lastDownloadDate.before(maxDate))
            if (!removeFromList) {
                filteredList.add(linkUsageInfo)
            }
        }
        // Returns new LinkUsageInfo objects built from the same five fields, not the input
        // instances.
        return filteredList
                .map { v: LinkUsageInfo -> LinkUsageInfo(v.user, v.numDownloads, v.lastDownloadDate, v.country, v.city) }
    } // endregion
}
