/*
 * Sets an AddParticipantsDialog's sharedLinks field from outside that class, through package
 * access.
 */
package com.fenbeza.android.dialogs;

import com.fenbeza.android.activities.helpers.SharedLinksUtils;

public final class SharedLinksBinder {
    public static void setSharedLinks(AddParticipantsDialog obj, SharedLinksUtils sharedLinks) {
        obj.sharedLinks = sharedLinks;
    }
}
