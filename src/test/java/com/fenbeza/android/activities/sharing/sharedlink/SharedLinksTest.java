package com.fenbeza.android.activities.sharing.sharedlink;

import static com.fenbeza.android.activities.search.FileSearchTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.DrawerTest;
import com.fenbeza.android.activities.ItemMenuTest;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import com.fenbeza.android.activities.FeedTest;

/**
 * The drawer's Shared links screen lists the links the account made (here a password-protected link to readme.txt,
 * sent to bob two days ago); once downloaded, a link's row opens its downloads, and its menu deletes the link or resets its
 * password on the server, and the insight it becomes while nobody downloads it sends it again.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SharedLinksTest {
    private StubServer server;
    private String token;
    private Activity home;
    private SharedLinkActivity links;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        token = server.state.shareLink("alice@example.com", "readme.txt", "Link-Pass1", 2, "bob@example.com");
        home = LoginTest.signIn(server);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void theListShowsTheAccountsLinks() throws Exception {
        open();
        assertFalse(shown(links, "readme.txt").isEmpty());
    }

    @Test
    public void aLinksRowOpensItsDownloads() throws Exception {
        new URL("https://" + server.host() + "/storage/link/" + token).openStream().readAllBytes(); // someone downloads it
        open();
        View row = ItemMenuTest.row(shown(links, "readme.txt").get(0));
        ListView list = (ListView) row.getParent();
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Activity downloads = Robolectric.buildActivity(SharedLinkDownloadsActivity.class,
                Shadows.shadowOf(links).getNextStartedActivity()).setup().get();
        assertFalse(shown(downloads, downloads.getString(R.string.anonymous_user)).isEmpty());
    }

    @Test
    public void aLinkDisabledFromItsMenuIsGoneFromTheServer() throws Exception {
        open();
        menuAction(R.string.button_disable_menu_options);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ItemMenuTest.eventually(() -> server.state.linkState(token) == null));
    }

    @Test
    public void aLinksPasswordIsResetFromItsMenu() throws Exception {
        open();
        menuAction(R.string.button_reset_menu_options);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ItemMenuTest.eventually(() -> !"Link-Pass1".equals(server.state.linkPassword(token))));
    }

    /**
     * A link sent to one recipient two days ago and never downloaded is an insight once the list has loaded: the
     * insights button opens the insights menu, whose row offers to send the link again, and its send button does.
     */
    @Test
    public void anUndownloadedLinkIsResentFromTheInsightsMenu() throws Exception {
        open();
        assertFalse(shown(links, "readme.txt").isEmpty());
        Shadows.shadowOf(links).clickMenuItem(R.id.menu_slide_out);
        DrawerTest.slideOpen(links.findViewById(R.id.drawer), GravityCompat.END);
        View row = shown(links, links.getString(R.string.insights_shared_link_title)).get(0);
        while (!(row.getParent() instanceof ExpandableListView)) {
            row = (View) row.getParent();
        }
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        links.findViewById(R.id.drawer_insights).findViewById(R.id.btn_send).performClick();
        assertTrue(ItemMenuTest.eventually(() -> server.state.resent().contains(token + " bob@example.com")));
    }

    /**
     * Two downloads on different days of one month, the 28th and the 3rd: the link's downloads screen lists them newest
     * first, each under its own day's header.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void downloadsOnTwoDaysOfAMonthEachGetADayHeader() throws Exception {
        URL download = new URL("https://" + server.host() + "/storage/link/" + token);
        download.openStream().readAllBytes();
        download.openStream().readAllBytes();
        Map<String, Object> linksByToken = ReflectionHelpers.getField(server.state, "links");
        List<Object[]> made = ReflectionHelpers.getField(linksByToken.get(token), "downloads");
        made.get(0)[1] = new GregorianCalendar(2026, Calendar.NOVEMBER, 3, 12, 0).getTimeInMillis();
        made.get(1)[1] = new GregorianCalendar(2026, Calendar.NOVEMBER, 28, 12, 0).getTimeInMillis();
        open();
        ItemMenuTest.touch(ItemMenuTest.row(shown(links, "readme.txt").get(0)));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list clicks once the press shows
        Activity downloads = Robolectric.buildActivity(SharedLinkDownloadsActivity.class,
                Shadows.shadowOf(links).getNextStartedActivity()).setup().get();
        ListView list = downloads.findViewById(R.id.events_list);
        assertFalse(shown(downloads, downloads.getString(R.string.anonymous_user)).isEmpty());
        assertEquals(2, list.getChildCount());
        int headers = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.header_layout).getVisibility() == View.VISIBLE) {
                headers++;
            }
        }
        assertEquals("rows under a day header", 2, headers);
    }

    /** Opens the Shared links screen from the home screen's drawer. */
    private void open() {
        DrawerTest.tapEntry(home, R.string.menu_shared_links);
        ShadowLooper.idleMainLooper();
        links = Robolectric.buildActivity(SharedLinkActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Taps the options button of readme.txt's row, then the action of the link's menu. */
    private void menuAction(int text) throws Exception {
        ItemMenuTest.row(shown(links, "readme.txt").get(0)).findViewById(R.id.shared_link_options_button_image).performClick();
        FeedTest.tapMenuAction(links, text);
        ShadowLooper.idleMainLooper();
    }
}
