package com.privenex.document.sheet;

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

import com.privenex.document.sheet.activities.SheetEditorFragment;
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
 * An .xlsx opened the way OfficeLauncher routes it (behind the licence check): once the window gives
 * the document view its surface, the editor opens the file in the engine, the engine's load callbacks
 * reach it and the sheet action bar shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetEditorTest {

    @Test
    public void opensWithActionBar() throws Exception {
        File xlsx = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.xlsx");
        Files.write(xlsx.toPath(), new byte[] {'P', 'K', 3, 4});
        SheetActivity screen = Robolectric.buildActivity(SheetActivity.class, officeIntent(SheetActivity.class, xlsx)).setup().get();

        SurfaceView page = screen.findViewById(IdRes.EvBaseView); // the window creates the view's surface
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(page).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.RGB_565, page.getWidth(), page.getHeight());
        shadowOf(Looper.getMainLooper()).idle();

        SheetEditorFragment editor = (SheetEditorFragment) screen.getDocumentFragment();
        assertTrue(editor.isTotalLoadComplete());
        assertTrue(editor.getDocActionBar().isShowing());
        assertEquals("book.xlsx", ((TextView) screen.findViewById(IdRes.actionbar_title)).getText().toString());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // no exit, print or open dialog stays up
    }
}
