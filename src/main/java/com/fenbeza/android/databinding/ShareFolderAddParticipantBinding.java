/*
 * Holds the views of the folder-sharing add-participant form as public final fields, together with
 * the view model a subclass binds to them. A subclass maps the layout and passes the views in. The
 * constructor forwards component, root and local field count to ViewDataBinding first, then
 * assigns each field once.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.activities.ToggleSwitch;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderAddParticipantViewModel;
import com.fenbeza.android.widgets.LimitedEditView;
import com.fenbeza.android.widgets.SPRecipientEditTextView;

public abstract class ShareFolderAddParticipantBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton firstImageButton;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final ImageButton secondImageButton;
    @NonNull
    public final LimitedEditView editView;
    @NonNull
    public final ToggleSwitch toggleSwitch;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final SPRecipientEditTextView recipientEditView;
    @NonNull
    public final SwitchCompat switchView;

    /**
     * Protected so a subclass can set and read it while binding. This class never assigns it, so
     * it stays null until the subclass does.
     */
    protected ShareFolderAddParticipantViewModel viewModel;


    /**
     * Parameter order decides which view lands in which field, so a subclass must pass them in
     * exactly this sequence. The view fields are final and cannot be replaced afterwards.
     */
    protected ShareFolderAddParticipantBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton firstImageButton
        , android.widget.LinearLayout containerLayout
        , android.view.View divider
        , android.widget.ImageButton secondImageButton
        , android.view.View view
        , com.fenbeza.android.widgets.LimitedEditView editView
        , com.fenbeza.android.activities.ToggleSwitch toggleSwitch
        , android.widget.TextView labelView
        , android.widget.RelativeLayout permissionsLayout
        , com.fenbeza.android.widgets.SPRecipientEditTextView recipientEditView
        , android.widget.TextView optionsTitleView
        , androidx.appcompat.widget.SwitchCompat switchView
    ) {
        super(_bindingComponent, _root, _localFieldCount );
        this.firstImageButton = firstImageButton;
        this.containerLayout = containerLayout;
        this.secondImageButton = secondImageButton;
        this.editView = editView;
        this.toggleSwitch = toggleSwitch;
        this.labelView = labelView;
        this.recipientEditView = recipientEditView;
        this.switchView = switchView;
    }
}
