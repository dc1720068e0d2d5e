/*
 * Works out which device-management setup controls the app and turns the managed app restrictions
 * into typed policy values. The constructor reads a system-property flag and checks whether any
 * active device admin is a profile owner. Only in the profile-owner case does it load restrictions
 * from the platform and register a receiver that reloads them whenever they change. Each getter
 * reads the one shared restrictions bundle, which setRestrictions can also replace. Vendor checks
 * cache their answers in nullable Boolean fields, where null means the check has not yet produced
 * a result.
 */
package com.fenbeza.android.mdm;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.webapi.models.syncp.Policy;

import java.io.IOException;
import java.util.List;

public class MdmManager {
    private static final String TAG = "MdmManager";
    /**
     * Null until the asset scan finishes; then it holds that scan's true or false answer. A failed
     * scan leaves it null.
     */
    private Boolean airWatchCache;
    private Context context;
    /**
     * Null until the active-admin check has run; after that it holds the cached answer, including
     * false.
     */
    private Boolean profileOwnerCache;
    /**
     * Never null: it starts as an empty bundle, and setRestrictions swaps a null argument for an
     * empty one. Getters can therefore call it without null checks.
     */
    private Bundle restrictions;
    /**
     * Read once at construction from a system property, defaulting to false when the property is
     * absent; it never changes afterwards.
     */
    private boolean wrapped;

    /**
     * Reloads the restrictions each time the platform broadcasts a restrictions change. It is
     * registered only from requestAfwConfigs, so it exists only when a profile owner was found.
     */
    private class RestrictionsReceiver extends BroadcastReceiver {
        private RestrictionsReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(MdmManager.TAG, "Restrictions changed! Intent: " + intent);
            MdmManager.this.loadRestrictions();
        }
    }

    /**
     * Both caches are cleared and the bundle is set before the profile-owner check runs, so that
     * check starts fresh and the getters never see a null bundle. The wrapped flag is set before
     * the vendor is logged because getManagementVendor consults it first.
     */
    public MdmManager(Context context) {
        this.airWatchCache = null;
        this.profileOwnerCache = null;
        this.restrictions = new Bundle();
        this.context = context;
        this.wrapped = Boolean.parseBoolean(System.getProperty("com.mobileiron.wrapped", Boolean.toString(false)));
        if (isAndroidForWork()) {
            requestAfwConfigs();
        }
        Logger.debug(TAG, "The device is managed by: " + getManagementVendor());
    }

    @Deprecated
    public static MdmManager getInstance() {
        // Legacy static access through the dependency-injection component rather than a
        // constructor call.
        return DaggerInitializer.getLegacyComponent().getMdmManager();
    }

    /**
     * Used only for diagnostics. It returns early when the admin list is null or empty; otherwise
     * it logs each admin package along with its profile-owner and device-owner status.
     */
    private void logAdmins() {
        Logger.info(TAG, this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MANAGED_USERS) ? "The device supports managed profiles" : "The device doesn't support managed profiles");
        DevicePolicyManager dpm = (DevicePolicyManager) this.context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> admins = dpm.getActiveAdmins();
        if (admins == null || admins.isEmpty()) {
            Logger.info(TAG, "There are no active admin registered in the device");
            return;
        }
        for (ComponentName admin : admins) {
            String adminPackage = admin.getPackageName();
            String format = "Admin package: %s, isProfileOwner: %s, isDeviceOwner: %s";
            Object[] formatArgs = new Object[3];
            formatArgs[0] = adminPackage;
            formatArgs[1] = Boolean.valueOf(dpm.isProfileOwnerApp(adminPackage));
            formatArgs[2] = Boolean.valueOf(dpm.isDeviceOwnerApp(adminPackage));
            Logger.info(TAG, String.format(format, formatArgs));
        }
    }

    private void loadRestrictions() {
        // The platform bundle passes through setRestrictions, so a null result becomes an empty
        // bundle.
        setRestrictions(((RestrictionsManager) this.context.getSystemService(Context.RESTRICTIONS_SERVICE)).getApplicationRestrictions());
    }

    /**
     * Order matters: the current restrictions are loaded first, and only then is the change
     * receiver registered, so later changes trigger reloads.
     */
    private void requestAfwConfigs() {
        Logger.debug(TAG, "Requesting afw configs");
        logAdmins();
        loadRestrictions();
        this.context.registerReceiver(new RestrictionsReceiver(), new IntentFilter("android.intent.action.APPLICATION_RESTRICTIONS_CHANGED"));
    }

    /**
     * The checks run in a fixed priority order and the first match wins. For example, a wrapped
     * build on a device with a profile owner reports the wrapped vendor, not the profile-owner
     * one. A device that matches none of the checks is reported as unmanaged.
     */
    public String getManagementVendor() {
        if (isMobileIron()) {
            return "MobileIron";
        }
        if (isAirWatch()) {
            return "AirWatch";
        }
        if (isWorkspaceOne()) {
            return "Workspace ONE SDK";
        }
        if (isAndroidForWork()) {
            return "Android for Work";
        }
        return "Unmanaged";
    }

    public Policy.MobileOfficeDocumentsPolicy getMobileOfficeDocumentsPolicy() {
        // A missing key falls back to the Unknown entry's id, and fromId maps that id back, so a
        // policy value is always returned.
        return Policy.MobileOfficeDocumentsPolicy.Companion.fromId(this.restrictions.getInt("MobileOfficeDocumentsPolicy", Policy.MobileOfficeDocumentsPolicy.Unknown.getId()));
    }

    /**
     * Returns null when the key is absent, so callers can tell "not configured" apart from false.
     * The other Boolean and Integer getters follow the same pattern.
     */
    public Boolean getFenbezaOpenInPolicy() {
        if (this.restrictions.containsKey("FenbezaOpenInPolicy")) {
            return Boolean.valueOf(this.restrictions.getBoolean("FenbezaOpenInPolicy"));
        }
        return null;
    }

    public Boolean getPasscodeEnforcementPolicy() {
        if (this.restrictions.containsKey("PasscodeEnforcementPolicy")) {
            return Boolean.valueOf(this.restrictions.getBoolean("PasscodeEnforcementPolicy"));
        }
        return null;
    }

    public Boolean getPasscodeFailurePolicy() {
        if (this.restrictions.containsKey("PasscodeFailurePolicy")) {
            return Boolean.valueOf(this.restrictions.getBoolean("PasscodeFailurePolicy"));
        }
        return null;
    }

    public Boolean getPasscodeTimeoutPolicy() {
        if (this.restrictions.containsKey("PasscodeTimeoutPolicy")) {
            return Boolean.valueOf(this.restrictions.getBoolean("PasscodeTimeoutPolicy"));
        }
        return null;
    }

    public Integer getPasscodeTimeoutMinutes() {
        if (this.restrictions.containsKey("PasscodeTimeoutMinutes")) {
            return Integer.valueOf(this.restrictions.getInt("PasscodeTimeoutMinutes"));
        }
        return null;
    }

    public String getPinLoginDomains() {
        // Bundle.getString returns null when the key is absent.
        return this.restrictions.getString("PinLoginDomains");
    }

    public Boolean getRequireCertAuth() {
        if (this.restrictions.containsKey("RequireCertAuth")) {
            return Boolean.valueOf(this.restrictions.getBoolean("RequireCertAuth"));
        }
        return null;
    }

    public String getUserEmailAddress() {
        if (this.restrictions.containsKey("User Email Address")) {
            return this.restrictions.getString("User Email Address");
        }
        return null;
    }

    /**
     * Scans only the top level of the app's assets for a marker file name. A true or false result
     * is cached only after a scan completes. If the asset manager or asset list is null, or
     * reading throws an IOException, the method returns false without caching, so the next call
     * tries again.
     */
    public boolean isAirWatch() {
        if (this.airWatchCache != null) {
            return this.airWatchCache.booleanValue();
        }
        AssetManager assetsManager = this.context.getAssets();
        if (assetsManager == null) {
            Logger.error(TAG, "Error while reading assets");
            return false;
        }
        try {
            String[] assets = assetsManager.list("");
            if (assets == null) {
                Logger.error(TAG, "Error while reading assets");
                return false;
            }
            for (String asset : assets) {
                if (asset.equals("AirWatchSettings.txt")) {
                    this.airWatchCache = Boolean.valueOf(true);
                    return true;
                }
            }
            this.airWatchCache = Boolean.valueOf(false);
            return false;
        } catch (IOException e) {
            Logger.errorException(TAG, "Error while reading assets", e);
            return false;
        }
    }

    /**
     * Returns true as soon as any active admin package is the profile owner. A null admin list
     * counts as false. Both outcomes are cached, so later changes to device admins are not seen by
     * this instance.
     */
    public boolean isAndroidForWork() {
        if (this.profileOwnerCache != null) {
            return this.profileOwnerCache.booleanValue();
        }
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) this.context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> admins = devicePolicyManager.getActiveAdmins();
        if (admins != null) {
            for (ComponentName admin : admins) {
                if (devicePolicyManager.isProfileOwnerApp(admin.getPackageName())) {
                    this.profileOwnerCache = Boolean.valueOf(true);
                    return true;
                }
            }
        }
        this.profileOwnerCache = Boolean.valueOf(false);
        return false;
    }

    private boolean isWorkspaceOne() {
        return false;
    }

    public boolean isMobileIron() {
        // Fixed when the object is built, from the system property read in the constructor.
        return this.wrapped;
    }

    public boolean isManaged() {
        // Short-circuit evaluation: the flag check costs nothing, while the asset scan and the
        // admin query run only when the earlier checks are false.
        return isMobileIron() || isAirWatch() || isWorkspaceOne() || isAndroidForWork();
    }

    public boolean isWorkspaceOneOrAfw() {
        return isWorkspaceOne() || isAndroidForWork();
    }

    public Integer getPasscodeAllowedAttempts() {
        if (this.restrictions.containsKey("PasscodeAllowedAttempts")) {
            return Integer.valueOf(this.restrictions.getInt("PasscodeAllowedAttempts"));
        }
        return null;
    }

    /**
     * Replaces the whole bundle rather than merging into it, so keys missing from the new bundle
     * read as unset afterwards.
     */
    public void setRestrictions(Bundle bundle) {
        this.restrictions = bundle == null ? new Bundle() : bundle;
        Logger.debug(TAG, "App restrictions: " + this.restrictions);
    }
}
