/*
 * Binds a settings view model to its logout button. The button label depends on whether the model
 * reports isLogoutAll, and a click calls the model's logout. onFieldChange marks the model dirty,
 * and executeBindings takes the pending bits and updates the button. setViewModel registers and
 * stores a new model before requesting a rebind.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.SettingsViewModel;
import com.fenbeza.android.activities.base.FenbezaViewModel;
import com.fenbeza.android.ui.listeners.ClickForwarder;

public class SettingsBinding extends SettingsBaseBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 2 and 3 are found by id; slots 0 and 1, the container and the button, are found
        // through binding tags.
        sViewsWithIds.put(R.id.list_settings, 2);
        sViewsWithIds.put(R.id.divider, 3);
    }
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Pending-work bits: 0x1 view model replaced or changed, 0x2 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public SettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (Button) bindings[1]
            , (View) bindings[3]
            , (ExpandableListView) bindings[2]
            , (RelativeLayout) bindings[0]
            );
        this.logoutButton.setTag(null);
        this.settingsContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SettingsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Any fieldId other than 0 is ignored, so only a whole-model change relabels the button.
     */
    private boolean onChangeViewModel(SettingsViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so later changes trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsLogoutAll = false;
        String logoutButtonText = null;
        SettingsViewModel viewModel = mViewModel;

        // Mask 0x3 covers both bits. With a null view model, isLogoutAll stays false and the
        // button gets the button_logout string.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.isLogoutAll
                    viewModelIsLogoutAll = viewModel.isLogoutAll();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelIsLogoutAll) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read viewModel.isLogoutAll ? R.string.logout_all : R.string.button_logout
                logoutButtonText = ((viewModelIsLogoutAll) ? (logoutButton.getResources().getString(R.string.logout_all)) : (logoutButton.getResources().getString(R.string.button_logout)));
        }
        // For example, isLogoutAll true picks logout_all. After a full invalidation the text is
        // still set, because 0x2 is inside 0x3.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.logoutButton, logoutButtonText);
        }
        // The click listener is attached only on a full invalidation, since mCallback1 never
        // changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.logoutButton.setOnClickListener(mCallback1);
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
            // Replaces the flags with 0x2, which both the 0x3 and 0x2 tests match, so the first
            // rebind sets the text and the listener.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only variable id 39 is accepted; other ids return false.
            if (39 == variableId) {
                setViewModel((SettingsViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(SettingsViewModel ViewModel) {
        // Registers under local id 0 first so the new model's notifications reach onFieldChange,
        // then marks 0x1 to relabel the button.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int _internalCallbackNumber, View callbackArg_0) {
        // Reads the field through its base type, since only logout is needed; a click with no view
        // model does nothing.
        FenbezaViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.logout();
        }
    }
}
