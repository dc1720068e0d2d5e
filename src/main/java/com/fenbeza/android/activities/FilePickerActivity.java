/*
 * A single-file picker that browses the account's access points and folders in a stacked list view
 * and returns the chosen file to the calling activity. onCreate refuses to open on managed
 * devices, when signed out or when the company's open-in policy equals Enabled; otherwise it
 * pushes a root entry and binds the first list. Navigation changes arrive through onStackChanged,
 * which calls loadContent; the background tasks it starts report back through openAccessPoints or
 * openItem, which fill the matching level's adapter on the UI thread. Opening a file downloads it
 * through FileOpenCallback, which sets RESULT_OK with a view intent and finishes. onDataChanged
 * cancels the load task stored on every navigation entry, and onStop calls it when the activity is
 * finishing.
 */
package com.fenbeza.android.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.adapters.VfsItemListAdapter;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.navigation.AccountEntry;
import com.fenbeza.android.activities.navigation.FolderEntry;
import com.fenbeza.android.activities.navigation.LocationEntry;
import com.fenbeza.android.activities.navigation.NavigationEntry;
import com.fenbeza.android.activities.navigation.NavigationStack;
import com.fenbeza.android.activities.navigation.ResolvedLocationEntry;
import com.fenbeza.android.activities.navigation.RootEntry;
import com.fenbeza.android.activities.tasks.AccessPointSorter;
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTask;
import com.fenbeza.android.activities.tasks.BaseAccessPointListTask;
import com.fenbeza.android.activities.tasks.FileListSorter;
import com.fenbeza.android.activities.tasks.FileListView;
import com.fenbeza.android.activities.tasks.LoadAccessPointListTask;
import com.fenbeza.android.activities.tasks.LoadAccessPointListTaskFactory;
import com.fenbeza.android.activities.tasks.LoadFolderContentTask;
import com.fenbeza.android.activities.tasks.LoadFolderContentTaskFactory;
import com.fenbeza.android.activities.tasks.OpenFileTask;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.DownloadProgressDialog;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.widgets.FolderNavigationListView;
import com.fenbeza.android.widgets.PositionClickListener;
import com.fenbeza.android.widgets.QuickNavigationFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FilePickerActivity extends AbstractListActivity implements FileListView, NavigationStack.NavigationListener, PositionClickListener {
    @Inject
    OnlineStateManager networkStatus;
    @Inject
    LoadAccessPointListTaskFactory loadAccessPointListTaskFactory;
    @Inject
    LoadFolderContentTaskFactory loadFolderContentTaskFactory;
    @Inject
    MdmManager mdmManager;
    @Inject
    FilesAndFoldersFilterManager filterManager;
    @Inject
    PolicyManager policyManager;
    @Inject
    IntentHelper intentHelper;
    private int visibleItemCount = 0;

    /**
     * Does nothing and returns false; lists in this picker are filled by openAccessPoints and
     * openItem instead.
     */
    @Override
    public boolean openItems(int endpointId, List<VfsItem> children, NavigationEntry navigationLevel, boolean voidLatestRequest) {
        return false;
    }

    /**
     * Children of the folder, ordered by the sort field and order saved in the current filter
     * options.
     */
    private List<VfsItem> listFolderItems(final VfsRealItem folder) {
        final FilesAndFoldersFilterManager.FilterOptions filterOptions = filterManager.getFilterOptions(this);
        return FileListSorter.getSortedChildren(folder, false, filterOptions.getSortBy(),
                filterOptions.getSortOrder(), false, false);
    }

    /**
     * Cancels the load task stored as host on each navigation entry and clears the reference, so
     * results from a cancelled load are no longer tied to an entry; entries with no task or an
     * already cancelled one are skipped.
     */
    @Override
    public void onDataChanged() {
        for (final NavigationEntry navigationEntry : getNavigationState().getEntries()) {
            final BaseAccessPointListTask currentOpenTask = navigationEntry.getHost();

            if (currentOpenTask == null || currentOpenTask.isCancelled()) {
                continue;
            }

            currentOpenTask.cancel(true);
            navigationEntry.setHost(null);
        }

        super.onDataChanged();
    }

    private void downloadAndOpenFile(final VfsRealItem item) throws EndpointNotValidException {
        // The outcome, progress and stage messages of the open arrive on a new FileOpenCallback.
        getFileOpenHelper().startOpenFileIfAllowed(item.getLocation(), null, 8, new FileOpenCallback(), null);
    }

    /**
     * Sets the current real item from a click position: for a positive position it reads the
     * selected item of the list one slide to the left, so position 2 uses the selection in slide
     * 1, and an access point resolves to its root folder. Position -1 uses the first slide's own
     * level when it is a resolved location. Position 0, other negative values, a missing adapter
     * or a selection index past the end all leave the current item null.
     */
    private void selectItemAtLevel(int position) {
        VfsRealItem realItem = null;
        if (position > 0) {
            final VfsItemListAdapter listAdapter = (VfsItemListAdapter) getStackedView().getSlideList(position - 1).getFolderListAdapter();

            if (listAdapter != null) {
                VfsItem selectedItem = null;
                // The selected position may be stale after the adapter's items were replaced, so
                // it is only read when it is below the item count.
                if (listAdapter.getSelectedPosition() < listAdapter.getCount()) {
                    selectedItem = (VfsItem) listAdapter.getItem(listAdapter.getSelectedPosition());
                }

                if (selectedItem instanceof VfsRealItem) {
                    realItem = (VfsRealItem) selectedItem;
                } else if (selectedItem instanceof VfsAccessPoint) {
                    realItem = ((VfsAccessPoint) selectedItem).getRootFolder();
                }
            }
        } else if (position == -1) {
            final NavigationEntry navigationLevel = getStackedView().getSlideList(0).getNavigationLevel();

            if (navigationLevel instanceof ResolvedLocationEntry) {
                try {
                    realItem = ((ResolvedLocationEntry) navigationLevel).getRealItem();
                } catch (final EndpointNotValidException e) {
                    Logger.error("FilePickerActivity", e.getMessage());
                }
            }
        }
        setCurrentRealItem(realItem);
    }

    /**
     * Accepts only VfsRealItem; any other item, or an endpoint that is not valid, is rethrown as
     * IllegalArgumentException.
     */
    @Override
    protected void openFile(final VfsItem file) {
        if (!(file instanceof VfsRealItem)) {
            throw new IllegalArgumentException("file should be instance of VfsRealItem");
        }

        try {
            downloadAndOpenFile((VfsRealItem) file);
        } catch (EndpointNotValidException ex) {
            throw new IllegalArgumentException("endpoint is not valid");
        }
    }

    @Override
    protected ListAdapter createAdapter() {
        // Items are not checkable, since only one file is picked.
        VfsItemListAdapter vfsItemListAdapter = new VfsItemListAdapter(null);
        vfsItemListAdapter.setCheckable(false);
        return vfsItemListAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected managers are set before the base
        // class's creation code runs.
        DaggerInitializer.buildComponent().inject(this);

        super.onCreate(savedInstanceState);

        // Each refusal shows a short toast and finishes before any layout is set, and the return
        // stops the rest of setup.
        if (mdmManager.isManaged()) {
            Toast.makeText(this, R.string.error_feature_disabled_by_policy, Toast.LENGTH_SHORT).show();

            finish();
            return;
        }

        if (!endpointManager.isSignedIn()) {
            Toast.makeText(this, R.string.error_login_required, Toast.LENGTH_SHORT).show();

            finish();
            return;
        }

        // Without a selected endpoint, the current endpoint is selected, the active endpoint's id
        // is stored as the selection and the endpoint lists are reloaded, so the policy check
        // below has an endpoint to read.
        if (!endpointManager.hasSelectedEndpoint()) {
            endpointManager.selectEndpoint(currentEndpoint, false);
            endpointManager.setSelectedEndpoint(endpointManager.getActiveEndpoint().getEndpointId());
            endpointManager.refreshEndpoints();
            loadEndpoints();
        }

        // The endpoint's info name is what is passed to the policy manager as the company id.
        final String selectedEndpointCompanyId = currentEndpoint.getInfo().getName();

        if (Policy.OpenInPolicy.Enabled == policyManager.getOpenInPolicy(selectedEndpointCompanyId)) {
            Toast.makeText(this, R.string.error_feature_disabled_by_policy, Toast.LENGTH_SHORT).show();

            finish();
            return;
        }

        // The root entry is pushed before this activity is registered as a listener, so the push
        // cannot reach onStackChanged; the first list is bound explicitly at the end of onCreate
        // instead.
        getNavigationState().push(new RootEntry());

        setContentView(R.layout.ac_file_picker);

        setFlags(false, false);
        showToastText(getString(R.string.title_select_file));

        getNavigationState().addListener(this);

        RelativeLayout folderHolder = (RelativeLayout) findViewById(R.id.folders_holder);
        RelativeLayout.LayoutParams stackContainerViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The stacked view fills the folders holder in both directions.
        getStackedView().setLayoutParams(stackContainerViewParams);
        folderHolder.addView(getStackedView());

        QuickNavigationFragment quickNavigationFragment = new QuickNavigationFragment();

        // The quick navigation fragment follows the same navigation stack and selects pages in the
        // stacked view through setSelectionListener.
        getNavigationState().addListener(quickNavigationFragment);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.quick_navigation_fragment_holder, quickNavigationFragment);
        fragmentTransaction.commit();

        quickNavigationFragment.setSelectionListener(getStackedView());

        String progressMessage = getString(R.string.files_and_folders_files_loading);
        getStackedView().setProgressMessage(progressMessage);
        getStackedView().setActivePageChangeDelegate(quickNavigationFragment);
        getStackedView().setActivePageChangeDelegate(this);
        getStackedView().initialize();

        final NavigationEntry topLevel = getNavigationState().getTopEntry();
        bindListView(topLevel);
    }

    /**
     * Reloads every level in the navigation stack, not only the visible top one.
     */
    @Override
    public void onLoadContent(LoadFolderContentTask.LoadContentMode loadMode, LoadFolderContentTask.NeedScroll needScroll) {
        super.onLoadContent(loadMode, needScroll);

        final Iterable<NavigationEntry> navigationLevels = getNavigationState().getEntries();
        for (final NavigationEntry navigationLevel : navigationLevels) {
            loadContent(loadMode, needScroll, navigationLevel);
        }
    }

    /**
     * Runs on the UI thread, while returning true at once to the caller before that work has run.
     * Each endpoint's list is cached and the merged list is rebuilt in endpoint order, so for
     * endpoints A and B a result from B alone shows only B's access points, and A's later result
     * shows A's followed by B's.
     */
    @Override
    public boolean openAccessPoints(final int endpointId, final List<VfsAccessPoint> children, final NavigationEntry navigationLevel, final boolean voidLatestRequest) {
        runOnUiThread(() -> {
            accessPointsByEndpoint.put(endpointId, children);

            List<VfsAccessPoint> allAccessPoints = new ArrayList<>();
            for (int i = 0; i < endpoints.size(); i++) {
                List<VfsAccessPoint> epAccessPoints = accessPointsByEndpoint.get(endpoints.get(i).getEndpointId());
                if (epAccessPoints != null) {
                    allAccessPoints.addAll(epAccessPoints);
                }
            }

            final List<VfsItem> vfsItems = toVfsItems(allAccessPoints);

            final VfsItemListAdapter listAdapter = (VfsItemListAdapter) findAdapterForLevel(navigationLevel);
            // No adapter means the level is no longer in the stacked view, so the result is
            // dropped.
            if (listAdapter == null) {
                return;
            }

            final int height = getListView().getHeight();

            if (visibleItemCount == 0 && height != 0) {
                visibleItemCount = (int) (height / (getResources().getDimensionPixelSize(R.dimen.list_item_common_height) + 0.5f));
            }

            RelativeLayout quickNavigationFragmentHolder = (RelativeLayout) findViewById(R.id.quick_navigation_fragment_holder);

            // An empty list online shows the items of the current real item; offline, the quick
            // navigation bar is hidden and the level shows the network error text.
            if (vfsItems.isEmpty()) {
                if (networkStatus.isConnectedOrConnecting()) {
                    getStackedView().showItems(navigationLevel, getCurrentRealItem(), NavigationType.Selection);
                } else {
                    quickNavigationFragmentHolder.setVisibility(View.GONE);
                    getStackedView().setEmptyTextRes(navigationLevel, R.string.files_and_folders_network_error_message);
                }
            } else {
                final NavigationEntry topLevel = getNavigationState().getTopEntry();
                // The loading indicator is stopped only when the result belongs to the level at
                // the top of the stack.
                if (navigationLevel == topLevel) {
                    getStackedView().stopLoading(navigationLevel);
                }
            }

            visibleItemCount = 0;

            getStackedView().stopRefreshing(navigationLevel);
            listAdapter.setItems(vfsItems);

            NavigationEntry.ScrollState scrollState = navigationLevel.getScrollState();
            ListView listView =  getStackedView().listViewFor(navigationLevel);
            // A saved scroll position is restored unless voidLatestRequest is set; when the level
            // has no list view the method returns before notifying the adapter or restoring the
            // selection.
            if ((scrollState != null) && !voidLatestRequest) {
                if (listView == null) {
                    return;
                }
                scrollState.restore(listView);
            }

            listAdapter.notifyDataSetChanged();
            restoreSelection(listView, listAdapter);
        });
        return true;
    }

    /**
     * Same flow as openAccessPoints for one folder's children, also run on the UI thread with true
     * returned at once, but the empty and loading states are applied to the top entry rather than
     * to the given level.
     */
    @Override
    public boolean openItem(final VfsRealItem folder, final NavigationEntry navigationLevel, final boolean voidLatestRequest) {
        runOnUiThread(() -> {
            final List<VfsItem> vfsItems = listFolderItems(folder);

            final VfsItemListAdapter listAdapter = (VfsItemListAdapter) findAdapterForLevel(navigationLevel);
            if (listAdapter == null) {
                return;
            }

            final int height = getListView().getHeight();

            if (visibleItemCount == 0 && height != 0) {
                visibleItemCount = (int) (height / (getResources().getDimension(R.dimen.list_item_common_height) + 0.5f));
            }

            visibleItemCount = 0;

            if (vfsItems.isEmpty()) {
                getStackedView().showItems(getNavigationState().getTopEntry(), getCurrentRealItem(), NavigationType.Selection);
            } else {
                getStackedView().stopLoading(getNavigationState().getTopEntry());
            }

            listAdapter.setItems(vfsItems);

            NavigationEntry.ScrollState scrollState = navigationLevel.getScrollState();
            ListView listView = getStackedView().listViewFor(navigationLevel);
            if ((scrollState != null) && !voidLatestRequest) {
                if (listView == null) {
                    return;
                }
                scrollState.restore(listView);
            }

            listAdapter.notifyDataSetChanged();
            restoreSelection(listView, listAdapter);
        });
        return true;
    }

    /**
     * Access points are sorted by the sort order from the current filter options.
     */
    private List<VfsItem> toVfsItems(List<VfsAccessPoint> children) {
        final FilesAndFoldersFilterManager.FilterOptions filterOptions = filterManager.getFilterOptions(this);
        return AccessPointSorter.getSortedAccessPoints(children, filterOptions.getSortOrder(), true);
    }

    /**
     * A null level means the top of the stack. The root level starts an access-point list task
     * over all endpoints and stores it as the entry's host so onDataChanged and showDialog can
     * find it; location levels load folder content; any other entry type loads nothing.
     */
    @Override
    protected void loadContent(LoadFolderContentTask.LoadContentMode loadMode, LoadFolderContentTask.NeedScroll needScroll, NavigationEntry navigationLevel) {
        if (navigationLevel == null) {
            navigationLevel = getNavigationState().getTopEntry();
        }

        if (navigationLevel instanceof RootEntry) {
            final LoadAccessPointListTask task = loadAccessPointListTaskFactory.create(endpoints, this, loadMode, needScroll, (RootEntry) navigationLevel);
            navigationLevel.setHost(task);
            task.execute();
        } else if (navigationLevel instanceof LocationEntry) {
            loadFolderContent(navigationLevel, loadMode, needScroll, loadFolderContentTaskFactory, this);
        }
    }

    /**
     * Root and account levels share the root list's adapter; any other level is matched by
     * identity against each list's navigation level, and null is returned when none matches.
     */
    public BaseAdapter findAdapterForLevel(final NavigationEntry navigationLevel) {
        final ArrayList<FolderNavigationListView> allStackLists = getStackedView().getAllLists();

        if (navigationLevel instanceof RootEntry) {
            return (VfsItemListAdapter) getStackedView().getRootListAdapter();
        }

        if (navigationLevel instanceof AccountEntry) {
            return (VfsItemListAdapter) getStackedView().getRootListAdapter();
        }

        for (final FolderNavigationListView listView : allStackLists) {
            if (listView.getNavigationLevel() == navigationLevel) {
                return (BaseAdapter) listView.getFolderListAdapter();
            }
        }

        return null;
    }

    @Override
    public void showDialog(final BaseAccessPointListTask host) {
        runOnUiThread(() -> {
            for (final NavigationEntry level : getNavigationState().getEntries()) {
                if (level.getHost() == host) {
                    level.setHost(null);
                    getStackedView().stopRefreshing(level);
                    break;
                }
            }
        });
    }

    @Override
    public void onActionCompleted(int typeId, ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction action) {
    }

    @Override
    public void onStatus(int typeId, String status) {
    }

    @Override
    public void saveCopy(VfsRealItem file, NavigationEntry navigationLevel, String fileNameToSave) {
    }

    @Override
    public void onFollowResult(boolean result) {
    }

    /**
     * Each time the activity becomes visible, every level is reloaded from the server with
     * scrolling enabled.
     */
    @Override
    protected void onStart() {
        super.onStart();

        onLoadContent(LoadFolderContentTask.LoadContentMode.LoadFromServer, LoadFolderContentTask.NeedScroll.Yes);
    }

    @Override
    public void onActionFailed(VfsItem item, Exception ex) {
        viewModel.handleItemError(ex, item, null);
    }

    /**
     * Only a stop caused by finishing cancels the load tasks; a stop from leaving the screen keeps
     * them running.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (isFinishing()) {
            onDataChanged();
        }
    }

    /**
     * The highlighted position is stored in the list's adapter, which is where selectItemAtLevel
     * later reads the selection.
     */
    @Override
    protected void highlightItem(AdapterView<?> adapterView, int position) {
        final FolderNavigationListView list = FolderNavigationListView.fromListView(adapterView);
        ((VfsItemListAdapter)list.getFolderListAdapter()).setSelectedPosition(position);
    }

    @Override
    protected void bindAccessPoint(final VfsAccessPoint accessPoint, final int position) {
        // The top list's scroll position is saved before the stack changes, so coming back to that
        // level can restore it in openAccessPoints or openItem.
        getNavigationState().getTopEntry().setScrollState(new NavigationEntry.ScrollState(getListView()));
        // The entry at the clicked position is replaced with a folder entry built from the access
        // point's root folder name, endpoint id, access point id and name, and the path type of
        // its endpoint.
        getNavigationState().replaceEntry(position,
                new FolderEntry(accessPoint.getRootFolder().getName(),
                        accessPoint.getEndpointId(),
                        accessPoint.getAccessPointId(),
                        accessPoint.getAccessPoint().getName(),
                        endpointManager.getEndpoint(accessPoint.getEndpointId()).getPathType()));
    }

    @Override
    protected void bindRealItem(final VfsRealItem realItem, int position) {
        // Saves the top list's scroll position, then replaces the entry at that position with a
        // location entry for the item.
        getNavigationState().getTopEntry().setScrollState(new NavigationEntry.ScrollState(getListView()));
        getNavigationState().replaceEntry(position, new LocationEntry(realItem.getLocation()));
    }

    /**
     * The top list is rebound only when the stack is not empty, and its content is then loaded
     * from the server without scrolling.
     */
    @Override
    public void onStackChanged(NavigationStack navigationStack) {
        if (getNavigationState().getSize() > 0) {
            bindListView(navigationStack.getTopEntry());
        }

        loadContent(LoadFolderContentTask.LoadContentMode.LoadFromServer, LoadFolderContentTask.NeedScroll.No, navigationStack.getTopEntry());
    }

    @Override
    public void onItemClick(View v, int position) {
        selectItemAtLevel(position);
    }

    @Override
    public void onFolderLoaded(final String folderPath, final LoadFolderContentTask.LoadContentMode mode) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    public void onSwitchComplete() {
    }

    @Override
    public void onSwitchStart() {
    }

    /**
     * Receives the result of the open started in downloadAndOpenFile and drives the busy state and
     * the task dialog.
     */
    private class FileOpenCallback implements OpenFileTask.Listener {

        @Override
        public void onFileReady(VfsRealItem item, final Long folderID, File file, OpenFileTask.OpenPurpose purpose) {
            // The busy flag is cleared only while the activity is not finishing.
            if (!isFinishing()) {
                viewModel.setBusy(false);
            }

            // A missing or absent file shows a toast and leaves the picker open so another file
            // can be chosen.
            if (file == null || !file.exists()) {
                Toast.makeText(FilePickerActivity.this, R.string.file_is_not_in_case_should_downloaded, Toast.LENGTH_SHORT).show();
                return;
            }

            // The picked file is returned to the caller as a view intent from the intent helper,
            // then the picker closes.
            setResult(
                    RESULT_OK,
                    intentHelper.createFileViewIntent(file, false, null, true)
            );

            finish();
        }

        @Override
        public void onError(Throwable t, VfsItem file, String errorMessage) {
            if (!isFinishing()) {
                viewModel.setBusy(false);
            }

            viewModel.handleItemError(t, file, errorMessage);
        }

        @Override
        public void onProgress(long loadedBytes, long totalBytes) {
            // Each progress update installs a new progress source holding the loaded and total
            // byte counts.
            getTaskDialog().setListener(new DownloadProgressDialog.SimpleProgressSource(loadedBytes, totalBytes));
        }

        @Override
        public void onFileOperation(OpenFileTask.FileOperation fileOperation) {
            int messageId = 0;
            // Maps each of the three file stages to its message for the task dialog.
            switch (fileOperation) {
                case PrepareDownload:
                    messageId = R.string.files_and_folders_prepare_opening_file;
                    break;

                case Download:
                    messageId = R.string.files_and_folders_downloading_file;
                    break;

                case Decrypt:
                    messageId = R.string.files_and_folders_decrypting_file;
                    break;
            }
            getTaskDialog().setMessage(getString(messageId));
        }
    }
}
