package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.login.LoginActivity;
import com.fenbeza.android.activities.login.LoginTest;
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
import java.util.List;

/**
 * A fenbeza://networkshare link, clicked while signed in, opens the connector login; the connector refuses a wrong
 * password, takes the right one (the connector's session, then the access point's) and the home screen lists the
 * share, whose folders are then read from the connector.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ConnectorTest {

    @Test
    public void theNetworkShareLinkSignsInToTheConnector() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            LoginTest.signIn(server);
            Uri link = Uri.parse("fenbeza://networkshare?connectorurl=" + b64("https://" + server.host() + "/connector/")
                    + "&sharepath=" + b64("/") + "&supportemail=support%40example.com");
            Activity splash = Robolectric.buildActivity(SplashActivity.class,
                    new Intent(Intent.ACTION_VIEW, link, RuntimeEnvironment.getApplication(), SplashActivity.class)).setup().get();
            Intent loginIntent = Shadows.shadowOf(splash).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();

            logIn(login, "Wrong-Pass1");
            assertEquals(login.getString(R.string.login_serverside_error_message), waitToast());
            logIn(login, "Alice-Pass1");
            Intent tutorial = waitNext(login);
            assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
            screen.findViewById(R.id.close_button).performClick();
            Shadows.shadowOf(login).receiveResult(tutorial, Activity.RESULT_OK, null);
            for (Intent next = waitNext(login); next != null; next = waitNext(screen)) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            // the home screen lists the share's access point (named by its address, not its connector id) beside the account's syncpoint
            List<String> rows = LoginTest.names(screen.findViewById(android.R.id.list));
            assertEquals(rows.toString(), 2, rows.size());
            assertTrue(rows.toString(), rows.contains("My Files") && rows.contains("connector"));
            // the share's folders, read from the connector
            FolderNavigationActivity home = (FolderNavigationActivity) screen;
            rows.remove("My Files");
            click(home, rows.get(0));
            click(home, "Projects");
            assertEquals(java.util.Collections.singletonList("plan.txt"), LoginTest.names(home.getListView()));
        } finally {
            server.stop();
        }
    }

    /** Fills the connector login page (the link named the connector) and taps its login button. */
    private static void logIn(LoginActivity login, String password) {
        ShadowToast.reset();
        View form = null;
        for (androidx.fragment.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.fenbeza.android.activities.login.ConnectorLoginFragment) {
                form = f.getView();
            }
        }
        ((EditText) form.findViewById(R.id.login_connector_user)).setText("alice@example.com");
        ((EditText) form.findViewById(R.id.login_connector_password)).setText(password);
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.btn_login).performClick();
    }

    /** Taps the named item once the list shows it (the list moves down to an opened folder). */
    private static void click(FolderNavigationActivity home, String name) throws Exception {
        android.widget.ListView list = home.getListView();
        for (int i = 0; !LoginTest.names(list).contains(name) && i < 5; i++) {
            list = home.getListView();
        }
        int at = LoginTest.names(list).indexOf(name);
        list.performItemClick(list.getChildAt(at), at, 0);
    }

    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
    }

    private static String waitToast() throws Exception {
        for (int waited = 0; ShadowToast.getTextOfLatestToast() == null && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent waitNext(Activity activity) throws Exception {
        Intent next = null;
        for (int waited = 0; next == null && waited < 10000; waited += 100) {
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(100);
            }
        }
        return next;
    }
}
