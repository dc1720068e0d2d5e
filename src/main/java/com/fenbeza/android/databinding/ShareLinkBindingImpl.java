/*
 * Binds a ShareLinkViewModel to the share-link layout in both directions. From the view model it
 * sets texts, the send-button label, and the visibility of the done button and four groups. Two
 * observables drive it: the view model in slot 1 and a boolean field from getPasswordVisibleField
 * in slot 0. Back to the view model, a watcher on messageEdit pushes edits through
 * setSharedLinkMessage, and handleClick sends five ClickForwarder ids to view-model actions. Each
 * change only sets a dirtyFlags bit; executeBindings then updates just the views whose mask the
 * bits match.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.sharing.sharedlink.sharelink.ShareLinkViewModel;
import com.fenbeza.android.ui.listeners.ClickForwarder;
import com.fenbeza.android.widgets.BaseEditText;
import com.fenbeza.android.widgets.SPRecipientEditTextView;

/**
 * Implements ClickCallback so all five ClickForwarder listeners end in handleClick with their ids.
 */
public class ShareLinkBindingImpl extends ShareLinkBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Non-bound views take slots 16 to 28 of the bindings array; slots 0 to 15 hold the root and
     * the bound views.
     */
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.scrollLayout, 16);
        VIEW_IDS.put(R.id.link_status_icon, 17);
        VIEW_IDS.put(R.id.warning_icon, 18);
        VIEW_IDS.put(R.id.link_password_warning, 19);
        VIEW_IDS.put(R.id.copy_password_image, 20);
        VIEW_IDS.put(R.id.share_password_using_image, 21);
        VIEW_IDS.put(R.id.recipients_label_text_view, 22);
        VIEW_IDS.put(R.id.add_email, 23);
        VIEW_IDS.put(R.id.left_link_state_guideline, 24);
        VIEW_IDS.put(R.id.right_link_state_guideline, 25);
        VIEW_IDS.put(R.id.left_recipient_guideline, 26);
        VIEW_IDS.put(R.id.right_recipient_guideline, 27);
        VIEW_IDS.put(R.id.bottom_divider_view, 28);
    }
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener addEmailCallback;
    private final View.OnClickListener emailCallback;
    private final View.OnClickListener closeCallback;
    private final View.OnClickListener copyCallback;
    private final View.OnClickListener doneCallback;
    // Writes the edited message text back into the view model.
    private InverseBindingListener messageTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String messageEditGetTextTrim = TextViewBindingAdapter.getTextString(ShareLinkBindingImpl.this.messageEdit);
            ShareLinkViewModel viewModel = ShareLinkBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setSharedLinkMessage(messageEditGetTextTrim);
            }
        }
    };

    public ShareLinkBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 29 is the array size, one past the highest slot used, 28.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, INCLUDES, VIEW_IDS));
    }
    private ShareLinkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the boolean field and 1 for the view model. The casts must
        // follow the superclass parameter order exactly.
        super(bindingComponent, root, 2
            , (ImageButton) bindings[23]
            , (View) bindings[28]
            , (Button) bindings[3]
            , (Button) bindings[7]
            , (ImageView) bindings[20]
            , (Group) bindings[12]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            , (Button) bindings[15]
            , (Button) bindings[4]
            , (Guideline) bindings[24]
            , (Guideline) bindings[26]
            , (TextView) bindings[5]
            , (TextView) bindings[19]
            , (ImageView) bindings[17]
            , (BaseEditText) bindings[10]
            , (SPRecipientEditTextView) bindings[9]
            , (TextView) bindings[22]
            , (Group) bindings[11]
            , (Guideline) bindings[25]
            , (Guideline) bindings[27]
            , (ScrollView) bindings[16]
            , (Button) bindings[8]
            , (ImageView) bindings[21]
            , (Group) bindings[14]
            , (Group) bindings[13]
            , (TextView) bindings[2]
            , (ImageView) bindings[18]
            );
        // Clears the tags mapBindings used to find each bound view.
        this.copyButton.setTag(null);
        this.emailButton.setTag(null);
        this.passwordGroup.setTag(null);
        this.linkStatusText.setTag(null);
        this.linkUrlText.setTag(null);
        this.sendButton.setTag(null);
        this.doneButton.setTag(null);
        this.passwordText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageEdit.setTag(null);
        this.recipientsEdit.setTag(null);
        this.recipientsGroup.setTag(null);
        this.addEmailButton.setTag(null);
        this.expandableGroup.setTag(null);
        this.sharingGroup.setTag(null);
        this.recipientsLabel.setTag(null);
        setRootTag(root);
        // The numeric id, not the field name, decides which view-model method a click reaches in
        // handleClick. Keep the two in step.
        addEmailCallback = new ClickForwarder(this, 4);
        emailCallback = new ClickForwarder(this, 3);
        closeCallback = new ClickForwarder(this, 5);
        copyCallback = new ClickForwarder(this, 1);
        doneCallback = new ClickForwarder(this, 2);
        // Starts with the full-rebind bit, so the first pass attaches every click listener and the
        // text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is in every mask used by executeBindings (0xa, 0xb, 0xe and the 0x8 check), so
            // this one bit refreshes all views and listeners.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 39 sets the view model; other ids return false.
        if (39 == variableId) {
            setShareLink((ShareLinkViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShareLink(ShareLinkViewModel viewModel) {
        // Moves the slot 1 listener to the new view model; the old one stops reporting changes
        // here.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x2 is in masks 0xa, 0xb and 0xe, so a new view model refreshes every text and
            // visibility but does not re-attach listeners.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmailMode((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeShareLink((ShareLinkViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmailMode(ObservableBoolean emailMode, int fieldId) {
        // Only field id 0 marks the slot 0 boolean dirty; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShareLink(ShareLinkViewModel ShareLink, int fieldId) {
        // Id 0 marks the whole view model; id 8 sets only bit 0x4, so a message change refreshes
        // messageEdit without recomputing visibilities or the other texts.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 8) {
            // sharedLinkMessage
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Takes and clears the flags under the lock; changes arriving during the pass set new
            // bits and schedule another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ShareLinkViewModel shareLink = this.viewModel;
        CharSequence statusMessage;
        boolean doneHidden;
        boolean hasPassword;
        boolean hasExpirationText;
        String sendButtonText;
        boolean notEmailMode;
        int passwordGroupVisibility;
        String sharedLinkMessage;
        String landingPageUrl;
        String recipientIdsString;
        String password;
        String expirationText;
        int recipientsGroupVisibility;
        boolean emailModeGet;
        // Every branch below gives each local a value, because they are declared unassigned and
        // are read further down.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xa is 0x8|0x2: the status, landing-page and recipient strings are re-read only on a
            // full rebind or a new view model.
            if ((dirtyFlags & 0xaL) != 0 && shareLink != null) {
                statusMessage = shareLink.getStatusMessage();
                landingPageUrl = shareLink.getLandingPageUrl();
                recipientIdsString = shareLink.getRecipientIdsString();
            } else {
                statusMessage = null;
                landingPageUrl = null;
                recipientIdsString = null;
            }
            // 0xb adds bit 0x1, so a flip of the slot 0 boolean recomputes all visibilities and
            // the send label without re-reading the strings.
            if ((dirtyFlags & 0xbL) != 0) {
                ObservableBoolean emailMode;
                if (shareLink != null) {
                    emailMode = shareLink.getPasswordVisibleField();
                    doneHidden = shareLink.isEmailMode();
                    password = shareLink.getPassword();
                    expirationText = shareLink.getExpirationText();
                } else {
                    doneHidden = false;
                    emailMode = null;
                    password = null;
                    expirationText = null;
                }
                // Re-registering on every pass moves slot 0 to the field the current view model
                // returns; with a null view model it unregisters and the boolean reads as false.
                updateRegistration(0, emailMode);
                dirtyFlags |= doneHidden ? 0x20000L : 0x10000L;
                if (emailMode != null) {
                    emailModeGet = emailMode.get();
                } else {
                    emailModeGet = false;
                }
                if (emailModeGet) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x400L;
                }
                hasPassword = password != null;
                hasExpirationText = expirationText != null;
                dirtyFlags |= hasPassword ? 0x80000L : 0x40000L;
                dirtyFlags |= hasExpirationText ? 0x200000L : 0x100000L;
                recipientsGroupVisibility = emailModeGet ? View.VISIBLE : View.GONE;
                // The label is fetched from resources on each pass: the send string while the
                // boolean is true, the done string otherwise.
                sendButtonText = emailModeGet ? sendButton.getResources().getString(R.string.send)
                        : sendButton.getResources().getString(R.string.done);
                notEmailMode = !emailModeGet;
                dirtyFlags |= notEmailMode ? 0x8000L : 0x4000L;
                passwordGroupVisibility = notEmailMode ? View.VISIBLE : View.GONE;
            } else {
                sendButtonText = null;
                password = null;
                expirationText = null;
                notEmailMode = false;
                passwordGroupVisibility = 0;
                emailModeGet = false;
                hasPassword = false;
                doneHidden = false;
                hasExpirationText = false;
                recipientsGroupVisibility = 0;
            }
            // 0xe is 0x8|0x4|0x2; with a null view model the message becomes null.
            sharedLinkMessage = (dirtyFlags & 0xeL) != 0 && shareLink != null ? shareLink.getSharedLinkMessage() : null;
        } else {
            sharedLinkMessage = null;
            statusMessage = null;
            landingPageUrl = null;
            recipientIdsString = null;
            sendButtonText = null;
            password = null;
            expirationText = null;
            notEmailMode = false;
            passwordGroupVisibility = 0;
            emailModeGet = false;
            hasPassword = false;
            doneHidden = false;
            hasExpirationText = false;
            recipientsGroupVisibility = 0;
        }
        int sharingGroupVisibility;
        int doneButtonVisibility;
        int expandableGroupVisibility;
        if ((dirtyFlags & 0xbL) != 0) {
            // Example: boolean false, isEmailMode false, password non-null and expirationText null
            // give done VISIBLE, password and sharing groups VISIBLE, expandable and recipients
            // groups GONE, and the done-string label.
            boolean hideDoneButton = emailModeGet || doneHidden;
            boolean showSharingGroup = hasPassword && notEmailMode;
            boolean showExpandableGroup = hasExpirationText && notEmailMode;
            dirtyFlags |= hideDoneButton ? 0x20L : 0x10L;
            dirtyFlags |= showSharingGroup ? 0x2000L : 0x1000L;
            dirtyFlags |= showExpandableGroup ? 0x200L : 0x100L;
            sharingGroupVisibility = showSharingGroup ? View.VISIBLE : View.GONE;
            doneButtonVisibility = hideDoneButton ? View.GONE : View.VISIBLE;
            expandableGroupVisibility = showExpandableGroup ? View.VISIBLE : View.GONE;
        } else {
            doneButtonVisibility = 0;
            expandableGroupVisibility = 0;
            sharingGroupVisibility = 0;
        }
        // Listeners are set only on a full rebind; each looks up the view model when it fires, so
        // swapping the view model needs no re-attachment.
        if ((dirtyFlags & 0x8L) != 0) {
            this.copyButton.setOnClickListener(copyCallback);
            this.emailButton.setOnClickListener(emailCallback);
            this.sendButton.setOnClickListener(closeCallback);
            this.doneButton.setOnClickListener(doneCallback);
            // The before-change and on-change callbacks are null; only the InverseBindingListener
            // is passed, and the adapter invokes it as the text changes.
            TextViewBindingAdapter.setTextWatcher(this.messageEdit, null, null, null, messageTextWatcher);
            this.addEmailButton.setOnClickListener(addEmailCallback);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.passwordGroup.setVisibility(passwordGroupVisibility);
            TextViewBindingAdapter.setText(this.sendButton, sendButtonText);
            this.doneButton.setVisibility(doneButtonVisibility);
            this.recipientsGroup.setVisibility(recipientsGroupVisibility);
            this.expandableGroup.setVisibility(expandableGroupVisibility);
            this.sharingGroup.setVisibility(sharingGroupVisibility);
        }
        // These texts refresh only on a full rebind or a new view model, because onChangeShareLink
        // sets no bit for a single named property other than the message.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.linkStatusText, statusMessage);
            TextViewBindingAdapter.setText(this.linkUrlText, password);
            TextViewBindingAdapter.setText(this.passwordText, expirationText);
            TextViewBindingAdapter.setText(this.recipientsEdit, recipientIdsString);
            TextViewBindingAdapter.setText(this.recipientsLabel, landingPageUrl);
        }
        // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so the
        // watcher's write-back followed by the id 8 notification does not loop.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.messageEdit, sharedLinkMessage);
        }
    }

    @Override
    public final void handleClick(int _internalCallbackNum, View callbackArg_0) {
        switch(_internalCallbackNum) {
            case 4: {
                boolean viewModelJavaLangObjectNull = false;
                ShareLinkViewModel viewModel = ShareLinkBindingImpl.this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendPasswordByEmail();
                }
                break;
            }
            case 3: {
                boolean viewModelJavaLangObjectNull = false;
                ShareLinkViewModel viewModel = ShareLinkBindingImpl.this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.copyPassword();
                }
                break;
            }
            case 5: {
                boolean viewModelJavaLangObjectNull = false;
                ShareLinkViewModel viewModel = ShareLinkBindingImpl.this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.close();
                }
                break;
            }
            case 1: {
                boolean viewModelJavaLangObjectNull = false;
                ShareLinkViewModel viewModel = ShareLinkBindingImpl.this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.copyLink();
                }
                break;
            }
            case 2: {
                boolean viewModelJavaLangObjectNull = false;
                ShareLinkViewModel viewModel = ShareLinkBindingImpl.this.viewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.sendLinkByEmail();
                }
                break;
            }
        }
    }

    // Bit 0x1: viewModel.emailMode, 0x2: viewModel, 0x4: viewModel.sharedLinkMessage, 0x8: full rebind.
    private  long dirtyFlags = 0xffffffffffffffffL;
}
