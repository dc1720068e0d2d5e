/*
 * Shows a PDF's bookmark tree as a flat, indented list. The user can jump to a bookmark, open its
 * link, or switch to an edit mode to rename, reorder, check and delete entries. Each start
 * rebuilds the view from the document engine's bookmark count, creating the action bar and adapter
 * only once. loadBookmarkItems fills the shared bookmarks list by walking the tree depth-first
 * through expandChildren. Row touches arrive through dragListener and action-bar commands through
 * onActionSelected, and both branch on listMode. A broadcast receiver finishes the host activity
 * when a close command with a matching INTCMD arrives.
 */
package com.privenex.document.pdf;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.config.FileUtils;
import app.log.BaseFragment;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.RenameDialog;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import java.util.ArrayList;

public class PdfBookmarkFragment extends BaseFragment implements ActionBarMenuCallback.ActionListener {

    private BookmarkTocAdapter bookmarkAdapter;
    private PdfBookmarkDragNDropListView bookmarkListView;
    protected DocumentActionBarManager actionBar;
    /**
     * Command id taken from the host activity's INTCMD extra in setupBookmarkView, or -1 when the
     * extra is absent; the close receiver compares incoming broadcasts against it.
     */
    protected int initialCmd;
    /**
     * Kept so that the next setupBookmarkView and onDestroy can unregister the instance they
     * registered.
     */
    private BookmarkCloseReceiver closeReceiver;
    /**
     * Visible rows in display order: expandChildren inserts child rows right after their parent
     * and collapseChildren removes them, using each row's depth to mark nesting.
     */
    private ArrayList<PdfBookmarkItem> bookmarks;
    /**
     * 2 means edit mode (see isEditMode) and 1 the normal list; toggleEditMode switches between
     * them and the touch and action handlers branch on it.
     */
    private int listMode;

    protected Intent launchIntent;

    public PdfBookmarkFragment() {
        initialCmd = 0;

        closeReceiver = null;
        bookmarks = new ArrayList<>();
        listMode = 1;
    }

    /**
     * Finishes the host activity only for the CLOSE action and only when the broadcast's INTCMD
     * equals initialCmd.
     */
    public class BookmarkCloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ((action != null) && action.equals("com.privenex.polarisoffice7.CLOSE")) {
                int cmd = intent.getIntExtra("INTCMD", -1);

                // Both sides fall back to -1, so if neither the activity intent nor the broadcast
                // carries INTCMD, the activity still finishes.
                if (cmd == initialCmd) {
                    getActivity().finish();
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // Implements Listener.
    // -------------------------------------------------------------------------

    private PdfBookmarkDragNDropListView.PdfBookmarkDragListener dragListener = new PdfBookmarkDragNDropListView.PdfBookmarkDragListener() {

        @Override
        public void onDragStart(int index) {
            // The instanceof test is also false while bookmarkAdapter is still null, so drag
            // callbacks that arrive before setup do nothing.
            if (bookmarkAdapter instanceof BookmarkTocAdapter) {
                bookmarkAdapter.onItemSelected(index);
                bookmarkAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onDragDrop(int originalIndex, int dropIndex, boolean inNested) {
            if (bookmarkAdapter instanceof BookmarkTocAdapter) {
                bookmarkAdapter.moveItem(originalIndex, dropIndex, inNested);
                // After the adapter moves the item, every row is rebuilt from the engine's current
                // tree before the list is redrawn.
                reloadBookmarks();
                bookmarkAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onDragViewRemoved(View child) {
            if (child != null) {
                bookmarkAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onItemTextTouched(View view, int position) {
            // In edit mode a tap on the text renames the row; otherwise it acts on the bookmark.
            if (listMode == 2) {
                showRenameDialog(position);
            } else {
                PdfBookmarkItem bookmarkItem = bookmarkAdapter.getItem(position);
                // type 3 opens the bookmark's URL, type 0 jumps to its destination
                if (bookmarkItem.getBookmarkType() == 3 && bookmarkItem.getUrl() != null) {
                    String url = bookmarkItem.getUrl();

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no app handles this link; ignore it
                    }
                } else if (bookmarkItem.getBookmarkType() == 0) {
                    EvInterface.getInterface().IGotoPDFBookmark(bookmarkItem.getItemId());
                }

                // In browse mode the activity finishes after every text tap, including when the
                // type is neither 3 nor 0 and when no app could open the link.
                getActivity().finish();
            }
        }

        @Override
        public void onItemOtherTouched(View view, int position) {
            // Checking a row only happens in edit mode; updateSelectionActionBar then refreshes
            // the selected count and the select-all button.
            if (listMode == 2) {
                bookmarkAdapter.toggleItemAt(position);
                bookmarkAdapter.notifyDataSetChanged();
                updateSelectionActionBar();
            }
        }

        @Override
        public void onItemIconTouched(View view, int position) {
            PdfBookmarkItem bookmarkItem = bookmarkAdapter.getItem(position);

            // isSelected doubles as the expanded flag: expandChildren sets it to true and
            // collapseChildren sets it to false, so the icon toggles the subtree.
            if (bookmarkItem.isSelected()) {
                collapseChildren(bookmarkItem);
            } else {
                expandChildren(bookmarkItem);
            }

            bookmarkAdapter.notifyDataSetChanged();
        }
    };

    RenameDialog.RenameListener renameListener = new RenameDialog.RenameListener() {
        @Override
        public void onRenameConfirmed(int index, String newName) {
            // Only the adapter is refreshed here; the rows are not reloaded from the engine.
            bookmarkAdapter.renameBookmark(index, newName);
            bookmarkAdapter.notifyDataSetChanged();

        }
    };

    // -------------------------------------------------------------------------
    // Bookmark ListView
    // -------------------------------------------------------------------------
    private void reloadBookmarks() {
        // Clears the adapter, then re-reads the top-level count and rebuilds the rows; with a
        // count of zero the list stays empty.
        bookmarkAdapter.clearItems();
        int count = EvInterface.getInterface().IGetPDFBookmarkCount(0);
        if (count > 0) {
            loadBookmarkItems(count);
        }

    }

    private void updateSelectionActionBar() {
        // The title is the plural message formatted with the checked count; for example, 3 checked
        // rows put 3 into the message.
        String title = String.format(getString(StringRes.fm_msg_item_select_plural), bookmarkAdapter.countChecked());
        actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, title);

        // When every row is checked, the button shows the checked icon and the tooltip offers
        // deselect-all; otherwise it shows the unchecked icon and offers select-all.
        if (bookmarkAdapter.isAllChecked()) {
            actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN,  DrawableRes.title_ico_check_n, true);
            actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, StringRes.fm_msg_deselect_all);
        } else {
            actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.title_ico_uncheck_n, true);
            actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, StringRes.dm_select_all);
        }

    }

    private void loadBookmarkItems(int count) {
        // The engine fills a caller-supplied array, so each slot first gets an empty item object
        // from the engine's factory.
        EV.PDF_BOOKMARK_LIST_ITEM[] bookmarkEntries = new EV.PDF_BOOKMARK_LIST_ITEM[count];
        for (int i = 0; i < count; i++) {
            bookmarkEntries[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
        }
        // Parent id 0 addresses the top level, the same id the count query uses.
        EvInterface.getInterface().IGetPDFBookmarkList(0, count, bookmarkEntries);
        for (int i = 0; i < count; i++) {
            EV.PDF_BOOKMARK_LIST_ITEM item = bookmarkEntries[i];
            if (item != null) {
                PdfBookmarkItem bookmarkItem = new PdfBookmarkItem(item);
                bookmarks.add(bookmarkItem);
                // Every top-level item is expanded at load, so the whole tree starts open and each
                // subtree follows its parent in the list.
                expandChildren(bookmarkItem);
            }
        }

    }

    private void showRenameDialog(int index) {
        PdfBookmarkItem item = bookmarkAdapter.getItem(index);
        // The row index goes through the dialog so that renameListener receives it back with the
        // new name.
        showDialog(DialogViewType.PDF_BOOKMARK_RENAME, index, item.getTitle(), renameListener);
    }

    // -------------------------------------------------------------------------
    // Interface for Fragment lifecycle
    // -------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.pdf_tableofcontent_listview_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver last registered by setupBookmarkView.
        getActivity().unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after onCreateView, because setupBookmarkView looks up views
        // through getView().
        setupBookmarkView();
    }

    public void setLaunchIntent(Intent launchIntent) {
        this.launchIntent = launchIntent;
    }

    public void setupBookmarkView() {
        // The action bar is created only on the first start; later starts reuse it.
        if (actionBar == null) {
            actionBar = new DocumentActionBarManager(getActivity(), this, ActionBarDefine.ActionBarType.BOOKMARK, GUIStyleInfo.StyleType.ePDF);
            actionBar.show();
        }

        LinearLayout listLayout = (LinearLayout) getView().findViewById(IdRes.pdf_toc_list_layout);
        FrameLayout emptyLayout = (FrameLayout) getView().findViewById(IdRes.pdf_toc_empty_layout);
        // The top-level count decides whether the list or the empty layout is shown.
        int count = EvInterface.getInterface().IGetPDFBookmarkCount(0);
        if (count > 0) {
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            bookmarkListView = (PdfBookmarkDragNDropListView) getView().findViewById(IdRes.toc_list_view);
            // The adapter and its rows are built once, so later starts keep the current expansion
            // and check state.
            if (bookmarkAdapter == null) {
                loadBookmarkItems(count);
                bookmarkAdapter = new BookmarkTocAdapter(getActivity());
                bookmarkAdapter.setLayoutRes(LayoutRes.pdf_tableofcontent_item);
                bookmarkAdapter.setItems(bookmarks);
                // The first row starts selected.
                bookmarkAdapter.onItemSelected(0);
                bookmarkListView.setPdfBookmarkDragNDropListener(dragListener);
                bookmarkListView.setIndicatorView(getView().findViewById(IdRes.pdf_list_indicator));
                bookmarkListView.setAdapter(bookmarkAdapter);
                bookmarkListView.setDividerHeight(0);
                bookmarkListView.setSelector(DrawableRes.list_item_pressed_selector_pdf);
            }

            // The edit button is enabled only when the engine reports the PDF as both saveable and
            // note-addable.
            actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.title_ico_edit,  EvInterface.getInterface().IIsPDFSaveAble() && EvInterface.getInterface().IIsPDFAddnoteAble());
        } else {
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        // Read on every setup, so initialCmd follows the activity's current intent.
        initialCmd = getActivity().getIntent().getIntExtra("INTCMD", -1);

        // onStart runs again after the fragment comes back, so drop the receiver registered before
        if (closeReceiver != null) {
            getActivity().unregisterReceiver(closeReceiver);
        }
        closeReceiver = new BookmarkCloseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privenex.polarisoffice7.CLOSE");
        getActivity().registerReceiver(closeReceiver, filter);
    }


    // -------------------------------------------------------------------------
    // Override for ActionBar
    // -------------------------------------------------------------------------

    @Override
    public void onActionSelected(int commandId) {
        // In the normal list mode, any action-bar command switches to edit mode, whatever
        // commandId is.
        if (listMode == 1) {
            toggleEditMode();
        } else {
            // 8229: delete the checked bookmarks
            if (commandId == 8229) {
                bookmarkAdapter.deleteChecked();
                int count = EvInterface.getInterface().IGetPDFBookmarkCount(0);

                // Re-counts after deleting to decide whether anything is left to show.
                if (count == 0) {
                    // When the feature flag is on, an empty bookmark list closes the screen;
                    // otherwise the empty layout is shown.
                    if (FileUtils.FeatureFlags.isCompanyEnabled()) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else {
                        // With a count of zero, setupBookmarkView takes its empty branch, hides
                        // the list and also re-registers the close receiver.
                        setupBookmarkView();
                    }
                } else {
                    // When bookmarks remain, the rows are rebuilt from the engine and the
                    // selection title is recounted.
                    reloadBookmarks();
                    bookmarkAdapter.notifyDataSetChanged();
                    updateSelectionActionBar();
                }
            // 8230: toggle select all
            } else if (commandId == 8230) {
                bookmarkAdapter.toggleSelectAll();
                bookmarkAdapter.notifyDataSetChanged();
                updateSelectionActionBar();
            }
        }
    }

	 @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		}


    public void toggleEditMode() {

        // Entering edit mode sets the done button to the delete icon, sets the select-all button
        // to unchecked and the title to zero selected, then switches the adapter and list view to
        // mode 2.
        if(listMode == 1) {
            actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_DONE_BTN, DrawableRes.title_ico_delete_n);
            actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.title_ico_uncheck_n, true);
            actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, String.format(getString(StringRes.fm_msg_item_select_plural), 0));
            actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, StringRes.dm_select_all);

            listMode = 2;
            bookmarkAdapter.setViewMode(2);
            bookmarkAdapter.setViewMode(listMode);
            bookmarkListView.setListManagerMode(listMode);
        } else {
            // Leaving edit mode restores the edit button with the same saveable and note-addable
            // rule as setupBookmarkView, then switches back to mode 1.
            actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.SET_DONE_BTN_GONE, DrawableRes.title_ico_edit);
            actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, DrawableRes.title_ico_edit,  EvInterface.getInterface().IIsPDFSaveAble() && EvInterface.getInterface().IIsPDFAddnoteAble());
            actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, getString(StringRes.dm_bookmark));
            actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, StringRes.cm_btn_delete);

            listMode = 1;
            bookmarkAdapter.setViewMode(1);
            bookmarkAdapter.setViewMode(listMode);
            bookmarkListView.setListManagerMode(listMode);
            // Clears the checks so that the next edit session starts with none.
            bookmarkAdapter.deselectChecked();
        }
    }

    

    public boolean isEditMode() {
        return listMode == 2 ? true : false;
    }

    /**
     * Marks the parent as expanded and inserts its children right after it at depth + 1, recursing
     * into any child that has children of its own. The parent must already be in bookmarks.
     */
    private void expandChildren(PdfBookmarkItem parentItem) {
        parentItem.setSelected(true);
        int depth = parentItem.getDepth();
        depth = depth + 1;
        int index = bookmarks.indexOf(parentItem);

        int count = EvInterface.getInterface().IGetPDFBookmarkCount(parentItem.getItemId());
        EV.PDF_BOOKMARK_LIST_ITEM[] bookmarkEntries = new EV.PDF_BOOKMARK_LIST_ITEM[count];
        for (int i = 0; i < count; i++) {
            bookmarkEntries[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
        }
        EvInterface.getInterface().IGetPDFBookmarkList(parentItem.getItemId(), count, bookmarkEntries);

        // Walking backwards and always inserting at index + 1 keeps the engine's order: for
        // children A, B, C, C goes in first, then B before it, then A, giving A, B, C. Each
        // child's own subtree is inserted right after that child before its earlier siblings are
        // placed.
        for (int i = count-1; i >= 0; i--) {
            EV.PDF_BOOKMARK_LIST_ITEM item = bookmarkEntries[i];
            if (item != null) {
                PdfBookmarkItem bookmarkItem = new PdfBookmarkItem(item);
                // A child with id 0 stops the expansion at once, so this and any earlier entries
                // in the array are not added.
                if (bookmarkItem.getItemId() == 0) {
                    return;
                }
                bookmarkItem.setDepth(depth);
                bookmarkItem.setSelected(false);
                bookmarks.add(index + 1, bookmarkItem);

                // Recurses only when the engine reports children, so leaf rows stay unexpanded.
                if (EvInterface.getInterface().IGetPDFBookmarkCount(bookmarkItem.getItemId()) > 0) {
                    expandChildren(bookmarkItem);
                }
            }
        }

    }

    /**
     * Marks the parent as collapsed and removes the rows that follow it in the list.
     */
    private void collapseChildren(PdfBookmarkItem parentItem) {
        parentItem.setSelected(false);
        int index = bookmarks.indexOf(parentItem);
        ArrayList<PdfBookmarkItem> removeItemList = new ArrayList<>();
        // Collects rows after the parent until the first row whose depth is not greater than the
        // parent's. For example, with a parent at depth 0 and the next rows at depths 1, 2 and 0,
        // the first two are removed.
        for (int i = index + 1; i < bookmarks.size(); i++) {
            if (parentItem.getDepth() < bookmarks.get(i).getDepth()) {
                removeItemList.add(bookmarks.get(i));
            } else {
                break;
            }
        }

        bookmarks.removeAll(removeItemList);
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Reports every touch event as unhandled.
		return false;
	}
}
