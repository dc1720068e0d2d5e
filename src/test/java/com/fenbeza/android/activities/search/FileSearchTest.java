package com.fenbeza.android.activities.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.widgets.SearchEditView;
import com.fenbeza.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A search from the home screen lists the stand-in's files whose names match; its query can be saved to the history. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FileSearchTest {

    @Test
    public void aSearchListsTheMatchingFilesAndItsQueryIsSaved() throws Exception {
        StubServer server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        try {
            Activity home = LoginTest.signIn(server);
            ListView syncpoints = home.findViewById(android.R.id.list);
            LoginTest.names(syncpoints);
            syncpoints.performItemClick(syncpoints.getChildAt(0), 0, 0); // My Files: the app keeps what it lists
            shown(home, "readme.txt");

            FileSearchActivity search = Robolectric.buildActivity(FileSearchActivity.class,
                    FileSearchActivity.Companion.createIntent(home, null)).setup().get();
            ShadowLooper.idleMainLooper();
            EditText query = ((SearchEditView) search.findViewById(R.id.search_edit)).getEditField();
            query.setText("README");
            query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertFalse(shown(search, "readme.txt").isEmpty());

            search.findViewById(R.id.favorite_button).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper(); // the dialog hands the click on through its handler
            List<SearchHistoryEntry> history = DaggerInitializer.getLegacyComponent().getEndpointManager()
                    .getCurrentEndpoint().getFileSystem().getSearchHistory();
            assertEquals("README", history.get(0).getQuery());
        } finally {
            server.stop();
        }
    }

    /** The views of a screen that show the text, once its background loads have shown it. */
    public static List<View> shown(Activity screen, String text) throws Exception {
        List<View> views = new ArrayList<>();
        for (int waited = 0; views.isEmpty() && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            screen.getWindow().getDecorView().findViewsWithText((ArrayList<View>) views, text, View.FIND_VIEWS_WITH_TEXT);
            if (views.isEmpty()) {
                Thread.sleep(100);
            }
        }
        return views;
    }
}
