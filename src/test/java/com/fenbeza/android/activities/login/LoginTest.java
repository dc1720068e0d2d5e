package com.fenbeza.android.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenbeza.android.R;
import com.fenbeza.android.StartApp;
import com.fenbeza.android.activities.FolderNavigationActivity;
import com.fenbeza.android.activities.LaunchActivity;
import com.fenbeza.android.activities.TutorialActivity;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.stubserver.CloudState;
import com.fenbeza.stubserver.StubServer;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Signing in on the login screen, pointed at the cloud service stand-in through its own Custom environment, registers
 * a machine for the account, and after the tutorial the app opens the home screen with the account's syncpoints.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginTest {

    @Test
    public void signInThroughTheCustomEnvironmentRegistersAMachine() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            Activity screen = signIn(server);
            assertEquals(FolderNavigationActivity.class, screen.getClass());
            // the home screen lists alice's syncpoint on the stand-in
            assertEquals(Arrays.asList("My Files"), names(screen.findViewById(android.R.id.list)));

            Field machines = CloudState.class.getDeclaredField("machines");
            machines.setAccessible(true);
            assertEquals(1, ((Map<?, ?>) machines.get(server.state)).size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aWrongPasswordShowsTheAppsErrorAndSavesNoAccount() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            fillForm(login, server, "alice@example.com", "Wrong-Pass1").findViewById(R.id.btn_login).performClick();

            assertEquals(login.getString(R.string.network_error_message_user_401_email_or_password_invalid), toast());
            assertNull(Shadows.shadowOf(login).getNextStartedActivity());
            assertFalse(login.isFinishing());
            assertFalse(DaggerInitializer.getLegacyComponent().getEndpointManager().hasEndpoints());
        } finally {
            server.stop();
        }
    }

    /** Sign-up creates the (unconfirmed) account on the server; its login then meets the app's unverified-email error. */
    @Test
    public void signUpCreatesTheAccountOnTheServer() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            fillForm(login, server, "carol@example.com", "").findViewById(R.id.btn_sign_up).performClick();
            Intent signUpIntent = next(login);
            SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, signUpIntent).setup().get();
            ViewGroup fields = (ViewGroup) ((ViewGroup) signUp.findViewById(android.R.id.content)).getChildAt(0);
            String[] values = {"Carol", "Cooper", "carol@example.com", "Carol-Pass1"}; // first, last name, email, password
            for (int i = 0; i < values.length; i++) {
                ((EditText) fields.getChildAt(i)).setText(values[i]);
            }
            ((CompoundButton) fields.getChildAt(4)).setChecked(true); // terms of service
            ShadowLooper.idleMainLooper();
            fields.getChildAt(5).performClick();

            Intent success = next(signUp);
            assertEquals(SuccessSignUpActivity.class.getName(), success.getComponent().getClassName());
            Field users = CloudState.class.getDeclaredField("users");
            users.setAccessible(true);
            assertTrue(((Map<?, ?>) users.get(server.state)).containsKey("carol@example.com"));
            Activity done = Robolectric.buildActivity(SuccessSignUpActivity.class, success).setup().get();
            done.findViewById(R.id.btn_sign_login).performClick();
            Shadows.shadowOf(signUp).receiveResult(success, Activity.RESULT_OK, Shadows.shadowOf(done).getResultIntent());
            Shadows.shadowOf(login).receiveResult(signUpIntent, Activity.RESULT_OK, Shadows.shadowOf(signUp).getResultIntent());
            assertEquals(login.getString(R.string.network_error_message_user_403_unverified_email), toast());
        } finally {
            server.stop();
        }
    }

    /** The login form pointed at the stand-in through the Custom environment, filled for a password sign-in. */
    static View fillForm(LoginActivity login, StubServer server, String email, String password) {
        View form = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof FenbezaLoginFragment) {
                form = f.getView();
            }
        }
        ((Spinner) form.findViewById(R.id.gol_spinner)).setSelection(3); // "override rol"
        ((RadioButton) form.findViewById(R.id.env_custom_radio)).setChecked(true);
        ((EditText) form.findViewById(R.id.custom_url_edit_text)).setText(server.host());
        ((EditText) form.findViewById(R.id.login_fenbeza_email)).setText(email);
        ((CompoundButton) form.findViewById(R.id.switchLoginFenbezaCorporate)).setChecked(false);
        ((EditText) form.findViewById(R.id.login_fenbeza_password)).setText(password);
        ShadowLooper.idleMainLooper();
        return form;
    }

    /** The latest toast, once the background work it waits on has shown one. */
    static String toast() throws Exception {
        for (int waited = 0; ShadowToast.getTextOfLatestToast() == null && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Signs alice in as a user does: from the launcher, through the login screen pointed at the stand-in by its
     * Custom environment, and past the tutorial. Returns the screen the app then routes to.
     */
    public static Activity signIn(StubServer server) throws Exception {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoginActivity login = (LoginActivity) StartApp.reach(LaunchActivity.class, launch);
        fillForm(login, server, "alice@example.com", "Alice-Pass1").findViewById(R.id.btn_login).performClick();

        Intent tutorial = next(login);
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        screen.findViewById(R.id.close_button).performClick();
        Shadows.shadowOf(login).receiveResult(tutorial, Activity.RESULT_OK, null);
        // the home screen starts nothing more: it is ready once it lists the account's syncpoints
        for (Intent intent = next(login); intent != null; intent = screen instanceof FolderNavigationActivity ? null : next(screen)) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        }
        names(screen.findViewById(android.R.id.list));
        return screen;
    }

    /**
     * The names a folder list shows on its rows, once it shows any: its content comes from background loads, and
     * each round lets a frame pass (a layout) before the rows are read.
     */
    public static List<String> names(ListView list) throws Exception {
        List<String> names = new ArrayList<>();
        for (int waited = 0; names.isEmpty() && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.name);
                if (name != null) {
                    names.add(name.getText().toString());
                }
            }
            if (names.isEmpty()) {
                Thread.sleep(100);
            }
        }
        return names;
    }

    /** The activity a screen starts next, letting the background work it waits on run first. */
    private static Intent next(Activity activity) throws Exception {
        Intent next = null;
        for (int waited = 0; next == null && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(100);
            }
        }
        return next;
    }
}
