/*
 * Assigns the endpoint manager and the shared-link resend task factory of a
 * DrawerSelectRecipientView, one package-private field per static method.
 */
package com.fenbeza.android.widgets.drawer;

import com.fenbeza.android.activities.tasks.ResendSharedLinkTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;

public final class DrawerSelectRecipientViewInjector {
  public static void injectEndpointManager(DrawerSelectRecipientView instance, EndpointManager endpointManager) {
    instance.endpointManager = endpointManager;
  }

  public static void injectResendSharedLinkTaskFactory(DrawerSelectRecipientView instance,
      ResendSharedLinkTaskFactory taskHandler) {

    instance.resendSharedLinkTaskFactory = taskHandler;
  }
}
