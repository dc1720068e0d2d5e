/*
 * Static helpers that place the task factory, policy manager and endpoint manager into
 * package-visible fields of SharedLinkResetPasswordDialog, one field per call.
 */
package com.fenbeza.android.activities.sharing.sharedlink;

import com.fenbeza.android.activities.tasks.ResetPasswordForSharedLinkTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;

public final class SharedLinkResetPasswordDialogInjector {
    /**
     * The method names differ from the fields they fill: this one sets
     * resetPasswordForSharedLinkTaskFactory, and injectPasswordPolicy sets policyManager.
     */
    public static void injectTaskRunner(SharedLinkResetPasswordDialog instance,
            ResetPasswordForSharedLinkTaskFactory resetPasswordTaskFactory) {
        instance.resetPasswordForSharedLinkTaskFactory = resetPasswordTaskFactory;
    }

    public static void injectPasswordPolicy(SharedLinkResetPasswordDialog instance, PolicyManager policyManager) {
        instance.policyManager = policyManager;
    }

    public static void injectEndpointManager(SharedLinkResetPasswordDialog instance, EndpointManager endpointManager) {
        instance.endpointManager = endpointManager;
    }
}
