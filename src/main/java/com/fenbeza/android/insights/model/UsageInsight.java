package com.fenbeza.android.insights.model;

import com.fenbeza.android.insights.InsightTypes;

import java.util.Date;
import java.util.List;

/**
 * Insight listing folders by usage, fixed to INSIGHT_TYPE_USAGE, so it maps to the
 * Fenbeza-only endpoint type.
 */
public class UsageInsight extends Insight
{
    private static final long serialVersionUID = 3973575441764733488L;

    private final List<UsageInsightFolderInfo> folderInfoList_;

    public UsageInsight(Date date, String title, String message, boolean isNew,
                        List<UsageInsightFolderInfo> folders)
    {
        super(date, title, message, isNew);
        type_ = InsightTypes.INSIGHT_TYPE_USAGE;
        folderInfoList_ = folders;
    }

    public List<UsageInsightFolderInfo> getFolderInfoList()
    {
        return folderInfoList_;
    }
}
