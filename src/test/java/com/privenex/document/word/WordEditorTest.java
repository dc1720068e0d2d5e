package com.privenex.document.word;

import static com.privenex.document.text.TextEditorTest.officeIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.ItemMenuTest;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A .docx opened the way OfficeLauncher routes it (behind the licence check): the engine stand-in
 * opens it as one blank page, its load callbacks reach the editor's fragment, and the action bar shows.
 * Native graphics: RulerView reads the chunks of its nine-patch drawables, which only real decoding gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordEditorTest {

    @Test
    public void opensToItsPage() throws Exception {
        WordActivity screen = open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "letter.docx"));

        WordDocumentFragment editor = (WordDocumentFragment) screen.getDocumentFragment();
        assertTrue(editor.isTotalLoadComplete());
        assertTrue(editor.getDocActionBar().isShowing());
        assertEquals("letter.docx", ((TextView) screen.findViewById(IdRes.actionbar_title)).getText().toString());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // no exit, print or open dialog stays up
    }

    /** A file on shared storage is not one the client handed in: the exit dialog comes up, and its Done closes the document. */
    @Test
    public void fileFromSharedStorageGetsTheExitDialog() throws Exception {
        File download = new File(Environment.getExternalStorageDirectory(), "Download/letter.docx");
        download.getParentFile().mkdirs();
        WordActivity screen = open(download);

        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(StringRes.fm_err_src_not_defined), shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /**
     * On a .doc page switched to edit mode (doc type 1: the property button opens the text panel at the caret), the edit
     * panel's Font tab shows the size wheel and colour palette, whose changes reach the engine's caret attributes; its
     * Paragraph tab shows the paragraph panel.
     */
    @Test
    public void editPanelChangesTheFontAndShowsTheParagraph() throws Exception {
        WordActivity screen = open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "memo.doc"));
        screen.findViewById(R.id.actionbar_edit_mode).performClick(); // the document opens in view mode
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.actionbar_edit_root).findViewById(IdRes.actionbar_property).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View panel = screen.findViewById(IdRes.edit_panel_main);
        assertEquals(screen.getString(StringRes.dm_font), ((TextView) panel.findViewById(IdRes.panel_head_item1)).getText().toString());
        View size = panel.findViewById(IdRes.fontSizeButton);
        assertTrue(size.isShown());
        panel.findViewById(IdRes.fontColorSelection).findViewById(IdRes.CommonColorRadioButton2).performClick(); // red
        assertEquals(0xFFFF0000, (int) EvInterface.getInterface().IGetFontAttInfo_Editor().fontAtt.stFColor.nColor);
        size.findViewById(IdRes.sb_next).performClick(); // 10 pt to 11 pt, sent once the wheel's scroll settles
        assertTrue(ItemMenuTest.eventually(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return EvInterface.getInterface().IGetFontAttInfo_Editor().fontAtt.fFSize == 11;
        }));

        TextView paragraph = panel.findViewById(IdRes.panel_head_item2);
        assertEquals(screen.getString(StringRes.dm_paragraph), paragraph.getText().toString());
        paragraph.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(panel.findViewById(IdRes.panelSpacing).isShown());
        assertFalse(size.isShown());
    }

    /** A .docx opened with the intent OfficeLauncher.openDocument sends (INTCMD -1: open a file), its page's surface reported. */
    static WordActivity open(File docx) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docx))) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write("<w:document/>".getBytes("UTF-8"));
        }
        WordActivity screen = Robolectric.buildActivity(WordActivity.class, officeIntent(WordActivity.class, docx)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the host makes no surfaces: its holder tells the document view its surface is there, as a device does
        EvBaseView page = screen.findViewById(IdRes.EvBaseView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(page).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, page.getWidth(), page.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
