/*
 * Connects the shared-link creation screen's views to a CreateSharedLinkViewModel in both
 * directions. Each observable the model exposes is registered under a local index from 0 to 13,
 * and the model itself under 14. A change reaches onFieldChange, which sets the matching bit in
 * mDirtyFlags. executeBindings later reads and clears those bits, refetches only the flagged
 * values and pushes them into the views. Inverse listeners, attached on a full rebind, write
 * switch, radio and text edits back into the model, and action-button clicks go through a
 * ClickForwarder to handleClick, which asks the model to create the link.
 */
package com.fenbeza.android.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.sharing.sharedlink.CreateSharedLinkViewModel;
import com.fenbeza.android.ui.listeners.ClickForwarder;
import com.fenbeza.android.utils.ViewExtensionsKt;
import com.fenbeza.android.widgets.BaseEditText;
import com.fenbeza.android.widgets.SPRecipientEditTextView;
import com.fenbeza.android.widgets.SharedLinkPasswordView;

public class SharedLinkBinding2 extends SharedLinkBinding implements ClickForwarder.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to slots 16 to 29 of the array from
     * mapBindings; slot 0 is the root and slots 1 to 15 are the bound views found by their tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Created once in the constructor and attached to actionButton when bit 16 is processed.
     */
    @Nullable
    private final View.OnClickListener clickListener;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private InverseBindingListener linkEnabledListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = radioButtonFirst.isChecked();
            CreateSharedLinkViewModel createSharedLinkViewModel = SharedLinkBinding2.this.viewModel;
            if (createSharedLinkViewModel != null) {
                ObservableBoolean observableBoolean = createSharedLinkViewModel.getRequireLogin();
                if (observableBoolean != null) {
                    observableBoolean.set(!value);
                }
            }
        }

    };
    @NonNull
    private InverseBindingListener passwordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String passwordTextViewInput = TextViewBindingAdapter.getTextString(SharedLinkBinding2.this.passwordEdit);
            CreateSharedLinkViewModel createSharedLinkViewModel = SharedLinkBinding2.this.viewModel;
            if (createSharedLinkViewModel != null) {
                ObservableField<String> observableField = createSharedLinkViewModel.getExpirationInDays();
                if (observableField != null) {
                    observableField.set(passwordTextViewInput);
                }
            }
        }

    };

    @NonNull
    private InverseBindingListener requireLoginListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = passwordSwitch.isChecked();
            CreateSharedLinkViewModel createSharedLinkViewModel = SharedLinkBinding2.this.viewModel;
            if (createSharedLinkViewModel != null) {
                ObservableBoolean observableBoolean = createSharedLinkViewModel.getExpirationRequired();
                if (observableBoolean != null) {
                    observableBoolean.set(value);
                }
            }
        }

    };
    @NonNull
    private InverseBindingListener messageTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String emailTextViewInput = TextViewBindingAdapter.getTextString(SharedLinkBinding2.this.emailEdit);
            CreateSharedLinkViewModel createSharedLinkViewModel = SharedLinkBinding2.this.viewModel;
            if (createSharedLinkViewModel != null) {
                createSharedLinkViewModel.setSharedLinkMessage(emailTextViewInput);
            }
        }

    };
    @NonNull
    private InverseBindingListener expiryToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = emailSwitch.isChecked();
            CreateSharedLinkViewModel createSharedLinkViewModel = SharedLinkBinding2.this.viewModel;
            if (createSharedLinkViewModel != null) {
                ObservableBoolean observableBoolean = createSharedLinkViewModel.getPasswordRequired();
                if (observableBoolean != null) {
                    observableBoolean.set(value);
                }
            }
        }

    };
    @NonNull
    private InverseBindingListener expiryTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String recipientsTextViewInput = TextViewBindingAdapter.getTextString(SharedLinkBinding2.this.recipientsView);
            CreateSharedLinkViewModel createSharedLinkViewModel = SharedLinkBinding2.this.viewModel;
            if (createSharedLinkViewModel != null) {
                ObservableField<String> observableField = createSharedLinkViewModel.getSharedLinkMessageField();
                if (observableField != null) {
                    observableField.set(recipientsTextViewInput);
                }
            }
        }

    };

    @NonNull
    private InverseBindingListener downloadToggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean value = radioButtonSecond.isChecked();
            CreateSharedLinkViewModel createSharedLinkViewModel = SharedLinkBinding2.this.viewModel;
            if (createSharedLinkViewModel != null) {
                ObservableBoolean observableBoolean = createSharedLinkViewModel.getRequireLogin();
                if (observableBoolean != null) {
                    observableBoolean.set(value);
                }
            }
        }

    };
    /**
     * Bits 0 to 13 flag the observable at that local index, bit 14 (16384) a new or wholly changed
     * view model, bit 15 (32768) a change to model property 8, and bit 16 (65536) a full rebind.
     * Starting at -1 sets every bit until invalidateAll narrows it to bit 16.
     */
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.scroll, 16);
        sViewsWithIds.put(R.id.guideLineTop, 17);
        sViewsWithIds.put(R.id.file_image, 18);
        sViewsWithIds.put(R.id.barrier, 19);
        sViewsWithIds.put(R.id.top_divider_view, 20);
        sViewsWithIds.put(R.id.access_label_text_view, 21);
        sViewsWithIds.put(R.id.recipients_radio_group, 22);
        sViewsWithIds.put(R.id.add_email, 23);
        sViewsWithIds.put(R.id.expiration_label_text_view, 24);
        sViewsWithIds.put(R.id.expiration_text_view, 25);
        sViewsWithIds.put(R.id.expiration_days_text_view, 26);
        sViewsWithIds.put(R.id.password_label_text_view, 27);
        sViewsWithIds.put(R.id.password_generator, 28);
        sViewsWithIds.put(R.id.bottom_divider_view, 29);
    }

    public SharedLinkBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 30 slots: the root, 15 tagged views and 14 views listed in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, SharedLinkBinding2.sIncludes, sViewsWithIds));
    }

    private SharedLinkBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Declares 15 observable local fields, indices 0 to 14, the range onFieldChange dispatches
        // on; each bindings index here must agree with the view's tag or its sViewsWithIds entry.
        super(bindingComponent, root, 15, (TextView) bindings[21], (ImageButton) bindings[23], (RadioButton) bindings[2], (Barrier) bindings[19], (View) bindings[29], (Button) bindings[15], (TextView) bindings[26], (TextView) bindings[10], (BaseEditText) bindings[9], (TextView) bindings[24], (SwitchCompat) bindings[7], (Group) bindings[8], (TextView) bindings[25], (Group) bindings[11], (ImageView) bindings[18], (TextView) bindings[1], (Guideline) bindings[17], (BaseEditText) bindings[5], (SharedLinkPasswordView) bindings[28], (TextView) bindings[27], (Group) bindings[14], (SwitchCompat) bindings[12], (SPRecipientEditTextView) bindings[4], (RadioButton) bindings[3], (RadioGroup) bindings[22], (Group) bindings[6], (Group) bindings[13], (ScrollView) bindings[16], (View) bindings[20]);
        this.mDirtyFlags = -1;
        // Binding tags are cleared on each expression-bound view now that mapBindings has located
        // it.
        this.radioButtonFirst.setTag(null);
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        this.passwordEdit.setTag(null);
        this.passwordSwitch.setTag(null);
        this.passwordGroup.setTag(null);
        this.expiryGroup.setTag(null);
        this.expiryText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emailEdit.setTag(null);
        this.emailGroup.setTag(null);
        this.emailSwitch.setTag(null);
        this.recipientsView.setTag(null);
        this.radioButtonSecond.setTag(null);
        this.accessGroup.setTag(null);
        this.permissionGroup.setTag(null);
        setRootTag(root);
        // Position 1 reaches handleClick, which ignores it because actionButton is the only click
        // target.
        this.clickListener = new ClickForwarder(this, 1);
        // Leaves only bit 16 set, so the first executeBindings pass reads every value and attaches
        // the listeners.
        invalidateAll();
    }

    private boolean onChangeFileName(ObservableField<String> observableField, int i) {
        // State 0 is the notification an ObservableField sends on set; returning true lets the
        // base class request a rebind, while any other state is ignored and returns false.
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeUrl(ObservableField<String> observableField, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeExpires(ObservableBoolean observableBoolean, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int index, Object object, int state) {
        // The index is the local id given to updateRegistration, and each case casts to the type
        // registered there, so these cases must stay in step with the updateRegistration calls in
        // executeBindings and setViewModel.
        switch (index) {
            case 0:
                return onChangeLinkName((ObservableField) object, state);
            case 1:
                return onChangeHasExpiry((ObservableBoolean) object, state);
            case 2:
                return onChangeAllowDownload((ObservableBoolean) object, state);
            case 3:
                return onChangeLinkEnabled((ObservableBoolean) object, state);
            case 4:
                return onChangeProtected((ObservableBoolean) object, state);
            case 5:
                return onChangeUrl((ObservableField) object, state);
            case 6:
                return onChangeExpires((ObservableBoolean) object, state);
            case 7:
                return onChangeFooter((ObservableBoolean) object, state);
            case 8:
                return onChangePassword((ObservableField) object, state);
            case 9:
                return onChangeCanEdit((ObservableBoolean) object, state);
            case 10:
                return onChangeCanDownload((ObservableBoolean) object, state);
            case 11:
                return onChangeSend((ObservableBoolean) object, state);
            case 12:
                return onChangeFileName((ObservableField) object, state);
            case 13:
                return onChangeLoading((ObservableBoolean) object, state);
            case 14:
                return onChangeViewModel((CreateSharedLinkViewModel) object, state);
            default:
                return false;
        }
    }

    private boolean onChangePassword(ObservableField<String> observableField, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHasExpiry(ObservableBoolean observableBoolean, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAllowDownload(ObservableBoolean observableBoolean, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLinkEnabled(ObservableBoolean observableBoolean, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProtected(ObservableBoolean observableBoolean, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLinkName(ObservableField<String> observableField, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFooter(ObservableBoolean observableBoolean, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(ObservableBoolean observableBoolean, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8192;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(CreateSharedLinkViewModel createSharedLinkViewModel, int i) {
        // State 0 marks a whole-model change with bit 14; state 8 is the one model property
        // watched directly and sets bit 15, which only the message read and emailEdit update test,
        // through mask 0x1c000.
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16384;
            }
            return true;
        } else if (i != 8) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 32768;
            }
            return true;
        }
    }

    private boolean onChangeCanEdit(ObservableBoolean observableBoolean, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCanDownload(ObservableBoolean observableBoolean, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSend(ObservableBoolean observableBoolean, int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        }
        return false;
    }

    @Override // com.fenbeza.android.ui.listeners.ClickForwarder.ClickCallback
    public final void handleClick(int position, View v) {
        CreateSharedLinkViewModel createSharedLinkViewModel = this.viewModel;
        if (createSharedLinkViewModel != null) {
            createSharedLinkViewModel.createSharedLink();
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change that arrives mid-pass sets fresh bits
        // and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CreateSharedLinkViewModel vm = this.viewModel;
        float emailSwitchAlpha = 0.0f;
        boolean passwordSwitchEnabled;
        boolean allowDownload;
        boolean firstRadioEnabled;
        boolean isProtected;
        String sendButtonLabel;
        String fileNameValue;
        boolean notAllowDownload;
        boolean canEdit;
        float passwordSwitchAlpha;
        boolean emailSwitchEnabled;
        String linkName;
        String url;
        boolean loading;
        String password;
        String message;
        boolean canDownload;
        boolean footer;
        // 0x1ffff covers bits 0 to 16; when none is set every value keeps the defaults in the else
        // branch. Inside, each mask is the field's own bit plus 0x14000 (bits 14 and 16). Example:
        // replacing the model sets bit 14, and 0x14001 & 0x4000 is nonzero, so
        // sharedLinkMessageField is read again.
        if ((dirtyFlags & 0x1ffffL) != 0) {
            if ((dirtyFlags & 0x14001L) != 0) {
                ObservableField<String> linkNameField = vm != null ? vm.getSharedLinkMessageField() : null;
                // Re-registering index 0 moves the listener from any earlier field to the current
                // one; a null field just drops the registration.
                updateRegistration(0, linkNameField);
                linkName = linkNameField != null ? linkNameField.get() : null;
            } else {
                linkName = null;
            }
            if ((dirtyFlags & 0x14002L) != 0) {
                ObservableBoolean hasExpiryField = vm != null ? vm.getExpirationVisible() : null;
                updateRegistration(1, hasExpiryField);
                // A null field reads as false. Example: hasExpiry true gives passwordSwitch
                // enabled false and alpha 0.5, false gives enabled true and alpha 1.0.
                boolean hasExpiry = hasExpiryField != null ? hasExpiryField.get() : false;
                dirtyFlags |= hasExpiry ? 0x400000L : 0x200000L;
                passwordSwitchEnabled = !hasExpiry;
                passwordSwitchAlpha = hasExpiry ? 0.5f : 1.0f;
            } else {
                // These defaults are never applied, because the same mask guards the
                // passwordSwitch update below.
                passwordSwitchAlpha = 0.0f;
                passwordSwitchEnabled = false;
            }
            if ((dirtyFlags & 0x14004L) != 0) {
                ObservableBoolean allowDownloadField = vm != null ? vm.getRequireLogin() : null;
                updateRegistration(2, allowDownloadField);
                allowDownload = allowDownloadField != null ? allowDownloadField.get() : false;
                notAllowDownload = !allowDownload;
            } else {
                allowDownload = false;
                notAllowDownload = false;
            }
            if ((dirtyFlags & 0x14008L) != 0) {
                ObservableBoolean linkEnabledField = vm != null ? vm.getLoginRequiredByPolicy() : null;
                updateRegistration(3, linkEnabledField);
                // The first radio button is enabled only while loginRequiredByPolicy is false; a
                // missing field counts as false, so the button is then enabled.
                firstRadioEnabled = !(linkEnabledField != null ? linkEnabledField.get() : false);
            } else {
                firstRadioEnabled = false;
            }
            if ((dirtyFlags & 0x14010L) != 0) {
                ObservableBoolean protectedField = vm != null ? vm.getExpirationDescriptionVisible() : null;
                updateRegistration(4, protectedField);
                isProtected = protectedField != null ? protectedField.get() : false;
            } else {
                isProtected = false;
            }
            if ((dirtyFlags & 0x14020L) != 0) {
                ObservableField<String> urlField = vm != null ? vm.getExpirationDescription() : null;
                updateRegistration(5, urlField);
                url = urlField != null ? urlField.get() : null;
            } else {
                url = null;
            }
            if ((dirtyFlags & 0x14040L) != 0) {
                ObservableBoolean expiresField = vm != null ? vm.getPasswordAllowed() : null;
                updateRegistration(6, expiresField);
                // passwordAllowed true disables emailSwitch at alpha 0.5, false enables it at 1.0.
                boolean expires = expiresField != null ? expiresField.get() : false;
                dirtyFlags |= expires ? 0x40000L : 0x20000L;
                emailSwitchEnabled = !expires;
                emailSwitchAlpha = expires ? 0.5f : 1.0f;
            } else {
                // emailSwitchAlpha keeps its initial 0.0f here, and only the 0x14040 branch
                // applies it.
                emailSwitchEnabled = false;
            }
            if ((dirtyFlags & 0x14080L) != 0) {
                ObservableBoolean footerField = vm != null ? vm.getBusinessUser() : null;
                updateRegistration(7, footerField);
                footer = footerField != null ? footerField.get() : false;
            } else {
                footer = false;
            }
            // The message comes from a plain getter with no registration, so it reloads only on
            // bit 14, 15 or 16: a new model, a model property 8 change, or a full rebind.
            if ((dirtyFlags & 0x1c000L) != 0 && vm != null) {
                message = vm.getSharedLinkMessage();
            } else {
                message = null;
            }
            if ((dirtyFlags & 0x14100L) != 0) {
                ObservableField<String> passwordField = vm != null ? vm.getExpirationInDays() : null;
                updateRegistration(8, passwordField);
                password = passwordField != null ? passwordField.get() : null;
            } else {
                password = null;
            }
            if ((dirtyFlags & 0x14200L) != 0) {
                ObservableBoolean canEditField = vm != null ? vm.getExpirationRequired() : null;
                updateRegistration(9, canEditField);
                canEdit = canEditField != null ? canEditField.get() : false;
            } else {
                canEdit = false;
            }
            if ((dirtyFlags & 0x14400L) != 0) {
                ObservableBoolean canDownloadField = vm != null ? vm.getPasswordRequired() : null;
                updateRegistration(10, canDownloadField);
                canDownload = canDownloadField != null ? canDownloadField.get() : false;
            } else {
                canDownload = false;
            }
            if ((dirtyFlags & 0x14800L) != 0) {
                ObservableBoolean sendField = vm != null ? vm.getEmailMode() : null;
                updateRegistration(11, sendField);
                // Email mode picks the send label, otherwise the create-link label, both resolved
                // from actionButton's resources.
                boolean send = sendField != null ? sendField.get() : false;
                dirtyFlags |= send ? 0x100000L : 0x80000L;
                Resources resources = this.actionButton.getResources();
                sendButtonLabel = resources.getString(send ? R.string.send : R.string.create_link_button_text);
            } else {
                sendButtonLabel = null;
            }
            if ((dirtyFlags & 0x15000L) != 0) {
                ObservableField<String> fileName = vm != null ? vm.getFileName() : null;
                updateRegistration(12, fileName);
                fileNameValue = fileName != null ? fileName.get() : null;
            } else {
                fileNameValue = null;
            }
            if ((dirtyFlags & 0x16000L) != 0) {
                ObservableBoolean loadingField = vm != null ? vm.getExpirationAllowed() : null;
                updateRegistration(13, loadingField);
                loading = loadingField != null ? loadingField.get() : false;
            } else {
                loading = false;
            }
        } else {
            passwordSwitchAlpha = 0.0f;
            emailSwitchAlpha = 0.0f;
            password = null;
            sendButtonLabel = null;
            fileNameValue = null;
            url = null;
            canEdit = false;
            passwordSwitchEnabled = false;
            allowDownload = false;
            notAllowDownload = false;
            firstRadioEnabled = false;
            isProtected = false;
            loading = false;
            message = null;
            linkName = null;
            emailSwitchEnabled = false;
            canDownload = false;
            footer = false;
        }
        // Both radio buttons reflect requireLogin in opposite senses, and accessGroup is shown
        // only when it is true.
        if ((dirtyFlags & 0x14004L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.radioButtonFirst, notAllowDownload);
            CompoundButtonBindingAdapter.setChecked(this.radioButtonSecond, allowDownload);
            ViewExtensionsKt.setVisibility(this.accessGroup, allowDownload);
        }
        if ((dirtyFlags & 0x14008L) != 0) {
            this.radioButtonFirst.setEnabled(firstRadioEnabled);
        }
        // Bit 16 is set only by invalidateAll, or by -1 before it, so listeners are attached on
        // full rebinds and not on every field change.
        if ((dirtyFlags & 0x10000L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.radioButtonFirst, null, this.linkEnabledListener);
            this.actionButton.setOnClickListener(this.clickListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordEdit, null, null, null, this.passwordTextListener);
            CompoundButtonBindingAdapter.setListeners(this.passwordSwitch, null, this.requireLoginListener);
            TextViewBindingAdapter.setTextWatcher(this.emailEdit, null, null, null, this.messageTextListener);
            CompoundButtonBindingAdapter.setListeners(this.emailSwitch, null, this.expiryToggleListener);
            TextViewBindingAdapter.setTextWatcher(this.recipientsView, null, null, null, this.expiryTextListener);
            CompoundButtonBindingAdapter.setListeners(this.radioButtonSecond, null, this.downloadToggleListener);
        }
        if ((dirtyFlags & 0x14800L) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, sendButtonLabel);
        }
        if ((dirtyFlags & 0x14020L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, url);
        }
        if ((dirtyFlags & 0x14010L) != 0) {
            ViewExtensionsKt.setVisibility(this.titleText, isProtected);
        }
        if ((dirtyFlags & 0x14100L) != 0) {
            TextViewBindingAdapter.setText(this.passwordEdit, password);
        }
        if ((dirtyFlags & 0x14200L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.passwordSwitch, canEdit);
            ViewExtensionsKt.setVisibility(this.expiryGroup, canEdit);
        }
        if ((dirtyFlags & 0x14002L) != 0) {
            this.passwordSwitch.setEnabled(passwordSwitchEnabled);
            // View.setAlpha exists from API 11; an older build still gets the enabled state but
            // not the fade.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.passwordSwitch.setAlpha(passwordSwitchAlpha);
            }
        }
        if ((dirtyFlags & 0x16000L) != 0) {
            ViewExtensionsKt.setVisibility(this.passwordGroup, loading);
        }
        if ((dirtyFlags & 0x15000L) != 0) {
            TextViewBindingAdapter.setText(this.expiryText, fileNameValue);
        }
        // emailEdit follows the plain message getter, so its text refreshes on model-level changes
        // only, not while the user types.
        if ((dirtyFlags & 0x1c000L) != 0) {
            TextViewBindingAdapter.setText(this.emailEdit, message);
        }
        if ((dirtyFlags & 0x14400L) != 0) {
            ViewExtensionsKt.setVisibility(this.emailGroup, canDownload);
            CompoundButtonBindingAdapter.setChecked(this.emailSwitch, canDownload);
        }
        if ((dirtyFlags & 0x14040L) != 0) {
            this.emailSwitch.setEnabled(emailSwitchEnabled);
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.emailSwitch.setAlpha(emailSwitchAlpha);
            }
        }
        if ((dirtyFlags & 0x14001L) != 0) {
            TextViewBindingAdapter.setText(this.recipientsView, linkName);
        }
        if ((dirtyFlags & 0x14080L) != 0) {
            ViewExtensionsKt.setVisibility(this.permissionGroup, footer);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: only bit 16 remains, and since every mask includes it, the
            // next pass refetches all values and reattaches the listeners.
            this.mDirtyFlags = 65536;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variableValue) {
        // 39 is the variable id this binding serves for its view model; any other id returns false
        // to show the variable is not used here.
        if (39 == variableId) {
            setViewModel((CreateSharedLinkViewModel) variableValue);
            return true;
        }
        return false;
    }

    @Override // com.fenbeza.android.databinding.SharedLinkBinding
    public void setViewModel(@Nullable CreateSharedLinkViewModel viewModel) {
        // Registering at index 14 routes the model's own property notifications to
        // onChangeViewModel and drops the registration of any earlier model.
        updateRegistration(14, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 14 is in every section's mask, so all model-derived values are read again from
            // the new model.
            this.mDirtyFlags |= 16384;
        }
        // Tells observers of this binding that variable 39 changed.
        notifyPropertyChanged(39);
        // Requests an executeBindings pass so the new bit is acted on.
        super.requestRebind();
    }
}
