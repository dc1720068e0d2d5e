package com.fenbeza.android.activities.sharing.sharedlink.recipients;

import androidx.annotation.NonNull;

import com.android.ex.chips.RecipientDescription;
import com.fenbeza.android.activities.base.BaseActivityCallbacks;

import java.util.List;

public interface SharedLinkRecipientView extends BaseActivityCallbacks {
    void refreshRecipients();

    /**
     * Returns recipient suggestions for the text typed so far; never pass null.
     */
    List<RecipientDescription> searchRecipients(@NonNull String typedString);
}
