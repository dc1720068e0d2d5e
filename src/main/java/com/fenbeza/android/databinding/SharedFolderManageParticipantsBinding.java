/*
 * Binds the manage-participants layout to a SharedFolderManageParticipantsViewModel, keeping the
 * add button's visibility and the email field's text in step with it and routing button clicks,
 * list item clicks and spinner selections back into it. Setting the view model or changing its
 * search query sets bits in mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits and updates only the views they cover. Text typed into the email field flows
 * back through filterTextListener into the view model's search query, whose change marks the query
 * bit dirty again.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsViewModel;
import com.fenbeza.android.ui.listeners.ClickForwarder;
import com.fenbeza.android.ui.listeners.ItemClickForwarder;
import com.fenbeza.android.ui.listeners.ItemSelectedForwarder;
import com.fenbeza.android.widgets.BaseEditText;

public class SharedFolderManageParticipantsBinding extends ManageParticipantsBinding implements ItemClickForwarder.ItemClickCallback, ClickForwarder.ClickCallback, ItemSelectedForwarder.ItemSelectedCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views reached by their ids rather than by binding tags, each mapped to its slot in the
     * bindings array; slots 0 to 4 hold the tagged views cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.filter_layout, 5);
        sViewsWithIds.put(android.R.id.empty, 6);
        sViewsWithIds.put(R.id.participants_filtering_message, 7);
        sViewsWithIds.put(R.id.participants_filtering_progress, 8);
    }

    private final AdapterView.OnItemClickListener itemClickListener;
    private final View.OnClickListener clickListener;
    private final AdapterViewBindingAdapter.OnItemSelected selectionListener;

    /**
     * Inverse half of the two-way text binding: reads the email field's current text and stores it
     * in the view model's search query; if the view model or its query is null, the typed text is
     * not stored anywhere.
     */
    private InverseBindingListener filterTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String filterText = TextViewBindingAdapter.getTextString(emailEdit);
            SharedFolderManageParticipantsViewModel viewModel = participantsViewModel;
            if (viewModel != null) {
                ObservableField<String> query = viewModel.getSearchQuery();
                if (query != null) {
                    query.set(filterText);
                }
            }
        }
    };

    private final CoordinatorLayout coordinatorLayout;

    // we initialize to dirty to allow first binding to fire
    private long mDirtyFlags = -1L;


    public SharedFolderManageParticipantsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated root and fills a 9-slot array, one slot per tagged or
        // id-mapped view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SharedFolderManageParticipantsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observables are tracked: slot 0 for the view model and slot 1 for its search
        // query field. The casts fix which array slot backs each superclass view.
        super(bindingComponent, root, 2
                , (LinearLayout) bindings[6]
                , (FloatingActionButton) bindings[4]
                , (LinearLayout) bindings[5]
                , (BaseEditText) bindings[2]
                , (Spinner) bindings[1]
                , (TextView) bindings[7]
                , (ProgressBar) bindings[8]
                , (ListView) bindings[3]
        );
        // Clears the tags these views carried for lookup while the bindings array was being
        // filled.
        this.addButton.setTag(null);
        this.emailEdit.setTag(null);
        this.roleSpinner.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.participantsList.setTag(null);
        setRootTag(root);
        // listeners
        this.itemClickListener = new ItemClickForwarder(this, 2);
        this.clickListener = new ClickForwarder(this, 3);
        this.selectionListener = new ItemSelectedForwarder(this, 1);
        // Schedules the first full binding so visibility, listeners and text are all applied.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs: 0x4 lies inside both the 0x5 and 0x7 masks, so the next
            // executeBindings rereads canShare, reattaches every listener and resets the text.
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
        // 39 is the variable id this binding answers to, the same id setViewModel notifies with;
        // any other id returns false so the caller knows the variable was not taken.
        if (39 == variableId) {
            setViewModel((SharedFolderManageParticipantsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(SharedFolderManageParticipantsViewModel viewModel) {
        // Registering at local field 0 lets property changes of the view model arrive in
        // onFieldChange; bit 0x1 then limits the rebind to the canShare visibility and the query
        // text.
        updateRegistration(0, viewModel);
        this.participantsViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock lets changes made during this pass set
            // fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelSearchQueryGet = null;
        int viewModelCanShareViewVISIBLEViewGONE = 0;
        boolean viewModelCanShare = false;
        SharedFolderManageParticipantsViewModel viewModel = participantsViewModel;
        ObservableField<String> viewModelSearchQuery = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // canShare is read only when the view model changed or everything was invalidated; a
            // query-only change skips it, since 0x2 & 0x5 is 0.
            if ((dirtyFlags & 0x5L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.canShare
                        viewModelCanShare = viewModel.canShare();
                    }
                if((dirtyFlags & 0x5L) != 0) {
                    if(viewModelCanShare) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                    // read viewModel.canShare ? View.VISIBLE : View.GONE
                    viewModelCanShareViewVISIBLEViewGONE = ((viewModelCanShare) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }


                // The search query is looked up again on any dirty bit so that, after a view model
                // swap, local field 1 follows the new ObservableField.
                if (viewModel != null) {
                    // read viewModel.searchQuery
                    viewModelSearchQuery = viewModel.getSearchQuery();
                }
                updateRegistration(1, viewModelSearchQuery);


                if (viewModelSearchQuery != null) {
                    // read viewModel.searchQuery.get()
                    viewModelSearchQueryGet = viewModelSearchQuery.get();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.addButton.setVisibility(viewModelCanShareViewVISIBLEViewGONE);
        }
        // Listeners are attached only on the invalidateAll bit, so a view model or query change
        // alone does not reattach them.
        if ((dirtyFlags & 0x4L) != 0) {

            this.addButton.setOnClickListener(clickListener);
            TextViewBindingAdapter.setTextWatcher(this.emailEdit, null, null, null, filterTextListener);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.roleSpinner, selectionListener, null, null);
            this.participantsList.setOnItemClickListener(itemClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs for any of the three low bits, so a change of the query field (0x2) alone is
            // enough to refresh the email text.
            TextViewBindingAdapter.setText(this.emailEdit, viewModelSearchQueryGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void handleItemClick(int callbackArg_1, AdapterView callbackArg_0, View callbackArg_2, int callbackArg_3, long callbackArg_4) {
        // localize variables for thread safety
        // participantsViewModel != null
        boolean participantsViewModelJavaLangObjectNull = false;
        // participantsViewModel
        SharedFolderManageParticipantsViewModel participantsViewModel = this.participantsViewModel;



        // If no view model has been set, the event is dropped; the same check guards the two
        // handlers below.
        participantsViewModelJavaLangObjectNull = (participantsViewModel) != (null);
        // callback
        if(participantsViewModelJavaLangObjectNull) {



            // Forwards the clicked row's position to the view model.
            participantsViewModel.onParticipantSelected(callbackArg_3);
        }
    }
    @Override
    public final void handleItemSelected(int callbackArg_1, AdapterView callbackArg_0, View callbackArg_2, int callbackArg_3, long callbackArg_4) {
        // localize variables for thread safety
        // participantsViewModel != null
        boolean participantsViewModelJavaLangObjectNull = false;
        // participantsViewModel
        SharedFolderManageParticipantsViewModel participantsViewModel = this.participantsViewModel;



        participantsViewModelJavaLangObjectNull = (participantsViewModel) != (null);
        // callback
        if(participantsViewModelJavaLangObjectNull) {



            // The selected spinner position becomes the permission filter.
            participantsViewModel.setPermissionFilter(callbackArg_3);
        }
    }
    @Override
    public final void handleClick(int callbackArg_1, View callbackArg_0) {
        // localize variables for thread safety
        // participantsViewModel != null
        boolean participantsViewModelJavaLangObjectNull = false;
        // participantsViewModel
        SharedFolderManageParticipantsViewModel participantsViewModel = this.participantsViewModel;



        participantsViewModelJavaLangObjectNull = (participantsViewModel) != (null);
        // callback
        if(participantsViewModelJavaLangObjectNull) {



            // The add button opens the participant picker.
            participantsViewModel.launchParticipantPicker();
        }
    }
    /**
     * Only fieldId 0 on the view model sets 0x1; any other property id returns false and causes no
     * rebind.
     */
    private boolean onViewModelChanged(SharedFolderManageParticipantsViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * A fieldId 0 change of the query field sets 0x2, which refreshes only the email text.
     */
    private boolean onObservableFieldChanged(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id tells which registration fired: 0 from setViewModel, 1 from the
        // search-query registration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((SharedFolderManageParticipantsViewModel) object, fieldId);
            case 1 :
                return onObservableFieldChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }
}
