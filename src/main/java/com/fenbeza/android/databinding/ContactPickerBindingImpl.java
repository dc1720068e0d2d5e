/*
 * Binds a contact-picker layout to a ContactPickerViewModel: the text view shows the model's
 * loading text and is visible only while the model's loading flag is true. The list view is found
 * by id and handed to the parent, but nothing here binds it. Changes reach the binding through
 * onFieldChange, which sets one bit in mDirtyFlags per source (1 the flag, 2 the text, 4 the
 * model), or through invalidateAll, which sets bit 8. executeBindings later reads those bits and
 * updates only the views that depend on them. Until setViewModel is called, the text is null and
 * the text view is gone.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.ContactPickerViewModel;

public class ContactPickerBindingImpl extends ContactPickerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The list view has an id but no binding expression, so mapBindings finds it by id and
        // stores it at slot 2; slot 0 is the root and slot 1 is the text view.
        sViewsWithIds.put(R.id.contactList, 2);
    }

    private final LinearLayout rootLayout;
    private long mDirtyFlags;

    public ContactPickerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count of 3 must cover the highest slot the private constructor casts, which is index
        // 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ContactPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , (ListView) bindings[2]
                , (TextView) bindings[1]
        );

        // Every bit is set until invalidateAll at the end of the constructor narrows the pending
        // work to bit 8.
        this.mDirtyFlags = -1L;

        //noinspection ConstantConditions
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate this view, so the view no longer carries
        // it.
        this.rootLayout.setTag(null);

        this.emptyText.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any change or invalidation until executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone enables every block in executeBindings, because each of its masks (13,
            // 14 and 15) includes 8.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int fieldBit) {
        // Field ids are the slots given to updateRegistration: 0 the loading flag, 1 the loading
        // text, 2 the view model; any other id reports no change.
        switch (fieldId) {
            case 0:
                return onChangeEmptyFlag((ObservableBoolean) object, fieldBit);
            case 1:
                return onChangeSearchText((ObservableField<String>) object, fieldBit);
            case 2:
                return onChangeViewModel((ContactPickerViewModel) object, fieldBit);
        }
        return false;
    }

    private boolean onChangeEmptyFlag(ObservableBoolean item, int fieldBit) {
        // Only fieldBit 0 is handled; returning true tells the library that a rebind is needed.
        if (fieldBit == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeSearchText(ObservableField<String> item, int fieldBit) {
        if (fieldBit == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }

        return false;
    }

    private boolean onChangeViewModel(ContactPickerViewModel item, int fieldBit) {
        if (fieldBit == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object argument) {
        boolean challengeInBindings = false;
        if (39 == variableId) {
            this.setViewModel((ContactPickerViewModel) argument);
            challengeInBindings = true;
        }
        return challengeInBindings;
    }

    public void setViewModel(ContactPickerViewModel vm) {
        // Moves the watch in slot 2 to the new model, so changes on the previous model no longer
        // reach onFieldChange.
        updateRegistration(2, vm);

        this.mViewModel = vm;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        // Id 39 is the only variable this binding accepts (see setVariable), so listeners on the
        // binding hear about the new model under that id.
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        ObservableBoolean emptyFlag = null;
        boolean emptyFlagGet = false;
        int emptyTextVisibility = 0;
        ObservableField<String> searchText = null;
        String searchTextGet = null;

        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change that lands during
            // binding sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ContactPickerViewModel viewModel = this.mViewModel;

        if ((dirtyFlags & 15L) != 0) {
            // Mask 13 means flag, model or full rebind. For example, a text-only change (bit 2)
            // skips this block and leaves the visibility as it was.
            if ((dirtyFlags & 13L) != 0) {
                if (viewModel != null) {
                    emptyFlag = viewModel.getLoading();
                }
                // Registering slot 0 on every pass makes the current model's flag the one
                // observed; a null flag leaves nothing watched in that slot.
                updateRegistration(0, emptyFlag);

                if (emptyFlag != null) {
                    emptyFlagGet = emptyFlag.get();
                }
                if ((dirtyFlags & 13L) != 0) {
                    if (emptyFlagGet) {
                        dirtyFlags |= 32L;
                    } else {
                        dirtyFlags |= 16L;
                    }
                }

                // A missing model or flag leaves emptyFlagGet false, so the text view becomes
                // GONE.
                emptyTextVisibility = emptyFlagGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 14L) != 0) {
                if (viewModel != null) {
                    searchText = viewModel.getLoadingText();
                }
                updateRegistration(1, searchText);

                if (searchText != null) {
                    searchTextGet = searchText.get();
                }
            }
        }

        // Mask 14 is text, model or full rebind; a null text (no model or no text field) clears
        // the text view.
        if ((dirtyFlags & 14L) != 0) {
            TextViewBindingAdapter.setText(emptyText, searchTextGet);
        }
        if ((dirtyFlags & 13L) != 0) {
            emptyText.setVisibility(emptyTextVisibility);
        }

    }
}
