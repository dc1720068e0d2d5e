/*
 * Binds the sign-up form to a SignUpViewModel in both directions. View-model values fill the
 * inputs, enable or lock the form, show progress and gate the submit button. Inverse text
 * listeners, a click forwarder and a checked-change forwarder push edits, the submit tap and the
 * terms toggle back into the model. Changes set bits in mDirtyFlags (1 when the model is replaced
 * or fully changed, 2 and 4 for two of its properties, 8 on invalidateAll), and executeBindings
 * uses masks of those bits to update only the affected views. Bits 16 and up are set during a pass
 * only to steer later steps.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.login.SignUpViewModel;
import com.fenbeza.android.ui.listeners.CheckedChangeForwarder;
import com.fenbeza.android.ui.listeners.ClickForwarder;
import com.fenbeza.android.widgets.BaseEditText;

public class SignUpBindingImpl extends SignUpBindingBase implements ClickForwarder.ClickCallback, CheckedChangeForwarder.CheckedChangeCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These two views have ids but no binding expression, so mapBindings stores them at slots
        // 8 and 9.
        sViewsWithIds.put(R.id.login_mode_tab, 8);
        sViewsWithIds.put(R.id.textViewTermsOfService, 9);
    }

    private final FrameLayout rootLayout;
    private final View.OnClickListener submitClickListener;
    private final CompoundButton.OnCheckedChangeListener termsCheckedListener;
    private long mDirtyFlags;

    public SignUpBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count of 10 covers slots 0 to 9, all of which the private constructor casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private SignUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (Button) bindings[6]
                , (ImageView) bindings[8]
                , (ProgressBar) bindings[7]
                , (BaseEditText) bindings[3]
                , (BaseEditText) bindings[1]
                , (BaseEditText) bindings[2]
                , (BaseEditText) bindings[4]
                , (SwitchCompat) bindings[5]
                , (TextView) bindings[9]
        );

        this.mDirtyFlags = -1L;

        //noinspection ConstantConditions
        this.submitButton.setTag(null);
        //noinspection ConstantConditions
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.progressBar.setTag(null);
        //noinspection ConstantConditions
        this.emailInput.setTag(null);
        //noinspection ConstantConditions
        this.passwordInput.setTag(null);
        //noinspection ConstantConditions
        this.confirmPasswordInput.setTag(null);
        //noinspection ConstantConditions
        this.nameInput.setTag(null);
        //noinspection ConstantConditions
        this.termsSwitch.setTag(null);

        setRootTag(root);

        // Section numbers are passed back to handleClick and handleCheckedChange; each of those
        // methods has only one source here, so neither one checks the number.
        this.submitClickListener = new ClickForwarder(this, 2);
        this.termsCheckedListener = new CheckedChangeForwarder(this, 1);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is the only bit that installs listeners and text watchers, and every other
            // mask (9, 11 and 15) also includes it, so a full rebind refreshes every view.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int fieldBit) {
        // Only slot 0, the view model, is registered, so any other field id reports no change.
        if (fieldId != 0) {
            return false;
        }

        return onViewModelChanged((SignUpViewModel) object, fieldBit);
    }

    private boolean onViewModelChanged(SignUpViewModel item, int fieldBit) {
        // Routing: fieldBit 0 sets bit 1 (texts, progress and submit), 16 sets bit 2 (progress,
        // enabled state and submit through mask 11), and 19 sets bit 4 (only the submit button
        // through mask 15).
        if (fieldBit == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }

        if (fieldBit == 16) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }

        if (fieldBit == 19) {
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
            this.setViewModel((SignUpViewModel) argument);
            challengeInBindings = true;
        }
        return challengeInBindings;
    }

    public void setViewModel(SignUpViewModel vm) {
        // Moves the watch in slot 0 to the new model, so the old model's property changes stop
        // arriving.
        updateRegistration(0, vm);

        this.viewModel = vm;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean inputsEnabled = false;
        boolean viewModelIsInputsValid = false;
        String viewModelFirstName = null;
        int progressVisibility = 0;
        String viewModelLastName = null;
        boolean submitEnabled = false;
        String viewModelEmail = null;
        String viewModelPassword = null;
        boolean viewModelIsInProgress = false;

        synchronized (this) {
            // The flags are copied and cleared under the lock, so edits made during the pass
            // trigger another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        SignUpViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 15L) != 0) {
            // Text values are read only when the model itself changed or on a full rebind; a
            // property change on bit 2 or 4 leaves the inputs as they are.
            if ((dirtyFlags & 9L) != 0) {
                if (viewModel != null) {
                    viewModelLastName = viewModel.getLastName();
                    viewModelFirstName = viewModel.getFirstName();
                    viewModelEmail = viewModel.getEmail();
                    viewModelPassword = viewModel.getPassword();
                }

            }
            // The inputs-valid value is read on every pass, and the result sets bit 32 or 16 so
            // later steps know whether the progress state is still needed.
            if (viewModel != null) {
                viewModelIsInputsValid = viewModel.getInputsValid();
            }
            if ((dirtyFlags & 15L) != 0) {
                if (viewModelIsInputsValid) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            // Mask 11 is the model, the property on bit 2, or a full rebind; with no model,
            // inProgress stays false, so the form is enabled and progress is gone.
            if ((dirtyFlags & 11L) != 0) {
                if (viewModel != null) {
                    viewModelIsInProgress = viewModel.isInProgress();
                }
                if ((dirtyFlags & 11L) != 0) {
                    if (viewModelIsInProgress) {
                        dirtyFlags |= 128L;
                    } else {
                        dirtyFlags |= 64L;
                    }
                }

                // inputs are locked while signing up
                inputsEnabled = !viewModelIsInProgress;
                // progress is shown only while signing up
                progressVisibility = viewModelIsInProgress ? View.VISIBLE : View.GONE;
            }
        }
        // This branch covers a pass where only bit 4 changed and the mask-11 block was skipped.
        // Example: bit 4 dirty with inputs valid sets bit 32, so inProgress is read here and
        // inputsEnabled becomes its inverse before the submit state is computed. If the inputs are
        // invalid, the submit button is disabled without reading progress.
        if ((dirtyFlags & 32L) != 0) {
            if (viewModel != null) {
                viewModelIsInProgress = viewModel.isInProgress();
            }
            if ((dirtyFlags & 11L) != 0) {
                if (viewModelIsInProgress) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }

            inputsEnabled = !viewModelIsInProgress;
        }

        if ((dirtyFlags & 15L) != 0) {
            // submit needs valid inputs and no sign-up in progress
            submitEnabled = viewModelIsInputsValid ? inputsEnabled : false;
        }

        if ((dirtyFlags & 15L) != 0) {
            submitButton.setEnabled(submitEnabled);
        }
        // Null before, on and after callbacks mean only the inverse listener is attached to each
        // input, and the switch gets only the checked forwarder.
        if ((dirtyFlags & 8L) != 0) {
            submitButton.setOnClickListener(submitClickListener);
            TextViewBindingAdapter.setTextWatcher(emailInput, null, null, null, emailTextWatcher);
            TextViewBindingAdapter.setTextWatcher(passwordInput, null, null, null, passwordTextWatcher);
            TextViewBindingAdapter.setTextWatcher(confirmPasswordInput, null, null, null, confirmPasswordTextWatcher);
            TextViewBindingAdapter.setTextWatcher(nameInput, null, null, null, nameTextWatcher);
            CompoundButtonBindingAdapter.setListeners(termsSwitch, termsCheckedListener, null);
        }
        // The progress bar and the enabled state of every input and the switch change together, so
        // they never disagree.
        if ((dirtyFlags & 11L) != 0) {
            progressBar.setVisibility(progressVisibility);
            emailInput.setEnabled(inputsEnabled);
            passwordInput.setEnabled(inputsEnabled);
            confirmPasswordInput.setEnabled(inputsEnabled);
            nameInput.setEnabled(inputsEnabled);
            termsSwitch.setEnabled(inputsEnabled);
        }
        // TextViewBindingAdapter.setText skips text equal to what the view already shows, so
        // echoing a value that an inverse watcher just wrote does not reset the cursor or loop.
        if ((dirtyFlags & 9L) != 0) {
            TextViewBindingAdapter.setText(emailInput, viewModelEmail);
            TextViewBindingAdapter.setText(passwordInput, viewModelFirstName);
            TextViewBindingAdapter.setText(confirmPasswordInput, viewModelLastName);
            TextViewBindingAdapter.setText(nameInput, viewModelPassword);
        }
    }

    @Override
    public final void handleClick(int section, View view) {
        // The only click source is the submit button, so a tap starts sign-up whenever a model is
        // set; with no model it does nothing.
        SignUpViewModel viewModel = this.viewModel;

        if (viewModel != null) {
            viewModel.startSignUp();
        }
    }

    @Override
    public final void handleCheckedChange(int section, CompoundButton button, boolean checked) {
        SignUpViewModel viewModel = this.viewModel;

        // With no model, the switch still toggles visually, but the model is not told.
        if (viewModel != null) {
            viewModel.setTosAgreed(checked);
        }
    }

    // Two-way bindings: push edited text back into the view model
    private InverseBindingListener emailTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Instance initializers run before the constructor body, so this listener already
            // exists when invalidateAll schedules the first pass that attaches it.
            String value = TextViewBindingAdapter.getTextString(emailInput);

            boolean viewModelJavaLangObjectNull = false;
            SignUpViewModel viewModel = SignUpBindingImpl.this.viewModel;

            // Edits made before setViewModel are dropped instead of being stored.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setEmail(value);
            }
        }
    };
    /**
     * Each watcher writes to the same model property that the matching setText in executeBindings
     * reads, so the two directions stay paired input by input.
     */
    private InverseBindingListener passwordTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(passwordInput);

            boolean viewModelJavaLangObjectNull = false;
            SignUpViewModel viewModel = SignUpBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setFirstName(value);
            }
        }
    };
    private InverseBindingListener confirmPasswordTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(confirmPasswordInput);

            boolean viewModelJavaLangObjectNull = false;
            SignUpViewModel viewModel = SignUpBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setLastName(value);
            }
        }
    };
    private InverseBindingListener nameTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(nameInput);

            boolean viewModelJavaLangObjectNull = false;
            SignUpViewModel viewModel = SignUpBindingImpl.this.viewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setPassword(value);
            }
        }
    };
}
