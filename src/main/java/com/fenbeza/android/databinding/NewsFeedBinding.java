/*
 * Binding for the news-feed screen that maps the inflated layout into ten view slots and passes
 * them to AbstractFolderListBinding. The static table gives eight views fixed slots 2 through 9 by
 * resource id. Slots 0 and 1, the drawer view and the folder layout, are not in the table and have
 * their tags cleared after mapping. A view model is tracked in observable slot 0 with dirty bits
 * like the other bindings, and clearing those bits is all executeBindings does, so
 * hasPendingBindings turns false after each pass.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.NewsFeedViewModel;
import com.fenbeza.android.widgets.FixedViewFlipper;
import com.fenbeza.android.widgets.drawer.DrawerView;

public class NewsFeedBinding extends AbstractFolderListBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 marks a view-model change, and 0x2 is the full-rebind bit set by invalidateAll.
     */
    private long dirtyFlags;

    static
    {
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view id to its slot in the array built by mapBindings, and these slot
        // numbers must stay in step with the casts in the private constructor.
        NewsFeedBinding.sViewsWithIds.put(R.id.activity_normal, 2);
        NewsFeedBinding.sViewsWithIds.put(R.id.events_list_message_switcher, 3);
        NewsFeedBinding.sViewsWithIds.put(R.id.swipe_refresh, 4);
        NewsFeedBinding.sViewsWithIds.put(R.id.events_list, 5);
        NewsFeedBinding.sViewsWithIds.put(R.id.message, 6);
        NewsFeedBinding.sViewsWithIds.put(R.id.progress_bar, 7);
        NewsFeedBinding.sViewsWithIds.put(R.id.download_dialog_container, 8);
        NewsFeedBinding.sViewsWithIds.put(R.id.emptyState, 9);
    }

    public NewsFeedBinding(final DataBindingComponent bindingComponent, final View view) {
        // 10 is the slot count, covering indices 0 through 9 as cast in the next constructor.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, NewsFeedBinding.sIncludes, NewsFeedBinding.sViewsWithIds));
    }

    private NewsFeedBinding(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // The arguments follow the superclass parameter order, not slot order; for example, slot
        // 8, the download dialog container, is passed second.
        super(bindingComponent, view, 1, (LinearLayout)array[2], (FrameLayout)array[8], (DrawerView)array[0], (LinearLayout)array[1], (ListView)array[5], (FixedViewFlipper)array[3], (TextView)array[6], (ProgressBar)array[7], (SwipeRefreshLayout)array[4], (View)array[9]);
        this.dirtyFlags = -1L;
        super.drawerView.setTag(null);
        super.folderLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    /**
     * Only property id 0, a whole-object change, sets a bit; every other id returns false and
     * queues no rebind.
     */
    private boolean onChangeViewModel(final NewsFeedViewModel newsFeedViewModel, final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeViewModel((NewsFeedViewModel)o, n2);
            }
        }
    }

    public void setViewModel(final NewsFeedViewModel newsFeedViewModel) {
    }

    @Override
    public boolean setVariable(final int n, final Object o) {
        boolean b = true;
        // Variable id 39 is the only id this binding accepts.
        if (39 != n) {
            b = false;
        } else {
            this.setViewModel((NewsFeedViewModel)o);
        }
        return b;
    }
}
