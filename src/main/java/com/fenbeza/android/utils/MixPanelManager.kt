package com.fenbeza.android.utils

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ResolveInfo
import com.fenbeza.android.endpoints.AccessPointType
import com.fenbeza.android.mdm.MdmManager
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.UserInfo
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONObject

/**
 * Usage analytics: screen visits, file actions, "open in" and sign-in usage, sent through the
 * Mixpanel SDK. Every event carries the device's management vendor; the usage event goes once a
 * day at most (the time of the last one is kept in the given preferences).
 */
class MixPanelManager(
    private val context: Context,
    private val mdmManager: MdmManager,
    private val apiHelper: ApiHelper,
    private val mixpanel: MixpanelAPI,
    private val secureSettingsReader: SecureSettingsReader,
    private val preferences: SharedPreferences,
    private val clock: Clock
) {
    enum class ScreenType { UPLOAD_FILE, PASSCODE, SETTINGS, SHARED_LINKS }

    enum class ActionType { SEARCH, METADATA_SEARCH, INSIGHTS }

    enum class UsageType { FENBEZA, CONNECTOR }

    fun trackScreenVisit(screen: ScreenType) {
        track("Screen Visit", "Screen", screen.name)
    }

    fun trackFilesAction(action: ActionType) {
        track("Files Action", "Action", action.name)
    }

    fun trackSharedLinksAction(action: ActionType) {
        track("Shared Links Action", "Action", action.name)
    }

    fun trackOfficeOpen(canEdit: Boolean) {
        track("Office Open", "Editable", canEdit)
    }

    fun trackOpenIn(info: ResolveInfo, value: Long) {
        track("Open In", "Application", info.activityInfo?.packageName, "Value", value)
    }

    fun trackSupportContact(email: String?, connectorVersion: String?, issueType: String?, description: String?) {
        track("Support Contact", "Email Domain", email?.let { apiHelper.getEmailDomain(it) },
            "Connector Version", connectorVersion, "Issue Type", issueType,
            "Description Length", description?.length ?: 0)
    }

    fun trackAccessPoint(type: AccessPointType?, userId: String?, connectorUrl: String?, connectorVersion: String?) {
        if (userId != null) {
            mixpanel.identify(apiHelper.md5Hash(userId))
        }
        track("Access Point", "Type", type?.name, "Connector Host", connectorUrl?.let { apiHelper.getLowerHost(it) },
            "Connector Version", connectorVersion)
    }

    /** Sign-in usage; sent again only when a day has passed since the last one. */
    fun trackUsage(type: UsageType, email: String?, companyName: String?, connectorVersion: String?,
                   accountType: UserInfo.AccountType?) {
        val now = clock.currentTimeMillis
        if (now - preferences.getLong(LAST_USAGE, 0L) < DAY_MILLIS) {
            return
        }
        if (email != null) {
            mixpanel.identify(apiHelper.md5Hash(email))
        }
        track("Usage", "Type", type.name, "Email Domain", email?.let { apiHelper.getEmailDomain(it) },
            "Company", companyName, "Connector Version", connectorVersion, "Account Type", accountType?.toString())
        preferences.edit().putLong(LAST_USAGE, now).apply()
    }

    /** Marks the events of a test device (a test lab sets "firebase.test.lab") so they can be told apart. */
    fun identifyTestUser() {
        if ("true" == secureSettingsReader.getSecureString("firebase.test.lab")) {
            mixpanel.registerSuperProperties(JSONObject().put("Test User", true))
        }
    }

    private fun track(event: String, vararg pairs: Any?) {
        val properties = JSONObject()
        properties.put("MDM Vendor", mdmManager.managementVendor ?: "None")
        var i = 0
        while (i + 1 < pairs.size) {
            properties.put(pairs[i] as String, pairs[i + 1] ?: JSONObject.NULL)
            i += 2
        }
        mixpanel.track(event, properties)
    }

    private companion object {
        const val LAST_USAGE = "last_usage_time"
        const val DAY_MILLIS = 24L * 60 * 60 * 1000
    }
}
