/*
 * Insight about one shareable link, fixed to the shared-link type so getRelatedType returns the
 * Fenbeza-only type. The link is written with the insight by serialize, so it must be
 * Java-serializable for that to succeed.
 */
package com.fenbeza.android.insights.model;

import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink;

import java.util.Date;

public class SharedLinksInsight extends Insight
{
    private static final long serialVersionUID = 361112792208905170L;

    private final DetailedShareableLink sharedLink_;

    public SharedLinksInsight(Date date, String title, String message, boolean isNew,
                              DetailedShareableLink sharedLink)
    {
        super(date, title, message, isNew);
        type_ = InsightTypes.INSIGHT_TYPE_SHARED_LINK;
        sharedLink_ = sharedLink;
    }

    public DetailedShareableLink getSharedLink()
    {
        return sharedLink_;
    }

}
