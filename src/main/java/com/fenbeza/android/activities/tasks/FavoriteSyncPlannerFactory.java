package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.preferences.SynchronizationSettings;

import javax.inject.Provider;

/**
 * Factory (AutoFactory style) of the {@link FavoriteSyncPlanner} that tells ApplyFavoriteSyncSettingsTask
 * which steps each favorite/sync action takes for an item.
 */
public final class FavoriteSyncPlannerFactory {
    private final Provider<SynchronizationSettings> settingsProvider;

    public FavoriteSyncPlannerFactory(Provider<SynchronizationSettings> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public FavoriteSyncPlanner createTask(VfsItemStateLoader itemState) {
        return new FavoriteSyncPlanner(itemState, settingsProvider.get());
    }
}
