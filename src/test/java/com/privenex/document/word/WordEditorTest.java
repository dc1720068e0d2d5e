package com.privenex.document.word;

import static com.privenex.document.text.TextEditorTest.officeIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;

import java.io.File;
import java.io.FileOutputStream;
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
