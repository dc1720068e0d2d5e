package com.privenex.document.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenbeza.android.activities.ItemMenuTest;
import com.privenex.document.Inserts;
import com.privenex.document.word.WordEditorTest;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An .xlsx in edit mode: the insert menu's entries and the draw button reach the engine, as in the Word and slide
 * editors; Hyperlink links the tapped cell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SheetEditorTest.Engine.class) // the engine calls as received (one shadow of it in the JVM)
public class SheetInsertsTest {

    @Test
    public void insertEntriesAndPenReachTheEngine() throws Exception {
        SheetEditorTest.Engine.calls.clear();
        File xlsx = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.xlsx");
        Files.write(xlsx.toPath(), new byte[] {'P', 'K', 3, 4});
        SheetActivity screen = WordEditorTest.open(SheetActivity.class, xlsx);
        screen.findViewById(com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = screen.findViewById(IdRes.EvBaseView);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 30, 0)); // a tap on cell B2
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 30, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Inserts.insert(screen, 16); // Hyperlink
        Inserts.link("Example");
        EV.HYPER_LINK_EDITOR link = EvInterface.getInterface().IGetSheetHyperLinkInfo();
        assertEquals("Example http://www.example.com 3", link.szHyperText + " " + link.szHyperLink + " " + link.nLinkType); // 3: a URL
        WordEditorTest.drag(page, 100, 30, 150, 100); // B2 to D7
        ItemMenuTest.touch(screen.findViewById(IdRes.actionbar_insert));
        View entry = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(18);
        assertTrue(entry.isEnabled());
        ItemMenuTest.touch(entry); // Table: the selected cells become a table
        EV.TABLE_INFO table = EvInterface.getInterface().EV().getTableInfo();
        assertTrue(EvInterface.getInterface().IGetTableInfo(table));
        assertEquals("1 1 6 3", table.tableRange.nRow1 + " " + table.tableRange.nCol1 + " " + table.tableRange.nRow2 + " " + table.tableRange.nCol2);
        Inserts.shapeAndChart(screen);
        Inserts.picture(screen);
        Inserts.pen(screen);
        for (int tool : new int[] {IdRes.toolbar_pen, IdRes.toolbar_erase, IdRes.actionbar_lasso})
            assertTrue(screen.findViewById(IdRes.actionbar_edit_root).findViewById(tool).isShown()); // a sheet's pen toolbar holds the pen, eraser and lasso
    }
}
