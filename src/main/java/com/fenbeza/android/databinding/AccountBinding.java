/*
 * Concrete binding for the account settings layout: it pushes AccountSettingsViewModel values into
 * the views and sends edits, switch flips and button clicks back to that model. A bit mask records
 * what is stale. setViewModel, invalidateAll and the model's property notifications set bits and
 * request a rebind. executeBindings then takes and clears the mask under the object lock and
 * updates only the views whose bits are set. User input returns through an inverse text listener
 * and two forwarders whose callbacks arrive in handleCheckedChange and handleClick.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.AccountSettingsViewModel;
import com.fenbeza.android.ui.listeners.CheckedChangeForwarder;
import com.fenbeza.android.ui.listeners.ClickForwarder;
import com.fenbeza.android.widgets.BaseEditText;
import com.fenbeza.android.widgets.image.SPAvatarView;

public class AccountBinding extends AccountBaseBinding implements com.fenbeza.android.ui.listeners.CheckedChangeForwarder.CheckedChangeCallback, com.fenbeza.android.ui.listeners.ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each value is the view's index in the array mapBindings returns, which the private
     * constructor reads back; for example R.id.endpoint_item lands at index 13 and is cast for the
     * endpointItem parameter.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.endpoint_item, 13);
        sViewsWithIds.put(R.id.user_photo_info, 14);
        sViewsWithIds.put(R.id.quota_item, 15);
        sViewsWithIds.put(R.id.container_account_name, 16);
        sViewsWithIds.put(R.id.divider1, 17);
        sViewsWithIds.put(R.id.container_site_url, 18);
        sViewsWithIds.put(R.id.container_nickname, 19);
        sViewsWithIds.put(R.id.hide_account_layout, 20);
    }

    // Inverse Binding Event Handlers
    private InverseBindingListener accountTextCallback = new InverseBindingListener() {
        // Runs on each edit of nameEdit once the first pass has installed it as the text watcher,
        // copying the text into setEndpointName; edits made while no model is set are dropped.
        @Override
        public void onChange() {
            String endpointName = TextViewBindingAdapter.getTextString(nameEdit);
            // viewModel != null

            AccountSettingsViewModel viewModel = AccountBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.setEndpointName(endpointName);
            }
        }
    };
    // Bits of the bindings that still have to be executed
    private long dirtyFlags = -1;

    public AccountBinding(DataBindingComponent component, View view) {
        // 21 is the size of the bindings array, covering indices 0 through 20 that the private
        // constructor reads.
        this(component, view, ViewDataBinding.mapBindings(component, view, 21, sIncludes, sViewsWithIds));
    }

    /**
     * Mask bits: 0x1 is a new model or a whole-model notification, 0x2 is model field 27, 0x4 is
     * model field 23 and 0x8 is a full invalidate; the field starts at -1 but the constructor's
     * invalidateAll overwrites it with 0x8.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear in one locked step, so bits set on another thread while views are
        // being updated survive for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String subTitle = null;

        String logoutTextDescription = null;

        boolean logoutRequired = false;
        String endpointUrl = null;

        int canSubtitleVisibility = View.GONE;
        String email2 = null;

        int protocol = View.GONE;

        String availableSpace = null;

        AccountSettingsViewModel viewModel = this.viewModel;

        String displayName = null;
        int canSubtitleVisibility2 = View.GONE;

        boolean isEndpointEnabled = false;

        int subTitleVisibility = View.GONE;
        String accountName = null;

        boolean isEndPointEnabled = false;

        String bookmarkLoginHelper = null;
        String protocolDescription = null;

        boolean headerVisible = false;


        if ((dirtyFlags & 0xfL) != 0) {


            // 0x9 fires on a new model or a full invalidate and recomputes every view value except
            // the available-space text and nameEdit's text.
            if ((dirtyFlags & 0x9L) != 0) {

                // With no model every value keeps its default: the button says button_logout and
                // is GONE, the switch is unchecked, hideLayout is GONE, advancedItem is VISIBLE
                // and subtitleText is GONE.
                if (viewModel != null) {
                    // read viewModel != null ? viewModel.getEmail() : null
                    email2 = viewModel.getEmail();
                    // read viewModel != null ? viewModel.getEndpointUrl() : null

                    endpointUrl = viewModel.getEndpointUrl();
                    // read viewModel != null ? viewModel.isLogoutRequired() : false
                    logoutRequired = viewModel.isLogoutRequired();
                    // read viewModel.displayName
                    displayName = viewModel.getDisplayName();
                    isEndpointEnabled = viewModel.isEndpointEnabled();
                    // read viewModel != null ? viewModel.getServerAddress() : null
                    accountName = viewModel.getServerAddress();
                    headerVisible = viewModel.isFenbeza();
                    subTitle = viewModel.getAccessPointLabel();
                    protocolDescription = viewModel.getCompanyName();
                    isEndPointEnabled = viewModel.isRemovable();
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    dirtyFlags |= logoutRequired ? 0x80L : 0x40L;
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    dirtyFlags |= headerVisible ? 0x200L : 0x100L;
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    dirtyFlags |= isEndPointEnabled ? 0x20L : 0x10L;
                }

                logoutTextDescription = logoutButton.getResources().getString(logoutRequired ? R.string.logout_all : R.string.button_logout);
                // hideLayout follows isFenbeza and advancedItem gets the opposite, so exactly
                // one of them is visible.
                canSubtitleVisibility2 = headerVisible ? View.VISIBLE : View.GONE;

                // Two-step visibility: 1 when getCompanyName is null, else 0; further down 1
                // becomes GONE and 0 becomes VISIBLE, so a null company name hides subtitleText.
                protocol = (protocolDescription == null) ? 1 : 0;
                // The logout button is shown only when isRemovable is true.
                subTitleVisibility = isEndPointEnabled ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 0x9L) != 0) {
                    dirtyFlags |= !headerVisible ? 0x800L : 0x400L;
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    dirtyFlags |= (protocol != 0) ? 0x2000L : 0x1000L;
                }

                canSubtitleVisibility = !headerVisible ? View.VISIBLE : View.GONE;
                protocol = protocol != 0 ? View.GONE : View.VISIBLE;
            }
            // 0xb adds bit 0x2, so a field-27 notification refreshes only userNameText without
            // re-reading the other model values.
            if ((dirtyFlags & 0xbL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getAvailableSpace();
                    availableSpace = viewModel.getAvailableSpace();
                }
            }
            // 0xd adds bit 0x4, so a field-23 notification rewrites only nameEdit's text.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.getBookmarkLoginHelper()
                    bookmarkLoginHelper = viewModel.getBookmarkLoginHelper();
                }
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.logoutButton, logoutTextDescription);
            this.logoutButton.setVisibility(subTitleVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, protocolDescription);
            this.subtitleText.setVisibility(protocol);
            advancedItem.setVisibility(canSubtitleVisibility);
            CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, isEndpointEnabled);
            hideLayout.setVisibility(canSubtitleVisibility2);
            TextViewBindingAdapter.setText(this.siteUrlText, subTitle);
            TextViewBindingAdapter.setText(this.accountNameText, accountName);
            TextViewBindingAdapter.setText(this.nicknameText, endpointUrl);
            TextViewBindingAdapter.setText(this.endpointText, email2);
            TextViewBindingAdapter.setText(this.quotaText, displayName);
        }
        // Listeners are attached only on a full invalidate, which the constructor triggers once;
        // the switch gets mCallback1 and no inverse attribute listener.
        if ((dirtyFlags & 0x8L) != 0) {

            this.logoutButton.setOnClickListener(mCallback2);
            TextViewBindingAdapter.setTextWatcher(this.nameEdit,

                    null,
                    null,
                    null,
                    accountTextCallback);
            CompoundButtonBindingAdapter.setListeners(this.toggleSwitch, mCallback1,
                    null

            );

        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The watcher is already attached by this point, so changed text written here fires
            // accountTextCallback and goes back to setEndpointName.
            TextViewBindingAdapter.setText(this.nameEdit, bookmarkLoginHelper);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.userNameText, availableSpace);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the mask; 0x8 alone passes every test in executeBindings
            // because each mask checked there includes it.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean active = false;

        // 39 is the only variable id this binding accepts; any other id returns false.
        if (39 == variableId) {
            setViewModel((AccountSettingsViewModel) variable);
            active = true;
        }

        return active;
    }

    private AccountBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Local field count 1: only the view model, in observer slot 0, is watched. The casts must
        // follow the parameter order of AccountBaseBinding's constructor.
        super(component, root, 1
                , (Button) bindings[12]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[16]
                , (LinearLayout) bindings[19]
                , (LinearLayout) bindings[18]
                , (View) bindings[17]
                , (BaseEditText) bindings[10]
                , (LinearLayout) bindings[13]
                , (RelativeLayout) bindings[20]
                , (TextView) bindings[5]
                , (LinearLayout) bindings[15]
                , (RelativeLayout) bindings[6]
                , (SwitchCompat) bindings[11]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[9]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (SPAvatarView) bindings[14]
        );
        // Clears the binding tags that mapBindings used to locate these views.
        this.logoutButton.setTag(null);
        this.subtitleText.setTag(null);
        this.nameEdit.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.userNameText.setTag(null);
        this.advancedItem.setTag(null);
        this.toggleSwitch.setTag(null);
        this.hideLayout.setTag(null);
        this.siteUrlText.setTag(null);
        this.accountNameText.setTag(null);
        this.nicknameText.setTag(null);
        this.endpointText.setTag(null);
        this.quotaText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new CheckedChangeForwarder(this, 1);
        mCallback2 = new ClickForwarder(this, 2);
        // Both forwarders must already exist here, because the pass this schedules attaches them;
        // their ids 1 and 2 come back as sourceViewId but the handlers do not branch on them.
        invalidateAll();
    }

    private final RelativeLayout rootLayout;
    private final CompoundButton.OnCheckedChangeListener mCallback1;
    private final View.OnClickListener mCallback2;

    public void setViewModel(AccountSettingsViewModel viewModel) {
        // Registers the new model in observer slot 0 so its notifications reach onFieldChange.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Announces that variable 39 changed, then schedules executeBindings with bit 0x1 set.
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((AccountSettingsViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Field 27 sets 0x2 and field 23 sets 0x4, so either refreshes a single view; returning true
     * makes the base class schedule a rebind, and unlisted ids return false.
     */
    private boolean onChangeViewModel(AccountSettingsViewModel viewModel, int fieldId) {
        // field id 0 stands for all properties
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 23) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Called through mCallback1 when the switch flips; the new checked state goes to
     * updateProgressState unless no model is set.
     */
    @Override
    public final void handleCheckedChange(int sourceViewId, CompoundButton callbackArg0, boolean callbackArg1) {
        // viewModel != null
        AccountSettingsViewModel viewModelm = viewModel;
        if (viewModelm != null) {
            viewModelm.updateProgressState(callbackArg1);
        }
    }

    /**
     * Called through mCallback2 when the logout button is clicked; runs reloadEndpoint on the
     * current model, if any.
     */
    @Override
    public final void handleClick(int sourceViewId, View callbackArg0) {
        // viewModel != null
        AccountSettingsViewModel viewModelm = viewModel;
        if (viewModelm != null) {
            viewModelm.reloadEndpoint();
        }
    }
}
