/*
 * Abstract holder for the sync-settings views: a title, a transfer-limit widget, notification and
 * restriction selectors, a frequency selector, and a details row inside a container, plus the
 * presenter bound to them. SyncSettingsBinding implements setViewModel by storing the presenter
 * here and scheduling a rebind. Its executeBindings then reads the presenter into these views.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.widgets.BooleanSelector;
import com.fenbeza.android.widgets.EnumSelector;
import com.fenbeza.android.widgets.SettingsRowWithTitleAndDetails;
import com.fenbeza.android.widgets.expandable3levellist.DataTransferLimitWidget;
import com.fenbeza.android.widgets.expandable3levellist.FavoriteOptionsPresenter;

public abstract class SyncSettingsBaseBinding extends ViewDataBinding
{
    public final TextView titleView;
    public final DataTransferLimitWidget transferLimit;
    public final BooleanSelector notifySelector;
    public final BooleanSelector restrictSelector;
    public final LinearLayout detailsContainer;
    public final EnumSelector frequencySelector;
    public final SettingsRowWithTitleAndDetails detailsRow;
    /**
     * SyncSettingsBinding reads this in executeBindings, in both inverse listeners and in
     * handleClick, and checks it for null at each of those points.
     */
    protected FavoriteOptionsPresenter viewModel;
    
    protected SyncSettingsBaseBinding(final Object o, final View view, final int n, final TextView titleView, final DataTransferLimitWidget transferLimit, final BooleanSelector notifySelector, final BooleanSelector restrictSelector, final LinearLayout detailsContainer, final EnumSelector frequencySelector, final SettingsRowWithTitleAndDetails detailsRow) {
        super(o, view, n);
        this.titleView = titleView;
        this.transferLimit = transferLimit;
        this.notifySelector = notifySelector;
        this.restrictSelector = restrictSelector;
        this.detailsContainer = detailsContainer;
        this.frequencySelector = frequencySelector;
        this.detailsRow = detailsRow;
    }
    
    public abstract void setViewModel(final FavoriteOptionsPresenter viewModel);
}
