/*
 * Static setters that put the endpoint manager and API helper into CreatePasswordDialog's
 * package-private fields; sitting in the same package is what gives them access to those fields.
 */
package com.fenbeza.android.dialogs;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

public final class CreatePasswordDialogInjector {
    public final static void injectEndpointManager(CreatePasswordDialog paramCreatePasswordDialog, EndpointManager paramEndpointManager) {
        paramCreatePasswordDialog.endpointManager = paramEndpointManager;
    }

    public final static void injectHelper(CreatePasswordDialog paramCreatePasswordDialog, ApiHelper paramApiHelper) {
        paramCreatePasswordDialog.helper = paramApiHelper;
    }
}
