/*
 * Holds nine injected providers. Each create call combines the caller's four screen objects with
 * one instance from every provider to build a SettingsAdapter. Because only providers are stored,
 * nothing is fetched until create runs. Whether repeated calls share instances depends on how each
 * type is bound, not on this class.
 */
package com.fenbeza.android.widgets.expandable3levellist;

import com.fenbeza.android.activities.SettingsActivity;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.dialogs.presenter.FragmentDialogController;
import com.fenbeza.android.dialogs.presenter.ProgressPresenter;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.SyncConditionManager;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * The AutoFactory of SettingsAdapter: create takes the screen's own arguments and fills the
 * provided ones from the holders, in the adapter constructor's order.
 */
public final class ExpandableAdapterFactory {
    private final Provider<SupportPresenterFactory> supportPresenterFactoryProvider;
    private final Provider<SharedLinksUtils> sharedLinksUtilsProvider;
    /**
     * Field names differ from the types they hold: this one supplies a
     * FavoriteOptionsPresenterFactory, settingsDialogsProvider a SyncPresenterFactory,
     * syncControllerProvider a SyncConditionManager, storageHelperProvider a
     * SettingsCacheSizeViewModel and microsoftHelperProvider a WopiPreferencesViewModel.
     */
    private final Provider<FavoriteOptionsPresenterFactory> settingsPresenterProvider;
    private final Provider<SyncPresenterFactory> settingsDialogsProvider;
    private final Provider<SyncConditionManager> syncControllerProvider;
    private final Provider<EndpointManager> endpointManagerProvider;
    private final Provider<SettingsCacheSizeViewModel> storageHelperProvider;
    private final Provider<PasscodePresenter> passcodePresenterProvider;
    private final Provider<WopiPreferencesViewModel> microsoftHelperProvider;

    /**
     * The injector calls this constructor with the nine providers, so a new adapter dependency
     * needs a parameter, a field and a get call here.
     */
    @Inject
    public ExpandableAdapterFactory(Provider<SupportPresenterFactory> supportPresenterFactoryProvider,
                                    Provider<SharedLinksUtils> sharedLinksUtilsProvider,
                                    Provider<FavoriteOptionsPresenterFactory> settingsPresenterProvider,
                                    Provider<SyncPresenterFactory> settingsDialogsProvider,
                                    Provider<SyncConditionManager> syncControllerProvider,
                                    Provider<EndpointManager> endpointManagerProvider,
                                    Provider<SettingsCacheSizeViewModel> storageHelperProvider,
                                    Provider<PasscodePresenter> passcodePresenterProvider,
                                    Provider<WopiPreferencesViewModel> microsoftHelperProvider) {
        this.supportPresenterFactoryProvider = supportPresenterFactoryProvider;
        this.sharedLinksUtilsProvider = sharedLinksUtilsProvider;
        this.settingsPresenterProvider = settingsPresenterProvider;
        this.settingsDialogsProvider = settingsDialogsProvider;
        this.syncControllerProvider = syncControllerProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.storageHelperProvider = storageHelperProvider;
        this.passcodePresenterProvider = passcodePresenterProvider;
        this.microsoftHelperProvider = microsoftHelperProvider;
    }

    /**
     * The caller supplies the activity, the group list and both dialog helpers, which are passed
     * through unchanged ahead of the provided objects.
     */
    public SettingsAdapter create(SettingsActivity activity, ArrayList<String> groups,
                                  FragmentDialogController dialogFactory, ProgressPresenter dialogOptions) {
        // get is called on every provider for each adapter built, so each adapter receives the
        // instances fetched at that moment; an exception from any binding ends create with no
        // adapter.
        return new SettingsAdapter(activity, groups, dialogFactory, dialogOptions,
                supportPresenterFactoryProvider.get(), sharedLinksUtilsProvider.get(),
                settingsPresenterProvider.get(), settingsDialogsProvider.get(),
                syncControllerProvider.get(), endpointManagerProvider.get(),
                storageHelperProvider.get(), passcodePresenterProvider.get(),
                microsoftHelperProvider.get());
    }
}
