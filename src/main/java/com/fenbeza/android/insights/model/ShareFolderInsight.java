package com.fenbeza.android.insights.model;

import com.fenbeza.android.insights.InsightTypes;

import java.util.Date;

/**
 * Insight about one shared folder. Its type is always INSIGHT_TYPE_SHARED_FOLDER, so
 * getRelatedType gives the Fenbeza-only type.
 */
public class ShareFolderInsight extends Insight
{
    private static final long serialVersionUID = 5732583885352253450L;

    private final String folderName_;

    public ShareFolderInsight(Date date, String title, String message,
                              String folderName, boolean isNew)
    {
        super(date, title, message, isNew);
        type_ = InsightTypes.INSIGHT_TYPE_SHARED_FOLDER;
        folderName_ = folderName;
    }

    public String getFolderName()
    {
        return folderName_;
    }

}
