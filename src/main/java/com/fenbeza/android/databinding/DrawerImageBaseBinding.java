/*
 * Holds typed references to a layout's drawer view and scalable image view, so subclasses and
 * callers use fields rather than looking the views up.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.widgets.drawer.DrawerView;
import com.fenbeza.android.widgets.image.ScalableImagedView;

public abstract class DrawerImageBaseBinding extends ViewDataBinding {

    public final DrawerView drawerView;
    public final ScalableImagedView imageView;

    protected DrawerImageBaseBinding(Object _bindingComponent, View _root,
        int _localFieldCount, RelativeLayout backgroundContainer,
        View background3dEffectGleam,
        FrameLayout content,
        DrawerView drawerView,
        RelativeLayout listBorder,
        ScalableImagedView imageView
    ) {
        // The framework base needs the binding component, root view and count of observed fields
        // before the view fields are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerView = drawerView;
        this.imageView = imageView;
    }
}
