/*
 * Binds an upload staging screen to an UploadStagingViewModel in both directions. Model values
 * fill the title, subtitle, count text, file-name input and two alternative containers, while
 * edits to the input flow back through setFileName, and clicks on the title, subtitle and
 * attachment list call upload, chooseFolder and selectDestination. Dirty bits kept under the
 * binding's lock say which values to reread: 0x1 for a new model or a change to all of its
 * properties, 0x2, 0x4 and 0x8 for property ids 37, 14 and 7, and 0x10 for a full invalidation.
 * executeBindings snapshots and clears the bits, calls only the getters those bits need, then
 * applies each value under its own mask.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.UploadStagingViewModel;
import com.fenbeza.android.ui.listeners.ClickForwarder;
import com.fenbeza.android.ui.listeners.ItemClickForwarder;
import com.fenbeza.android.widgets.DetectKeyboardDismissEditText;
import com.fenbeza.android.widgets.MultiPageViewPagerContainer;
import com.fenbeza.android.widgets.StaticListView;

public class UploadStagingBinding extends UploadStagingBaseBinding implements ItemClickForwarder.ItemClickCallback, ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Four views are found by id in slots 8 to 11; slots 0 to 7 are found by tag, with the
        // scroll container as the root in slot 0.
        sViewsWithIds.put(R.id.upload_layout_staging_container, 8);
        sViewsWithIds.put(R.id.upload_layout_staging, 9);
        sViewsWithIds.put(R.id.pagerContainer, 10);
        sViewsWithIds.put(R.id.imagePreviewPager, 11);
    }

    /**
     * Source ids: 3 for the list item listener, 2 for the subtitle and 1 for the title;
     * handleClick switches on the latter two.
     */
    private final AdapterView.OnItemClickListener mItemClickListener;
    private final View.OnClickListener mSecondaryClickListener;
    private final View.OnClickListener mPrimaryClickListener;
    // Pushes edits of the message input back into the view model's file name
    private InverseBindingListener mStagingNameCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String messageInputString = TextViewBindingAdapter.getTextString(UploadStagingBinding.this.messageInput);
            // The model is read when the text changes, so edits made while no model is set are not
            // stored anywhere.
            UploadStagingViewModel viewModel = UploadStagingBinding.this.mViewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setFileName(messageInputString);
            }
        }
    };
    private long mDirtyFlags = -1L;

    public UploadStagingBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: eight tag-located views and four id-mapped ones.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private UploadStagingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[7]
                , (DetectKeyboardDismissEditText) bindings[2]
                , (ViewPager) bindings[11]
                , (ScrollView) bindings[0]
                , (MultiPageViewPagerContainer) bindings[10]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[4]
                , (StaticListView) bindings[6]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[8]
        );
        // Tags are cleared only on the eight tag-located views; the four id-mapped views are left
        // as they are.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.uploadsContainer.setTag(null);
        this.messageInput.setTag(null);
        this.scrollContainer.setTag(null);
        this.attachmentsContainer.setTag(null);
        this.countView.setTag(null);
        this.attachmentList.setTag(null);
        setRootTag(root);
        // listeners
        mItemClickListener = new ItemClickForwarder(this, 3);
        mSecondaryClickListener = new ClickForwarder(this, 2);
        mPrimaryClickListener = new ClickForwarder(this, 1);
        // Schedules the first pass, which sets every value and attaches the listeners and the text
        // watcher.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x10 requests the one-time listener setup in executeBindings
            mDirtyFlags = 0x10L;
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
        // Only variable id 39 is handled; other ids return false.
        if (39 == variableId) {
            setViewModel((UploadStagingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(UploadStagingViewModel ViewModel) {
        // Observes the new model in slot 0, so its notifications arrive in onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x1 lies inside every value mask (0x11, 0x13, 0x15, 0x19), so a new model rereads
            // each displayed value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((UploadStagingViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChanged(UploadStagingViewModel ViewModel, int fieldId) {
        // Each field id maps to one bit: 0 to 0x1, 37 to 0x2 (enabled state), 14 to 0x4 (file
        // name), 7 to 0x8 (destination folder name); other ids return false and leave the flags as
        // they are.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 37) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 14) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String viewModelCancelButtonText;
        String viewModelFileName;
        String viewModelCurrentFolderTitle;
        String viewModelBookmarkLoginHelper;
        boolean viewModelHasDestination;
        int uploadsContainerVisibility;
        int attachmentsContainerVisibility;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset under the lock, so changes that arrive mid-pass mark the next
            // pass.
            mDirtyFlags = 0;
        }
        UploadStagingViewModel viewModel = UploadStagingBinding.this.mViewModel;

        // 0x1f covers every bit; with none set, the else branch gives each value a default that no
        // apply step uses.
        if ((dirtyFlags & 0x1fL) != 0) {

            // Title, count text and container visibility are reread only on a new model or a full
            // pass; the single-property bits never touch them.
            if ((dirtyFlags & 0x11L) != 0) {
                int viewModelHasMultipleDestinations;
                if (viewModel != null) {
                    viewModelCurrentFolderTitle = viewModel.getFilesTitle();
                    viewModelHasMultipleDestinations = viewModel.getDestinationCount();
                    viewModelCancelButtonText = viewModel.getSaveButtonText();
                } else {
                    viewModelCurrentFolderTitle = null;
                    viewModelCancelButtonText = null;
                    viewModelHasMultipleDestinations = 0;
                }
                // Example: getDestinationCount() of 0, or a null model, makes uploadsContainer
                // VISIBLE and attachmentsContainer GONE; a count of 2 gives the reverse, so
                // exactly one of the two is shown.
                boolean showAttachments = viewModelHasMultipleDestinations != 0;
                boolean showUploads = viewModelHasMultipleDestinations == 0;
                if ((dirtyFlags & 0x11L) != 0) {
                    if (showAttachments) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }

                if ((dirtyFlags & 0x11L) != 0) {
                    if (showUploads) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }

                attachmentsContainerVisibility = showAttachments ? View.VISIBLE : View.GONE;
                uploadsContainerVisibility = showUploads ? View.VISIBLE : View.GONE;
            } else {
                // Placeholders only: these values are applied under the 0x11 mask, which is clear
                // on this path.
                viewModelCurrentFolderTitle = null;
                viewModelCancelButtonText = null;
                uploadsContainerVisibility = 0;
                attachmentsContainerVisibility = 0;
            }
            // Each getter runs only when a bit of its own mask is set and a model exists,
            // otherwise false or null is used. Example: a change for field id 14 sets 0x4, so only
            // getFileName() is called and only the input is updated.
            viewModelHasDestination = (dirtyFlags & 0x13L) != 0 && viewModel != null ? viewModel.hasDestination() : false;
            viewModelFileName = (dirtyFlags & 0x15L) != 0 && viewModel != null ? viewModel.getFileName() : null;
            viewModelBookmarkLoginHelper = (dirtyFlags & 0x19L) != 0 && viewModel != null ? viewModel.getDestinationFolderName() : null;
        } else {
            viewModelBookmarkLoginHelper = null;
            viewModelCurrentFolderTitle = null;
            viewModelCancelButtonText = null;
            viewModelFileName = null;
            uploadsContainerVisibility = 0;
            attachmentsContainerVisibility = 0;
            viewModelHasDestination = false;
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // The title text comes from getSaveButtonText() and the count text from
            // getFilesTitle(), both read above.
            TextViewBindingAdapter.setText(this.titleView, viewModelCancelButtonText);
            this.uploadsContainer.setVisibility(uploadsContainerVisibility);
            this.attachmentsContainer.setVisibility(attachmentsContainerVisibility);
            TextViewBindingAdapter.setText(this.countView, viewModelCurrentFolderTitle);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // Disables the title, whose click calls upload(), while hasDestination() is false or
            // no model is set.
            this.titleView.setEnabled(viewModelHasDestination);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Attached once; each listener reads the model at click time, so replacing the model
            // needs no reattachment. The text watcher gets only the inverse-binding listener,
            // which runs mStagingNameCallback on each text change.
            this.titleView.setOnClickListener(mPrimaryClickListener);
            this.subtitleView.setOnClickListener(mSecondaryClickListener);
            TextViewBindingAdapter.setTextWatcher(this.messageInput, null, null, null, mStagingNameCallback);
            this.attachmentList.setOnItemClickListener(mItemClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The subtitle shows getDestinationFolderName(); a click on it calls chooseFolder().
            TextViewBindingAdapter.setText(this.subtitleView, viewModelBookmarkLoginHelper);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Writes the model's file name into the input; edits there reach setFileName through
            // the watcher attached on the full pass.
            TextViewBindingAdapter.setText(this.messageInput, viewModelFileName);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void handleItemClick(int sourceId, AdapterView callbackArg_0, View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        // viewModel
        UploadStagingViewModel viewModel = UploadStagingBinding.this.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            // callbackArg_2 is the clicked item's position in the list and is passed straight to
            // selectDestination; the source id is not checked because this is the only item
            // listener.
            viewModel.selectDestination(callbackArg_2);
        }
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // viewModel
        UploadStagingViewModel viewModel = UploadStagingBinding.this.mViewModel;
        // Clicks while no model is set are dropped, and source ids other than 1 and 2 do nothing.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.upload();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.chooseFolder();
                }
                break;
            }
        }
    }
}
