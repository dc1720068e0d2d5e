package com.fenbeza.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.adapters.VfsItemListAdapter;
import com.fenbeza.android.activities.base.ScreenType;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.navigation.AccountEntry;
import com.fenbeza.android.activities.navigation.FolderEntry;
import com.fenbeza.android.activities.navigation.LocationEntry;
import com.fenbeza.android.activities.navigation.NavigationEntry;
import com.fenbeza.android.activities.navigation.NavigationStack;
import com.fenbeza.android.activities.navigation.ResolvedLocationEntry;
import com.fenbeza.android.activities.navigation.RootEntry;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper;
import com.fenbeza.android.activities.tasks.AccessPointSorter;
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTask;
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory;
import com.fenbeza.android.activities.tasks.BaseAccessPointListTask;
import com.fenbeza.android.activities.tasks.CheckOutTaskFactory;
import com.fenbeza.android.activities.tasks.FileListSorter;
import com.fenbeza.android.activities.tasks.FileListView;
import com.fenbeza.android.activities.tasks.LoadAccessPointListTaskFactory;
import com.fenbeza.android.activities.tasks.LoadFavoritesListTaskFactory;
import com.fenbeza.android.activities.tasks.LoadFolderContentTask;
import com.fenbeza.android.activities.tasks.LoadFolderContentTaskFactory;
import com.fenbeza.android.activities.tasks.MessageListener;
import com.fenbeza.android.activities.tasks.RenameFileOrFolderTaskFactory;
import com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory;
import com.fenbeza.android.activities.tasks.FollowTaskFactory;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.activities.tasks.FolderContentListener;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.dialogs.AddNewContentDialog;
import com.fenbeza.android.dialogs.CreateDocumentDialog;
import com.fenbeza.android.dialogs.DialogFactory;
import com.fenbeza.android.dialogs.DocumentTypeListener;
import com.fenbeza.android.dialogs.FileSelectedListener;
import com.fenbeza.android.activities.helpers.SelectFileHelper;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.activities.tasks.DiscardCheckoutTaskFactory;
import com.fenbeza.android.activities.tasks.TaskCallbacks;
import com.fenbeza.android.dialogs.CheckInDialog;
import com.fenbeza.android.dialogs.presenter.ActivityDialogPresenter;
import com.fenbeza.android.dialogs.presenter.CheckInConflictPresenterImpl;
import com.fenbeza.android.dialogs.presenter.LoadingPresenterImpl;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.WopiPreferences;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.widgets.FolderNavigationListView;
import com.fenbeza.android.widgets.PositionClickListener;
import com.fenbeza.android.widgets.QuickNavigationFragment;
import com.fenbeza.android.widgets.VfsItemCallback;
import com.fenbeza.android.widgets.VfsItemListener;
import com.fenbeza.android.widgets.FolderActionListener;
import com.fenbeza.android.dialogs.actions.file.ItemContextActionMenuDialog;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuDialog;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.files.FileContextActionMenuDialog;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The home screen: browses the syncpoints (access points) of every signed-in endpoint and their folders in
 * stacked slides, or the favorites when started with SHOW_FAVORITES. Intents from IntentHelper open it at a
 * folder (ACTION_ENDPOINT_ID, ACTION_SYNCPOINT_ID, ACTION_VIRTUAL_PATH, ACTION_FOLDER_NAME) or inside one
 * connector access point (SHOW_CONNECTOR_ACCESS_POINT). Its fields are set by FolderNavigationActivityInjector.
 */
public class FolderNavigationActivity extends FolderListBaseActivity
        implements NavigationStack.NavigationListener, FileListView, PositionClickListener, MessageListener, FolderActionListener,
        FileSelectedListener, DocumentTypeListener, VfsItemCallback, VfsItemListener {
    private static final String SHOW_FAVORITES = "SHOW_FAVORITES";
    private static final String ACTION_ENDPOINT_ID = "ACTION_ENDPOINT_ID";
    private static final String ACTION_SYNCPOINT_ID = "ACTION_SYNCPOINT_ID";
    private static final String ACTION_VIRTUAL_PATH = "ACTION_VIRTUAL_PATH";
    private static final String ACTION_FOLDER_NAME = "ACTION_FOLDER_NAME";
    private static final String ACTION_SHOW_FOLDER_ONLY = "ACTION_SHOW_FOLDER_ONLY";
    private static final String SHOW_CONNECTOR_ACCESS_POINT = "SHOW_CONNECTOR_ACCESS_POINT";
    private static final String EXTRA_LAUNCH_HOME_ON_BACK_PRESSED = "EXTRA_LAUNCH_HOME_ON_BACK_PRESSED";

    OnlineStateManager networkStatus;
    CheckOutTaskFactory checkOutTaskFactory;
    DiscardCheckoutTaskFactory discardCheckoutTaskFactory;
    FollowTaskFactory followTaskFactory;
    LoadAccessPointListTaskFactory rootLoadTaskFactory;
    LoadFavoritesListTaskFactory favoritesLoadTaskFactory;
    LoadFolderContentTaskFactory pathLoadTaskFactory;
    RestoreVfsItemTaskFactory restoreVfsItemTaskFactory;
    SharedLinksUtils sharedLinksUtils;
    ShareFolderHelper shareFolderHelper;
    ApplyFavoriteSyncSettingsTaskFactory favoriteSettingsTaskFactory;
    RenameFileOrFolderTaskFactory fileActionTaskFactory;
    SyncPresenterFactory syncPresenterFactory;
    SynchronizationManager syncManager;
    PasscodeLock passcodeLock;
    InsightNotificationManager insightNotificationManager;
    ActionsQueueProcessor actionsQueueProcessor;
    FilesFoldersDatabaseManager filesFoldersDatabaseManager;
    IntentHelper intentHelper;
    ApiHelper apiHelper;
    Serializer serializer;
    DialogFactory previewDialogFactory;
    UploadController uploadController;
    OfficeAppResolver officeAppResolver;
    WopiPreferences wopiPreferences;
    PolicyManager policyManager;
    ActivityFinisher activityFinisher;

    private boolean favoritesMode;
    /** The favorites each endpoint last listed (LoadFavoritesListTask answers per endpoint). */
    private final Map<Integer, List<VfsItem>> favoritesByEndpoint = new TreeMap<>();
    private boolean launchHomeOnBack;
    private QuickNavigationFragment quickNavigationFragment;

    /**
     * Opens the home screen inside one connector access point (SharePoint site or network share).
     */
    public static Intent createAccessPointIntent(Context context, long accessPointId) {
        return new Intent(context, FolderNavigationActivity.class)
                .putExtra(SHOW_CONNECTOR_ACCESS_POINT, true)
                .putExtra(ACTION_SYNCPOINT_ID, accessPointId);
    }

    /**
     * @return true when the screen lists the favorites instead of all syncpoints
     */
    public boolean isFavoritesMode() {
        return favoritesMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injected first: super.onCreate already reads the injected managers.
        DaggerInitializer.buildComponent().inject(this);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        favoritesMode = intent.getBooleanExtra(SHOW_FAVORITES, false);
        launchHomeOnBack = intent.getBooleanExtra(EXTRA_LAUNCH_HOME_ON_BACK_PRESSED, false);
        if (intent.hasExtra(ACTION_ENDPOINT_ID)) {
            setSelectionEndpointId(intent.getIntExtra(ACTION_ENDPOINT_ID, 0));
        }
        pushStartEntries(intent);

        setContentView(R.layout.ac_folder_navigation);
        // The action bar's home button opens the navigation drawer's left menu (FenbezaActivityHelper.setUpDrawer).
        setFlags(true, false);
        setTitle(favoritesMode ? R.string.menu_favorites : R.string.menu_files);

        getNavigationState().addListener(this);

        RelativeLayout folderHolder = findViewById(R.id.folders_holder);
        getStackedView().setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        folderHolder.addView(getStackedView());

        quickNavigationFragment = new QuickNavigationFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.quick_navigation_fragment_holder, quickNavigationFragment)
                .commit();
        quickNavigationFragment.setSelectionListener(this::goToLevel);

        getStackedView().setProgressMessage(getString(R.string.files_and_folders_files_loading));
        getStackedView().setActivePageChangeDelegate(quickNavigationFragment);
        getStackedView().setActivePageChangeDelegate(this);
        getStackedView().initialize();

        bindListView(getNavigationState().getTopEntry());
    }

    /**
     * A connector start opens the access point's root folder; a folder start opens the folder, above the
     * syncpoint list unless ACTION_SHOW_FOLDER_ONLY; every other start shows the syncpoint (or favorites) list.
     */
    private void pushStartEntries(Intent intent) {
        int endpointId = intent.getIntExtra(ACTION_ENDPOINT_ID, currentEndpoint.getEndpointId());
        long accessPointId = intent.getLongExtra(ACTION_SYNCPOINT_ID, -1);

        if (intent.getBooleanExtra(SHOW_CONNECTOR_ACCESS_POINT, false) && accessPointId != -1) {
            getNavigationState().push(new ResolvedLocationEntry(currentEndpoint.getEndpointId(), accessPointId,
                    currentEndpoint.getRootFolderPath(), ""));
            return;
        }

        String virtualPath = intent.getStringExtra(ACTION_VIRTUAL_PATH);
        if (accessPointId != -1 && virtualPath != null) {
            if (!intent.getBooleanExtra(ACTION_SHOW_FOLDER_ONLY, false)) {
                getNavigationState().push(new RootEntry());
            }
            String name = intent.getStringExtra(ACTION_FOLDER_NAME);
            if (name == null) { // the folder's whole path (createFolderNavigationIntent): its parent's path and its name
                String[] parentAndName = VirtualPathHelper.splitPath(virtualPath, endpointManager.getEndpoint(endpointId).getPathType());
                virtualPath = parentAndName[0];
                name = parentAndName[1];
            }
            getNavigationState().push(new ResolvedLocationEntry(endpointId, accessPointId, virtualPath, name));
            return;
        }

        getNavigationState().push(new RootEntry());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initMenu(menu, false, favoritesMode);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        onLoadContent(LoadFolderContentTask.LoadContentMode.LoadFromServer, LoadFolderContentTask.NeedScroll.Yes);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Load tasks are cancelled only when the screen closes, not on every stop.
        if (isFinishing()) {
            onDataChanged();
        }
    }

    @Override
    public void onBackPressed() {
        int index = getStackedView().indexOfView(getStackedView().getActiveView());
        if (index > 0) {
            getStackedView().onSelected(index - 1);
        } else if (getNavigationState().getSize() > 1) {
            goToLevel(getNavigationState().getSize() - 2);
        } else if (launchHomeOnBack) {
            // The home screen was started as the task's root: back leaves the app like a launcher would.
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public ScreenType getScreenType() {
        return favoritesMode ? ScreenType.FAVORITES : ScreenType.FILES;
    }

    @Override
    boolean isMetadataSearch() {
        // The cloud service searches file contents and metadata on the server; connectors filter the list.
        return currentEndpoint.isFenbeza() && !favoritesMode;
    }

    @Override
    protected boolean hasFloatingButton() {
        return !favoritesMode;
    }

    @Override
    protected void performFabAction() {
        // In a folder the add dialog offers what can be made there; at the syncpoint list a new syncpoint.
        if (getCurrentRealItem() != null && !(getNavigationState().getTopEntry() instanceof RootEntry)) {
            new AddNewContentDialog(AddNewContentDialog.AddDialogType.FoldersOptions).showDialog(this);
        } else {
            showCreateAccessPointDialog();
        }
    }

    @Override
    protected ListAdapter createAdapter() {
        return new VfsItemListAdapter(this);
    }

    @Override
    public void onDataChanged() {
        // Drops the running list loads so results from before the change are not shown.
        for (NavigationEntry entry : getNavigationState().getEntries()) {
            BaseAccessPointListTask task = entry.getHost();
            if (task != null && !task.isCancelled()) {
                task.cancelLoading(true);
                entry.setHost(null);
            }
        }
        super.onDataChanged();
    }

    @Override
    public void onLoadContent(LoadFolderContentTask.LoadContentMode loadMode, LoadFolderContentTask.NeedScroll needScroll) {
        super.onLoadContent(loadMode, needScroll);
        for (NavigationEntry entry : getNavigationState().getEntries()) {
            loadContent(loadMode, needScroll, entry);
        }
    }

    @Override
    protected void loadContent(LoadFolderContentTask.LoadContentMode loadMode, LoadFolderContentTask.NeedScroll needScroll, NavigationEntry entry) {
        if (entry == null) {
            entry = getNavigationState().getTopEntry();
        }
        if (entry instanceof RootEntry) {
            BaseAccessPointListTask task = favoritesMode
                    ? favoritesLoadTaskFactory.create(endpoints, this, loadMode, needScroll, entry)
                    : rootLoadTaskFactory.create(endpoints, this, loadMode, needScroll, (RootEntry) entry);
            entry.setHost(task);
            task.execute();
        } else if (entry instanceof LocationEntry) {
            loadFolderContent(entry, loadMode, needScroll, pathLoadTaskFactory, this);
        }
    }

    /**
     * Root and account levels share the root list while it shows them (on a phone it also shows the opened
     * folders); other levels are matched to their slide by identity.
     */
    private BaseAdapter adapterFor(NavigationEntry entry) {
        if ((entry instanceof RootEntry || entry instanceof AccountEntry)
                && !(getStackedView().getAllLists().get(0).getNavigationLevel() instanceof LocationEntry)) {
            return (BaseAdapter) getStackedView().getRootListAdapter();
        }
        for (FolderNavigationListView view : getStackedView().getAllLists()) {
            if (view.getNavigationLevel() == entry) {
                return (BaseAdapter) view.getFolderListAdapter();
            }
        }
        return null;
    }

    /**
     * Puts the items on the entry's slide; called on a load task's thread, so the work is posted.
     */
    private void showItems(final NavigationEntry entry, final List<VfsItem> items, final boolean voidLatestRequest) {
        runOnUiThread(() -> {
            VfsItemListAdapter adapter = (VfsItemListAdapter) adapterFor(entry);
            if (adapter == null) {
                return;
            }
            if (items.isEmpty()) {
                // The empty view of the level; offline it may only mean nothing was loaded yet.
                getStackedView().showItems(entry, getCurrentRealItem(), NavigationType.Navigation);
                if (!networkStatus.isConnectedOrConnecting()) {
                    Toast.makeText(this, R.string.files_and_folders_network_error_message, Toast.LENGTH_SHORT).show();
                }
            } else {
                getStackedView().stopLoading(entry);
            }
            adapter.setItems(items);

            ListView listView = getStackedView().listViewFor(entry);
            NavigationEntry.ScrollState scrollState = entry.getScrollState();
            if (scrollState != null && !voidLatestRequest) {
                if (listView == null) {
                    return;
                }
                scrollState.restore(listView);
            }
            adapter.notifyDataSetChanged();
            restoreSelection(listView, adapter);
        });
    }

    @Override
    public boolean openAccessPoints(final int endpointId, final List<VfsAccessPoint> accessPoints, final NavigationEntry entry, final boolean voidLatestRequest) {
        runOnUiThread(() -> {
            // Each endpoint answers on its own; the list is rebuilt in endpoint order from what has come in.
            accessPointsByEndpoint.put(endpointId, accessPoints);
            FilesAndFoldersFilterManager.FilterOptions options = filterManager.getFilterOptions(this);
            showItems(entry, AccessPointSorter.getSortedAccessPoints(inEndpointOrder(accessPointsByEndpoint), options.getSortOrder(), true),
                    voidLatestRequest);
        });
        return true;
    }

    /** What the endpoints have answered with so far, joined in endpoint order. */
    private <T> List<T> inEndpointOrder(Map<Integer, List<T>> byEndpoint) {
        List<T> all = new ArrayList<>();
        for (int i = 0; i < endpoints.size(); i++) {
            List<T> list = byEndpoint.get(endpoints.get(i).getEndpointId());
            if (list != null) {
                all.addAll(list);
            }
        }
        return all;
    }

    @Override
    public boolean openItems(int endpointId, List<VfsItem> items, NavigationEntry entry, boolean voidLatestRequest) {
        // The favorites list: files and folders marked favorite on every endpoint. Each endpoint answers on its own; the
        // list is rebuilt in endpoint order from what has come in, as openAccessPoints does.
        runOnUiThread(() -> {
            favoritesByEndpoint.put(endpointId, items);
            showItems(entry, inEndpointOrder(favoritesByEndpoint), voidLatestRequest);
        });
        return true;
    }

    @Override
    public boolean openItem(final VfsRealItem folder, final NavigationEntry entry, final boolean voidLatestRequest) {
        FilesAndFoldersFilterManager.FilterOptions options = filterManager.getFilterOptions(this);
        showItems(entry, FileListSorter.getSortedChildren(folder, false, options.getSortBy(),
                options.getSortOrder(), options.isIncludeFiles(), options.isIncludeDeleted()), voidLatestRequest);
        return true;
    }

    @Override
    public void showDialog(final BaseAccessPointListTask task) {
        runOnUiThread(() -> {
            for (NavigationEntry entry : getNavigationState().getEntries()) {
                if (entry.getHost() == task) {
                    entry.setHost(null);
                    getStackedView().stopRefreshing(entry);
                    break;
                }
            }
        });
    }

    @Override
    protected void highlightItem(AdapterView<?> listView, int position) {
        FolderNavigationListView list = FolderNavigationListView.fromListView(listView);
        ((VfsItemListAdapter) list.getFolderListAdapter()).setSelectedPosition(position);
    }

    @Override
    protected void bindAccessPoint(VfsAccessPoint accessPoint, int stackIndex) {
        // The scroll position of the level being left is kept for the way back.
        getNavigationState().getTopEntry().setScrollState(new NavigationEntry.ScrollState(getListView()));
        getNavigationState().replaceEntry(levelOf(stackIndex), new FolderEntry(accessPoint.getRootFolder().getName(),
                accessPoint.getEndpointId(), accessPoint.getAccessPointId(), accessPoint.getAccessPoint().getName(),
                endpointManager.getEndpoint(accessPoint.getEndpointId()).getPathType()));
    }

    @Override
    protected void bindRealItem(VfsRealItem item, int stackIndex) {
        getNavigationState().getTopEntry().setScrollState(new NavigationEntry.ScrollState(getListView()));
        getNavigationState().replaceEntry(levelOf(stackIndex), new LocationEntry(item.getLocation()));
    }

    @Override
    public void onStackChanged(NavigationStack stack) {
        if (stack.getSize() > 0) {
            bindListView(stack.getTopEntry());
            // The breadcrumb marks the shown level as the active one (as the slides' page changes do), then lists the
            // path: in this order, as the bar keeps the selection its list change last asked for.
            quickNavigationFragment.onItemClick(null, stack.getSize() - 1);
            quickNavigationFragment.onStackChanged(stack);
        }
        // The folder options show inside a folder, sorting at the syncpoint list.
        updateFolderOptions(true);
        loadContent(LoadFolderContentTask.LoadContentMode.LoadFromServer, LoadFolderContentTask.NeedScroll.No, stack.getTopEntry());
    }

    @Override
    public void onFilterOptionsChanged(FilesAndFoldersFilterManager.FilterOptions options) {
        if (isFinishing() || isActivityDestroyed()) {
            return;
        }
        getStackedView().trimRightSlides();
        onLoadContent(LoadFolderContentTask.LoadContentMode.LoadOnlyVfs, LoadFolderContentTask.NeedScroll.Yes);
    }

    @Override
    public void onSharedLinkOptionsChanged(SharedLinkViewModel.SharedLinkFilterState state) {
    }

    @Override
    public void onItemClick(View view, int position) {
        // The stacked view made the slide at position the active one (its page change); the breadcrumb goes through goToLevel.
        getStackedView().onSelected(position);
    }

    @Override
    public void onStatus(int endpointId, String folderName) {
        // A folder was created in the current folder: open it, then refresh from the local database.
        if (getCurrentRealItem() != null) {
            openNamedItem(endpointId, folderName);
        }
        onLoadContent(LoadFolderContentTask.LoadContentMode.LoadOnlyVfs, LoadFolderContentTask.NeedScroll.No);
    }

    @Override
    public void onMessage(String message) {
        // The rename task reports from its background thread.
        runOnUiThread(() -> {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            onLoadContent(LoadFolderContentTask.LoadContentMode.LoadOnlyVfs, LoadFolderContentTask.NeedScroll.No);
        });
    }

    @Override
    public void onActionCompleted(int endpointId, ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction action) {
        onLoadContent(LoadFolderContentTask.LoadContentMode.LoadOnlyVfs, LoadFolderContentTask.NeedScroll.No);
    }

    @Override
    public void onActionFailed(VfsItem item, Exception reason) {
        onLoadContent(LoadFolderContentTask.LoadContentMode.LoadOnlyVfs, LoadFolderContentTask.NeedScroll.No);
    }

    @Override
    public void onFollowResult(boolean followed) {
        onLoadContent(LoadFolderContentTask.LoadContentMode.LoadOnlyVfs, LoadFolderContentTask.NeedScroll.No);
    }

    @Override
    public void onSwitchStart() {
    }

    @Override
    public void onSwitchComplete() {
        onLoadContent(LoadFolderContentTask.LoadContentMode.LoadFromServer, LoadFolderContentTask.NeedScroll.No);
    }

    /**
     * A load task's report, on its thread. No stored folder (one opened at its path, as an insight's folder row opens
     * it, before its parent was ever listed): the path's folders are fetched from the server, and the level is loaded
     * again once the folder is there.
     */
    @Override
    public void saveCopy(VfsRealItem item, NavigationEntry entry, String name) {
        if (item == null && entry instanceof LocationEntry) {
            LocationEntry folder = (LocationEntry) entry;
            try {
                DaggerInitializer.getLegacyComponent().getVirtualPathResolver().ensurePathExists(folder.getEndpointId(),
                        folder.getAccessPointId(), folder.getVirtualPath());
            } catch (Exception e) { // offline, or the path is gone
                return;
            }
            if (filesFoldersDatabaseManager.findItemByName(folder.getEndpointId(), folder.getAccessPointId(), folder.getVirtualPath(), folder.getName()) != null) {
                runOnUiThread(() -> loadContent(LoadFolderContentTask.LoadContentMode.LoadFromServer, LoadFolderContentTask.NeedScroll.No, entry));
            }
        }
    }

    @Override
    public void onDataLoaded() {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onFolderLoaded(String path, LoadFolderContentTask.LoadContentMode mode) {
    }

    /**
     * A tapped file is opened (downloaded when needed, then shown) through the view model's FileOpenHelper, with the
     * options the search screen gives a tapped result (193: the app's own viewers, streaming for videos).
     */
    @Override
    protected void openFile(VfsItem model) {
        viewModel.openFile((VfsRealItem) model, 193);
    }

    // The folder options menu (FolderContextActionMenuDialog) reports its actions here.

    @Override
    public void onItemSelectionChanged(VfsItem vfsItem, boolean permanently) {
        // Delete: the item's delete action goes to the actions queue; the list reloads when it is done, from the
        // syncpoint list when a syncpoint went (the remover's marker for it).
        try {
            DaggerInitializer.getLegacyComponent().getVfsItemRemoverFactory().createItemRemover(this, vfsItem,
                    permanently ? AndroidSynchronizationAction.DeletionType.Permanent : AndroidSynchronizationAction.DeletionType.Normal,
                    new FolderContentListener() {
                        @Override
                        public void onLoadingChanged(boolean inProcess) {
                        }

                        @Override
                        public void onFolderLoaded(String eventMessage, LoadFolderContentTask.LoadContentMode mode) {
                            runOnUiThread(() -> {
                                if ("delete_accesspoint_finished".equals(eventMessage)) {
                                    goToLevel(0);
                                }
                                onLoadContent(mode, LoadFolderContentTask.NeedScroll.No);
                            });
                        }
                    }).deleteItem();
        } catch (EndpointNotValidException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemMenuRequested(VfsItem vfsItem) {
        // Rename: FolderNavigationItemListener runs the rename task on the item.
        new FolderNavigationItemListener(this, currentEndpoint).showItem((VfsRealItem) vfsItem);
    }

    /** Follow (offered for a syncpoint): the item menu's Follow, to the other state. */
    @Override
    public void onItemDetailsRequested(VfsItem vfsItem) {
        if (vfsItem instanceof VfsAccessPoint) {
            setAccessPointState((VfsAccessPoint) vfsItem, !((VfsAccessPoint) vfsItem).getAccessPoint().isFollowed());
        }
    }

    @Override
    public void onItemOpened(VfsItem vfsItem) {
        // Share folder: the folder options hand on the folder (an access point as its root folder).
        if (vfsItem instanceof VfsFenbezaFolder) {
            shareFolderHelper.shareFolder(this, (VfsFenbezaFolder) vfsItem);
        }
    }

    @Override
    public void onAccessPointSelected(VfsAccessPoint vfsAccessPoint) {
        // Activity: the access point's feed, all of its events whether it is followed or not.
        if (vfsAccessPoint != null && vfsAccessPoint.getAccessPoint() instanceof FenbezaAccessPoint) {
            startActivity(new Intent(this, NewsFeedActivity.class)
                    .putExtra("NEWS_FEED_ACTIVITY_SYNCPOINT", (Parcelable) vfsAccessPoint.getAccessPoint())
                    .putExtra("NEWS_FEED_ACTIVITY_ENDPOINT_ID", vfsAccessPoint.getEndpointId())
                    .putExtra("FORCE_SHOW_ACTIVITY_FEED", true));
        }
    }

    /** Favorite: the menu has set the folder's flag to its state before the tap, which the item menu's Favorite takes. */
    @Override
    public void onItemLongPressed(VfsItem vfsItem) {
        VfsRealItem folder = vfsItem instanceof VfsAccessPoint ? ((VfsAccessPoint) vfsItem).getRootFolder() : (VfsRealItem) vfsItem;
        setItemChecked(folder, folder.isFavorite());
    }

    /** Sort: the sort sheet, as the action bar's sort button opens it. */
    @Override
    public void onCloseRequested() {
        showSortDialog(getContextMenuEnabled());
    }

    /** Restore of the deleted folder. */
    @Override
    public void onItemRenamed(VfsItem vfsItem) {
        restoreItem(vfsItem);
    }

    /** Search: the action bar's search; where it opens the search screen instead, the action bar's items stay. */
    @Override
    public void onBackRequested() {
        expandSearch();
        if (!isSearchExpanded()) {
            updateFolderOptions(true);
        }
    }

    /** The add dialog's choice for the current folder: a new folder there, or the helper's other actions. */
    @Override
    public void onFileAction(SelectFileHelper.SelectFileAction action) {
        if (action == SelectFileHelper.SelectFileAction.CreateFolder) {
            selectFileHelper.createFolderInItem(getCurrentRealItem(), this, getTaskDialog(), getDialogFactory());
        } else {
            selectFileHelper.runActionForItem(getCurrentRealItem(), action);
        }
    }

    /** The type picked in CreateDocumentDialog: a new document of it opens in the office editor. */
    @Override
    public void onDocumentTypeSelected(CreateDocumentDialog.DocumentType documentType) {
        selectFileHelper.startPolarisDocument(this, documentType);
    }

    // The list's per-item options button (VfsItemCallback) opens the item menu: FileContextActionMenuDialog for a
    // file, ItemContextActionMenuDialog for a folder or syncpoint; both report the chosen action here (VfsItemListener).

    @Override
    public void onItemAction(VfsItem item) {
        if (isFinishing() || getSupportFragmentManager().findFragmentByTag("context_action_menu_bottom_sheet_dialog_tag") != null) {
            return;
        }
        BaseContextActionMenuDialog<?> dialog = item instanceof com.fenbeza.android.webapi.models.File
                ? new FileContextActionMenuDialog() : new ItemContextActionMenuDialog();
        Bundle args = new Bundle();
        args.putSerializable("vfs_item_data", item);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "context_action_menu_bottom_sheet_dialog_tag");
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void selectPosition(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
    }

    /** Restore of a deleted item: RestoreVfsItemTask, then the level is loaded again from the server. */
    @Override
    public void restoreItem(VfsItem item) {
        try {
            restoreVfsItemTaskFactory.create(endpointManager.getEndpoint(item.getEndpointId()), (VfsRealItem) item, this,
                    (isFolder, restored) -> runOnUiThread(() -> onLoadContent(
                            LoadFolderContentTask.LoadContentMode.LoadFromServer, LoadFolderContentTask.NeedScroll.No))).restore();
        } catch (EndpointNotValidException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /** Versions: the file versions screen, started as the activity feed starts it. */
    @Override
    public void showLocation(FileFolderLocation location, long versionId) {
        startActivityForResult(FileVersionsActivity.IntentFactory.newIntent(this, location.getEndpointId(),
                location.getAccessPointId(), location.getVirtualPath(), location.getName(), versionId), 2);
    }

    /** Follow of a syncpoint: FollowTask keeps the state the menus and the activity feed read. */
    @Override
    public void setAccessPointState(VfsAccessPoint accessPoint, boolean isSelected) {
        follow(accessPoint, isSelected);
    }

    @Override
    public void showAccessPoint(VfsAccessPoint accessPoint) {
        onAccessPointSelected(accessPoint);
    }

    private void follow(VfsItem item, boolean followed) {
        try {
            followTaskFactory.create(endpointManager.getEndpoint(item.getEndpointId()), this, item, followed, null, null).execute();
        } catch (EndpointNotValidException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /** Check out (a SharePoint connector's file): CheckOutTask, then the list shows the stored check-out. */
    @Override
    public void shareRealItem(VfsRealItem realItem) {
        try {
            checkOutTaskFactory.create(this, new LoadingPresenterImpl(this), endpointManager.getEndpoint(realItem.getEndpointId()),
                    realItem, checkInOutCallbacks()).execute();
        } catch (EndpointNotValidException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /** Check in: the check-in dialog's comment and switch go to CheckInTask, as the image viewer hands them on. */
    @Override
    public void deleteRealItem(VfsRealItem realItem) {
        CheckInDialog dialog = new CheckInDialog();
        dialog.setItem(realItem);
        dialog.setListener((item, comment, overwrite) -> {
            try {
                DaggerInitializer.getLegacyComponent().getCheckInTaskFactory().createTask(this,
                        new ActivityDialogPresenter(this, apiHelper), new LoadingPresenterImpl(this),
                        new CheckInConflictPresenterImpl(this), viewModel.getFileOpenHelper(),
                        endpointManager.getEndpoint(item.getEndpointId()), item, comment, overwrite,
                        checkInOutCallbacks()).execute();
            } catch (EndpointNotValidException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        dialog.show(getSupportFragmentManager(), getString(R.string.check_in_dialog_tag));
    }

    /** Discard check-out: DiscardCheckoutTask. */
    @Override
    public void downloadRealItem(VfsRealItem realItem) {
        try {
            discardCheckoutTaskFactory.createTask(this, new LoadingPresenterImpl(this), endpointManager.getEndpoint(realItem.getEndpointId()),
                    realItem, checkInOutCallbacks()).execute();
        } catch (EndpointNotValidException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /** The outcome of a check-out, check-in or discard: the level is read again from the stored items, or the message shown. */
    private TaskCallbacks checkInOutCallbacks() {
        return new FolderNavigationItemListener(this, currentEndpoint) {
            @Override
            public void onSuccess() {
                showItem(null);
            }

            @Override
            public void onChecked(boolean isChecked) {
                showItem(null);
            }

            @Override
            public void showItem(VfsRealItem item) {
                onLoadContent(LoadFolderContentTask.LoadContentMode.LoadOnlyVfs, LoadFolderContentTask.NeedScroll.No);
            }

            @Override
            public void showError(String reason) {
                Toast.makeText(activity, reason, Toast.LENGTH_LONG).show();
            }

            @Override
            public void showMessage(String reason) {
                showError(reason);
            }
        };
    }

    /** Follow of a file. */
    @Override
    public void setRealItemState(VfsRealItem realItem, boolean isSelected) {
        follow(realItem, isSelected);
    }

    /** Delete (to the trash, or for good when flagged). */
    @Override
    public void setItemFlag(VfsItem item, boolean isFlagged) {
        onItemSelectionChanged(item, isFlagged);
    }

    /** Share with: the file is downloaded when needed and sent to the app the user picks. */
    @Override
    public void selectRealItem(VfsRealItem realItem) {
        viewModel.shareFile(realItem);
    }


    /** Open in: the file is downloaded when needed and handed to another app to view. */
    @Override
    public void renameRealItem(VfsRealItem realItem) {
        viewModel.openFile(realItem, 0);
    }

    /** Share folder (item menu): as the folder options share it. */
    @Override
    public void moveRealItem(VfsRealItem realItem) {
        onItemOpened(realItem);
    }


    @Override
    public void loadThumbnail(String id, VfsRealItem item, ImageView thumbnail) {
    }

    @Override
    public void loadPreview(String id, VfsRealItem item, ImageView thumbnail) {
    }

    /** Activity of a file: its own feed, all of its events whether it is followed or not. */
    @Override
    public void updateItem(VfsItem item) {
        if (item instanceof VfsFenbezaFile) {
            startActivity(new Intent(this, NewsFeedActivity.class).putExtra("NEWS_FEED_ACTIVITY_FILE", item)
                    .putExtra("FORCE_SHOW_ACTIVITY_FEED", true));
        }
    }

    /** Favorite (make available offline) from the item menu; checked is the item's state before the tap. */
    @Override
    public void setItemChecked(VfsItem item, boolean checked) {
        try {
            favoriteSettingsTaskFactory.create(endpointManager.getEndpoint(item.getEndpointId()), checked
                    ? ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites
                    : ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.AddToFavorites, item, this).execute();
        } catch (EndpointNotValidException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /** Rename (the menus offer it for connector items). */
    @Override
    public void deleteItem(VfsItem item) {
        onItemMenuRequested(item);
    }

    /** Share link: the link screen (CreateShareLinkActivity) for the file. */
    @Override
    public void openRealItem(VfsRealItem realItem) {
        sharedLinksUtils.shareLocation(realItem.getLocation(), this, realItem);
    }

    /** Copy: FolderSelectionActivity picks the destination folder and copies the file there (CopyFileTask). */
    @Override
    public void warnItem(VfsItem item) {
        viewModel.openFolderSelection(item, serializer);
    }

    /** Add: the folder (a syncpoint's root stands for its row) opens and the add button's choices are offered there. */
    @Override
    public void updateRealItem(VfsRealItem item) {
        onItemSelected(item.getName().isEmpty() ? accessPointManager.getAccessPoint(item.getEndpointId(), item.getAccessPointId()) : item);
        performFabAction();
    }
}
