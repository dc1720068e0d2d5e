/*
 * Binds a file versions view model to its screen. The title is shown only when the model's adapter
 * holds exactly one item, and tapping a list row passes the row's position to the model.
 * Notifications from the model reach onFieldChange, which sets bits in mDirtyFlags.
 * executeBindings later takes and clears those bits and updates the title and the list listener.
 * setViewModel registers the model for notifications, stores it and requests a rebind.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.FileVersionsViewModel;
import com.fenbeza.android.ui.listeners.ItemClickForwarder;
import com.fenbeza.android.widgets.drawer.DrawerView;

public class FileVersionsBinding extends FileVersionsBaseBinding implements ItemClickForwarder.ItemClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 8 are found by id; slots 0 to 2 (the drawer root, the list and the title) are
     * found through binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.file_versions_list_message_switcher, 3);
        sViewsWithIds.put(R.id.swipe_refresh, 4);
        sViewsWithIds.put(R.id.message, 5);
        sViewsWithIds.put(R.id.current_folder_options_shadow, 6);
        sViewsWithIds.put(R.id.current_folder_options_fragment_holder, 7);
        sViewsWithIds.put(R.id.download_dialog_container, 8);
    }
    // listeners
    private final AdapterView.OnItemClickListener mCallback1;
    /**
     * Pending-work bits: 0x1 view model replaced or fully changed, 0x2 property 15 changed, 0x4
     * full invalidation.
     */
    private long mDirtyFlags = -1L;

    public FileVersionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FileVersionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RelativeLayout) bindings[7]
            , (View) bindings[6]
            , (FrameLayout) bindings[8]
            , (DrawerView) bindings[0]
            , (ListView) bindings[1]
            , (ViewSwitcher) bindings[3]
            , (TextView) bindings[5]
            , (SwipeRefreshLayout) bindings[4]
            , (TextView) bindings[2]
            );
        // Clears the lookup tags on the bound views and tags the root with this binding.
        this.drawerView.setTag(null);
        this.versionsList.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ItemClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((FileVersionsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 and 15 lead to the same title recomputation, since the 0x7 masks in
     * executeBindings do not tell 0x1 and 0x2 apart.
     */
    private boolean onChangeViewModel(FileVersionsViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so changes made during the rebind schedule
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelAdapterCountEq1 = false;
        boolean viewModelAdapterJavaLangObjectNull = false;
        boolean viewModelAdapterSingleItem = false;
        int viewModelAdapterSingleItemViewVISIBLEViewGONE = 0;
        FileVersionsViewModel viewModel = mViewModel;
        ArrayAdapter viewModelAdapter = null;

        // Mask 0x7 matches any pending bit, so every change recomputes the title.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.adapter
                    viewModelAdapter = viewModel.getFileVersionsAdapter();
                }


                // read (viewModel.adapter) != (null)
                viewModelAdapterJavaLangObjectNull = (viewModelAdapter) != (null);
            // 0x10 marks, in the local copy only, that the adapter exists, which gates the count
            // read below.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelAdapterJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        // getCount runs only for a non-null adapter; otherwise the count test stays false.
        if ((dirtyFlags & 0x10L) != 0) {

                // read adapter.Count == 1
                viewModelAdapterCountEq1 = ((viewModelAdapter != null) ? viewModelAdapter.getCount() : 0) == 1;
        }

        // For example, an adapter with one item gives true and VISIBLE, while three items, a null
        // adapter or a null view model give false and GONE.
        if ((dirtyFlags & 0x7L) != 0) {

                // read (viewModel.adapter) != (null) ? adapter.Count == 1 : false
                viewModelAdapterSingleItem = ((viewModelAdapterJavaLangObjectNull) ? (viewModelAdapterCountEq1) : (false));
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelAdapterSingleItem) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                viewModelAdapterSingleItemViewVISIBLEViewGONE = ((viewModelAdapterSingleItem) ? (View.VISIBLE) : (View.GONE));
        }
        // The item listener is attached only on a full invalidation, since mCallback1 never
        // changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.versionsList.setOnItemClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.titleView.setVisibility(viewModelAdapterSingleItemViewVISIBLEViewGONE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Sets the flags to exactly 0x4, which matches both the 0x4 test and the 0x7 masks, so the
     * first rebind attaches the listener and sets the title.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only variable id 39 is handled; other ids return false.
            if (39 == variableId) {
                setViewModel((FileVersionsViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(FileVersionsViewModel ViewModel) {
        // Registers the new model under local id 0 before storing it, then marks 0x1 so the title
        // is recomputed on the next rebind.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public final void handleItemClick(int _internalCallbackNumber, AdapterView callbackArg_0, View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        FileVersionsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.selectVersion(callbackArg_2);
        }
    }
}
