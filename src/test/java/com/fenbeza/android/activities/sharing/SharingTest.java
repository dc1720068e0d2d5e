package com.fenbeza.android.activities.sharing;

import static com.fenbeza.android.activities.search.FileSearchTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;


import com.fenbeza.android.R;
import com.fenbeza.android.activities.ContactPickerActivity;
import com.fenbeza.android.activities.FeedTest;
import com.fenbeza.android.activities.FolderNavigationActivity;
import com.fenbeza.android.activities.ItemMenuTest;
import com.fenbeza.android.activities.login.LoginTest;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderAddParticipantActivity;
import com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsActivity;
import com.fenbeza.android.databinding.ShareFolderAddParticipantBinding;
import com.fenbeza.android.widgets.BaseEditText;
import com.fenbeza.android.widgets.ContactView;
import com.fenbeza.android.widgets.SPRecipientEditTextView;
import com.fenbeza.stubserver.StubServer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * Folder sharing from the home screen: a participant added to My Files is on the server and in the participant list with
 * their permission; the participant dialog changes the permission or removes the participant on the server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SharingTest {
    private StubServer server;
    private FolderNavigationActivity home;

    @Before
    public void signInAndOpenMyFiles() throws Exception {
        server = StubServer.start(0, new File("stubs/server/seed.json"));
        server.trustInThisJvm();
        home = (FolderNavigationActivity) LoginTest.signIn(server);
        ListView syncpoints = home.findViewById(android.R.id.list);
        LoginTest.names(syncpoints);
        syncpoints.performItemClick(syncpoints.getChildAt(0), 0, 0); // My Files
        shown(home, "readme.txt");
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void aParticipantAddedToTheFolderIsOnTheServerAndInTheList() throws Exception {
        Activity list = addBob();
        assertEquals(Arrays.asList("alice@example.com", "bob@example.com"), server.state.participantEmails("alice@example.com", "My Files"));
        // each row shows the participant's permission: alice owns the folder, bob edits it (the screen's default)
        assertEquals(list.getString(R.string.share_folder_owner), status(list, "alice@example.com"));
        assertTrue(status(list, "bob@example.com").startsWith(list.getString(R.string.editor)));
    }

    /** A participant's row opens the participant dialog: its reader switch and apply button change bob's permission on the server. */
    @Test
    public void aParticipantsPermissionChangeReachesTheServer() throws Exception {
        View dialog = openParticipant(addBob(), "bob@example.com");
        dialog.findViewById(R.id.permissions_switch).performClick();
        dialog.findViewById(R.id.navigation_button_2).performClick();
        assertTrue(ItemMenuTest.eventually(() -> Integer.valueOf(3).equals(server.state.participantPermissions("alice@example.com", "My Files").get("bob@example.com"))));
    }

    /** The participant dialog's remove button, once confirmed, takes bob off the folder on the server. */
    @Test
    public void aRemovedParticipantIsGoneFromTheServer() throws Exception {
        View dialog = openParticipant(addBob(), "bob@example.com");
        dialog.findViewById(R.id.navigation_button_1).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ItemMenuTest.eventually(() -> server.state.participantEmails("alice@example.com", "My Files").size() == 1));
    }

    /** The participants screen's filter field and permission spinner narrow the list; its add button opens the add-participant screen. */
    @Test
    public void theParticipantsFilterNarrowsTheListAndAddOpensTheAddScreen() throws Exception {
        Activity list = addBob();
        find(list.getWindow().getDecorView(), BaseEditText.class).setText("bob");
        assertTrue(ItemMenuTest.eventually(() -> ItemMenuTest.shownNow(list, "alice@example.com").isEmpty()));
        assertFalse(ItemMenuTest.shownNow(list, "bob@example.com").isEmpty());
        ItemMenuTest.touch(find(list.getWindow().getDecorView(), Spinner.class)); // opens its permissions
        ListView permissions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        permissions.performItemClick(permissions.getChildAt(1), 1, 1); // readers: bob edits
        assertTrue(ItemMenuTest.eventually(() -> ItemMenuTest.shownNow(list, "bob@example.com").isEmpty()));
        ItemMenuTest.touch(find(list.getWindow().getDecorView(), FloatingActionButton.class));
        assertEquals(ShareFolderAddParticipantActivity.class.getName(), next(list).getComponent().getClassName());
    }

    /** The add-participant screen's contact picker lists the company's users; the one tapped gets the folder shared. */
    @Test
    public void aContactPickedInThePickerIsAddedToTheFolder() throws Exception {
        Activity add = addParticipant();
        SPRecipientEditTextView recipients = find(add.getWindow().getDecorView(), SPRecipientEditTextView.class);
        ((ShareFolderAddParticipantBinding) DataBindingUtil.findBinding(recipients)).firstImageButton.performClick();
        Intent pick = Shadows.shadowOf(add).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(ContactPickerActivity.class, pick).setup().get();
        View bob = ItemMenuTest.row(shown(picker, "bob@example.com").get(0));
        ListView contacts = (ListView) bob.getParent();
        int at = contacts.getPositionForView(bob);
        contacts.performItemClick(bob, at, contacts.getItemIdAtPosition(at));
        Shadows.shadowOf(add).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        share(add);
        assertEquals(Arrays.asList("alice@example.com", "bob@example.com"), server.state.participantEmails("alice@example.com", "My Files"));
    }

    /** The screen My Files' folder options' Share folder opens, to add its participants. */
    private Activity addParticipant() throws Exception {
        Shadows.shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        home.getWindow().getDecorView().findViewById(R.id.menu_option_image).performClick(); // folder options
        FeedTest.tapMenuAction(home, R.string.button_share_folder_menu_options);
        return Robolectric.buildActivity(ShareFolderAddParticipantActivity.class, next(home)).setup().get();
    }

    /** Shares My Files with bob from its folder options; returns the participants screen the app then opens. */
    private Activity addBob() throws Exception {
        Activity add = addParticipant();
        SPRecipientEditTextView recipients = find(add.getWindow().getDecorView(), SPRecipientEditTextView.class);
        recipients.setText("bob@example.com");
        recipients.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return share(add);
    }

    /** Taps the add-participant screen's share; returns the participants screen the app then opens, listing bob. */
    private static Activity share(Activity add) throws Exception {
        Shadows.shadowOf(add).clickMenuItem(R.id.menu_share);
        Activity list = Robolectric.buildActivity(SharedFolderManageParticipantsActivity.class, next(add)).setup().get();
        assertFalse(ShadowToast.getTextOfLatestToast(), shown(list, "bob@example.com").isEmpty());
        return list;
    }

    /** The status line of the participant's row. */
    private static String status(Activity list, String email) throws Exception {
        View row = shown(list, email).get(0);
        while (!(row instanceof ContactView)) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.contactStatus)).getText().toString();
    }

    /** Taps the participant's row; returns the participant dialog's view. */
    private static View openParticipant(Activity list, String email) throws Exception {
        View row = ItemMenuTest.row(shown(list, email).get(0));
        ListView rows = (ListView) row.getParent();
        int at = rows.getPositionForView(row);
        rows.performItemClick(row, at, rows.getItemIdAtPosition(at));
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) ((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag("dialog_participant")).getView();
    }

    /** The activity a screen starts next, once its background work has started it. */
    private static Intent next(Activity screen) throws Exception {
        Intent next = null;
        for (int waited = 0; next == null && waited < 20000; waited += 100) {
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(screen).getNextStartedActivity();
            Thread.sleep(next == null ? 100 : 0);
        }
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        return next;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
