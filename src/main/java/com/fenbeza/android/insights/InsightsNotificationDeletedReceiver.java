/*
 * Reacts to the broadcast sent when an insight notification is removed. For a recognised action
 * carrying ids, it marks those insights as no longer new. Each receive injects the service, starts
 * it if it is stopped, then dismisses by id.
 */
package com.fenbeza.android.insights;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenbeza.android.factories.DaggerInitializer;

import javax.inject.Inject;

public class InsightsNotificationDeletedReceiver extends BroadcastReceiver {

    @Inject
    InsightsService insightsService;

    public InsightsNotificationDeletedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // insightsService is set only by this call or by InsightsReceiverInjector, so injection
        // must come before the field is used below.
        DaggerInitializer.buildComponent().inject(this);

        // Uses startsWith rather than equals, so any action that begins with one of these five
        // prefixes matches, whatever text follows it.
        if(intent.getAction().startsWith("com.fenbeza.android.insights.InsightsNotificationDeletedReceiver.ACTION_INSIGHTS_NOTIFICATION_DELETED_SHARED_LINK") ||
                intent.getAction().startsWith("com.fenbeza.android.insights.InsightsNotificationDeletedReceiver.ACTION_INSIGHTS_NOTIFICATION_DELETED_SHARED_FOLDER") ||
                intent.getAction().startsWith("com.fenbeza.android.insights.InsightsNotificationDeletedReceiver.ACTION_INSIGHTS_NOTIFICATION_DELETED_USAGE") ||
                intent.getAction().startsWith("com.fenbeza.android.insights.InsightsNotificationDeletedReceiver.ACTION_INSIGHTS_NOTIFICATION_DELETED_SHARE_POINT") ||
                intent.getAction().startsWith("com.fenbeza.android.insights.InsightsNotificationDeletedReceiver.ACTION_INSIGHTS_NOTIFICATION_DELETED_NETWORK_SHARE")) {

            // Without the id extra nothing happens. With it, the ids array is passed on unchanged.
            if (intent.hasExtra("com.fenbeza.android.insights.InsightsNotificationDeletedReceiver.EXTRA_INSIGHTS_ID")) {
                long[] insightsIds = intent.getLongArrayExtra("com.fenbeza.android.insights.InsightsNotificationDeletedReceiver.EXTRA_INSIGHTS_ID");
                // dismissInsightsByIds works against the repository and the in-memory list that
                // start loads, so the service is started first when the receiver finds it stopped.
                if (!insightsService.isRunning())
                    insightsService.start();

                insightsService.dismissInsightsByIds(insightsIds);
            }
        }
    }
}
