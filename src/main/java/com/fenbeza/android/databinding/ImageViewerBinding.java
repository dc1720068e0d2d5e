/*
 * Resolves the views of an image viewer screen whose root is a drawer (an image container, a
 * scalable image view, a folder-options shadow and holder, and a download dialog container) and
 * hands them to the base binding. A view model is accepted through setVariable, yet
 * executeBindings only clears the dirty flags, so no view takes values from model data and the
 * binding's work is view lookup.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.ImageViewerViewModel;
import com.fenbeza.android.widgets.drawer.DrawerView;
import com.fenbeza.android.widgets.image.ScalableImagedView;

public class ImageViewerBinding extends DrawerImageBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each looked-up view id to its slot in the bindings array; slot 0 is the root
        // drawer, found by its tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageContainer, 1);
        sViewsWithIds.put(R.id.imageViewer, 2);
        sViewsWithIds.put(R.id.current_folder_options_shadow, 3);
        sViewsWithIds.put(R.id.current_folder_options_fragment_holder, 4);
        sViewsWithIds.put(R.id.download_dialog_container, 5);
    }

    private long mDirtyFlags = -1L;

    public ImageViewerBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus the five ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ImageViewerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (RelativeLayout) bindings[4]
                , (View) bindings[3]
                , (FrameLayout) bindings[5]
                , (DrawerView) bindings[0]
                , (RelativeLayout) bindings[1]
                , (ScalableImagedView) bindings[2]
        );
        // Only the root was found by tag, so only its tag is cleared.
        this.drawerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full invalidation; it keeps hasPendingBindings true until the next
            // executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than 39 is reported as not set.
        if (39 == variableId) {
            setViewModel((ImageViewerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ImageViewerViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((ImageViewerViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChanged(ImageViewerViewModel ViewModel, int fieldId) {
        // Field id 0 sets bit 0x1; other ids return false and leave the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock is the whole pass, which ends the pending state that
        // invalidateAll and property changes start.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
