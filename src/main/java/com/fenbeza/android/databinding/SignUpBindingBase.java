/*
 * Base for the sign-up layout binding. It keeps typed references to the submit button, progress
 * bar, four text inputs, terms switch and terms-of-service text, plus a view-model slot. The
 * constructor hands the binding component, root and observable-slot count to ViewDataBinding, then
 * stores the views it is given.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.activities.login.SignUpViewModel;
import com.fenbeza.android.widgets.BaseEditText;

public abstract class SignUpBindingBase extends ViewDataBinding {

    public final Button submitButton;
    public final ProgressBar progressBar;
    public final BaseEditText emailInput;
    public final BaseEditText passwordInput;
    public final BaseEditText confirmPasswordInput;
    public final BaseEditText nameInput;
    public final SwitchCompat termsSwitch;
    public final TextView termsOfServiceText;

    /**
     * Assigned by a subclass through its setter; it stays null until then.
     */
    protected SignUpViewModel viewModel;

    protected SignUpBindingBase(Object bindingComponent, View root, int localFieldCount
            , Button submitButton
            , ImageView icon
            , ProgressBar progressBar
            , BaseEditText emailInput
            , BaseEditText passwordInput
            , BaseEditText confirmPasswordInput
            , BaseEditText nameInput
            , SwitchCompat termsSwitch
            , TextView textViewTermsOfService
    ) {
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.progressBar = progressBar;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.nameInput = nameInput;
        this.termsSwitch = termsSwitch;
        this.termsOfServiceText = textViewTermsOfService;
    }
}
