/*
 * Binds a drawer layout that holds a ListView and a LinearLayout, without variables or
 * expressions. The id table places the two id-bearing views in slots 1 and 2 of the three-slot
 * array that mapBindings fills, leaving slot 0 for the drawer. The constructor hands all three
 * views to DrawerListBinding. Dirty-flag handling matches DrawerOnlyBinding: one pending bit,
 * cleared by executeBindings with no view updates.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.R;
import com.fenbeza.android.widgets.drawer.DrawerView;

public class SharedLinkDownloadsBinding extends DrawerListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each entry sends a view found by id to the given array slot. Slot numbers must stay
        // below the count of 3 passed to mapBindings.
        sViewsWithIds.put(R.id.wdgt_shared_link_downloads, 1);
        sViewsWithIds.put(R.id.events_list, 2);
    }

    public SharedLinkDownloadsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SharedLinkDownloadsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the ListView and slot 1 the LinearLayout, matching the id table. A cast throws
        // ClassCastException if the layout puts a different view type under one of these ids.
        super(bindingComponent, root, 0
            , (DrawerView) bindings[0]
            , (ListView) bindings[2]
            , (LinearLayout) bindings[1]
            );
        this.drawer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }



    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 marks a pending pass; executeBindings has nothing to evaluate and only
                // resets it to zero.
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
