/*
 * Single-method callback that receives a DetailedShareableLink as the updated link.
 */
package com.fenbeza.android.widgets;

import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink;

public interface ShareableLinkOptionsListener {
    void onShareableLinkUpdated(DetailedShareableLink newLink);
}
