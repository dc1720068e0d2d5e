package com.privenex.document.pdf;

import static com.privenex.document.text.TextEditorTest.officeIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.privenex.polarisoffice6.IdRes;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A .pdf opened the way OfficeLauncher routes it (behind the licence check): once the window gives
 * the document view its surface, the viewer opens the file in the engine, the engine's load callbacks
 * reach it and the PDF action bar shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

    @Test
    public void opensWithActionBar() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "paper.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        PdfActivity screen = Robolectric.buildActivity(PdfActivity.class, officeIntent(PdfActivity.class, pdf)).setup().get();

        SurfaceView page = screen.findViewById(IdRes.EvBaseView); // the window creates the view's surface
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(page).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.RGB_565, page.getWidth(), page.getHeight());
        shadowOf(Looper.getMainLooper()).idle();

        PdfEditorFragment viewer = (PdfEditorFragment) screen.getDocumentFragment();
        assertTrue(viewer.isTotalLoadComplete());
        assertTrue(viewer.getDocActionBar().isShowing());
        assertEquals("paper.pdf", ((TextView) screen.findViewById(IdRes.actionbar_title)).getText().toString());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // no exit, print or open dialog stays up
    }
}
