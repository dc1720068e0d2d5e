/*
 * Concrete binding for a support request form. It fills three edit fields and a switch from
 * PanoramaSupportViewModel and copies user changes back through inverse listeners. The action
 * button is enabled from the model's canSubmit ObservableBoolean, and its clicks go to submit. Two
 * observer slots feed a three-bit dirty mask: slot 0 watches the model and slot 1 whichever
 * canSubmit the model returns. Setters and notifications set bits and request a rebind, and
 * executeBindings takes and clears the mask under the object lock before reading the model and
 * updating views.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.PanoramaSupportViewModel;
import com.fenbeza.android.ui.listeners.ClickForwarder;
import com.fenbeza.android.widgets.BaseEditText;

public class PanoramaSupportBinding2 extends PanoramaSupportBinding implements com.fenbeza.android.ui.listeners.ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Values are indices into the bindings array the private constructor reads; none of these
        // three views is touched by executeBindings.
        sViewsWithIds.put(R.id.panorama_support_issue_type, 6);
        sViewsWithIds.put(R.id.panorama_support_include_log_file_layout, 7);
        sViewsWithIds.put(R.id.panorama_support_include_log_file_text, 8);
    }

    // Inverse Binding Event Handlers
    private InverseBindingListener switchCallback = new InverseBindingListener() {
        // Inverse listener for the switch: each change of its checked state goes to
        // updateProgressState on the current model, if any.
        @Override
        public void onChange() {
            // Inverse of viewModel.isLogFileEnabled()
            boolean isChecked = enabledToggle.isChecked();
            // viewModel != null
            PanoramaSupportViewModel viewModelm = viewModel;
            if (viewModelm != null) {
                viewModelm.updateProgressState(isChecked);
            }
        }
    };
    /**
     * Copies valueInput's text into setDescription on every edit.
     */
    private InverseBindingListener firstTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String description = TextViewBindingAdapter.getTextString(valueInput);
            PanoramaSupportViewModel viewModel10 = viewModel;
            if (viewModel10 != null) {
                viewModel10.setDescription(description);
            }
        }
    };
    /**
     * Copies descriptionInput's text into setUserEmail on every edit.
     */
    private InverseBindingListener secondTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String emailAddress = TextViewBindingAdapter.getTextString(descriptionInput);
            PanoramaSupportViewModel viewModel11 = viewModel;
            if (viewModel11 != null) {
                viewModel11.setUserEmail(emailAddress);
            }
        }
    };
    // Bits of the bindings that still have to be executed
    private long dirtyFlags = -1;

    public PanoramaSupportBinding2(DataBindingComponent component, View view) {
        // 9 is the bindings array size, covering indices 0 to 8.
        this(component, view, ViewDataBinding.mapBindings(component, view, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Mask bits: 0x1 is a new model or whole-model notification, 0x2 a change of canSubmit, 0x4 a
     * full invalidate; the initial -1 is replaced with 0x4 by the constructor's invalidateAll.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Take and clear the mask atomically so bits set during this pass are kept for the next
        // one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PanoramaSupportViewModel viewModel = this.viewModel;
        String panoramaSupportViewModelUserEmail = null;
        boolean canSubmitEnabled = false;
        String panoramaSupportViewModelBookmarkLoginHelper = null;
        boolean canSubmit = false;
        boolean panoramaSupportViewModelIsLogFileEnabled = false;
        String panoramaSupportViewModelSupportEmail = null;
        ObservableBoolean canSubmitObservableBoolean = null;

        if ((dirtyFlags & 7) != 0) {

            // Text and switch values are read only for a new model or a full invalidate (mask 5);
            // a canSubmit change alone skips them.
            if ((dirtyFlags & 5) != 0) {
                if (viewModel != null) {
                    // read viewModel.userEmail
                    panoramaSupportViewModelUserEmail = viewModel.getUserEmail();
                    // read viewModel.bookmarkLoginHelper
                    panoramaSupportViewModelBookmarkLoginHelper = viewModel.getDescription();
                    // read viewModel.supportEmail
                    panoramaSupportViewModelSupportEmail = viewModel.getSupportEmail();
                    // read viewModel.isLogFileEnabled
                    panoramaSupportViewModelIsLogFileEnabled = viewModel.isLogFileEnabled();
                }
            }
            // read viewModel.canSubmit
            canSubmitObservableBoolean = null;
            // canSubmit is fetched again on every pass through this block, so slot 1 follows
            // whichever ObservableBoolean the current model returns.
            if (viewModel != null) {
                canSubmitObservableBoolean = viewModel.getCanSubmit();
            }

            // Registering in slot 1 makes a change of that ObservableBoolean call onFieldChange
            // with localFieldId 1.
            updateRegistration(1, canSubmitObservableBoolean);


            // With no model or no observable, canSubmit stays false and the action button ends up
            // disabled.
            if (canSubmitObservableBoolean != null) {
                // read canSubmit.get()
                canSubmit = canSubmitObservableBoolean.get();
            }
            canSubmitEnabled = canSubmit;
        }
        // On passes after the first, the watchers attached below are already in place, so changed
        // text written here fires firstTextCallback and secondTextCallback back into the model.
        if ((dirtyFlags & 5) != 0) {

            TextViewBindingAdapter.setText(this.nameInput, panoramaSupportViewModelSupportEmail);
            CompoundButtonBindingAdapter.setChecked(this.enabledToggle, panoramaSupportViewModelIsLogFileEnabled);
            TextViewBindingAdapter.setText(this.valueInput, panoramaSupportViewModelBookmarkLoginHelper);
            TextViewBindingAdapter.setText(this.descriptionInput, panoramaSupportViewModelUserEmail);
        }
        // Listeners are attached only on a full invalidate; the switch gets no plain listener,
        // only switchCallback as its inverse attribute listener.
        if ((dirtyFlags & 4) != 0) {

            CompoundButtonBindingAdapter.setListeners(this.enabledToggle,
                    null,
                    switchCallback
            );
            TextViewBindingAdapter.setTextWatcher(this.valueInput,
                    null,
                    null,
                    null,
                    firstTextCallback);
            this.actionButton.setOnClickListener(mCallback1);
            TextViewBindingAdapter.setTextWatcher(this.descriptionInput,
                    null,
                    null,
                    null,
                    secondTextCallback);
        }
        if ((dirtyFlags & 7) != 0) {

            // Example: canSubmit becomes true, onChangeEnabled sets 0x2; 0x2 & 7 is non-zero so
            // the value is re-read, 0x2 & 5 is zero so the fields are left alone, and only
            // setEnabled(true) runs.
            this.actionButton.setEnabled(canSubmitEnabled);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Drops pending bits in favour of 0x4, which every mask tested in executeBindings
            // includes.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean active = false;

        // Variable id 39 is routed to setModel; any other id returns false.
        if (39 == variableId) {
            setModel((PanoramaSupportViewModel) variable);
            active = true;
        }

        return active;
    }

    private PanoramaSupportBinding2(DataBindingComponent component, View root, Object[] bindings) {
        // Local field count 2: slot 0 for the model, slot 1 for canSubmit. The casts must follow
        // the parent constructor's parameter order.
        super(component, root, 2
                , (BaseEditText) bindings[1]
                , (RelativeLayout) bindings[7]
                , (SwitchCompat) bindings[4]
                , (TextView) bindings[8]
                , (Spinner) bindings[6]
                , (BaseEditText) bindings[3]
                , (Button) bindings[5]
                , (BaseEditText) bindings[2]
        );
        // bindings[0] is the root ScrollView, held so its tag can be cleared.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.nameInput.setTag(null);
        this.enabledToggle.setTag(null);
        this.valueInput.setTag(null);
        this.actionButton.setTag(null);
        this.descriptionInput.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickForwarder(this, 1);
        // mCallback1 must exist before this call, because the pass it schedules attaches it to
        // actionButton.
        invalidateAll();
    }

    private final ScrollView scrollView;
    private final View.OnClickListener mCallback1;

    public void setModel(PanoramaSupportViewModel viewModel) {
        // Slot 0 observes the model itself; canSubmit is registered in slot 1 during the next
        // pass.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 reports model changes, slot 1 canSubmit changes; other slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeModel((PanoramaSupportViewModel) object, fieldId);
            case 1:
                return onChangeEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Only whole-object notifications (field id 0) mark the model dirty; any other property id
     * returns false and schedules no rebind.
     */
    private boolean onChangeModel(PanoramaSupportViewModel viewModel, int fieldId) {
        // field id 0 stands for all properties
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * A change of the ObservableBoolean's value arrives as field id 0 and sets bit 0x2.
     */
    private boolean onChangeEnabled(ObservableBoolean enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Called through mCallback1 when actionButton is clicked; runs submit on the current model, if
     * any.
     */
    @Override
    public final void handleClick(int sourceViewId, View callbackArg0) {
        // viewModel != null
        PanoramaSupportViewModel viewModelm = viewModel;
        if (viewModelm != null) {
            viewModelm.submit();
        }
    }
}
