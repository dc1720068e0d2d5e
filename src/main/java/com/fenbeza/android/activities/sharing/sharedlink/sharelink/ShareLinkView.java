/*
 * Adds two screen actions to the shared-link recipient callbacks for the share-link form: clearing
 * the form's fields and closing the screen.
 */
package com.fenbeza.android.activities.sharing.sharedlink.sharelink;

import com.fenbeza.android.activities.sharing.sharedlink.recipients.SharedLinkRecipientView;

public interface ShareLinkView extends SharedLinkRecipientView {
    void clearFields();

    void closeScreen();

    /**
     * The password field was hidden again.
     */
    void onPasswordHidden();
}
