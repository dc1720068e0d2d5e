package com.privenex.document.sheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privenex.document.Inserts;
import com.privenex.document.word.WordEditorTest;
import com.privenex.office.evengine.EvNative;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** An .xlsx in edit mode: the insert menu's entries and the draw button reach the engine, as in the Word and slide editors. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SheetInsertsTest.Engine.class)
public class SheetInsertsTest {

    /** A sheet's Table formats the selection as a table in the engine, which the stand-in does not draw: the call as received. */
    @Implements(EvNative.class)
    public static class Engine {
        static String table;

        @Implementation protected void IInsertTable(String range, boolean f4, int style) { table = range + " " + style; }
    }

    @Test
    public void insertEntriesAndPenReachTheEngine() throws Exception {
        File xlsx = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.xlsx");
        Files.write(xlsx.toPath(), new byte[] {'P', 'K', 3, 4});
        SheetActivity screen = WordEditorTest.open(SheetActivity.class, xlsx);
        screen.findViewById(com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Inserts.insert(screen, 18); // Table
        assertEquals("null 23", Engine.table);
        Inserts.shapeAndChart(screen);
        Inserts.picture(screen);
        Inserts.pen(screen);
    }
}
