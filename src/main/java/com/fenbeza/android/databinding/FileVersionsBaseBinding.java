/*
 * Declares the view fields and view model slot for a file versions screen with a drawer, a
 * refreshable versions list, a message switcher and a title. The concrete binding fills these
 * fields and binds the view model.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbeza.android.activities.FileVersionsViewModel;
import com.fenbeza.android.widgets.drawer.DrawerView;

public abstract class FileVersionsBaseBinding extends ViewDataBinding {

    public final DrawerView drawerView;
    public final ListView versionsList;
    public final ViewSwitcher messageSwitcher;
    public final TextView messageView;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView titleView;

    /**
     * Written by the concrete binding's setViewModel and read on each rebind and item click.
     */
    protected FileVersionsViewModel mViewModel;

    protected FileVersionsBaseBinding(Object _bindingComponent, View _root,
        int _localFieldCount, RelativeLayout currentFolderOptionsFragmentHolder,
        View currentFolderOptionsShadow,
        FrameLayout downloadDialogContainer,
        DrawerView drawerView,
        ListView versionsList,
        ViewSwitcher messageSwitcher,
        TextView messageView,
        SwipeRefreshLayout swipeRefresh,
        TextView titleView
    ) {
        // Base setup with the observed-field count runs before any view field is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerView = drawerView;
        this.versionsList = versionsList;
        this.messageSwitcher = messageSwitcher;
        this.messageView = messageView;
        this.swipeRefresh = swipeRefresh;
        this.titleView = titleView;
    }
}
