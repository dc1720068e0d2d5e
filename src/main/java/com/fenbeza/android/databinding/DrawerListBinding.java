/*
 * Abstract binding base exposing a DrawerView and a ListView as final fields.
 * SharedLinkDownloadsBinding extends it, passing views mapped from its layout, and the constructor
 * keeps the drawer and the list.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.widgets.drawer.DrawerView;

public abstract class DrawerListBinding extends ViewDataBinding {
    public final DrawerView drawer;
    public final ListView list;

    protected DrawerListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , DrawerView drawer
        , ListView list
        , LinearLayout noSearchResult) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawer = drawer;
        this.list = list;
    }
}
