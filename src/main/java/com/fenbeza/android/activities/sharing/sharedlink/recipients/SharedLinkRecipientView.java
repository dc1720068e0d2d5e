package com.fenbeza.android.activities.sharing.sharedlink.recipients;

import androidx.annotation.NonNull;

import com.android.ex.chips.RecipientDescription;
import com.fenbeza.android.activities.base.BaseActivityCallbacks;

import java.util.List;

public interface SharedLinkRecipientView extends BaseActivityCallbacks {
    void clearRecipients();

    /**
     * Appends the given addresses to the recipient field and returns every recipient now in it;
     * never pass null.
     */
    List<RecipientDescription> addRecipient(@NonNull String email);
}
