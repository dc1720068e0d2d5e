/*
 * Callbacks for a shareable link list: one each for selecting, editing, removing or copying a
 * DetailedShareableLink, and one for requesting a new link.
 */
package com.fenbeza.android.widgets;

import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink;

public interface ShareableLinkListener {
    void onLinkSelected(DetailedShareableLink link);
    void onLinkEdited(DetailedShareableLink link);
    void onLinkRemoved(DetailedShareableLink link);
    void onLinkCopied(DetailedShareableLink link);
    void onCreateRequested();
}
