/*
 * Binds a cache-size settings row to a SettingsCacheSizeViewModel: the label shows the model's
 * selected size text, and a click on the picker container asks the model to show the size picker.
 * Dirty bits record why a rebind is needed: 0x1 for a new model or a change to all its properties,
 * 0x2 for property id 3, and 0x4 for a full invalidation. executeBindings reads and clears them
 * under the binding's lock, refreshes the label for any bit and attaches the click listener only
 * on the 0x4 pass.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenbeza.android.R;
import com.fenbeza.android.ui.listeners.ClickForwarder;
import com.fenbeza.android.widgets.SettingsCacheSizeSelector;
import com.fenbeza.android.widgets.expandable3levellist.SettingsCacheSizeViewModel;

public class SettingsCacheSizeBinding extends AbstractSettingsCacheSizeBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the picker is found by id, in slot 3; the label, container and root sit in slots 2,
        // 1 and 0 and are found by tag.
        sViewsWithIds.put(R.id.bytes_picker, 3);
    }

    /**
     * Forwards picker-container clicks to handleClick under source id 1.
     */
    private final View.OnClickListener mClickListener;
    private long mDirtyFlags = -1L;

    public SettingsCacheSizeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SettingsCacheSizeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (SettingsCacheSizeSelector) bindings[3]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[0]
        );
        // The three tag-located views have their tags cleared once they are resolved.
        this.sizeLabel.setTag(null);
        this.pickerContainer.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new ClickForwarder(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x4; since 0x4 falls inside the 0x7 mask, the full pass sets
            // the label text too.
            mDirtyFlags = 0x4L;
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
        if (39 == variableId) {
            setViewModel((SettingsCacheSizeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(SettingsCacheSizeViewModel ViewModel) {
        // Moves observation to the new model in slot 0 so its property changes reach
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((SettingsCacheSizeViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChanged(SettingsCacheSizeViewModel ViewModel, int fieldId) {
        // Example: a change notified with field id 3 sets 0x2, so the next pass rereads
        // getSelectedSizeText() and sets the label but leaves the listener alone, since 0x4 is
        // clear.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String viewModelSelectedSizeText = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset under the lock; bits set by changes during this pass survive for
            // the next one.
            mDirtyFlags = 0;
        }
        SettingsCacheSizeViewModel viewModel = SettingsCacheSizeBinding.this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                viewModelSelectedSizeText = viewModel.getSelectedSizeText();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null model leaves the text null, and that null is passed to the label as is.
            TextViewBindingAdapter.setText(this.sizeLabel, viewModelSelectedSizeText);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on the full pass; the handler reads the model at click time, so a
            // model change needs no reattachment.
            this.pickerContainer.setOnClickListener(mClickListener);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // viewModel
        SettingsCacheSizeViewModel viewModel = SettingsCacheSizeBinding.this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        // A click while no model is set is dropped.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.showSizePicker();
        }
    }
}
