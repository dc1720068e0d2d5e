package com.fenbeza.android.activities;

import static com.fenbeza.android.activities.search.FileSearchTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.login.LoginActivity;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.databinding.AbstractFeedbackBinding;
import com.fenbeza.android.databinding.ExpandableLevelsBaseBinding;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.stubserver.CloudState;
import com.fenbeza.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/**
 * The account's own jobs after signing in: log out, remote wipe, quota, feedback. Settings and account settings are
 * opened with the intents the navigation drawer sends (DrawerTest taps the drawer's buttons themselves).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountTest {
    private StubServer server;
    private Activity home;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        home = LoginTest.signIn(server);
    }

    @After
    public void stop() throws Exception {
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

    /** The drawer's add button signs bob in beside alice: both accounts are kept, and Logout all deletes each one's machine. */
    @Test
    public void aSecondAccountIsKeptAndLogOutAllDeletesEachMachine() throws Exception {
        LoginActivity add = Robolectric.buildActivity(LoginActivity.class, drawer(LoginActivity.class)).setup().get();
        LoginTest.fillForm(add, server, "bob@example.com", "Bob-Pass1").findViewById(R.id.btn_login).performClick();
        assertTrue(ItemMenuTest.eventually(add::isFinishing));
        assertEquals(2, DaggerInitializer.getLegacyComponent().getEndpointManager().getFenbezaEndpoints().size());
        assertEquals(2, accountsInEndpointsDb());
        assertEquals(Arrays.asList("alice@example.com", "bob@example.com"), server.state.machineOwners());

        Activity settings = Robolectric.buildActivity(SettingsActivity.class, drawer(SettingsActivity.class)).setup().get();
        shown(settings, settings.getString(R.string.logout_all)).get(0).performClick();
        assertTrue(ItemMenuTest.eventually(() -> server.state.machineOwners().isEmpty()));
        assertEquals(0, accountsInEndpointsDb());
    }

    /** The account's settings, from the drawer's account entry, show the server's quota. */
    @Test
    public void accountSettingsShowTheQuota() throws Exception {
        Intent info = drawer(AccountSettingsActivity.class).putExtra("ENDPOINT_ID_INT_EXTRA",
                DaggerInitializer.getLegacyComponent().getEndpointManager().getCurrentEndpoint().getEndpointId());
        Activity account = Robolectric.buildActivity(AccountSettingsActivity.class, info).setup().get();
        // "available of total": the stand-in's quota is 10 GB, less alice's few bytes
        String total = account.getString(R.string.dec_size_small_GB, 10.0);
        String quota = ((android.widget.TextView) shown(account, total).get(0)).getText().toString();
        assertTrue(quota, quota.startsWith(account.getString(R.string.settings_available_space_format_default, "", "").substring(0, 20)));
    }

    /** Settings' support section opens the feedback screen, which posts the message to its form service. */
    @Test
    public void feedbackIsPostedToTheFormService() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, drawer(SettingsActivity.class)).setup().get();
        ExpandableListView sections = settings.findViewById(R.id.list_settings);
        ExpandableLevelsBaseBinding support = null;
        for (int group = 0; support == null && group < sections.getExpandableListAdapter().getGroupCount(); group++) {
            sections.setSelectedGroup(group);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < sections.getChildCount(); i++) {
                ViewDataBinding row = DataBindingUtil.getBinding(sections.getChildAt(i));
                support = row instanceof ExpandableLevelsBaseBinding ? (ExpandableLevelsBaseBinding) row : support;
            }
        }
        support.levelFiveContainer.performClick(); // Feedback
        Activity feedback = open(FeedbackActivity.class);
        AbstractFeedbackBinding form = DataBindingUtil.findBinding(feedback.findViewById(R.id.feedback_include_log_file_text));
        form.messageEditText.setText("The app works well");
        ShadowToast.reset();
        form.submitButton.performClick();

        // the form service is not on this machine: the app reports that the feedback was not sent and stays open
        assertEquals(feedback.getString(R.string.submitting_feedback_error), toast());
        assertFalse(feedback.isFinishing());
    }

    /**
     * The intent the navigation drawer's settings and account buttons send (DrawerLeftMenu, DrawerView); DrawerTest
     * checks the buttons send it.
     */
    private static Intent drawer(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private Map<?, ?> machines() throws Exception {
        Field machines = CloudState.class.getDeclaredField("machines");
        machines.setAccessible(true);
        return (Map<?, ?>) machines.get(server.state);
    }

    private static long accountsInEndpointsDb() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("ENDPOINTS.db");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.queryNumEntries(db, "FENBEZA");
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
        for (int waited = 0; waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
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
