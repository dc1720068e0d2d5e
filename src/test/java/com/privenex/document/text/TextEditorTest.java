package com.privenex.document.text;

import static com.fenbeza.android.activities.ItemMenuTest.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.settings.AppPreferences;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.word.WordEditorTest;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkSession;
import com.privenex.sdk.SecureFileStream;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * A .txt file opened the way OfficeLauncher routes it (behind the licence check), from the client's
 * decrypted copy under the app's own folder: the editor shows its UTF-8 text, and its own menus and
 * buttons save, save as, find and replace.
 */
@RunWith(RobolectricTestRunner.class)
public class TextEditorTest {

    static final String TEXT = "Grüße aus Köln und Düsseldorf"; // its 9000-byte detection sample ends inside the "ü"

    private final Application app = RuntimeEnvironment.getApplication();
    private File txt;
    private TextActivity screen;
    private EditCtrl edit;

    @After
    public void plainFilesAgain() {
        SdkSession.getInstance().getConfig().secureFile = null;
    }

    /** Opens the client's copy of note.txt (the phone's data partition has room) and waits for its text. */
    private void open(String text) throws Exception {
        open(text.getBytes(StandardCharsets.UTF_8));
    }

    private void open(byte[] content) throws Exception {
        txt = new File(app.getFilesDir(), "temporary_decrypted_files/note.txt");
        txt.getParentFile().mkdirs();
        Files.write(txt.toPath(), content);
        ShadowStatFs.registerStats(app.getFilesDir().getParentFile(), 1000, 1000, 1000);
        screen = Robolectric.buildActivity(TextActivity.class, officeIntent(TextActivity.class, txt)).setup().get();
        edit = screen.findViewById(IdRes.edtTextEdit);
        assertTrue(eventually(() -> edit.getText().length() > 0)); // the file opens on EditCtrl's load thread
    }

    private String saved(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Taps the file button and returns its menu's list. */
    private ListView fileMenu() throws Exception {
        screen.findViewById(IdRes.tvFormatIcon).performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(IdRes.actionbar_file_listview);
    }

    private void tap(ListView menu, int title) {
        int row = 0;
        while (!screen.getString(title).equals(menu.getItemAtPosition(row))) row++;
        menu.performItemClick(null, row, row);
    }

    @Test
    public void utf8TextShowsAndSaveWritesTheEdit() throws Exception {
        open(TEXT);
        assertEquals(TEXT, edit.getText().toString());

        edit.getText().append(" edited: a/b");
        tap(fileMenu(), StringRes.dm_save);
        assertTrue(eventually(() -> saved(txt).endsWith("a/b")));
        assertEquals(TEXT + " edited: a/b", saved(txt));
    }

    /** With text typed, the menu button's entries are all enabled, and its Save writes the edit. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void menuButtonsEntriesAreEnabledAndItsSaveWrites() throws Exception {
        open(TEXT);
        edit.getText().append(" menu");
        screen.findViewById(IdRes.btnMenu).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup entries = (ViewGroup) ((ViewGroup) ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < entries.getChildCount(); i++) assertTrue(entries.getChildAt(i).isEnabled());
        entries.findViewById(0).performClick(); // Save
        assertTrue(eventually(() -> saved(txt).equals(TEXT + " menu")));
    }

    /** A UTF-16LE note (the encoding setting's UTF-16LE) that starts with its byte order mark shows its text once across its 3000-character pieces. */
    @Test
    public void utf16NoteWithItsByteOrderMarkShowsItsText() throws Exception {
        AppPreferences.getInstance().setInt(app, 23, 4); // the encoding list's fourth entry
        StringBuilder note = new StringBuilder();
        for (int line = 0; line < 400; line++) note.append(String.format("%09d\n", line)); // 4000 characters
        byte[] text = note.toString().getBytes(StandardCharsets.UTF_16LE);
        byte[] content = new byte[text.length + 2];
        content[0] = (byte) 0xFF;
        content[1] = (byte) 0xFE;
        System.arraycopy(text, 0, content, 2, text.length);
        open(content);
        assertEquals(note.toString(), edit.getText().toString());
    }

    @Test
    public void fileMenuEntriesShowTheirTitles() throws Exception {
        open(TEXT);
        ListView menu = fileMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            titles.add(((TextView) menu.getAdapter().getView(i, null, menu).findViewById(IdRes.menu_actionbar_title)).getText().toString());
        }
        assertEquals(List.of("", "Save", "Save as", "Send", "Print", "Information", "Close"), titles);
    }

    @Test
    public void saveAsRefusesAnEmptyNameAndWritesTheNamedCopy() throws Exception {
        open(TEXT);
        tap(fileMenu(), StringRes.dm_save_as);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(IdRes.saveas_editname);
        assertEquals("note", name.getText().toString());
        name.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(StringRes.filemanager_file_exist_error_msg), ShadowToast.getTextOfLatestToast());

        tap(fileMenu(), StringRes.dm_save_as);
        ShadowLooper.idleMainLooper();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(IdRes.saveas_editname)).setText("copy");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File copy = new File(txt.getParentFile(), "copy.txt"); // in the folder the dialog shows
        assertTrue(eventually(() -> copy.exists() && TEXT.equals(saved(copy))));
    }

    @Test
    public void findOptionSwitchesToReplaceAndReplaceAllChangesTheText() throws Exception {
        open("one two one");
        screen.findViewById(IdRes.btnFind).performClick();
        screen.findViewById(IdRes.btnFindOption).performClick();
        ShadowLooper.idleMainLooper();
        android.view.View options = shadowOf(app).getLatestPopupWindow().getContentView();
        ListView rows = options.findViewById(IdRes.ListSearchOption);
        assertEquals(2, rows.getChildCount()); // match case, whole word
        options.findViewById(IdRes.ListSearchOptionButton).performClick(); // replace mode
        assertEquals("Find Replace", ((EditText) screen.findViewById(IdRes.edtReplaceFind)).getHint() + " " + ((EditText) screen.findViewById(IdRes.edtReplace)).getHint());
        ((EditText) screen.findViewById(IdRes.edtReplaceFind)).setText("one");
        ((EditText) screen.findViewById(IdRes.edtReplace)).setText("three");
        ShadowLooper.idleMainLooper();
        assertTrue(screen.findViewById(IdRes.llReplace).isShown());
        assertTrue(screen.findViewById(IdRes.btnReplaceAll).isEnabled());
        screen.findViewById(IdRes.btnReplaceAll).performClick();
        assertTrue(eventually(() -> edit.getText().toString().equals("three two three")));
    }

    /** Find previous with whole words on, from the start of the note, wraps to the word that ends it. */
    @Test
    public void wholeWordFindPreviousReachesTheLastWord() throws Exception {
        open("one two one");
        screen.findViewById(IdRes.btnFind).performClick();
        screen.findViewById(IdRes.btnFindOption).performClick();
        ShadowLooper.idleMainLooper();
        ListView rows = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(IdRes.ListSearchOption);
        rows.performItemClick(rows.getChildAt(1), 1, 1); // whole word
        ((EditText) screen.findViewById(IdRes.edtFind)).setText("one");
        screen.findViewById(IdRes.btnFindPrevFind).performClick();
        assertTrue(eventually(() -> {
            ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS); // the result shows 500 ms after the search
            return edit.getSelectionStart() == 8 && edit.getSelectionEnd() == 11;
        }));
    }

    /** A note that is not there is named in the message that says so. */
    @Test
    public void aMissingNoteIsNamedInItsMessage() throws Exception {
        File gone = new File(app.getFilesDir(), "temporary_decrypted_files/gone.txt");
        Robolectric.buildActivity(TextActivity.class, officeIntent(TextActivity.class, gone)).setup();
        assertTrue(eventually(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("gone.txtcannot found.", ShadowToast.getTextOfLatestToast());
    }

    /** Text typed onto the edit left after an undo is a new edit: the undone one can no longer be redone. */
    @Test
    public void typingAfterAnUndoLeavesNothingToRedo() throws Exception {
        open("one");
        edit.getText().append(" two");
        edit.getText().insert(0, "Z");
        screen.findViewById(com.privenex.polarisoffice6.R.id.btnUndo).performClick();
        assertTrue(eventually(() -> edit.getText().toString().equals("one two")));
        edit.getText().append(" three"); // joins the " two" edit
        assertFalse(edit.canRedo());
    }

    /** A long press on a word selects it and shows the selection popup, whose Copy puts the word on the clipboard. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void longPressCopiesTheWord() throws Exception {
        open("one two three");
        long t = SystemClock.uptimeMillis();
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 20, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // held: a long press
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 30, 20, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        android.view.View copy = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(IdRes.tvCopy);
        assertTrue(copy.isShown() && copy.getWidth() > 0 && copy.getHeight() > 0);
        copy.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_DOWN, 5, 5, 0));
        copy.dispatchTouchEvent(MotionEvent.obtain(t, t + 2050, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("one", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Print (Ctrl+P) lays a note of 40 short lines out over two pages of 31 lines, not one. */
    @Test
    @Config(shadows = WordEditorTest.PrintService.class)
    public void printLaysShortLinesOutOverTheirPages() throws Exception {
        open("a\n".repeat(39) + "a");
        View file = screen.findViewById(IdRes.tvFormatIcon);
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) // Ctrl+P on the toolbar (its menu's Print is off here)
            file.dispatchKeyEvent(new KeyEvent(0, 0, action, KeyEvent.KEYCODE_P, 0, KeyEvent.META_CTRL_ON));
        PrintDocumentInfo[] layout = new PrintDocumentInfo[1];
        WordEditorTest.PrintService.document.onStart();
        WordEditorTest.PrintService.document.onLayout(null, new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        layout[0] = info;
                    }
                }, null);
        assertTrue(eventually(() -> layout[0] != null));
        assertEquals(2, layout[0].getPageCount());
    }

    /** A long note scrolled shows the scroll thumb at the side; dragged halfway down, it shows the middle of the note. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the lines take room only when text is measured
    public void scrollThumbMovesThroughALongNote() throws Exception {
        StringBuilder note = new StringBuilder();
        for (int line = 0; line < 4000; line++) note.append("Line ").append(line).append(" of a long note\n");
        open(note.toString());
        View thumb = screen.findViewById(IdRes.ibScrollThumb);
        assertFalse(thumb.isShown());
        assertTrue(eventually(edit::isMultiBlock)); // its second block has loaded
        for (int y = 1000; y <= 3000; y += 1000) edit.scrollTo(0, y); // a swipe's steps
        assertTrue(eventually(thumb::isShown));
        assertNotNull(((ImageButton) thumb).getDrawable());
        int half = (edit.getHeight() - thumb.getHeight()) / 2;
        long t = SystemClock.uptimeMillis();
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5, 5 + half - thumb.getTop(), 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 5 + half - thumb.getTop(), 0));
        assertTrue(eventually(() -> {
            Layout shown = edit.getLayout();
            int top = shown.getLineForVertical(edit.getScrollY());
            int line = Integer.parseInt(edit.getText().subSequence(shown.getLineStart(top), shown.getLineEnd(top)).toString().split(" ")[1]);
            return line > 1500 && line < 2500; // the middle, as far as the editor estimates a long text's height
        }));
    }

    /** The intent OfficeLauncher.openDocument sends to the editor activity of a file's extension (INTCMD -1: open a file). */
    public static Intent officeIntent(Class<?> editor, File file) {
        SdkSession.reset(); // the default config, as OfficeLauncher's own start (a client test may have left the client's)
        return new Intent(RuntimeEnvironment.getApplication(), editor)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("INTCMD", -1).putExtra("key_filename", file.getPath()).putExtra("key_new_file", (String) null)
                .putExtra("key_auto_save_test", 0)
                .putExtra("key_sync_current_file", (String) null).putExtra("key_sync_file_path", (String) null)
                .putExtra("key_sync_target_id", (String) null).putExtra("key_sync_file_id", (String) null)
                .putExtra("key_sync_storage_id", (String) null).putExtra("key_contentsrc", (String) null)
                .putExtra("key_sync_service_type", 1).putExtra("key_sync_updatetime", 0L).putExtra("key_sync_size", 0L);
    }
}
