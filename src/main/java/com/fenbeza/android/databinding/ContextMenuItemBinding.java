/*
 * Abstract holder for the context-menu row's icon, toggle and title views and for the bound
 * element, which subclasses such as ContextMenuActionBinding store and render through setItem.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.ContextActionElement;

public abstract class ContextMenuItemBinding extends ViewDataBinding
{
    public final ImageView icon;
    public final SwitchCompat toggle;
    public final TextView title;
    /**
     * The constructor leaves this null until a subclass's setItem assigns it, and that subclass's
     * executeBindings checks it for null.
     */
    protected ContextActionElement item;
    
    protected ContextMenuItemBinding(final Object o, final View view, final int n, final ImageView icon, final SwitchCompat toggle, final TextView title) {
        super(o, view, n);
        this.icon = icon;
        this.toggle = toggle;
        this.title = title;
    }
    
    public abstract void setItem(final ContextActionElement item);
}
