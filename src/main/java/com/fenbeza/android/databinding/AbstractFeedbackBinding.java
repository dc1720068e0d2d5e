/*
 * Declares the view references and model slot for the feedback form's binding. A subclass locates
 * the views and hands them to the constructor once. From then on it reads these final fields and
 * the protected viewModel when it copies model values into the views and user input back. The
 * fields are assigned only in the constructor, so they cannot be swapped after construction.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.activities.FeedbackViewModel;
import com.fenbeza.android.widgets.BaseEditText;

public abstract class AbstractFeedbackBinding extends ViewDataBinding {
    @NonNull
    public final BaseEditText messageEditText;
    @NonNull
    public final RelativeLayout containerLayout;
    @NonNull
    public final SwitchCompat includeLogSwitch;
    @NonNull
    public final BaseEditText emailEditText;
    @NonNull
    public final RatingBar ratingBar;
    @NonNull
    public final AppCompatSpinner categorySpinner;
    @NonNull
    public final Button submitButton;
    /**
     * Written by the subclass's setViewModel. While it is null, the subclass leaves every view at
     * its default value and ignores user input.
     */
    protected FeedbackViewModel viewModel;

    protected AbstractFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BaseEditText messageEditText, RelativeLayout containerLayout
        , SwitchCompat includeLogSwitch, TextView includeLogFileText
        , BaseEditText emailEditText, RatingBar ratingBar
        , AppCompatSpinner categorySpinner, Button submitButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageEditText = messageEditText;
        this.containerLayout = containerLayout;
        this.includeLogSwitch = includeLogSwitch;
        this.emailEditText = emailEditText;
        this.ratingBar = ratingBar;
        this.categorySpinner = categorySpinner;
        this.submitButton = submitButton;
    }
}
