/*
 * Kinds of insight. InsightsService.start creates a worker for each kind except SHARED_FOLDER,
 * SP_ACCESS_POINT and NS_ACCESS_POINT.
 */
package com.fenbeza.android.insights;

public enum InsightTypes {
    INSIGHT_TYPE_MEETING,
    INSIGHT_TYPE_SHARED_LINK,
    INSIGHT_TYPE_SHARED_FOLDER,
    INSIGHT_TYPE_USAGE,
    INSIGHT_TYPE_ACCESS_POINT,
    INSIGHT_TYPE_NS_ACCESS_POINT,
    INSIGHT_TYPE_SP_ACCESS_POINT
}
