/*
 * Serializable bundle carrying one shared-link request between screens: the item's endpoint,
 * syncpoint, path and recipients, plus mutable link options and flags filled in later.
 */
package com.fenbeza.android.activities.helpers

import com.android.ex.chips.RecipientDescription
import com.fenbeza.android.webapi.models.syncp.ShareableLink
import java.io.Serializable

class SharedLinkInfoBundle(val endpointId: Int, val syncpointId: Long, val virtualPath: String?, var fileName: String?, var recipients: List<RecipientDescription>) : Serializable {
    var link: ShareableLink? = null
    var mode: SharedLinksUtils.SharingMode? = null
    var expirationInDays: Int? = null
    var defaultExpirationInDays = 0
    var password: String? = null
    var sharedLinkMessage: String? = null
    var isRequirePassword = false
    var isRequireExpiration = false
    var isRequireLogin = false
    var isStorageVault = false
    var isBusinessUser = false
    var isSameCompany = false
    var isOtherOwner = false

    /**
     * No-arg form with zero ids, null path and name, and an empty recipient list.
     */
    constructor() : this(0, 0L, null, null, ArrayList())

    companion object {
        // Fixed version for Java serialization; changing the field layout without updating it can
        // break reading older serialized bundles.
        private const val serialVersionUID = 3L
    }

}
