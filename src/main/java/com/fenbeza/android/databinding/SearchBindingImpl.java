/*
 * Keeps two buttons of the search-filters screen in step with a SearchFiltersViewModel: the
 * secondary button is enabled only while the view model's filtersApplied flag is true, and clicks
 * call resetFilters or returnResult. Two observables are watched: the view model itself in slot 1
 * and its filtersApplied ObservableBoolean in slot 0. The slot 0 registration is renewed on every
 * pass that reads the flag. Changes only set dirtyFlags bits; executeBindings takes and clears
 * them and updates the matching views.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.search.SearchFiltersViewModel;
import com.fenbeza.android.ui.listeners.ClickForwarder;

/**
 * Binds a SearchFiltersViewModel to the search layout. Button clicks go through ClickForwarder ids
 * and come back to handleClick.
 */
public class SearchBindingImpl extends SearchBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Views without binding expressions go to slots 3 and 4 of the bindings array; slots 0 to 2
     * hold the root and the two buttons.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.expandableListView, 3);
        VIEW_IDS.put(R.id.divider, 4);
    }
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener callback1;
    private final View.OnClickListener callback2;

    public SearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 5 is the array size and must exceed the highest slot used, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }
    private SearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the filtersApplied field and 1 for the view model.
        super(bindingComponent, root, 2
            , (Button) bindings[2]
            , (Button) bindings[1]
            , (View) bindings[4]
            , (ExpandableListView) bindings[3]
            );
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Id 1 is attached to secondaryButton and id 2 to primaryButton in executeBindings.
        // handleClick must keep this same mapping.
        callback1 = new ClickForwarder(this, 1);
        callback2 = new ClickForwarder(this, 2);
        // Starts from bit 0x4 alone, so the first pass attaches both listeners and reads
        // filtersApplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 alone passes both the 0x7 and the 0x4 tests in executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (39 == variableId) {
            setViewModel((SearchFiltersViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(SearchFiltersViewModel viewModel) {
        // Slot 1, so the view model's own changes come back to onFieldChange as localFieldId 1.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x2 lies inside mask 0x7, so the next pass reads filtersApplied again from the new
            // view model and moves the slot 0 registration to it.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((SearchFiltersViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEnabled(ObservableBoolean Enabled, int fieldId) {
        // Only field id 0 marks the flag dirty; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(SearchFiltersViewModel ViewModel, int fieldId) {
        // Only id 0 is handled, so a change reported for one named property of the view model
        // marks nothing dirty here.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock, so a change arriving during the pass
            // schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SearchFiltersViewModel viewModel = this.viewModel;

        ObservableBoolean viewModelFiltersApplied = null;
        boolean viewModelFiltersAppliedGet = false;

        // 0x7 covers all three bits, so any change re-reads the flag.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.filtersApplied
                    viewModelFiltersApplied = viewModel.getFiltersApplied();
                }
                // Re-registering on every read moves slot 0 to whichever ObservableBoolean the
                // view model returns now; a null view model or a null field unregisters it.
                updateRegistration(0, viewModelFiltersApplied);

                if (viewModelFiltersApplied != null) {
                    // read viewModel.filtersApplied.get()
                    viewModelFiltersAppliedGet = viewModelFiltersApplied.get();
                }
        }
        // Listeners are set only on a full rebind; handleClick reads the view model when clicked,
        // so a later swap needs no re-attachment.
        if ((dirtyFlags & 0x4L) != 0) {
            this.primaryButton.setOnClickListener(callback2);
            this.secondaryButton.setOnClickListener(callback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: filtersApplied.get() returning true enables the secondary button; false, or
            // nothing to read, disables it.
            this.secondaryButton.setEnabled(viewModelFiltersAppliedGet);
        }
    }

    @Override
    public final void handleClick(int callbackId, View view) {
        switch (callbackId) {
            case 1: {
                // Reads the field once; with a null view model the click is dropped.
                SearchFiltersViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.resetFilters();
                }
                break;
            }
            case 2: {
                SearchFiltersViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.returnResult();
                }
                break;
            }
        }
    }

    // Bit 0x1: viewModel.filtersApplied, 0x2: viewModel, 0x4: full rebind.
    private  long dirtyFlags = 0xffffffffffffffffL;
}
