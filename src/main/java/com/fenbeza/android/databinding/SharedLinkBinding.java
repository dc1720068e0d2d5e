/*
 * Abstract data-binding holder for a shared-link screen that keeps nineteen views and a view
 * model. The constructor hands the binding component, root and local field count to
 * ViewDataBinding, then copies some of its view parameters into public final fields, often under
 * names unlike those parameters. The model field is protected and is set through the abstract
 * setViewModel.
 */
package com.fenbeza.android.databinding;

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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.activities.sharing.sharedlink.CreateSharedLinkViewModel;
import com.fenbeza.android.widgets.BaseEditText;
import com.fenbeza.android.widgets.SPRecipientEditTextView;
import com.fenbeza.android.widgets.SharedLinkPasswordView;

/**
 * Binding for the shared-link screen; the generated implementation sets the view model.
 */
public abstract class SharedLinkBinding extends ViewDataBinding {
    /**
     * Each view field below is final, assigned once in the constructor and annotated NonNull,
     * which relies on callers passing non-null views.
     */
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RadioButton radioButtonFirst;
    @NonNull
    public final BaseEditText passwordEdit;
    @NonNull
    public final SwitchCompat passwordSwitch;
    @NonNull
    public final Group passwordGroup;
    @NonNull
    public final Group expiryGroup;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView expiryText;
    @NonNull
    public final BaseEditText emailEdit;
    @NonNull
    public final SharedLinkPasswordView passwordView;
    @NonNull
    public final Group emailGroup;
    @NonNull
    public final SwitchCompat emailSwitch;
    @NonNull
    public final SPRecipientEditTextView recipientsView;
    @NonNull
    public final RadioButton radioButtonSecond;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final Group accessGroup;
    @NonNull
    public final Group permissionGroup;
    @NonNull
    public final ScrollView scrollContainer;

    /**
     * Protected so a subclass can store the model passed to setViewModel; nothing in this class
     * reads it.
     */
    protected CreateSharedLinkViewModel viewModel;

    /**
     * The annotation permits null, so implementations must handle a cleared model.
     */
    public abstract void setViewModel(@Nullable CreateSharedLinkViewModel viewModel);

    /**
     * Many parameters share a type, so an argument passed in the wrong position would still
     * compile; the order must match the subclass's super call.
     */
    protected SharedLinkBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView headerText, ImageButton closeButton, RadioButton buttonCurrent, Barrier barrier, View divider, Button actionButton, TextView availabilityText, TextView titleText, BaseEditText passwordInputView, TextView expiryLabel, SwitchCompat linkPasswordSwitch, Group expirySwitchGroup, TextView expirySwitchLabel, Group emailNotificationContainer, ImageView iconView, TextView labelText, Guideline barrierStart, BaseEditText userEmailInputView, SharedLinkPasswordView sharedLinkPasswordView, TextView emailNotificationLabel, Group emailNotificationHeader, SwitchCompat emailNotificationSwitch, SPRecipientEditTextView recipientsInputView, RadioButton accessDoNotApply, RadioGroup accessGroup, Group permissionAccess, Group permissionTitleGroup, ScrollView permissionRadioGroup, View divider2) {

        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.titleText = titleText;
        // Field names do not follow parameter names here: radioButtonFirst takes buttonCurrent,
        // and radioButtonSecond later takes accessDoNotApply. Check these assignments before
        // judging a field's meaning from its name.
        this.radioButtonFirst = buttonCurrent;
        this.passwordEdit = passwordInputView;
        this.passwordSwitch = linkPasswordSwitch;
        // passwordGroup, expiryGroup, emailGroup and accessGroup are ConstraintLayout Group views,
        // set from expirySwitchGroup, emailNotificationContainer, emailNotificationHeader and
        // permissionAccess respectively.
        this.passwordGroup = expirySwitchGroup;
        this.expiryGroup = emailNotificationContainer;
        this.iconView = iconView;
        this.expiryText = labelText;
        this.emailEdit = userEmailInputView;
        this.passwordView = sharedLinkPasswordView;
        this.emailGroup = emailNotificationHeader;
        this.emailSwitch = emailNotificationSwitch;
        this.recipientsView = recipientsInputView;
        this.radioButtonSecond = accessDoNotApply;
        // The RadioGroup parameter named accessGroup goes to radioGroup, while the field
        // accessGroup holds the Group passed as permissionAccess.
        this.radioGroup = accessGroup;
        this.accessGroup = permissionAccess;
        this.permissionGroup = permissionTitleGroup;
        // The ScrollView arrives as permissionRadioGroup and is kept as scrollContainer.
        this.scrollContainer = permissionRadioGroup;
    }
}
