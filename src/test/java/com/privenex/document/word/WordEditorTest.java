package com.privenex.document.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.IdRes;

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
        File docx = new File(RuntimeEnvironment.getApplication().getFilesDir(), "letter.docx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docx))) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write("<w:document/>".getBytes("UTF-8"));
        }

        // the intent OfficeLauncher.openDocument sends for a .docx (INTCMD -1: open a file)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("INTCMD", -1).putExtra("key_filename", docx.getPath()).putExtra("key_new_file", (String) null)
                .putExtra("key_auto_save_test", 0)
                .putExtra("key_sync_current_file", (String) null).putExtra("key_sync_file_path", (String) null)
                .putExtra("key_sync_target_id", (String) null).putExtra("key_sync_file_id", (String) null)
                .putExtra("key_sync_storage_id", (String) null).putExtra("key_contentsrc", (String) null)
                .putExtra("key_sync_service_type", 1).putExtra("key_sync_updatetime", 0L).putExtra("key_sync_size", 0L);
        WordActivity screen = Robolectric.buildActivity(WordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the host makes no surfaces: its holder tells the document view its surface is there, as a device does
        EvBaseView page = screen.findViewById(IdRes.EvBaseView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(page).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, page.getWidth(), page.getHeight());
        shadowOf(Looper.getMainLooper()).idle();

        WordDocumentFragment editor = (WordDocumentFragment) screen.getDocumentFragment();
        assertTrue(editor.isTotalLoadComplete());
        assertTrue(editor.getDocActionBar().isShowing());
        assertEquals("letter.docx", ((TextView) screen.findViewById(IdRes.actionbar_title)).getText().toString());
    }
}
