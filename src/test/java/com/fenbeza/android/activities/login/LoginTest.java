package com.fenbeza.android.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fenbeza.android.R;
import com.fenbeza.android.StartApp;
import com.fenbeza.android.activities.FolderNavigationActivity;
import com.fenbeza.android.activities.ItemMenuTest;
import com.fenbeza.android.activities.LaunchActivity;
import com.fenbeza.android.activities.SplashActivity;
import com.fenbeza.android.activities.SsoLoginActivity;
import com.fenbeza.android.activities.TutorialActivity;
import com.fenbeza.android.activities.sharing.SharingTest;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.stubserver.CloudState;
import com.fenbeza.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Signing in on the login screen, pointed at the cloud service stand-in through its own Custom environment (opened by
 * its tap sequence), registers a machine for the account, and after the tutorial the app opens the home screen with the
 * account's syncpoints; the same through the server's web (SSO) sign-in page. Sign-up, its confirmation mail resent and
 * its return link; a policy that refuses the device.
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
            ViewGroup fields = (ViewGroup) SharingTest.find(signUp.findViewById(android.R.id.content), EditText.class).getParent();
            String[] values = {"Carol", "Cooper", "carol@example.com", "Carol-Pass1"};
            int[] hints = {R.string.first_name_hint, R.string.last_name_hint, R.string.email_hint, R.string.login_connector_password_hint};
            for (int i = 0; i < values.length; i++) {
                assertEquals(signUp.getString(hints[i]), String.valueOf(((EditText) fields.getChildAt(i)).getHint()));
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
            // the success screen's resend asks the server to mail the confirmation again
            done.findViewById(R.id.btn_resend_confirmation).performClick();
            assertEquals(done.getString(R.string.sign_up_confirmation_send), toast());
            assertEquals(2, server.state.confirmationsMailed("carol@example.com"));
            ShadowToast.reset();
            done.findViewById(R.id.btn_sign_login).performClick();
            Shadows.shadowOf(signUp).receiveResult(success, Activity.RESULT_OK, Shadows.shadowOf(done).getResultIntent());
            Shadows.shadowOf(login).receiveResult(signUpIntent, Activity.RESULT_OK, Shadows.shadowOf(signUp).getResultIntent());
            assertEquals(login.getString(R.string.network_error_message_user_403_unverified_email), toast());
        } finally {
            server.stop();
        }
    }

    /** A sign-up tapped after the screen was left (stopped) and shown again still creates the account. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void signUpAfterTheScreenWasLeftAndShownAgainCreatesTheAccount() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ItemMenuTest.touch(fillForm(login, server, "carol@example.com", "").findViewById(R.id.btn_sign_up));
            ActivityController<SignUpActivity> screen = Robolectric.buildActivity(SignUpActivity.class, next(login)).setup();
            SignUpActivity signUp = screen.get();
            ViewGroup fields = (ViewGroup) SharingTest.find(signUp.findViewById(android.R.id.content), EditText.class).getParent();
            String[] values = {"Carol", "Cooper", "carol@example.com", "Carol-Pass1"};
            for (int i = 0; i < values.length; i++) {
                ((EditText) fields.getChildAt(i)).setText(values[i]);
            }
            ItemMenuTest.touch(fields.getChildAt(4)); // terms of service
            screen.pause().stop().restart().start().resume(); // the user leaves the screen and comes back
            ItemMenuTest.touch(fields.getChildAt(5));

            Intent success = next(signUp);
            assertTrue("no screen followed the sign-up", success != null);
            assertEquals(SuccessSignUpActivity.class.getName(), success.getComponent().getClassName());
            Field users = CloudState.class.getDeclaredField("users");
            users.setAccessible(true);
            assertTrue(((Map<?, ?>) users.get(server.state)).containsKey("carol@example.com"));
        } finally {
            server.stop();
        }
    }

    /** Web login: the server's sign-in page takes the password and its link back signs the account in. */
    @Test
    public void webLoginSignsInThroughTheServersPage() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            Activity home = home(webLogin(server, "Alice-Pass1"));
            assertEquals(Arrays.asList("My Files"), names(home.findViewById(android.R.id.list)));
            assertEquals(Arrays.asList("alice@example.com"), server.state.machineOwners());
        } finally {
            server.stop();
        }
    }

    /** An address with a plus sign reaches the server's sign-in page as it was typed. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void webLoginSendsTheEmailAsTyped() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            LoginActivity login = launch();
            ItemMenuTest.touch(fillForm(login, server, "alice+work@example.com", null).findViewById(R.id.btn_login));
            LoginWebViewActivity web = Robolectric.buildActivity(LoginWebViewActivity.class, next(login)).create().start().resume().get();
            String html = new String(new URL(Shadows.shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl())
                    .openStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("name=\"EmailAddress\" value=\"alice+work@example.com\""));
        } finally {
            server.stop();
        }
    }

    /** The server's sign-in page refuses an unmanaged device under an MDM-only policy: its failure link shows the app's message. */
    @Test
    public void webLoginFailureShowsTheAppsMessage() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            mdmOnly(server);
            LoginActivity login = webLogin(server, "Alice-Pass1");
            assertEquals(login.getString(R.string.network_error_message_user_403_access_restricted), toast());
            assertFalse(DaggerInitializer.getLegacyComponent().getEndpointManager().hasEndpoints());
        } finally {
            server.stop();
        }
    }

    /**
     * Web login from the launcher as far as the server's sign-in page: Robolectric's web view runs no page, so the form
     * the app's web view was given is posted as a browser would, and the link the page sends back is handed to the
     * app's web view client. Returns the login screen that link opens.
     */
    private static LoginActivity webLogin(StubServer server, String password) throws Exception {
        LoginActivity login = launch();
        fillForm(login, server, "alice@example.com", null).findViewById(R.id.btn_login).performClick();
        // resumed but not put in a window: Robolectric's frames would run its progress spinner's endless animation
        LoginWebViewActivity web = Robolectric.buildActivity(LoginWebViewActivity.class, next(login)).create().start().resume().get();
        WebView view = web.findViewById(R.id.webView);
        HttpURLConnection page = (HttpURLConnection) new URL(Shadows.shadowOf(view).getLastLoadedUrl()).openConnection();
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        assertTrue(html, action.find());
        StringBuilder fields = new StringBuilder("Password=" + URLEncoder.encode(password, StandardCharsets.UTF_8));
        for (Matcher hidden = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html); hidden.find(); ) {
            fields.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), StandardCharsets.UTF_8));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(page.getURL(), action.group(1)).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(fields.toString().getBytes(StandardCharsets.UTF_8));
        assertTrue(Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, post.getHeaderField("Location")));
        Intent link = next(web);
        assertEquals(SsoLoginActivity.class.getName(), web.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity sso = Robolectric.buildActivity(SsoLoginActivity.class, link).setup().get();
        return Robolectric.buildActivity(LoginActivity.class, next(sso)).setup().get();
    }

    /** The link back from the sign-up confirmation mail (the scheme the manifest gives SplashActivity) opens the app, which thanks the user. */
    @Test
    public void theSignUpReturnLinkOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String scheme = null;
        for (IntentFilter filter : Shadows.shadowOf(app.getPackageManager())
                .getIntentFiltersForActivity(new ComponentName(app, SplashActivity.class))) {
            scheme = filter.countDataAuthorities() == 0 ? filter.getDataScheme(0) : scheme;
        }
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://verified"));
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertEquals(LoginActivity.class, StartApp.reach(SplashActivity.class, link).getClass());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.thank_you_for_verifying_account)));
    }

    /** A policy that allows only managed devices refuses this unmanaged one: the app says so and keeps no account. */
    @Test
    public void anMdmOnlyPolicyRefusesTheDeviceAndKeepsNoAccount() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            mdmOnly(server);
            LoginActivity login = launch();
            fillForm(login, server, "alice@example.com", "Alice-Pass1").findViewById(R.id.btn_login).performClick();

            assertEquals(login.getString(R.string.login_mdm_version_required), toast());
            assertFalse(login.isFinishing());
            assertFalse(DaggerInitializer.getLegacyComponent().getEndpointManager().hasEndpoints());
            assertTrue(ItemMenuTest.eventually(() -> server.state.machineOwners().isEmpty()));
        } finally {
            server.stop();
        }
    }

    /** The server's policy allows only devices a management system manages (MdmOnlyAccessPolicy 2). */
    private static void mdmOnly(StubServer server) throws Exception {
        Field policy = CloudState.class.getDeclaredField("policy");
        policy.setAccessible(true);
        ((JsonObject) policy.get(server.state)).addProperty("MdmOnlyAccessPolicy", 2);
    }

    /**
     * The login form pointed at the stand-in through the Custom environment, filled for a password sign-in (for a web
     * login when the password is null). The server controls open as a user opens them: six taps on the logo in the tap
     * sequence's rhythm (two quick, one slower, one quick, one slower), timed by the real clock the detector reads, then
     * the day of the month in the unlock dialog. A round that the machine's load puts out of rhythm is tapped again
     * after a pause, which starts the sequence afresh.
     */
    public static View fillForm(LoginActivity login, StubServer server, String email, String password) throws Exception {
        View form = null;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof FenbezaLoginFragment) {
                form = f.getView();
            }
        }
        for (int round = 0; round < 5 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()); round++) {
            for (long gap : new long[] {round == 0 ? 0 : 1600, 10, 10, 420, 10, 420}) {
                Thread.sleep(gap);
                form.findViewById(R.id.logo).performClick();
            }
        }
        AlertDialog unlock = (AlertDialog) ShadowDialog.getLatestDialog();
        SharingTest.find(unlock.getWindow().getDecorView(), EditText.class)
                .setText(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
        unlock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(form.findViewById(R.id.easter_egg).isShown());
        ((Spinner) form.findViewById(R.id.gol_spinner)).setSelection(3); // "override rol"
        ((RadioButton) form.findViewById(R.id.env_custom_radio)).performClick();
        ((EditText) form.findViewById(R.id.custom_url_edit_text)).setText(server.host());
        ((EditText) form.findViewById(R.id.login_fenbeza_email)).setText(email);
        ((CompoundButton) form.findViewById(R.id.switchLoginFenbezaCorporate)).setChecked(password == null);
        if (password != null) {
            ((EditText) form.findViewById(R.id.login_fenbeza_password)).setText(password);
        }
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
        Activity home = signIn(server, "alice@example.com", "Alice-Pass1");
        names(home.findViewById(android.R.id.list));
        return home;
    }

    /** Signs the account in as signIn does; the screen the app routes to, which may still be loading its list. */
    public static Activity signIn(StubServer server, String email, String password) throws Exception {
        LoginActivity login = launch();
        fillForm(login, server, email, password).findViewById(R.id.btn_login).performClick();
        return home(login);
    }

    private static LoginActivity launch() throws Exception {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return (LoginActivity) StartApp.reach(LaunchActivity.class, launch);
    }

    /** From a login screen whose sign-in is under way, past the tutorial to the screen the app then routes to. */
    private static Activity home(LoginActivity login) throws Exception {
        Intent tutorial = next(login);
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        screen.findViewById(R.id.close_button).performClick();
        Shadows.shadowOf(login).receiveResult(tutorial, Activity.RESULT_OK, null);
        // the home screen starts nothing more
        for (Intent intent = next(login); intent != null; intent = screen instanceof FolderNavigationActivity ? null : next(screen)) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        }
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
