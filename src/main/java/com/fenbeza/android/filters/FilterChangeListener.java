/*
 * Receives notifications from FilesAndFoldersFilterManager after saved file filter or shared link
 * sort settings change.
 */
package com.fenbeza.android.filters;

import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel;

public interface FilterChangeListener {

    void onFilterOptionsChanged(FilesAndFoldersFilterManager.FilterOptions options);
    void onSharedLinkOptionsChanged(SharedLinkViewModel.SharedLinkFilterState state);
}
