/*
 * Binds a single switch row to a WopiPreferencesViewModel held in the inherited expandableItem
 * field. A model change or property 10 sets a dirty bit, and executeBindings then copies
 * isWopiEnabled into the toggle. Toggling the switch writes back through the inverse listener
 * mCallback, and a click on the container calls toggleWopiEnabled. The constructor fills the
 * inherited container and toggle views.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.fenbeza.android.R;
import com.fenbeza.android.ui.listeners.ClickForwarder;

public class PasscodeSwitchBindingImpl extends ExpandableListItemBinding  implements ClickForwarder.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The title has no binding expression, so it is found by id into slot 2. Slot 0 is the
        // container and slot 1 the toggle.
        sViewsWithIds.put(R.id.passcode_title, 2);
    }
    // listeners
    @NonNull
    private final View.OnClickListener mOnClickListener;
    // Inverse Binding Event Handlers

        private androidx.databinding.InverseBindingListener mCallback = new androidx.databinding.InverseBindingListener() {
            // Copies the toggle's checked state into setWopiEnabled when the switch changes. With
            // no model, the change stays on screen only.
            @Override
            public void onChange() {
                // Inverse of expandableItem.wopiEnabled
                boolean expandableItemWopiEnabled = ((SwitchCompat) PasscodeSwitchBindingImpl.this.toggle).isChecked();
                // expandableItem
                com.fenbeza.android.widgets.expandable3levellist.WopiPreferencesViewModel expandableItem = PasscodeSwitchBindingImpl.this.expandableItem;
                // expandableItem != null
                boolean expandableItemJavaLangObjectNull = false;



                expandableItemJavaLangObjectNull = (expandableItem) != (null);
                if (expandableItemJavaLangObjectNull) {




                    expandableItem.setWopiEnabled(((boolean) (expandableItemWopiEnabled)));
                }
            }
        };
    // General
    private long mDirtyFlags = -1L;

    public PasscodeSwitchBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the root into a 3-slot array for the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PasscodeSwitchBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // There is one observed local field: the expandableItem registered in setExpandableItem.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (SwitchCompat) bindings[1]
            , (TextView) bindings[2]
            );
        this.container.setTag(null);
        this.toggle.setTag(null);
        setRootTag(root);
        // listeners
        mOnClickListener = new com.fenbeza.android.ui.listeners.ClickForwarder(this, 1);
        // Sets 0x4 so the first pass attaches the listeners and reads the switch state.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    /**
     * 0x4 is the invalidation bit, and every mask in executeBindings includes it.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 39 is accepted, and its value must be a WopiPreferencesViewModel or null, or the
        // cast fails.
        if (39 == variableId) {
            setExpandableItem((com.fenbeza.android.widgets.expandable3levellist.WopiPreferencesViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public void setExpandableItem(@Nullable com.fenbeza.android.widgets.expandable3levellist.WopiPreferencesViewModel ExpandableItem) {
        // Registers the model as local field 0 for change notifications, sets the whole-model bit
        // 0x1 and schedules a rebind.
        updateRegistration(0, ExpandableItem);
        this.expandableItem = ExpandableItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.fenbeza.android.widgets.expandable3levellist.WopiPreferencesViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Property 0 (all properties) sets 0x1 and property 10 sets 0x2. Any other id is ignored, and
     * no rebind is requested.
     */
    private boolean onChangeViewModel(com.fenbeza.android.widgets.expandable3levellist.WopiPreferencesViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the lock, so changes made during the pass are kept for
        // the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean expandableItemWopiEnabled = false;
        // expandableItem
        com.fenbeza.android.widgets.expandable3levellist.WopiPreferencesViewModel expandableItem = this.expandableItem;

        // 0x7 covers the model bit, property 10 and invalidation, so any of them re-reads
        // isWopiEnabled. A null model leaves it false.
        if ((dirtyFlags & 0x7L) != 0) {



                // expandableItem != null
                boolean expandableItemJavaLangObjectNull = (expandableItem) != (null);


                if (expandableItemJavaLangObjectNull) {


                    expandableItemWopiEnabled = expandableItem.isWopiEnabled();
                }
        }
        // Listeners are attached only on invalidation. The click handler and the inverse listener
        // both read expandableItem at event time, so they follow later model swaps.
        if ((dirtyFlags & 0x4L) != 0) {

            this.container.setOnClickListener(this.mOnClickListener);
                // Only the inverse listener is passed, with no checked-change listener, so a user
                // toggle reaches the model solely through mCallback.
                CompoundButtonBindingAdapter.setListeners(this.toggle, null, mCallback);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.toggle, expandableItemWopiEnabled);
        }
    }
    // callback impls
    @Override
    public final void handleClick(int _internalCallbackNum, View callbackArg_0) {
        // expandableItem
        com.fenbeza.android.widgets.expandable3levellist.WopiPreferencesViewModel expandableItem = this.expandableItem;
        // expandableItem != null
        boolean expandableItemJavaLangObjectNull = false;


        // A container click flips the preference through toggleWopiEnabled without reading the
        // toggle. The callback number is not checked.
        expandableItemJavaLangObjectNull = (expandableItem) != (null);
        if (expandableItemJavaLangObjectNull) {

            expandableItem.toggleWopiEnabled();
        }
    }
}
