/*
 * Keeps a shared-links screen in step with a SharedLinkViewModel. It toggles a content layout
 * against an empty layout, picks the view-flipper child, and sets a title text and a progress bar.
 * setViewModel registers the model as observable slot 0, and each model property change reaches
 * onFieldChange, which ORs in a dirty bit for that property and asks for a rebind. executeBindings
 * then takes and clears those bits under the lock and recomputes only the views whose inputs
 * changed. A null model yields the empty layout, flipper child 0, the default title and a visible
 * progress bar.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel;
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink;
import com.fenbeza.android.widgets.FixedViewFlipper;
import com.fenbeza.android.widgets.drawer.DrawerView;

import java.util.List;

public class SharedLinksBinding extends SharedLinkBinding3  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // View ids map to slots 6 to 9; slots 0 to 5 come from the views' binding tags, for the
        // ten slots passed to mapBindings.
        sViewsWithIds.put(R.id.shared_links_container, 6);
        sViewsWithIds.put(R.id.swipe_refresh, 7);
        sViewsWithIds.put(R.id.events_list, 8);
        sViewsWithIds.put(R.id.no_search_result, 9);
    }

    public SharedLinksBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SharedLinksBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 reserves the single observable slot the view model uses. Each
        // cast must match the view class the layout has at that slot, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 1
            , (DrawerView) bindings[0]
            , (LinearLayout) bindings[5]
            , (ListView) bindings[8]
            , (FixedViewFlipper) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            , (ProgressBar) bindings[4]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[6]
            , (SwipeRefreshLayout) bindings[7]
            );
        this.drawer.setTag(null);
        this.contentLayout.setTag(null);
        this.viewFlipper.setTag(null);
        this.titleText.setTag(null);
        this.progressBar.setTag(null);
        this.emptyLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }



    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is the invalidate-all bit. Every mask tested in executeBindings (0x23,
                // 0x3d, 0x29) includes it, so a full pass recomputes every bound view.
                mDirtyFlags = 0x20L;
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
        // Only variable id 39 is accepted; any other id returns false, meaning the variable does
        // not belong to this layout.
        if (39 == variableId) {
            setViewModel((SharedLinkViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(SharedLinkViewModel ViewModel) {
        // Slot 0 now observes this model and stops observing any previous one, so only the current
        // model's changes set bits. Bit 0x1 lies in all three masks, so every model-driven view is
        // recomputed.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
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
                return onChangeViewModel((SharedLinkViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(SharedLinkViewModel ViewModel, int fieldId) {
        // Field id 0 sets the same bit as replacing the model. Ids 9, 22, 11 and 20 set 0x2, 0x4,
        // 0x8 and 0x10. Returning true asks for a rebind, while any other field id returns false
        // and changes nothing on screen.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 9: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 22: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 11: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 20: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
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
            // The flags are copied and then zeroed under the lock. A change that arrives while
            // this pass runs therefore sets a fresh bit and schedules another pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SharedLinkViewModel viewModel = this.viewModel;
        int displayedChild = 1;
        int emptyLayoutVisibility;
        boolean viewModelLoaderVisible;
        String viewModelBookmarkLoginHelper;
        boolean hasBookmarkLoginHelper;
        int progressBarVisibility;
        int contentLayoutVisibility;

        // The masks select inputs. 0x23 (model, field 9, invalidate) drives the two layout
        // visibilities, 0x3d (all but field 9) the flipper, and 0x29 (model, field 11, invalidate)
        // the title and progress bar. For example, a field 9 change sets only 0x2, so only the
        // layouts are updated.
        if ((dirtyFlags & 0x3fL) != 0) {
            long showListFlags = dirtyFlags & 0x23L;
            if (showListFlags != 0) {
                boolean viewModelShowListVisible;
                if (viewModel != null) {
                    // A non-empty model shows the content layout and hides the empty one; a null
                    // model counts as empty.
                    viewModelShowListVisible = !viewModel.isEmpty();
                } else {
                    viewModelShowListVisible = false;
                }
                if (showListFlags != 0) {
                    dirtyFlags |= viewModelShowListVisible ? 0x80000L : 0x40000L;
                }
                boolean showListHidden = !viewModelShowListVisible;
                contentLayoutVisibility = viewModelShowListVisible ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 0x23L) != 0) {
                    dirtyFlags |= showListHidden ? 0x200L : 0x100L;
                }
                emptyLayoutVisibility = showListHidden ? View.VISIBLE : View.GONE;
            } else {
                emptyLayoutVisibility = 0;
                contentLayoutVisibility = 0;
            }
            long loaderFlags = dirtyFlags & 0x3dL;
            if (loaderFlags != 0) {
                if (viewModel != null) {
                    // While the loading message is shown, bit 0x800 is set and the flipper stays
                    // on child 1. Otherwise bit 0x400 records that the error message and the links
                    // must decide the child.
                    viewModelLoaderVisible = viewModel.isLoadingMessageShown();
                } else {
                    viewModelLoaderVisible = false;
                }
                if (loaderFlags != 0) {
                    if(viewModelLoaderVisible) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            } else {
                viewModelLoaderVisible = false;
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if (viewModel != null) {
                    // A non-null error message becomes the title and hides the progress bar. A
                    // null message keeps the progress bar visible and lets the default title
                    // apply.
                    viewModelBookmarkLoginHelper = viewModel.getErrorMessage();
                } else {
                    viewModelBookmarkLoginHelper = null;
                }
                hasBookmarkLoginHelper = viewModelBookmarkLoginHelper != null;
                boolean noBookmarkLoginHelper = viewModelBookmarkLoginHelper == null;
                if((dirtyFlags & 0x400L) != 0) {
                    if(hasBookmarkLoginHelper) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x29L) != 0) {
                    if(hasBookmarkLoginHelper) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x29L) != 0) {
                    dirtyFlags |= noBookmarkLoginHelper ? 0x20000L : 0x10000L;
                }
                progressBarVisibility = noBookmarkLoginHelper ? View.VISIBLE : View.GONE;
            } else {
                viewModelBookmarkLoginHelper = null;
                hasBookmarkLoginHelper = false;
                progressBarVisibility = 0;
            }
        } else {
            // These placeholder values are never applied, because each setter below tests the same
            // mask that skipped them.
            viewModelBookmarkLoginHelper = null;
            emptyLayoutVisibility = 0;
            viewModelLoaderVisible = false;
            hasBookmarkLoginHelper = false;
            progressBarVisibility = 0;
            contentLayoutVisibility = 0;
        }
        long loaderHiddenFlags = dirtyFlags & 0x400L;
        // With the loader hidden, the error message is needed even when bits 0x1, 0x8 and 0x20 are
        // clear, as after a field 22 or 20 change alone, so it is read again here. With a null
        // model, the earlier null is kept.
        if (loaderHiddenFlags != 0) {
            if (viewModel != null) {
                viewModelBookmarkLoginHelper = viewModel.getErrorMessage();
            }
            hasBookmarkLoginHelper = viewModelBookmarkLoginHelper != null;
            if (loaderHiddenFlags != 0) {
                if(hasBookmarkLoginHelper) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if(hasBookmarkLoginHelper) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        }
        boolean viewModelLinks2IsEmpty;
        // Links are consulted only when the loader is hidden and an error message exists (bit
        // 0x80); a null list counts as not empty.
        if ((dirtyFlags & 0x80L) != 0) {
            List<DetailedShareableLink> viewModelLinks2;
            if (viewModel != null) {
                viewModelLinks2 = viewModel.getLinks();
            } else {
                viewModelLinks2 = null;
            }
            if (viewModelLinks2 != null) {
                viewModelLinks2IsEmpty = viewModelLinks2.isEmpty();
            } else {
                viewModelLinks2IsEmpty = false;
            }
        } else {
            viewModelLinks2IsEmpty = false;
        }

        // Falls back to the default message when the view model has none
        String titleMessage = (dirtyFlags & 0x29L) != 0
                ? (hasBookmarkLoginHelper ? viewModelBookmarkLoginHelper : titleText.getResources().getString(R.string.shared_link_message))
                : null;
        // The empty-links result is cleared unless the loader is hidden and an error message is
        // present, so an empty list alone never selects child 1.
        if ((dirtyFlags & 0x400L) == 0 || !hasBookmarkLoginHelper) {
            viewModelLinks2IsEmpty = false;
        }
        long flipperFlags = dirtyFlags & 0x3dL;
        // Traced outcomes: with loading shown, the child is 1. Not loading, with an error message
        // set and no links, the child is 1. Not loading with no error message, the child is 0
        // whatever the links hold.
        if (flipperFlags != 0) {
            if (!viewModelLoaderVisible) {
                displayedChild = viewModelLinks2IsEmpty ? 1 : 0;
            }
            if (flipperFlags != 0) {
                dirtyFlags |= displayedChild != 0 ? 0x2000L : 0x1000L;
            }
        } else {
            displayedChild = 0;
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.contentLayout.setVisibility(contentLayoutVisibility);
            this.emptyLayout.setVisibility(emptyLayoutVisibility);
        }
        if ((dirtyFlags & 0x3dL) != 0) {
            this.viewFlipper.setDisplayedChild(displayedChild);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // titleMessage is only null when bits 0x29 are clear, and this branch runs only when
            // they are set, so the text view always receives a message.
            TextViewBindingAdapter.setText(this.titleText, titleMessage);
            this.progressBar.setVisibility(progressBarVisibility);
        }
    }
    // Bit set of bound values that need to be re-read; all bits set until the first bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
