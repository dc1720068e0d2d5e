package com.privenex.document;

import static com.fenbeza.android.activities.ItemMenuTest.eventually;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.fenbeza.android.activities.ItemMenuTest;
import com.privenex.document.function.insert.InsertTableActivity;
import com.privenex.document.slide.SlideEditorTest;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The insert menu's entries, tapped as a user does in an editor in edit mode; each checks what the engine was asked. */
public final class Inserts {

    /** Taps the action bar's insert button, then its entry with that command id. */
    public static void insert(Activity screen, int entry) {
        screen.findViewById(IdRes.actionbar_insert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Table: on its screen's grid the user drags to the third column of the fourth row and taps Done. */
    public static void table(Activity screen) {
        insert(screen, 18);
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        InsertTableActivity table = Robolectric.buildActivity(InsertTableActivity.class, sent.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View grid = table.findViewById(IdRes.InsertTable_Word_DrawView); // 4 columns by 6 rows at first
        float x = grid.getWidth() * 2.5f / 4, y = grid.getHeight() * 3.5f / 6;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        table.findViewById(IdRes.common_actionbar_image_button).performClick();
        shadowOf(screen).receiveResult(sent.intent, shadowOf(table).getResultCode(), shadowOf(table).getResultIntent());
        int[] size = new int[2];
        EvInterface.getInterface().IGetCurrentTableMaxRowColInfo_Editor(size);
        assertArrayEquals(new int[] {3, 4}, size); // columns, rows
    }

    /** Shape and Chart open the insert panel on their tab; the first rectangle and the second chart are inserted. */
    public static void shapeAndChart(Activity screen) throws Exception {
        insert(screen, 17);
        tapItem(screen, IdRes.grid_shape_rectangle, 0);
        assertEquals(1, EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().nShapeType); // rectangle
        insert(screen, 19);
        tapItem(screen, IdRes.grid_chart_list, 1);
        assertEquals(2, EvInterface.getInterface().IGetChartInfo(false).nSubType); // stacked columns
    }

    /** The insert button, Shape and the rectangle tile, each touched. */
    public static void rectangle(Activity screen) throws Exception {
        SlideEditorTest.touchShown(screen, IdRes.actionbar_insert);
        ItemMenuTest.touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(17));
        View panel = screen.findViewById(IdRes.edit_panel_main);
        assertTrue(eventually(() -> panel.findViewById(IdRes.grid_shape_rectangle) != null && panel.findViewById(IdRes.grid_shape_rectangle).isShown()));
        ItemMenuTest.touch(((GridView) panel.findViewById(IdRes.grid_shape_rectangle)).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the grid's click follows the touch
    }

    /** Taps the item of the insert panel's grid once the panel shows it. */
    public static void tapItem(Activity screen, int gridId, int item) throws Exception {
        View panel = screen.findViewById(IdRes.edit_panel_main);
        assertTrue(eventually(() -> panel.findViewById(gridId) != null && panel.findViewById(gridId).isShown()));
        GridView grid = panel.findViewById(gridId);
        grid.performItemClick(grid.getChildAt(item), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picture: the gallery picker opens and the picture picked (200 x 100) is inserted at its proportions. */
    public static void picture(Activity screen) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE); // allowed at the app's permission step
        insert(screen, 23);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File png = new File(screen.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setDataAndType(Uri.fromFile(png), "image/png"));
        shadowOf(Looper.getMainLooper()).idle();
        EV.SHAPE_SIZE size = EvInterface.getInterface().IGetShapeSizeInfo();
        assertEquals(2, size.nWidth / size.nHeight);
    }

    /** Picture from another app: the picked content has no file path (the app's provider shows none), so it is copied, then inserted at its proportions. */
    public static void pictureFromAnApp(Activity screen) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE); // allowed at the app's permission step
        insert(screen, 23);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        File png = new File(screen.getFilesDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri shared = FileProvider.getUriForFile(screen, screen.getPackageName() + ".fileprovider", png);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setDataAndType(shared, "image/png"));
        assertTrue(eventually(() -> EvInterface.getInterface().IGetShapeSizeInfo().nHeight > 0));
        EV.SHAPE_SIZE size = EvInterface.getInterface().IGetShapeSizeInfo();
        assertEquals(2, size.nWidth / size.nHeight);
    }

    /** Hyperlink: on its dialog the user types the text shown and the address www.example.com, and taps OK. */
    public static void link(String text) {
        AlertDialog link = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) link.findViewById(IdRes.text_showing_edittext)).setText(text);
        ((EditText) link.findViewById(IdRes.address_edittext)).setText("www.example.com");
        assertTrue(link.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        link.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A hyperlink's bookmark tab: a tap on its list button shows the list (on a phone, in a dialog), a tap on the row of
     * that text marks it, and OK hands it back to the tab, whose button then names it.
     */
    public static void pick(TextView listButton, String row) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the tab is laid out
        ItemMenuTest.touch(listButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list is laid out
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = list.findViewById(android.R.id.list);
        View picked = null;
        for (int i = 0; i < rows.getChildCount(); i++)
            if (row.contentEquals(((TextView) rows.getChildAt(i).findViewById(IdRes.text_view)).getText())) picked = rows.getChildAt(i);
        assertTrue(row, picked != null && picked.isShown());
        ItemMenuTest.touch(picked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list takes the tap once its pressed state ends
        assertTrue(picked.findViewById(IdRes.item).isSelected()); // its radio marked
        ItemMenuTest.touch(list.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(list.isShowing());
        assertEquals(row, listButton.getText().toString());
    }

    /** The draw button shows the pen toolbar with the pen drawing in the engine; the pen tapped again shows its options. */
    public static void pen(Activity screen) {
        View draw = screen.findViewById(IdRes.actionbar_draw2);
        assertTrue(draw.isShown());
        draw.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EvInterface engine = EvInterface.getInterface();
        assertTrue(engine.IsPenDrawFrameShow());
        assertEquals(2, engine.IGetPenType()); // the pen
        assertEquals(1, engine.IGetInfraPenDrawMode()); // drawing
        View options = screen.findViewById(IdRes.freedraw_pendraw_option);
        assertFalse(options.isShown());
        screen.findViewById(IdRes.toolbar_pen).performClick();
        assertTrue(options.isShown());
    }
}
