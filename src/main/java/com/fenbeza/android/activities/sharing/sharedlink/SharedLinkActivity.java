/*
 * Screen that lists shared links from SharedLinkViewModel with pull-to-refresh, and lets the user
 * search, sort and act on each link. View model changes arrive through a property-changed
 * callback, which rebinds the adapter and stops the refresh spinner. Pull-to-refresh and the
 * filter and sort callbacks start reloads. The options menu only exists after onCreateOptionsMenu,
 * and until then optionsMenu and the item fields are null. Whether search and sort show depends on
 * the search text, the drawer's open state and whether the list is empty, all combined in
 * setMenuItemsVisible; search state lives in searchQuery and isCollapsing.
 */
package com.fenbeza.android.activities.sharing.sharedlink;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.view.MenuItemCompat;
import androidx.databinding.Observable;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.adapters.SharedLinkAdapter;
import com.fenbeza.android.activities.base.BaseActivity;
import com.fenbeza.android.activities.base.BaseActivityCallbacks;
import com.fenbeza.android.activities.base.ScreenType;
import com.fenbeza.android.databinding.SharedLinkBinding3;
import com.fenbeza.android.dialogs.actions.folder.FolderContextActionMenuDialog;
import com.fenbeza.android.dialogs.actions.link.SharedLinkContextMenuDialog;
import com.fenbeza.android.dialogs.sort.SortSharedLinksBottomSheetDialog;
import com.fenbeza.android.dialogs.presenter.LoadingPresenterImpl;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.filters.FilterChangeListener;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink;
import com.fenbeza.android.widgets.SearchEditView;
import com.fenbeza.android.widgets.ShareableLinkListener;
import com.fenbeza.android.widgets.ShareableLinkOptionsListener;
import com.fenbeza.android.widgets.FolderActionListener;
import com.fenbeza.android.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SharedLinkActivity extends BaseActivity<SharedLinkBinding3, SharedLinkViewModel>
        implements FolderActionListener, ShareableLinkListener, ShareableLinkOptionsListener, FilterChangeListener, BaseActivityCallbacks {

    @Inject
    FilesAndFoldersFilterManager filterManager;

    @Inject
    MixPanelManager mixPanelManager;

    @Inject
    Utility utility;

    private SharedLinkAdapter sharedLinksAdapter;

    /**
     * These items are null until onCreateOptionsMenu runs, so the visibility helpers check them
     * for null first.
     */
    private MenuItem searchItem;
    private MenuItem sortItem;
    private MenuItem folderOptionsItem;

    /**
     * Current search text. Null means no search, and updateFilteredList turns null into an empty
     * string before filtering.
     */
    private CharSequence searchQuery;
    /**
     * True only while onMenuItemActionCollapse runs, so isSearchExpanded reports false during the
     * collapse even if the item still counts as expanded.
     */
    private boolean isCollapsing;

    /**
     * Bound to the looper of the thread that creates the activity. It is used only to post
     * notifyAdapterRunnable, which onStop removes.
     */
    private final Handler handler = new Handler();

    /**
     * Posted by onLinkRemoved so the list redraws after the view model call. It does nothing if
     * the adapter is null.
     */
    private final Runnable notifyAdapterRunnable = new Runnable() {
        @Override
        public void run() {
            if (sharedLinksAdapter != null) {
                sharedLinksAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreateRequested() {
    }

    @Override
    public void onItemSelectionChanged(VfsItem item, boolean isSelected) {
    }

    @Override
    public void onAccessPointSelected(VfsAccessPoint accessPoint) {
    }

    @Override
    public void onItemOpened(VfsItem vfsItem) {
    }

    @Override
    public void onItemMenuRequested(VfsItem vfsItem) {
    }

    @Override
    public void onItemRenamed(VfsItem vfsItem) {
    }

    @Override
    public void onItemDetailsRequested(VfsItem vfsItem) {
    }

    @Override
    public void onItemLongPressed(VfsItem vfsItem) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first so filterManager, mixPanelManager and utility are set before any
        // code below or any callback uses them.
        DaggerInitializer.buildComponent().inject(this);

        setUpBinding(R.layout.ac_shared_link, savedInstanceState);
        super.onCreate(savedInstanceState);

        helper.setUpDrawer(findViewById(R.id.drawer));
        binding.refreshLayout.setColorSchemeResources(R.color.accent);
        helper.setupActionBar(true, false);
        helper.setTitle(getString(R.string.sharedlink_action_bar_label));

        sharedLinksAdapter = new SharedLinkAdapter(this, new ArrayList<>(), true, true);
        sharedLinksAdapter.setOptionsListener(this);

        // A footer one divider high draws a divider under the last link. It is added before
        // setAdapter, which older platform versions require for footers.
        View footerView = new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.list_divider_height)));
        footerView.setBackgroundResource(R.color.list_divider);
        binding.listView.addFooterView(footerView);

        binding.listView.setAdapter(sharedLinksAdapter);

        // Pull-to-refresh asks the view model to reload. The spinner stops in bindLinks or in the
        // property callback below.
        binding.refreshLayout.setOnRefreshListener(() -> viewModel.reload());

        binding.listView.setOnItemClickListener((parent, view, position, id) -> {
            viewModel.openDownloads(sharedLinksAdapter.getItem(position));
        });

        // The spinner shows from the start because the list stays empty until the first links
        // arrive.
        binding.refreshLayout.setRefreshing(true);

        viewModel.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // property ids of the view model's bindable fields
                switch (propertyId) {
                    default:
                        break;
                    // On this id the latest list goes through bindLinks, which sorts it into the
                    // adapter, stops the spinner and recomputes menu visibility.
                    case 20:
                        bindLinks(viewModel.getLinks());
                        break;
                    case 9:
                        // If this fires before onCreateOptionsMenu, optionsMenu is null and
                        // nothing is removed.
                        if (viewModel.isEmpty() && optionsMenu != null) {
                            optionsMenu.removeItem(R.id.current_folder_options);
                        }
                        break;
                    case 11:
                        // The spinner stops here only when rows are already shown. With an empty
                        // adapter it keeps spinning until bindLinks runs.
                        if (sharedLinksAdapter.getCount() > 0) {
                            binding.refreshLayout.setRefreshing(false);
                        }
                        break;
                }
            }
        });

        mixPanelManager.trackScreenVisit(MixPanelManager.ScreenType.SHARED_LINKS);
    }

    /**
     * Set in onCreateOptionsMenu. The property callback and setMenuVisible read it and skip their
     * menu work while it is null.
     */
    private Menu optionsMenu;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_files_link, menu);
        optionsMenu = menu;

        helper.setupMenu(optionsMenu);

        searchItem = optionsMenu.findItem(R.id.search_options);
        sortItem = optionsMenu.findItem(R.id.sort_options);
        folderOptionsItem = optionsMenu.findItem(R.id.current_folder_options);

        // The folder options item uses a custom action view whose image button acts as the
        // overflow button.
        View menuActionView = MenuItemCompat.getActionView(folderOptionsItem);
        ImageButton overFlowMenuView = menuActionView.findViewById(R.id.menu_option_image);

        // Applies setMenuItemsVisible's rules at once, so a menu created while the drawer is open
        // or the list is empty starts with search and sort hidden.
        setMenuItemsVisible(true);

        if (Utility.isTablet(this)) {
            overFlowMenuView.setScaleType(ImageView.ScaleType.FIT_END);
        } else {
            overFlowMenuView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        overFlowMenuView.setOnClickListener(view -> onCurrentFolderOptionsClicked());
        utility.attachTooltip(overFlowMenuView, this, Utility.ToolTipGravity.GRAVITY_LEFT);

        // Opening either drawer menu hides search and sort. Closing it asks for them again, still
        // subject to the other rules in setMenuItemsVisible.
        if (helper.getDrawerView() != null && folderOptionsItem != null) {
            helper.getDrawerView().setDrawerMenuOpenListener(new DrawerView.DrawerMenuOpenListener() {
                @Override
                public void onInsightMenuVisibilityChanged(boolean isVisible) {
                    setMenuItemsVisible(!isVisible);
                }

                @Override
                public void onLeftMenuVisibilityChanged(boolean isVisible) {
                    setMenuItemsVisible(!isVisible);
                }
            });
        }

        final EditText editText = ((SearchEditView) MenuItemCompat.getActionView(searchItem)).getEditField();
        editText.getText().clear();

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Runs 400 ms after expansion to reset the query, show the keyboard and refilter.
                // It is posted on a new Handler rather than the field, so onStop does not cancel
                // it.
                new Handler().postDelayed(() -> {
                    searchQuery = null;
                    helper.showKeyboard(editText);
                    updateFilteredList();
                }, 400);

                // While search is open, search, sort, folder options and the slide-out item are
                // all hidden.
                setMenuVisible(false);
                mixPanelManager.trackSharedLinksAction(MixPanelManager.ActionType.SEARCH);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // With isCollapsing set, isSearchExpanded returns false for the rest of this
                // method. That lets the subtitle hide and lets setMenuVisible(true) show search
                // and sort again.
                isCollapsing = true;
                searchQuery = null;

                // Clearing non-empty text fires the TextWatcher, which stores the now-empty text
                // as searchQuery and refilters. updateFilteredList then runs again below.
                editText.getText().clear();

                helper.hideKeyboard(editText);

                updateFilteredList();

                setMenuVisible(true);

                isCollapsing = false;
                return true;
            }
        });

        // Restores a query kept from before the menu was recreated. This runs before this method
        // adds its TextWatcher, so it causes no refilter.
        if (searchQuery != null) {
            editText.setText(searchQuery);
        } else {
            TextKeyListener.clear(editText.getText());
        }

        editText.setOnEditorActionListener((view, actionId, event) -> {
            // Pressing the keyboard action keeps the current text as the query, filters once more
            // and dismisses the keyboard.
            searchQuery = view.getText();
            updateFilteredList();
            helper.hideKeyboard(editText);
            editText.clearFocus();
            return true;
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchQuery = charSequence;
                updateFilteredList();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        return true;
    }

    private void updateFilteredList() {
        // A null query, as after expanding or collapsing search, becomes empty so toString cannot
        // fail.
        if (searchQuery == null) {
            searchQuery = "";
        }

        sharedLinksAdapter.filterByName(searchQuery.toString());
        sharedLinksAdapter.notifyDataSetChanged();

        // The subtitle shows only when search is open and no link matches, for example a query
        // that matches none of three links. It hides as soon as search starts collapsing.
        int visibility = isSearchExpanded() && sharedLinksAdapter.isEmpty()
                ? View.VISIBLE
                : View.INVISIBLE;
        if (binding.subtitleText.getVisibility() != visibility) {
            binding.subtitleText.setVisibility(visibility);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_slide_out:
                checkSessionAndProceed();
                return true;

            // Consumes the tap. The search action view itself handles expansion through the expand
            // listener.
            case R.id.search_options:
                return true;

            case R.id.sort_options:
                // Search closes before the sort dialog opens, which also restores the menu items.
                collapseSearch();
                showSortDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setMenuItemsVisible(boolean isVisible) {
        // Search and sort show only when visibility is requested, no drawer menu is open, search
        // is not expanded and the list has links; a null adapter counts as having links. For
        // example, a request to show while the adapter holds zero links hides both.
        boolean anyMenuOpen = helper.getDrawerView().isAnyMenuOpen();
        boolean noLinks = sharedLinksAdapter != null && sharedLinksAdapter.isEmpty();

        if (isVisible && !anyMenuOpen && (!isSearchExpanded()) && !noLinks) {
            isVisible = true;
        } else {
            isVisible = false;
        }

        // Folder options are hidden in every case, whatever isVisible works out to.
        if (folderOptionsItem != null) {
            folderOptionsItem.setVisible(false);
        }

        if (searchItem != null) {
            searchItem.setVisible(isVisible);
        }

        if (sortItem != null) {
            sortItem.setVisible(isVisible);
        }
    }

    private void setMenuVisible(boolean isVisible) {
        // Unlike search and sort, the slide-out item takes isVisible as given, without the drawer,
        // search or empty-list checks.
        setMenuItemsVisible(isVisible);

        if (optionsMenu != null) {
            MenuItem menuItem = optionsMenu.findItem(R.id.menu_slide_out);
            menuItem.setVisible(isVisible);
        }
    }

    private void showContextActionMenu() {
        // Does nothing while a dialog with this tag is showing. onShareableLinkUpdated uses the
        // same tag, so either dialog blocks the other.
        if (getSupportFragmentManager().findFragmentByTag("context_action_menu_bottom_sheet_dialog_tag") != null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_only_filter_and_search_available_key", true);
        FolderContextActionMenuDialog dialog = new FolderContextActionMenuDialog();
        dialog.setArguments(bundle);

        dialog.show(getSupportFragmentManager(), "context_action_menu_bottom_sheet_dialog_tag");
    }

    private void showSortDialog() {
        SortSharedLinksBottomSheetDialog sortSharedLinksBottomSheetDialog = new SortSharedLinksBottomSheetDialog();
        sortSharedLinksBottomSheetDialog.show(getSupportFragmentManager(), "sort_shared_links_dialog");
    }

    private void onCurrentFolderOptionsClicked() {
        // The drawer closes before the context menu opens. The base class then receives the folder
        // options item as if it had been selected.
        closeDrawer();

        showContextActionMenu();
        super.onOptionsItemSelected(folderOptionsItem);
    }

    @Override
    public void onStart() {
        super.onStart();
        Utility.updateScreenOrientation(this);

        // Menu state is recomputed on each start. Everything stays hidden while search is
        // expanded; otherwise the usual rules apply.
        if (searchItem != null && searchItem.isActionViewExpanded()) {
            setMenuVisible(false);
        } else {
            setMenuItemsVisible(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(notifyAdapterRunnable);
    }

    @Override
    protected void checkSessionAndProceed() {
        collapseSearch();
        super.checkSessionAndProceed();
    }

    private void collapseSearch() {
        if (searchItem != null) {
            searchItem.collapseActionView();
        }

        setMenuVisible(true);
    }

    private boolean isSearchExpanded() {
        return (searchItem != null && searchItem.isActionViewExpanded() && !isCollapsing) ? true : false;
    }

    private void expandSearch() {
        if (searchItem != null) {
            searchItem.expandActionView();
        }

        setMenuVisible(false);
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.SHARED_LINKS;
    }

    @Override
    public void onBackRequested() {
        expandSearch();
    }

    @Override
    public void onCloseRequested() {
        // Shows the same sort dialog as the sort item, but without collapsing search first.
        showSortDialog();
    }

    @Override
    public void onLinkRemoved(DetailedShareableLink link) {
        // The follow toggle goes to the view model. The adapter refresh is posted to run after
        // this callback returns, and onStop can cancel it.
        viewModel.toggleFollow(link);
        handler.post(notifyAdapterRunnable);
    }

    @Override
    public void onLinkCopied(DetailedShareableLink link) {
        // The password reset dialog is built from the chosen link. Endpoint id, access point
        // policy, token, both policies and the file name go in under fixed string keys.
        SharedLinkResetPasswordDialog sharedLinkResetPasswordDialog = new SharedLinkResetPasswordDialog();

        sharedLinkResetPasswordDialog.setProgressDialog(new LoadingPresenterImpl(this));

        Bundle bundle = new Bundle();
        bundle.putInt("SHARED_LINK_ENDPOINT_ID", link.getEndpointId());
        bundle.putParcelable("SHARED_LINK_ACCESSPOINT_POLICY", viewModel.getAccessPointPolicy(link));
        bundle.putString("SHARED_LINK_TOKEN", link.getShareableLink().getToken());
        bundle.putInt("SHARED_LINK_PASSWORD_PROTECT_POLICY", link.getPasswordProtectPolicy());
        bundle.putInt("SHARED_LINK_POLICY", link.getShareLinkPolicy());
        bundle.putString("FILE_NAME_EXTRA", link.getFile().getFileName());

        sharedLinkResetPasswordDialog.setArguments(bundle);
        sharedLinkResetPasswordDialog.show(getSupportFragmentManager(), "SharedLinkResetPasswordDialogTag");
    }

    private void bindLinks(List<DetailedShareableLink> links) {
        // Sort field and order are read fresh on each bind, so a changed sort takes effect with
        // the next published list.
        SharedLinkViewModel.SharedLinkFilterState filterState = filterManager.getSharedLinkOptions(this);
        sharedLinksAdapter.updateLinks(links, filterState.getSortBy(), filterState.getSortOrder());
        sharedLinksAdapter.notifyDataSetChanged();

        // The spinner stops even for an empty list. The menu is then rechecked, since emptiness
        // decides whether search and sort show.
        binding.refreshLayout.setRefreshing(false);

        setMenuItemsVisible(true);
    }

    @Override
    public void onShareableLinkUpdated(DetailedShareableLink sharedLink) {
        // A null link is ignored, and nothing opens while a dialog with the shared context menu
        // tag is showing.
        if (sharedLink != null
                && getSupportFragmentManager().findFragmentByTag("context_action_menu_bottom_sheet_dialog_tag") == null) {
            collapseDrawer();
            Bundle arguments = new Bundle();
            arguments.putSerializable("vfs_item_data", sharedLink);
            SharedLinkContextMenuDialog dialog = new SharedLinkContextMenuDialog();
            dialog.setArguments(arguments);

            dialog.show(getSupportFragmentManager(), "context_action_menu_bottom_sheet_dialog_tag");
        }
    }

    @Override
    public void onFilterOptionsChanged(FilesAndFoldersFilterManager.FilterOptions filterOptions) {
        // Both option callbacks only ask for a reload. The new list returns through the property
        // callback and bindLinks.
        viewModel.reloadContent();
    }

    @Override
    public void onSharedLinkOptionsChanged(SharedLinkViewModel.SharedLinkFilterState filterState) {
        viewModel.reloadContent();
    }

    @Override
    public void onLinkEdited(DetailedShareableLink shareableLink) {
        viewModel.shareLink(shareableLink);
    }

    @Override
    public void onLinkSelected(DetailedShareableLink shareableLink) {
        viewModel.copyLink(shareableLink);
    }
}
