/*
 * Sets the summaryFormatter field of a ContactView to a given ShareFolderHelper, so the view gets
 * its formatter from outside.
 */
package com.fenbeza.android.widgets;

import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper;

/**
 * Assigns dependencies to a ContactView.
 */
public final class ContactViewInjector {

    public static void setContactSelection(ContactView target, ShareFolderHelper instance) {
        target.summaryFormatter = instance;
    }
}
