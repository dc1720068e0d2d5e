package com.fenbeza.android.activities;

import static com.fenbeza.android.activities.FeedTest.next;
import static com.fenbeza.android.activities.FeedTest.tapMenuAction;
import static com.fenbeza.android.activities.search.FileSearchTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbeza.android.R;
import com.fenbeza.android.ViewIds;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.activities.search.FileSearchActivity;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderAddParticipantActivity;
import com.fenbeza.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The home screen's menus: the file menu of readme.txt, the item menu of a syncpoint row and the folder options of
 * My Files; each entry opens the screen it names or changes what it names.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeMenuTest {
    private StubServer server;
    private FolderNavigationActivity home;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // downloads need the phone's storage
        home = (FolderNavigationActivity) LoginTest.signIn(server);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    /** Follow stays on, Activity shows the file's feed, Open in and Share with hand the downloaded file to another app. */
    @Test
    public void theFileMenuEntriesDoWhatTheyName() throws Exception {
        // another app on the phone, which views and receives any file
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.Main");
        ShadowPackageManager apps = Shadows.shadowOf(home.getPackageManager());
        apps.addActivityIfNotPresent(viewer);
        for (String action : new String[] {Intent.ACTION_VIEW, Intent.ACTION_SEND}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("*/*");
            apps.addIntentFilterForActivity(viewer, filter);
        }
        DownloadTest.click(home, "My Files");

        options("readme.txt", R.string.button_follow_menu_options);
        assertTrue(staysOn(() -> options("readme.txt", 0), R.string.button_follow_menu_options));
        dismiss();
        options("readme.txt", R.string.button_add_menu_activity);
        Activity feed = Robolectric.buildActivity(NewsFeedActivity.class, next(home)).setup().get();
        assertFalse(shown(feed, "Alice Archer").isEmpty()); // who uploaded it

        options("readme.txt", R.string.button_open_in_menu_options);
        Intent view = next(home);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString(), view.getData().toString().endsWith("readme.txt"));

        options("readme.txt", R.string.button_share_with_menu_options);
        Intent send = next(home);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getExtras().get(Intent.EXTRA_STREAM).toString().endsWith("readme.txt"));
    }

    /** On the syncpoint list: Follow stays on, Activity and Share folder open their screens, Add opens the add dialog in it. */
    @Test
    public void theItemMenuEntriesDoWhatTheyName() throws Exception {
        options("My Files", R.string.button_follow_menu_options);
        assertTrue(staysOn(() -> options("My Files", 0), R.string.button_follow_menu_options));
        dismiss();
        options("My Files", R.string.button_add_menu_activity);
        assertEquals(NewsFeedActivity.class.getName(), next(home).getComponent().getClassName());
        options("My Files", R.string.button_share_folder_menu_options);
        assertEquals(ShareFolderAddParticipantActivity.class.getName(), next(home).getComponent().getClassName());

        options("My Files", R.string.button_add_menu_options);
        assertEquals("Documents", LoginTest.names(home.getListView()).get(0)); // My Files is open
        DialogFragment add = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("AddNewContent");
        assertNotNull(add);
        assertTrue(add.getDialog().isShowing());
    }

    /** In My Files: Search opens the search screen on it, Sort the sort sheet, Follow stays on. */
    @Test
    public void theFolderOptionsEntriesDoWhatTheyName() throws Exception {
        DownloadTest.click(home, "My Files");
        shown(home, "readme.txt");
        folderOptions(R.string.button_search_menu_options);
        Intent search = next(home);
        assertEquals(FileSearchActivity.class.getName(), search.getComponent().getClassName());
        assertNotNull(search.getSerializableExtra("searched_folder"));
        assertTrue(home.getWindow().getDecorView().findViewById(R.id.menu_option_image).isShown());

        folderOptions(R.string.filters_sort);
        ShadowLooper.idleMainLooper();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("sort_folder_dialog"));
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("sort_folder_dialog")).dismiss();

        folderOptions(R.string.button_follow_menu_options);
        assertTrue(staysOn(() -> folderOptions(0), R.string.button_follow_menu_options));
    }

    /** Whether the entry's switch shows on in the menu opened again, once the change is stored. */
    private boolean staysOn(Callable<DialogFragment> open, int text) throws Exception {
        return ItemMenuTest.eventually(() -> {
            dismiss();
            return switchOf(open.call(), text).isChecked();
        });
    }

    /** Taps the options button of the named row, then the menu's entry titled text (none for 0); returns the menu. */
    private DialogFragment options(String name, int text) throws Exception {
        ItemMenuTest.row(shown(home, name).get(0)).findViewById(R.id.folder_list_menu_options).performClick();
        return tap(text);
    }

    private DialogFragment folderOptions(int text) {
        home.getWindow().getDecorView().findViewById(R.id.menu_option_image).performClick();
        return tap(text);
    }

    private DialogFragment tap(int text) {
        ShadowLooper.idleMainLooper();
        if (text != 0) {
            tapMenuAction(home, text);
            ShadowLooper.idleMainLooper();
        }
        return menu();
    }

    private void dismiss() {
        menu().dismiss();
        ShadowLooper.idleMainLooper();
    }

    private DialogFragment menu() {
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("context_action_menu_bottom_sheet_dialog_tag");
    }

    /** The switch on the menu's entry titled text. */
    private CompoundButton switchOf(DialogFragment menu, int text) {
        ArrayList<View> found = new ArrayList<>();
        menu.getDialog().getWindow().getDecorView().findViewsWithText(found, home.getString(text), View.FIND_VIEWS_WITH_TEXT);
        View action = found.get(0);
        while (!(action.getParent() instanceof RecyclerView)) {
            action = (View) action.getParent();
        }
        return action.findViewById(ViewIds.context_action_switch);
    }
}
