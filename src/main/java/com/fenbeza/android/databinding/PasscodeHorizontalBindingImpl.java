/*
 * Drives a twelve-button passcode keypad in a horizontally scrolling layout from a passcode view
 * model. Each button's click goes through a forwarder that carries a source id. handleClick turns
 * that id into a digit entry, a delete or a logout call on whichever view model is set at that
 * moment. In the other direction, the view model's whole-object, instructions and
 * unlink-visibility notifications set dirty bits 0x1, 0x2 and 0x4, and executeBindings rewrites
 * only the views those bits touch. Bit 0x8, set by invalidateAll, reattaches listeners and
 * rewrites everything, and all dirty-bit access is guarded by the binding's own lock.
 */
package com.fenbeza.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.R;
import com.fenbeza.android.ui.listeners.ClickForwarder;

public class PasscodeHorizontalBindingImpl extends ActionBarPopup implements ClickForwarder.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The edit-field container and its eight children are located by resource id at indices 14
        // to 22. Index 14 is the RelativeLayout handed first to the superclass constructor.
        sViewsWithIds.put(R.id.passcode_edit_fields, 14);
        sViewsWithIds.put(R.id.passcode_edit_text_layout_1, 15);
        sViewsWithIds.put(R.id.passcode_num1_edit_text, 16);
        sViewsWithIds.put(R.id.passcode_edit_text_layout_2, 17);
        sViewsWithIds.put(R.id.passcode_num2_edit_text, 18);
        sViewsWithIds.put(R.id.passcode_edit_text_layout_3, 19);
        sViewsWithIds.put(R.id.passcode_num3_edit_text, 20);
        sViewsWithIds.put(R.id.passcode_edit_text_layout_4, 21);
        sViewsWithIds.put(R.id.passcode_num4_edit_text, 22);
    }

    /**
     * Root of the layout at bindings slot 0. This class only clears its tag.
     */
    @NonNull
    private final android.widget.HorizontalScrollView horizontalScrollView;
    /**
     * Twelve forwarders, one per button. The number in each name is its source id, not a digit, so
     * clickListener11 serves digit0Button and clickListener10 the unlink button.
     */
    @Nullable
    private final View.OnClickListener clickListener5;
    @Nullable
    private final View.OnClickListener clickListener3;
    @Nullable
    private final View.OnClickListener clickListener1;
    @Nullable
    private final View.OnClickListener clickListener10;
    @Nullable
    private final View.OnClickListener clickListener8;
    @Nullable
    private final View.OnClickListener clickListener6;
    @Nullable
    private final View.OnClickListener clickListener4;
    @Nullable
    private final View.OnClickListener clickListener12;
    @Nullable
    private final View.OnClickListener clickListener2;
    @Nullable
    private final View.OnClickListener clickListener11;
    @Nullable
    private final View.OnClickListener clickListener9;
    @Nullable
    private final View.OnClickListener clickListener7;
    // bit 0x1: view model, 0x2: passcode instructions, 0x4: unlink button visibility, 0x8: click listeners
    private long dirtyFlags = -1;

    public PasscodeHorizontalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 slots: 0 is the scroll view, 1 to 13 hold the TextViews, and 14 to 22 hold the
        // id-located edit fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private PasscodeHorizontalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observable slot 0 for the view model. The casts decide
        // which array slot feeds each superclass field, so their order must follow the superclass
        // constructor's parameters.
        super(bindingComponent, root, 1
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.LinearLayout) bindings[21]
                , (com.fenbeza.android.widgets.BaseEditText) bindings[16]
                , (com.fenbeza.android.widgets.BaseEditText) bindings[18]
                , (com.fenbeza.android.widgets.BaseEditText) bindings[20]
                , (com.fenbeza.android.widgets.BaseEditText) bindings[22]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[1]
        );
        this.horizontalScrollView = (android.widget.HorizontalScrollView) bindings[0];
        // Tags are cleared once the views are captured in the array. setRootTag then lets the
        // binding be retrieved from the root view later.
        this.horizontalScrollView.setTag(null);
        this.digit0Button.setTag(null);
        this.digit1Button.setTag(null);
        this.digit2Button.setTag(null);
        this.digit3Button.setTag(null);
        this.digit4Button.setTag(null);
        this.digit5Button.setTag(null);
        this.digit6Button.setTag(null);
        this.digit7Button.setTag(null);
        this.digit8Button.setTag(null);
        this.digit9Button.setTag(null);
        this.deleteButton.setTag(null);
        this.unlinkButton.setTag(null);
        this.instructionsText.setTag(null);
        setRootTag(root);
        // Forwarders are created before invalidateAll, so the first pass with bit 0x8 attaches
        // real listeners. Each forwarder holds this binding and the source id that handleClick
        // switches on.
        this.clickListener5 = new com.fenbeza.android.ui.listeners.ClickForwarder(this, 5);
        this.clickListener3 = new com.fenbeza.android.ui.listeners.ClickForwarder(this, 3);
        this.clickListener1 = new com.fenbeza.android.ui.listeners.ClickForwarder(this, 1);
        this.clickListener10 = new com.fenbeza.android.ui.listeners.ClickForwarder(this, 10);
        this.clickListener8 = new com.fenbeza.android.ui.listeners.ClickForwarder(this, 8);
        this.clickListener6 = new com.fenbeza.android.ui.listeners.ClickForwarder(this, 6);
        this.clickListener4 = new com.fenbeza.android.ui.listeners.ClickForwarder(this, 4);
        this.clickListener12 = new com.fenbeza.android.ui.listeners.ClickForwarder(this, 12);
        this.clickListener2 = new com.fenbeza.android.ui.listeners.ClickForwarder(this, 2);
        this.clickListener11 = new com.fenbeza.android.ui.listeners.ClickForwarder(this, 11);
        this.clickListener9 = new com.fenbeza.android.ui.listeners.ClickForwarder(this, 9);
        this.clickListener7 = new com.fenbeza.android.ui.listeners.ClickForwarder(this, 7);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x8 still forces a complete pass, because both the visibility mask 0xd
            // and the text mask 0xb include 0x8.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    /**
     * Reports true from any dirty-bit change or invalidateAll until the executeBindings pass that
     * zeroes the field.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 39 is the only one accepted, as the passcode view model. Any other id
        // returns false and sets nothing.
        if (39 == variableId) {
            setViewModel((com.fenbeza.android.activities.PasscodeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.fenbeza.android.activities.PasscodeViewModel ViewModel) {
        // Moves the slot-0 listener onto the new view model so its property notifications reach
        // onFieldChange. Bit 0x1 then re-reads both values but leaves the listeners alone.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Uses the same variable id that setVariable accepts, so observers of this binding see the
        // view model swap.
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((com.fenbeza.android.activities.PasscodeViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(com.fenbeza.android.activities.PasscodeViewModel ViewModel, int fieldId) {
        // Translates property ids into dirty bits: 0 (the whole object) to 0x1, 25 to 0x2 and 36
        // to 0x4. Any other id returns false and schedules nothing.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            // passcodeInstructions
            case 25: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            // unlinkButtonVisible
            case 36: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock, so a notification arriving during this pass sets new
            // bits and causes another pass instead of being dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean ViewModelUnlinkButtonVisible = false;
        java.lang.String ViewModelPasscodeInstructions = null;
        // Starting values: with a null view model the flag stays false, so the button ends up
        // INVISIBLE, and the instructions text is set to null.
        int unlinkButtonVisibility = android.view.View.VISIBLE;
        com.fenbeza.android.activities.PasscodeViewModel ViewModel = this.viewModel;

        // 0xf covers all four bits, and the inner masks choose which values to re-read. For
        // example, dirtyFlags 0x4 gives 0x4 & 0xd = 0x4, so the unlink flag is read and applied,
        // while 0x4 & 0xb = 0 leaves the instructions text untouched.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (ViewModel != null) {
                    // read ViewModel.unlinkButtonVisible
                    ViewModelUnlinkButtonVisible = ViewModel.getUnlinkButtonVisible();
                }
                if (ViewModelUnlinkButtonVisible) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
                // False yields INVISIBLE rather than GONE, so the hidden button keeps its space in
                // the layout.
                if (!ViewModelUnlinkButtonVisible) {
                    unlinkButtonVisibility = android.view.View.INVISIBLE;
                }
            }
            // Read for bits 0x1, 0x2 or 0x8, and skipped for a null view model, which leaves the
            // text null.
            if ((dirtyFlags & 0xbL) != 0 && ViewModel != null) {
                // read ViewModel.passcodeInstructions
                ViewModelPasscodeInstructions = ViewModel.getPasscodeInstructions();
            }
        }
        // Only bit 0x8 reattaches listeners, since the forwarders are final and never replaced.
        // digit0Button takes source id 11, deleteButton 12 and unlinkButton 10.
        if ((dirtyFlags & 0x8L) != 0) {
            this.digit0Button.setOnClickListener(clickListener11);
            this.digit1Button.setOnClickListener(clickListener1);
            this.digit2Button.setOnClickListener(clickListener2);
            this.digit3Button.setOnClickListener(clickListener3);
            this.digit4Button.setOnClickListener(clickListener4);
            this.digit5Button.setOnClickListener(clickListener5);
            this.digit6Button.setOnClickListener(clickListener6);
            this.digit7Button.setOnClickListener(clickListener7);
            this.digit8Button.setOnClickListener(clickListener8);
            this.digit9Button.setOnClickListener(clickListener9);
            this.deleteButton.setOnClickListener(clickListener12);
            this.unlinkButton.setOnClickListener(clickListener10);
        }
        // Visibility is written when bit 0x1, 0x4 or 0x8 is set, using the value computed above.
        if ((dirtyFlags & 0xdL) != 0) {
            this.unlinkButton.setVisibility(unlinkButtonVisibility);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.instructionsText, ViewModelPasscodeInstructions);
        }
    }

    /**
     * Source ids 1 to 9 enter that digit, 11 enters 0, 12 deletes a digit and 10 calls
     * onLogoutClicked. Each case reads viewModel when the click happens, so a model swapped in by
     * setViewModel is used at once. With no model set the click is ignored, and an unknown id
     * matches no case and does nothing.
     */
    @Override
    public final void handleClick(int sourceId, android.view.View callbackArg_0) {

        switch (sourceId) {
            case 1: {
                com.fenbeza.android.activities.PasscodeViewModel ViewModel = this.viewModel;
                boolean ViewModelJavaLangObjectNull = false;
                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    ViewModel.onDigitEntered(1);
                }
                break;
            }
            case 2: {
                boolean ViewModelJavaLangObjectNull = false;
                com.fenbeza.android.activities.PasscodeViewModel ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    ViewModel.onDigitEntered(2);
                }
                break;
            }
            case 3: {
                boolean ViewModelJavaLangObjectNull = false;
                com.fenbeza.android.activities.PasscodeViewModel ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    ViewModel.onDigitEntered(3);
                }
                break;
            }
            case 4: {
                boolean ViewModelJavaLangObjectNull = false;
                com.fenbeza.android.activities.PasscodeViewModel ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    ViewModel.onDigitEntered(4);
                }
                break;
            }
            case 5: {
                boolean ViewModelJavaLangObjectNull = false;
                com.fenbeza.android.activities.PasscodeViewModel ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    ViewModel.onDigitEntered(5);
                }
                break;
            }
            case 6: {
                boolean ViewModelJavaLangObjectNull = false;
                com.fenbeza.android.activities.PasscodeViewModel ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    ViewModel.onDigitEntered(6);
                }
                break;
            }
            case 7: {
                boolean ViewModelJavaLangObjectNull = false;
                com.fenbeza.android.activities.PasscodeViewModel ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    ViewModel.onDigitEntered(7);
                }
                break;
            }
            case 8: {
                boolean ViewModelJavaLangObjectNull = false;
                com.fenbeza.android.activities.PasscodeViewModel ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    ViewModel.onDigitEntered(8);
                }
                break;
            }
            case 9: {
                boolean ViewModelJavaLangObjectNull = false;
                com.fenbeza.android.activities.PasscodeViewModel ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    ViewModel.onDigitEntered(9);
                }
                break;
            }
            case 10: {
                boolean ViewModelJavaLangObjectNull = false;
                com.fenbeza.android.activities.PasscodeViewModel ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    // Source id 10 belongs to the unlink button.
                    ViewModel.onLogoutClicked();
                }
                break;
            }
            case 11: {
                boolean ViewModelJavaLangObjectNull = false;
                com.fenbeza.android.activities.PasscodeViewModel ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    // Source id 11 belongs to digit0Button, so it enters 0, not 11.
                    ViewModel.onDigitEntered(0);
                }
                break;
            }
            case 12: {
                boolean ViewModelJavaLangObjectNull = false;
                com.fenbeza.android.activities.PasscodeViewModel ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    ViewModel.onDeleteDigit();
                }
                break;
            }
        }
    }
}
