/*
 * Binds three sort-column labels to a SharedLinkFilterViewModel. The label for the current sort
 * key gets the orientation drawable and is activated, and it is marked selected when that key
 * sorts in descending order. Tapping a label sends the matching sort key back to the view model
 * through ClickForwarder and handleClick. Changes set bits in mDirtyFlags (1 when the model is
 * replaced or fully changed, 2 when its property with fieldBit 32 changes, 4 on invalidateAll),
 * and executeBindings turns those bits into view updates. Bits 3 to 14 are only set inside
 * executeBindings, for the current pass.
 */
package com.fenbeza.android.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel;
import com.fenbeza.android.dialogs.sort.SharedLinkFilterViewModel;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.ui.listeners.ClickForwarder;

public class SharedLinkSortBindingImpl extends SortLabelsBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The section title has an id but no binding expression, so mapBindings puts it at slot 4.
        sViewsWithIds.put(R.id.sort_by_section_title, 4);
    }

    private final ConstraintLayout rootLayout;
    private final View.OnClickListener nameClickListener;
    private final View.OnClickListener downloadsClickListener;
    private final View.OnClickListener dateClickListener;
    private long mDirtyFlags;

    public SharedLinkSortBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SharedLinkSortBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
        );

        this.mDirtyFlags = -1L;

        //noinspection ConstantConditions
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.titleView.setTag(null);
        //noinspection ConstantConditions
        this.subtitleView.setTag(null);

        this.hintView.setTag(null);

        setRootTag(root);

        // The section numbers given here are the cases in handleClick: 1 date, 2 name, 3
        // downloads.
        this.nameClickListener = new ClickForwarder(this, 2);
        this.downloadsClickListener = new ClickForwarder(this, 3);
        this.dateClickListener = new ClickForwarder(this, 1);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the only one that attaches click listeners; mask 0x7 also includes it, so a
            // full rebind refreshes the labels as well.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int fieldBit) {
        // Only slot 0, the view model, is registered, so any other field id reports no change.
        if (fieldId != 0) {
            return false;
        }

        return onViewModelChanged((SharedLinkFilterViewModel) object, fieldBit);
    }

    private boolean onViewModelChanged(SharedLinkFilterViewModel item, int fieldBit) {
        // fieldBit 0 means the whole model changed (bit 1), and fieldBit 32 is one of its
        // properties (bit 2); both lead to the same label refresh because the refresh reads
        // everything from the model again.
        if (fieldBit == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }

        if (fieldBit == 32) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object argument) {
        boolean challengeInBindings = false;
        if (39 == variableId) {
            this.setViewModel((SharedLinkFilterViewModel) argument);
            challengeInBindings = true;
        }
        return challengeInBindings;
    }

    public void setViewModel(SharedLinkFilterViewModel vm) {
        // Moves the watch in slot 0 to the new model, so the old model's changes stop arriving.
        updateRegistration(0, vm);

        this.mSortItem = vm;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean hasFilter = false;
        boolean hasDateFilter = false;
        boolean hasDownloadsFilter = false;
        boolean hasSortOrder;
        boolean nameScoringBool = false;
        boolean downloadsScoringBool = false;
        boolean dateScoringBool = false;
        Drawable nameFilterDrawable = null;
        Drawable downloadsFilterDrawable = null;
        Drawable dateFilterDrawable = null;
        SharedLinkViewModel.SharedLinkFilterState filterState = null;

        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change made during this pass
            // sets new bits for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        SharedLinkFilterViewModel viewModel = this.mSortItem;

        // With no model or no filter state, sortBy stays null, so all three flags are false and
        // every label loses its drawable and its activated and selected states.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                filterState = viewModel.getSharedFilterState();
            }
            SharedLinkViewModel.SharedLinkFilter sortBy = null;
            if (filterState != null) {
                sortBy = filterState.getSortBy();
            }
            hasFilter = (sortBy == SharedLinkViewModel.SharedLinkFilter.Name);
            hasDateFilter = (sortBy == SharedLinkViewModel.SharedLinkFilter.Date);
            hasDownloadsFilter = (sortBy == SharedLinkViewModel.SharedLinkFilter.Downloads);

            // Each key sets one of two bits (4 or 3 for name, 6 or 5 for date, 8 or 7 for
            // downloads, plus a partner bit from 9 to 14); only bits 4, 6 and 8 are read later, by
            // the sort-order check.
            if (hasFilter) {
                dirtyFlags |= (0x1L << 4);
                dirtyFlags |= (0x1L << 14);
            } else {
                dirtyFlags |= (0x1L << 3);
                dirtyFlags |= (0x1L << 13);
            }
            if (hasDateFilter) {
                dirtyFlags |= (0x1L << 6);
                dirtyFlags |= (0x1L << 12);
            } else {
                dirtyFlags |= (0x1L << 5);
                dirtyFlags |= (0x1L << 11);
            }
            if (hasDownloadsFilter) {
                dirtyFlags |= (0x1L << 8);
                dirtyFlags |= (0x1L << 10);
            } else {
                dirtyFlags |= (0x1L << 7);
                dirtyFlags |= (0x1L << 9);
            }

            // Only the label for the current key gets a drawable; the others get null, which
            // removes any drawable left on the right from an earlier pass.
            nameFilterDrawable = hasFilter ? ViewDataBinding.getDrawableFromResource(hintView, R.drawable.sort_orientation_state_drawable) : null;
            dateFilterDrawable = hasDateFilter ? ViewDataBinding.getDrawableFromResource(titleView, R.drawable.sort_orientation_state_drawable) : null;
            downloadsFilterDrawable = hasDownloadsFilter ? ViewDataBinding.getDrawableFromResource(subtitleView, R.drawable.sort_orientation_state_drawable) : null;
        }

        // the sort order is only read when one of the columns is selected
        hasSortOrder = (dirtyFlags & ((0x1L << 8) | (0x1L << 4) | (0x1L << 6))) != 0
                && (filterState != null ? filterState.getSortOrder() : null) == FilesAndFoldersFilterManager.SortOrder.Descending;

        // Example: sortBy Date with order Descending sets bit 6, so hasSortOrder is true and
        // dateScoringBool is true, while the name and downloads values stay false because their
        // flags are false.
        if ((dirtyFlags & 0x7L) != 0) {
            nameScoringBool = hasFilter ? hasSortOrder : false;
            dateScoringBool = hasDateFilter ? hasSortOrder : false;
            downloadsScoringBool = hasDownloadsFilter ? hasSortOrder : false;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // date column: drawable and descending state
            TextViewBindingAdapter.setDrawableRight(titleView, dateFilterDrawable);
            titleView.setSelected(dateScoringBool);

            // downloads column: drawable and descending state
            TextViewBindingAdapter.setDrawableRight(subtitleView, downloadsFilterDrawable);
            subtitleView.setSelected(downloadsScoringBool);

            // name column: drawable and descending state
            TextViewBindingAdapter.setDrawableRight(hintView, nameFilterDrawable);
            hintView.setSelected(nameScoringBool);

            // View.setActivated exists only from API 11, so older builds skip marking the chosen
            // column.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                // mark the selected sort column
                titleView.setActivated(hasDateFilter);
                subtitleView.setActivated(hasDownloadsFilter);
                hintView.setActivated(hasFilter);
            }
        }

        // Listeners go on only with a full rebind, because handleClick reads mSortItem at click
        // time, so they never need replacing when the model changes.
        if ((dirtyFlags & (0x1L << 2)) != 0) {
            titleView.setOnClickListener(dateClickListener);
            subtitleView.setOnClickListener(downloadsClickListener);
            hintView.setOnClickListener(nameClickListener);
        }
    }

    /**
     * Receives the section number from the ClickForwarder instances made in the constructor and
     * sets the matching sort key; an unknown section or a null model changes nothing.
     */
    @Override
    public final void handleClick(int section, View view) {
        boolean invocationResult = false;
        SharedLinkFilterViewModel viewModel;
        switch (section) {
            case 1: {
                // date column clicked
                viewModel = this.mSortItem;

                // The model is read at click time, so a tap before setViewModel is ignored.
                invocationResult = viewModel != null;
                if (invocationResult) {
                    viewModel.setSortFilter(com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel.SharedLinkFilter.Date);
                }
                break;
            }
            case 2: {
                // name column clicked
                viewModel = this.mSortItem;

                invocationResult = viewModel != null;
                if (invocationResult) {
                    viewModel.setSortFilter(com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel.SharedLinkFilter.Name);
                }

                break;
            }
            case 3: {
                // downloads column clicked
                viewModel = this.mSortItem;

                invocationResult = viewModel != null;
                if (invocationResult) {
                    viewModel.setSortFilter(com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel.SharedLinkFilter.Downloads);
                }

                break;
            }
        }
    }
}
