package com.fenbeza.android.activities;

import static com.fenbeza.android.activities.search.FileSearchTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.login.LoginActivity;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The home list's per-item options button opens the item's menu: Delete moves the file to the trash on the cloud
 * service stand-in and takes it off the list, Restore (on the deleted file the sort sheet's "show deleted files" lists)
 * brings it back, Copy puts it into the folder picked on the folder selection screen and Move takes it out of its own,
 * Favorite on a folder downloads its files, and the drawer's Favorites lists a favorite file and folder. (The menus
 * offer Rename only for connector items, so a cloud file has none.)
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ItemMenuTest {
    private StubServer server;
    private FolderNavigationActivity home;

    @Before
    public void openMyFiles() throws Exception {
        server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        home = (FolderNavigationActivity) LoginTest.signIn(server);
        ListView syncpoints = home.findViewById(android.R.id.list);
        LoginTest.names(syncpoints);
        syncpoints.performItemClick(syncpoints.getChildAt(0), 0, 0); // My Files
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void deleteMovesTheFileToTheTrashAndRestoreBringsItBack() throws Exception {
        choose(home, "readme.txt", R.string.button_delete_menu_options);
        assertTrue(ShadowToast.getTextOfLatestToast() + "", eventually(() -> Integer.valueOf(3).equals(server.state.fileStatuses().get("\\readme.txt"))));
        assertTrue(eventually(() -> shownNow(home, "readme.txt").isEmpty()));
        choose(home, "Photos", R.string.button_delete_menu_options); // a folder too
        assertTrue(eventually(() -> !server.state.folderNames().contains("Photos") && shownNow(home, "Photos").isEmpty()));

        Shadows.shadowOf(home).clickMenuItem(R.id.sort_options);
        ShadowLooper.idleMainLooper();
        DialogFragment sort = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("sort_folder_dialog");
        ((View) sort.getDialog().findViewById(R.id.filter_deleted_files).getParent()).performClick(); // its row shows deleted files
        sort.dismiss();
        assertTrue(eventually(() -> listed("readme.txt") != null && listed("readme.txt").isDeleted()));

        choose(home, "readme.txt", R.string.button_restore_menu_options);
        assertTrue(ShadowToast.getTextOfLatestToast() + "",
                eventually(() -> Integer.valueOf(1).equals(server.state.fileStatuses().get("\\readme.txt"))));
        assertTrue(eventually(() -> listed("readme.txt") != null && !listed("readme.txt").isDeleted()));
    }

    @Test
    public void copyPutsTheFileInTheChosenFolder() throws Exception {
        toDocuments(R.id.fenbeza_actionbar_copy);
        assertTrue(ShadowToast.getTextOfLatestToast() + " " + server.state.fileStatuses(),
                eventually(() -> server.state.fileStatuses().containsKey("\\Documents\\readme.txt")));
        assertEquals(Integer.valueOf(1), server.state.fileStatuses().get("\\readme.txt"));
    }

    @Test
    public void moveTakesTheFileOutOfItsFolder() throws Exception {
        toDocuments(R.id.fenbeza_actionbar_move);
        assertTrue(ShadowToast.getTextOfLatestToast() + " " + server.state.fileStatuses(),
                eventually(() -> Integer.valueOf(3).equals(server.state.fileStatuses().get("\\readme.txt"))));
        assertEquals(Integer.valueOf(1), server.state.fileStatuses().get("\\Documents\\readme.txt"));
    }

    /** File menu, Move/Copy on readme.txt: on the folder selection screen, My Files, Documents, then the button. */
    private void toDocuments(int button) throws Exception {
        choose(home, "readme.txt", R.string.button_move_copy_menu_options);
        FolderSelectionActivity select = Robolectric.buildActivity(FolderSelectionActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        ListView syncpoints = select.getListView();
        syncpoints.performItemClick(syncpoints.getChildAt(0), 0, 0); // My Files
        assertTrue(eventually(() -> !shownNow(select, "Documents").isEmpty() && !shownNow(select, "My Files").isEmpty())); // the breadcrumb names it
        View documents = row(shownNow(select, "Documents").get(0));
        ListView folders = (ListView) documents.getParent();
        folders.performItemClick(documents, folders.getPositionForView(documents), 0);
        ShadowLooper.idleMainLooper();
        assertTrue(select.findViewById(button).isShown());
        select.findViewById(button).performClick();
    }

    /**
     * My Files, a new folder of my own (Gulls), empty; readme.txt's Copy, on the folder selection screen My Files, then
     * Gulls: its level shows only the selection's empty message, no upload button (the selection uploads nothing).
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void anEmptyFolderOnTheSelectionScreenShowsOnlyItsMessage() throws Exception {
        touch(home.findViewById(R.id.fab));
        Dialog add = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("AddNewContent")).getDialog();
        touch(add.findViewById(R.id.btnCreate));
        touch(add.findViewById(R.id.btnCreateFolder));
        AlertDialog name = (AlertDialog) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("NewFolder")).getDialog();
        ((EditText) name.findViewById(R.id.input)).setText("Gulls");
        touch(name.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(eventually(() -> server.state.folderNames().contains("Gulls")));
        touch(row(shown(home, "readme.txt").get(0)).findViewById(R.id.folder_list_menu_options));
        ShadowLooper.idleMainLooper();
        DialogFragment menu = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("context_action_menu_bottom_sheet_dialog_tag");
        ArrayList<View> copy = new ArrayList<>();
        menu.getDialog().getWindow().getDecorView().findViewsWithText(copy, home.getString(R.string.button_move_copy_menu_options), View.FIND_VIEWS_WITH_TEXT);
        touch(copy.get(0));
        FolderSelectionActivity select = Robolectric.buildActivity(FolderSelectionActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(eventually(() -> LoginTest.names(select.getListView()).contains("My Files")));
        touch(select.getListView().getChildAt(LoginTest.names(select.getListView()).indexOf("My Files")));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the list takes a tap once its pressed state has shown
        assertTrue(eventually(() -> shownNow(select, "Gulls").stream().anyMatch(View::isShown)));
        touch(row(shownNow(select, "Gulls").stream().filter(View::isShown).findFirst().get()));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(eventually(() -> shownNow(select, select.getString(R.string.folder_selection_empty_content)).stream().anyMatch(View::isShown)));
        assertFalse(shownNow(select, "Files upload").stream().anyMatch(View::isShown));
    }

    @Test
    public void aFavoriteFileIsDownloadedAndOpensWithoutTheServer() throws Exception {
        onWifiPluggedIn();
        choose(home, "readme.txt", R.string.button_favorite_menu_options);
        VfsRealItem shown = listed("readme.txt");
        FilesFoldersDatabaseManager files = DaggerInitializer.getLegacyComponent().getFilesFoldersDatabaseManager();
        assertTrue(eventually(() -> files.findItemByPath(shown.getEndpointId(), shown.getAccessPointId(),
                shown.getVirtualPath(), shown.getName()).isCached()));

        server.stop(); // offline: the tapped file opens from the device's copy
        DownloadTest.click(home, "readme.txt");
        File opened = new File(DaggerInitializer.getLegacyComponent().getTemporaryFileManager().getTemporaryDecryptedDir(), "readme.txt");
        String text = "Hello from the stand-in cloud service.\n";
        assertTrue(eventually(() -> opened.length() == text.length())); // the copy is written as it is decrypted
        assertEquals(text, new String(Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aFavoriteFolderHasItsFilesDownloaded() throws Exception {
        onWifiPluggedIn();
        choose(home, "Photos", R.string.button_favorite_menu_options);
        VfsRealItem photos = listed("Photos");
        String path = VirtualPathHelper.combinePath(photos.getVirtualPath(), photos.getName(), VirtualPathHelper.PathType.FenbezaPath);
        FilesFoldersDatabaseManager files = DaggerInitializer.getLegacyComponent().getFilesFoldersDatabaseManager();
        assertTrue(eventually(() -> {
            VfsRealItem red = files.findItemByPath(photos.getEndpointId(), photos.getAccessPointId(), path, "red.png");
            return red != null && red.isCached();
        }));
    }

    /**
     * Drawer, Favorites lists a file and a folder made favorites from their menus, and no other item, with a second
     * account (the drawer's add button), which has no favorites, signed in beside the first.
     */
    @Test
    public void theFavoritesScreenListsTheFavoriteFileAndFolder() throws Exception {
        onWifiPluggedIn();
        choose(home, "readme.txt", R.string.button_favorite_menu_options);
        ShadowDialog.getLatestDialog().cancel(); // back: the file menu stays open after its switch, and no other menu opens over it
        choose(home, "Photos", R.string.button_favorite_menu_options);
        addBob();
        DrawerTest.tapEntry(home, R.string.menu_favorites);
        FolderNavigationActivity favorites = Robolectric.buildActivity(FolderNavigationActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(eventually(() -> favorites.getNavigationState().getTopEntry().getHost() == null)); // every account has answered
        assertFalse(shown(favorites, "readme.txt").isEmpty());
        assertFalse(shown(favorites, "Photos").isEmpty());
        assertTrue(shownNow(favorites, "Documents").isEmpty());
    }

    /**
     * With a second account signed in, the first account's favorite file and folder, switched off from their menus on
     * the home screen the second sign-in opens, are no longer offline: the server holds no sync setting for either, and
     * the drawer's Favorites no longer lists the file.
     */
    @Test
    public void aFavoriteSwitchedOffBesideASecondAccountLeavesTheFavorites() throws Exception {
        onWifiPluggedIn();
        choose(home, "readme.txt", R.string.button_favorite_menu_options);
        VfsRealItem readme = listed("readme.txt");
        FilesFoldersDatabaseManager files = DaggerInitializer.getLegacyComponent().getFilesFoldersDatabaseManager();
        Callable<VfsRealItem> stored = () -> files.findItemByPath(readme.getEndpointId(), readme.getAccessPointId(),
                readme.getVirtualPath(), readme.getName());
        assertTrue(eventually(() -> stored.call().isCached()));
        ShadowDialog.getLatestDialog().cancel();
        choose(home, "Photos", R.string.button_favorite_menu_options);
        assertTrue(eventually(() -> !server.state.syncSettings("readme.txt").isEmpty() && !server.state.syncSettings("Photos").isEmpty()));
        ShadowDialog.getLatestDialog().cancel();
        FolderNavigationActivity bobsHome = Robolectric.buildActivity(FolderNavigationActivity.class,
                Shadows.shadowOf(addBob()).getNextStartedActivity()).setup().get();
        assertTrue(eventually(() -> bobsHome.getNavigationState().getTopEntry().getHost() == null));
        ListView syncpoints = bobsHome.getListView();
        int alices = 0; // the first account's My Files
        while (((VfsAccessPoint) syncpoints.getItemAtPosition(alices)).getEndpointId() != readme.getEndpointId()) {
            alices++;
        }
        syncpoints.performItemClick(syncpoints.getChildAt(alices), alices, 0);
        choose(bobsHome, "readme.txt", R.string.button_favorite_menu_options); // off
        assertTrue(eventually(() -> !stored.call().isFavorite()));
        ShadowDialog.getLatestDialog().cancel();
        choose(bobsHome, "Photos", R.string.button_favorite_menu_options); // off
        assertTrue(server.state.syncSettings("readme.txt") + " " + server.state.syncSettings("Photos"), eventually(() ->
                server.state.syncSettings("readme.txt").isEmpty() && server.state.syncSettings("Photos").isEmpty()));
        DrawerTest.tapEntry(bobsHome, R.string.menu_favorites);
        FolderNavigationActivity favorites = Robolectric.buildActivity(FolderNavigationActivity.class,
                Shadows.shadowOf(bobsHome).getNextStartedActivity()).setup().get();
        assertTrue(eventually(() -> favorites.getNavigationState().getTopEntry().getHost() == null));
        assertTrue(shownNow(favorites, "readme.txt").isEmpty());
    }

    /** The drawer's add button signs bob in beside alice; the sign-in screen, once it has finished. */
    private LoginActivity addBob() throws Exception {
        DrawerTest.openDrawer(home).findViewById(R.id.btn_add_share).performClick();
        LoginActivity add = Robolectric.buildActivity(LoginActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        LoginTest.fillForm(add, server, "bob@example.com", "Bob-Pass1").findViewById(R.id.btn_login).performClick();
        assertTrue(eventually(add::isFinishing));
        return add;
    }

    /** As on a phone on Wi-Fi (offline copies wait for it), plugged in, with mounted storage that has room. */
    private static void onWifiPluggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        QueueTest.plugIn(app);
        QueueTest.setConnected(app, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    /** The item of the home screen's row that shows the name, or null. */
    private VfsRealItem listed(String name) {
        ArrayList<View> shown = shownNow(home, name);
        if (shown.isEmpty()) {
            return null;
        }
        ListView list = (ListView) row(shown.get(0)).getParent();
        return (VfsRealItem) list.getItemAtPosition(list.getPositionForView(row(shown.get(0))));
    }

    /** Taps the options button on the named row, then the action titled actionId in the menu that opens. */
    static void choose(FolderNavigationActivity home, String name, int actionId) throws Exception {
        row(shown(home, name).get(0)).findViewById(R.id.folder_list_menu_options).performClick();
        FeedTest.tapMenuAction(home, actionId);
        ShadowLooper.idleMainLooper();
    }

    /** The list row holding the view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static ArrayList<View> shownNow(android.app.Activity screen, String text) {
        ArrayList<View> views = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    /** Taps the screen at the view's centre, as a finger does: whatever the window shows there takes the touch. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Whether the condition comes to hold while the background work runs (20 s at most). */
    public static boolean eventually(Callable<Boolean> condition) throws Exception {
        for (int waited = 0; waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
