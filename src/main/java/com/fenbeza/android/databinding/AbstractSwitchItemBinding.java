/*
 * Base class for the passcode switch row's binding. It holds the change-passcode text, the toggle
 * and its container as final fields, plus a PasscodePresenter that the subclass binds to them once
 * setItemModel receives it.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.widgets.expandable3levellist.PasscodePresenter;

public abstract class AbstractSwitchItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView changePasscodeText;
    @NonNull
    public final SwitchCompat passcodeToggle;
    @NonNull
    public final LinearLayout passcodeContainer;
    protected PasscodePresenter itemModel;

    protected AbstractSwitchItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView changePasscodeText, SwitchCompat passcodeToggle
        , LinearLayout passcodeContainer, TextView passcodeTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.changePasscodeText = changePasscodeText;
        this.passcodeToggle = passcodeToggle;
        this.passcodeContainer = passcodeContainer;
    }

    /**
     * SwitchItemBindingImpl implements this by registering the presenter for property changes,
     * storing it in itemModel and requesting a rebind. Null is accepted and leaves the views at
     * their defaults.
     */
    public abstract void setItemModel(@Nullable PasscodePresenter ItemModel);
}
