/*
 * Insight tied to an endpoint id whose type the caller chooses rather than a fixed one, so
 * getRelatedType depends on the type passed in.
 */
package com.fenbeza.android.insights.model;

import com.fenbeza.android.insights.InsightTypes;

import java.util.Date;

public class SharePointInsight extends Insight
{
    private static final long serialVersionUID = 337472913715315625L;

    private final Integer endpointId_;

    public SharePointInsight(Date date, String title, String message, boolean isNew,
                             Integer endpointId, InsightTypes type)
    {
        super(date, title, message, isNew);
        type_ = type;
        endpointId_ = endpointId;
    }

    public Integer getEndpointId() {
        return endpointId_;
    }
}
