/*
 * Binds a ShareFolderAddParticipantViewModel to the add-participant layout. Two view-model
 * properties set the visibility of three views and the checked state of a switch, and two image
 * buttons send their clicks back to the view model. Changes arrive through updateRegistration and
 * onFieldChange, which only set bits in dirtyFlags and ask for a rebind. executeBindings later
 * takes and clears those bits and touches only the views whose bits are set. With a null view
 * model both properties read as false and clicks do nothing.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.ToggleSwitch;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderAddParticipantViewModel;
import com.fenbeza.android.ui.listeners.ClickForwarder;
import com.fenbeza.android.widgets.LimitedEditView;
import com.fenbeza.android.widgets.SPRecipientEditTextView;

/**
 * Implements ClickCallback so both ClickForwarder listeners end in handleClick, carrying their
 * numeric ids.
 */
public class AddParticipantBindingImpl extends ShareFolderAddParticipantBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps layout ids of views that carry no binding expression to slots 6 to 12 of the array that
     * mapBindings returns; slots 0 to 5 hold the root and the bound views.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.recipient_relativeLayout, 6);
        VIEW_IDS.put(R.id.recipients, 7);
        VIEW_IDS.put(R.id.shared_link_error_message, 8);
        VIEW_IDS.put(R.id.message_edit, 9);
        VIEW_IDS.put(R.id.expandable_spacer, 10);
        VIEW_IDS.put(R.id.list_divider, 11);
        VIEW_IDS.put(R.id.switchAllowShare, 12);
    }
    private final ScrollView scrollView;
    private final View.OnClickListener callback1;
    private final View.OnClickListener callback2;

    public AddParticipantBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 13 is the array size and must exceed the highest slot used, 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEW_IDS));
    }
    private AddParticipantBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; only slot 0, the view model, is registered.
        // Array indices must follow the superclass parameter order exactly, since the casts alone
        // decide which view lands in which field.
        super(bindingComponent, root, 1
            , (ImageButton) bindings[1]
            , (LinearLayout) bindings[4]
            , (View) bindings[10]
            , (ImageButton) bindings[5]
            , (View) bindings[11]
            , (LimitedEditView) bindings[9]
            , (ToggleSwitch) bindings[3]
            , (TextView) bindings[2]
            , (RelativeLayout) bindings[6]
            , (SPRecipientEditTextView) bindings[7]
            , (TextView) bindings[8]
            , (SwitchCompat) bindings[12]
            );
        // Clears the tag that mapBindings used to locate each bound view.
        this.firstImageButton.setTag(null);
        this.containerLayout.setTag(null);
        this.secondImageButton.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.toggleSwitch.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 are the keys handleClick switches on; the listeners are attached to the
        // buttons only during a full rebind.
        callback1 = new ClickForwarder(this, 1);
        callback2 = new ClickForwarder(this, 2);
        // Starts with only the full-rebind bit, so the first executeBindings attaches the
        // listeners and reads every property.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces rather than ORs: bit 0x8 alone passes every test in executeBindings (masks
            // 0xb and 0xd and the 0x8 check), so one bit forces a full rebind.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits from setViewModel or property changes
            // that have not been bound yet.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 39 is handled; any other id returns false and leaves the binding
        // untouched.
        if (39 == variableId) {
            setViewModel((ShareFolderAddParticipantViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ShareFolderAddParticipantViewModel viewModel) {
        // Moves the slot 0 property listener to the new view model, so the old one stops reaching
        // onFieldChange; passing null drops the listener.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is in both masks 0xb and 0xd, so a new view model refreshes the switch, the
            // label and the container together.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ShareFolderAddParticipantViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ShareFolderAddParticipantViewModel ViewModel, int fieldId) {
        // Field id 0 marks the whole view model dirty; ids 29 and 5 each mark a single property;
        // any other id returns false and the change is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 29) {
            // syncpointReady
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 5) {
            // owner
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock; a change that arrives while views are
            // being set adds fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelOwnerViewVISIBLEViewGONE = 0;
        boolean viewModelSyncpointReady = false;
        ShareFolderAddParticipantViewModel viewModel = this.viewModel;
        int viewModelSyncpointReadyViewVISIBLEViewGONE = 0;
        int viewModelSyncpointReadyViewModelSyncpointReady = 0;
        boolean viewModelOwner = false;
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xb is 0x8|0x2|0x1: a full rebind, a new view model or a syncpointReady change. For
            // example, an owner change alone (0x4) fails this test and leaves the switch and label
            // as they are.
            if ((dirtyFlags & 0xbL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.syncpointReady
                            viewModelSyncpointReady = viewModel.isSyncpointReady();
                        }
                if((dirtyFlags & 0xbL) != 0) {
                    if(viewModelSyncpointReady) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }
                        // read viewModel.syncpointReady ? View.GONE : View.VISIBLE
                        viewModelSyncpointReadyViewVISIBLEViewGONE = ((viewModelSyncpointReady) ? (View.GONE) : (View.VISIBLE));
                        // read viewModel.syncpointReady ? View.VISIBLE : View.GONE
                        viewModelSyncpointReadyViewModelSyncpointReady = ((viewModelSyncpointReady) ? (View.VISIBLE) : (View.GONE));
            }
            // 0xd is 0x8|0x4|0x1: a full rebind, a new view model or an owner change.
            if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.owner
                            viewModelOwner = viewModel.isOwner();
                        }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelOwner) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                        // read viewModel.owner ? View.VISIBLE : View.GONE
                        viewModelOwnerViewVISIBLEViewGONE = ((viewModelOwner) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // The listeners are set only on a full rebind; they read this.viewModel when clicked, so
        // swapping the view model needs no re-attachment.
        if ((dirtyFlags & 0x8L) != 0) {
            this.firstImageButton.setOnClickListener(callback1);
            this.secondImageButton.setOnClickListener(callback2);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Owner true shows the container; false, or a null view model, hides it with GONE.
            this.containerLayout.setVisibility(viewModelOwnerViewVISIBLEViewGONE);
        }
        // With syncpointReady true the switch is checked but GONE and the label is VISIBLE; with
        // false, or a null view model, the switch shows unchecked and the label is GONE.
        if ((dirtyFlags & 0xbL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, viewModelSyncpointReady);
            this.toggleSwitch.setVisibility(viewModelSyncpointReadyViewVISIBLEViewGONE);
            this.labelView.setVisibility(viewModelSyncpointReadyViewModelSyncpointReady);
        }
    }

    @Override
    public final void handleClick(int callbackId, View view) {
        // Id 1 is bound to firstImageButton and id 2 to secondImageButton; any other id matches no
        // case and does nothing.
        switch (callbackId) {
            case 1: {
                // Reads the field once so the null check and the call use the same reference; with
                // no view model the click is dropped.
                ShareFolderAddParticipantViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.launchContactPicker();
                }
                break;
            }
            case 2: {
                ShareFolderAddParticipantViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.showSharingDialog();
                }
                break;
            }
        }
    }

    // Bit 0x1: viewModel, 0x2: viewModel.syncpointReady, 0x4: viewModel.owner, 0x8: full rebind.
    private  long dirtyFlags = 0xffffffffffffffffL;
}
