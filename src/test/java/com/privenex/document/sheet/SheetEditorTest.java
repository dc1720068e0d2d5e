package com.privenex.document.sheet;

import static com.privenex.document.text.TextEditorTest.officeIntent;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenbeza.android.activities.ItemMenuTest;
import com.privenex.document.Inserts;
import com.privenex.document.sheet.activities.SheetCFRuleManageActivity;
import com.privenex.document.sheet.activities.SheetCFScopeChangeActivity;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.sheet.activities.SheetNumberList;
import com.privenex.document.sheet.activities.SheetSortActivity;
import com.privenex.document.word.WordEditorTest;
import com.privenex.office.docview.editobject.EditObjectInfo;
import com.privenex.office.docview.editobject.ObjectGroupInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvNative;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.TableMenuPopup;
import com.privenex.polarisoffice6.common.ResizeImageActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * An .xlsx opened the way OfficeLauncher routes it (behind the licence check): the engine's load
 * callbacks reach the editor, a double-tapped cell takes typed text through the formula bar, the tab
 * bar adds, renames and switches sheets, and the sort, cell format and conditional format screens hand
 * their choice to the engine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SheetEditorTest.Engine.class)
public class SheetEditorTest {

    /** The engine calls that have nothing to show on screen over the stand-in, as the engine received them. */
    @Implements(EvNative.class)
    public static class Engine {
        public static final List<String> calls = new ArrayList<>();

        @Implementation protected void ISheetSortExtend(EV.SORTING_INFO info) { calls.add("sort " + Arrays.toString(info.nKeyArray)); }
        @Implementation protected void ISheetFormat(EV.SHEET_FORMAT format) { calls.add("format " + format.nFormat + " " + format.nDecimalPlaces); }
        @Implementation protected void ISheetShowHideRowCol(int type, int rows, int count) { calls.add("rowcol " + type + " " + rows); }
        @Implementation protected void ISetTableStyleInfo(int id, int style, int flags) { calls.add("table style " + style); }
        @Implementation protected void ICellInsertDelete(int type, int direction) { calls.add("cells " + type + " " + direction); }
        @Implementation protected void ISheetClear(int what) { calls.add("clear " + what); }
        @Implementation protected void ICellStyle(int style) { calls.add("cell style " + style); }
        @Implementation protected void ICharInsert(int type, int code, int a3, int a4) { calls.add("char " + (char) code); }
        @Implementation protected void ISetPenColor(int colour) { calls.add("pen colour " + colour); }
        @Implementation protected void IMediaInsert(Object a1, android.graphics.Bitmap image, int a3, int a4, boolean a5, String path, boolean a7, boolean a8) { calls.add("media " + path); }
        @Implementation protected void ISetHeaderFooterTemplate(int type, int action, int template) { calls.add("header footer " + type + " " + template); }
        @Implementation protected void ISetShapeProperty(int selector, boolean direct, EV.SHAPE_PROPERTY shape) {
            EV.SHAPE_QUICK_STYLE style = shape.shapeQuickStyleInfo;
            if ((selector & 1) != 0) calls.add("shape style " + (style.nQuickStyleFrameType == 4 ? style.nShapeThemePreset : style.nShapePreset));
            if ((selector & 131072) != 0) calls.add("shape " + shape.shapeEditInfo.nShapeID);
            if ((selector & 16384) != 0) calls.add("size " + shape.shapeSizeInfo.nWidth + " " + shape.shapeSizeInfo.nHeight);
        }
        @Implementation protected void IInfraPenAllErase(boolean all) { calls.add("erase all"); }
        @Implementation protected void ISheetMerge() { calls.add("merge"); }
        @Implementation protected void ISheetWrap(boolean a1) { calls.add("wrap"); }
    }

    private SheetActivity screen;
    private SurfaceView page;

    @Before
    public void openBook() throws Exception {
        Engine.calls.clear();
        File xlsx = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.xlsx");
        Files.write(xlsx.toPath(), new byte[] {'P', 'K', 3, 4});
        screen = Robolectric.buildActivity(SheetActivity.class, officeIntent(SheetActivity.class, xlsx)).setup().get();
        page = screen.findViewById(R.id.EvBaseView); // the window creates the view's surface
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(page).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.RGB_565, page.getWidth(), page.getHeight());
        idle(0);
        screen.findViewById(R.id.actionbar_edit_mode).performClick(); // the editor opens for viewing; this button switches to editing
        idle(0);
    }

    @Test
    public void opensWithActionBar() {
        SheetEditorFragment editor = (SheetEditorFragment) screen.getDocumentFragment();
        assertTrue(editor.isTotalLoadComplete());
        assertTrue(editor.getDocActionBar().isShowing());
        assertEquals("book.xlsx", ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // no exit, print or open dialog stays up
    }

    /** A formula typed into the formula bar of a double-tapped cell shows as typed, Enter stores it; the cell shows it again when tapped once more. */
    @Test
    public void typedTextStaysInTheCell() {
        EditText bar = screen.findViewById(R.id.sheet_function_edit);
        doubleTap(100, 30);
        assertTrue(bar.isShown());
        assertEquals("Value or formula", bar.getHint().toString());
        bar.onCreateInputConnection(new EditorInfo()).commitText("=SUM(B2:B9)*3/4", 1);
        assertEquals("=SUM(B2:B9)*3/4", bar.getText().toString());
        bar.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(0);
        assertEquals("", bar.getText().toString()); // Enter moved on to the empty cell below

        doubleTap(100, 30);
        assertTrue(bar.isShown());
        assertEquals("=SUM(B2:B9)*3/4", bar.getText().toString());
    }

    /** Back after a value typed into a cell asks to save the change; the prompt's Discard closes the book. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void backAfterATypedCellAsksToSave() {
        doubleTap(100, 30);
        EditText bar = screen.findViewById(R.id.sheet_function_edit);
        bar.onCreateInputConnection(new EditorInfo()).commitText("42", 1);
        bar.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(0);
        WordEditorTest.back(screen);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.dm_save_changes_confirm), shadowOf(prompt).getMessage().toString());
        ItemMenuTest.touch(prompt.getButton(DialogInterface.BUTTON_NEUTRAL)); // Discard
        assertTrue(screen.isFinishing());
    }

    /**
     * The menu and insert buttons open their popups; a long press on a selected cell opens its menu, whose
     * Autofit rows height reaches the engine.
     */
    @Test
    public void menusAndLongPress() {
        screen.findViewById(R.id.actionbar_menu).performClick();
        idle(0);
        entry("Freeze").performClick();
        View insert = screen.findViewById(R.id.actionbar_insert);
        assertTrue(insert.isShown());
        insert.performClick();
        idle(0);
        entry("Table");

        openCellMenu();
        entry("Autofit rows height").performClick();
        assertEquals(asList("rowcol 0 1"), Engine.calls);
    }

    @Test
    public void tabBarAddsRenamesAndSwitchesSheets() {
        ViewGroup tabs = screen.findViewById(R.id.sheet_tab);
        screen.findViewById(R.id.btn_addsheet).performClick();
        idle(0);
        assertEquals(asList("Sheet1", "Sheet2"), names(tabs));
        assertTrue(tabs.getChildAt(1).isSelected());

        tabs.getChildAt(0).performLongClick();
        EditText rename = (EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        rename.setText("Costs");
        rename.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(0);
        assertEquals(asList("Costs", "Sheet2"), names(tabs));

        tabs.getChildAt(0).performClick();
        idle(0);
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals(0, EvInterface.getInterface().IGetCurrentSheetIndex());
    }

    /** Menu, Sort: the sort screen's done button sorts the selection by its first column, ascending. */
    @Test
    public void sortReachesTheEngine() {
        screen.findViewById(R.id.actionbar_menu).performClick();
        idle(0);
        entry("Sort").performClick();
        Activity sort = Robolectric.buildActivity(SheetSortActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Column A", ((TextView) sort.findViewById(R.id.btn_sort_key1)).getText().toString());
        sort.findViewById(R.id.common_actionbar_image_button).performClick();
        assertEquals(asList("sort [1, 0, 0]"), Engine.calls);
        assertTrue(sort.isFinishing());
    }

    /**
     * A tapped cell's property button opens the cell panel; the Percentage row of its Number tab opens the
     * percentage screen, whose done button applies the format.
     */
    @Test
    public void cellFormatReachesTheEngine() throws Exception {
        openCellPanel();
        screen.findViewById(R.id.panel_head_item3).performClick(); // Number
        assertTrue(ItemMenuTest.eventually(() -> screen.findViewById(R.id.panelNumberList) != null)); // the tab is built in the background
        ListView numbers = screen.findViewById(R.id.panelNumberList);
        int row = 0; // the user scrolls the list to the Percentage row and taps it
        while (find(numbers.getAdapter().getView(row, null, numbers), "Percentage") == null) row++;
        numbers.performItemClick(numbers.getAdapter().getView(row, null, numbers), row, row);
        Activity format = Robolectric.buildActivity(SheetNumberList.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        format.findViewById(R.id.common_actionbar_image_button).performClick();
        assertEquals(asList("format 6 0"), Engine.calls);
        assertEquals(Activity.RESULT_OK, shadowOf(format).getResultCode());
    }

    /** The cell panel's Cell tab shows the tapped cell's borders and fill colours. */
    @Test
    public void cellTabShowsTheBorders() throws Exception {
        openCellPanel();
        TextView cell = screen.findViewById(R.id.panel_head_item4);
        assertEquals("Cell", cell.getText().toString());
        cell.performClick();
        assertTrue(com.fenbeza.android.activities.ItemMenuTest.eventually(() -> screen.findViewById(R.id.table_border01) != null && screen.findViewById(R.id.table_border01).isShown())); // the tab is built in the background
    }

    /** The cell panel's Align tab: its wrap text box, touched, wraps the cell's text and leaves its font as it was. */
    @Test
    public void alignTabWrapsText() throws Exception {
        openCellPanel();
        ItemMenuTest.touch(screen.findViewById(R.id.panel_head_item2)); // Align
        assertTrue(ItemMenuTest.eventually(() -> screen.findViewById(R.id.slide_btn_wrap_text) != null && screen.findViewById(R.id.slide_btn_wrap_text).isShown())); // the tab is built in the background
        ItemMenuTest.touch(screen.findViewById(R.id.slide_btn_wrap_text));
        assertEquals(asList("wrap"), Engine.calls);
        assertEquals(0, EvInterface.getInterface().IGetFontAttInfo_Editor().fontAtt.nFontAtt & 0x400); // not bold
    }

    /** A tap selects cell B2; the property button on the edit bar, enabled for it, opens the cell panel. */
    private void openCellPanel() {
        touch(100, 30, 30);
        View property = screen.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property);
        assertTrue(property.isShown() && property.isEnabled());
        property.performClick();
        idle(0);
    }

    /**
     * The cell menu's Conditional format opens the rule screen; a data bar picked there comes back to the
     * editor, which hands the rule to the engine.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void conditionalFormatReachesTheEngine() throws Exception {
        addDataBar(0);
        assertEquals(1, EvInterface.getInterface().IGetSheetEditCF().nCfListSize);
    }

    /** The rule screen's Manage rules lists the rules; the one checked and deleted is gone from the engine when the screen is left. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void manageRulesDeletesARule() throws Exception {
        addDataBar(0);
        addDataBar(1);
        int kept = EvInterface.getInterface().IGetSheetEditCF().pCFList[1].cellValueBaseProperty.databarCustomAttr.nFillColor;
        openCellMenu();
        touchEntry(entry("Conditional format"));
        Activity format = Robolectric.buildActivity(SecSheetCFActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        ItemMenuTest.touch(format.findViewById(R.id.common_actionbar_image_button)); // Manage rules
        Activity manage = Robolectric.buildActivity(SheetCFRuleManageActivity.class, shadowOf(format).getNextStartedActivity()).setup().get();
        ItemMenuTest.touch(manage.findViewById(R.id.common_actionbar_image_button)); // select
        idle(100); // the rows drawn with their boxes
        ListView rules = manage.findViewById(R.id.lv_rule_list);
        assertEquals(2, rules.getChildCount());
        ItemMenuTest.touch(rules.getChildAt(0));
        idle(200); // the list takes a tap once its pressed state has shown
        ItemMenuTest.touch(manage.findViewById(R.id.annot_btn_delete_text));
        manage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // back leaves selecting
        manage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, rules.getAdapter().getCount());
        manage.finishAfterTransition(); // the next back leaves the screen: a phone's back ends here, Robolectric's only marks it finished
        EV.SHEET_EDIT_CFS_INFO left = EvInterface.getInterface().IGetSheetEditCF();
        assertEquals(1, left.nCfListSize);
        assertEquals(kept, left.pCFList[0].cellValueBaseProperty.databarCustomAttr.nFillColor);
    }

    /**
     * On a phone, a rule made on dragged cells, Manage rules, the rule's scope touched: cells dragged on the scope
     * screen's sheet and its Done put them on the rule's row, and the manager, left, hands the engine the rule over
     * them. Back on the scope screen after a drag leaves the rule's scope as it was.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void ruleScopeTakesDraggedCells() throws Exception {
        WordEditorTest.drag(page, 100, 30, 150, 100); // B2 to D7
        Activity format = ruleScreen();
        touchRuleScreen(format, ((GridView) format.findViewById(R.id.grid_conditional_format_data_bar)).getChildAt(0).findViewById(R.id.ib_conditional_icon));
        format = ruleScreen();
        ItemMenuTest.touch(format.findViewById(R.id.common_actionbar_image_button)); // Manage rules
        Activity manage = Robolectric.buildActivity(SheetCFRuleManageActivity.class, shadowOf(format).getNextStartedActivity()).setup().get();
        ListView rules = manage.findViewById(R.id.lv_rule_list);
        assertEquals("=$B$2:$D$7", ((TextView) rules.getChildAt(0).findViewById(R.id.tv_rule_desc)).getText().toString());
        for (boolean done : new boolean[] {false, true}) {
            ItemMenuTest.touch(rules.getChildAt(0)); // the rule's scope
            idle(200); // the list takes a tap once its pressed state has shown
            ShadowActivity.IntentForResult sent = shadowOf(manage).getNextStartedActivityForResult();
            Activity change = Robolectric.buildActivity(SheetCFScopeChangeActivity.class, sent.intent).setup().get();
            WordEditorTest.drag(change.findViewById(R.id.sheet_image), 150, 50, 150, 140); // C3 to E10
            if (done) ItemMenuTest.touch(change.findViewById(R.id.common_actionbar_image_button));
            else WordEditorTest.back(change);
            assertTrue(change.isFinishing());
            shadowOf(manage).receiveResult(sent.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
            idle(0);
            assertEquals(done ? "=$C$3:$E$10" : "=$B$2:$D$7", ((TextView) rules.getChildAt(0).findViewById(R.id.tv_rule_desc)).getText().toString());
        }
        manage.finishAfterTransition(); // Back leaves the manager: a phone's back ends here, Robolectric's only marks it finished
        EV.SHEET_EDIT_C_F rule = EvInterface.getInterface().IGetSheetEditCF().pCFList[0];
        EV.RANGE cells = rule.tCFtargetRuleRange;
        assertEquals("=$C$3:$E$10 2 2 9 4", rule.pRangeText + " " + cells.nRow1 + " " + cells.nCol1 + " " + cells.nRow2 + " " + cells.nCol2);
    }

    /** On a phone, the rule screen's highlight grid shows its second row: its Text that contains, touched, opens that rule's screen. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void ruleScreenShowsTheHighlightGridsSecondRow() throws Exception {
        WordEditorTest.drag(page, 100, 30, 150, 100); // B2 to D7
        Activity format = ruleScreen();
        View tile = ((GridView) format.findViewById(R.id.grid_conditional_cell_highlight)).getChildAt(4); // Text that contains
        assertTrue("the highlight grid lays out no fifth tile", tile != null);
        touchScrolledTo(tile.findViewById(R.id.ib_conditional_icon));
        Activity text = Robolectric.buildActivity(SecSheetCFTextDateDuplicateActivity.class, shadowOf(format).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(text.getString(R.string.dm_conditional_format_include_text_description), ((TextView) text.findViewById(R.id.description_text_view)).getText().toString());
    }

    /** On a phone, the highlight grid's Between with 1 and 10 typed: the rule the engine gets runs from 1 to 10. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void betweenRuleKeepsItsBoundsInOrder() throws Exception {
        WordEditorTest.drag(page, 100, 30, 150, 100); // B2 to D7
        Activity format = ruleScreen();
        touchScrolledTo(((GridView) format.findViewById(R.id.grid_conditional_cell_highlight)).getChildAt(2).findViewById(R.id.ib_conditional_icon)); // Between
        ShadowActivity.IntentForResult sent = shadowOf(format).getNextStartedActivityForResult();
        Activity between = Robolectric.buildActivity(SecSheetCFTextDateDuplicateActivity.class, sent.intent).setup().get();
        for (int[] typed : new int[][] {{R.id.between_edit_text_1, 1}, {R.id.between_edit_text_2, 10}}) {
            EditText field = between.findViewById(typed[0]);
            field.setSelection(0, field.length()); // the typed number replaces the one shown
            field.onCreateInputConnection(new EditorInfo()).commitText(String.valueOf(typed[1]), 1);
        }
        ItemMenuTest.touch(between.findViewById(R.id.common_actionbar_image_button));
        shadowOf(format).receiveResult(sent.intent, shadowOf(between).getResultCode(), shadowOf(between).getResultIntent());
        assertTrue(format.isFinishing());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, shadowOf(format).getResultCode(), shadowOf(format).getResultIntent());
        EV.SHEET_EDIT_C_F rule = EvInterface.getInterface().IGetSheetEditCF().pCFList[0];
        assertEquals("1 10", rule.containFormatOptionProperty.szCFRuleFormula1 + " " + rule.containFormatOptionProperty.szCFRuleFormula2);
    }

    /**
     * On a phone, rules made over three ranges and cells selected inside the first: the rule screen's Delete rule leaves
     * the engine the other two rules, its Delete all rules none.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void ruleScreenDeletesRules() throws Exception {
        for (int[] cells : new int[][] {{100, 30, 150, 100}, {300, 30, 50, 40}, {100, 230, 100, 40}}) { // B2:D7, E2:F4, B12:D14
            WordEditorTest.drag(page, cells[0], cells[1], cells[2], cells[3]);
            Activity format = ruleScreen(cells[0] + cells[2], cells[1] + cells[3]);
            touchRuleScreen(format, ((GridView) format.findViewById(R.id.grid_conditional_format_data_bar)).getChildAt(0));
        }
        WordEditorTest.drag(page, 160, 70, 0, 20); // C4:C5
        Activity format = ruleScreen(160, 90);
        touchRuleScreen(format, format.findViewById(R.id.conditional_format_rules_delete_button));
        List<String> left = new ArrayList<>();
        for (EV.SHEET_EDIT_C_F rule : EvInterface.getInterface().IGetSheetEditCF().pCFList) left.add(rule.pRangeText);
        assertEquals(asList("=$E$2:$F$4", "=$B$12:$D$14"), left);
        format = ruleScreen(160, 90);
        touchRuleScreen(format, format.findViewById(R.id.conditional_format_rules_delete_all_button));
        assertEquals(0, EvInterface.getInterface().IGetSheetEditCF().nCfListSize);
    }

    /**
     * On a phone, a data bar on Sheet1's B2:D7, then Sheet2 added by the tab bar's Add: there the rule screen's Manage rules
     * opens no manager (no rule to list) and its Delete all rules leaves Sheet1's rule, in the engine when Sheet1's tab is touched.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void rulesStayWithTheirSheet() throws Exception {
        WordEditorTest.drag(page, 100, 30, 150, 100); // B2 to D7
        Activity format = ruleScreen();
        touchRuleScreen(format, ((GridView) format.findViewById(R.id.grid_conditional_format_data_bar)).getChildAt(0));
        ItemMenuTest.touch(screen.findViewById(R.id.btn_addsheet)); // Sheet2, shown
        WordEditorTest.drag(page, 300, 150, 50, 40); // E8 to F10
        format = ruleScreen(350, 190);
        ItemMenuTest.touch(format.findViewById(R.id.common_actionbar_image_button)); // Manage rules
        assertEquals(SecSheetCFActivity.class.getName(), shadowOf(format).peekNextStartedActivity().getComponent().getClassName()); // no manager after the rule screen
        touchRuleScreen(format, format.findViewById(R.id.conditional_format_rules_delete_all_button));
        screen.findViewById(R.id.sheet_tab_scroll).computeScroll(); // the frame the host does not draw ends the tab bar's scroll
        ItemMenuTest.touch(((ViewGroup) screen.findViewById(R.id.sheet_tab)).getChildAt(0)); // Sheet1
        assertEquals(0, EvInterface.getInterface().IGetCurrentSheetIndex());
        assertEquals("=$B$2:$D$7", EvInterface.getInterface().IGetSheetEditCF().pCFList[0].pRangeText);
    }

    /** The rule screen's control touched once scrolled to, the screen's result handed back to the editor. */
    private void touchRuleScreen(Activity format, View control) throws Exception {
        touchScrolledTo(control);
        assertTrue(format.isFinishing());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, shadowOf(format).getResultCode(), shadowOf(format).getResultIntent());
    }

    /** A long press at the selected range's handle, More, Conditional format: the rule screen, as the editor starts it. */
    private Activity ruleScreen() {
        return ruleScreen(250, 130); // D7
    }

    /** The same for a range whose far cell holds (x, y): its handle is at that cell's far corner. */
    private Activity ruleScreen(int x, int y) {
        touch((x / 64 + 1) * 64 - 4, (y / 20 + 1) * 20 - 4, 1000);
        touchEntry(latestPopup().findViewById(5)); // More
        touchEntry(entry("Conditional format"));
        return Robolectric.buildActivity(SecSheetCFActivity.class, shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Cell menu, Conditional format: the rule screen's data bar of that index, handed back to the editor. */
    private void addDataBar(int index) throws Exception {
        openCellMenu();
        touchEntry(entry("Conditional format"));
        Activity rules = Robolectric.buildActivity(SecSheetCFActivity.class, shadowOf(screen).peekNextStartedActivityForResult().intent).setup().get();
        touchRuleScreen(rules, ((GridView) rules.findViewById(R.id.grid_conditional_format_data_bar)).getChildAt(index).findViewById(R.id.ib_conditional_icon));
    }

    /** The formula bar's function button lists the categories, a category its functions, and the function picked goes into the bar. */
    @Test
    public void functionsOpen() {
        doubleTap(100, 30);
        screen.findViewById(R.id.sheet_function_button).performClick();
        idle(100);
        ListView categories = latestPopup().findViewById(R.id.sheet_function_popup_list);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        idle(100);
        ExpandableListView functions = latestPopup().findViewById(R.id.ListFunction);
        String title = ((TextView) functions.getChildAt(0).findViewById(R.id.TextFunctionTitle)).getText().toString();
        functions.performItemClick(functions.getChildAt(0), 0, 0);
        idle(0);
        assertEquals("=" + title + "()", ((TextView) screen.findViewById(R.id.sheet_function_edit)).getText().toString());
    }

    /** The function list's detail button opens the function's detail row, which shows the function's definition. */
    @Test
    public void functionDetailShowsTheDefinition() {
        doubleTap(100, 30);
        screen.findViewById(R.id.sheet_function_button).performClick();
        idle(100);
        ListView categories = latestPopup().findViewById(R.id.sheet_function_popup_list);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        idle(100);
        ExpandableListView functions = latestPopup().findViewById(R.id.ListFunction);
        String definition = ((TextView) functions.getChildAt(0).findViewById(R.id.TextFunctionDef)).getText().toString();
        ItemMenuTest.touch(functions.getChildAt(0).findViewById(R.id.icon_DetailFunction));
        idle(100);
        assertTrue(functions.isGroupExpanded(0));
        assertEquals(definition, ((TextView) functions.getChildAt(1).findViewById(R.id.TextFunctionDetail)).getText().toString());
    }

    /**
     * The file menu's Send lists the ways to send the book (the rows its save handler takes), and its PDF row has the engine write a PDF copy, which goes
     * to the share screen; Information shows the file's details.
     */
    @Test
    public void sendWritesAPdfCopyAndInformationShowsTheFile() throws Exception {
        // a phone's storage stays where the office's folders were first put (AppPaths keeps them; Robolectric moves it each test)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(app.config.AppPaths.Folders.rootFolder));
        fileMenu("Send");
        ListView ways = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        assertEquals(ways.getCount(), ways.getChildCount()); // every way shows under the dialog's title
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < ways.getCount(); i++) rows.add(ways.getItemAtPosition(i));
        assertEquals(asList("Spreadsheet", "PDF with pen drawings", "PDF without pen drawings"), rows); // the rows its save handler takes
        ways.performItemClick(ways.getChildAt(1), 1, 1);
        File pdf = new File(app.config.AppPaths.Folders.shareDirectory, "1/book.pdf");
        assertTrue(com.fenbeza.android.activities.ItemMenuTest.eventually(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT); // the share screen's chooser
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("book.pdf", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertTrue(pdf.exists());

        fileMenu("Information");
        assertEquals("book.xlsx\u00A0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dv_info_name)).getText().toString());
    }

    /**
     * A formula typed into a cell is a change to save, as typed text in a Word document: the file menu's Save has the
     * engine write the book in place, and Save As writes the copy under the name given.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aChangedBookSavesAndSavesAs() throws Exception {
        File xlsx = new File(RuntimeEnvironment.getApplication().getFilesDir(), "book.xlsx");
        EditText bar = screen.findViewById(R.id.sheet_function_edit);
        doubleTap(100, 30);
        bar.onCreateInputConnection(new EditorInfo()).commitText("=7*6", 1);
        bar.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(0);
        assertTrue(xlsx.setLastModified(0));
        WordEditorTest.touchFileEntry(screen, R.string.dm_save);
        assertTrue(com.fenbeza.android.activities.ItemMenuTest.eventually(() -> xlsx.lastModified() > 0));

        WordEditorTest.touchFileEntry(screen, R.string.dm_save_as);
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.saveas_editname)).setText("copy");
        com.fenbeza.android.activities.ItemMenuTest.touch(name.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(com.fenbeza.android.activities.ItemMenuTest.eventually(new File(xlsx.getParentFile(), "copy.xlsx")::exists));
    }

    /** The cell menu's More entries Insert cells, Delete cells and Clear list their choices; the one tapped reaches the engine. */
    @Test
    public void cellListsReachTheEngine() {
        cellList("Insert cells", 1);
        cellList("Delete cells", 2);
        cellList("Clear", 0);
        assertEquals(asList("cells 0 1", "cells 1 2", "clear 0"), Engine.calls);
    }

    private void cellList(String entry, int row) {
        openCellMenu();
        entry(entry).performClick();
        idle(0);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        choices.performItemClick(choices.getChildAt(row), row, row);
        idle(0);
    }

    /**
     * On a phone, the cell menu's More, Comment insert opens the comment box under the cell for typing; the comment
     * typed there is the cell's in the engine once Back closes the box.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void commentInsertOpensTheCommentBox() {
        openCellMenu();
        touchEntry(entry("Comment insert"));
        View memo = screen.findViewById(R.id.memo_view);
        assertTrue(memo.isShown());
        assertEquals("Comment insert", ((TextView) memo.findViewById(R.id.title)).getText().toString());
        EditText comment = memo.findViewById(R.id.content_text);
        assertTrue(comment.isEnabled());
        comment.onCreateInputConnection(new EditorInfo()).commitText("Check the total", 1);
        WordEditorTest.back(screen);
        assertFalse(memo.isShown());
        assertEquals("Check the total", EvInterface.getInterface().IGetCommentText());
    }

    /**
     * On a phone, a comment typed on B2, then the engine's next-comment search reaching the last comment: the dialog's
     * OK goes on and leaves B2's comment in the engine.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void nextCommentSearchKeepsTheComment() {
        openCellMenu();
        touchEntry(entry("Comment insert"));
        EditText comment = screen.findViewById(R.id.memo_view).findViewById(R.id.content_text);
        comment.onCreateInputConnection(new EditorInfo()).commitText("Check the total", 1);
        WordEditorTest.back(screen);
        ((SheetEditorFragment) screen.getDocumentFragment()).onSheetNextCommentSearchFinish(); // the engine's call at the last comment
        idle(0);
        AlertDialog next = (AlertDialog) ShadowDialog.getLatestDialog();
        ItemMenuTest.touch(next.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Check the total", EvInterface.getInterface().IGetCommentText());
    }

    /** The engine's report of a sheet's auto-filter ranges (a filter over A1:C5) leaves the book open. */
    @Test
    public void autoFilterRangesKeepTheBookOpen() {
        SheetEditorFragment editor = (SheetEditorFragment) screen.getDocumentFragment();
        editor.onSheetAutoFilterContext(new int[] {0, 0, 4, 2}, new int[] {0, 0, 0, 2}, new int[] {1, 0, 4, 2}, new int[] {0, 0, 0, 0}); // the engine's call for the filter
        idle(0);
        assertFalse(screen.isFinishing());
        assertTrue(editor.getDocActionBar().isShowing());
    }

    /**
     * On a phone, cells dragged over and made a table (Insert > Table) hold a cell whose long press shows the table's
     * guide and whose tap then shows its menu; the menu's More offers Resize table, which shows the resize bar in place
     * of the action bar; its done button brings the action bar back.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void resizeTableShowsItsBar() throws Exception {
        WordEditorTest.drag(page, 100, 30, 150, 100); // B2 to D7
        ItemMenuTest.touch(screen.findViewById(R.id.actionbar_insert));
        View table = latestPopup().findViewById(18); // Table, offered for the range
        assertTrue(table.isEnabled());
        touchEntry(table);
        touch(100, 30, 30); // B2
        touch(124, 36, 1000); // a long press on its handle, in a table, shows the table's guide (insert, delete rows and columns)
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide instanceof TableMenuPopup && guide.isShowing());
        idle(3000); // the guide goes
        touch(100, 30, 30); // a tap on the cell shows its menu
        touchEntry(latestPopup().findViewById(5)); // More
        touchEntry(latestPopup().findViewById(92)); // Resize table
        assertEquals(View.GONE, screen.findViewById(R.id.main_actionbar_layout).getVisibility());
        TextView title = screen.findViewById(R.id.common_actionbar_title);
        assertTrue(title.isShown());
        assertEquals(screen.getString(R.string.sheet_more_popup_resize_table), title.getText().toString());
        ItemMenuTest.touch(screen.findViewById(R.id.common_actionbar_image_button)); // done
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_actionbar_layout).getVisibility());
        assertFalse(title.isShown());
    }

    /**
     * On a phone, a table of B3:D8 (Insert > Table), a cell's More > Resize table: a finger dragged from the table's far
     * corner to F10's, Done: the table is B3:F10, found by a tap in its new rows; a range that does not start at its
     * header row is refused with the code's message and the bar goes, the table kept.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void resizeTableTakesTheDraggedRange() throws Exception {
        WordEditorTest.drag(page, 100, 50, 150, 100); // B3 to D8
        ItemMenuTest.touch(screen.findViewById(R.id.actionbar_insert));
        touchEntry(latestPopup().findViewById(18)); // Table
        resizeTable();
        WordEditorTest.drag(page, 256, 160, 128, 40); // the far corner to F10's
        assertEquals("=$B$3:$F$10", SheetEditorFragment.dataRangeText); // what Done hands the engine
        ItemMenuTest.touch(screen.findViewById(R.id.common_actionbar_image_button)); // Done
        assertEquals("rows 2-9, columns 1-5", tableAt(352, 190)); // F10
        assertEquals("none", tableAt(416, 190)); // G10
        resizeTable();
        WordEditorTest.drag(page, 100, 90, 150, 100); // B5 to D10
        ItemMenuTest.touch(screen.findViewById(R.id.common_actionbar_image_button)); // Done
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.sheet_resize_table_error), ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_actionbar_layout).getVisibility());
        assertEquals("rows 2-9, columns 1-5", tableAt(100, 50));
    }

    /**
     * On a phone, a table of B3:D8 over typed text, More > Resize table, a finger dragged anew from B5 to E9: the range
     * is all of B5:E9 and the resize bar stays, the action bar hidden.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void resizeTableTakesARangeDraggedOverText() throws Exception {
        EditText bar = screen.findViewById(R.id.sheet_function_edit);
        String[] texts = {"Hide", "Kilos", "calf", "goat", "sheep"};
        for (int i = 0; i < texts.length; i++) {
            doubleTap(i == 1 ? 150 : 100, 50 + 20 * Math.max(0, i - 1)); // B3, C3, B4 to B6
            bar.onCreateInputConnection(new EditorInfo()).commitText(texts[i], 1);
            bar.onEditorAction(EditorInfo.IME_ACTION_DONE);
            idle(0);
        }
        WordEditorTest.drag(page, 100, 50, 150, 100); // B3 to D8
        ItemMenuTest.touch(screen.findViewById(R.id.actionbar_insert));
        touchEntry(latestPopup().findViewById(18)); // Table
        resizeTable();
        WordEditorTest.drag(page, 100, 90, 200, 80); // B5 to E9
        assertEquals("=$B$5:$E$9", SheetEditorFragment.dataRangeText);
        assertEquals(View.GONE, screen.findViewById(R.id.main_actionbar_layout).getVisibility());
        assertTrue(screen.findViewById(R.id.common_actionbar_title).isShown());
    }

    /** B3 tapped, its handle long pressed (the table's guide, which goes), B3 tapped again (its menu): More > Resize table. */
    private void resizeTable() {
        touch(100, 50, 30);
        touch(124, 56, 1000);
        idle(3000);
        touch(100, 50, 30);
        touchEntry(latestPopup().findViewById(5)); // More
        touchEntry(latestPopup().findViewById(92)); // Resize table
    }

    /** The engine's table at the cell tapped there (its rows and columns), or "none". */
    private String tableAt(float x, float y) {
        touch(x, y, 30);
        EV.TABLE_INFO table = EvInterface.getInterface().EV().getTableInfo();
        if (!EvInterface.getInterface().IGetTableInfo(table)) return "none";
        EV.RANGE r = table.tableRange;
        return "rows " + r.nRow1 + "-" + r.nRow2 + ", columns " + r.nCol1 + "-" + r.nCol2;
    }

    /**
     * On a phone, a table made of dragged cells (Insert > Table) gets its totals row from the table style tab's summary
     * row check (the row below joins the table); a tap on its cell lists the functions, whose Sum gives the cell the
     * column's subtotal.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void totalsRowTakesAFunction() throws Exception {
        WordEditorTest.drag(page, 100, 30, 150, 100); // B2 to D7
        ItemMenuTest.touch(screen.findViewById(R.id.actionbar_insert));
        touchEntry(latestPopup().findViewById(18)); // Table
        touch(100, 30, 30); // B2
        ItemMenuTest.touch(screen.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property));
        ItemMenuTest.touch(screen.findViewById(R.id.panel_head_item5)); // Table style
        assertTrue(ItemMenuTest.eventually(() -> screen.findViewById(R.id.checkTableSummaryRow) != null && screen.findViewById(R.id.checkTableSummaryRow).isShown()));
        ItemMenuTest.touch(screen.findViewById(R.id.checkTableSummaryRow));
        EV.TABLE_INFO table = EvInterface.getInterface().EV().getTableInfo();
        assertTrue(EvInterface.getInterface().IGetTableInfo(table));
        assertEquals("2 7", (table.nTableStyleAtt & 2) + " " + table.tableRange.nRow2); // the totals row, row 8, is the table's
        touch(100, 150, 30); // B8
        touchEntry(latestPopup().findViewById(R.id.tv_shtabletotalsrow_sum));
        assertEquals("=SUBTOTAL(109,B3:B7)", ((TextView) screen.findViewById(R.id.sheet_function_edit)).getText().toString());
    }

    /**
     * On a small phone, a sheet table's Table style tab shows one box per check, and a style of its fourth row and
     * Clear style, scrolled to by a finger, take touches: the table gets that style, then none.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tableStyleTabClearsTheStyle() throws Exception {
        WordEditorTest.drag(page, 100, 30, 150, 100); // B2 to D7
        ItemMenuTest.touch(screen.findViewById(R.id.actionbar_insert));
        touchEntry(latestPopup().findViewById(18)); // Table
        touch(100, 30, 30); // B2
        ItemMenuTest.touch(screen.findViewById(R.id.actionbar_edit_root).findViewById(R.id.actionbar_property));
        ItemMenuTest.touch(screen.findViewById(R.id.panel_head_item5)); // Table style
        assertTrue(ItemMenuTest.eventually(() -> screen.findViewById(R.id.style_delete) != null && screen.findViewById(R.id.checkTableHeadRow).isShown()));
        assertNull(((CheckBox) screen.findViewById(R.id.checkTableHeadRow)).getButtonDrawable()); // its box is the selector beside the text alone
        EV.TABLE_INFO table = EvInterface.getInterface().EV().getTableInfo();
        touchScrolledTo(screen.findViewById(R.id.style24));
        EvInterface.getInterface().IGetTableInfo(table);
        assertEquals(54, table.nTableStyleID);
        touchScrolledTo(screen.findViewById(R.id.style_delete)); // Clear style
        EvInterface.getInterface().IGetTableInfo(table);
        assertEquals(0, table.nTableStyleID);
    }

    /** A touch at the control's middle once it shows whole, its scrolling panel dragged up by a finger until it does. */
    private void touchScrolledTo(View control) throws Exception {
        View panel = control;
        while (panel.getParent() instanceof View && !(panel instanceof ScrollView)) panel = (View) panel.getParent();
        Rect shown = new Rect(), area = new Rect();
        for (int drags = 0; !(control.getGlobalVisibleRect(shown) && shown.height() == control.getHeight()); drags++) {
            assertTrue(drags < 5);
            panel.getGlobalVisibleRect(area);
            WordEditorTest.drag(panel.getRootView(), area.centerX(), area.bottom - 10, 0, area.top + 20 - area.bottom);
        }
        ItemMenuTest.touch(control);
    }

    /**
     * On a phone, a drag across cells selects them: the range shows its handle at its far corner (under native graphics),
     * and the handle dragged moves that corner.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void draggedRangeShowsItsHandle() throws Exception {
        WordEditorTest.drag(page, 100, 30, 150, 100); // from B2 to D7
        EditObjectInfo range = screen.getDocumentFragment().getDocView().getEditObjectInfo();
        assertEquals("64,20 256,140", range.startPoint.x + "," + range.startPoint.y + " " + range.endPoint.x + "," + range.endPoint.y);
        assertNotEquals(Color.WHITE, WordEditorTest.drawn(page).getPixel(range.endPoint.x, range.endPoint.y)); // the blank sheet is white
        WordEditorTest.drag(page, 256, 140, 64, 40);
        range = screen.getDocumentFragment().getDocView().getEditObjectInfo();
        assertEquals("64,20 320,180", range.startPoint.x + "," + range.startPoint.y + " " + range.endPoint.x + "," + range.endPoint.y); // B2 to E9
    }

    /**
     * On a phone, an inserted picture, chart and shape, each tapped, get their context menu, whose More offers the
     * object's own entries, none of the cells': the picture's Size and Crop, the chart's Size and Chart data range,
     * the shape's Size. Each one's Size opens the size screen; the shape's size typed there reaches the engine with Done.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void objectsMoreOffersTheirOwnEntries() throws Exception {
        Inserts.picture(screen);
        assertEquals(asList(34, 36), objectMore(33, 34, 36, 82, 67, 92)); // Replace (33) only where the build offers it (FeatureFlags)
        sizeScreen();
        Inserts.insert(screen, 19); // Chart
        Inserts.tapItem(screen, R.id.grid_chart_list, 1);
        assertEquals(asList(34, 82), objectMore(33, 34, 36, 82, 67, 92));
        sizeScreen();
        Inserts.insert(screen, 17); // Shape
        Inserts.tapItem(screen, R.id.grid_shape_rectangle, 0);
        assertEquals(asList(34), objectMore(33, 34, 36, 82, 67, 92));

        ShadowActivity.IntentForResult sent = sizeScreen();
        ResizeImageActivity size = Robolectric.buildActivity(ResizeImageActivity.class, sent.intent).setup().get();
        ((EditText) size.findViewById(R.id.resize_width_edittext)).setText("2");
        ((EditText) size.findViewById(R.id.resize_height_edittext)).setText("1");
        ItemMenuTest.touch(size.findViewById(R.id.common_actionbar_image_button)); // Done
        shadowOf(screen).receiveResult(sent.intent, shadowOf(size).getResultCode(), shadowOf(size).getResultIntent());
        assertEquals("size 51 25", Engine.calls.get(Engine.calls.size() - 1));
    }

    /** A tapped shape's More list showing, the action bar's insert button opens the insert menu and the inline menu closes. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void insertButtonClosesAnObjectsMore() throws Exception {
        Inserts.insert(screen, 17); // Shape
        Inserts.tapItem(screen, R.id.grid_shape_rectangle, 0);
        assertEquals(asList(34), objectMore(34));
        touchEntry(screen.findViewById(R.id.actionbar_insert));
        assertFalse(screen.getDocumentFragment().getInlinePopup().isShowing());
        assertTrue(latestPopup().findViewById(17).isShown()); // the insert menu's Shape
    }

    /**
     * A chart made from dragged cells, tapped, More > Chart data range: the data range bar shows those cells; cells
     * dragged then are its range, shown in the bar, and Done leaves the engine holding them.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void chartDataRangeTakesDraggedCells() throws Exception {
        WordEditorTest.drag(page, 10, 10, 140, 60); // A1 to C4
        Inserts.insert(screen, 19); // Chart
        Inserts.tapItem(screen, R.id.grid_chart_list, 1);
        objectMore();
        touchEntry(latestPopup().findViewById(82)); // Chart data range
        EditText bar = screen.findViewById(R.id.chartDataRangeEditText);
        assertTrue(bar.isShown());
        assertEquals("=Sheet1!$A$1:$C$4", bar.getText().toString());
        WordEditorTest.drag(page, 70, 30, 130, 100); // B2 to D7
        assertEquals("=Sheet1!$B$2:$D$7", bar.getText().toString());
        ItemMenuTest.touch(screen.findViewById(R.id.common_actionbar_image_button)); // Done
        assertFalse(bar.isShown());
        assertEquals("=Sheet1!$B$2:$D$7", EvInterface.getInterface().IGetChartInfo(false).szRange);
    }

    /**
     * On a phone, a chart's More > Chart data range opened a second time shows its bar as one row, its title and one
     * Done, whose touch closes the bar.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void chartDataRangeBarShowsOneRow() throws Exception {
        WordEditorTest.drag(page, 10, 10, 140, 60); // A1 to C4
        Inserts.insert(screen, 19); // Chart
        Inserts.tapItem(screen, R.id.grid_chart_list, 1);
        View bar = screen.findViewById(R.id.actiontitlebar_layout);
        for (int opening = 1; opening <= 2; opening++) {
            objectMore();
            touchEntry(latestPopup().findViewById(82)); // Chart data range
            assertEquals(screen.getString(R.string.dm_chart_data_range) + " 1 1", ((TextView) bar.findViewById(R.id.common_actionbar_title)).getText() + " " + shown(bar, R.id.common_actionbar_layout) + " " + shown(bar, R.id.common_actionbar_image_button));
            ItemMenuTest.touch(bar.findViewById(R.id.common_actionbar_image_button)); // Done
            assertFalse(bar.isShown());
        }
    }

    /** How many views of that id show within the view. */
    private static int shown(View view, int id) {
        int count = view.getId() == id && view.isShown() ? 1 : 0;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) count += shown(((ViewGroup) view).getChildAt(i), id);
        return count;
    }

    /** The chart data range bar showing, the screen goes and the book opens on a new one: a drag there selects its cells. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void bookOpenedAfterTheChartDataRangeBarSelectsDraggedCells() throws Exception {
        WordEditorTest.drag(page, 10, 10, 140, 60); // A1 to C4
        Inserts.insert(screen, 19); // Chart
        Inserts.tapItem(screen, R.id.grid_chart_list, 1);
        objectMore();
        touchEntry(latestPopup().findViewById(82)); // Chart data range
        assertTrue(screen.findViewById(R.id.chartDataRangeEditText).isShown());
        screen.finish();
        openBook();
        WordEditorTest.drag(page, 70, 30, 130, 100); // B2 to D7
        EV.RANGE cells = EvInterface.getInterface().IGetCellInfo().tSelectedRange;
        assertEquals("1 1 6 3", cells.nRow1 + " " + cells.nCol1 + " " + cells.nRow2 + " " + cells.nCol2);
    }

    /** The More entry Size: the menus close and the size screen starts. */
    private ShadowActivity.IntentForResult sizeScreen() {
        touchEntry(latestPopup().findViewById(34));
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ResizeImageActivity.class.getName(), sent.intent.getComponent().getClassName());
        return sent;
    }

    /** Taps the middle of the selected object, then its menu's More: those of the ids whose entries show, in order. */
    private List<Integer> objectMore(int... ids) {
        tapObject();
        touchEntry(latestPopup().findViewById(5)); // More
        List<Integer> shown = new ArrayList<>();
        for (int id : ids) if (latestPopup().findViewById(id) != null && latestPopup().findViewById(id).isShown()) shown.add(id);
        return shown;
    }

    /** On a phone, a dragged range's menu offers Merge under More, enabled (no table in it), and Merge reaches the engine. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void draggedRangeMerges() throws Exception {
        WordEditorTest.drag(page, 100, 30, 150, 100); // B2 to D7
        touch(252, 136, 1000); // a long press at the range's handle shows its menu
        touchEntry(latestPopup().findViewById(5)); // More
        View merge = latestPopup().findViewById(44);
        assertTrue(merge.isEnabled());
        touchEntry(merge);
        ItemMenuTest.touch(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // the merge's confirmation
        assertEquals(asList("merge"), Engine.calls);
    }

    /** Taps the middle of the selected object, which shows its menu. */
    private void tapObject() {
        EditObjectInfo object = screen.getDocumentFragment().getDocView().getEditObjectInfo();
        touch((object.startPoint.x + object.endPoint.x) / 2, (object.startPoint.y + object.endPoint.y) / 2, 30);
    }

    /**
     * On a phone, an inserted shape's menu offers Select all; its Copy, then Paste on its menu, place a second shape,
     * and Select all on that one selects both.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void copiedShapePastesASecondShape() throws Exception {
        Inserts.insert(screen, 17); // Shape
        Inserts.tapItem(screen, R.id.grid_shape_rectangle, 0);
        tapObject();
        assertTrue(latestPopup().findViewById(16).isShown()); // Select all
        touchEntry(latestPopup().findViewById(1)); // Copy
        tapObject();
        touchEntry(latestPopup().findViewById(4)); // Paste
        tapObject();
        touchEntry(latestPopup().findViewById(16)); // Select all
        ObjectGroupInfo all = screen.getDocumentFragment().getDocView().getGestureProc().getOverlayRenderer().getObjectInfo();
        assertEquals("2 6 6", all.count + " " + all.objects[0].nObjectType + " " + all.objects[1].nObjectType);
    }

    /** The property button's cell panel: a style of its Chart style tab is applied to the cell. */
    @Test
    public void cellStyleReachesTheEngine() throws Exception {
        touch(100, 30, 30);
        screen.findViewById(R.id.actionbar_property).performClick();
        idle(0);
        TextView styles = screen.findViewById(R.id.panel_head_item5);
        assertEquals("Chart style", styles.getText().toString());
        styles.performClick();
        assertTrue(ItemMenuTest.eventually(() -> screen.findViewById(R.id.cell_style_button_02) != null && screen.findViewById(R.id.cell_style_button_02).isShown())); // the tab is built in the background
        View second = screen.findViewById(R.id.cell_style_button_02);
        second.performClick();
        assertTrue(second.isSelected());
        assertEquals(asList("cell style 1"), Engine.calls);
    }

    /** Taps the action bar's file button, then the entry of that title in its menu. */
    private void fileMenu(String title) {
        screen.findViewById(R.id.actionbar_save).performClick();
        idle(200);
        ListView menu = latestPopup().findViewById(R.id.actionbar_file_listview);
        int row = 0;
        while (!title.equals(menu.getItemAtPosition(row))) row++;
        menu.performItemClick(null, row, row);
        idle(0);
    }

    /** Presses the page at (x, y) for hold ms (from 500 a long press), then lets the gesture settle. */
    private void touch(float x, float y, long hold) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(hold);
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + hold, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
    }

    /**
     * A tapped cell's Hyperlink: its fields name what they take, and its bookmark tab (the sheet shown, Sheet2, then
     * Sheet1 picked from its list, and a cell address) links the cell to that cell.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = {WordEditorTest.DeviceTabHost.class, WordEditorTest.DeviceTabSpec.class})
    public void hyperlinkBookmarkTabLinksToACell() {
        screen.findViewById(R.id.btn_addsheet).performClick(); // Sheet2, shown
        idle(0);
        touch(100, 30, 30);
        Inserts.insert(screen, 16); // Hyperlink
        AlertDialog link = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Text to display", ((EditText) link.findViewById(R.id.text_showing_edittext)).getHint().toString());
        assertEquals("Web address", ((EditText) link.findViewById(R.id.address_edittext)).getHint().toString());
        ((TabHost) link.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        View bookmark = link.findViewById(R.id.sheet_bookmark_tab_content);
        assertTrue(bookmark.isShown());
        TextView sheet = bookmark.findViewById(R.id.sheet_go_select_list_button);
        assertEquals("Sheet2", sheet.getText().toString());
        Inserts.pick(sheet, "Sheet1");
        ((EditText) bookmark.findViewById(R.id.sheet_text_showing_edittext)).setText("Totals");
        EditText cell = bookmark.findViewById(R.id.sheet_cell_address_edittext);
        assertEquals("Cell address (as A1)", cell.getHint().toString());
        cell.setText("C3");
        link.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        EV.HYPER_LINK_EDITOR held = EvInterface.getInterface().IGetSheetHyperLinkInfo();
        assertEquals("Totals Sheet1!C3", held.szHyperText + " Sheet" + (held.nSheet + 1) + "!" + held.szHyperCell);
    }

    /** A tap selects cell B2; a long press on it, at its corner handle, shows the cell's menu; its More button (id 5) lists the rest. */
    private void openCellMenu() {
        touch(100, 30, 30);
        touch(124, 36, 1000);
        touchEntry(latestPopup().findViewById(5));
    }

    /** Touches a popup's entry at its middle, once the popup is laid out. */
    private static void touchEntry(View entry) {
        idle(100);
        assertTrue(entry.getWidth() > 0);
        ItemMenuTest.touch(entry);
    }

    private void doubleTap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
        page.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 130, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The latest popup's entry of that title. */
    private static View entry(String title) {
        View entry = find(latestPopup(), title);
        assertTrue(title, entry != null);
        return entry;
    }

    private static View find(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            return view;
        }
        View found = null;
        if (view instanceof ViewGroup)
            for (int i = 0; found == null && i < ((ViewGroup) view).getChildCount(); i++) found = find(((ViewGroup) view).getChildAt(i), title);
        return found;
    }

    private static List<String> names(ViewGroup tabs) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) names.add(((TextView) tabs.getChildAt(i).findViewById(R.id.text_sheet_name)).getText().toString());
        return names;
    }
}
