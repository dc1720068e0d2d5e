/*
 * Binds a file search view model to its screen. The selected-filters label shows the model's
 * filter text and is hidden when that text is null, and the search label is hidden when the model
 * has no searched folder. A click on the filters label calls the model's openSearchFilters.
 * Notifications from the model and its filter field reach onFieldChange, which only sets bits in
 * mDirtyFlags. executeBindings later takes and clears those bits and updates only the views whose
 * bits are set, while setViewModel and invalidateAll set bits and request a rebind.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.search.FileSearchViewModel;
import com.fenbeza.android.ui.listeners.ClickForwarder;
import com.fenbeza.android.widgets.FolderNavigationListView;
import com.fenbeza.android.widgets.SelectedSearchFiltersView;

public class FileSearchBinding extends AbstractFileSearchBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 3 to 11 of the array that mapBindings fills; slots 0 to 2 are not in
     * this map and are found through the views' binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tab_search, 3);
        sViewsWithIds.put(R.id.tab_search_mask, 4);
        sViewsWithIds.put(R.id.content_view, 5);
        sViewsWithIds.put(R.id.enter_search_term_hint_view, 6);
        sViewsWithIds.put(R.id.search_history_list_view, 7);
        sViewsWithIds.put(R.id.empty_results_title, 8);
        sViewsWithIds.put(R.id.empty_results_body, 9);
        sViewsWithIds.put(R.id.search_result_text_group, 10);
        sViewsWithIds.put(R.id.download_dialog_container, 11);
    }
    // views
    private final ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Pending-work bits: 0x1 filter field changed, 0x2 view model replaced or fully changed, 0x4
     * view model property 30 changed, 0x8 full invalidation. The field starts with all bits set,
     * but the constructor's invalidateAll replaces that with 0x8.
     */
    private long mDirtyFlags = -1L;

    public FileSearchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FileSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (FolderNavigationListView) bindings[5]
            , (FrameLayout) bindings[11]
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (ListView) bindings[7]
            , (Group) bindings[10]
            , (SelectedSearchFiltersView) bindings[1]
            , (ConstraintLayout) bindings[2]
            , (TabLayout) bindings[3]
            , (View) bindings[4]
            );
        // Slot 0 is the root layout. Its tag and those of the two bound views are cleared once
        // they are found, and the root is then tagged with this binding.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.selectedFilters.setTag(null);
        this.searchLabel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickForwarder(this, 1);
        // Runs last so that every field, mCallback1 included, is set before the first rebind
        // attaches the click listener under bit 0x8.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the model's filters field and 1 is the model itself, matching the ids
        // passed to updateRegistration; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectedFilters((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeViewModel((FileSearchViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelectedFilters(ObservableField<String> ViewModelSelectedFilters, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * fieldId 0 marks the whole model dirty (0x2), while fieldId 30 marks only the searched folder
     * (0x4), so a folder change leaves the filter label alone.
     */
    private boolean onChangeViewModel(FileSearchViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change that arrives during the rebind
        // sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<String> viewModelSelectedFilters = null;
        String viewModelSelectedFiltersGet = null;
        FileSearchViewModel viewModel = this.viewModel;
        Object viewModelSearchedFolderPath = null;
        boolean viewModelSelectedFiltersGetIsNull = false;
        int viewModelSelectedFiltersGetIsNullViewGONEViewVISIBLE = 0;
        boolean viewModelSearchedFolderPathIsNull = false;
        int viewModelSearchedFolderPathIsNullViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xb (0x1, 0x2 and 0x8) covers everything the filter label depends on. For
            // example, a filter text change sets 0x1, so this block runs and the folder block
            // under 0xe does not.
            if((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    // read viewModel.selectedFilters
                    viewModelSelectedFilters = viewModel.getFiltersLabel();
                }
                // Registers local id 0 on the current filters field, so that field's changes reach
                // onFieldChange after the view model is replaced.
                updateRegistration(0, viewModelSelectedFilters);


                if (viewModelSelectedFilters != null) {
                    // read viewModel.selectedFilters.get()
                    viewModelSelectedFiltersGet = viewModelSelectedFilters.get();
                }


                // read (viewModel.selectedFilters.get()) == (null)
                viewModelSelectedFiltersGetIsNull = (viewModelSelectedFiltersGet) == (null);
                if((dirtyFlags & 0xbL) != 0) {
                    if(viewModelSelectedFiltersGetIsNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // Null filter text hides the label with GONE; any non-null value, including an
                // empty one, leaves it VISIBLE.
                viewModelSelectedFiltersGetIsNullViewGONEViewVISIBLE = ((viewModelSelectedFiltersGetIsNull) ? (View.GONE) : (View.VISIBLE));
            }
            // Mask 0xe (0x2, 0x4 and 0x8) covers the searched folder. A fieldId 30 change sets
            // only 0x4, so it runs this block alone.
            if((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.searchedFolderPath
                    viewModelSearchedFolderPath = viewModel.getSearchedFolder();
                }


                // read (viewModel.searchedFolderPath) == (null)
                viewModelSearchedFolderPathIsNull = (viewModelSearchedFolderPath) == (null);
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelSearchedFolderPathIsNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                viewModelSearchedFolderPathIsNullViewGONEViewVISIBLE = ((viewModelSearchedFolderPathIsNull) ? (View.GONE) : (View.VISIBLE));
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.selectedFilters.setText(viewModelSelectedFiltersGet);
            this.selectedFilters.setVisibility(viewModelSelectedFiltersGetIsNullViewGONEViewVISIBLE);
        }
        // The listener is attached only on a full invalidation, since mCallback1 never changes.
        if ((dirtyFlags & 0x8L) != 0) {
            this.selectedFilters.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.searchLabel.setVisibility(viewModelSearchedFolderPathIsNullViewGONEViewVISIBLE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Replaces rather than ORs the flags with 0x8. Both masks 0xb and 0xe include 0x8, so every
     * binding is recomputed.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (39 == variableId) {
                setViewModel((FileSearchViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(FileSearchViewModel ViewModel) {
        // Registering first lets the new model's notifications reach onFieldChange under local id
        // 1. Bit 0x2 then recomputes both labels.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int _internalCallbackNumber, View callbackArg_0) {
        FileSearchViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.openSearchFilters();
        }
    }
}
