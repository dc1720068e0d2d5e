/*
 * Binds a layout whose only mapped view is the root LinearLayout, with no variables and no
 * observable fields, so all binding work comes down to one dirty flag. The constructor maps the
 * root, clears its tag and calls invalidateAll. That sets the flag and requests a rebind, and
 * executeBindings then only clears the flag.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LinearContainerBinding extends BaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags;

    public LinearContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps a single view slot, slot 0 being the root; with no include table and no id table,
        // no other view is looked up.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, LinearContainerBinding.sIncludes, LinearContainerBinding.sViewsWithIds));
    }

    private LinearContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Zero is the count of observable local fields, matching onFieldChange, which handles
        // none.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // The tag that mapBindings used to find the root is cleared now that the reference is
        // held.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int index, Object object, int state) {
        // No observables are registered, so no change can request a rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag; while it is set hasPendingBindings returns true, until
            // executeBindings clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        // Accepts any variable id without storing it and reports success, since nothing here
        // depends on a variable.
        return true;
    }
}
