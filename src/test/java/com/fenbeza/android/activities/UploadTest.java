package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.activities.search.FileSearchTest;
import com.fenbeza.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * A file shared in from another app (ACTION_SEND) is staged, given a destination folder on the folder selection
 * screen, and uploaded with its bytes to the cloud service stand-in; the home screen's Documents list then shows it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UploadTest {

    @Test
    public void aSharedFileIsUploadedToTheChosenFolder() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone: the app keeps its copies there
            Activity home = LoginTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            File shared = new File(app.getCacheDir(), "notes.txt");
            Files.write(shared.toPath(), "Notes shared from another app.\n".getBytes(StandardCharsets.UTF_8));
            UploadStagingActivity staging = shareToDocuments(app, shared);
            assertEquals("Notes shared from another app.\n", upload(staging, server, "Documents", "notes.txt"));

            ListView list = home.findViewById(android.R.id.list);
            open(list, "My Files");
            open(list, "Documents");
            assertTrue(LoginTest.names(list).contains("notes.txt"));
        } finally {
            server.stop();
        }
    }

    /**
     * A web link shared in from another app whose file name holds a percent sign ("50% off.txt", encoded once in the
     * link) opens the staging screen, which stays open for it.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aSharedLinkWithAPercentSignInItsNameIsStaged() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            LoginTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            Intent send = new Intent(Intent.ACTION_SEND).setClass(app, UploadStagingActivity.class).setType("text/plain")
                    .putExtra(Intent.EXTRA_STREAM, Uri.parse("https://" + server.host() + "/files/50%25%20off.txt"));
            UploadStagingActivity staging = Robolectric.buildActivity(UploadStagingActivity.class, send).setup().get();
            ShadowLooper.idleMainLooper();
            assertFalse("the staging screen closed for 50% off.txt", staging.isFinishing());
        } finally {
            server.stop();
        }
    }

    /**
     * A file shared in from the phone's Downloads, as a content link its documents provider serves (which the app
     * uploads from that link, not from a copy), is uploaded into the chosen folder.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aFileSharedFromDownloadsIsUploaded() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            LoginTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            Files.write(new File(app.getCacheDir(), "receipt.txt").toPath(), "Paid in full.\n".getBytes(StandardCharsets.UTF_8));
            Robolectric.setupContentProvider(Downloads.class, "com.android.providers.downloads.documents");
            Intent send = new Intent(Intent.ACTION_SEND).setClass(app, UploadStagingActivity.class).setType("text/plain")
                    .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.android.providers.downloads.documents/document/12"));
            UploadStagingActivity staging = Robolectric.buildActivity(UploadStagingActivity.class, send).setup().get();
            ItemMenuTest.touch(((ViewGroup) staging.findViewById(R.id.pagerContainer).getParent()).getChildAt(2)); // its destination
            toDocuments(staging);
            ShadowLooper.idleMainLooper(); // a frame passes: the screen lays out the chosen destination
            ItemMenuTest.touch(uploadButton(staging));
            Robolectric.buildActivity(UploadActivity.class, FeedTest.next(staging)).setup(); // the upload list
            assertTrue(ItemMenuTest.eventually(() -> server.state.fileBytes("Documents", "receipt.txt") != null));
            assertEquals("Paid in full.\n", new String(server.state.fileBytes("Documents", "receipt.txt"), StandardCharsets.UTF_8));
        } finally {
            server.stop();
        }
    }

    /** The phone's Downloads as its documents provider serves a file: its name, size, type and bytes (receipt.txt). */
    public static class Downloads extends ContentProvider {
        private File file() {
            return new File(getContext().getCacheDir(), "receipt.txt");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor row = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            row.addRow(new Object[] {file().getName(), file().length()});
            return row;
        }

        @Override
        public String getType(Uri uri) {
            return "text/plain";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Shares the file into the app as another app does (ACTION_SEND to the staging screen) and chooses My Files,
     * Documents as its destination on the folder selection screen; returns the staging screen, ready to upload.
     */
    static UploadStagingActivity shareToDocuments(Application app, File shared) throws Exception {
        return toDocuments(share(app, shared));
    }

    /** Chooses My Files, Documents on the folder selection screen the staging screen opened; returns the staging screen. */
    static UploadStagingActivity toDocuments(UploadStagingActivity staging) throws Exception {
        ShadowActivity.IntentForResult choose = Shadows.shadowOf(staging).getNextStartedActivityForResult();
        FolderSelectionActivity select = Robolectric.buildActivity(FolderSelectionActivity.class, choose.intent)
                .setup().get();
        open(select.getListView(), "My Files");
        open(select.getListView(), "Documents");
        assertTrue(select.findViewById(R.id.fenbeza_actionbar_select).isShown());
        select.findViewById(R.id.fenbeza_actionbar_select).performClick();
        Shadows.shadowOf(staging).receiveResult(choose.intent, Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
        return staging;
    }

    /** Shares the file into the app as another app does (ACTION_SEND to the staging screen) and taps its destination. */
    private static UploadStagingActivity share(Application app, File shared) {
        Intent send = new Intent(Intent.ACTION_SEND).setClass(app, UploadStagingActivity.class)
                .setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        UploadStagingActivity staging = Robolectric.buildActivity(UploadStagingActivity.class, send).setup().get();
        ViewGroup fields = (ViewGroup) staging.findViewById(R.id.pagerContainer).getParent();
        fields.getChildAt(2).performClick(); // the destination: choose a folder
        return staging;
    }

    /**
     * The folder selection of an upload, at its top level, shows only its create folder button (not copy, move,
     * select or upload), and the name typed in its dialog becomes a new syncpoint on the server, which the screen
     * lists, or opens when the app holds it already (showCreateAccessPointDialog's openNamedItem) with its name on the breadcrumb.
     */
    @Test
    public void theDestinationsTopLevelMakesANewSyncpoint() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            LoginTest.signIn(server);
            FolderSelectionActivity select = Robolectric.buildActivity(FolderSelectionActivity.class,
                    Shadows.shadowOf(shared()).getNextStartedActivityForResult().intent).setup().get();
            LoginTest.names(select.getListView());
            for (int id : new int[] {R.id.fenbeza_actionbar_copy, R.id.fenbeza_actionbar_move, R.id.fenbeza_actionbar_select, R.id.fenbeza_actionbar_upload}) {
                assertFalse(select.getResources().getResourceEntryName(id), select.findViewById(id).isShown());
            }
            makeFolder(select, "Travel");
            assertTrue(ItemMenuTest.eventually(() -> server.state.folderNames().contains("Travel")));
            assertTrue(ItemMenuTest.eventually(() -> !ItemMenuTest.shownNow(select, "Travel").isEmpty()));
        } finally {
            server.stop();
        }
    }

    /**
     * The destination's levels: in My Files, Documents a folder made there (Sketches) opens as a third level, each level
     * on the breadcrumb; back goes up to Documents, the breadcrumb's My Files to My Files, whose select button makes it
     * the staging screen's destination.
     */
    @Test
    public void theDestinationsBackAndBreadcrumbGoToTheirLevel() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            LoginTest.signIn(server);
            UploadStagingActivity staging = shared();
            ShadowActivity.IntentForResult choose = Shadows.shadowOf(staging).getNextStartedActivityForResult();
            FolderSelectionActivity select = Robolectric.buildActivity(FolderSelectionActivity.class, choose.intent).setup().get();
            ListView list = select.getListView();
            open(list, "My Files");
            open(list, "Documents");
            makeFolder(select, "Sketches");
            open(list, "Sketches");
            Spinner bar = select.findViewById(R.id.quick_navigation_bar_spinner);
            assertEquals(Arrays.asList("Sketches", "Documents", "My Files"), Arrays.asList(bar.getItemAtPosition(0), bar.getItemAtPosition(1), bar.getItemAtPosition(2)));
            FolderNavigationActivityTest.back(select);
            assertTrue(ItemMenuTest.eventually(() -> LoginTest.names(list).contains("Sketches")));
            FolderNavigationActivityTest.breadcrumb(select, "My Files");
            assertTrue(ItemMenuTest.eventually(() -> LoginTest.names(list).contains("Documents")));
            select.findViewById(R.id.fenbeza_actionbar_select).performClick();
            Shadows.shadowOf(staging).receiveResult(choose.intent, Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
            assertEquals("My Files/", ((TextView) FileSearchTest.shown(staging, "My Files/").get(0)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Home, My Files, Documents, the add button: its Upload file button shows, and the file the phone's picker hands
     * back goes to the staging screen and is uploaded into Documents.
     */
    @Test
    public void aFilePickedFromTheAddMenuIsUploaded() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            File picked = new File(app.getCacheDir(), "picked.txt");
            Files.write(picked.toPath(), "Picked on the phone.\n".getBytes(StandardCharsets.UTF_8));
            ListView list = home.findViewById(android.R.id.list);
            open(list, "My Files");
            open(list, "Documents");
            home.findViewById(R.id.fab).performClick();
            ShadowLooper.idleMainLooper();
            Dialog add = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("AddNewContent")).getDialog();
            assertFalse(add.findViewById(R.id.btnUploadFileAlt).isShown()); // the other mode's buttons stay hidden
            View upload = add.findViewById(R.id.btnUploadFile);
            assertTrue(upload.isShown() && upload.getHeight() > 0); // on screen, so a finger can press it
            upload.performClick();

            ShadowActivity.IntentForResult pick = Shadows.shadowOf(home).getNextStartedActivityForResult();
            Shadows.shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            UploadStagingActivity staging = Robolectric.buildActivity(UploadStagingActivity.class, FeedTest.next(home)).setup().get();
            assertEquals("Picked on the phone.\n", upload(staging, server, "Documents", "picked.txt"));
        } finally {
            server.stop();
        }
    }

    /**
     * My Files, the add button's new folder (Kilns), which opens empty: its empty list's upload button (photos and
     * videos) offers the phone's picker, and the file picked there goes to the staging screen and is uploaded into Kilns.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theEmptyFoldersUploadButtonUploadsIntoIt() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            FolderNavigationActivity home = (FolderNavigationActivity) LoginTest.signIn(server);
            Application app = RuntimeEnvironment.getApplication();
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            File picked = new File(app.getCacheDir(), "kiln.txt");
            Files.write(picked.toPath(), "Fired at dawn.\n".getBytes(StandardCharsets.UTF_8));
            open(home.findViewById(android.R.id.list), "My Files");
            ItemMenuTest.touch(home.findViewById(R.id.fab));
            Dialog add = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("AddNewContent")).getDialog();
            ItemMenuTest.touch(add.findViewById(R.id.btnCreate));
            ItemMenuTest.touch(add.findViewById(R.id.btnCreateFolder));
            AlertDialog name = (AlertDialog) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("NewFolder")).getDialog();
            ((EditText) name.findViewById(R.id.input)).setText("Kilns");
            ItemMenuTest.touch(name.getButton(DialogInterface.BUTTON_POSITIVE));
            String button = "Files upload photo video";
            assertTrue(ItemMenuTest.eventually(() -> !ItemMenuTest.shownNow(home, "Kilns").isEmpty()));
            ItemMenuTest.touch(ItemMenuTest.shownNow(home, "Kilns").get(0));
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the list takes a tap once its pressed state has shown
            assertTrue(ItemMenuTest.eventually(() -> ItemMenuTest.shownNow(home, button).stream().anyMatch(View::isShown)));
            ItemMenuTest.touch(ItemMenuTest.shownNow(home, button).stream().filter(View::isShown).findFirst().get());

            ShadowActivity.IntentForResult pick = Shadows.shadowOf(home).getNextStartedActivityForResult();
            Shadows.shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            UploadStagingActivity staging = Robolectric.buildActivity(UploadStagingActivity.class, FeedTest.next(home)).setup().get();
            assertEquals("Fired at dawn.\n", upload(staging, server, "Kilns", "kiln.txt"));
        } finally {
            server.stop();
        }
    }

    /**
     * A file shared in under a name the listed Documents holds (draft.txt): Upload asks whether to replace it. The
     * phone turned while it asks leaves no question whose answer would reach nothing; on the turned screen (which
     * starts again at My Files) Documents chosen and Upload ask again, and Replace puts the shared bytes on the server.
     */
    @Test
    public void aTurnWhileTheNameConflictIsAskedLeavesNoDeadQuestion() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ListView list = LoginTest.signIn(server).findViewById(android.R.id.list);
            open(list, "My Files");
            open(list, "Documents");
            assertTrue(ItemMenuTest.eventually(() -> LoginTest.names(list).contains("draft.txt")));
            Application app = RuntimeEnvironment.getApplication();
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            File shared = new File(app.getCacheDir(), "draft.txt");
            Files.write(shared.toPath(), "Third draft.\n".getBytes(StandardCharsets.UTF_8));
            UploadStagingActivity staging = shareToDocuments(app, shared);
            uploadButton(staging).performClick();
            assertTrue(ItemMenuTest.eventually(() -> conflict(staging) != null && conflict(staging).isShowing()));

            UploadStagingActivity turned = FolderOperationsTest.rotate(staging);
            Dialog left = conflict(turned);
            assertTrue("the turned screen shows a question whose answer reaches nothing", left == null || !left.isShowing());
            ((ViewGroup) turned.findViewById(R.id.pagerContainer).getParent()).getChildAt(2).performClick(); // its destination
            toDocuments(turned);
            uploadButton(turned).performClick();
            assertTrue(ItemMenuTest.eventually(() -> conflict(turned) != null));
            ((AlertDialog) conflict(turned)).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Replace
            Robolectric.buildActivity(UploadActivity.class, FeedTest.next(turned)).setup(); // the upload list
            assertTrue(ItemMenuTest.eventually(() -> "Third draft.\n".equals(
                    new String(server.state.fileBytes("Documents", "draft.txt"), StandardCharsets.UTF_8))));
        } finally {
            server.stop();
        }
    }

    /** The upload conflict dialog the screen shows, if any. */
    private static Dialog conflict(UploadStagingActivity staging) {
        DialogFragment dialog = (DialogFragment) staging.getSupportFragmentManager().findFragmentByTag("UploadConflictDialog");
        return dialog == null ? null : dialog.getDialog();
    }

    /** A file shared in from another app: its staging screen, which has opened the folder selection for the destination. */
    private static UploadStagingActivity shared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File shared = new File(app.getCacheDir(), "notes.txt");
        Files.write(shared.toPath(), "Notes.\n".getBytes(StandardCharsets.UTF_8));
        return share(app, shared);
    }

    /** The selection's create folder button, the name typed in its dialog, OK. */
    private static void makeFolder(FolderSelectionActivity select, String name) {
        View create = select.findViewById(R.id.fenbeza_actionbar_create_folder);
        assertTrue(create.isShown());
        create.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) select.getSupportFragmentManager().findFragmentByTag("NewFolder")).getDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the staging screen's upload button and opens the upload list it starts; returns what the folder then holds. */
    private static String upload(UploadStagingActivity staging, StubServer server, String folder, String name) throws Exception {
        uploadButton(staging).performClick();
        Robolectric.buildActivity(UploadActivity.class, FeedTest.next(staging)).setup(); // the upload list
        byte[] uploaded = null;
        for (int waited = 0; uploaded == null && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            uploaded = server.state.fileBytes(folder, name);
        }
        return new String(uploaded, StandardCharsets.UTF_8);
    }

    /** The staging screen's upload button. */
    static View uploadButton(UploadStagingActivity staging) {
        return ((ViewGroup) staging.findViewById(R.id.pagerContainer).getParent()).getChildAt(0);
    }

    /** Taps the list's item of that name once it shows (the list fills in the background). */
    private static void open(ListView list, String name) throws Exception {
        int at = LoginTest.names(list).indexOf(name);
        for (int waited = 0; at < 0 && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            at = LoginTest.names(list).indexOf(name);
        }
        list.performItemClick(list.getChildAt(at), at, list.getItemIdAtPosition(at));
        ShadowLooper.idleMainLooper();
    }
}
