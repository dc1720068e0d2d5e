/*
 * Reports the result list or the failure of an insights load, together with the worker that ran
 * it.
 */
package com.fenbeza.android.insights.model;

import com.fenbeza.android.insights.sharedlinks.BaseInsightsWorker;

import java.util.List;

public interface InsightsCallback
{
    void onLoadCompleted(BaseInsightsWorker loader, List<Insight> result);
    void onLoadFailed(BaseInsightsWorker loader);
}
