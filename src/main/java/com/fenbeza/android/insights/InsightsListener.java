package com.fenbeza.android.insights;

import com.fenbeza.android.insights.model.MeetingInsight;

/**
 * Callbacks InsightsService sends to each registered listener: a general change, a single meeting
 * insight, or a change limited to one type.
 */
public interface InsightsListener {
    void onInsightsChanged();

    void onMeetingInsight(MeetingInsight insight);

    void onInsightTypeChanged(InsightTypes type);
}
