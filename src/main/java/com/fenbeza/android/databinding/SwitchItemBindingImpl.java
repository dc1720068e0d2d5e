/*
 * Binds the passcode row to a PasscodePresenter. A model change or property 26 marks dirty bits.
 * executeBindings then sets the toggle's checked state and the change-passcode text's visibility
 * from getPasscodeEnabled, and the toggle's enabled state from getPasscodeEnforced. User actions
 * go the other way through three forwarders: a toggle change calls setPasscodeEnabled, a container
 * click calls togglePasscode, and a click on the change-passcode text calls openChangePasscode.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.fenbeza.android.R;
import com.fenbeza.android.ui.listeners.CheckedChangeForwarder;
import com.fenbeza.android.ui.listeners.ClickForwarder;
import com.fenbeza.android.widgets.expandable3levellist.PasscodePresenter;

/**
 * This binding is the target of one checked-change forwarder and two click forwarders. The click
 * forwarders are told apart by the number each was built with.
 */
public class SwitchItemBindingImpl extends AbstractSwitchItemBinding  implements CheckedChangeForwarder.CheckedChangeCallback, ClickForwarder.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The title is found by id into slot 4. Slot 0 is the root layout, and slots 1 to 3 hold
        // the container, toggle and change text.
        sViewsWithIds.put(R.id.passcode_title, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // listeners
    @NonNull
    private final CompoundButton.OnCheckedChangeListener passcodeCheckedListener;
    @NonNull
    private final View.OnClickListener changePasscodeClickListener;
    @NonNull
    private final View.OnClickListener togglePasscodeClickListener;

    // General
    private long dirtyFlags = -1L;

    public SwitchItemBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent
        , @NonNull View root) {
        // Maps the root into a 5-slot array, then hands it to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes
            , sViewsWithIds));
    }
    private SwitchItemBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root
        , @NonNull Object[] bindings) {
        // The slot order in these casts must match that array: 3 change text, 2 toggle, 1
        // container, 4 title.
        super(bindingComponent, root, 1
            , (TextView) bindings[3]
            , (SwitchCompat) bindings[2]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[4]
            );
        // The root LinearLayout is kept privately. It has no bound attributes, but its mapping tag
        // is still cleared.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.changePasscodeText.setTag(null);
        this.passcodeToggle.setTag(null);
        this.passcodeContainer.setTag(null);
        setRootTag(root);
        // listeners
        passcodeCheckedListener = new com.fenbeza.android.ui.listeners.CheckedChangeForwarder(this, 2);
        // Callback numbers are 2 for the toggle's checked change, 3 for the change-passcode text
        // and 1 for the container. handleClick's cases 1 and 3 must stay in step with these.
        changePasscodeClickListener = new com.fenbeza.android.ui.listeners.ClickForwarder(this, 3);
        togglePasscodeClickListener = new com.fenbeza.android.ui.listeners.ClickForwarder(this, 1);
        // Leaves the flags at 0x4, so the first pass attaches the listeners and reads both
        // presenter values.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (39 == variableId) {
            setItemModel((PasscodePresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public void setItemModel(@Nullable PasscodePresenter ItemModel) {
        // Registers the presenter as local field 0, sets the whole-model bit 0x1 and schedules a
        // rebind. With null, the next pass leaves the toggle unchecked and disabled and hides the
        // change text.
        updateRegistration(0, ItemModel);
        this.itemModel = ItemModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemModel((PasscodePresenter) object, fieldId);
        }
        return false;
    }
    /**
     * Property 0 (all properties) sets 0x1 and property 26 sets 0x2. Other ids return false and
     * trigger no rebind.
     */
    private boolean onChangeItemModel(PasscodePresenter ItemModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        // The local copy shadows the field of the same name, so the field is reached as
        // this.dirtyFlags. Both are read and cleared under the lock.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // itemModel
        PasscodePresenter itemModel = this.itemModel;

        int itemModelPasscodeEnabledViewVISIBLEViewGONE = 0;
        boolean itemModelPasscodeEnforced = false;
        boolean itemModelPasscodeEnabled = false;


        if ((dirtyFlags & 0x7L) != 0) {

                // getPasscodeEnforced is read only for the model bit or invalidation, not for
                // property 26. Example: property 26 alone gives 0x2, so this block is skipped
                // while passcodeEnabled is re-read and applied, and the 0x5 block later leaves the
                // toggle's enabled state untouched.
                if ((dirtyFlags & 0x5L) != 0) {
                        if (itemModel != null) {
                            // read itemModel.passcodeEnforced
                            itemModelPasscodeEnforced = itemModel.getPasscodeEnforced();
                        }
                }
                // Any bit in 0x7 re-reads getPasscodeEnabled. A null presenter leaves it false.
                if (itemModel != null) {
                    // read itemModel.passcodeEnabled
                    itemModelPasscodeEnabled = itemModel.getPasscodeEnabled();
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(itemModelPasscodeEnabled) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                    // The value is GONE when passcodes are off, so the change link takes no space
                    // in the row.
                    itemModelPasscodeEnabledViewVISIBLEViewGONE = ((itemModelPasscodeEnabled) ? (android.view.View.VISIBLE) : android.view.View.GONE);

            this.changePasscodeText.setVisibility(itemModelPasscodeEnabledViewVISIBLEViewGONE);
            CompoundButtonBindingAdapter.setChecked(this.passcodeToggle, itemModelPasscodeEnabled);
        }
        // Listeners are attached only on invalidation. The handlers read itemModel at event time,
        // so they act on whichever presenter is current.
        if ((dirtyFlags & 0x4L) != 0) {

                    this.changePasscodeText.setOnClickListener(this.changePasscodeClickListener);
                // The forwarder is passed as the checked-change listener and no inverse listener
                // is set, so user toggles reach the presenter through handleCheckedChange.
                CompoundButtonBindingAdapter.setListeners(this.passcodeToggle, (android.widget.CompoundButton.OnCheckedChangeListener) passcodeCheckedListener, null);
            this.passcodeContainer.setOnClickListener(this.togglePasscodeClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The toggle's enabled state follows getPasscodeEnforced, which is false when there is
            // no presenter.
            this.passcodeToggle.setEnabled(itemModelPasscodeEnforced);
        }
    }
    // callback impls
    @Override
    public final void handleCheckedChange(int _internalCallbackNum, CompoundButton callbackArg_0, boolean callbackArg_1) {
        // itemModel
        PasscodePresenter itemModel = this.itemModel;
        // itemModel != null
        boolean itemModelJavaLangObjectNull = false;

        boolean callbackArg_1_ = false;


        // Passes the new checked state to setPasscodeEnabled. With no presenter, the switch
        // changes on screen only.
        itemModelJavaLangObjectNull = (itemModel) != (null);
        if (itemModelJavaLangObjectNull) {



            callbackArg_1_= callbackArg_1;
            itemModel.setPasscodeEnabled(callbackArg_1_);
        }
    }
    @Override
    public final void handleClick(int _internalCallbackNum, View callbackArg_0) {
        boolean itemModelJavaLangObjectNull = false;
        // itemModel
        PasscodePresenter itemModel = this.itemModel;
        // Case 1 is the container's forwarder and case 3 the change text's. Any other number
        // returns without action.
        switch(_internalCallbackNum) {
            case 1: {
                // itemModel != null
                itemModelJavaLangObjectNull = (itemModel) != (null);
                if (itemModelJavaLangObjectNull) {
                    itemModel.togglePasscode();
                }
                break;
            }
            case 3: {
                // itemModel != null
                itemModelJavaLangObjectNull = (itemModel) != (null);
                if (itemModelJavaLangObjectNull) {
                    itemModel.openChangePasscode();
                }
                break;
            }
            default: {
                return;
            }
        }
    }
}
