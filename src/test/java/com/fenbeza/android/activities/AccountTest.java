package com.fenbeza.android.activities;

import static com.fenbeza.android.activities.search.FileSearchTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.login.LoginActivity;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.databinding.AbstractFeedbackBinding;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.preferences.SynchronizationSettings;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.stubserver.CloudState;
import com.fenbeza.stubserver.FormService;
import com.fenbeza.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The account's own jobs after signing in: log out, remote wipe, quota, the settings screen's sync and help sections
 * (feedback and rating posted to the form service stand-in). Settings and account settings are
 * opened with the intents the navigation drawer sends (DrawerTest taps the drawer's buttons themselves).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountTest {
    private StubServer server;
    private FormService forms;
    private Activity home;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        forms = FormService.start(0);
        System.setProperty("com.fenbeza.forms.url", forms.entriesUrl());
        home = LoginTest.signIn(server);
    }

    @After
    public void stop() throws Exception {
        ShadowPausedAsyncTask.reset(); // clearSyncSettings' own executor
        System.clearProperty("com.fenbeza.forms.url");
        forms.stop();
        server.stop();
    }

    /** Settings' logout button: the machine is deleted on the server, ENDPOINTS.db keeps no account, the login screen shows. */
    @Test
    public void logOutFromSettings() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, drawer(SettingsActivity.class)).setup().get();
        shown(settings, settings.getString(R.string.button_logout)).get(0).performClick();

        assertNotNull(started(LoginActivity.class));
        for (int waited = 0; !machines().isEmpty() && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(machines().isEmpty());
        assertEquals(0, accountsInEndpointsDb());
    }

    /** The server marks the machine for wipe; the app's next call finds it, confirms, and wipes back to the login screen. */
    @Test
    public void remoteWipe() throws Exception {
        String machineId = machines().keySet().iterator().next().toString();
        server.state.markForWipe(machineId);
        ListView syncpoints = home.findViewById(android.R.id.list);
        LoginTest.names(syncpoints);
        syncpoints.performItemClick(syncpoints.getChildAt(0), 0, 0); // My Files

        assertNotNull(started(LoginActivity.class));
        assertTrue(ShadowToast.showedToast(home.getString(R.string.network_error_message_user_420_invalid_machine_id)));
        assertFalse(machines().containsKey(machineId));
        assertEquals(0, accountsInEndpointsDb());
        assertFalse(DaggerInitializer.getLegacyComponent().getEndpointManager().hasEndpoints());
    }

    /** A wipe push that comes while no one is signed in wipes nothing, and leaves the next sign-in's remote wipe working. */
    @Test
    public void aWipeWhileSignedOutLeavesTheNextRemoteWipeWorking() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, drawer(SettingsActivity.class)).setup().get();
        shown(settings, settings.getString(R.string.button_logout)).get(0).performClick();
        assertNotNull(started(LoginActivity.class));
        assertTrue(ItemMenuTest.eventually(() -> machines().isEmpty()));
        DaggerInitializer.getLegacyComponent().getWipeMaker().wipe(420);
        ShadowLooper.idleMainLooper();
        home = LoginTest.signIn(server);

        String machineId = machines().keySet().iterator().next().toString();
        server.state.markForWipe(machineId);
        ListView syncpoints = home.findViewById(android.R.id.list);
        syncpoints.performItemClick(syncpoints.getChildAt(0), 0, 0); // My Files

        assertNotNull(started(LoginActivity.class));
        assertTrue(ItemMenuTest.eventually(() -> !machines().containsKey(machineId)));
    }

    /**
     * The start's key check watches the RSA entry (FenbezaAlias) an older install made in the key store: once a start has
     * seen it, the start that finds it lost wipes the device (the machine is deleted, no account is left).
     */
    @Test
    public void aLostKeyStoreEntryWipesTheDevice() throws Exception {
        String machineId = machines().keySet().iterator().next().toString();
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        keyStore.setEntry("FenbezaAlias", olderInstallsRsaEntry(), null);
        QueueTest.restart(RuntimeEnvironment.getApplication());
        keyStore.deleteEntry("FenbezaAlias");
        QueueTest.restart(RuntimeEnvironment.getApplication());

        assertNotNull(started(LoginActivity.class));
        assertTrue(ShadowToast.showedToast(home.getString(R.string.network_error_message_user_420_invalid_machine_id)));
        assertTrue(ItemMenuTest.eventually(() -> !machines().containsKey(machineId)));
        assertEquals(0, accountsInEndpointsDb());
    }

    /**
     * The drawer's add button signs bob in beside alice: both accounts are kept, the home screen the sign-in opens lists
     * bob's syncpoint, and his account screen's Logout all, once its dialog is confirmed, deletes each one's machine.
     */
    @Test
    public void aSecondAccountIsKeptAndLogOutAllDeletesEachMachine() throws Exception {
        LoginActivity add = Robolectric.buildActivity(LoginActivity.class, drawer(LoginActivity.class)).setup().get();
        LoginTest.fillForm(add, server, "bob@example.com", "Bob-Pass1").findViewById(R.id.btn_login).performClick();
        assertTrue(ItemMenuTest.eventually(add::isFinishing));
        assertEquals(2, DaggerInitializer.getLegacyComponent().getEndpointManager().getFenbezaEndpoints().size());
        assertEquals(2, accountsInEndpointsDb());
        assertEquals(Arrays.asList("alice@example.com", "bob@example.com"), server.state.machineOwners());
        FolderNavigationActivity bobsHome = Robolectric.buildActivity(FolderNavigationActivity.class, Shadows.shadowOf(add).getNextStartedActivity()).setup().get();
        assertTrue(ItemMenuTest.eventually(() -> bobsHome.getNavigationState().getTopEntry().getHost() == null)); // every account has answered
        List<Integer> accounts = new ArrayList<>(); // each account's own My Files, once
        for (Endpoint endpoint : DaggerInitializer.getLegacyComponent().getEndpointManager().getFenbezaEndpoints()) {
            accounts.add(endpoint.getEndpointId());
        }
        assertEquals(accounts, listedAccounts(bobsHome, "My Files"));

        Activity account = account();
        shown(account, account.getString(R.string.logout_all)).get(0).performClick();
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(account.getString(R.string.settings_logout_message), ((TextView) sure.findViewById(android.R.id.message)).getText().toString());
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ItemMenuTest.eventually(() -> server.state.machineOwners().isEmpty()));
        assertEquals(0, accountsInEndpointsDb());
    }

    /** The account's settings, from the drawer's account entry, show the server's quota. */
    @Test
    public void accountSettingsShowTheQuota() throws Exception {
        Activity account = account();
        // "available of total": the stand-in's quota is 10 GB, less alice's few bytes
        String total = account.getString(R.string.dec_size_small_GB, 10.0);
        String quota = ((android.widget.TextView) shown(account, total).get(0)).getText().toString();
        assertTrue(quota, quota.startsWith(account.getString(R.string.settings_available_space_format_default, "", "").substring(0, 20)));
    }

    /** Settings' help section opens the feedback screen, which posts the message to the form service. */
    @Test
    public void feedbackIsPostedToTheFormService() throws Exception {
        tap(settings(R.string.help), R.string.provide_feedback);
        Activity feedback = open(FeedbackActivity.class);
        AbstractFeedbackBinding form = DataBindingUtil.findBinding(feedback.findViewById(R.id.feedback_include_log_file_text));
        assertEquals(feedback.getString(R.string.email_hint), String.valueOf(form.messageEditText.getHint())); // shown when signed out
        assertEquals(feedback.getString(R.string.feedback_message_hint), String.valueOf(form.emailEditText.getHint()));
        assertEquals(feedback.getString(R.string.submit), form.submitButton.getText().toString());
        form.emailEditText.setText("The app works well"); // the message box (the binding's messageEditText is the e-mail box)
        ShadowToast.reset();
        form.submitButton.performClick();

        assertEquals(feedback.getString(R.string.submitting_feedback_success), toast());
        assertTrue(feedback.isFinishing());
        assertEquals("The app works well", forms.entries().get(0).get("message"));
    }

    /** The feedback screen's include-log switch shows only for a bug report, the one type that sends the log. */
    @Test
    public void theIncludeLogSwitchShowsOnlyForABugReport() throws Exception {
        tap(settings(R.string.help), R.string.provide_feedback);
        Activity feedback = open(FeedbackActivity.class);
        AbstractFeedbackBinding form = DataBindingUtil.findBinding(feedback.findViewById(R.id.feedback_include_log_file_text));
        for (int type = 0; type < 3; type++) { // feedback, bug report, feature request
            form.categorySpinner.setSelection(type);
            ShadowLooper.idleMainLooper();
            assertEquals(type == 1, form.includeLogSwitch.isShown());
        }
    }

    /** A bug report with the include-log switch on posts the exported log file's content as it is. */
    @Test
    public void aBugReportPostsTheLogFileAsItIs() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage, where the log is exported
        tap(settings(R.string.help), R.string.provide_feedback);
        Activity feedback = open(FeedbackActivity.class);
        AbstractFeedbackBinding form = DataBindingUtil.findBinding(feedback.findViewById(R.id.feedback_include_log_file_text));
        form.categorySpinner.setSelection(1); // bug report
        ShadowLooper.idleMainLooper();
        form.emailEditText.setText("The app stops"); // the message box
        form.submitButton.performClick();

        assertEquals(feedback.getString(R.string.submitting_feedback_success), toast());
        File exported = new File(new File(feedback.getExternalFilesDir(null), "logs"), "fenbeza_logs.log");
        assertEquals(new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8),
                forms.entries().get(0).get("log"));
    }

    /** The help section's rate row: four stars and a comment are posted to the form service, and the app thanks the user. */
    @Test
    public void aRatingIsPostedToTheFormService() throws Exception {
        SettingsActivity settings = settings(R.string.help);
        tap(settings, R.string.review_app_dialog_rate_this_app);
        ShadowLooper.idleMainLooper();
        AlertDialog rate = (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag(settings.getString(R.string.review_app_dialog_tag))).getDialog();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) rate.findViewById(R.id.feedbackTextView)).setText("Search could be faster");
        ShadowToast.reset();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(settings.getString(R.string.rate_this_app_thanks_for_feedback), toast());
        Map<String, String> entry = forms.entries().get(0);
        assertEquals("4", entry.get("Field1"));
        assertEquals("Search could be faster", entry.get("Field5"));
    }

    /** Each help row shows its word and takes its tap: support and the privacy policy open in the browser, about and send logs their screens. */
    @Test
    public void theHelpRowsDoWhatTheySay() throws Exception {
        // a phone's browser
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, web);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, where the logs are put together
        SettingsActivity settings = settings(R.string.help);

        tap(settings, R.string.settings_help_support);
        String support = started(Intent.ACTION_VIEW).getDataString();
        assertTrue(support, support.startsWith("https://" + server.host() + "/my/Login.aspx?AuthToken="));
        tap(settings, R.string.setting_title_privacy_policy);
        assertEquals(settings.getString(R.string.privacy_policy_url), started(Intent.ACTION_VIEW).getDataString());
        tap(settings, R.string.settings_help_about);
        assertNotNull(started(AboutActivity.class));
        tap(settings, R.string.settings_help_send_logs);
        assertEquals(Intent.ACTION_CHOOSER, started(Intent.ACTION_CHOOSER).getAction());
    }

    /** The sync section's details row shows this month's usage. */
    @Test
    public void theSyncDetailsShowTheUsage() throws Exception {
        SettingsActivity settings = settings(R.string.favorites_settings);
        tap(settings, R.string.usage_bandwidth_used_this_month);
        ShadowLooper.idleMainLooper();
        AlertDialog usage = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(usage.isShowing());
        assertEquals(settings.getString(R.string.size_B, 0L), ((TextView) usage.findViewById(R.id.usage_total)).getText().toString());
    }

    /** With sync turned off on its titled row, the sync section offers Clear sync settings; its OK clears them: a favourite file's setting goes. */
    @Test
    public void clearSyncSettings() throws Exception {
        // a favourite file (made available offline, as on a phone on Wi-Fi, plugged in, with storage)
        QueueTest.plugIn(RuntimeEnvironment.getApplication());
        QueueTest.setConnected(RuntimeEnvironment.getApplication(), true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadTest.click((FolderNavigationActivity) home, "My Files");
        ItemMenuTest.choose((FolderNavigationActivity) home, "readme.txt", R.string.button_favorite_menu_options);
        assertTrue(ItemMenuTest.eventually(() -> rows("VIRTUAL_FILE_SYSTEM.db", "FILES_AND_FOLDERS_TO_SYNCHRONIZE") == 1));
        PausedExecutorService background = new PausedExecutorService(); // the clear's steps run when the test lets them
        ShadowPausedAsyncTask.overrideExecutor(background);
        SettingsActivity settings = settings(R.string.favorites_settings);
        tap(settings, R.string.settings_synchronization_title); // sync off
        tap(settings, R.string.favorites_settings_clear_sync_settings_dialog_title);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        while (background.runAll() > 0) { // the clear, then the cache clear its end starts, whose end tells the file system
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, rows("VIRTUAL_FILE_SYSTEM.db", "FILES_AND_FOLDERS_TO_SYNCHRONIZE"));
        assertFalse(settings.isFinishing());
    }

    /** On a phone with a SIM, the sync section's sync-over row shows its title; tapped, its Wi-Fi and cellular choice, OK'd, becomes the sync condition. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theSyncOverRowSetsTheSyncCondition() throws Exception {
        Shadows.shadowOf(home.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        SettingsActivity settings = settings(R.string.favorites_settings);
        ItemMenuTest.touch(shown(settings, settings.getString(R.string.settings_sync_over_title)).get(0));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ItemMenuTest.touch(picker.getListView().getChildAt(0)); // Wi-Fi and cellular
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a list takes the tap once the pressed state has shown
        ItemMenuTest.touch(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(VfsItemSynchronizationSettings.SynchronizationCondition.WifiAndCellular,
                new SynchronizationSettings(settings).getDefaultCondition());
    }

    /** The account (endpoint id) of each row of the screen's list that shows the name. */
    private static List<Integer> listedAccounts(FolderNavigationActivity screen, String name) {
        ListView list = screen.getListView();
        List<Integer> accounts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.name);
            if (shown != null && name.equals(shown.getText().toString())) {
                accounts.add(((VfsAccessPoint) list.getItemAtPosition(list.getFirstVisiblePosition() + i)).getEndpointId());
            }
        }
        return accounts;
    }

    /** Settings, from the drawer, scrolled to the section with that title. */
    private static SettingsActivity settings(int section) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, drawer(SettingsActivity.class)).setup().get();
        ExpandableListView sections = settings.findViewById(R.id.list_settings);
        for (int group = 0; group < sections.getExpandableListAdapter().getGroupCount(); group++) {
            if (settings.getString(section).equals(sections.getExpandableListAdapter().getGroup(group))) {
                sections.setSelectedGroup(group);
            }
        }
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /** Taps the row that shows the word: the view, or the row around it, that takes the tap. */
    private static void tap(Activity screen, int word) throws Exception {
        View row = shown(screen, screen.getString(word)).get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /**
     * The intent the navigation drawer's settings and account buttons send (DrawerLeftMenu, DrawerView); DrawerTest
     * checks the buttons send it.
     */
    private static Intent drawer(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The current account's screen, from the drawer's account button. */
    private static Activity account() {
        Intent info = drawer(AccountSettingsActivity.class).putExtra("ENDPOINT_ID_INT_EXTRA",
                DaggerInitializer.getLegacyComponent().getEndpointManager().getCurrentEndpoint().getEndpointId());
        return Robolectric.buildActivity(AccountSettingsActivity.class, info).setup().get();
    }

    /** An RSA key pair with its self-signed certificate, as the key store makes it (keytool makes it here). */
    private static KeyStore.Entry olderInstallsRsaEntry() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "older-install.p12");
        char[] password = "older-install".toCharArray();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "FenbezaAlias", "-keyalg", "RSA", "-dname", "CN=FenbezaAlias",
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", new String(password)).start();
        assertEquals(0, keytool.waitFor());
        KeyStore older = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            older.load(in, password);
        }
        return older.getEntry("FenbezaAlias", new KeyStore.PasswordProtection(password));
    }

    private Map<?, ?> machines() throws Exception {
        Field machines = CloudState.class.getDeclaredField("machines");
        machines.setAccessible(true);
        return (Map<?, ?>) machines.get(server.state);
    }

    private static long accountsInEndpointsDb() {
        return rows("ENDPOINTS.db", "FENBEZA");
    }

    private static long rows(String database, String table) {
        File file = RuntimeEnvironment.getApplication().getDatabasePath(database);
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.queryNumEntries(db, table);
        }
    }

    private static String toast() throws Exception {
        for (int waited = 0; ShadowToast.getTextOfLatestToast() == null && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next started activity of that class (any screen or the application may start it), once background work started it. */
    private static Intent started(Class<? extends Activity> type) throws Exception {
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
    }

    private static Intent started(String action) throws Exception {
        return started(i -> action.equals(i.getAction()));
    }

    private static Intent started(Predicate<Intent> wanted) throws Exception {
        for (int waited = 0; waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (wanted.test(i)) {
                    return i;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static Activity open(Class<? extends Activity> type) throws Exception {
        Intent intent = started(type);
        assertNotNull(type.getSimpleName() + " was not started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
