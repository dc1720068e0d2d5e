/*
 * Abstract data-binding holder for one expandable list item that exposes its toggle switch and
 * container layout, plus a protected view-model field for subclasses. The constructor stores those
 * two views after handing the binding component, root and field count to ViewDataBinding.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.widgets.expandable3levellist.WopiPreferencesViewModel;

public abstract class ExpandableListItemBinding extends ViewDataBinding {
    @NonNull
    public final SwitchCompat toggle;
    @NonNull
    public final LinearLayout container;

    /**
     * Protected so a subclass can keep the model it receives through setExpandableItem.
     */
    protected WopiPreferencesViewModel expandableItem;

    protected ExpandableListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, SwitchCompat toggle, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.toggle = toggle;
    }

    /**
     * The annotation permits null, so implementations must handle a cleared item.
     */
    public abstract void setExpandableItem(@Nullable WopiPreferencesViewModel expandableItem);
}
