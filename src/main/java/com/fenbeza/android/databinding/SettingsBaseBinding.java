/*
 * Declares the settings screen's logout button, expandable settings list and container as fields,
 * plus a view model slot that the concrete binding writes.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.activities.SettingsViewModel;

public abstract class SettingsBaseBinding extends ViewDataBinding {

    public final Button logoutButton;
    public final ExpandableListView settingsList;
    public final RelativeLayout settingsContainer;

    /**
     * Set by the concrete binding's setViewModel and read during rebinds and logout clicks.
     */
    protected SettingsViewModel mViewModel;

    protected SettingsBaseBinding(Object _bindingComponent, View _root,
        int _localFieldCount, Button logoutButton,
        View divider,
        ExpandableListView settingsList,
        RelativeLayout settingsContainer
    ) {
        // Base setup runs before the view fields are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.logoutButton = logoutButton;
        this.settingsList = settingsList;
        this.settingsContainer = settingsContainer;
    }
}
