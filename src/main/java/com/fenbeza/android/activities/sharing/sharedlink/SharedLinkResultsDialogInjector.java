/*
 * Static helpers that store the feature checker, the shared-link utilities and the intent helper
 * into package-visible fields of SharedLinkResultsDialog, one field per call, replacing earlier
 * values.
 */
package com.fenbeza.android.activities.sharing.sharedlink;

import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.mdm.MdmManager;

public final class SharedLinkResultsDialogInjector {
    public static void injectFeatureChecker(SharedLinkResultsDialog instance, MdmManager featureChecker) {
        instance.featureChecker = featureChecker;
    }

    public static void injectSharedLinksUtils(SharedLinkResultsDialog instance, SharedLinksUtils sharedLinksUtils) {
        instance.sharedLinksUtils = sharedLinksUtils;
    }

    /**
     * Fills the field named intentChooser with an IntentHelper.
     */
    public static void injectIntentChooser(SharedLinkResultsDialog instance, IntentHelper intentChooser) {
        instance.intentChooser = intentChooser;
    }
}
