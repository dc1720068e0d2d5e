/*
 * Binds a seven-row menu layout to a SupportPresenter. Row clicks go through ClickForwarder
 * instances into handleClick, which calls the matching presenter action, and levelSixContainer is
 * shown only while the presenter reports support as available. Dirty bits, guarded by the
 * binding's own lock, record what changed: setViewModel and observed property changes set 0x1, and
 * invalidateAll sets 0x2. executeBindings takes and clears the bits, then updates only the views
 * those bits touch, attaching the listeners only on the 0x2 pass.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.ui.listeners.ClickForwarder;
import com.fenbeza.android.widgets.expandable3levellist.SupportPresenter;

public class ExpandableMenuBinding extends ExpandableLevelsBaseBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // With no id map, mapBindings relies on the views' binding tags alone to fill the seven
        // slots.
        sViewsWithIds = null;
    }

    /**
     * Six listeners serve six of the seven rows; the number given to each ClickForwarder is the
     * source id that handleClick switches on, not the row number.
     */
    private final View.OnClickListener mClickListener1;
    private final View.OnClickListener mClickListener2;
    private final View.OnClickListener mClickListener3;
    private final View.OnClickListener mClickListener4;
    private final View.OnClickListener mClickListener5;
    private final View.OnClickListener mClickListener6;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ExpandableMenuBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots, one for each menu row container.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ExpandableMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: observable slot 0, which holds the presenter.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[0]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[3]
        );
        // The tags were needed only to locate the views, so they are cleared once the slots are
        // filled.
        this.levelOneContainer.setTag(null);
        this.levelTwoContainer.setTag(null);
        this.levelThreeContainer.setTag(null);
        this.levelFourContainer.setTag(null);
        this.levelFiveContainer.setTag(null);
        this.levelSixContainer.setTag(null);
        this.levelSevenContainer.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener1 = new ClickForwarder(this, 1);
        mClickListener2 = new ClickForwarder(this, 5);
        mClickListener3 = new ClickForwarder(this, 6);
        mClickListener4 = new ClickForwarder(this, 2);
        mClickListener5 = new ClickForwarder(this, 3);
        mClickListener6 = new ClickForwarder(this, 4);
        // Schedules the first pass, which attaches the listeners and applies the current
        // visibility.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs; 0x2 alone still satisfies the 0x3 mask, so the full pass
            // rebinds the visibility as well as the listeners.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 39 is accepted; any other id returns false so the caller knows it
        // wasn't handled.
        if (39 == variableId) {
            setViewModel((SupportPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(SupportPresenter ViewModel) {
        // Registers the presenter in observable slot 0, replacing any earlier one, so its property
        // changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mExpandableListModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the change of variable 39 to this binding's own listeners, then requests a
        // rebind that runs executeBindings.
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((SupportPresenter) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChanged(SupportPresenter ViewModel, int fieldId) {
        // Field id 0 means all properties changed and sets 0x1; any other field id returns false
        // and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int viewModelSupportAvailableViewVISIBLEViewGONE = 0;
        boolean viewModelSupportAvailable = false;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving during this pass sets fresh
            // bits for the next one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SupportPresenter viewModel = mExpandableListModel;

        // Runs on a new presenter, a change to all its properties or a full invalidation; with no
        // presenter, support counts as unavailable.
        if ((dirtyFlags & 0x3L) != 0) {

            if (viewModel != null) {
                viewModelSupportAvailable = viewModel.getSupportAvailable();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (viewModelSupportAvailable) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // Example: getSupportAvailable() returning true gives VISIBLE; false, or a null
            // presenter, gives GONE and removes the row from the layout.
            viewModelSupportAvailableViewVISIBLEViewGONE = (viewModelSupportAvailable) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.levelSixContainer.setVisibility(viewModelSupportAvailableViewVISIBLEViewGONE);
        }
        // Only the full pass attaches listeners; they never change afterwards, so later passes
        // skip this.
        if ((dirtyFlags & 0x2L) != 0) {

            // Row to action: one to openAbout (id 6), two to openSupport (1), four to
            // openPrivacyPolicy (5), five to openFeedback (2), six to rateApp (4), seven to
            // sendLogs (3); row three gets no listener.
            this.levelOneContainer.setOnClickListener(mClickListener3);
            this.levelTwoContainer.setOnClickListener(mClickListener1);
            this.levelFourContainer.setOnClickListener(mClickListener2);
            this.levelFiveContainer.setOnClickListener(mClickListener4);
            this.levelSixContainer.setOnClickListener(mClickListener6);
            this.levelSevenContainer.setOnClickListener(mClickListener5);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // viewModel
        SupportPresenter viewModel = mExpandableListModel;
        // The presenter is read at click time, so a click before any presenter is set, or after it
        // is set to null, does nothing; source ids outside 1 to 6 also do nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.openSupport();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.openFeedback();
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.sendLogs();
                }
                break;
            }
            case 4: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.rateApp();
                }
                break;
            }
            case 5: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.openPrivacyPolicy();
                }
                break;
            }
            case 6: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.openAbout();
                }
                break;
            }
        }
    }
}
