/*
 * Reads the mobile policy settings from the "policy_preferences" file and turns the stored int ids
 * back into Policy types through each enum's Companion.fromId. The public constants are the ids
 * used when a key is absent, mostly Unknown or Disabled values. The nested PolicyReader holds the
 * static readers; each opens the file again with the caller's Context and passes its own default
 * constant. Changing a constant therefore changes what a reader returns on a device where that key
 * was never stored. Nothing in this file writes the policy store.
 */
package com.fenbeza.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbeza.android.webapi.models.syncp.Policy;

public class PolicyPreferences {
    /**
     * Defaults are enum ids rather than enum values so they can be handed straight to getInt: sync
     * defaults to Always, sync limits to None, unencrypted sync to Enabled.
     */
    public static final int defaultSyncPolicy = Policy.MobileSyncPolicy.Always.getId();
    public static final int defaultSyncLimitsPolicy = Policy.MobileSyncLimitsPolicy.None.getId();
    public static final int defaultUnencryptedSyncPolicy = Policy.MobileUnencryptedSyncPolicy.Enabled.getId();
    /**
     * Private, unlike the other defaults, and used only by getRemoteWipePolicy, which falls back
     * to Disabled's id.
     */
    private static final int defaultRemoteWipePolicy = Policy.RemoteWipeSyncpointPolicy.Disabled.getId();
    public static final int defaultShareLinkPolicy = Policy.ShareLinkPolicy.Unknown.getId();
    public static final int defaultShareLinkPasswordProtectedPolicy = Policy.ShareLinkPasswordProtectedPolicy.Unknown.getId();
    public static final int defaultShareLinkPasswordComplexityPolicy = Policy.ShareLinkPasswordComplexityPolicy.Unknown.getId();
    /**
     * The two numeric defaults come from Policy's companion constants rather than from an enum id,
     * and their readers return them as plain ints.
     */
    public static final int defaultMinShareLinkPasswordLength = Policy.Companion.getUNKNOWN_MIN_SHARE_LINK_PASSWORD_LENGTH();
    public static final int defaultShareLinkExpirationPolicy = Policy.ShareLinkExpirationPolicy.Unknown.getId();
    public static final int defaultShareLinkExpireInDays = Policy.Companion.getUNKNOWN_SHARE_LINK_EXPIRE_IN_DAYS();
    public static final int defaultSharedFolderPolicy = Policy.SharedFolderPolicy.Unknown.getId();
    public static final int defaultSharedFolderResharingPolicy = Policy.SharedFolderResharingPolicy.Unknown.getId();
    /**
     * Passcode defaults: enforcement Disabled, failure status Enabled, timeout status Disabled.
     */
    public static final int defaultPasscodeEnforcementPolicy = Policy.PasscodeEnforcementPolicy.Disabled.getId();
    public static final int defaultPasscodeFailureStatus = Policy.PasscodeFailurePolicy.PasscodeFailurePolicyStatus.Enabled.getId();
    public static final int defaultPasscodeTimeoutStatus = Policy.PasscodeTimeoutPolicy.PasscodeTimeoutPolicyStatus.Disabled.getId();
    public static final int defaultOpenInPolicy = Policy.OpenInPolicy.Disabled.getId();
    public static final int defaultMobileAppAccessPolicy = Policy.MobileAppAccessPolicy.Disabled.getId();
    public static final int defaultMdmAccessPolicy = Policy.MdmAccessPolicy.Disabled.getId();

    /**
     * Holds no state; every call reads the file again, so a value stored between two calls shows
     * up on the second.
     */
    public static class PolicyReader {

        /**
         * An absent "synchronization_policy" key yields Always's id, which is then passed to
         * fromId.
         */
        public static Policy.MobileSyncPolicy getMobileSyncPolicy(Context context) {
            return Policy.MobileSyncPolicy.Companion.fromId(PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("synchronization_policy", PolicyPreferences.defaultSyncPolicy));
        }

        /**
         * Falls back to None's id when "mobile_sync_limits_policy" is unset.
         */
        public static Policy.MobileSyncLimitsPolicy getMobileSyncLimitsPolicy(Context context) {
            return Policy.MobileSyncLimitsPolicy.Companion.fromId(PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("mobile_sync_limits_policy", PolicyPreferences.defaultSyncLimitsPolicy));
        }

        /**
         * Returned as a plain int with no enum mapping; reads 1 when unset.
         */
        public static int getMobileSyncLimitResetDay(Context context) {
            return PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("mobile_sync_limit_reset_day", 1);
        }

        /**
         * Falls back to the Disabled id for MDM access when the key is unset.
         */
        public static Policy.MdmAccessPolicy getMdmAccessPolicy(Context context) {
            return Policy.MdmAccessPolicy.Companion.fromId(PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("mdm_access_policy", PolicyPreferences.defaultMdmAccessPolicy));
        }

        /**
         * Falls back to the Disabled id for mobile app access when the key is unset.
         */
        public static Policy.MobileAppAccessPolicy getMobileAppAccessPolicy(Context context) {
            return Policy.MobileAppAccessPolicy.Companion.fromId(PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("mobile_app_access_policy", PolicyPreferences.defaultMobileAppAccessPolicy));
        }

        /**
         * Read as a long; the default 1073741824 equals 1024 × 1024 × 1024. SharedPreferences
         * throws ClassCastException if a value of another type is stored under this key, and the
         * same holds for the getInt readers.
         */
        public static long getMobileSyncTransferLimit(Context context) {
            return PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getLong("mobile_sync_transfer_limit", 1073741824L);
        }

        /**
         * The key read here is "synchronization_storage_policy"; the key name and whatever wrote
         * it must stay in step or stored values are lost.
         */
        public static Policy.MobileUnencryptedSyncPolicy getUnencryptedSyncPolicy(Context context) {
            return Policy.MobileUnencryptedSyncPolicy.Companion.fromId(PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("synchronization_storage_policy", PolicyPreferences.defaultUnencryptedSyncPolicy));
        }

        /**
         * Uses the private remote-wipe default, so an unset key reads as Disabled's id.
         */
        public static Policy.RemoteWipeSyncpointPolicy getRemoteWipePolicy(Context context) {
            return Policy.RemoteWipeSyncpointPolicy.Companion.fromId(PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("remote_wipe_syncpoint_policy", PolicyPreferences.defaultRemoteWipePolicy));
        }

        /**
         * Unknown's id is the fallback for this and the other share-link policy readers.
         */
        public static Policy.ShareLinkPolicy getShareLinkPolicy(Context context) {
            return Policy.ShareLinkPolicy.Companion.fromId(PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("share_link_policy", PolicyPreferences.defaultShareLinkPolicy));
        }

        /**
         * Falls back to Unknown's id when the password-protection key is unset.
         */
        public static Policy.ShareLinkPasswordProtectedPolicy getShareLinkPasswordProtectedPolicy(Context context) {
            return Policy.ShareLinkPasswordProtectedPolicy.Companion.fromId(PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("share_link_password_protected_policy", PolicyPreferences.defaultShareLinkPasswordProtectedPolicy));
        }

        /**
         * Falls back to Unknown's id when the password-complexity key is unset.
         */
        public static Policy.ShareLinkPasswordComplexityPolicy getShareLinkPasswordComplexityPolicy(Context context) {
            return Policy.ShareLinkPasswordComplexityPolicy.Companion.fromId(PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("share_link_password_complexity_policy", PolicyPreferences.defaultShareLinkPasswordComplexityPolicy));
        }

        /**
         * Returns the companion's unknown-length constant when unset, as an int the caller must
         * recognise.
         */
        public static int getMinShareLinkPasswordLength(Context context) {
            return PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("min_share_link_password_length", PolicyPreferences.defaultMinShareLinkPasswordLength);
        }

        /**
         * Falls back to Unknown's id when the expiration key is unset.
         */
        public static Policy.ShareLinkExpirationPolicy getShareLinkExpirationPolicy(Context context) {
            return Policy.ShareLinkExpirationPolicy.Companion.fromId(PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("share_link_expiration_policy", PolicyPreferences.defaultShareLinkExpirationPolicy));
        }

        /**
         * Like the minimum length, an unset value is the companion's unknown constant, returned
         * unchanged.
         */
        public static int getShareLinkExpireInDays(Context context) {
            return PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("share_link_expire_in_days", PolicyPreferences.defaultShareLinkExpireInDays);
        }

        /**
         * Falls back to Unknown's id when the shared-folder key is unset.
         */
        public static Policy.SharedFolderPolicy getSharedFolderPolicy(Context context) {
            return Policy.SharedFolderPolicy.Companion.fromId(PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("shared_folder_policy", PolicyPreferences.defaultSharedFolderPolicy));
        }

        /**
         * The key read here is "shared_folder_reshare_policy", spelled differently from the method
         * name.
         */
        public static Policy.SharedFolderResharingPolicy getSharedFolderResharingPolicy(Context context) {
            return Policy.SharedFolderResharingPolicy.Companion.fromId(PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("shared_folder_reshare_policy", PolicyPreferences.defaultSharedFolderResharingPolicy));
        }

        /**
         * Falls back to Disabled's id, so with nothing stored enforcement comes from Disabled.
         */
        public static Policy.PasscodeEnforcementPolicy getPasscodeEnforcementPolicy(Context context) {
            return Policy.PasscodeEnforcementPolicy.Companion.fromId(PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("passcode_enforcement_policy", PolicyPreferences.defaultPasscodeEnforcementPolicy));
        }


        /**
         * Builds one PasscodeFailurePolicy from two keys read through a single SharedPreferences
         * instance: a status id and an attempt limit. With nothing stored, the status comes from
         * Enabled's id and the limit is 10.
         */
        public static Policy.PasscodeFailurePolicy getPasscodeFailurePolicy(Context context) {
            SharedPreferences preferences = PreferenceStore.getPreferences(context, "policy_preferences");
            int status = preferences.getInt("passcode_failure_policy_status", PolicyPreferences.defaultPasscodeFailureStatus);
            int limit = preferences.getInt("passcode_failure_policy_limit", 10);

            return new Policy.PasscodeFailurePolicy(Policy.PasscodeFailurePolicy.PasscodeFailurePolicyStatus.Companion.fromId(status), limit);
        }

        /**
         * Falls back to Disabled's id when "open_in_policy" is unset.
         */
        public static Policy.OpenInPolicy getOpenInPolicy(Context context) {
            return Policy.OpenInPolicy.Companion.fromId(PreferenceStore
                .getPreferences(context, "policy_preferences")
                .getInt("open_in_policy", PolicyPreferences.defaultOpenInPolicy));
        }
    }
}
