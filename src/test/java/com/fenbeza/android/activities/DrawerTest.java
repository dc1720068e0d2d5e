package com.fenbeza.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.login.LoginActivity;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.widgets.drawer.DrawerView;
import com.fenbeza.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The home screen's navigation drawer, opened by the action bar's home button, and its buttons; the folder options
 * button of an opened syncpoint and of an opened subfolder.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DrawerTest {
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

    /** The drawer's settings button, the account's info button, the uploads button and the add share button reach their screens. */
    @Test
    public void drawerButtonsOpenTheirScreens() throws Exception {
        View left = openDrawer();
        left.findViewById(R.id.btn_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());

        left.findViewById(R.id.info_button).performClick();
        Intent account = next();
        assertEquals(AccountSettingsActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(DaggerInitializer.getLegacyComponent().getEndpointManager().getCurrentEndpoint().getEndpointId(),
                account.getIntExtra("ENDPOINT_ID_INT_EXTRA", -1));

        left.findViewById(R.id.btn_show_uploads).performClick();
        assertEquals(UploadActivity.class.getName(), next().getComponent().getClassName());

        left.findViewById(R.id.btn_add_share).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Inside My Files the action bar shows the folder options button (sorting belongs to the syncpoint list). */
    @Test
    public void folderOptionsShowInAnOpenedSyncpoint() throws Exception {
        ListView syncpoints = home.findViewById(android.R.id.list);
        LoginTest.names(syncpoints);
        syncpoints.performItemClick(syncpoints.getChildAt(0), 0, 0); // My Files
        LoginTest.names(syncpoints);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View options = home.getWindow().getDecorView().findViewById(R.id.menu_option_image);
        assertNotNull(options);
        assertTrue(options.isShown());
    }

    /** In a subfolder (My Files -> Documents) the folder options act on that folder: Delete removes it on the server. */
    @Test
    public void folderOptionsOfASubfolderActOnIt() throws Exception {
        ListView list = home.findViewById(android.R.id.list);
        for (String name : new String[] {"My Files", "Documents"}) {
            int i = LoginTest.names(list).indexOf(name);
            list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        home.getWindow().getDecorView().findViewById(R.id.menu_option_image).performClick();
        FeedTest.tapMenuAction((FolderNavigationActivity) home, R.string.button_delete_menu_options);
        for (int waited = 0; server.state.folderNames().contains("Documents") && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertFalse(server.state.folderNames().toString(), server.state.folderNames().contains("Documents"));
    }

    /** Opens the drawer with the action bar's home button; the drawer's slide runs frame by frame (Robolectric draws none). */
    private View openDrawer() {
        ShadowLooper.idleMainLooper();
        assertTrue(Shadows.shadowOf(home).clickMenuItem(android.R.id.home));
        DrawerView drawer = home.findViewById(R.id.drawer);
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        return home.findViewById(R.id.drawer_view);
    }

    private Intent next() {
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(home).getNextStartedActivity();
    }
}
