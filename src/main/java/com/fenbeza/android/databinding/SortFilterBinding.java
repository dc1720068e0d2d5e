/*
 * Drives a sort-and-filter sheet from a FolderFilterViewModel. Four text views each stand for one
 * sort key. executeBindings marks the model's active key as activated, gives it a right-hand
 * drawable, and selects it when the order is descending. Two switches mirror the deleted-files and
 * hidden-files flags, and two rows and a group are shown according to the read-only and syncable
 * flags. Input flows back through forwarder listeners: text clicks call setSortBy, switch changes
 * call the showing setters, and row clicks flip a switch, whose own listener then updates the
 * model.
 */
package com.fenbeza.android.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.sort.FolderFilterViewModel;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.ui.listeners.CheckedChangeForwarder;
import com.fenbeza.android.ui.listeners.ClickForwarder;
import com.fenbeza.android.utils.ViewExtensionsKt;
import com.fenbeza.android.widgets.ListDividerWithColor;

public class SortFilterBinding extends ShareSettingsBinding implements ClickForwarder.ClickCallback, CheckedChangeForwarder.CheckedChangeCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids map the section titles, the divider and two filter labels to slots 10 to 14. Slots 0
        // to 9 come from binding tags, giving the 15 slots passed to mapBindings.
        sViewsWithIds.put(R.id.sort_by_section_title, 10);
        sViewsWithIds.put(R.id.divider, 11);
        sViewsWithIds.put(R.id.show_filter_section_title, 12);
        sViewsWithIds.put(R.id.filter_deleted_files, 13);
        sViewsWithIds.put(R.id.filter_checked_out_files, 14);
    }
    private final ConstraintLayout rootLayout;
    private final Group filterGroup;
    private final View.OnClickListener bottomRowClickListener;
    private final View.OnClickListener valueTextClickListener;
    private final CompoundButton.OnCheckedChangeListener notifySwitchCheckedListener;
    private final View.OnClickListener topRowClickListener;
    private final View.OnClickListener descriptionTextClickListener;
    private final View.OnClickListener actionTextClickListener;
    private final CompoundButton.OnCheckedChangeListener enabledSwitchCheckedListener;
    private final View.OnClickListener labelTextClickListener;

    public SortFilterBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private SortFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved for the model. Each cast must match the view class the
        // layout has at that slot, or construction throws ClassCastException.
        super(bindingComponent, root, 1
            , (ListDividerWithColor) bindings[11]
            , (TextView) bindings[14]
            , (SwitchCompat) bindings[8]
            , (TextView) bindings[13]
            , (SwitchCompat) bindings[6]
            , (ConstraintLayout) bindings[7]
            , (ConstraintLayout) bindings[5]
            , (TextView) bindings[12]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[10]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.enabledSwitch.setTag(null);
        this.notifySwitch.setTag(null);
        // The root ConstraintLayout and the Group in slot 9 are held here, not by the superclass.
        // Only the group's visibility is bound later.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.filterGroup = (Group) bindings[9];
        this.filterGroup.setTag(null);
        this.topRow.setTag(null);
        this.bottomRow.setTag(null);
        this.labelText.setTag(null);
        this.valueText.setTag(null);
        this.previewDescription.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        // Listener ids 1 to 4 are the name, type, size and date-modified text clicks. Ids 5 and 7
        // are the bottom and top row clicks, and 6 and 8 the hidden-files and deleted-files switch
        // changes. They are built before invalidateAll, so the first pass, which attaches them
        // under bit 0x4, finds them assigned.
        bottomRowClickListener = new ClickForwarder(this, 5);
        valueTextClickListener = new ClickForwarder(this, 1);
        notifySwitchCheckedListener = new CheckedChangeForwarder(this, 6);
        topRowClickListener = new ClickForwarder(this, 7);
        descriptionTextClickListener = new ClickForwarder(this, 3);
        actionTextClickListener = new ClickForwarder(this, 2);
        enabledSwitchCheckedListener = new CheckedChangeForwarder(this, 8);
        labelTextClickListener = new ClickForwarder(this, 4);
        invalidateAll();
    }



    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is set only here. Besides forcing a full recompute, it is the only bit
                // that attaches the listeners, so they are set once per full invalidation, not on
                // every model change.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 39 is the only one this layout takes and is passed on to setSortFilterModel;
        // other ids return false.
        if (39 == variableId) {
            setSortFilterModel((FolderFilterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSortFilterModel(FolderFilterViewModel SortFilterModel) {
        // Slot 0 now observes the new model and stops observing any previous one. Bit 0x1 makes
        // the next pass re-read every model value, though listeners are reattached only on bit
        // 0x4.
        updateRegistration(0, SortFilterModel);
        this.dialogHolder = SortFilterModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((FolderFilterViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(FolderFilterViewModel Model, int fieldId) {
        // Field id 0 marks the whole model like a replacement (0x1). Field 32 sets 0x2, which
        // refreshes only the sort indicators, because the switch and visibility updates test mask
        // 0x5. Other ids return false and schedule nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 32: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FolderFilterViewModel dialogHolder = this.dialogHolder;
        boolean dialogHolderSyncable;
        boolean dialogHolderReadOnly;
        FilesAndFoldersFilterManager.FilterOptions dialogHolderFilterState;
        Drawable dateModifiedDrawable;
        Drawable sizeDrawable;
        Drawable nameDrawable;
        boolean dialogHolderIsShowingDeletedFiles;
        boolean dialogHolderIsShowingHiddenFiles;
        Drawable typeDrawable;
        boolean sortBySize;
        boolean sortByDateModified;
        boolean sortByName;
        boolean sortByType;

        if ((dirtyFlags & 0x7L) != 0) {
            // Mask 0x5 covers model replacement and full invalidation. Only then are the four
            // boolean flags re-read, and a null model reads all of them as false.
            long modelFlags = dirtyFlags & 0x5L;
            if (modelFlags != 0) {
                if (dialogHolder != null) {
                    dialogHolderSyncable = dialogHolder.isSyncable();
                    dialogHolderReadOnly = dialogHolder.isReadOnly();
                    dialogHolderIsShowingDeletedFiles = dialogHolder.isShowingDeletedFiles();
                    dialogHolderIsShowingHiddenFiles = dialogHolder.isShowingHiddenFiles();
                } else {
                    dialogHolderSyncable = false;
                    dialogHolderReadOnly = false;
                    dialogHolderIsShowingDeletedFiles = false;
                    dialogHolderIsShowingHiddenFiles = false;
                }
                if (modelFlags != 0) {
                    if(dialogHolderReadOnly) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            } else {
                dialogHolderSyncable = false;
                dialogHolderReadOnly = false;
                dialogHolderIsShowingDeletedFiles = false;
                dialogHolderIsShowingHiddenFiles = false;
            }
            if (dialogHolder != null) {
                // The filter state is read on any dirty bit, including field 32. A null model or a
                // null state leaves the sort key null, so none of the four options is active.
                dialogHolderFilterState = dialogHolder.getFilterState();
            } else {
                dialogHolderFilterState = null;
            }
            FilesAndFoldersFilterManager.SortBy dialogHolderFilterStateSortBy;
            if (dialogHolderFilterState != null) {
                dialogHolderFilterStateSortBy = dialogHolderFilterState.getSortBy();
            } else {
                dialogHolderFilterStateSortBy = null;
            }

            // At most one of these can be true, since each compares the same key with a different
            // enum constant.
            sortByType = dialogHolderFilterStateSortBy == FilesAndFoldersFilterManager.SortBy.ByType;
            sortByDateModified = dialogHolderFilterStateSortBy == FilesAndFoldersFilterManager.SortBy.ByDateModified;
            sortBySize = dialogHolderFilterStateSortBy == FilesAndFoldersFilterManager.SortBy.BySize;
            sortByName = dialogHolderFilterStateSortBy == FilesAndFoldersFilterManager.SortBy.ByName;
            if((dirtyFlags & 0x7L) != 0) {
                // Each true branch sets a bit inside 0x44440: 0x4000 for type, 0x40 for date
                // modified, 0x40000 for size and 0x400 for name. The sort order below is therefore
                // read only when some key is active.
                if(sortByType) {

                        dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4000L;
                }
                else {

                        dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(sortByDateModified) {

                        dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x10000L;
                }
                else {

                        dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(sortBySize) {

                        dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40000L;
                }
                else {

                        dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(sortByName) {

                        dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x100000L;
                }
                else {

                        dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x80000L;
                }
            }

            // The indicator drawable goes only to the active key's text view. The other three get
            // null, which clears any indicator left from an earlier key.
            typeDrawable = sortByType ? ViewDataBinding.getDrawableFromResource(this.actionText, R.drawable.sort_orientation_state_drawable) : null;
            dateModifiedDrawable = sortByDateModified ? ViewDataBinding.getDrawableFromResource(this.labelText, R.drawable.sort_orientation_state_drawable) : null;
            sizeDrawable = sortBySize ? ViewDataBinding.getDrawableFromResource(this.previewDescription, R.drawable.sort_orientation_state_drawable) : null;
            nameDrawable = sortByName ? ViewDataBinding.getDrawableFromResource(this.valueText, R.drawable.sort_orientation_state_drawable) : null;
        } else {
            // These defaults are never applied, since every setter below is guarded by a mask that
            // includes the bits that led here.
            dialogHolderFilterState = null;
            nameDrawable = null;
            dialogHolderIsShowingDeletedFiles = false;
            dateModifiedDrawable = null;
            sizeDrawable = null;
            sortByName = false;
            dialogHolderIsShowingHiddenFiles = false;
            typeDrawable = null;
            sortByType = false;
            sortBySize = false;
            sortByDateModified = false;
            dialogHolderSyncable = false;
            dialogHolderReadOnly = false;
        }
        boolean sortDescending;
        // Example: key BySize sets bit 0x40000, which lies in 0x44440, so the order is read and
        // Descending makes sortDescending true. With a null key none of the four bits is set, so
        // sortDescending stays false.
        if ((dirtyFlags & 0x44440L) != 0) {
            FilesAndFoldersFilterManager.SortOrder dialogHolderFilterStateSortOrder;
            if (dialogHolderFilterState != null) {
                dialogHolderFilterStateSortOrder = dialogHolderFilterState.getSortOrder();
            } else {
                dialogHolderFilterStateSortOrder = null;
            }
            sortDescending = dialogHolderFilterStateSortOrder == FilesAndFoldersFilterManager.SortOrder.Descending;
        } else {
            sortDescending = false;
        }
        long modelFlags = dirtyFlags & 0x5L;
        boolean filterGroupVisible;
        if (modelFlags != 0) {
            // The filter group is visible when the model is read-only or syncable. The top row
            // follows read-only alone and the bottom row syncable alone.
            filterGroupVisible = dialogHolderReadOnly ? true : dialogHolderSyncable;
        } else {
            filterGroupVisible = false;
        }
        long filterFlags = dirtyFlags & 0x7L;
        boolean valueTextSelected;
        boolean actionTextSelected;
        boolean descriptionTextSelected;
        boolean labelTextSelected;
        // A sort option is shown as selected when it is active and sorted descending
        if (filterFlags != 0) {
            // With key ByName and a Descending order, valueText is selected and the other three
            // are not. With any other order, none is selected while valueText stays activated.
            valueTextSelected = sortByName ? sortDescending : false;
            actionTextSelected = sortByType ? sortDescending : false;
            descriptionTextSelected = !sortBySize ? false : sortDescending;
            labelTextSelected = sortByDateModified ? sortDescending : false;
        } else {
            descriptionTextSelected = false;
            labelTextSelected = false;
            valueTextSelected = false;
            actionTextSelected = false;
        }
        if (modelFlags != 0) {
            // CompoundButtonBindingAdapter.setChecked calls the switch only when its state
            // differs. A differing model value still fires the attached forwarder, which hands
            // that same value back to the model.
            CompoundButtonBindingAdapter.setChecked(this.enabledSwitch, dialogHolderIsShowingDeletedFiles);
            CompoundButtonBindingAdapter.setChecked(this.notifySwitch, dialogHolderIsShowingHiddenFiles);
            ViewExtensionsKt.setVisibility(this.filterGroup, filterGroupVisible);
            ViewExtensionsKt.setVisibility(this.topRow, dialogHolderReadOnly);
            ViewExtensionsKt.setVisibility(this.bottomRow, dialogHolderSyncable);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached after the checked states above, so on the first pass the initial state is
            // not forwarded back to the model.
            CompoundButtonBindingAdapter.setListeners(this.enabledSwitch, enabledSwitchCheckedListener, null);
            CompoundButtonBindingAdapter.setListeners(this.notifySwitch, notifySwitchCheckedListener, null);
            this.topRow.setOnClickListener(topRowClickListener);
            this.bottomRow.setOnClickListener(bottomRowClickListener);
            this.labelText.setOnClickListener(labelTextClickListener);
            this.valueText.setOnClickListener(valueTextClickListener);
            this.previewDescription.setOnClickListener(descriptionTextClickListener);
            this.actionText.setOnClickListener(actionTextClickListener);
        }
        if (filterFlags != 0) {
            TextViewBindingAdapter.setDrawableRight(this.labelText, dateModifiedDrawable);
            this.labelText.setSelected(labelTextSelected);
            TextViewBindingAdapter.setDrawableRight(this.valueText, nameDrawable);
            this.valueText.setSelected(valueTextSelected);
            TextViewBindingAdapter.setDrawableRight(this.previewDescription, sizeDrawable);
            this.previewDescription.setSelected(descriptionTextSelected);
            TextViewBindingAdapter.setDrawableRight(this.actionText, typeDrawable);
            this.actionText.setSelected(actionTextSelected);
            // setActivated exists only from API 11, hence the SDK check; activated marks which key
            // is in use.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {

                this.labelText.setActivated(sortByDateModified);
                this.valueText.setActivated(sortByName);
                this.previewDescription.setActivated(sortBySize);
                this.actionText.setActivated(sortByType);
            }
        }
    }
    // Click callbacks, dispatched by the id given to each ClickForwarder
    @Override
    public final void handleClick(int sourceId, View view) {
        switch(sourceId) {
            case 1: {
                FolderFilterViewModel dialogHolder = this.dialogHolder;
                // No view is touched here. The indicators change only in a later executeBindings
                // pass, which needs a dirty bit from onFieldChange or an invalidation. With no
                // model set, the click does nothing.
                if (dialogHolder != null) {
                    dialogHolder.setSortBy(FilesAndFoldersFilterManager.SortBy.ByName);
                }
                break;
            }
            case 2: {
                FolderFilterViewModel dialogHolder1 = this.dialogHolder;
                if (dialogHolder1 != null) {
                    dialogHolder1.setSortBy(FilesAndFoldersFilterManager.SortBy.ByType);
                }
                break;
            }
            case 3: {
                FolderFilterViewModel dialogHolder2 = this.dialogHolder;
                if (dialogHolder2 != null) {
                    dialogHolder2.setSortBy(FilesAndFoldersFilterManager.SortBy.BySize);
                }
                break;
            }
            case 4: {
                FolderFilterViewModel dialogHolder3 = this.dialogHolder;
                if (dialogHolder3 != null) {
                    dialogHolder3.setSortBy(FilesAndFoldersFilterManager.SortBy.ByDateModified);
                }
                break;
            }
            case 5: {
                // Tapping the row toggles its switch
                CompoundButton notifySwitch = this.notifySwitch;
                if (notifySwitch != null) {
                    notifySwitch.isChecked();
                    SwitchCompat notifySwitch1 = this.notifySwitch;
                    notifySwitch1.setChecked(!notifySwitch1.isChecked());
                }
                break;
            }
            case 7: {
                // Same as the bottom row, for the deleted-files switch, whose listener is id 8.
                CompoundButton enabledSwitch = this.enabledSwitch;
                if (enabledSwitch != null) {
                    enabledSwitch.isChecked();
                    SwitchCompat enabledSwitch1 = this.enabledSwitch;
                    enabledSwitch1.setChecked(!enabledSwitch1.isChecked());
                }
                break;
            }
        }
    }
    @Override
    public final void handleCheckedChange(int sourceId, CompoundButton button, boolean isChecked) {
        switch(sourceId) {
            case 6: {
                // Switch changes reach the model directly. With no model set, the switch still
                // flips but nothing is stored.
                FolderFilterViewModel dialogHolder = this.dialogHolder;
                if (dialogHolder != null) {
                    dialogHolder.setShowingHiddenFiles(isChecked);
                }
                break;
            }
            case 8: {
                FolderFilterViewModel dialogHolder1 = this.dialogHolder;
                if (dialogHolder1 != null) {
                    dialogHolder1.setShowingDeletedFiles(isChecked);
                }
                break;
            }
        }
    }
    // Bit set of bound values that need to be re-read; all bits set until the first bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
