/*
 * Sets the injected fields of PushReceiverService directly, with one setter per field. It must
 * stay in the same package because those fields are package-private.
 */
package com.fenbeza.android.push;

import com.fenbeza.android.endpoints.EndpointManager;

public final class PushServiceInjector {

  public static void setEndpointManager(final PushReceiverService instance,
                                        final EndpointManager endpointManager) {
    instance.endpointManager = endpointManager;
  }

  public static void setProcessor(final PushReceiverService instance,
                                  final PushNotificationProcessor processor) {
    instance.processor = processor;
  }
}
