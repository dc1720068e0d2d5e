/*
 * Lets the user pick a destination folder, either to hand back an upload destination or to copy or
 * move one file passed in the intent. A stack of navigation entries describes the levels.
 * onStackChanged binds the top entry and reloads it. loadContent sends a RootEntry to an
 * access-point list task and a LocationEntry to folder loading, and the results come back through
 * openAccessPoints or openItem, which fill that entry's adapter on the UI thread. Action bar taps
 * either return the chosen location, create a folder, or start a copy or move, and a move removes
 * its source before the screen closes. currentSyncAction must be set before startCopyOrMove, and
 * injection must run before super.onCreate.
 */
package com.fenbeza.android.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.adapters.VfsItemListAdapter;
import com.fenbeza.android.activities.base.ActionBarButtonType;
import com.fenbeza.android.activities.base.ActionBarType;
import com.fenbeza.android.activities.navigation.LocationEntry;
import com.fenbeza.android.activities.navigation.NavigationEntry;
import com.fenbeza.android.activities.navigation.NavigationStack;
import com.fenbeza.android.activities.navigation.FolderEntry;
import com.fenbeza.android.activities.navigation.RootEntry;
import com.fenbeza.android.activities.navigation.ResolvedLocationEntry;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel;
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTask;
import com.fenbeza.android.activities.tasks.BaseAccessPointListTask;
import com.fenbeza.android.activities.tasks.FileListView;
import com.fenbeza.android.activities.tasks.FolderContentListener;
import com.fenbeza.android.activities.tasks.LoadAccessPointListTask;
import com.fenbeza.android.activities.tasks.LoadAccessPointListTaskFactory;
import com.fenbeza.android.activities.tasks.LoadFolderContentTask;
import com.fenbeza.android.activities.tasks.LoadFolderContentTaskFactory;
import com.fenbeza.android.activities.tasks.CopyFileTaskFactory;
import com.fenbeza.android.activities.tasks.AccessPointSorter;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.activities.tasks.FileListSorter;
import com.fenbeza.android.baseloader.FileLoader;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.presenter.NotEncryptedWarningPresenterImpl;
import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.filters.FilterChangeListener;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.utils.UploadDestination;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;
import com.fenbeza.android.webapi.models.syncp.FenbezaFolder;
import com.fenbeza.android.widgets.FolderNavigationListView;
import com.fenbeza.android.widgets.StackedView;
import com.fenbeza.android.widgets.QuickNavigationFragment;
import com.fenbeza.android.widgets.PositionClickListener;
import com.fenbeza.android.widgets.FolderActionListener;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Folder picker built on the stacked folder list, and a listener for its own navigation stack,
 * filter changes and item clicks. Its mode (upload or copy/move) is fixed in onCreate from the
 * intent. During a copy or move, copyMoveFile, currentSyncAction and actionEventHandler are shared
 * between the action bar listener, the task callback and the removal step.
 */
public class FolderSelectionActivity
        extends FolderListBaseActivity
        implements FilterChangeListener, NavigationStack.NavigationListener, FileListView, PositionClickListener, FolderActionListener {
    private StackedView stackedView() { return getStackedView(); }
    /**
     * Set by the COPY or MOVE button just before startCopyOrMove. The task callback and
     * actionEventHandler.onFinished read it to decide whether the source must still be removed.
     */
    private CurrentSyncAction currentSyncAction;
    private enum CurrentSyncAction {
        COPY_FILE,
        MOVE_FILE
    }
    /**
     * Intent extra keys. COPY_MOVE_FILE carries the item as serialized JSON, read back in onCreate
     * as a VfsFenbezaFile. The connector keys make the screen open inside one access point.
     */
    private final static String COPY_MOVE_FILE = "COPY_MOVE_FILE";
    private final static String IS_FOR_UPLOAD_KEY = "IS_FOR_UPLOAD_KEY";
    private final static String SHOW_CONNECTOR_ACCESS_POINT = "SHOW_CONNECTOR_ACCESS_POINT";
    private final static String CONNECTOR_ACCESS_POINT_ID = "CONNECTOR_ACCESS_POINT_ID";
    /**
     * Built near the end of onCreate and passed to every copy task, so a copy can only start after
     * onCreate has completed.
     */
    private AndroidSynchronizationAction.ActionEventHandler actionEventHandler;

    /**
     * Row count that fits in the list, derived from list height and row height. Both open methods
     * reset it to 0 after computing it.
     */
    private int itemsPerScreen = 0;
    /**
     * Read from the intent, with true when the extra is missing. It picks the action bar type and
     * decides whether copyMoveFile is read.
     */
    private boolean isForUpload = true;
    @Inject
    OnlineStateManager onlineStateManager;
    @Inject
    CopyFileTaskFactory fileSyncTaskFactory;
    @Inject
    LoadAccessPointListTaskFactory accessPointTaskFactory;
    @Inject
    LoadFolderContentTaskFactory folderContentTaskFactory;
    @Inject
    FilesAndFoldersFilterManager filterManager;
    @Inject
    FilesFoldersDatabaseManager filesFoldersDatabaseManager;
    @Inject
    VfsItemRemoverFactory itemRemoverFactory;
    @Inject
    ApiHelper apiHelper;
    @Inject
    Serializer serializer;

    /**
     * Set only when the screen was opened by startForCopyMove. Otherwise it stays null.
     */
    private VfsFenbezaFile copyMoveFile;
    /**
     * Breadcrumb of the navigation levels. Tapping an entry jumps to that level through goToLevel.
     */
    private QuickNavigationFragment quickNavigation;

    private void startCopyOrMove() throws EndpointNotValidException {
        // The folder currently chosen, set by updateCurrentItem or by the action bar listener.
        // Without it, nothing starts.
        VfsRealItem selectedItem = getCurrentRealItem();
        if (selectedItem == null) {
            Toast.makeText(this, R.string.folder_selection_folder_not_selected, Toast.LENGTH_LONG).show();
        } else {
            // Passed to showProgress as false, so the progress dialog is not forced to appear at
            // once.
            boolean immediate = false;
            // Copy text is the default. The switch only swaps it for the move text.
            int messageId = R.string.movecopy_progress_copy;
            switch (currentSyncAction) {
                case COPY_FILE:
                    messageId = R.string.movecopy_progress_copy;
                    break;
                case MOVE_FILE:
                    messageId = R.string.movecopy_progress_move;
                    break;
            }
            int endpointId = selectedItem.getEndpointId();
            long targetAccessPointID = selectedItem.getAccessPointId();
            // The target is the chosen folder itself, not its parent: its parent path and its own
            // name are joined with the endpoint's path type.
            String targetPath = VirtualPathHelper.combinePath(selectedItem.getVirtualPath(), selectedItem.getName(), endpointManager.getPathType(endpointId));
            VfsItem selectedFolder = selectedItem;
            // Assumes the local database holds the selected folder as a FenbezaFolder. Its
            // folder id is what the sync task receives.
            FenbezaFolder targetFolder = (FenbezaFolder) this.filesFoldersDatabaseManager.findItemByName(endpointId, targetAccessPointID, selectedItem.getVirtualPath(), selectedItem.getName());
            long targetFolderId = targetFolder.getFolderId();
            // The copy never asks to overwrite an existing file at the target.
            boolean overwrite = false;

            // The file already sits in the chosen folder when endpoint, access point and the
            // location's path all equal the target. In that case only a toast is shown and no task
            // starts.
            if (copyMoveFile.getEndpointId() == endpointId
                    && copyMoveFile.getLocation().getAccessPointId() == targetAccessPointID
                    && copyMoveFile.getLocation().getVirtualPath().equals(targetPath)) {
                Toast.makeText(this, R.string.folder_selection_folder_same, Toast.LENGTH_LONG).show();
            } else {
                // The progress dialog stays up until finishSelection or actionEventHandler
                // dismisses it.
                getSyncDialog().showProgress(getString(messageId), immediate);

                // On failure the message is shown first. The screen then finishes whether or not
                // the action succeeded (a move the server made itself: once its source is removed).
                this.fileSyncTaskFactory.create(this, endpointManager.getEndpoint(endpointId), copyMoveFile, targetAccessPointID, targetPath, targetFolderId, actionEventHandler, (success, message) -> {
                    if (!success)
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    // The server copied the file itself: no upload reports back, so a move removes its source here.
                    if (success && message == null && currentSyncAction == CurrentSyncAction.MOVE_FILE) {
                        try {
                            removeMovedFile();
                        } catch (EndpointNotValidException ene) {
                            Logger.warning("FolderSelectionActivity", "Delete item task failed. " + ene.getMessage());
                        }
                        // Returns without finishing, because the remover's listener closes the
                        // screen once deletion reports back.
                        return;
                    }
                    // Every other outcome closes now: failures, plain copies, and moves that carry
                    // a message.
                    finishSelection(success);
                }, new NotEncryptedWarningPresenterImpl(this)).execute(overwrite);
            }
        }
    }

    /** The second half of a move: removes the copied file from where it was; the screen closes when the remover reports back. */
    private void removeMovedFile() throws EndpointNotValidException {
        // onFolderLoaded closes with true and onLoadingChanged closes with false. finishSelection
        // never reads its flag, so either way the dialog goes and the screen finishes.
        itemRemoverFactory.createItemRemover(FolderSelectionActivity.this, copyMoveFile, AndroidSynchronizationAction.DeletionType.Normal, new FolderContentListener() {
            @Override
            public void onFolderLoaded(String path, LoadFolderContentTask.LoadContentMode loadContentMode) {
                finishSelection(true);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                finishSelection(false);
            }
        }).deleteItem();
    }

    /**
     * Children of the item, sorted by the user's current sort field and order from the filter
     * manager. All other sorter flags are passed as false.
     */
    private List<VfsItem> loadChildItems(VfsRealItem item) {

        FilesAndFoldersFilterManager.FilterOptions options = filterManager.getFilterOptions(this);
        return FileListSorter.getSortedChildren(item, false, options.getSortBy(), options.getSortOrder(), false, false);
    }

    /**
     * Closes the progress dialog and the screen with a slide-out animation. It sets no result, so
     * the caller receives the default cancelled result.
     */
    private void finishSelection(boolean success) {
        getSyncDialog().dismiss(false);
        finish();
        overridePendingTransition(R.anim.no_effect, R.anim.out_to_right);
    }

    @Override
    protected ListAdapter createAdapter() {
        // Starts with no items. openAccessPoints and openItem fill it later.
        VfsItemListAdapter adapter = new VfsItemListAdapter(null);
        adapter.setExpandButtonsVisible(false);
        return adapter;
    }

    @Override
    public void onDataChanged() {
        // Cancels every entry's running list task and clears its host before the base class
        // reloads. Afterwards, showDialog no longer finds those tasks.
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
    public void onBackRequested() {
        onBackPressed();
    }

    @Override
    public void onCloseRequested() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // -1 means no active slide: the one list goes up a level (goToLevel), and from the top level the screen
        // closes. From the first slide this passes -1 to onSelected.
        int index = stackedView().indexOfView(stackedView().getActiveView());
        // Example: with three entries stacked and no active slide, goToLevel(1) shows the parent
        // of the top level.
        if (index == -1 && getNavigationState().getSize() > 1) {
            goToLevel(getNavigationState().getSize() - 2);
        } else if (index == -1) {
            finish();
        } else {
            stackedView().onSelected(index - 1);
        }
    }

    public void onClickCreateAccessPoint(View view) {
        showCreateAccessPointDialog();
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate(Bundle bundle) {
        // Injection runs before the base onCreate, so the injected managers and factories are set
        // before any code below uses them.
        DaggerInitializer.buildComponent().inject(this);
        super.onCreate(bundle);

        Intent intent = getIntent();
        // createIntent and createConnectorIntent put true here; only startForCopyMove puts false.
        isForUpload = intent.getBooleanExtra(IS_FOR_UPLOAD_KEY, true);
        if (!isForUpload) {
            // The JSON written by startForCopyMove is read back as a VfsFenbezaFile.
            copyMoveFile = (VfsFenbezaFile) serializer.fromJson(getIntent().getStringExtra(COPY_MOVE_FILE), VfsFenbezaFile.class);
        }

        // start inside the given connector access point
        if (getIntent().hasExtra(SHOW_CONNECTOR_ACCESS_POINT)) {
            // A connector intent without an id returns here, before the layout, listeners and
            // actionEventHandler are set up.
            long accessPointId = getIntent().getLongExtra(CONNECTOR_ACCESS_POINT_ID, -1);
            if (accessPointId == -1) {
                return;
            }
            // Starts at the connector's root folder path, normalized for its path type, with an
            // empty name.
            ResolvedLocationEntry ce =
                    new ResolvedLocationEntry(currentEndpoint.getEndpointId(), accessPointId, VirtualPathHelper.normalizePath(currentEndpoint.getRootFolderPath(), currentEndpoint.getPathType()), "");
            getNavigationState().push(ce);
        } else {
            // Without a connector extra, navigation starts at the root level, which lists the
            // access points of the endpoints.
            getNavigationState().push(new RootEntry());
        }
        // The entry is pushed before the views exist, so bindListView below finds a top entry to
        // show.
        setContentView(R.layout.ac_folder_selection);

        setFlags(false, false);

        if (getActionBar() != null) {
            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setDisplayShowHomeEnabled(true);
        }

        showToastText(getString(R.string.folder_selection_action_bar_label));
        setActionBarButtonListener(type -> {
            try {
                // After a connector start no row has been tapped yet. The resolved top entry then
                // supplies the folder and stores it as current, so select, copy and move work at
                // once.
                VfsRealItem activeItem = getCurrentRealItem();

                if (activeItem == null && getNavigationState().getTopEntry() != null && getNavigationState().getTopEntry() instanceof ResolvedLocationEntry) {
                    activeItem = ((ResolvedLocationEntry) getNavigationState().getTopEntry()).getRealItem();
                    setCurrentRealItem(activeItem);
                }

                // CREATE is the one action allowed without a folder. With no current item it falls
                // through to showCreateAccessPointDialog.
                if (activeItem == null && type != ActionBarButtonType.ACTION_BAR_BTN_CREATE) {
                    Toast.makeText(FolderSelectionActivity.this, R.string.folder_selection_folder_not_selected, Toast.LENGTH_LONG).show();
                    return;
                }

                // Read-only folders reject every action. Create shows the folder message and the
                // others show the file message.
                if (activeItem != null && activeItem.isReadOnly()) {
                    if (type == ActionBarButtonType.ACTION_BAR_BTN_CREATE) {
                        Toast.makeText(this, R.string.could_not_create_folder_read_only, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, R.string.could_not_create_file_read_only, Toast.LENGTH_LONG).show();
                    }
                    return;
                }

                switch (type) {
                    case ACTION_BAR_BTN_SELECT:
                        if (getCurrentRealItem() == null) {
                            Toast.makeText(FolderSelectionActivity.this, R.string.folder_selection_folder_not_selected, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Hands the chosen folder's location back to the caller and closes the
                        // screen.
                        returnLocation(getCurrentRealItem().getLocation());
                        break;
                    case ACTION_BAR_BTN_CREATE:
                        if (getCurrentRealItem() != null) {
                            // With a folder chosen, a new folder is created inside it. With none,
                            // the user is offered a new access point instead.
                            selectFileHelper.createFolderInItem(getCurrentRealItem(), this, getTaskDialog(), getDialogFactory());
                        } else {
                            showCreateAccessPointDialog();
                        }
                        break;
                    case ACTION_BAR_BTN_COPY:
                        // Must be set before the call, because the task callback and
                        // actionEventHandler read it later.
                        currentSyncAction = CurrentSyncAction.COPY_FILE;
                        startCopyOrMove();
                        break;
                    case ACTION_BAR_BTN_MOVE:
                        currentSyncAction = CurrentSyncAction.MOVE_FILE;
                        startCopyOrMove();
                        break;
                    default:
                        break;
                }
            } catch (EndpointNotValidException ignored) {
            }
        });
        // At the root of a SharePoint connector with no folder chosen, the create button starts
        // hidden. The last argument is the create flag and the middle one the select flag, the
        // same order showButtonsFor uses.
        boolean isCloud = getCurrentRealItem() == null && currentEndpoint.isConnector() && ((ConnectorEndpoint) currentEndpoint).isSharePoint();
        setActionBar(isForUpload ? ActionBarType.ACTION_BAR_SELECT_UPLOAD_FOLDER : ActionBarType.ACTION_BAR_SELECT_MOVE_COPY_FOLDER, false, !isCloud);

        ActionBar abar = getSupportActionBar();
        if (abar != null)
            ((Toolbar) abar.getCustomView().getParent()).setContentInsetStartWithNavigation(0);
        // From here on, stack pushes and pops reach onStackChanged, and filter changes reach
        // onFilterOptionsChanged.
        getNavigationState().addListener(this);
        filterManager.addListener(this);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.folders_holder);
        // The stacked list fills the whole folders holder.
        stackedView().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rl.addView(stackedView());

        quickNavigation = new QuickNavigationFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.quick_navigation_fragment_holder, quickNavigation);
        fragmentTransaction.commit();
        // A breadcrumb tap jumps directly to that level of the stack.
        quickNavigation.setSelectionListener(this::goToLevel);

        String progressMessage = getString(R.string.files_and_folders_files_loading);
        stackedView().setProgressMessage(progressMessage);
        stackedView().setActivePageChangeDelegate(quickNavigation);
        stackedView().setActivePageChangeDelegate(this);
        stackedView().initialize();
        // Shows the level pushed above (root or connector folder) before any content arrives.
        bindListView(getNavigationState().getTopEntry());
        actionEventHandler = new AndroidSynchronizationAction.ActionEventHandler() {

            @Override
            public void onPending(SynchronizationAction action, boolean asynch) {
                action.unregisterListener(this);
                action.cancel();
                getSyncDialog().dismiss(false);
                Toast.makeText(FolderSelectionActivity.this, R.string.movecopy_could_not_continue_in_offline_mode, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished(SynchronizationAction action, Throwable e) {
                action.unregisterListener(this);

                try {
                    if (e != null) {
                        action.cancel();
                        getSyncDialog().dismiss(false);
                        // A file-loading error is unwrapped to its cause, so an HTTP or connection
                        // error underneath still picks the specific message.
                        if (e instanceof FileLoader.FileLoadingException && e.getCause() != null) {
                            e = e.getCause();
                        }
                        String message = null;
                        if (e instanceof HttpResponseException) {
                            // HTTP errors get the endpoint's message for that response. Connection
                            // errors fall back to the offline text.
                            message = apiHelper.getEndpointErrorMessage(currentEndpoint.getEndpointId(), (HttpResponseException) e);
                        } else if (e instanceof ConnectException) {
                            message = apiHelper.getConnectionErrorMessage((ConnectException) e, getString(R.string.movecopy_could_not_continue_in_offline_mode));
                        }

                        if (message == null) {
                            message = "Unknown Error";
                        }

                        Toast.makeText(FolderSelectionActivity.this, message, Toast.LENGTH_LONG).show();
                    } else {
                        // On success a move goes on to delete its source, while a copy closes the
                        // screen directly.
                        if (currentSyncAction == CurrentSyncAction.MOVE_FILE) {
                            removeMovedFile();
                        } else {
                            finishSelection(true);
                        }
                    }
                } catch (EndpointNotValidException ene) {
                    Logger.warning("FolderSelectionActivity", "Delete item task failed. " + ene.getMessage());
                }
            }
        };

        // In copy/move mode, selection is limited to the source file's endpoint, so a target on
        // another endpoint cannot be picked.
        if (!isForUpload && copyMoveFile != null) {
            VfsItemListAdapter adapter = (VfsItemListAdapter)stackedView().getActiveListAdapter();
            setSelectionEndpointId(copyMoveFile.getEndpointId());
            adapter.setAllowedEndpointId(copyMoveFile.getEndpointId());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        initMenu(menu, false, true);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start reloads all stacked levels from the server.
        onLoadContent(LoadFolderContentTask.LoadContentMode.LoadFromServer, LoadFolderContentTask.NeedScroll.Yes);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the screen is closing, the list tasks still running are cancelled.
        if (isFinishing()) {
            onDataChanged();
        }
    }

    /**
     * Root and account entries share the root list's adapter. Any other entry is matched by
     * identity to a list's navigation level. Returns null when no list shows the entry, and
     * callers then stop.
     */
    public BaseAdapter adapterFor(NavigationEntry entry) {
        ArrayList<FolderNavigationListView> lists = this.stackedView().getAllLists();
        if (entry instanceof RootEntry) {
            return (VfsItemListAdapter) this.stackedView().getRootListAdapter();
        } else if (entry instanceof com.fenbeza.android.activities.navigation.AccountEntry) {
            return (VfsItemListAdapter) this.stackedView().getRootListAdapter();
        } else {
            for (FolderNavigationListView view : lists) {
                if (view.getNavigationLevel() == entry) {
                    return (BaseAdapter)view.getFolderListAdapter();
                }
            }
        }
        return null;
    }

    /**
     * Upload mode that opens directly inside the given connector access point.
     */
    public static Intent createConnectorIntent(Context context, long accessPointId) {
        Intent i = new Intent(context, FolderSelectionActivity.class);
        i.putExtra(SHOW_CONNECTOR_ACCESS_POINT, true);
        i.putExtra(CONNECTOR_ACCESS_POINT_ID, accessPointId);
        i.putExtra(IS_FOR_UPLOAD_KEY, true);
        return i;
    }

    /**
     * Upload mode that starts at the root level.
     */
    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, FolderSelectionActivity.class);
        i.putExtra(IS_FOR_UPLOAD_KEY, true);
        return i;
    }

    /**
     * Serializes the item into the intent and opens the picker for a result with request code
     * 1001, sliding in from the right.
     */
    public static void startForCopyMove(Activity context, VfsItem item, Serializer serializer) {
        Intent i = new Intent(context, FolderSelectionActivity.class);
        i.putExtra(IS_FOR_UPLOAD_KEY, false);
        i.putExtra(COPY_MOVE_FILE, serializer.serialize(item));
        context.startActivityForResult(i, 1001);
        context.overridePendingTransition(R.anim.in_from_right, R.anim.no_effect);
    }


    @Override
    public boolean openItems(final int endpointId, final List<VfsItem> endpointItems, final NavigationEntry entry, final boolean forDifferentPage) {
        return false;
    }

    @Override
    public boolean openAccessPoints(final int endpointId, final List<VfsAccessPoint> items, final NavigationEntry entry, final boolean forDifferentPage) {
        runOnUiThread(() -> {
            accessPointsByEndpoint.put(endpointId, items);

            List<VfsAccessPoint> list = new ArrayList<>();
            for (int i = 0; i < endpoints.size(); ++i) {
                List<VfsAccessPoint> accessPoints = accessPointsByEndpoint.get(endpoints.get(i).getEndpointId());
                if (accessPoints != null)
                    list.addAll(accessPoints);
            }

            List<VfsItem> sortedItems = getSortedItems(list);

            VfsItemListAdapter adapter = (VfsItemListAdapter) adapterFor(entry);

            if (adapter == null) return; //sanity check for UI

            // Example: a 960 px list with 96 px rows gives 960 / 96.5 = 9.95, which the cast
            // truncates to 9.
            int listHeight = getListView().getHeight();
            if (itemsPerScreen == 0 && listHeight != 0) {
                itemsPerScreen = (int) (listHeight / (getResources().getDimensionPixelSize(R.dimen.list_item_common_height) + 0.5f));
            }

            RelativeLayout rl = (RelativeLayout) findViewById(R.id.quick_navigation_fragment_holder);

            // An empty result online shows the list's empty state. Offline, the breadcrumb is
            // hidden and the network error text is shown instead.
            if (sortedItems.isEmpty()) {
                if (onlineStateManager.isConnectedOrConnecting()) {
                    stackedView().showItems(entry, getCurrentRealItem(), AbstractListActivity.NavigationType.Selection);
                } else {
                    rl.setVisibility(View.GONE);
                    stackedView().setEmptyTextRes(entry, R.string.files_and_folders_network_error_message);
                }
            } else {
                // The loading indicator stops only when the result belongs to the top level.
                if (entry == getNavigationState().getTopEntry())
                    stackedView().stopLoading(entry);
            }
            itemsPerScreen = 0;

            stackedView().stopRefreshing(entry);

            adapter.setItems(sortedItems);
            NavigationEntry.ScrollState scrollState = entry.getScrollState();
            ListView listView = stackedView().listViewFor(entry);

            // Scroll position is restored only for a result on the same page. If that list view is
            // gone, the method returns before notifying the adapter.
            if (scrollState != null && !forDifferentPage) {
                if (listView == null)
                    return;
                scrollState.restore(listView);
            }

            adapter.notifyDataSetChanged();
            // Marks the remembered selection in the refreshed list again.
            restoreSelection(listView, adapter);
        });
        return true;
    }

    /**
     * Access points are ordered by the sort order alone; the sort field is not used for them.
     */
    private List<VfsItem> getSortedItems(List<VfsAccessPoint> accessPoints) {
        FilesAndFoldersFilterManager.FilterOptions options = filterManager.getFilterOptions(this);
        return AccessPointSorter.getSortedAccessPoints(accessPoints, options.getSortOrder(), false);
    }

    @Override
    public void onStackChanged(NavigationStack navigationStack) {
        if (getNavigationState().getSize() > 0) {
            bindListView(navigationStack.getTopEntry());
            // One list shows each level in turn (no slide is pushed, so no page change reaches onItemClick): the
            // buttons follow the level shown, inside a folder or syncpoint the one opened last (openFolder), and the
            // breadcrumb marks it, then lists the path (in this order, as the bar keeps the selection last asked for).
            showButtonsFor(navigationStack.getSize() > 1);
            quickNavigation.onItemClick(null, navigationStack.getSize() - 1);
            quickNavigation.onStackChanged(navigationStack);
        }
        // The top entry reloads from the server even when the stack is empty. loadContent then
        // looks up the top entry itself.
        loadContent(LoadFolderContentTask.LoadContentMode.LoadFromServer, LoadFolderContentTask.NeedScroll.No, navigationStack.getTopEntry());
    }

    @Override
    public void onFilterOptionsChanged(FilesAndFoldersFilterManager.FilterOptions options) {
        if (isFinishing() || isActivityDestroyed())
            return;
        VfsItemListAdapter adapter = (VfsItemListAdapter) adapterFor(stackedView().getActiveView().getNavigationLevel());
        if (adapter != null) adapter.clearSelection();
        stackedView().trimRightSlides();
        onLoadContent(LoadFolderContentTask.LoadContentMode.LoadOnlyVfs, LoadFolderContentTask.NeedScroll.Yes);
    }

    @Override
    public boolean openItem(final VfsRealItem item, final NavigationEntry entry, final boolean forDifferentPage) {
        runOnUiThread(() -> {
            List<VfsItem> endpointItems = loadChildItems(item);
            VfsItemListAdapter adapter = (VfsItemListAdapter) adapterFor(entry);

            if (adapter == null) return; //sanity check for UI

            int listHeight = getListView().getHeight();
            if (itemsPerScreen == 0 && listHeight != 0) {
                itemsPerScreen = (int) (listHeight / (getResources().getDimension(R.dimen.list_item_common_height) + 0.5f));
            }

            itemsPerScreen = 0;
            if (endpointItems.isEmpty()) {
                stackedView().showItems(getNavigationState().getTopEntry(), getCurrentRealItem(), AbstractListActivity.NavigationType.Selection);
            } else {
                stackedView().stopLoading(getNavigationState().getTopEntry());

            }
            adapter.setItems(endpointItems);
            NavigationEntry.ScrollState scrollState = entry.getScrollState();
            ListView listView = stackedView().listViewFor(entry);
            if (scrollState != null && !forDifferentPage) {
                if (listView == null)
                    return;
                scrollState.restore(listView);
            }
            adapter.notifyDataSetChanged();
            restoreSelection(listView, adapter);
        });
        return true;
    }

    @Override
    protected void bindAccessPoint(VfsAccessPoint item, int currentDepth) {
        getNavigationState().getTopEntry().setScrollState(new NavigationEntry.ScrollState(getListView()));
        getNavigationState().replaceEntry(levelOf(currentDepth), new FolderEntry(item.getRootFolder().getName(), item.getEndpointId(), item.getAccessPointId(), item.getAccessPoint().getName(), endpointManager.getPathType(item.getEndpointId())));
    }

    @Override
    protected void bindRealItem(VfsRealItem item, int currentDepth) {
        getNavigationState().getTopEntry().setScrollState(new NavigationEntry.ScrollState(getListView()));
        getNavigationState().replaceEntry(levelOf(currentDepth), new LocationEntry(item.getLocation()));
    }

    @Override
    public void onLoadContent(LoadFolderContentTask.LoadContentMode loadFromServer, LoadFolderContentTask.NeedScroll yes) {
        super.onLoadContent(loadFromServer, yes);
        for (NavigationEntry item : getNavigationState().getEntries()) {
            loadContent(loadFromServer, yes, item);
        }
    }

    @Override
    protected void loadContent(LoadFolderContentTask.LoadContentMode loadMode, LoadFolderContentTask.NeedScroll needScroll, NavigationEntry entry) {
        // A null entry means the top of the stack.
        if (entry == null) {
            entry = getNavigationState().getTopEntry();
        }

        if (entry instanceof RootEntry) {
            // The task is stored as the entry's host so onDataChanged and showDialog can
            // find and detach it later.
            LoadAccessPointListTask task = accessPointTaskFactory.create(this.endpoints, this, loadMode, needScroll, (RootEntry) entry);
            entry.setHost(task);
            task.execute();
        } else if (entry instanceof LocationEntry) {
            loadFolderContent(entry, loadMode, needScroll, folderContentTaskFactory, this);
        }
    }

    @Override
    public void showDialog(BaseAccessPointListTask task) {
        runOnUiThread(() -> {
            for (NavigationEntry entry : getNavigationState().getEntries()) {
                if (entry.getHost() == task) {
                    entry.setHost(null);
                    stackedView().stopRefreshing(entry);
                    break;
                }
            }
        });
    }

    @Override
    public void onStatus(int endpointId, String message) {
        if (getCurrentRealItem() != null) {
            openNamedItem(endpointId, message);
        }
        onLoadContent(LoadFolderContentTask.LoadContentMode.LoadOnlyVfs, LoadFolderContentTask.NeedScroll.No);
    }

    /**
     * These callbacks, down to onItemOpened, have empty bodies, so file-level events do nothing on
     * this screen.
     */
    @Override
    public void onDataLoaded() {
    }

    @Override
    public void onActionCompleted(int type, ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction action) {
    }

    @Override
    public void onSharedLinkOptionsChanged(SharedLinkViewModel.SharedLinkFilterState sharedLinkFilterState) {
    }

    @Override
    public void onActionFailed(VfsItem virtualPath, Exception e) {
    }

    @Override
    public void onItemSelectionChanged(VfsItem item, boolean selected) {
    }

    @Override
    public void onItemMenuRequested(VfsItem item) {
    }

    @Override
    public void onItemDetailsRequested(VfsItem item) {
    }

    @Override
    public void onItemLongPressed(VfsItem item) {
    }

    @Override
    public void onItemRenamed(VfsItem item) {
    }

    @Override
    public void onItemOpened(VfsItem item) {
    }

    /**
     * Depth 0 clears the current item. Depth above 0 reads the selected row of the slide one to
     * the left, for example depth 2 reads slide 1. An access point maps to its root folder. Depth
     * -1 takes the first slide's entry when it is resolved.
     */
    private void updateCurrentItem(int currentDepth) {
        VfsRealItem currentItem = null;
        if (currentDepth > 0) {
            VfsItemListAdapter adapter = (VfsItemListAdapter) stackedView().getSlideList(currentDepth - 1).getFolderListAdapter();
            if (adapter != null) {
                // A selected position at or past the adapter's count yields no item.
                VfsItem item = adapter.getSelectedPosition() < adapter.getCount() ? adapter.getItem(adapter.getSelectedPosition()) : null;
                if (item instanceof VfsRealItem) {
                    currentItem = (VfsRealItem) item;
                } else if (item instanceof VfsAccessPoint) {
                    currentItem = ((VfsAccessPoint) item).getRootFolder();
                }
            }
        } else if (currentDepth == -1) {
            try {
                NavigationEntry entry = stackedView().getSlideList(currentDepth + 1).getNavigationLevel();
                if (entry instanceof ResolvedLocationEntry) {
                    currentItem = ((ResolvedLocationEntry) entry).getRealItem();
                }
            } catch (EndpointNotValidException ene) {
                Logger.error("FolderSelectionActivity", ene.getMessage());
            }
        }
        // Always written, so a miss clears any earlier choice to null.
        setCurrentRealItem(currentItem);
    }

    @Override
    public void onItemClick(View view, int position) {
        updateCurrentItem(position);
        showButtonsFor(true);
    }

    /** The action bar's buttons for the current item; select, copy and move only where inLevel. */
    private void showButtonsFor(boolean inLevel) {
        // SharePoint sub-sites can't be selected as a target
        boolean canSelect = inLevel && (!(getCurrentRealItem() instanceof VfsSPFolder)
                || ((VfsSPFolder) getCurrentRealItem()).getFolderType() != SharePointFolderType.SubSite);
        // Create is refused only for a SharePoint folder on a SharePoint connector that is a site
        // root or a sub-site. With no current item, create stays allowed.
        boolean canCreate = !(getCurrentRealItem() instanceof VfsSPFolder) || !VirtualPathHelper.isRootFolder(getCurrentRealItem().getLocation().getVirtualPath(),
                getCurrentRealItem().getLocation().getName(), VirtualPathHelper.PathType.ConnectorPath)
                && ((VfsSPFolder) getCurrentRealItem()).getFolderType() != SharePointFolderType.SubSite || !currentEndpoint.isConnector()
                || !((ConnectorEndpoint) currentEndpoint).isSharePoint();
        setActionBar(isForUpload ? ActionBarType.ACTION_BAR_SELECT_UPLOAD_FOLDER : ActionBarType.ACTION_BAR_SELECT_MOVE_COPY_FOLDER, canSelect, canCreate);
        // Rebuilds the options menu and folder options so they match the new buttons.
        invalidateOptionsMenu();
        updateFolderOptions(true);
    }

    private void returnLocation(FileFolderLocation value) {
        // The caller reads this destination under UPLOAD_DESTINATION_EXTRA with RESULT_OK.
        UploadDestination location = new UploadDestination(value.getEndpointId(), value.getAccessPointId(), value.getAccessPointName(), value.getVirtualPath(), value.getName());
        Intent intent = new Intent();
        intent.putExtra("UPLOAD_DESTINATION_EXTRA", location);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.no_effect, R.anim.out_to_right);
    }

    @Override
    protected void highlightItem(AdapterView<?> view, int index) {
        FolderNavigationListView orhanizedaView = FolderNavigationListView.fromListView(view);
        ((VfsItemListAdapter)orhanizedaView.getFolderListAdapter()).setSelectedPosition(index);
    }

    public void onClickMore(View view) {
        //nothing to do here
    }

    @Override
    public void saveCopy(VfsRealItem item, NavigationEntry entry, String name) {
        //not implemented
    }

    @Override
    public void onAccessPointSelected(VfsAccessPoint item) {
        //nothing to do here
    }

    @Override
    public void onSwitchStart() {
    }

    /**
     * This screen has no floating button and no metadata search, so the FAB action is empty.
     */
    @Override
    protected boolean hasFloatingButton() {
        return false;
    }

    @Override
    boolean isMetadataSearch() {
        return false;
    }

    @Override
    protected void performFabAction() {
    }

    @Override
    public void onSwitchComplete() {
    }

    @Override
    public void onFollowResult(boolean followed) {
    }

    /**
     * This is the activity's own loading callback and does nothing. The remover in removeMovedFile
     * uses a separate listener.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        //not used
    }

    @Override
    public void onFolderLoaded(String endpointPath, LoadFolderContentTask.LoadContentMode loadMode) {
        //nothing to do here
    }

}
