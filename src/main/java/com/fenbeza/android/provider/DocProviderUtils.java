/*
 * Decides whether the documents provider may serve content, and switches between the provider and
 * the FilePickerActivity fallback. The provider counts as enabled only when passcode enforcement
 * is not Enabled, no passcode is stored and an endpoint session is logged in. refreshFilePicker
 * turns the picker component on exactly when the provider is off. It then notifies the provider's
 * roots URI so that callers query the roots again. PasscodePolicyListener runs that refresh
 * whenever the enforced passcode policy changes value.
 */
package com.fenbeza.android.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import com.fenbeza.android.activities.FilePickerActivity;
import com.fenbeza.android.endpoints.BookmarkListUpdateContext;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.policy.PolicyChangeListener;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.webapi.models.syncp.Policy;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import dagger.Lazy;

public class DocProviderUtils {
    private static final String TAG = "DocProviderUtils";

    private final Context context;
    private final Lazy<EndpointManager> endpointManagerProvider;
    private final Lazy<PolicyManager> policyManagerProvider;
    private final Lazy<PasscodePreferences> syncSettingsProvider;

    public static class PasscodePolicyListener implements PolicyChangeListener {

        private final PolicyManager policyManager;
        private final DocProviderUtils utils;
        /**
         * Holds the policy read at construction or at the last change. The picker is refreshed
         * only when a newly read value differs from it, so repeated updates with the same policy
         * do nothing.
         */
        private Policy.PasscodeEnforcementPolicy lastPasscodePolicy;

        public PasscodePolicyListener(Context context, PolicyManager policyManager, DocProviderUtils utils) {
            this.policyManager = policyManager;
            this.utils = utils;
            this.lastPasscodePolicy = policyManager.getPasscodeEnforcementPolicy();

        }

        @Override
        public void onPolicyUpdated(String listUpdateType, BookmarkListUpdateContext bookmarkListUpdateContext) {
            Policy.PasscodeEnforcementPolicy newPass = policyManager.getPasscodeEnforcementPolicy();
            if (!lastPasscodePolicy.equals(newPass)) {
                utils.refreshFilePicker();
                lastPasscodePolicy = newPass;
            }
        }
    }

    public static class DescriptorCloseListener implements ParcelFileDescriptor.OnCloseListener {
        @Override
        public void onClose(IOException e) {
            // e is null when the descriptor closed normally; only the close is logged.
            Logger.debugException(TAG, "Descriptor closed", e);
        }
    }

    /**
     * Any "w" in the mode, in any case, means write. For example, "w", "rw" and "rwt" give true,
     * while "r" gives false.
     */
    public static boolean isWriteMode(String mode) {
        return mode.toLowerCase(Locale.ENGLISH).contains("w");
    }

    public boolean isEnabled() {
        // All three conditions must hold. An enforced passcode policy, a locally set passcode or a
        // logged-out session each disable the provider. The Lazy providers are resolved only when
        // this check runs.
        return Policy.PasscodeEnforcementPolicy.Enabled != policyManagerProvider.get().getPasscodeEnforcementPolicy()
                && !syncSettingsProvider.get().hasPasscode()
                && endpointManagerProvider.get().isLoggedIn();
    }

    /**
     * Callers use this to turn a disabled provider into FileNotFoundException before doing any
     * work.
     */
    public void requireEnabled() throws FileNotFoundException {
        if (!isEnabled()) {
            throw new FileNotFoundException("Fenbeza Documents Provider is not enabled");
        }
    }

    public DocProviderUtils(Context context,
                            Lazy<EndpointManager> endpointManagerProvider,
                            Lazy<PolicyManager> policyManagerProvider,
                            Lazy<PasscodePreferences> syncSettingsProvider) {
        this.context = context;
        this.endpointManagerProvider = endpointManagerProvider;
        this.policyManagerProvider = policyManagerProvider;
        this.syncSettingsProvider = syncSettingsProvider;


    }

    public void refreshFilePicker() {
        // The file picker activity is offered only while the documents provider is unavailable
        boolean filePickerEnabled = !isEnabled();
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, FilePickerActivity.class);
        Logger.debug(TAG, String.format("Change file picker enableness. File picker current: %s, must be: %s",
                packageManager.getComponentEnabledSetting(componentName),
                filePickerEnabled));
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        packageManager.setComponentEnabledSetting(
                componentName,
                filePickerEnabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);

        // Notifying the roots URI makes clients call queryRoots again, which returns no roots
        // while the provider is disabled.
        context.getContentResolver().notifyChange(DocumentsContract.buildRootsUri("com.fenbeza.android.storageprovider.documents"), null);
    }
}
