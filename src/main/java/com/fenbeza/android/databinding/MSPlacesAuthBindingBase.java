/*
 * Base for the places-auth layout binding. It keeps typed references to the layout's buttons,
 * status text, icon and progress bar, plus a view-model slot. The constructor passes the binding
 * component, root and observable-slot count to ViewDataBinding, then stores the views it is given.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.activities.MSPlacesAuthViewModel;

public abstract class MSPlacesAuthBindingBase extends ViewDataBinding {

    public final Button primaryButton;
    public final TextView statusText;
    public final Button secondaryButton;
    public final ImageView iconImage;
    public final ProgressBar progressBar;

    /**
     * Not assigned in this class, so it starts out null; a subclass fills it.
     */
    protected MSPlacesAuthViewModel viewModel;

    protected MSPlacesAuthBindingBase(Object bindingComponent, View root, int localFieldCount
            , Button primaryButton
            , TextView statusText
            , Button secondaryButton
            , ImageView productImage
            , ImageView iconImage
            , ProgressBar progressBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.statusText = statusText;
        this.secondaryButton = secondaryButton;
        this.iconImage = iconImage;
        this.progressBar = progressBar;
    }
}
