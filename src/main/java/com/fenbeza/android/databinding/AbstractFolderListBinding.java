/*
 * Holds final references to the views of a folder list screen (content and folder layouts, a
 * drawer, a list, a view flipper, status text, a progress bar, a swipe-to-refresh layout and an
 * empty-state view) so screens reach them as public fields instead of looking them up. Subclasses
 * resolve the views and pass them to the protected constructor, which stores each one exactly
 * once.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbeza.android.widgets.FixedViewFlipper;
import com.fenbeza.android.widgets.drawer.DrawerView;

public abstract class AbstractFolderListBinding extends ViewDataBinding {

    public final LinearLayout contentLayout;
    public final DrawerView drawerView;
    public final LinearLayout folderLayout;
    public final ListView listView;
    public final FixedViewFlipper viewFlipper;
    public final TextView statusText;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout refreshLayout;
    public final View emptyState;

    protected AbstractFolderListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout contentLayout
        , FrameLayout dialogLayout
        , DrawerView drawerView
        , LinearLayout folderLayout
        , ListView listView
        , FixedViewFlipper viewFlipper
        , TextView statusText
        , ProgressBar progressBar
        , SwipeRefreshLayout refreshLayout
        , View emptyState
    ) {
        // The data binding base must be built before any field is assigned; the local field count
        // sets how many observable slots it tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.drawerView = drawerView;
        this.folderLayout = folderLayout;
        this.listView = listView;
        this.viewFlipper = viewFlipper;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.refreshLayout = refreshLayout;
        this.emptyState = emptyState;
    }

}
