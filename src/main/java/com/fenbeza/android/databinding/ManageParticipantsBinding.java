/*
 * Abstract base for a manage-participants binding: a subclass constructor passes in views it has
 * already located, which are kept as public final fields for callers, and the subclass assigns the
 * protected view-model field.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsViewModel;
import com.fenbeza.android.widgets.BaseEditText;

public abstract class ManageParticipantsBinding extends ViewDataBinding {

    public final LinearLayout participantsLayout;
    public final FloatingActionButton addButton;
    public final BaseEditText emailEdit;
    public final Spinner roleSpinner;
    public final TextView emptyText;
    public final ProgressBar progressBar;
    public final ListView participantsList;
    /**
     * Not set by this constructor, so it stays null until the subclass assigns it.
     */
    protected SharedFolderManageParticipantsViewModel participantsViewModel;

    /**
     * Stores the views exactly as given, with no null checks, so the caller must pass them in this
     * parameter order.
     */
    protected ManageParticipantsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout participantsLayout, FloatingActionButton addButton
        , LinearLayout inputLayout, BaseEditText emailEdit
        , Spinner roleSpinner, TextView emptyText
        , ProgressBar progressBar, ListView participantsList) {
        // Passes the observable slot count on to ViewDataBinding, which sizes its table of
        // property listeners from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.participantsLayout = participantsLayout;
        this.addButton = addButton;
        this.emailEdit = emailEdit;
        this.roleSpinner = roleSpinner;
        this.emptyText = emptyText;
        this.progressBar = progressBar;
        this.participantsList = participantsList;
    }

}
