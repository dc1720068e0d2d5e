/*
 * Abstract activity base that runs the options menu (search, sort, folder options, slide-out) and
 * the floating button over a stack of folder lists. Dependencies arrive through
 * FolderListActivityInjector into package-private fields. initMenu must then be called with the
 * menu, since it stores the menu items that the other methods null-check and wires up the search
 * field. Typed text goes into searchQuery, and updateSearchResults filters the active list adapter
 * with it. The visibility of every item and of the button is worked out in applyMenuVisibility
 * from search state, endpoint type and navigation level.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.dialogs.presenter.ActivityDialogPresenter;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.adapters.VfsItemListAdapter;
import com.fenbeza.android.activities.navigation.FolderEntry;
import com.fenbeza.android.activities.navigation.LocationEntry;
import com.fenbeza.android.activities.navigation.NavigationEntry;
import com.fenbeza.android.activities.navigation.NavigationStack;
import com.fenbeza.android.activities.navigation.ResolvedLocationEntry;
import com.fenbeza.android.activities.navigation.RootEntry;
import com.fenbeza.android.activities.navigation.AccountEntry;
import com.fenbeza.android.activities.search.FileSearchActivity;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.actions.folder.FolderContextActionMenuDialog;
import com.fenbeza.android.dialogs.sort.SortFolderBottomSheetDialog;
import com.fenbeza.android.endpoints.AccessPointType;
import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.filters.FilterChangeListener;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.widgets.FolderNavigationListView;
import com.fenbeza.android.widgets.StackedView;

/**
 * Base Activity for Activities with FAB and options menu (e.g. options menu, FAB)
 */
public abstract class FolderListBaseActivity extends AbstractListActivity implements FilterChangeListener {
	/**
	 * Filled by FolderListActivityInjector, as are the four fields below; initMenu uses utility,
	 * so injection has to come first.
	 */
	Utility utility;
	OnlineStateManager networkChecker;
	MixPanelManager mixPanelManager;
	EndpointManager endpointManager;
	FilesAndFoldersFilterManager filterManager;
	/**
	 * When true, expanding search opens FileSearchActivity instead of filtering the list in place,
	 * and the search item is shown even on unrestricted levels.
	 */
	abstract boolean isMetadataSearch();

	/**
	 * Menu given to initMenu; while it is null, setMenuVisibility leaves the slide-out item alone.
	 */
	private Menu menu;
	/**
	 * Passed to the sort dialog as its showDeletedFilesFilter flag.
	 */
	private boolean contextMenuEnabled;
	private boolean slideOutVisible;
	/**
	 * Set by initMenu; true counts as restricted in applyMenuVisibility, which then hides folder
	 * options and shows sort.
	 */
	private boolean folderOptionsVisible;
	/**
	 * Found by initMenu; null before that or when the menu lacks the item, and applyMenuVisibility
	 * checks for null.
	 */
	private MenuItem folderOptionsItem;
	private MenuItem sortItem;

	/**
	 * While this is null, isSearchExpanded reports false and collapseSearch does nothing, but
	 * initMenu dereferences it, so the menu must contain search_options.
	 */
	private MenuItem searchItem;
	/**
	 * Current filter text; null means no query and becomes an empty string in updateSearchResults,
	 * and initMenu writes it back into the search field.
	 */
	private CharSequence searchQuery;


	/**
	 * Optional in the layout; every use checks it for null.
	 */
	private FloatingActionButton floatingButton;


	private void onFabClick() {
		performFabAction();
	}

	/**
	 * Determines if fab allowed
	 *
	 * @return true if fab allowed
	 */
	protected abstract boolean hasFloatingButton();

	/**
	 * Performs action on fab click
	 */
	protected abstract void performFabAction();

	/**
	 * Subclasses return true to mark the folder options dialog as filter-and-search only, which
	 * showFolderOptionsDialog applies only on network share endpoints.
	 */
	protected boolean isFilterAndSearchOnly() {
		return false;
	}


	/**
	 * Determines whether the search view is expanded
	 *
	 * @return true if the search view is expanded
	 */
	protected boolean isSearchExpanded() {
		// False until initMenu has found the search item.
		return searchItem != null && searchItem.isActionViewExpanded();
	}

	/**
	 * Back and the breadcrumb go to the level at index (0 is the syncpoint list): the one list shows the top level,
	 * so the levels above it are dropped and it becomes the current folder.
	 */
	protected void goToLevel(int index) {
		NavigationStack stack = getNavigationState();
		// The current level (size - 1) and anything past it are ignored, so nothing is popped when
		// the target is already on top.
		if (index < 0 || index >= stack.getSize() - 1) {
			return;
		}
		// Example, if popEntries removes that many entries from the top: with size 5 and index 1
		// it pops 2, leaving entries 0 to 2; the folder comes from entry 1, and the final pop
		// drops entry 2 so entry 1 is on top.
		stack.popEntries(stack.getSize() - index - 2);
		NavigationEntry level = stack.getEntry(index);
		VfsRealItem folder = null;
		if (level instanceof FolderEntry) {
			// A FolderEntry goes to its access point's root folder and a LocationEntry is looked
			// up by path; any other entry type leaves folder null, and setCurrentRealItem receives
			// null.
			folder = accessPointManager.getAccessPoint(((FolderEntry) level).getEndpointId(), ((FolderEntry) level).getAccessPointId()).getRootFolder();
		} else if (level instanceof LocationEntry) {
			LocationEntry location = (LocationEntry) level;
			folder = vfsItemFactory.findItemByPath(location.getEndpointId(), location.getAccessPointId(), location.getVirtualPath(), location.getName());
		}
		setCurrentRealItem(folder);
		stack.pop();
	}

	/** The level a tapped list shows: the root list (-1) shows the top one, the opened folder on a phone. */
	protected int levelOf(int stackIndex) {
		// Example: with 4 entries, -1 maps to 3 and 2 stays 2.
		return stackIndex == -1 ? getNavigationState().getSize() - 1 : stackIndex;
	}

	protected boolean getContextMenuEnabled() {
		return contextMenuEnabled;
	}

	/**
	 * Performs collapsing current search view
	 */
	protected void collapseSearch() {
		if (isSearchExpanded()) {
			searchItem.collapseActionView();
		}
	}

	/**
	 * Returns item which is currently shown in details view. If null is returned than no item is selected
	 *
	 * @return VfsItem or null
	 */
	protected VfsItem getSelectedItem() {
		// Uses the same resolution as the folder options dialog, so null comes back when no item
		// could be resolved.
		Bundle bundle = createItemArgs();
		return (VfsItem) bundle.getSerializable("vfs_item_data");
	}

	/**
	 * Performs expanding current search view
	 */
	public void expandSearch() {
		ListView listView = getStackedView().getActiveListView();
		// Counts as empty only for an empty VfsItemListAdapter; a null adapter or another adapter
		// type lets the search open.
		boolean isEmpty = listView.getAdapter() != null && listView.getAdapter() instanceof VfsItemListAdapter && listView.getAdapter().isEmpty();

		if (isEmpty) {
			Toast.makeText(this,
					R.string.folder_search_empty_content_error_message,
					Toast.LENGTH_LONG).show();
		} else {
			// Expanding fires the expand listener set in initMenu, which runs startSearch.
			setSearchMenuVisible(false);

			if (searchItem != null) {
				searchItem.expandActionView();
			}
		}
	}

	protected void updateSearchResults() {
		if (searchQuery == null) {
			searchQuery = "";
		}

		ListAdapter mAdapter = getStackedView().getActiveListAdapter();
		if (mAdapter != null) {
			// The active adapter must be a VfsItemListAdapter; any other type makes this cast
			// throw.
			VfsItemListAdapter vfsadapter = (VfsItemListAdapter) mAdapter;
			vfsadapter.setFilter(searchQuery.toString());
			if (searchItem != null && searchItem.isActionViewExpanded()) {
				// While search is open, an empty filtered list makes the active level reload in
				// Search navigation mode; otherwise the top entry's loading state is stopped.
				if (vfsadapter.isEmpty()) {
					getStackedView().showItems(getStackedView().getActiveView().getNavigationLevel(),
							getCurrentRealItem(), NavigationType.Search);
				} else {
					getStackedView().stopLoading(getNavigationState().getTopEntry());
				}
			}
			vfsadapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows/hides folder option menu item
	 *
	 * @param folderOptionsVisible new visibility of folder options menu item
	 */
	protected void updateFolderOptions(boolean folderOptionsVisible) {
		// While the passcode lock is locked, the menu is left as it is. The argument drives every
		// item and the floating button, not only folder options, and the folderOptionsVisible
		// field is not changed.
		boolean isMenuLocked = DaggerInitializer.getLegacyComponent().getPasscodeLock().isLocked();

		if (!isMenuLocked) {
			updateMenuVisibility(folderOptionsVisible);
		}
	}

	protected void setContextMenuEnabled(boolean enabled) {
		contextMenuEnabled = enabled;
	}

	/**
	 * Shows/hides the menu items
	 *
	 * @param searchVisible new visibility of the menu items
	 */
	protected void setSearchMenuVisible(boolean searchVisible) {
		// Not forced, so an expanded search still keeps folder options and sort hidden when this
		// shows items.
		setMenuVisibility(searchVisible, false);
	}

	/**
	 * Shows Sort dialog for folders
	 */
	public void showSortDialog(boolean isMyFilesRoot) {
		// A dialog already shown under this tag blocks a second one, for example on a double tap.
		if (getSupportFragmentManager().findFragmentByTag("sort_folder_dialog") != null) {
			return;
		}

		Bundle args = new Bundle();
		args.putBoolean("showDeletedFilesFilter", isMyFilesRoot);
		SortFolderBottomSheetDialog dialogFragment = new SortFolderBottomSheetDialog();
		dialogFragment.setArguments(args);
		dialogFragment.show(getSupportFragmentManager(), "sort_folder_dialog");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_files_folder, menu);

		// Returning false means Android does not display the menu from this call.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.sort_options:
				collapseSearch();
				// contextMenuEnabled decides whether the dialog offers the deleted-files filter.
				showSortDialog(getContextMenuEnabled());
				return true;

			case R.id.search_options:
				// Consumed here; expanding the action view is handled by the expand listener set
				// in initMenu.
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private boolean startSearch(final EditText searchText) {
		// The return value answers onMenuItemActionExpand: true lets the inline search expand,
		// false keeps it collapsed. Metadata search always returns false, after either an offline
		// error or opening FileSearchActivity, scoped to the current folder when it is a
		// VfsFenbezaFolder and unscoped otherwise.
		if (isMetadataSearch()) {
			if (!networkChecker.isConnected()) {
				new ActivityDialogPresenter(this, DaggerInitializer.getLegacyComponent().getWebApiHelper())
						.showErrorCode(R.string.check_internet_connection_and_try, R.string.search_is_unavailable);
				return false;
			}
			VfsRealItem currentItem = getCurrentRealItem();
			if (currentItem instanceof VfsFenbezaFolder) {
				VfsFenbezaFolder vfsFenbezaFolder = (VfsFenbezaFolder) currentItem;
				this.startActivity(FileSearchActivity.Companion.createIntent(this,
						vfsFenbezaFolder)
				);
			} else {
				this.startActivity(FileSearchActivity.Companion.createIntent(this,
						null)
				);
			}

			return false;
		}

		if (!hasSearchableContent()) {
			return false;
		}

		// A new search starts with no query, so the refilter below resets the active list's filter
		// to an empty string.
		searchQuery = null;

		searchText.requestFocus();
		// The keyboard is shown 400 ms after focus is requested, posted on the view's message
		// queue.
		searchText.postDelayed(() -> presenter.showKeyboard(searchText), 400);
		updateSearchResults();

		ListView activeLv = getStackedView().getActiveListView();

		NavigationEntry activeNavigationLevel = getStackedView().getActiveView().getNavigationLevel();
		if (activeLv.getAdapter() != null) {
			VfsItemListAdapter activeAdapter = (VfsItemListAdapter) activeLv.getAdapter();
			// With a row selected, the slides opened above the active list are removed from the
			// view and from the stack until the active list's level is on top, and then the
			// selection is cleared.
			if (activeAdapter.getSelectedPosition() != -1) {
				while (!getNavigationState().getTopEntry().equals(activeNavigationLevel)) {
					getStackedView().removeLevel(getNavigationState().getTopEntry());
					getNavigationState().pop();
				}

				activeAdapter.clearSelection();
			}
		}
		setSearchMenuVisible(false);
		return true;

	}

	private boolean hasSearchableContent() {
		ListView activeListView = getStackedView().getActiveListView();
		// Any adapter type counts here; a null adapter is treated as having content.
		boolean isEmpty = activeListView.getAdapter() != null
				&& activeListView.getAdapter().isEmpty();
		if (isEmpty) {
			Toast.makeText(this,
					R.string.folder_search_empty_content_error_message,
					Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * forceVisibility makes applyMenuVisibility treat search as collapsed whatever searchItem
	 * reports; only the collapse listener passes true.
	 */
	private void setMenuVisibility(boolean visible, boolean forceVisibility) {
		applyMenuVisibility(visible, forceVisibility);

		if (menu != null) {
			// The slide-out item is touched only when initMenu enabled it.
			if (slideOutVisible) {
				MenuItem slideOutMenu = menu.findItem(R.id.menu_slide_out);
				slideOutMenu.setVisible(visible);
			}
		}
	}

	@SuppressLint("RestrictedApi")
	protected void initMenu(Menu menu, boolean slideOutVisible, boolean folderOptionsVisible) {
		this.menu = menu;
		this.slideOutVisible = slideOutVisible;
		this.folderOptionsVisible = folderOptionsVisible;

		// Without slide-out, the menu must already contain menu_slide_out, since it is hidden
		// without a null check.
		if (slideOutVisible) {
			inflateMenu(menu);
		} else {
			MenuItem slideOutMenu = menu.findItem(R.id.menu_slide_out);
			slideOutMenu.setVisible(false);
		}

		searchItem = this.menu.findItem(R.id.search_options);

		sortItem = this.menu.findItem(R.id.sort_options);
		folderOptionsItem = this.menu.findItem(R.id.current_folder_options);

		// Shows the items the restriction rules allow before any search has run.
		updateMenuVisibility(true);

		if (folderOptionsItem != null) {
			ImageButton folderOptionsButton = folderOptionsItem.getActionView().findViewById(R.id.menu_option_image);

			// Tablets align the folder options icon to the end, while phones center it.
			if (Utility.isTablet(this)) {
				folderOptionsButton.setScaleType(ImageView.ScaleType.FIT_END);
			} else {
				folderOptionsButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}

			folderOptionsButton.setOnClickListener(v -> showFolderOptionsDialog());

			utility.attachTooltip(folderOptionsButton, this, Utility.ToolTipGravity.GRAVITY_LEFT);

		}

		floatingButton = findViewById(R.id.fab);

		if (floatingButton != null) {
			// A disallowed button is hidden but still gets the click listener.
			if (!hasFloatingButton()) {
				floatingButton.setVisibility(View.GONE);
			}

			floatingButton.setOnClickListener(v -> onFabClick());
		}


		// Requires an action view with txt_search on the search item; a missing one throws here.
		final EditText searchEditText = searchItem.getActionView().findViewById(R.id.txt_search);
		searchEditText.getText().clear();



		searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Collapsing clears the query and the field, hides the keyboard, refilters with an
				// empty query and forces the items back on.
				searchQuery = null;
				searchEditText.getText().clear();
				hideSoftKeyboard(searchEditText);
				updateSearchResults();
				setMenuVisibility(true, true);
				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// Each expand attempt is tracked as a metadata or plain search before startSearch
				// decides whether the view opens.
				MixPanelManager.ActionType action = isMetadataSearch() ?
						MixPanelManager.ActionType.METADATA_SEARCH
						: MixPanelManager.ActionType.SEARCH;
				mixPanelManager.trackFilesAction(action);
				return startSearch(searchEditText);
			}
		});
		// The restored text is set before the TextWatcher below is added, so it does not trigger a
		// refilter here.
		if (searchQuery != null) {
			searchEditText.setText(searchQuery);
		} else {
			// Clears the editable's key-listener input state, such as pending auto-caps.
			TextKeyListener.clear(searchEditText.getText());
		}
		searchEditText.setOnEditorActionListener((v, actionId, event) -> {
			// The IME action applies the typed text, hides the keyboard and drops focus; returning
			// true consumes the action.
			searchQuery = v.getText();
			updateSearchResults();
			hideSoftKeyboard(searchEditText);
			searchEditText.clearFocus();
			return true;
		});


		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit refilters at once.
				FolderListBaseActivity.this.searchQuery = s;

				updateSearchResults();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void updateMenuVisibility(boolean menuVisible) {
		applyMenuVisibility(menuVisible, false);
	}

	private void applyMenuVisibility(boolean menuVisible, boolean forceVisibility) {
		boolean isSearchExpanded;

		if (forceVisibility) {
			isSearchExpanded = false;
		} else {
			isSearchExpanded = searchItem != null && searchItem.isActionViewExpanded();
		}


		boolean isNetworkShare = isNetworkShareEndpoint();
		// isRestricted is true when folderOptionsVisible is set or when navigation is restricted
		// off network shares. Example: a network share at the root gives false, so folder options
		// show (menu visible, search closed) while sort and search hide unless it is a metadata
		// search. Any other endpoint at the root gives true, which shows sort and search and hides
		// folder options.
		boolean isRestricted = folderOptionsVisible || (!isNetworkShare && isNavigationRestricted());

		if (folderOptionsItem != null) {
			folderOptionsItem.setVisible(!isSearchExpanded && menuVisible && !isRestricted);
		}

		if (sortItem != null) {
			sortItem.setVisible(!isSearchExpanded && menuVisible && isRestricted);
		}

		if (searchItem != null) {
			// Search visibility ignores whether search is expanded.
			searchItem.setVisible(menuVisible && (isRestricted || isMetadataSearch()));
		}

		// The floating button follows menuVisible only.
		updateFabVisibility(menuVisible);
	}

	private void updateFabVisibility(boolean menuVisible) {
		if (floatingButton != null) {
			// Shown only when the button is allowed and the menu is visible; every other case
			// hides it.
			if (hasFloatingButton()) {
				if (menuVisible) {
					floatingButton.show();
				} else {
					floatingButton.hide();
				}
			} else {
				floatingButton.hide();
			}
		}
	}

	private void showFolderOptionsDialog() {
		collapseDrawer();

		Bundle args = createItemArgs();

		if (isNetworkShareEndpoint() && isFilterAndSearchOnly()) {
			// The filter-and-search-only flag is added only on network shares, in subclasses that
			// ask for it.
			args.putBoolean("is_only_filter_and_search_available_key", true);
		}

		showContextActionMenu(args);
		// Calls the parent class's handler directly, bypassing this class's switch.
		super.onOptionsItemSelected(folderOptionsItem);
	}

	private Bundle createItemArgs() {
		Bundle args = new Bundle();
		StackedView stackedView = getStackedView();

		VfsItem item = null;
		NavigationEntry level = null;
		// An index of -1 means the root slide (or a view outside the stack): its level is used, and when it shows an
		// opened syncpoint (a FolderEntry) that syncpoint's access point is the item, an opened subfolder is the item.
		int i = getStackedView().indexOfView(getStackedView().getActiveView());

		if (i == -1) {
			level = stackedView.getSlideList(0).getNavigationLevel();
			if (level instanceof FolderEntry) {
				item = DaggerInitializer.getLegacyComponent().getAccessPointManager()
						.getAccessPoint(((FolderEntry) level).getEndpointId(), ((FolderEntry) level).getAccessPointId());
			} else if (level instanceof LocationEntry) {
				item = getCurrentRealItem();
			}
		} else {
			level = stackedView.getSlideList(i).getNavigationLevel();

			// Otherwise the item is the selected row of the list one slide to the left.
			VfsItemListAdapter adapter = (VfsItemListAdapter) getStackedView().getSlideList(i - 1).getFolderListAdapter();
			if (adapter != null && adapter.getSelectedPosition() < adapter.getCount()) {
				item = adapter.getItem(adapter.getSelectedPosition());
			}
		}

		// A ResolvedLocationEntry overrides any item picked above; if resolution throws, the item
		// is null.
		if (level instanceof ResolvedLocationEntry) {
			try {
				item = ((ResolvedLocationEntry) level).getRealItem();
			} catch (IllegalArgumentException | EndpointNotValidException ignored) {
				item = null;
			}
		}

		// getSelectedItem reads the item back under this key, and it may be null.
		args.putSerializable("vfs_item_data", item);

		return args;
	}

	private boolean isNavigationRestricted() {
		FolderNavigationListView currentView = getStackedView().getActiveView();
		NavigationEntry currentNavigationLevel = currentView.getNavigationLevel();

		// && binds before ||, so the first test reads: outside the stack and not the root slide.
		int i = getStackedView().indexOfView(currentView);
		// Navigation is restricted outside the stack and at the root or account level. indexOfView gives -1 for the
		// root slide too, which is in the stack (it shows the opened folder while no slide is pushed).
		return i == -1 && currentView != getStackedView().getSlideList(0)
				|| currentNavigationLevel instanceof RootEntry
				|| currentNavigationLevel instanceof AccountEntry;

	}

	private boolean isNetworkShareEndpoint() {
		// The short-circuit limits the ConnectorEndpoint cast to connector endpoints.
		return currentEndpoint.getEndpointType() == Endpoint.EndpointType.ENDPOINT_CONNECTOR && ((ConnectorEndpoint) currentEndpoint).getAccessPointType() == AccessPointType.NETWORK_SHARE;
	}

	private void showContextActionMenu(Bundle args) {
		// No dialog is shown on a finishing activity, and none is shown over an existing one with
		// the same tag.
		if (isFinishing()) {
			return;
		}

		if (getSupportFragmentManager().findFragmentByTag("context_action_menu_bottom_sheet_dialog_tag") != null) {
			return;
		}

		FolderContextActionMenuDialog dialogFragment = new FolderContextActionMenuDialog();
		dialogFragment.setArguments(args);
		dialogFragment.show(getSupportFragmentManager(), "context_action_menu_bottom_sheet_dialog_tag");
	}

	protected void updateForTabSelection(boolean clearBackStack, TabLayout.Tab tabSettings, boolean openItemPage) {
		// Example: clearBackStack false, tab selected and openItemPage true give isOpenOptsMenu
		// true, so the menu and button are hidden. clearBackStack true hides them too, and a null
		// tab leaves only clearBackStack deciding.
		boolean isOpenOptsMenu = (tabSettings != null && tabSettings.isSelected()) && openItemPage;
		boolean isFolderOptionEnabled = !clearBackStack && !isOpenOptsMenu;

		updateMenuVisibility(isFolderOptionEnabled);
	}
}
