/*
 * Keeps the feedback form and a FeedbackViewModel in step in both directions. Model changes arrive
 * through onFieldChange, which maps each observed property id to one bit of mDirtyFlags.
 * requestRebind later leads to executeBindings, which snapshots and clears the flags and pushes
 * only the affected properties into the views. User edits travel back through the inverse
 * listeners, which write text, switch state, rating and spinner position into the model. The
 * submit click and the switch's checked change reach the model through handleClick and
 * handleCheckedChange. Every path that touches the model first checks it for null.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.RatingBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.FeedbackViewModel;
import com.fenbeza.android.ui.listeners.CheckedChangeForwarder;
import com.fenbeza.android.ui.listeners.ClickForwarder;
import com.fenbeza.android.widgets.BaseEditText;

/**
 * This binding is the callback target for both forwarders built in the constructor. That is how
 * submit clicks and include-log checked changes arrive in handleClick and handleCheckedChange.
 */
public class FeedbackBindingImpl extends AbstractFeedbackBinding  implements ClickForwarder.ClickCallback, CheckedChangeForwarder.CheckedChangeCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the log-file text has no bound expression, so it is found by its id and placed in
        // slot 8 of the bindings array. mapBindings fills the other slots from the layout itself.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.feedback_include_log_file_text, 8);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    // listeners
    @NonNull
    private final View.OnClickListener mOnClickListener;
    @NonNull
    private final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    // Inverse Binding Event Handlers

        private androidx.databinding.InverseBindingListener messageEditTextListener = new androidx.databinding.InverseBindingListener() {
            // Fires when messageEditText's text changes and stores that text through
            // setFeedbackEmail. executeBindings reads the same property back into messageEditText.
            // With a null model the edit is dropped.
            @Override
            public void onChange() {
                // Inverse of viewModel.feedbackEmail
                String viewModelFeedbackEmail = TextViewBindingAdapter.getTextString(messageEditText);
                // viewModel
                com.fenbeza.android.activities.FeedbackViewModel viewModel = FeedbackBindingImpl.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.setFeedbackEmail(((String) (viewModelFeedbackEmail)));
                }
            }
        };

        private androidx.databinding.InverseBindingListener includeLogSwitchListener = new androidx.databinding.InverseBindingListener() {
            // Reads the switch's checked state into includeLog. setListeners attaches both this
            // listener and the checked-change forwarder, so one toggle reaches setIncludeLog
            // through each of them.
            @Override
            public void onChange() {
                // Inverse of viewModel.includeLog
                boolean viewModelIncludeLog = ((SwitchCompat) includeLogSwitch).isChecked();
                // viewModel
                com.fenbeza.android.activities.FeedbackViewModel viewModel = FeedbackBindingImpl.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.setIncludeLog(((boolean) (viewModelIncludeLog)));
                }
            }
        };

        private androidx.databinding.InverseBindingListener emailEditTextListener = new androidx.databinding.InverseBindingListener() {
            // Copies emailEditText's text into feedbackMessage. executeBindings pushes that
            // property back into emailEditText when it changes.
            @Override
            public void onChange() {
                // Inverse of viewModel.feedbackMessage
                String viewModelFeedbackMessage = TextViewBindingAdapter.getTextString(emailEditText);
                // viewModel
                com.fenbeza.android.activities.FeedbackViewModel viewModel = FeedbackBindingImpl.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.setFeedbackMessage(((String) (viewModelFeedbackMessage)));
                }
            }
        };

        private androidx.databinding.InverseBindingListener ratingBarListener = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of viewModel.rating
                float viewModelRating = ((RatingBar) ratingBar).getRating();
                // viewModel
                com.fenbeza.android.activities.FeedbackViewModel viewModel = FeedbackBindingImpl.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // RatingBar reports a float and the cast drops the fraction. A rating of 3.5
                    // is stored as 3, and a later rebind shows 3.0.
                    viewModel.setRating(((int) (viewModelRating)));
                }
            }
        };

        private androidx.databinding.InverseBindingListener categorySpinnerListener = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of viewModel.feedbackType
                int viewModelFeedbackType = ((AppCompatSpinner) categorySpinner).getSelectedItemPosition();
                // viewModel
                com.fenbeza.android.activities.FeedbackViewModel viewModel = FeedbackBindingImpl.this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Stores the spinner's selected position, so feedbackType is an index into the
                    // spinner's adapter rather than an item value.
                    viewModel.setFeedbackType(((int) (viewModelFeedbackType)));
                }
            }
        };

    // General
    private long mDirtyFlags = -1L;

    /**
     * Public entry point. mapBindings walks the root into a 9-slot array, with slot 0 for the root
     * and 1 to 8 for the form's views, and the private constructor then unpacks it.
     */
    public FeedbackBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent
        , @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes
            , sViewsWithIds));
    }
    private FeedbackBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root
        , @NonNull Object[] bindings) {
        // There is one observed local field, the view model, as local field 0. The casts fix each
        // slot's view type: 1 spinner, 2 and 3 edit texts, 4 container, 5 switch, 6 rating bar, 7
        // submit button, 8 log-file text. A layout change that moves a view breaks these casts.
        super(bindingComponent, root, 1
            , (BaseEditText) bindings[2]
            , (RelativeLayout) bindings[4]
            , (SwitchCompat) bindings[5]
            , (TextView) bindings[8]
            , (BaseEditText) bindings[3]
            , (RatingBar) bindings[6]
            , (AppCompatSpinner) bindings[1]
            , (Button) bindings[7]
            );
        // Clears the tag that marked each bound view for mapBindings, so the tags do not remain on
        // the views.
        this.messageEditText.setTag(null);
        this.containerLayout.setTag(null);
        this.includeLogSwitch.setTag(null);
        this.emailEditText.setTag(null);
        this.ratingBar.setTag(null);
        this.categorySpinner.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.submitButton.setTag(null);
        // Tags the root with this binding so the binding can be found again from the view.
        setRootTag(root);
        // listeners
        mOnClickListener = new com.fenbeza.android.ui.listeners.ClickForwarder(this, 2);
        // Each forwarder is given this binding and a callback number. handleClick and
        // handleCheckedChange do not branch on that number, since each has a single source view.
        mOnCheckedChangeListener = new com.fenbeza.android.ui.listeners.CheckedChangeForwarder(this, 1);
        // Sets the 0x100 bit, so the first executeBindings both installs the listeners and reads
        // every model property.
        invalidateAll();
    }
    /**
     * True from construction until executeBindings clears the flags, and true again after any
     * model change or invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    /**
     * Replaces the flags with 0x100 instead of OR-ing it in. Every view mask includes 0x100, so
     * this alone makes the next pass rebind all views and reinstall the listeners.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }
    /**
     * Id 39 is the only variable this layout accepts. Any other id returns false so the caller can
     * tell the variable was not set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (39 == variableId) {
            setViewModel((FeedbackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    /**
     * Registers the new model as local field 0 so its property changes reach onFieldChange. It
     * then marks bit 0x1, which every value mask includes, and schedules a rebind. Passing null
     * unregisters the old model, and the views fall back to their defaults on the next pass.
     */
    public void setViewModel(@Nullable FeedbackViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    /**
     * localFieldId 0 is the view model registered in setViewModel. Changes from any other source
     * are ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((FeedbackViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each property id to its own dirty bit: 0 (all properties) to 0x1, 31 to 0x2, 12 to 0x4,
     * 13 to 0x8, 18 to 0x10, 17 to 0x20, 28 to 0x40 and 33 to 0x80. Returning true lets
     * ViewDataBinding request a rebind. Unknown ids return false and cause none.
     */
    private boolean onChangeViewModel(FeedbackViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each view update is guarded by a mask of 0x100, 0x1 and its own property bit. Example:
     * property 28 changes, so the snapshot is 0x40. 0x40 & 0x1ff is non-zero, and 0x40 & 0x141 is
     * non-zero, so getRating is read and set on the rating bar. Other masks such as 0x105 and
     * 0x181 give zero and leave those views alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock. A change that arrives during this pass sets a
        // fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelFeedbackEmailVisible2 = false;
        // viewModel
        com.fenbeza.android.activities.FeedbackViewModel viewModel = this.viewModel;
        // viewModel.feedbackEmail
        String viewModelFeedbackEmail = null;
        // viewModel.includeLog2
        boolean viewModelIncludeLog2 = false;
        // viewModel.feedbackEmailVisible2
        int viewModelFeedbackEmailVisible2ViewVISIBLEViewVISIBLEViewGONE = 0;
        // viewModel.feedbackMessage2
        String viewModelFeedbackMessage2 = null;
        // viewModel.feedbackType
        int viewModelFeedbackType = 0;
        // viewModel.includeLogLayout2
        boolean viewModelIncludeLogLayout2 = false;
        int viewModelIncludeLogLayout2ViewVISIBLEViewGONE = 0;
        // viewModel.rating
        int viewModelRating = 0;
        // viewModel.submitEnabled2
        boolean viewModelSubmitEnabled2 = false;

        // 0x1ff covers all nine flag bits. If none is set, every read is skipped and the locals
        // keep their defaults.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // feedbackEmailVisible has no property bit of its own. Its visibility is re-read only
            // when the whole model changes or all views are invalidated.
            if ((dirtyFlags & 0x101L) != 0) {
                if(viewModel != null) {
                    // read viewModel.feedbackEmailVisible2
                    viewModelFeedbackEmailVisible2 = viewModel.isFeedbackEmailVisible();
                }
                if((dirtyFlags & 0x101L) != 0) {
                    if(viewModelFeedbackEmailVisible2) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // A null model leaves the flag false, so messageEditText becomes GONE rather
                    // than INVISIBLE and takes no space.
                    viewModelFeedbackEmailVisible2ViewVISIBLEViewVISIBLEViewGONE = ((viewModelFeedbackEmailVisible2) ? (android.view.View.VISIBLE) : android.view.View.GONE);
            }
                // 0x181 covers property 33, a whole-model change and invalidation. A null model
                // gives false, which disables the submit button.
                if ((dirtyFlags & 0x181L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.submitEnabled2
                            viewModelSubmitEnabled2 = viewModel.isSubmitEnabled();
                        }
                }
                if ((dirtyFlags & 0x141L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.rating
                            viewModelRating = viewModel.getRating();
                        }
                }
                if ((dirtyFlags & 0x121L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.includeLog2
                            viewModelIncludeLog2 = viewModel.isIncludeLog();
                        }
                }
                // 0x105 means property 12 drives the text of messageEditText. A null model yields
                // null text.
                if ((dirtyFlags & 0x105L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.feedbackEmail
                            viewModelFeedbackEmail = viewModel.getFeedbackEmail();
                        }
                }
                // 0x103 means property 31 drives the spinner. With no model, the selection falls
                // back to position 0.
                if ((dirtyFlags & 0x103L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.feedbackType
                            viewModelFeedbackType = viewModel.getFeedbackType();
                        }
                }
                // 0x111 means property 18 drives containerLayout's visibility. The layout is GONE
                // when the value is false or there is no model.
                if ((dirtyFlags & 0x111L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.includeLogLayout2
                            viewModelIncludeLogLayout2 = viewModel.isIncludeLogLayout();
                        }
                        if((dirtyFlags & 0x111L) != 0) {
                            if(viewModelIncludeLogLayout2) {
                                    dirtyFlags |= 0x1000L;
                            }
                            else {
                                    dirtyFlags |= 0x800L;
                            }
                        }
                            viewModelIncludeLogLayout2ViewVISIBLEViewGONE = ((viewModelIncludeLogLayout2) ? (android.view.View.VISIBLE) : android.view.View.GONE);
                }
                // 0x109 means property 13 drives the text of emailEditText.
                if ((dirtyFlags & 0x109L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.feedbackMessage2
                            viewModelFeedbackMessage2 = viewModel.getFeedbackMessage();
                        }
                }
        }
        if ((dirtyFlags & 0x105L) != 0) {

            TextViewBindingAdapter.setText(this.messageEditText, viewModelFeedbackEmail);
        }
        if ((dirtyFlags & 0x101L) != 0) {

            this.messageEditText.setVisibility(viewModelFeedbackEmailVisible2ViewVISIBLEViewVISIBLEViewGONE);
        }
        // Listeners are attached only on full invalidation, so a model swap through setViewModel
        // keeps the same listeners. They read this.viewModel at event time and so act on the
        // current model.
        if ((dirtyFlags & 0x100L) != 0) {

            // Only the attribute-changed listener is supplied. Each text change calls the inverse
            // listener, which writes the text back to the model.
            TextViewBindingAdapter.setTextWatcher(this.messageEditText, null, null, null, messageEditTextListener);
                CompoundButtonBindingAdapter.setListeners(this.includeLogSwitch, (android.widget.CompoundButton.OnCheckedChangeListener) mOnCheckedChangeListener, includeLogSwitchListener);
            TextViewBindingAdapter.setTextWatcher(this.emailEditText, null, null, null, emailEditTextListener);
                RatingBarBindingAdapter.setListeners(this.ratingBar, null, ratingBarListener);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.categorySpinner, null, null, categorySpinnerListener);
                    this.submitButton.setOnClickListener(this.mOnClickListener);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            this.containerLayout.setVisibility(viewModelIncludeLogLayout2ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.includeLogSwitch, viewModelIncludeLog2);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            TextViewBindingAdapter.setText(this.emailEditText, viewModelFeedbackMessage2);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            RatingBarBindingAdapter.setRating(this.ratingBar, viewModelRating);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            AdapterViewBindingAdapter.setSelectedItemPosition(this.categorySpinner, viewModelFeedbackType);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.submitButton.setEnabled(viewModelSubmitEnabled2);
        }
    }
    // callback impls
    @Override
    public final void handleClick(int _internalCallbackNum, View callbackArg_0) {
        // viewModel
        com.fenbeza.android.activities.FeedbackViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        // Submit clicks go straight to onSubmitClick. The view argument and callback number are
        // not used, and a click with no model does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.onSubmitClick();
        }
    }
    /**
     * Forwards the new checked state to setIncludeLog. With no model, the toggle changes on screen
     * but nothing is stored.
     */
    @Override
    public final void handleCheckedChange(int _internalCallbackNum, CompoundButton callbackArg_0, boolean callbackArg_1) {
        // viewModel
        com.fenbeza.android.activities.FeedbackViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        boolean callbackArg_1_ = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            callbackArg_1_= callbackArg_1;
            viewModel.setIncludeLog(callbackArg_1_);
        }
    }
}
