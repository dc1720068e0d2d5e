/*
 * Binds a FavoriteOptionsPresenter to the sync-settings rows and routes user input back to it.
 * setViewModel registers the presenter as observed slot 0, and its property callbacks come through
 * onFieldChange into onChangeViewModel, which sets one dirty bit per property. executeBindings
 * takes and clears the flags, reads only the presenter values whose bits are set, and pushes them
 * to the views in groups selected by bit masks. Going the other way, two inverse listeners copy
 * selector states into the presenter, ClickForwarder routes title and details-row clicks to
 * handleClick, and ValueChangedListener passes frequency choices to onConditionSelected.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.R;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.ui.listeners.ClickForwarder;
import com.fenbeza.android.widgets.BooleanSelector;
import com.fenbeza.android.widgets.EnumSelector;
import com.fenbeza.android.widgets.ResultCallback;
import com.fenbeza.android.widgets.SettingsRowWithTitleAndDetails;
import com.fenbeza.android.widgets.expandable3levellist.DataTransferLimitWidget;
import com.fenbeza.android.widgets.expandable3levellist.FavoriteOptionsPresenter;

import java.util.List;

public class SyncSettingsBinding extends SyncSettingsBaseBinding implements ClickForwarder.ClickCallback
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final View.OnClickListener titleClickListener;
    private final View.OnClickListener detailsClickListener;
    private ValueChangedListener valueListener;
    private InverseBindingListener notifySelectorListener;
    private InverseBindingListener restrictSelectorListener;
    /**
     * Bit 0x1 marks the presenter replaced or wholly changed, 0x2 property 35, 0x4 property 6, 0x8
     * property 24, and 0x10 a full rebind from invalidateAll; executeBindings ORs higher bits only
     * into its local copy, never into this field.
     */
    private long dirtyFlags;

    public SyncSettingsBinding(final DataBindingComponent bindingComponent, final View view) {
        // Seven slots with no id table: 0 is the container, 1 the restriction selector, 2 the
        // frequency selector, 3 the transfer limit, 4 the notification selector, 5 the details row
        // and 6 the title.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, SyncSettingsBinding.sIncludes, SyncSettingsBinding.sViewsWithIds));
    }

    private SyncSettingsBinding(final DataBindingComponent bindingComponent, final View view, Object[] objects) {
        super(bindingComponent, view, 1, (TextView)objects[6], (DataTransferLimitWidget)objects[3], (BooleanSelector)objects[4], (BooleanSelector)objects[1], (LinearLayout)objects[0], (EnumSelector)objects[2], (SettingsRowWithTitleAndDetails)objects[5]);
        // Attached to the notification selector during the full-rebind pass; it writes the
        // selector's state into the presenter, and the change is dropped when no presenter is
        // bound.
        this.notifySelectorListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final boolean selected = BooleanSelector.isItemSelected(SyncSettingsBinding.this.notifySelector);
                final FavoriteOptionsPresenter viewModel = SyncSettingsBinding.this.viewModel;
                if (viewModel != null) {
                    viewModel.setNotificationsEnabled(selected);
                }
            }
        };
        // Follows the same pattern for the restriction selector, but here the selector's state
        // goes to setSyncEnabled.
        this.restrictSelectorListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                final boolean selected = BooleanSelector.isItemSelected(SyncSettingsBinding.this.restrictSelector);
                final FavoriteOptionsPresenter viewModel = SyncSettingsBinding.this.viewModel;
                if (viewModel != null) {
                    viewModel.setSyncEnabled(selected);
                }
            }
        };
        this.dirtyFlags = -1L;
        super.titleView.setTag(null);
        super.transferLimit.setTag(null);
        super.notifySelector.setTag(null);
        super.restrictSelector.setTag(null);
        super.detailsContainer.setTag(null);
        super.frequencySelector.setTag(null);
        super.detailsRow.setTag(null);
        this.setRootTag(view);
        // The ids 2 for the title and 1 for the details row are the cases handleClick switches on;
        // both forwarders are created once and attached during the full-rebind pass.
        this.titleClickListener = new ClickForwarder(this, 2);
        this.detailsClickListener = new ClickForwarder(this, 1);
        this.invalidateAll();
    }

    /**
     * Maps each presenter property id to a single bit, and any id not listed returns false so no
     * rebind is queued.
     */
    private boolean onChangeViewModel(final FavoriteOptionsPresenter favoriteOptionsPresenter, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        if (n == 35) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        if (n == 6) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        if (n == 24) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final FavoriteOptionsPresenter viewModel = super.viewModel;
        String dataLimitDetails = null;
        int notifyVisibility = 0;
        ValueChangedListener conditionListener;
        boolean notificationsEnabled;
        boolean notificationsSupported;
        String notifyTitle;
        String restrictFalseDetails;
        VfsItemSynchronizationSettings.SynchronizationCondition syncCondition;
        List<EnumSelector.EnumItem> syncOptions;
        int limitVisibility;
        boolean policyDisabled;
        boolean syncConditionLocked;
        boolean pushAllowed;
        int titleVisibility;
        // Mask 0x1F covers all five tracked bits, and when none is set every local falls back to
        // the defaults in the final else branch.
        if ((dirtyFlags & 0x1FL) != 0x0L) {
            // Mask 0x11 (presenter replaced or full rebind) gates the values that change only with
            // the presenter itself: condition, options, listener, endpoint, policy and lock
            // states.
            final long viewModelDirty = dirtyFlags & 0x11L;
            if (viewModelDirty != 0x0L) {
                boolean endpointsAvailable;
                if (viewModel != null) {
                    syncCondition = viewModel.getSyncCondition();
                    // The listener is created on first use and then reused; bind points it at the
                    // current presenter.
                    ValueChangedListener listener = this.valueListener;
                    if (listener == null) {
                        listener = new ValueChangedListener();
                        this.valueListener = listener;
                    }
                    conditionListener = listener.bind(viewModel);
                    syncOptions = viewModel.getSyncOptions();
                    endpointsAvailable = viewModel.hasEndpointsAvailable();
                    policyDisabled = viewModel.isPolicyDisabled();
                    syncConditionLocked = viewModel.isSyncConditionLocked();
                }
                else {
                    conditionListener = null;
                    syncCondition = null;
                    syncOptions = null;
                    endpointsAvailable = false;
                    policyDisabled = false;
                    syncConditionLocked = false;
                }
                if (viewModelDirty != 0x0L) {
                    dirtyFlags |= endpointsAvailable ? 16384L : 8192L;
                }
                if ((dirtyFlags & 0x11L) != 0x0L) {
                    dirtyFlags |= policyDisabled ? 65536L : 32768L;
                }
                // The notification title is chosen by endpointsAvailable and is looked up only
                // during a 0x11 pass.
                notifyTitle = super.notifySelector.getResources()
                        .getString(endpointsAvailable ? R.string.favorites_setting_event_notifications_title_for_sync
                        : R.string.favorites_setting_event_notifications_title);
                if (policyDisabled) {
                    restrictFalseDetails = super.restrictSelector.getResources()
                            .getString(R.string.settings_synchronization_disabled_due_to_policy_description);
                }
                else {
                    restrictFalseDetails = null;
                }
            }
            else {
                notifyTitle = null;
                restrictFalseDetails = null;
                conditionListener = null;
                syncCondition = null;
                syncOptions = null;
                policyDisabled = false;
                syncConditionLocked = false;
            }
            // Mask 0x19 means that a property 24 change (bit 0x8) re-reads isNotificationsEnabled
            // without touching the 0x11 group.
            notificationsEnabled = (dirtyFlags & 0x19L) != 0x0L && viewModel != null ? viewModel.isNotificationsEnabled() : false;
            // Mask 0x15 means that a property 6 change (bit 0x4) re-reads only the data-limit
            // details.
            if ((dirtyFlags & 0x15L) != 0x0L && viewModel != null) {
                dataLimitDetails = viewModel.getDataLimitDetails();
            }
            // Mask 0x13 means that a property 35 change (bit 0x2) re-reads push permission and
            // notification support, which together control visibility.
            final long pushDirty = dirtyFlags & 0x13L;
            if (pushDirty != 0x0L) {
                if (viewModel != null) {
                    pushAllowed = viewModel.isPushAllowed();
                    notificationsSupported = viewModel.isNotificationsSupported();
                }
                else {
                    notificationsSupported = false;
                    pushAllowed = false;
                }
                if (pushDirty != 0x0L) {
                    if (pushAllowed) {
                        dirtyFlags = dirtyFlags | 0x40L | 256L;
                    }
                    else {
                        dirtyFlags = dirtyFlags | 0x20L | 128L;
                    }
                }
                if ((dirtyFlags & 0x13L) != 0x0L) {
                    dirtyFlags |= notificationsSupported ? 1024L : 512L;
                }
                // When push is allowed, the transfer limit, frequency selector and details row are
                // shown and the title is hidden; otherwise it is the reverse, so pushAllowed false
                // gives limitVisibility GONE and titleVisibility VISIBLE.
                limitVisibility = pushAllowed ? View.VISIBLE : View.GONE;
                titleVisibility = pushAllowed ? View.GONE : View.VISIBLE;
            }
            else {
                notificationsSupported = false;
                pushAllowed = false;
                // These zero defaults are never applied, because the views that take them are
                // updated only under mask 0x13, which this branch has already found unset.
                titleVisibility = 0;
                limitVisibility = 0;
            }
        }
        else {
            syncCondition = null;
            dataLimitDetails = null;
            conditionListener = null;
            syncOptions = null;
            notifyTitle = null;
            restrictFalseDetails = null;
            notificationsSupported = false;
            pushAllowed = false;
            titleVisibility = 0;
            limitVisibility = 0;
            policyDisabled = false;
            notificationsEnabled = false;
            syncConditionLocked = false;
        }
        final long visibilityDirty = dirtyFlags & 0x13L;
        if (visibilityDirty != 0x0L) {
            // the notification selector is only shown when both conditions hold
            final boolean showNotifySelector = notificationsSupported ? pushAllowed : false;
            if (visibilityDirty != 0x0L) {
                dirtyFlags |= showNotifySelector ? 4096L : 2048L;
            }
            // For example, notificationsSupported true with pushAllowed false gives
            // showNotifySelector false, so notifyVisibility becomes GONE; otherwise it keeps its
            // initial 0, View.VISIBLE.
            if (!showNotifySelector) {
                notifyVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x13L) != 0x0L) {
            super.titleView.setVisibility(titleVisibility);
            super.transferLimit.setVisibility(limitVisibility);
            super.notifySelector.setVisibility(notifyVisibility);
            // The restriction selector's selection mirrors pushAllowed and is updated together
            // with the visibilities.
            super.restrictSelector.setSelected(pushAllowed);
            super.frequencySelector.setVisibility(limitVisibility);
            super.detailsRow.setVisibility(limitVisibility);
        }
        // Bit 0x10 is set only by invalidateAll, so the click listeners, value listeners and fixed
        // detail strings are installed once per full rebind; the 8 passed to setDetailsVisibility
        // equals View.GONE.
        if ((dirtyFlags & 0x10L) != 0x0L) {
            super.titleView.setOnClickListener(this.titleClickListener);
            BooleanSelector.bindValueListener(super.notifySelector, this.notifySelectorListener);
            super.notifySelector.setTrueDetails(super.notifySelector.getResources()
                    .getString(R.string.favorites_settings_notifications_description_checked));
            super.notifySelector.setFalseDetails(super.notifySelector.getResources()
                    .getString(R.string.favorites_settings_notifications_description_unchecked));
            super.restrictSelector.setDetailsVisibility(8);
            BooleanSelector.bindValueListener(super.restrictSelector, this.restrictSelectorListener);
            super.detailsRow.setOnClickListener(this.detailsClickListener);
        }
        if ((dirtyFlags & 0x15L) != 0x0L) {
            super.transferLimit.setDetails(dataLimitDetails);
        }
        if ((dirtyFlags & 0x19L) != 0x0L) {
            super.notifySelector.setSelected(notificationsEnabled);
        }
        // Runs only when the presenter is replaced or fully rebound, so a new presenter brings
        // fresh options, an initial item and a listener, and a null presenter passes null and
        // false values.
        if ((dirtyFlags & 0x11L) != 0x0L) {
            super.notifySelector.setTitle(notifyTitle);
            super.restrictSelector.setIsRestricted(policyDisabled);
            super.restrictSelector.setFalseDetails(restrictFalseDetails);
            super.frequencySelector.setSelectableItems(syncOptions);
            super.frequencySelector.setInitialItem(syncCondition);
            super.frequencySelector.setOnValueChangedListener(conditionListener);
            super.frequencySelector.setIsRestricted(syncConditionLocked);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * n is the id given to ClickForwarder: 2 from the title shows the clear-sync dialog and 1 from
     * the details row closes the view, while any other id or a null presenter does nothing.
     */
    @Override
    public final void handleClick(final int n, final View view) {
        boolean b = false;
        switch (n) {
            case 2: {
                final FavoriteOptionsPresenter viewModel = super.viewModel;
                if (viewModel != null) {
                    b = true;
                }
                if (b) {
                    viewModel.showClearSyncSettingsDialog();
                    break;
                }
                break;
            }
            case 1: {
                final FavoriteOptionsPresenter viewModel2 = super.viewModel;
                if (viewModel2 != null) {
                    b = true;
                }
                if (b) {
                    viewModel2.closeView();
                    break;
                }
                break;
            }
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces all flags with 0x10, which every mask in executeBindings includes, so the
            // next pass refreshes every view and reinstalls the listeners.
            this.dirtyFlags = 16L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeViewModel((FavoriteOptionsPresenter)o, n2);
            }
        }
    }

    @Override
    public void setViewModel(final FavoriteOptionsPresenter viewModel) {
        // Slot 0 is the only observed field, which matches the 1 passed to the superclass
        // constructor.
        this.updateRegistration(0, viewModel);
        super.viewModel = viewModel;
        synchronized (this) {
            // Only bit 0x1 is set, and every mask in executeBindings except the bare 0x10 includes
            // it, so the new presenter's values are all re-read.
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(final int n, final Object o) {
        boolean b = true;
        // Variable id 39 is the only id this binding handles; any other returns false.
        if (39 != n) {
            b = false;
        }
        else {
            this.setViewModel((FavoriteOptionsPresenter)o);
        }
        return b;
    }

    /**
     * Adapts the frequency selector's ResultCallback to the presenter, and a single instance is
     * reused across rebinds and repointed by bind.
     */
    public static class ValueChangedListener implements ResultCallback<Object>
    {
        private FavoriteOptionsPresenter viewModel;
        
        public ValueChangedListener bind(final FavoriteOptionsPresenter favoriteOptionsPresenter) {
            this.viewModel = favoriteOptionsPresenter;
            // Returning null for a null presenter leaves the frequency selector with no listener
            // while no presenter is bound.
            return favoriteOptionsPresenter == null ? null : this;
        }
        
        @Override
        public void onResult(final Object o) {
            this.viewModel.onConditionSelected(o);
        }
    }
}
