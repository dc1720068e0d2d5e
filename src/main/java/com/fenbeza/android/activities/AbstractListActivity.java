/*
 * Lets the user browse endpoints, access points, folders and files in side-by-side list columns
 * and drill down into them. onCreate loads the endpoints, drops cached access points of endpoints
 * that no longer exist, then builds the navigation stack and the stacked view. Each column set up
 * by bindListView routes clicks through the endpoint and permission checks to openAccessPoint,
 * openFolder or openFile. The first two remove the columns to the right and hand over to the
 * subclass bind methods. Reloads go through onLoadContent, which only requests a sync;
 * onSyncResult then refreshes the endpoints and loads from the root entry. A pending selectedItem,
 * set by openNamedItem, is replayed later by restoreSelection as a simulated click.
 */
package com.fenbeza.android.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.adapters.VfsItemListAdapter;
import com.fenbeza.android.activities.base.BaseActivity2;
import com.fenbeza.android.activities.base.SyncActionHandler;
import com.fenbeza.android.activities.navigation.LocationEntry;
import com.fenbeza.android.activities.navigation.NavigationEntry;
import com.fenbeza.android.activities.navigation.NavigationStack;
import com.fenbeza.android.activities.navigation.ResolvedLocationEntry;
import com.fenbeza.android.activities.helpers.SelectFileHelper;
import com.fenbeza.android.activities.helpers.SelectFileHelperFactory;
import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTask;
import com.fenbeza.android.activities.tasks.FileListView;
import com.fenbeza.android.activities.tasks.FolderContentListener;
import com.fenbeza.android.activities.tasks.FollowTask;
import com.fenbeza.android.activities.tasks.LoadFolderContentTask;
import com.fenbeza.android.activities.tasks.LoadFolderContentTaskFactory;
import com.fenbeza.android.activities.tasks.CreateAccessPointTaskFactory;
import com.fenbeza.android.activities.tasks.StatusCallback;
import com.fenbeza.android.activities.tasks.SwitchSyncpointStorageTypeTask;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.dialogs.presenter.ItemDialogPresenterImpl;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.RolSyncManager;
import com.fenbeza.android.endpoints.FenbezaEndpoint;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanAccessPoint;
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanFolder;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPAccessPoint;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.utils.UploadDestination;
import com.fenbeza.android.utils.SdkLevel;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.widgets.StackedView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Subclasses supply the adapter, the highlighting, the content loading and the binding of a newly
 * opened access point or folder; this class keeps the shared navigation state and the click
 * routing.
 */
public abstract class AbstractListActivity extends BaseActivity2 implements ApplyFavoriteSyncSettingsTask.FavoriteActionListener,
        SwitchSyncpointStorageTypeTask.SwitchListener, FolderContentListener, FollowTask.FollowTaskListener, SyncActionHandler.LoadContentListener,
        StatusCallback, RolSyncManager.SyncListener {
    /**
     * Primary Fenbeza endpoints sort first, then the rest by ascending sort order, so sort
     * orders 3 and 5 compare as -2. A pair where either side is not a FenbezaEndpoint compares
     * equal and keeps its relative place.
     */
    private static final Comparator<Endpoint> endpointOrder = (lFirst,lSecond) -> {
        if (!(lFirst instanceof FenbezaEndpoint) || !(lSecond instanceof FenbezaEndpoint))
            return 0;
        FenbezaEndpoint sFirst = (FenbezaEndpoint) lFirst;
        FenbezaEndpoint sSecond = (FenbezaEndpoint) lSecond;
        if (sFirst.isPrimary())
            return -1;
        if (sSecond.isPrimary())
            return 1;
        else return sFirst.getSortOrder() - sSecond.getSortOrder();
    };
    private StackedView stackedView;
    private ListView listView;
    /**
     * Created in onCreate with the current endpoint's path type; setNavigationState can replace
     * it.
     */
    private NavigationStack navigationState;
    /**
     * The folder being shown: openFolder sets it to the clicked folder and openAccessPoint to the
     * access point's root folder. When it is null, openNamedItem searches access points instead of
     * folder children.
     */
    private VfsRealItem currentRealItem;
    protected List<Endpoint> endpoints;
    protected Endpoint currentEndpoint;
    /**
     * Keyed by endpoint id. loadEndpoints removes entries whose id is not in the freshly loaded
     * endpoint list.
     */
    protected Map<Integer, List<VfsAccessPoint>> accessPointsByEndpoint;
    protected SelectFileHelper selectFileHelper;
    /**
     * Pending item to open. openNamedItem sets it, restoreSelection consumes it, and openFolder
     * clears it.
     */
    protected VfsItem selectedItem;
    protected ErrorMessagePresenter loadingDialog;
    /**
     * onCreate reads this before calling super.onCreate, so it must already be assigned when
     * onCreate runs.
     */
    EndpointManager endpointManager;
    RolSyncManager rolSyncManager;
    CreateAccessPointTaskFactory createAccessPointTaskFactory;
    SelectFileHelperFactory selectFileHelperFactory;
    SyncPresenterFactory dialogFactory;
    SdkLevel sdkLevel;
    FilesFoldersDatabaseManager vfsItemFactory;
    AccessPointManager accessPointManager;
    VfsItemActions vfsItemActions;

    public enum NavigationType {
        Navigation,
        Selection,
        Search
    }
    /**
     * -11111 means no restriction. Any other value makes list clicks on items of a different
     * endpoint show a toast instead of opening.
     */
    private int selectionEndpointId = -11111;

    /**
     * Searches the whole current list. Returns -1 when the adapter is not a VfsItemListAdapter or
     * the item is not found.
     */
    private int findItemPosition(VfsItem item) {
        int itemPosition = -1;
        if (listView.getAdapter() instanceof VfsItemListAdapter) {
            VfsItemListAdapter adapter = (VfsItemListAdapter)listView.getAdapter();
            itemPosition = adapter.findIndexOf(item, 0, listView.getCount());
        }
        return itemPosition;
    }

    /**
     * Opens an item as if it had been picked in the current column, passing id 0. Access points
     * and Fenbeza folders open only when they are found in the list; Fenbeza files always open;
     * other types are ignored.
     */
    private void openItem(VfsItem selectedItem) {
        int stackIndex;
        int itemPosition;
        if (selectedItem instanceof VfsAccessPoint) {
            stackIndex = stackedView.indexOfView(stackedView.containerOf(listView));
            itemPosition = findItemPosition(selectedItem);
            if (itemPosition != -1) {
                openAccessPoint(selectedItem, listView, listView.getChildAt(itemPosition), itemPosition, 0, stackIndex);
            }
        } else if (selectedItem instanceof VfsFenbezaFolder) {
            stackIndex = stackedView.indexOfView(stackedView.containerOf(listView));
            itemPosition = findItemPosition(selectedItem);
            if (itemPosition != -1) {
                openFolder(selectedItem, listView, listView.getChildAt(itemPosition), itemPosition, 0, stackIndex);
            }
        } else if (selectedItem instanceof VfsFenbezaFile) {
            openFile(selectedItem);
        }
    }

    /**
     * Does nothing without a current endpoint. After a successful create, the new access point is
     * queued as the pending selection by name, and then a reload is requested so it can be opened
     * once the list refreshes.
     */
    protected final void showCreateAccessPointDialog() {
        if (currentEndpoint != null) {
            ItemDialogPresenterImpl narrow = new ItemDialogPresenterImpl(this);
            createAccessPointTaskFactory.create(this, loadingDialog, narrow, currentEndpoint, (endpointId, name) -> {
                openNamedItem(endpointId, name);
                onLoadContent(LoadFolderContentTask.LoadContentMode.LoadFromServer, LoadFolderContentTask.NeedScroll.Yes);
            }).execute();
        }
    }

    protected VfsRealItem getCurrentRealItem() {
        return this.currentRealItem;
    }

    protected ListView getListView() {
        return this.listView;
    }

    protected NavigationStack getNavigationState() {
        return this.navigationState;
    }

    protected StackedView getStackedView() {
        return this.stackedView;
    }

    /**
     * Sorting is applied only when Fenbeza is enabled. The keys are copied into a TreeSet so
     * the map is not changed while its own key set is being walked.
     */
    protected void loadEndpoints() {
        this.endpoints = this.endpointManager.getEndpoints(true);
        if (this.endpointManager.isFenbezaEnabled()) {
            Collections.sort(this.endpoints, endpointOrder);
        }
        // Example: map keys {1, 2, 5} and endpoint ids {1, 2} leave {5} in the set, so only entry
        // 5 is removed.
        Set<Integer> set = new TreeSet<>(this.accessPointsByEndpoint.keySet());
        for (Endpoint endpoint : this.endpoints) {
            set.remove(endpoint.getEndpointId());
        }
        for (Integer intValue : set) {
            this.accessPointsByEndpoint.remove(intValue);
        }
        // Read after the list is loaded; it can be null, which showCreateAccessPointDialog guards
        // against.
        currentEndpoint = endpointManager.getCurrentEndpoint();
    }

    /**
     * Resolves selectedName to an item and stores it in selectedItem. If nothing matches in the
     * access point branch, selectedItem keeps its previous value. An invalid endpoint finishes the
     * activity.
     */
    protected void openNamedItem(int endpointId, String selectedName) {
        try {
            if (getCurrentRealItem() == null) {
                // The first access point whose name matches, ignoring case, wins.
                for (VfsAccessPoint item : accessPointManager.getAccessPoints(endpointId)) {
                    if (item.getAccessPoint().getName().equalsIgnoreCase(selectedName)) {
                        selectedItem = item;
                        break;
                    }
                }
            } else {
                // Fenbeza endpoints use plain locations, other endpoints SharePoint ones
                FileFolderLocation location;
                Endpoint endpoint = endpointManager.getEndpoint(getCurrentRealItem().getEndpointId());
                if (endpoint.isFenbeza()) {
                    // The child's location is the current item's virtual path joined with the
                    // current item's name, so selectedName is looked up one level below the
                    // current folder.
                    location = new FileFolderLocation(getCurrentRealItem().getLocation().getEndpointId(),
                            getCurrentRealItem().getLocation().getAccessPointId(),
                            getCurrentRealItem().getLocation().getAccessPointName(),
                            VirtualPathHelper.combinePath(getCurrentRealItem().getVirtualPath(), getCurrentRealItem().getName(), endpoint.getPathType()), selectedName);
                } else {
                    location = new SPFileFolderLocation(getCurrentRealItem().getLocation().getEndpointId(),
                            getCurrentRealItem().getLocation().getAccessPointId(),
                            getCurrentRealItem().getLocation().getAccessPointName(),
                            VirtualPathHelper.combinePath(getCurrentRealItem().getVirtualPath(), getCurrentRealItem().getName(), endpoint.getPathType()), selectedName, null);
                }
                // The database lookup result, possibly null, replaces any earlier pending
                // selection.
                selectedItem = vfsItemFactory.findItemByName(location.getEndpointId(), location.getAccessPointId(), location.getVirtualPath(), location.getName());
            }
        } catch (EndpointNotValidException e) {
            finish();
        }
    }

    /**
     * Reloads only when a token was obtained and Fenbeza is enabled. Endpoints are refreshed
     * first, then content loads from the server starting at the root entry.
     */
    @Override // com.fenbeza.android.endpoints.RolSyncManager.SyncListener
    public void onSyncResult(boolean tokenObtained) {
        if (tokenObtained) {
            if(!endpointManager.isFenbezaEnabled()) {
                return;
            }
            loadEndpoints();
            // Uses LoadFromServer with no scrolling, whatever mode the onLoadContent call that
            // triggered the sync asked for.
            loadContent(LoadFolderContentTask.LoadContentMode.LoadFromServer, LoadFolderContentTask.NeedScroll.No, getNavigationState().getRootEntry());
        }
    }

    @Override
    public void onDataChanged() {
        // From this point the activity stops receiving sync results, and then the base handling
        // runs.
        rolSyncManager.removeListener(this);
        super.onDataChanged();
    }

    protected void setCurrentRealItem(VfsRealItem newRealItem) {
        this.currentRealItem = newRealItem;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 reloads from the server only on success. Other
        // results go to the file helper first, then to the base class if the helper did not handle
        // them.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            onLoadContent(LoadFolderContentTask.LoadContentMode.LoadFromServer, LoadFolderContentTask.NeedScroll.Yes);
        } else if (!selectFileHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate even when finishing. The early return leaves
        // navigationState, selectFileHelper, stackedView and loadingDialog null.
        if (!endpointManager.isLoggedIn()) {
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        // The map must exist before loadEndpoints, which walks its keys.
        this.accessPointsByEndpoint = new TreeMap<>();
        loadEndpoints();
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; onActivityResult and the state save and restore methods
        // dereference it.
        this.selectFileHelper = selectFileHelperFactory.createSelectFileHelper(this);
        // With no endpoints the path type falls back to FenbezaPath. Otherwise currentEndpoint
        // must be non-null here.
        this.navigationState = new NavigationStack(this.endpoints.isEmpty() ? VirtualPathHelper.PathType.FenbezaPath : this.currentEndpoint.getPathType());
        this.stackedView = new StackedView(this);
        this.loadingDialog = dialogFactory.createPresenter(this, getTaskDialog(), getDialogFactory());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this request code is forwarded to the file helper; results for other codes are not
        // passed on.
        if (requestCode == 1872634) {
            selectFileHelper.onPermissionResult(requestCode, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Reads back the value stored under the same key in onSaveInstanceState.
        this.selectFileHelper.setUploadDestination((UploadDestination) state.getParcelable("KEY_UPLOAD_DESTINATION"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_UPLOAD_DESTINATION", this.selectFileHelper.getUploadDestination());
    }

    public void setSelectionEndpointId(int selectionEndpointId2) {
        this.selectionEndpointId = selectionEndpointId2;
    }

    @Override
    public void onItemSelected(VfsItem selectedItem) {
        if (selectedItem != null) {
            openItem(selectedItem);
        }
        onLoadContent(LoadFolderContentTask.LoadContentMode.LoadFromServer, LoadFolderContentTask.NeedScroll.Yes);
    }

    protected void setNavigationState(NavigationStack navigationState) {
        this.navigationState = navigationState;
    }

    @SuppressLint({"ResourceType"})
    protected void openFolder(VfsItem model, AdapterView<?> parent, View view, int position, long id, int stackIndex) {
        this.selectedItem = null;
        VfsRealItem realItem = (VfsRealItem) model;
        this.currentRealItem = realItem;
        highlightItem(parent, position);
        int currentStackIndex = stackedView.containerOf(parent).getId();
        stackedView.removeViewsFrom(currentStackIndex + 1);
        bindRealItem(realItem, stackIndex);
    }

    protected void bindListView(NavigationEntry navigationEntry) {
        // The list view of the active column becomes this.listView, and each call gives it a fresh
        // adapter from createAdapter.
        this.listView = this.stackedView.getActiveListView();
        this.stackedView.setNavigationLevelForActiveListView(navigationEntry);
        this.listView.setAdapter(createAdapter());
        this.listView.setOnItemClickListener((parent,view,position,id) -> {
            // Clicks are ignored while there are no endpoints.
            if (AbstractListActivity.this.endpoints.isEmpty()) {
                return;
            }
            // Retargets listView to the column that was clicked, so later findItemPosition and
            // openItem calls work on that column.
            listView = (ListView) parent;
            VfsItem selectedFolder = (VfsItem) listView.getItemAtPosition(position);
            if (AbstractListActivity.this.selectionEndpointId != -11111 && selectedFolder.getEndpointId() != AbstractListActivity.this.selectionEndpointId) {
                Toast.makeText(AbstractListActivity.this, R.string.movecopy_copy_to_different_sva_not_allowed, Toast.LENGTH_SHORT).show();
                return;
            }
            // In-app navigation happens when the item is available offline, or when
            // tryOpenVfsIntent returns false. The offline check short-circuits, so
            // tryOpenVfsIntent is not called for offline items.
            if (vfsItemActions.isAvailableOffline(selectedFolder) || !viewModel.tryOpenVfsIntent(selectedFolder)) {
                int stackIndex = stackedView.indexOfView(stackedView.containerOf(parent));
                if (selectedFolder instanceof VfsAccessPoint) {
                    // Only Ran and SharePoint access points are checked for Read permission; other
                    // access points open without a check.
                    if ((selectedFolder instanceof VfsRanAccessPoint || selectedFolder instanceof VfsSPAccessPoint)
                            && !((VfsAccessPoint) selectedFolder).getAccessPoint().getPermission().hasPermission(AccessPermission.Read)) {
                        Toast.makeText(AbstractListActivity.this, R.string.access_denied, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        AbstractListActivity.this.openAccessPoint(selectedFolder, parent, view, position, id, stackIndex);
                    }
                } else if (selectedFolder instanceof VfsFenbezaFolder || selectedFolder instanceof VfsRanFolder || selectedFolder instanceof VfsSPFolder) {
                    // Among folders, only SharePoint folders are checked for Read permission.
                    if (selectedFolder instanceof VfsSPFolder
                            && !((VfsSPFolder) selectedFolder).getPermission().hasPermission(AccessPermission.Read)) {
                        Toast.makeText(AbstractListActivity.this, R.string.access_denied, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AbstractListActivity.this.openFolder(selectedFolder, parent, view, position, id, stackIndex);
                } else if (selectedFolder instanceof VfsFenbezaFile
                        || selectedFolder instanceof VfsSPFile) {
                    AbstractListActivity.this.openFile(selectedFolder);
                }
                ((AbsListView) parent).clearChoices();
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    /**
     * Replays a pending selection by simulating a click on it. The selection is dropped if its
     * path is deeper than the active column allows: one extra segment for connector paths, none
     * for Fenbeza. For example, with Fenbeza enabled, column 1 and a 3-segment path, 3 - 1
     * = 2 > 0, so the selection is cleared. When the item or list is missing, the selection is
     * kept for a later call.
     */
    protected void restoreSelection(ListView listView, VfsItemListAdapter adapter) {
        if (selectedItem != null && adapter != null) {
            int itemPosition = adapter.findIndexOf(selectedItem, 0, adapter.getCount());
            if (itemPosition != -1) {
                if (listView != null) {
                    NavigationEntry top = getNavigationState().getTopEntry();
                    if (top instanceof LocationEntry) {
                        if (selectedItem instanceof VfsRealItem) {
                            int index = stackedView.indexOfView(stackedView.getActiveView());
                            String[] parts = VirtualPathHelper.splitSegments(((VfsRealItem) selectedItem).getVirtualPath(),
                                    endpointManager.isFenbezaEnabled() ? VirtualPathHelper.PathType.FenbezaPath : VirtualPathHelper.PathType.ConnectorPath);
                            int extraLevels = !endpointManager.isFenbezaEnabled() ? 1 : 0;
                            // When the active view is not found (index -1), the whole path length
                            // is compared. Example with connectors: index -1 and 1 segment gives 1
                            // > 1, false, so the selection is kept and clicked.
                            if (index == -1 && parts.length > extraLevels || index >= 0 && parts.length - index > extraLevels) {
                                selectedItem = null;
                                return;
                            }
                        }
                    }
                    // The click is posted to the UI thread, while the pending selection is cleared
                    // at once, so a second call does not replay it.
                    runOnUiThread(() -> listView.performItemClick(listView.getChildAt(itemPosition), itemPosition, listView.getItemIdAtPosition(itemPosition)));
                    selectedItem = null;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    @SuppressLint({"ResourceType"})
    protected void openAccessPoint(VfsItem model, AdapterView<?> parent, View view, int position, long id, int stackIndex) {
        VfsAccessPoint accessPoint = (VfsAccessPoint) model;
        this.currentRealItem = accessPoint.getRootFolder();
        highlightItem(parent, position);
        int currentStackIndex = stackedView.containerOf(parent).getId();
        stackedView.removeViewsFrom(currentStackIndex + 1);
        bindAccessPoint(accessPoint, stackIndex);
    }

    @Override
    public void onLoadContent(LoadFolderContentTask.LoadContentMode loadContentMode, LoadFolderContentTask.NeedScroll needScroll) {
        if (endpointManager.isFenbezaEnabled()) {
            rolSyncManager.requestSync(this);
        }
    }

    protected void executeLoadTask(NavigationEntry entry, LoadFolderContentTask task) {
        // The entry records the task as its host before the task starts.
        entry.setHost(task);
        task.execute();
    }

    protected void loadFolderContent(NavigationEntry entry, LoadFolderContentTask.LoadContentMode loadContentMode, LoadFolderContentTask.NeedScroll needScroll, LoadFolderContentTaskFactory factory, FileListView fileListView) {
        // Same as the full overload with no callback.
        loadFolderContent(entry, loadContentMode, needScroll, factory, fileListView, null);
    }

    protected void loadFolderContent(NavigationEntry entry, LoadFolderContentTask.LoadContentMode loadContentMode, LoadFolderContentTask.NeedScroll needScroll, LoadFolderContentTaskFactory factory, FileListView fileListView, LoadFolderContentTask.FolderContentCallback callback) {
        // The entry must be a LocationEntry; any other type throws ClassCastException here.
        LocationEntry location = (LocationEntry) entry;
        try {
            List<Endpoint> endpoint = Collections.singletonList(endpointManager.getEndpoint(location.getEndpointId()));
            // The task is built for the entry's endpoint only. The flag passed before the callback
            // is true unless the entry is a ResolvedLocationEntry.
            LoadFolderContentTask task = factory.create(endpoint, fileListView, location.getAccessPointId(), location.getVirtualPath(), location.getName(), loadContentMode, needScroll, (LocationEntry) entry, !(entry instanceof ResolvedLocationEntry), callback);
            executeLoadTask(entry, task);
        } catch (EndpointNotValidException ex) {
            Logger.warning("AbstractListActivity", "Endpoint doesn't exist");
            return;
        }
    }
    /**
     * Does nothing by default; subclasses override it to open files.
     */
    protected void openFile(VfsItem model) {
    }
    protected abstract ListAdapter createAdapter();
    protected abstract void highlightItem(AdapterView<?> parent, int position);
    /**
     * onSyncResult calls this with the root entry after a sync that obtained a token.
     */
    protected abstract void loadContent(LoadFolderContentTask.LoadContentMode loadContentMode, LoadFolderContentTask.NeedScroll needScroll, NavigationEntry navigationEntry);
    /**
     * Called by openAccessPoint after the columns to the right have been removed, with the index
     * of the clicked column.
     */
    protected abstract void bindAccessPoint(VfsAccessPoint selectedItem, int stackIndex);
    protected abstract void bindRealItem(VfsRealItem realItem, int stackIndex);
}
