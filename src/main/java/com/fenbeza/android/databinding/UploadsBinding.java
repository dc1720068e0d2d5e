/*
 * Binds the uploads layout by finding its views once and tracking pending work in mDirtyFlags, but
 * it pushes no values into views: executeBindings only clears the flags. The constructor maps the
 * layout, tags the root and calls invalidateAll. Notifications arriving through onFieldChange only
 * set a pending bit that the next rebind clears.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.UploadViewModel;

public class UploadsBinding extends UploadsBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 2 to 5 are found by id; slots 0 and 1, the list container and the button
        // container, are found through binding tags.
        sViewsWithIds.put(R.id.uploads_list, 2);
        sViewsWithIds.put(R.id.uploads_buttons_container, 3);
        sViewsWithIds.put(R.id.uploads_left_btn, 4);
        sViewsWithIds.put(R.id.uploads_right_btn, 5);
    }
    private long mDirtyFlags = -1L;

    public UploadsBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots cover indexes 0 to 5, which the private constructor casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private UploadsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[1]
            , (RelativeLayout) bindings[0]
            , (RelativeLayout) bindings[3]
            , (Button) bindings[4]
            , (ListView) bindings[2]
            , (Button) bindings[5]
            );
        this.uploadsButtonsContainer.setTag(null);
        this.uploadsListContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags makes hasPendingBindings return false after each rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags with 0x2 and requests a rebind, which clears them again.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only variable id 39 is accepted; other ids return false.
            if (39 == variableId) {
                setViewModel((UploadViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((UploadViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(UploadViewModel ViewModel, int fieldId) {
        // Only fieldId 0 sets 0x1; returning true asks the framework for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(UploadViewModel ViewModel) {
    }
}
