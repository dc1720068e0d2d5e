/*
 * Lets code outside the adapter's class hand it the InsightsService it calls when a swiped insight
 * is dismissed.
 */
package com.fenbeza.android.activities.adapters;

import com.fenbeza.android.insights.InsightsService;

public final class InsightsServiceInjector {

    public static void setInsightsService(InsightsExpandableAdapter adapter, InsightsService insightsService){
        adapter.insightsService = insightsService;
    }
}
