package com.fenbeza.android.activities.helpers;

import android.content.Context;

import com.privenex.filemanager.recent.RecentFileMgr;

/**
 * Records the documents handed to the office editor in the office part's recent files list.
 */
public class OpenedDocumentTracker {

    private final Context context;

    public OpenedDocumentTracker(Context context) {
        this.context = context;
    }

    public void trackDocument(String path) {
        RecentFileMgr.getInstance().addRecentFile(context, path);
    }
}
