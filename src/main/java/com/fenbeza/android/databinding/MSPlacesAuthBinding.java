/*
 * Binds an authorization screen's two buttons, status text, icon and progress bar to an
 * MSPlacesAuthViewModel. Changes are recorded as bits in mDirtyFlags: setModel and model
 * notifications set 0x1, changes of the model's requesting ObservableBoolean set 0x2, and
 * invalidateAll sets 0x4. executeBindings takes and clears those bits, reads only the model values
 * the bits call for, and pushes them into the views. The button listeners are ClickForwarder
 * instances built with this callback and source ids 2 and 1, and handleClick maps those ids to the
 * model's authorize and decline handlers.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.MSPlacesAuthViewModel;
import com.fenbeza.android.activities.helpers.officeapps.OfficeApp;
import com.fenbeza.android.ui.listeners.ClickForwarder;
import com.fenbeza.android.utils.ViewExtensionsKt;

public class MSPlacesAuthBinding extends MSPlacesAuthBindingBase implements ClickForwarder.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Puts the logo view's id at slot 6 of the bindings array; mapBindings fills the other
        // slots, and slot 0 is cast to the root ConstraintLayout below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 6);
    }

    // views
    @NonNull
    private final ConstraintLayout container;
    // listeners
    @NonNull
    private final View.OnClickListener firstClickListener;
    @NonNull
    private final View.OnClickListener secondClickListener;

    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Collects seven view references from the inflated root into an array of size 7, then
     * delegates to the private constructor that unpacks them.
     */
    public MSPlacesAuthBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MSPlacesAuthBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The local field count of 2 covers field 0, the model, and field 1, its requesting flag,
        // matching the ids used in updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
                , (android.widget.Button) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.Button) bindings[3]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ProgressBar) bindings[5]
        );
        // Each view's tag is cleared once the view has been found, and setRootTag then marks the
        // root with this binding.
        this.primaryButton.setTag(null);
        this.statusText.setTag(null);
        this.secondaryButton.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.iconImage.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new ClickForwarder(this, 2);
        // Source id 2 belongs to the primary button's listener and id 1 to the secondary's;
        // handleClick relies on these numbers, so keep the two places in step.
        secondClickListener = new ClickForwarder(this, 1);
        // Sets the full-invalidate bit, so the first executeBindings pass fills every view and
        // attaches the listeners.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        String statusFromAppProperty = null;
        long currentDirtyState = 0;
        // Snapshot and clear happen under the same lock the setters use, so a bit set while views
        // are being updated stays for the next pass instead of being lost.
        synchronized (this) {
            currentDirtyState = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        MSPlacesAuthViewModel viewModelAuthProperty = viewModel;
        // viewModel.requesting
        ObservableBoolean viewModelRequestingAuth = null;
        // viewModel.app
        OfficeApp viewModelAppProperty = null;
        // These defaults stand when the model, its app or its requesting flag is null: name
        // resource 0, status text null, requesting false.
        int appNameResAppFromApp = 0;
        int viewModelRequestingIsShowLoadingInViewModelViewGONEVISIBLE = 0;
        boolean viewModelRequestingIsShowLoadingInViewModelGETViewModel = false;
        boolean viewModelRequestingIsShowLoadingInViewModelViewsVISIBLEViewsGONE = false;

        // Mask 7 covers all three change bits; with none set, nothing below runs.
        if ((currentDirtyState & 7L) != 0) {

            // Mask 5 means model-changed or full-invalidate. After setModel the flags are 0x1 and
            // 1 & 5 = 1, so the app and message are read; when only requesting flips, 2 & 5 = 0
            // and they are skipped.
            if ((currentDirtyState & 5L) != 0) {

                if (viewModelAuthProperty != null) {
                    // read viewModel.app
                    viewModelAppProperty = viewModelAuthProperty.getApp();
                    // read viewModel.bookmarkLoginHelper
                    statusFromAppProperty = viewModelAuthProperty.getAuthMessage();
                }

                if (viewModelAppProperty != null) {
                    // read viewModel.app.nameRes
                    appNameResAppFromApp = viewModelAppProperty.getNameRes();
                }
            }

            if (viewModelAuthProperty != null) {
                // read viewModel.requesting
                viewModelRequestingAuth = viewModelAuthProperty.getRequesting();
            }
            // Points local field 1 at whatever requesting object the current model returns on each
            // pass, so a new model's flag is observed instead of the old one.
            updateRegistration(1, viewModelRequestingAuth);

            if (viewModelRequestingAuth != null) {
                // read viewModel.requesting.get()
                viewModelRequestingIsShowLoadingInViewModelGETViewModel = viewModelRequestingAuth.get();
            }
            if ((currentDirtyState & 7L) != 0) {
                if (viewModelRequestingIsShowLoadingInViewModelGETViewModel) {
                    currentDirtyState |= 0x10L;
                } else {
                    currentDirtyState |= 0x8L;
                }
            }
            // read !viewModel.requesting.get()
            viewModelRequestingIsShowLoadingInViewModelViewsVISIBLEViewsGONE = !viewModelRequestingIsShowLoadingInViewModelGETViewModel;
            // read viewModel.requesting.get() ? View.VISIBLE : View.GONE
            viewModelRequestingIsShowLoadingInViewModelViewGONEVISIBLE = viewModelRequestingIsShowLoadingInViewModelGETViewModel
                    ? View.VISIBLE
                    : View.GONE;
        }
        // Requesting true disables both buttons and shows the progress bar; false enables the
        // buttons and hides the bar with GONE.
        if ((currentDirtyState & 7L) != 0) {
            this.primaryButton.setEnabled(viewModelRequestingIsShowLoadingInViewModelViewsVISIBLEViewsGONE);
            this.secondaryButton.setEnabled(viewModelRequestingIsShowLoadingInViewModelViewsVISIBLEViewsGONE);
            this.progressBar.setVisibility(viewModelRequestingIsShowLoadingInViewModelViewGONEVISIBLE);
        }
        // Listeners are attached only when the snapshot holds the full-invalidate bit 0x4, as on
        // the first pass after the constructor.
        if ((currentDirtyState & 4L) != 0) {
            this.primaryButton.setOnClickListener(firstClickListener);
            this.secondaryButton.setOnClickListener(secondClickListener);
        }
        // Uses the same mask as the reads above, so when only requesting changed, the null text
        // and 0 resource defaults never overwrite the views.
        if ((currentDirtyState & 5L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, statusFromAppProperty);
            // The app's name resource value, or 0 when there is no model or app, is passed to
            // setImageResId for the icon.
            ViewExtensionsKt.setImageResId(this.iconImage, appNameResAppFromApp);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including 0x4 from invalidateAll.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, so any pending bits are replaced by 0x4; since 4 passes
            // both the 7 and 5 masks, every view is still refreshed.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 39 is the same id that setModel reports through notifyPropertyChanged; any other id is
        // refused by returning false.
        if (39 == variableId) {
            setModel((MSPlacesAuthViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable MSPlacesAuthViewModel Model) {
        // Registers the new model as observed local field 0, which onFieldChange routes to
        // onChangeModel.
        updateRegistration(0, Model);
        this.viewModel = Model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        // Bit 0x1 is set before the rebind request, so the next pass re-reads the app, the message
        // and the requesting flag.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Local ids follow the updateRegistration calls: 0 for the model and 1 for its requesting
        // flag; an unknown id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((MSPlacesAuthViewModel) object, fieldId);
            case 1 :
                return onChangeModelRequesting((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(@Nullable MSPlacesAuthViewModel Model, int fieldId) {
        switch (fieldId) {
            // Only property id 0 marks the model dirty; notifications with other ids return false
            // and leave the flags unchanged.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelRequesting(@Nullable ObservableBoolean ModelRequesting, int fieldId) {
        switch (fieldId) {
            // Setting 0x2 refreshes button enablement and the progress bar on the next pass, but
            // not the status text or icon.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void handleClick(int sourceId, View callbackView) {
        // The ids come from the ClickForwarder listeners built in the constructor: 1 is the
        // secondary button and 2 is the primary.
        switch(sourceId) {
            case 1: {
                // viewModel
                MSPlacesAuthViewModel viewModelDeclineClicked = viewModel;
                // viewModel != null
                boolean viewModelDeclineClickedJavaLangObjectNull = (viewModelDeclineClicked) != (null);
                // A click while no model is bound does nothing.
                if (viewModelDeclineClickedJavaLangObjectNull) {
                    viewModelDeclineClicked.onDeclineClicked();
                }
                break;
            }
            case 2: {
                // viewModel
                MSPlacesAuthViewModel viewModelOnAuthorizeClicked = viewModel;
                // viewModel != null
                boolean viewModelOnAuthorizeClickedJavaLangObjectNull = (viewModelOnAuthorizeClicked) != (null);
                if (viewModelOnAuthorizeClickedJavaLangObjectNull) {
                    viewModelOnAuthorizeClicked.onAuthorizeClicked();
                }
                break;
            }
        }
    }
}
