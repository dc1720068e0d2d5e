package com.fenbeza.android.preferences

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenbeza.android.activities.helpers.officeapps.OfficeApp
import com.fenbeza.android.webapi.requests.wopi.WopiExtension
import javax.inject.Inject

/**
 * Class for sharing information about opening files in MS Apps with Sync.
 */
class WopiPreferences @Inject constructor(private val context: Context) {

    /**
     * Stored as JSON under the key that getWopiExtensions reads back.
     */
    fun saveWopiExtensions(wopiExtensions: List<WopiExtension>) {
        PreferenceStore.getPreferences(context, "wopi_preferences")
                .edit()
                .putString(PREF_WOPI_EXTENSIONS, Gson().toJson(wopiExtensions))
                .apply()
    }

    /**
     * Gets whether the user allows opening MS Apps files in Sync.
     */
    var isOpenInMsApps: Boolean
        get() {
        // False until the user agrees, including after logout clears "wopi_preferences".
        return PreferenceStore.getPreferences(context, "wopi_preferences")
                .getBoolean(PREF_IS_OPEN_IN_MS_APPS, false)
    }
        /**
         * Preference to indicate if user agreed to open MS Apps files in Sync.
         */
        set(value) {
        PreferenceStore.getPreferences(context, "wopi_preferences").edit().putBoolean(PREF_IS_OPEN_IN_MS_APPS, value).apply()
    }

    /**
     * Gets a stored list of wopi extensions user can open in Sync.
     */
    val wopiExtensions: List<WopiExtension>
        get() {
        val wopiJson = PreferenceStore.getPreferences(context, "wopi_preferences")
                .getString(PREF_WOPI_EXTENSIONS, DEFAULT_WOPI_EXTENSIONS)
        // The default below uses unquoted names and values, so it relies on Gson's lenient
        // reading. A stored value from saveWopiExtensions is strict JSON.
        return Gson().fromJson(wopiJson, WopiExtensionListToken().type)
    }

    /**
     * Preference to indicate if user has seen a promotion message for the given app.
     */
    fun isPromotionShown(officeApp: OfficeApp): Boolean {
        // One flag per app. The key is the prefix plus the mime type, for example "promotion_"
        // followed by the app's mimeType.
        return PreferenceStore.getPreferences(context, "wopi_preferences").getBoolean(PREF_PROMOTION + officeApp.mimeType, false)
    }

    /**
     * Preference to indicate that user has seen a promotion message for the given app.
     */
    fun setPromotionShown(officeApp: OfficeApp, value: Boolean) {
        PreferenceStore.getPreferences(context, "wopi_preferences").edit().putBoolean(PREF_PROMOTION + officeApp.mimeType, value).apply()
    }

    /**
     * For creating type using Gson.
     */
    class WopiExtensionListToken : TypeToken<List<WopiExtension>>()

    /**
     * All keys live in "wopi_preferences", which PreferencesResetter clears on logout and forced
     * logout.
     */
    companion object WopiPreferencesCompanion {
        /**
         * Key to get a preference indicating the user allows opening MS Apps files in Sync.
         */
        const val PREF_IS_OPEN_IN_MS_APPS = "is_open_in_ms_apps"

        /**
         * Key to get a preference indicating that the user saw a promotion for the given MS app.
         */
        const val PREF_PROMOTION = "promotion_"

        /**
         * Key to get a preference storing WOPI extensions which could be opened by Sync.
         */
        const val PREF_WOPI_EXTENSIONS = "wopi_extensions"

        /**
         * Default extension used to determine which files can be opened in MS Apps app.
         */
        const val DEFAULT_WOPI_EXTENSIONS = "[\n" +
                "\t\t\t\t{\n" +
                "\t\t\t\t AppName:ms-word,\n" +
                "\t\t\t\t DisplayName:Word,\n" +
                "\t\t\t\t Extension:[doc,docm,docx,dot,dotm,dotx,odt,rtf]\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t{\n" +
                "\t\t\t \tAppName:ms-powerpoint,\n" +
                "\t\t\t \tDisplayName:PowerPoint,\n" +
                "\t\t\t \tExtension:[odp,pot,potm,potx,pps,ppsm,ppsx,ppt,pptm,pptx]\n" +
                "\t\t\t\t},\n" +
                "\t\t\t\t{\n" +
                "\t\t\t \tAppName:ms-excel,\n" +
                "\t\t\t \tDisplayName:Excel,\n" +
                "\t\t\t \tExtension:[csv,ods,xls,xlsb,xlsm,xlsx]\n" +
                "\t\t\t\t}\n" +
                "\t\t\t]"

    }
}
