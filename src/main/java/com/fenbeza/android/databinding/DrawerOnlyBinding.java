/*
 * Binds a layout whose only mapped view is a DrawerView, with no variables or expressions to
 * evaluate. The public constructor maps the root's views into a one-slot array and passes slot 0
 * on as the drawer. The rest is dirty-flag bookkeeping: invalidateAll marks a pass as pending, and
 * executeBindings clears it without touching any view.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.widgets.drawer.DrawerView;

public class DrawerOnlyBinding extends DrawerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public DrawerOnlyBinding(DataBindingComponent bindingComponent, View root) {
        // With no include or id tables, mapBindings fills its single slot from the drawer's
        // binding tag, which the private constructor then clears.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private DrawerOnlyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DrawerView) bindings[0]
            );
        this.drawer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }



    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag here. It replaces the all-ones initial value, and
                // hasPendingBindings reports true until executeBindings resets it to zero.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
