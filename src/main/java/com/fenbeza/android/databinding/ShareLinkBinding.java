/*
 * Holds the views of a share-link screen as public final fields for callers, set once by a
 * subclass constructor, plus a protected ShareLinkViewModel that the subclass assigns and reads
 * while binding. The constructor's parameter order is fixed: the subclass casts each entry of its
 * bindings array into this order, so adding or moving a parameter means changing both.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.activities.sharing.sharedlink.sharelink.ShareLinkViewModel;
import com.fenbeza.android.widgets.BaseEditText;
import com.fenbeza.android.widgets.SPRecipientEditTextView;

public abstract class ShareLinkBinding extends ViewDataBinding {

    public final Button copyButton;
    public final Button emailButton;
    public final Group passwordGroup;
    public final TextView linkStatusText;
    public final TextView linkUrlText;
    public final Button sendButton;
    public final Button doneButton;
    public final TextView passwordText;
    public final BaseEditText messageEdit;
    public final SPRecipientEditTextView recipientsEdit;
    public final Group recipientsGroup;
    public final Button addEmailButton;
    public final Group expandableGroup;
    public final Group sharingGroup;
    public final TextView recipientsLabel;
    /**
     * Starts null; the subclass assigns it and checks it for null before each use in its binding,
     * watcher and click code.
     */
    protected ShareLinkViewModel viewModel;

    /**
     * Views arrive by position, and several neighbours share a type (two Buttons, runs of
     * Guidelines and Groups), so swapped arguments still compile but bind the wrong view.
     */
    protected ShareLinkBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton addEmailImageButton, View bottomDividerView
        , Button copyButton, Button emailButton, ImageView copyPasswordImage
        , Group passwordGroup, TextView linkStatusText, TextView linkUrlText
        , Button sendButton, Button doneButton, Guideline leftLinkStateGuideline
        , Guideline leftRecipientGuideline, TextView passwordText
        , TextView linkPasswordWarning, ImageView linkStatusIcon, BaseEditText messageEdit
        , SPRecipientEditTextView recipientsEdit, TextView recipientsLabelTextView
        , Group recipientsGroup, Guideline rightLinkStateGuideline
        , Guideline rightRecipientGuideline, ScrollView scrollLayout
        , Button addEmailButton, ImageView sharePasswordUsingImage
        , Group expandableGroup, Group sharingGroup, TextView recipientsLabel
        , ImageView warningIcon) {
        // Passes the observable slot count on to ViewDataBinding unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.copyButton = copyButton;
        this.emailButton = emailButton;
        this.passwordGroup = passwordGroup;
        this.linkStatusText = linkStatusText;
        this.linkUrlText = linkUrlText;
        this.sendButton = sendButton;
        this.doneButton = doneButton;
        this.passwordText = passwordText;
        this.messageEdit = messageEdit;
        this.recipientsEdit = recipientsEdit;
        this.recipientsGroup = recipientsGroup;
        this.addEmailButton = addEmailButton;
        this.expandableGroup = expandableGroup;
        this.sharingGroup = sharingGroup;
        this.recipientsLabel = recipientsLabel;
    }

}
