package com.fenbeza.android.activities.sharing.sharedlink;

import com.fenbeza.android.activities.helpers.SharedLinkInfoBundle;
import com.fenbeza.android.activities.sharing.sharedlink.recipients.SharedLinkRecipientView;

/**
 * Screen contract for link results, messages, string lookup and retry, extending the recipient
 * view.
 */
public interface SharedLinkView extends SharedLinkRecipientView {
    void showSharedLinkInfo(SharedLinkInfoBundle bundle);

    void setExpirationDays(int days);

    String validatePasswordComplexity(int minPasswordLength);

    void onRetry();

    /**
     * The password typed in the password field, or defaultText when the field is empty.
     */
    String getPasswordText(String defaultText);

}
