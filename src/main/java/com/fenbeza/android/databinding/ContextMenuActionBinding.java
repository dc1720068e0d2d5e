/*
 * Binds one context-menu action element to a row that shows an icon, a title and a toggle switch.
 * The constructor maps the four views from the inflated layout and calls invalidateAll, which
 * queues a first full rebind. setItem registers the element as observed field 0 and marks it
 * dirty. Later property callbacks arrive through onFieldChange, which hands field 0 to
 * onChangeItem to set further bits. executeBindings takes and clears dirtyFlags under the lock,
 * reads values from the element, and then updates only the view groups whose bits are set.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.ContextActionElement;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement;
import com.fenbeza.android.utils.ViewExtensionsKt;

public class ContextMenuActionBinding extends ContextMenuItemBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout root;
    /**
     * Bit 0x1 marks the item replaced or wholly changed, 0x2 marks its property 34 changed, and
     * 0x4 is the full-rebind bit set by invalidateAll; every access is made inside
     * synchronized(this).
     */
    private long dirtyFlags;

    static {
        sViewsWithIds = null;
    }

    public ContextMenuActionBinding(final DataBindingComponent bindingComponent, final View view) {
        // The layout is mapped into 4 slots: index 0 is the root, 1 the icon, 2 the title and 3
        // the toggle, which must match the casts in the private constructor.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, ContextMenuActionBinding.sIncludes, ContextMenuActionBinding.sViewsWithIds));
    }

    private ContextMenuActionBinding(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // The 1 is the count of observable fields and matches the single registration slot 0 that
        // setItem uses.
        super(bindingComponent, view, 1, (ImageView)array[1], (SwitchCompat)array[3], (TextView)array[2]);
        // Starts with every bit set, but invalidateAll at the end of the constructor replaces this
        // with the single bit 0x4.
        this.dirtyFlags = -1L;
        super.icon.setTag(null);
        super.toggle.setTag(null);
        super.title.setTag(null);
        this.root = (ConstraintLayout)array[0];
        this.root.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    /**
     * Property id 0 means the whole element changed and sets bit 0x1, id 34 sets bit 0x2, and any
     * other id returns false so no rebind is requested.
     */
    private boolean onChangeItem(final ContextActionElement contextActionElement, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        if (n == 34) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final ContextActionElement item = super.item;
        IContextActionElement.Action action = null;
        // Mask 0x7 includes all three bits, so the checked state is refreshed on any change, while
        // mask 0x5 leaves out 0x2. For example, a property 34 event leaves only 0x2 set, so only
        // setChecked runs and the icon, title and toggle visibility are left as they were.
        final long itemDirty = dirtyFlags & 0x7L;
        boolean switchAction = false;
        int iconResId = 0;
        boolean switchChecked = false;
        int titleResId = 0;
        if (itemDirty != 0x0L) {
            if ((dirtyFlags & 0x5L) != 0x0L) {
                if (item != null) {
                    iconResId = item.iconResId;
                    titleResId = item.titleResId;
                    action = item.getAction();
                }
                // With a null item or a null action the toggle is hidden, and both resource ids
                // stay 0.
                switchAction = action != null ? action.isSwitchAction() : false;
            }
            if (item != null) {
                switchChecked = item.isSwitchChecked();
            }
        }
        if ((dirtyFlags & 0x5L) != 0x0L) {
            ViewExtensionsKt.setImageResId(super.icon, iconResId);
            ViewExtensionsKt.setVisibility(super.toggle, switchAction);
            super.title.setText(titleResId);
        }
        if (itemDirty != 0x0L) {
            CompoundButtonBindingAdapter.setChecked(super.toggle, switchChecked);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, because 0x4 is part of both masks in executeBindings and
            // so forces every view to be updated.
            this.dirtyFlags = 0x4L;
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
                return this.onChangeItem((ContextActionElement)o, n2);
            }
        }
    }

    @Override
    public void setItem(final ContextActionElement item) {
        // Registers the new element in observed slot 0 before storing it, so that its later
        // property changes reach onFieldChange.
        this.updateRegistration(0, item);
        super.item = item;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(final int n, final Object o) {
        boolean b = true;
        // Only variable id 4 is accepted; any other id returns false so the caller knows this
        // binding did not take the value.
        if (4 != n) {
            b = false;
        } else {
            this.setItem((ContextActionElement)o);
        }
        return b;
    }
}
