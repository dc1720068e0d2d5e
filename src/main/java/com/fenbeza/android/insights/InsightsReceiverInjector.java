/*
 * Sets the receiver's package-private insightsService field from outside the dependency graph.
 * onReceive still replaces it when it injects.
 */
package com.fenbeza.android.insights;

public final class InsightsReceiverInjector {

    public static void setInsightsService(InsightsNotificationDeletedReceiver receiver, InsightsService service) {
        receiver.insightsService = service;
    }
}
