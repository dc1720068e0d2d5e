/*
 * Feeds a list view with virtual file system items, adding one blank spacer row after the items
 * whenever the list is not empty. Each item row is a VfsItemView bound with a sync status tracker
 * taken from a 300-entry LRU cache keyed by item location. setItems marks every tracker stale, and
 * stale trackers are recomputed when fetched, either right away or on a background task that then
 * repaints the row. Synchronization events replace or drop the first matching item, and every
 * change to the list restores the selection by finding the same item again with isSameAs rather
 * than by keeping its index.
 */
package com.fenbeza.android.activities.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Space;

import androidx.core.content.ContextCompat;

import com.fenbeza.android.R;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.factories.AppComponent;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.SynchronizationException;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsFakeItem;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanFile;
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanFolder;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.utils.FilteredArrayList;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.ran.RanFile;
import com.fenbeza.android.widgets.ListDividerWithColor;
import com.fenbeza.android.widgets.VfsItemCallback;
import com.fenbeza.android.widgets.VfsItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

/**
 * Adapter for list of VFS items
 */
public class VfsItemListAdapter extends BaseAdapter {

    /**
     * Update type.
     */
    public enum UpdateType {
        /**
         * Full makes onSynchronizationAction re-read the matched item from storage, while
         * StatsOnly only refreshes its status tracker.
         */
        Full,
        StatsOnly
    }

    private final ItemStatusCache statusCache;
    /**
     * Used only on Full updates, to re-read matched folders and files.
     */
    private final FilesFoldersDatabaseManager itemResolver;

    private final Context context;
    private final FilesAndFoldersFilterManager filterManager;

    private final EndpointManager endpointManager;
    /**
     * Must stay a FilteredArrayList: applyFilterParam and setFilter do nothing for any other list
     * type.
     */
    private final List<VfsItem> items = new FilteredArrayList<>();
    private final VfsItemCallback optionClickListener;
    private boolean foldersVisible = true;
    private boolean filesVisible = true;
    private boolean accessPointsVisible = true;
    /**
     * Index into items, with -1 meaning no selection; it is re-derived through restoreSelection
     * whenever the list changes.
     */
    private int selectedPosition = -1;
    private boolean expandButtonsVisible = false;
    /** Whether the selected row shows its selected state; false where a tap picks the item. */
    private boolean checkable = true;
    private boolean showDividers = false;

    /**
     * Passed unchanged to every bound row view before bind.
     */
    private int allowedEndpointId = -11111;

    /**
     * Class connects together VfsItem and VfsItemStatus
     */
    public static class ItemStatusTracker {

        /**
         * Set for new trackers and by markAllStale, and cleared by every status write, so a
         * tracker is recomputed at most once per stale mark unless its status is left unchanged.
         */
        private boolean needsRefresh = false;
        private VfsItemView.VfsItemStatus status = VfsItemView.VfsItemStatus.None;
        private SynchronizationException.SynchronizationErrorReason errorReason = null;
        private final EndpointManager endpointManager;
        private final VirtualFileSystemManager vfsManager;

        private void markStale() {
            needsRefresh = true;
        }

        private void markFresh() {
            needsRefresh = false;
        }

        boolean isStale() {
            return needsRefresh;
        }

        /**
         * Private, so trackers are made only by the enclosing adapter's cache.
         */
        private ItemStatusTracker(final EndpointManager endpointManager,
                                  final VirtualFileSystemManager vfsManager) {
            this.endpointManager = endpointManager;
            this.vfsManager = vfsManager;
        }

        /**
         * Update status asynchronously
         */
        @SuppressLint("StaticFieldLeak")
        public void updateStatusAsync(
                final VfsRealItem item,
                final VfsItemView view) {
            // Use async update to avoid blocking UI
            new AsyncTask<Void, Void, Void>() {

                // If the endpoint is not valid, the task is cancelled, so AsyncTask skips
                // onPostExecute and the row keeps its previous status.
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        updateStatus(item);
                    } catch (final EndpointNotValidException e) {
                        Logger.warning(TAG, "Vfs list adapter update failed. " + e.getMessage());
                        cancel(true);
                    }
                    return null;
                }

                // Runs on the UI thread after the background update, so repainting the view here
                // is allowed.
                @Override
                protected void onPostExecute(final Void none) {
                    // Refresh view with the new status
                    view.refresh(item, ItemStatusTracker.this);
                }

            }.execute();
        }

        /**
         * Get item status
         */
        public VfsItemView.VfsItemStatus getStatus() {
            return status;
        }

        /**
         * Synchronized because it runs both on the UI thread through getTracker and on background
         * tasks through updateStatusAsync. errorReason is refreshed only for the five file and
         * folder types tested below; for any other type the earlier value stays.
         */
        public synchronized void updateStatus(final VfsRealItem item) {
            AndroidSynchronizationAction.ActionStatus syncStatus =
                    ActionsQueue.getInstance().getItemStatus((VfsItem) item);
            boolean isFile = item instanceof VfsFenbezaFile ||
                    item instanceof VfsSPFile;
            boolean isFolder = item instanceof VfsFenbezaFolder ||
                    item instanceof VfsRanFolder ||
                    item instanceof VfsSPFolder;
            if (isFile || isFolder) {
                errorReason = ActionsQueue.getInstance().getConflictReason(item.getLocation(),
                        isFolder);
            }

            // A queue status takes priority; the cached and content checks below run only when the
            // queue has no entry for the item.
            if (syncStatus != null) {
                switch (syncStatus) {
                    case Complete:
                        setStatus(VfsItemView.VfsItemStatus.Cached);
                        break;

                    case Failed:
                        setStatus(VfsItemView.VfsItemStatus.Warning);
                        break;

                    case InProgress:
                        setStatus(VfsItemView.VfsItemStatus.Syncing);
                        break;

                    // Folders blocked by the data transfer limit show ReachedLimit; every other
                    // pending or paused item, files included, shows Paused.
                    case Pending:
                    case Paused:
                        // Change status to ReachedLimit for folders
                        // in case of reached sync limit
                        setStatus(
                                SynchronizationException.SynchronizationErrorReason.SyncDataTransferLimit ==
                                        errorReason && isFolder
                                        ? VfsItemView.VfsItemStatus.ReachedLimit
                                        : VfsItemView.VfsItemStatus.Paused);
                        break;

                    case Waiting:
                        setStatus(VfsItemView.VfsItemStatus.Queued);
                        break;

                    // A cancelled action falls back to what is on disk: Cached if the file is
                    // cached, otherwise Queued.
                    case Canceled:
                        if (item.isCached()) {
                            setStatus(VfsItemView.VfsItemStatus.Cached);
                        } else {
                            setStatus(VfsItemView.VfsItemStatus.Queued);
                        }
                        break;
                }
            } else {
                // For a file that is not cached, only a Cached or None status is changed to
                // Queued; any other status is kept, and because setStatus is then not called, the
                // tracker stays stale and is checked again on its next fetch.
                if (item instanceof VfsFenbezaFile || item instanceof VfsRanFile || item instanceof VfsSPFile) {
                    if (item.isCached()) {
                        setStatus(VfsItemView.VfsItemStatus.Cached);
                    } else if (getStatus() == VfsItemView.VfsItemStatus.Cached
                            || getStatus() == VfsItemView.VfsItemStatus.None) {
                        setStatus(VfsItemView.VfsItemStatus.Queued);
                    }
                } else if (item instanceof VfsFenbezaFolder || item instanceof VfsRanFolder || item instanceof VfsSPFolder) {
                    // A folder with known content shows Cached only while endpoints exist;
                    // otherwise its status and staleness are left as they were.
                    if (item.isContentKnown()) {
                        if (endpointManager.hasEndpoints())
                            setStatusAt(VfsItemView.VfsItemStatus.Cached,
                                    vfsManager.getExcludedLength(
                                            item.getEndpointId(),
                                            item.getAccessPointId(),
                                            item.getVirtualPath(),
                                            item.getName()));
                    } else {
                        setStatus(VfsItemView.VfsItemStatus.Queued);
                    }
                }
            }
        }

        public SynchronizationException.SynchronizationErrorReason getErrorReason() {
            return errorReason;
        }

        /**
         * Every status write marks the tracker fresh, so getTracker will not recompute it until
         * markAllStale runs.
         */
        void setStatus(VfsItemView.VfsItemStatus status) {
            this.status = status;
            markFresh();
        }

        private void setStatusAt(VfsItemView.VfsItemStatus status, long version) {
            this.status = status;
            markFresh();
        }

    }

    /**
     * LruCache calls create on a miss, so get() hands back a new stale tracker for any location
     * not yet cached, and the tracker is then computed on its first fetch.
     */
    private static class ItemStatusCache extends LruCache<FileFolderLocation, ItemStatusTracker> {
        private final VirtualFileSystemManager vfsManager;
        /**
         * Shared by all items that have no sync settings or are excluded or deleted; it is never
         * in the cache, so markAllStale never touches it and its status stays None.
         */
        private final ItemStatusTracker defaultTracker;
        private final EndpointManager endpointManager;

        private ItemStatusCache(final EndpointManager endpointManager,
                                final VirtualFileSystemManager vfsManager) {
            super(300);
            this.vfsManager = vfsManager;
            this.defaultTracker = new ItemStatusTracker(endpointManager, vfsManager);
            this.endpointManager = endpointManager;
        }

        /**
         * Recomputes a stale tracker synchronously on the calling thread.
         */
        public ItemStatusTracker getTracker(final VfsRealItem item) {
            if (null == item.getSynchronizationSettings() ||
                    item.isExcludedFromSynchronization() || item.isDeleted()) {
                return defaultTracker;
            }

            final ItemStatusTracker tracker = this.get(item.getLocation());

            if (null != tracker) {
                if (tracker.isStale()) {
                    tracker.updateStatus(item);
                }

                return tracker;
            }

            return defaultTracker;
        }

        /**
         * Blocks only for a tracker that has never had a status, so the row has something to draw;
         * a stale tracker is then also refreshed on a background task that repaints the view when
         * it is done. For example, a newly created tracker with status None is computed here and
         * again asynchronously.
         */
        public ItemStatusTracker getTrackerForView(
                final VfsRealItem item,
                final VfsItemView view) {
            if (null == item.getSynchronizationSettings() ||
                    item.isExcludedFromSynchronization() || item.isDeleted()) {
                return defaultTracker;
            }

            final ItemStatusTracker tracker = this.get(item.getLocation());

            if (null != tracker) {
                if (tracker.isStale()) {
                    if (tracker.status == VfsItemView.VfsItemStatus.None) {
                        tracker.updateStatus(item);
                    }

                    tracker.updateStatusAsync(item, view);
                }

                return tracker;
            }

            return defaultTracker;
        }

        /**
         * Walks a snapshot copy of the cache, so trackers are flagged without changing the cache's
         * contents or order while iterating.
         */
        private void markAllStale() {
            for (final ItemStatusTracker t : this.snapshot().values()) {
                t.markStale();
            }
        }

        @Override
        protected ItemStatusTracker create(final FileFolderLocation key) {
            final ItemStatusTracker t = new ItemStatusTracker(endpointManager, vfsManager);
            t.markStale();
            return t;
        }
    }

    /**
     * All dependencies come from the legacy component, including the context used for resources,
     * so this adapter does not use the list's own context for them.
     */
    public VfsItemListAdapter(final VfsItemCallback clickListener) {

        optionClickListener = clickListener;

        // init other members
        final AppComponent dagger = DaggerInitializer.getLegacyComponent();

        endpointManager = dagger.getEndpointManager();
        filterManager = dagger.getFilesAndFoldersFilterManager();

        context = dagger.getContext();

        itemResolver = new FilesFoldersDatabaseManager(
                endpointManager,
                dagger.getVfsStorageManager(),
                dagger.getAccessPointManager());

        statusCache = new ItemStatusCache(endpointManager,
                dagger.getVirtualFileSystemManager());

    }

    /**
     * In this adapter, the three visibility flags only feed this check, which decides whether row
     * icons are shown.
     */
    private boolean areAllFlagsEnabled() {
        return accessPointsVisible && filesVisible && foldersVisible;
    }

    /**
     * Set allowed endpoint ID.
     *
     * @param allowedEndpointId Allowed endpoint identifier.
     */
    public void setAllowedEndpointId(int allowedEndpointId) {
        this.allowedEndpointId = allowedEndpointId;
    }

    /**
     * Sets whether this adapter should include files. By default files are included
     *
     * @param visible <c>true</c> to include files, <c>false</c> to not include.
     * @return true if status have changed.
     */
    public boolean setFilesVisible(final boolean visible) {
        // Returns true only when the combined all-visible state flips. For example, with all flags
        // on, hiding files returns true; then hiding folders returns false because the combined
        // state was already off.
        if (this.filesVisible != visible) {
            final boolean b = areAllFlagsEnabled();
            this.filesVisible = visible;

            return b != areAllFlagsEnabled();
        }

        return false;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setExpandButtonsVisible(boolean expandButtonsVisible) {
        this.expandButtonsVisible = expandButtonsVisible;
    }

    /**
     * Sets whether this adapter should include folders. By default folders are included
     *
     * @param visible <c>true</c> to include folders, <c>false</c> to not include.
     *
     * @return true if status have changed.
     */
    public boolean setFoldersVisible(final boolean visible) {
        if (this.foldersVisible != visible) {
            final boolean b = areAllFlagsEnabled();
            this.foldersVisible = visible;

            return b != areAllFlagsEnabled();
        }

        return false;
    }

    private static final String TAG = "VfsItemListAdapter";

    @Override
    public int getViewTypeCount() {
        // Type 0 is an item row and type 1 is the trailing spacer.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The position one past the last item is the spacer slot.
        return position == items.size() ? 1 : 0;
    }

    @Override
    public int getCount() {
        final int count = this.items.size();

        // A non-empty list reports one extra row for the spacer; an empty list reports 0 rows and
        // has no spacer.
        return 0 < count ? count + 1 : count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);

        if (type == 1) {
            Space view;

            if (convertView == null) {
                view = new Space(parent.getContext());
                // The height is set only when the spacer is created, and recycled spacers keep it.
                view.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.list_fab_bottom_space_height));
            } else {
                view = (Space) convertView;
            }

            return view;
        } else if (type == 0) {
            VfsItemView view;
            if (convertView == null) {
                view = createItemView(parent.getContext());
                // The option listener is attached once per new view, and recycled views keep it.
                view.setVfsItemOptionClickListener(optionClickListener);
            } else {
                view = (VfsItemView) convertView;
            }
            // If any step here throws EndpointNotValidException, the remaining steps are skipped,
            // a warning is logged and the view is returned partly updated.
            try {
                final VfsItem item = getItem(position);

                bindItemView(view, item);
                view.setIconVisible(areAllFlagsEnabled());

                // The divider and the expand button are looked up inside the row view's first
                // child.
                final View linearLayout = view.getChildAt(0);

                final View dividerView = linearLayout.findViewById(R.id.row_divider);
                // The divider is reset to GONE on every bind because rows are recycled and may
                // still show it from another position.
                dividerView.setVisibility(View.GONE);
                if (expandButtonsVisible) {
                    final View buttonsView = linearLayout.findViewById(R.id.example_expandable_button_image);
                    buttonsView.setVisibility(View.VISIBLE);
                } else {
                    final View buttonsView = linearLayout.findViewById(R.id.example_expandable_button_image);
                    buttonsView.setVisibility(View.INVISIBLE);
                    // Dividers appear only when the expand buttons are hidden, showDividers is on,
                    // the position is 0 or 1 and the item is not a fake item.
                    if (showDividers && (position == 0 || position == 1) && (!(item instanceof VfsFakeItem))) {
                        dividerView.setVisibility(View.VISIBLE);
                    }
                }

                // When the adapter is not checkable, or the row is not the selected one, both
                // selected and activated are cleared so that recycled rows do not keep a
                // highlight.
                if (checkable && selectedPosition != -1 && position == selectedPosition) {
                    linearLayout.setSelected(true);
                } else {
                    linearLayout.setSelected(false);
                    linearLayout.setActivated(false);
                }
                // The color is applied only to a divider that is visible and is a
                // ListDividerWithColor.
                if (dividerView.getVisibility() == View.VISIBLE && dividerView instanceof ListDividerWithColor) {
                    int color = ContextCompat.getColor(context, R.color.list_divider);
                    ((ListDividerWithColor) dividerView).setColor(color);
                }
            } catch (final EndpointNotValidException e) {
                Logger.warning(TAG, "Vfs list adapter update failed. " + e.getMessage());
            }
            return view;
        } else {
            Logger.error(TAG, "incorrect viewType: " + type);
        }

        return null;
    }


    /**
     * The selected item is captured before the filter changes the visible list and is found again
     * afterwards, because its index may shift.
     */
    private void applyFilterParam(final int param) {
        if (this.items instanceof FilteredArrayList) {
            final VfsItem item = getSelectedItem();
            ((FilteredArrayList<VfsItem>) this.items).setParam(param);
            restoreSelection(item);
        }
    }

    /**
     * Subclasses can override this to supply a different VfsItemView.
     */
    protected VfsItemView createItemView(final Context context) {
        return new VfsItemView(context);
    }

    @Override
    public VfsItem getItem(int position) {
        // Position -1, the no-selection value, maps to null instead of a list lookup.
        return position != -1 ? items.get(position) : null;
    }

    /**
     * With no endpoints, the view is left as it was, possibly still showing a recycled item. A
     * non-fake item whose access point is no longer found is also left unbound. Access points are
     * bound through their root folder with a synchronously refreshed tracker, and real items get a
     * tracker that may refresh in the background.
     */
    private void bindItemView(final VfsItemView view, final VfsItem item) {

        if (!endpointManager.hasEndpoints()) {
            // cannot bind item when no endpoints available
            return;
        }

        final boolean isFake = item instanceof VfsFakeItem;

        final VfsAccessPoint accessPoint;

        if (!isFake) {
            final AppComponent dagger = DaggerInitializer.getLegacyComponent();
            accessPoint = dagger.getAccessPointManager().getAccessPoint(
                    item.getEndpointId(), item.getAccessPointId());
            if (accessPoint == null) {
                return;
            }
        } else {
            accessPoint = null;
        }

        if (item instanceof VfsAccessPoint) {
            final VfsAccessPoint vfsAccessPoint = ((VfsAccessPoint) item);
            final ItemStatusTracker tracker =
                    statusCache.getTracker(vfsAccessPoint.getRootFolder());
            view.setAllowedEndpointId(allowedEndpointId);
            view.bind(vfsAccessPoint.getEndpointId(),
                    vfsAccessPoint.getRootFolder(), vfsAccessPoint, tracker);
        } else if (isFake) {
            view.hide();
        } else if (item instanceof VfsRealItem) {
            final VfsRealItem vfsItem = (VfsRealItem) item;
            final ItemStatusTracker tracker =
                    statusCache.getTrackerForView(vfsItem, view);

            view.setAllowedEndpointId(allowedEndpointId);
            view.bind(vfsItem.getEndpointId(), vfsItem, accessPoint, tracker);
        }
    }

    private VfsItem getSelectedItem() {
        // Return selected item or null when there is no selection.
        return getItem(selectedPosition);
    }

    public void setSelectedPosition(final int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Builds a bit mask: folders 1, hidden 2, shared 4. For example, folders plus shared gives 5.
     */
    private int getFilterFlags() {
        final FilesAndFoldersFilterManager.FilterOptions options = filterManager.getFilterOptions(context);
        int ret = options.isIncludeFolders() ? 1 : 0;
        ret += options.isIncludeHidden() ? 2 : 0;
        ret += options.isIncludeShared() ? 4 : 0;

        return ret;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Sets whether this adapter should include access point items. By default they are included.
     *
     * @param visible <c>true</c> to include access point items, <c>false</c> to not include.
     *                @return true if status have changed.
     */
    public boolean setAccessPointsVisible(final boolean visible) {
        if (this.accessPointsVisible != visible) {
            final boolean b = areAllFlagsEnabled();
            this.accessPointsVisible = visible;

            return b != areAllFlagsEnabled();
        }

        return false;
    }

    /**
     * The selected item is read before clearing, because clearSelection resets the index without
     * notifying. All trackers are marked stale so that each row's next bind recomputes its status.
     * The filter is applied only when the first item is an access point, and the selection is then
     * restored by identity, which notifies again.
     */
    public void setItems(final Collection<VfsItem> items) {

        final VfsItem selectedItem = getSelectedItem();

        this.items.clear();
        this.clearSelection();

        this.items.addAll(items);

        notifyDataSetChanged();
        statusCache.markAllStale();

        if (items.size() > 0 && items.iterator().next() instanceof VfsAccessPoint) {
            applyFilterParam(getFilterFlags());
        }

        restoreSelection(selectedItem);
    }

    /**
     * Selects the first item that isSameAs the old selection; if there is none, or no old
     * selection, the selection becomes -1. Either path calls setSelectedPosition, so the list is
     * always notified.
     */
    private void restoreSelection(final VfsItem selectedItem) {
        if (selectedItem != null) {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).isSameAs(selectedItem)) {
                    setSelectedPosition(i);
                    return;
                }
            }
        }

        setSelectedPosition(-1);
    }

    /**
     * Searches the inclusive range clamped to the list. For example, with 5 items, startFrom -2
     * and stopOn 10 scan indexes 0 to 4; a startFrom at or past the end, or a stopOn below
     * startFrom, returns -1 at once.
     */
    public int findIndexOf(final VfsItem item, final int startFrom, final int stopOn) {
        if (startFrom >= items.size() || stopOn < startFrom) {
            return -1;
        }

        final int i = Math.max(startFrom, 0);
        final int e = Math.min(stopOn, items.size() - 1);
        for (int j = i; j <= e; j++) {
            if (items.get(j).isSameAs(item)) {
                return j;
            }
        }

        return -1;
    }

    /**
     * When general synchronization event recieved.
     */
    public void onSynchronizationAction(final SynchronizationAction action,
                                        final UpdateType updateType) {

        if (!endpointManager.hasEndpoints()) {
            return;
        }

        // At most one item is handled per call: the loop breaks at the first match. An item that
        // no longer exists is collected here and removed after the loop, and the selection is then
        // restored by identity.
        final List<VfsItem> removeList = new ArrayList<>();

        final ListIterator<VfsItem> it = items.listIterator();
        while (it.hasNext()) {
            VfsItem i = it.next();

            if (matchesAction(i, action)) {
                if (i instanceof VfsAccessPoint) {

                    if (updateType == UpdateType.Full) {
                        final AppComponent dagger = DaggerInitializer.getLegacyComponent();
                        final VfsAccessPoint accessPoint = dagger.getAccessPointManager()
                                .getAccessPoint(i.getEndpointId(), i.getAccessPointId());

                        if (accessPoint == null) {
                            removeList.add(i);
                            break;
                        }

                        it.set(accessPoint);
                        i = accessPoint;
                    }

                    // The result is not used; the call creates the tracker if it is missing and
                    // recomputes it if it is stale.
                    statusCache.getTracker(((VfsAccessPoint) i).getRootFolder());
                } else if (i instanceof VfsFenbezaFolder || i instanceof VfsSPFolder) {
                    // Regenerate only at the full update
                    if (updateType == UpdateType.Full) {
                        // Full updates replace the folder with a fresh copy from storage, or drop
                        // it when storage no longer has it.
                        final VfsItem folder = itemResolver.findItem((Folder)i);

                        if (folder == null) {
                            removeList.add(i);
                            break;
                        }

                        it.set(folder);
                        i = folder;
                    }

                    statusCache.getTracker((VfsRealItem) i);
                } else if (i instanceof VfsFenbezaFile || i instanceof VfsSPFile) {
                    // Re-read the file only at the full update
                    if (updateType == UpdateType.Full) {
                        // Full updates look the file up again by endpoint, access point, path and
                        // name, and drop it when it is not found.
                        final VfsRealItem file = (VfsRealItem) i;
                        final VfsItem item =
                                itemResolver.findItemByPath(
                                       i.getEndpointId(),
                                       i.getAccessPointId(),
                                        file.getVirtualPath(),
                                        file.getName());

                        if (item == null) {
                            removeList.add(i);
                            break;
                        }

                        it.set(item);
                        i = item;
                    }

                    statusCache.getTracker((VfsRealItem) i);

                }

                break;
            }
        }

        final VfsItem selectedItem = getSelectedItem();
        for (final VfsItem i : removeList) {
            items.remove(i);
        }

        restoreSelection(selectedItem);
    }

    /**
     * Access points match on endpoint and syncpoint ids. Folders match when the action's path
     * starts with the folder's path, so an action under folder /a, such as /a/b/c, matches it.
     * Files match only the exact same item. Any other item type throws IllegalArgumentException,
     * which propagates out of onSynchronizationAction.
     */
    private static boolean matchesAction(final VfsItem item,
                                         final SynchronizationAction action) {
        if (item instanceof VfsAccessPoint) {
            return item.getEndpointId() == action.getEndpointId()
                    && item.getAccessPointId() == action.getSyncpointId();
        } else if (item instanceof VfsFenbezaFolder
                || item instanceof VfsRanFolder
                || item instanceof VfsSPFolder) {
            final VfsRealItem vfsItem = (VfsRealItem)item;

            return (action.getEndpointId() == vfsItem.getEndpointId()
                    && action.getSyncpointId() == vfsItem.getAccessPointId()
                    && action.getComparableFullPath().startsWith(vfsItem.getLocation().getComparableFullPath()));
        }
        else if (item instanceof VfsFenbezaFile ||
                item instanceof RanFile) {
            final VfsRealItem vfsItem = (VfsRealItem)item;
            return action.isSameAs(vfsItem.getEndpointId(),
                    vfsItem.getAccessPointId(),
                    vfsItem.getVirtualPath(), vfsItem.getName());
        }

        throw new IllegalArgumentException("Unexpected type: " + item.getClass());
    }

    /**
     * As with applyFilterParam, the selection is found again by identity after the filter changes
     * which items are visible.
     */
    public void setFilter(final String filter) {
        if (this.items instanceof FilteredArrayList) {
            final VfsItem item = getSelectedItem();
            ((FilteredArrayList<VfsItem>) this.items).setFilter(filter);
            restoreSelection(item);
        }
    }

    public void clearSelection() {
        // Unlike setSelectedPosition, this does not notify the list, so callers refresh the view
        // themselves.
        selectedPosition = -1;
    }
}
