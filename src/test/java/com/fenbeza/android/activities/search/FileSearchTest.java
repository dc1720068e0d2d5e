package com.fenbeza.android.activities.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.FileVersionsActivity;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.databinding.SearchBinding;
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.files.FileContextActionMenuDialog;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.widgets.SearchEditView;
import com.fenbeza.stubserver.StubServer;
import com.privenex.polarisoffice6.OfficeLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.fenbeza.android.activities.ItemMenuTest;
import com.fenbeza.android.activities.FeedTest;

/** A search from the home screen lists the stand-in's files whose names match; its query can be saved to the history. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FileSearchTest {

    @Test
    public void aSearchListsTheMatchingFilesAndItsQueryIsSaved() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            FileSearchActivity search = searchFor(server, "README");
            assertFalse(shown(search, "readme.txt").isEmpty());
            assertFalse(search.findViewById(R.id.empty_results_title).isShown()); // "no results" shows only when none match

            save(search);
            List<SearchHistoryEntry> history = DaggerInitializer.getLegacyComponent().getEndpointManager()
                    .getCurrentEndpoint().getFileSystem().getSearchHistory();
            assertEquals("README", history.get(0).getQuery());

            // A new search screen shows the history: the saved search, then a typed query, list the match again.
            FileSearchActivity saved = searchFrom(search, null);
            ArrayList<View> titles = new ArrayList<>();
            saved.findViewById(R.id.search_history_list_view).findViewsWithText(titles, "README", View.FIND_VIEWS_WITH_TEXT);
            titles.get(0).performClick();
            assertFalse(shown(saved, "readme.txt").isEmpty());
            assertFalse(shown(searchFrom(search, "README"), "readme.txt").isEmpty());
        } finally {
            server.stop();
        }
    }

    /** On the search history, a saved search's delete button takes that search off the list and the history, and only it. */
    @Test
    public void aSavedSearchsDeleteButtonDeletesIt() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            FileSearchActivity search = searchFor(server, "README");
            assertFalse(shown(search, "readme.txt").isEmpty());
            save(search);
            save(searchFrom(search, "Photos"));

            FileSearchActivity saved = searchFrom(search, null);
            ListView history = saved.findViewById(R.id.search_history_list_view);
            ArrayList<View> titles = new ArrayList<>();
            history.findViewsWithText(titles, "README", View.FIND_VIEWS_WITH_TEXT);
            View delete = ItemMenuTest.row(titles.get(0)).findViewById(R.id.search_history_delete);
            assertTrue(delete.isShown() && delete.getHeight() > 0); // on screen, so a finger can press it
            delete.performClick();
            ShadowLooper.idleMainLooper();
            titles.clear();
            history.findViewsWithText(titles, "README", View.FIND_VIEWS_WITH_TEXT);
            assertTrue(titles.isEmpty());
            history.findViewsWithText(titles, "Photos", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, titles.size());
            List<SearchHistoryEntry> left = DaggerInitializer.getLegacyComponent().getEndpointManager()
                    .getCurrentEndpoint().getFileSystem().getSearchHistory();
            assertEquals(1, left.size());
            assertEquals("Photos", left.get(0).getQuery());
        } finally {
            server.stop();
        }
    }

    /** Saves the screen's search to the history (its save button, then the dialog's OK). */
    private static void save(FileSearchActivity search) {
        search.findViewById(R.id.favorite_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the dialog hands the click on through its handler
    }

    @Test
    public void theFoldersFilterLeavesOnlyTheMatchingFolders() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            FileSearchActivity search = searchFor(server, "e"); // readme.txt, red.png and the folder Documents
            assertFalse(shown(search, "readme.txt").isEmpty());

            search.findViewById(R.id.filters).performClick();
            Intent filters = Shadows.shadowOf(search).getNextStartedActivityForResult().intent;
            // The system parcels an intent on its way to another activity, so its filter arrives there as a copy.
            Parcel parcel = Parcel.obtain();
            filters.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            SearchFiltersActivity picker = Robolectric.buildActivity(SearchFiltersActivity.class,
                    Intent.CREATOR.createFromParcel(parcel)).setup().get();
            ExpandableListView groups = picker.findViewById(R.id.expandableListView);
            groups.expandGroup(FilterGroup.TYPE.ordinal());
            ShadowLooper.idleMainLooper();
            int at = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(
                    FilterGroup.TYPE.ordinal(), SelectedSearchType.FOLDERS.ordinal()));
            groups.performItemClick(groups.getChildAt(at - groups.getFirstVisiblePosition()), at, 0);
            ((SearchBinding) DataBindingUtil.getBinding((View) groups.getParent())).primaryButton.performClick();

            Shadows.shadowOf(search).receiveResult(filters, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
            ArrayList<View> files = new ArrayList<>();
            for (int waited = 0; waited < 20000; waited += 100) { // the new search replaces the list
                ShadowLooper.idleMainLooper();
                files.clear();
                search.getWindow().getDecorView().findViewsWithText(files, "readme.txt", View.FIND_VIEWS_WITH_TEXT);
                if (files.isEmpty()) {
                    break;
                }
                Thread.sleep(100);
            }
            assertEquals(0, files.size());
            assertFalse(shown(search, "Documents").isEmpty());
        } finally {
            server.stop();
        }
    }

    /** A file's options button on the search screen opens the file menu, whose Versions opens the versions screen. */
    @Test
    public void aFileResultsOptionsOpenTheFileMenu() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            FileSearchActivity search = searchFor(server, "README");
            ItemMenuTest.row(shown(search, "readme.txt").get(0)).findViewById(R.id.folder_list_menu_options).performClick();
            ShadowLooper.idleMainLooper();
            DialogFragment menu = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag("context_action_menu_bottom_sheet_dialog_tag");
            assertTrue(menu instanceof FileContextActionMenuDialog);
            FeedTest.tapMenuAction(search, R.string.button_versions_menu_options);
            Intent next = FeedTest.next(search); // once the file's folder is refreshed
            assertEquals(FileVersionsActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /** A file in a folder never opened (Documents) is found too: it shows, its options open the file menu, a tap opens it. */
    @Test
    public void aFileInAFolderNeverOpenedIsFoundAndOpens() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, which downloads need
        ShadowBitmapFactory.setAllowInvalidImageData(false); // text is no image, as on a phone
        try {
            FileSearchActivity search = searchFor(server, "draft");
            View row = ItemMenuTest.row(shown(search, "draft.txt").get(0));
            row.findViewById(R.id.folder_list_menu_options).performClick();
            ShadowLooper.idleMainLooper();
            DialogFragment menu = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag("context_action_menu_bottom_sheet_dialog_tag");
            assertTrue(menu instanceof FileContextActionMenuDialog);
            menu.dismiss();
            ListView results = (ListView) row.getParent();
            results.performItemClick(row, results.getPositionForView(row), 0);
            Intent office = FeedTest.next(search); // once the file's folder is stored and the file downloaded
            assertEquals(OfficeLauncher.class.getName(), office.getComponent().getClassName());
            assertTrue(office.getStringExtra("key_filename").endsWith("draft.txt"));
        } finally {
            server.stop();
        }
    }

    /** Signs in, opens My Files (the app keeps what it lists) and searches for the text on the search screen. */
    private static FileSearchActivity searchFor(StubServer server, String text) throws Exception {
        Activity home = LoginTest.signIn(server);
        ListView syncpoints = home.findViewById(android.R.id.list);
        LoginTest.names(syncpoints);
        syncpoints.performItemClick(syncpoints.getChildAt(0), 0, 0);
        shown(home, "readme.txt");
        return searchFrom(home, text);
    }

    /** Opens the search screen from the screen and, unless the text is null, searches for it there. */
    private static FileSearchActivity searchFrom(Activity screen, String text) {
        FileSearchActivity search = Robolectric.buildActivity(FileSearchActivity.class,
                FileSearchActivity.Companion.createIntent(screen, null)).setup().get();
        ShadowLooper.idleMainLooper();
        if (text != null) {
            EditText query = ((SearchEditView) search.findViewById(R.id.search_edit)).getEditField();
            query.setText(text);
            query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        return search;
    }

    /** The views of a screen that show the text, once its background loads have shown it. */
    public static List<View> shown(Activity screen, String text) throws Exception {
        List<View> views = new ArrayList<>();
        for (int waited = 0; views.isEmpty() && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            screen.getWindow().getDecorView().findViewsWithText((ArrayList<View>) views, text, View.FIND_VIEWS_WITH_TEXT);
            if (views.isEmpty()) {
                Thread.sleep(100);
            }
        }
        return views;
    }
}
