/*
 * Keeps the bottom sheet's title text, and the visibility of its divider and list layout, in step
 * with a context-menu view model. setViewModel or a whole-object notification sets dirty bit 0x1
 * and requests a rebind. executeBindings later drains the bits; when 0x1 or 0x2 is set, it reads
 * name and visible once and writes them to the three views. The constructor queues a full rebind,
 * so the first pass runs even with no view model.
 */
package com.fenbeza.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.R;

public class BottomSheetContextMenuBindingImpl extends BottomSheetContextMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the icon and the list view are located by resource id, at indices 4 and 5 of the
     * bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.bottom_sheet_list, 5);
    }

    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // bit 0x1: view model, 0x2: full rebind
    private long dirtyFlags = -1;

    public BottomSheetContextMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, 0 to 5, where slot 0 is the root RelativeLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private BottomSheetContextMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 matches the single observable slot, 0, that setViewModel registers.
        super(bindingComponent, root, 1
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (com.fenbeza.android.widgets.ListDividerWithColor) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.dividerView.setTag(null);
        this.listLayout.setTag(null);
        this.titleView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the full-rebind bit, so the first pass writes all three
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 21 is the only one accepted. Any other id returns false and leaves the
        // binding unchanged.
        if (21 == variableId) {
            setViewModel((com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuViewModel viewModel) {
        // Moves the slot-0 listener to the new view model, so its notifications reach
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // Id 0 means the whole object changed. Other property ids return false, so a
            // single-property notification does not refresh the menu.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are drained under the lock, so a change that arrives mid-bind sets fresh
            // bits for another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelVisible = false;
        java.lang.String viewModelName = null;
        com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3L) != 0) {


            // A null view model leaves name null and visible false, and those defaults are still
            // written below.
            if (viewModel != null) {
                // read viewModel.name
                viewModelName = viewModel.getName();
                // read viewModel.visible
                viewModelVisible = viewModel.getVisible();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.fenbeza.android.utils.ViewExtensionsKt.setVisibility(this.dividerView, viewModelVisible);
            com.fenbeza.android.utils.ViewExtensionsKt.setVisibility(this.listLayout, viewModelVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelName);
        }
    }
}
