/*
 * Abstract base that holds the support-form views (name, value and description inputs, an enabled
 * switch, a spinner and an action button) together with the view model a subclass binds to them.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.activities.PanoramaSupportViewModel;
import com.fenbeza.android.widgets.BaseEditText;

public abstract class PanoramaSupportBinding extends ViewDataBinding
{
    public final BaseEditText nameInput;
    public final SwitchCompat enabledToggle;
    public final Spinner spinner;
    public final BaseEditText valueInput;
    public final Button actionButton;
    public final BaseEditText descriptionInput;
    /**
     * The constructor leaves this null, and because it is protected it can be assigned only from
     * subclasses or from this package.
     */
    protected PanoramaSupportViewModel viewModel;
    
    protected PanoramaSupportBinding(final Object o, final View view, final int n, final BaseEditText nameInput, final RelativeLayout relativeLayout, final SwitchCompat enabledToggle, final TextView textView, final Spinner spinner, final BaseEditText valueInput, final Button actionButton, final BaseEditText descriptionInput) {
        // n is the count of observable fields and is passed straight to ViewDataBinding along with
        // the root view.
        super(o, view, n);
        this.nameInput = nameInput;
        this.enabledToggle = enabledToggle;
        this.spinner = spinner;
        this.valueInput = valueInput;
        this.actionButton = actionButton;
        this.descriptionInput = descriptionInput;
    }
}
