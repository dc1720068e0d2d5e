package com.privenex.document.word;

import static com.fenbeza.android.activities.ItemMenuTest.eventually;
import static com.fenbeza.android.activities.ItemMenuTest.touch;
import static com.privenex.document.text.TextEditorTest.officeIntent;
import static org.junit.Assert.assertArrayEquals;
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenbeza.android.activities.ItemMenuTest;
import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.document.Inserts;
import com.privenex.document.hwp.HwpActivity;
import com.privenex.document.sheet.SheetEditorTest;
import com.privenex.document.slide.SlideEditorTest;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.editobject.EditObjectInfo;
import com.privenex.office.docview.editobject.TextSelectionInfo;
import com.privenex.office.docview.theme.ThemeManager;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.ChartDataActivity;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ExportActivity;
import com.privenex.polarisoffice6.common.ResizeImageActivity;
import com.privenex.polarisoffice6.common.hyperlink.CommonBookmarkSelectListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * A .docx opened the way OfficeLauncher routes it (behind the licence check), from the client's copy
 * under the app's own folder: the engine stand-in opens it as one blank page, its load callbacks reach
 * the editor, and its keyboard input, Find bar and file menu (Save, Save As, Export to PDF, Print) run
 * through the stand-in's callbacks. Native graphics: RulerView reads the chunks of its nine-patch
 * drawables, which only real decoding gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordEditorTest {

    private final File docx = new File(RuntimeEnvironment.getApplication().getFilesDir(), "letter.docx");

    @Test
    public void opensToItsPage() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));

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
        WordActivity screen = open(WordActivity.class, docx(download));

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
        WordActivity screen = open(WordActivity.class, docx(new File(docx.getParentFile(), "memo.doc")));
        screen.findViewById(com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick(); // the document opens in view mode
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(com.privenex.polarisoffice6.R.id.actionbar_edit_root).findViewById(IdRes.actionbar_property).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View panel = screen.findViewById(IdRes.edit_panel_main);
        assertEquals(screen.getString(StringRes.dm_font), ((TextView) panel.findViewById(IdRes.panel_head_item1)).getText().toString());
        assertTrue(eventually(() -> panel.findViewById(IdRes.fontSizeButton) != null && panel.findViewById(IdRes.fontSizeButton).isShown())); // the tab is built in the background
        View size = panel.findViewById(IdRes.fontSizeButton);
        panel.findViewById(IdRes.fontColorSelection).findViewById(IdRes.CommonColorRadioButton2).performClick(); // red
        assertEquals(0xFFFF0000, (int) EvInterface.getInterface().IGetFontAttInfo_Editor().fontAtt.stFColor.nColor);
        size.findViewById(IdRes.sb_next).performClick(); // 10 pt to 11 pt, sent once the wheel's scroll settles
        assertTrue(eventually(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return EvInterface.getInterface().IGetFontAttInfo_Editor().fontAtt.fFSize == 11;
        }));

        TextView paragraph = panel.findViewById(IdRes.panel_head_item2);
        assertEquals(screen.getString(StringRes.dm_paragraph), paragraph.getText().toString());
        paragraph.performClick();
        assertTrue(eventually(() -> panel.findViewById(IdRes.panelSpacing) != null && panel.findViewById(IdRes.panelSpacing).isShown()));
        assertFalse(size.isShown());
    }

    /** The Font tab's size wheel, touched, opens its keypad: the size typed there reaches the engine with OK. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void fontSizeKeypadSetsTheSize() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(new File(docx.getParentFile(), "memo.doc")));
        touch(shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode));
        touch(shown(screen, IdRes.actionbar_property));
        View panel = screen.findViewById(IdRes.edit_panel_main);
        assertTrue(eventually(() -> panel.findViewById(IdRes.fontSizeSpin) != null && panel.findViewById(IdRes.fontSizeSpin).isShown()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the tab is laid out
        touch(panel.findViewById(IdRes.fontSizeSpin).findViewById(IdRes.sb_gallery));
        View keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(screen.getString(StringRes.dm_font_size), ((TextView) keypad.findViewById(IdRes.tvTitle)).getText().toString());
        for (int key : new int[] {IdRes.button_del, IdRes.button_del, IdRes.button_del, IdRes.key2, IdRes.key4}) touch(keypad.findViewById(key)); // 10 goes, 24 comes
        assertEquals("24", ((TextView) keypad.findViewById(IdRes.edit_num)).getText().toString());
        touch(keypad.findViewById(IdRes.btnOk));
        assertTrue(eventually(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return EvInterface.getInterface().IGetFontAttInfo_Editor().fontAtt.fFSize == 24;
        }));
    }

    /** A line inserted from the shape panel and tapped is selected; a style of its panel's style tab sets its line in the engine. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void lineStyleTabSetsTheLine() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        touch(shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode));
        Inserts.insert(screen, 17); // Shape
        Inserts.tapItem(screen, IdRes.grid_shape_line, 0);
        EditObjectInfo line = screen.getDocumentFragment().getDocView().getEditObjectInfo();
        press(screen.findViewById(IdRes.EvBaseView), (line.startPoint.x + line.endPoint.x) / 2, (line.startPoint.y + line.endPoint.y) / 2, 50);
        touch(shown(screen, IdRes.actionbar_property));
        View panel = screen.findViewById(IdRes.edit_panel_main);
        TextView style = panel.findViewById(IdRes.panel_head_item2);
        assertEquals(screen.getString(StringRes.dm_chart_style), style.getText().toString());
        touch(style);
        assertTrue(eventually(() -> panel.findViewById(R.id.line_style8) != null && panel.findViewById(R.id.line_style8).isShown()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the tab is laid out
        View red = panel.findViewById(R.id.line_style8); // the red row's thick solid line
        touch(red);
        assertTrue(red.isSelected());
        assertEquals(0xFFFF4D5A, (int) EvInterface.getInterface().IGetShapeLineColorInfo().nSolidColor.nColor);
        assertEquals(40, EvInterface.getInterface().IGetShapeLineStyleInfo().nWidth);
    }

    /** A row of the text panel's Style tab sets a style: the caret's text is not underlined with it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void styleTabLeavesTheUnderline() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(new File(docx.getParentFile(), "memo.doc")));
        touch(shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode));
        touch(shown(screen, IdRes.actionbar_property));
        View panel = screen.findViewById(IdRes.edit_panel_main);
        TextView style = panel.findViewById(IdRes.panel_head_item3);
        assertEquals(screen.getString(StringRes.dm_chart_style), style.getText().toString());
        touch(style);
        assertTrue(eventually(() -> panel.findViewById(IdRes.fontStyleList) != null && panel.findViewById(IdRes.fontStyleList).isShown()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the tab is laid out
        panel.findViewById(IdRes.fontStyleList).findViewById(IdRes.button_04).performClick(); // the row: a touch there meets its label button, which has no listener
        shadowOf(Looper.getMainLooper()).idle();
        EV.FONT_ATT font = EvInterface.getInterface().IGetFontAttInfo_Editor().fontAtt;
        assertEquals(0, font.nFontAtt & 0x100); // no underline
        assertEquals(0xFF000000, (int) font.stUColor.nColor);
    }

    /** What the keyboard composes and commits and a hardware key reach the engine as typed: Find then finds it. */
    @Test
    public void typedTextReachesTheEngine() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        type(screen);

        find(screen, "Hello Word");
        assertTrue(shown(screen, IdRes.find_next_button).isClickable()); // the engine's answer came back
        assertFalse(ShadowToast.showedToast(screen.getString(StringRes.dm_result_search_fail)));
    }

    /** Find on the blank page: the engine finds nothing and the editor says so. */
    @Test
    public void findOnTheBlankPageFails() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));

        find(screen, "Word");
        assertEquals(screen.getString(StringRes.dm_result_search_fail), ShadowToast.getTextOfLatestToast());
    }

    /** After an edit, the file menu's Save has the engine write the document in place; its progress goes away. */
    @Test
    public void saveWritesTheDocument() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        type(screen);
        assertTrue(docx.setLastModified(0));

        tap(screen, StringRes.dm_save);
        assertTrue(eventually(() -> docx.lastModified() > 0));
        assertTrue(eventually(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)));
    }

    /** Save As refuses an empty name, then the engine writes the copy under the name given. */
    @Test
    public void saveAsRefusesAnEmptyNameThenWritesTheCopy() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));

        tap(screen, StringRes.dm_save_as);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("File name", ((EditText) dialog.findViewById(IdRes.saveas_editname)).getHint().toString());
        ((EditText) dialog.findViewById(IdRes.saveas_editname)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(StringRes.filemanager_file_exist_error_msg), ShadowToast.getTextOfLatestToast());

        tap(screen, StringRes.dm_save_as);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(IdRes.saveas_editname)).setText("copy");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File copy = new File(docx.getParentFile(), "copy.docx"); // in the folder the dialog shows
        assertTrue(eventually(copy::exists));
        assertArrayEquals(Files.readAllBytes(docx.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("copy.docx", ((TextView) shown(screen, IdRes.actionbar_title)).getText().toString()); // the editor now holds the copy
    }

    /** The file menu's Information shows the document's details in a dialog. */
    @Test
    public void informationShowsTheFile() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));

        tap(screen, StringRes.cm_information);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("letter.docx\u00A0", ((TextView) info.findViewById(IdRes.dv_info_name)).getText().toString());
        assertTrue(((TextView) info.findViewById(IdRes.dv_info_size).findViewById(IdRes.content)).getText().length() > 0);
        TextView title = info.findViewById(IdRes.myTitle); // the office dialogs' own title: only its text
        assertEquals(screen.getString(StringRes.cm_information), title.getText().toString());
        assertEquals(1, ((ViewGroup) title.getParent()).getChildCount());
    }

    /**
     * In edit mode the menu's Find/Replace opens the find bar, whose options offer the replace mode (a button the
     * popup makes room for). Replace changes the typed text's first match and the bar takes taps again; Replace
     * All changes the rest, its progress goes and it shows how many it changed.
     */
    @Test
    public void replaceBarReplacesOnceAndAll() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        type(screen); // "Hello Word"
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(screen, IdRes.actionbar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ArrayList<View> entry = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(entry, screen.getString(StringRes.cm_action_bar_find_replace), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        entry.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        shown(screen, IdRes.find_match_button).performClick(); // the find bar's options
        shadowOf(Looper.getMainLooper()).idle();
        Button replaceMode = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.ListSearchOptionButton);
        assertEquals(screen.getString(StringRes.dm_replace_mode), replaceMode.getText().toString());
        assertEquals(replaceMode.getLayoutParams().height, replaceMode.getHeight()); // shown whole below the options
        replaceMode.performClick();
        ((EditText) shown(screen, IdRes.replace_src_edit)).setText("o");
        ((EditText) shown(screen, IdRes.replace_dst_edit)).setText("0");
        shown(screen, IdRes.replace_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(screen, IdRes.replaceall_btn).isClickable()); // the engine's answer came back
        shown(screen, IdRes.replaceall_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // its progress went
        assertEquals(String.format(screen.getString(StringRes.dm_result_allreplace), 1), ShadowToast.getTextOfLatestToast());
    }

    /** Export to PDF on a small screen (its own screen, not the dialog): the name given there goes to the engine, which writes a PDF. */
    @Test
    public void exportWritesAPdf() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));

        tap(screen, StringRes.dm_actionbar_export);
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class, sent.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {IdRes.save_error, IdRes.save_pendraw_checkbox, IdRes.saveas_folder})
            assertNull(shown(export, id)); // no error yet, no slide's pen option, no folder row (this build offers no folder choice)
        shown(export, IdRes.saveas_editformat).performClick(); // its format list
        View formats = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) formats.findViewById(IdRes.save_as_gridview)).getChildAt(0).findViewById(IdRes.button).performClick(); // pdf
        shown(export, IdRes.common_actionbar_image_button).performClick(); // save
        assertTrue(export.isFinishing());
        shadowOf(screen).receiveResult(sent.intent, shadowOf(export).getResultCode(), shadowOf(export).getResultIntent());

        File pdf = new File(docx.getParentFile(), "letter.pdf");
        assertTrue(eventually(pdf::exists));
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    /** The host has no print service: this one takes the document Print hands it, as the system's does. */
    @Implements(PrintManager.class)
    public static class PrintService {
        public static PrintDocumentAdapter document;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            document = adapter;
            return null;
        }
    }

    /** Print hands the print service the document, which it lays out as one page and has written as a PDF. */
    @Test
    @Config(shadows = PrintService.class)
    public void printHandsThePrintServiceItsPages() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        tap(screen, StringRes.dm_print);

        PrintDocumentInfo[] layout = new PrintDocumentInfo[1];
        boolean[] written = new boolean[1];
        PrintService.document.onStart();
        PrintService.document.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        layout[0] = info;
                    }
                }, null);
        File printed = new File(screen.getCacheDir(), "printed.pdf");
        PrintService.document.onWrite(new PageRange[] {PageRange.ALL_PAGES},
                ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE),
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        written[0] = true;
                    }
                });
        assertTrue(eventually(() -> written[0]));
        assertEquals(1, layout[0].getPageCount());
        assertTrue(new String(Files.readAllBytes(printed.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    /** A .hwp opens in the HWP viewer, whose page takes the window's surface and shows the engine's page. */
    @Test
    public void hwpOpensToItsPage() throws Exception {
        File hwp = new File(docx.getParentFile(), "report.hwp");
        Files.write(hwp.toPath(), new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0});
        HwpActivity screen = open(HwpActivity.class, hwp);

        assertTrue(screen.getDocumentFragment().isTotalLoadComplete());
        assertEquals("report.hwp", ((TextView) shown(screen, IdRes.actionbar_title)).getText().toString());
    }

    /** Back in the HWP viewer closes the document. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void backClosesTheHwp() throws Exception {
        File hwp = new File(docx.getParentFile(), "report.hwp");
        Files.write(hwp.toPath(), new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0});
        HwpActivity screen = open(HwpActivity.class, hwp);
        back(screen);
        assertTrue(screen.isFinishing());
    }

    /** In a .doc in edit mode the insert menu's Table, Shape, Chart, Picture and Etc > Hyperlink open their screens, whose choices reach the engine. */
    @Test
    public void insertEntriesReachTheEngine() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(new File(docx.getParentFile(), "memo.doc")));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Inserts.insert(screen, 133); // Etc, at the caret (an inserted object is selected and would take the link)
        ListView etc = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        assertEquals(screen.getString(StringRes.dm_hyperlink), etc.getItemAtPosition(2));
        etc.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        Inserts.link("Example");
        EV.HYPER_LINK_EDITOR inserted = EvInterface.getInterface().IGetHyperLinkInfo(false, 0, 0);
        assertEquals("Example", inserted.szHyperText);
        assertEquals("http://www.example.com", inserted.szHyperLink);

        Inserts.table(screen);
        Inserts.shapeAndChart(screen);
        Inserts.picture(screen);
    }

    /** In a .doc in edit mode, a picture picked from another app (content with no file path) is inserted. */
    @Test
    public void pictureFromAnotherAppIsInserted() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(new File(docx.getParentFile(), "memo.doc")));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Inserts.pictureFromAnApp(screen);
    }

    /**
     * On a phone, two bookmarks added on Etc > Bookmark's screen (which lists those added before) are listed by
     * Etc > Hyperlink's bookmark tab; the one picked there is the link.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = {DeviceTabHost.class, DeviceTabSpec.class})
    public void hyperlinkBookmarkListLinksToThePickedBookmark() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        touch(shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode));
        assertEquals(Arrays.asList(), bookmark(screen, "Summary"));
        assertEquals(Arrays.asList("Summary"), bookmark(screen, "Intro"));
        Inserts.insert(screen, 133); // Etc
        ((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(null, 2, 2); // Hyperlink
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog link = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TabHost) link.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        ((EditText) link.findViewById(IdRes.word_text_showing_edittext)).setText("See the summary");
        Inserts.pick(link.findViewById(IdRes.word_go_select_list_button), "Summary");
        com.fenbeza.android.activities.ItemMenuTest.touch(link.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        EV.HYPER_LINK_EDITOR held = EvInterface.getInterface().IGetHyperLinkInfo(false, 0, 0);
        assertEquals("1 Summary", held.nLinkType + " " + held.szHyperLink); // to the bookmark
    }

    /**
     * On a tablet, Etc > Hyperlink's screen: the bookmark picked on its bookmark tab's list screen is the link its Done
     * sets (the host's TabHost runs its own code, DeviceTabHost, so a touched tab is the current one).
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp", shadows = {DeviceTabHost.class, DeviceTabSpec.class})
    public void tabletHyperlinkLinksToThePickedBookmark() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        EvInterface.getInterface().IBookmarkEditor(0, "Intro"); // the document's bookmarks
        EvInterface.getInterface().IBookmarkEditor(0, "Summary");
        touch(shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode));
        Inserts.insert(screen, 133); // Etc
        touch(((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).getChildAt(2)); // Hyperlink
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list takes the tap once its pressed state ends
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        Activity link = Robolectric.buildActivity(com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkActivity.class, sent.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out
        touch(((TabHost) link.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1));
        ((EditText) link.findViewById(IdRes.word_text_showing_edittext)).setText("See the summary");
        touch(link.findViewById(IdRes.word_go_select_list_button));
        ShadowActivity.IntentForResult listed = shadowOf(link).getNextStartedActivityForResult();
        Activity list = Robolectric.buildActivity(com.privenex.polarisoffice6.common.hyperlink.CommonBookmarkSelectListActivity.class, listed.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(((ListView) list.findViewById(android.R.id.list)).getChildAt(1)); // Summary
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        touch(list.findViewById(IdRes.common_actionbar_image_button));
        shadowOf(link).receiveResult(listed.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Summary", ((TextView) link.findViewById(IdRes.word_go_select_list_button)).getText().toString());
        View done = link.findViewById(IdRes.common_actionbar_image_button);
        assertTrue(done.isEnabled());
        touch(done);
        assertTrue(link.isFinishing());
        shadowOf(screen).receiveResult(sent.intent, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        EV.HYPER_LINK_EDITOR held = EvInterface.getInterface().IGetHyperLinkInfo(false, 0, 0);
        assertEquals("1 Summary", held.nLinkType + " " + held.szHyperLink); // to the bookmark
    }

    /** On a tablet, the bookmark list screen keeps the bookmark touched while the user is in another app: Done returns it. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void bookmarkListKeepsThePickAcrossAnotherApp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonBookmarkSelectListActivity.class)
                .putExtra("bookmark_tab_content_int_actionbar_title_id", StringRes.dm_bookmark)
                .putStringArrayListExtra("bookmark_tab_content_string_array_lists", new ArrayList<>(Arrays.asList("Intro", "Summary")))
                .putExtra("bookmark_tab_content_int_selected_position", 0);
        ActivityController<CommonBookmarkSelectListActivity> controller = Robolectric.buildActivity(CommonBookmarkSelectListActivity.class, intent).setup();
        Activity list = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(((ListView) list.findViewById(android.R.id.list)).getChildAt(1)); // Summary
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        controller.pause().stop().restart().start().resume(); // another app, then back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(list.findViewById(IdRes.common_actionbar_image_button));
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("bookmark_select_list_int_selected_position", -1));
    }

    /**
     * Touches Etc > Bookmark; its screen's list (returned as shown) holds the document's bookmarks, and with an empty
     * name its add button adds nothing: the name typed is added with it, which closes the screen.
     */
    private static List<String> bookmark(WordActivity screen, String name) {
        Inserts.insert(screen, 133); // Etc
        ListView etc = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list is laid out
        assertEquals(screen.getString(StringRes.dm_bookmark), etc.getItemAtPosition(3));
        touch(etc.getChildAt(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list takes a tap once its pressed state has shown
        Activity marks = Robolectric.buildActivity(BookmarkActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> listed = new ArrayList<>();
        ListView list = marks.findViewById(R.id.BookClipListView);
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(IdRes.ListItemText1);
            if (row != null && row.isShown()) listed.add(row.getText().toString());
        }
        assertEquals(listed.isEmpty(), shown(marks, IdRes.bookmark_ll_empty) != null);
        EditText edit = (EditText) shown(marks, R.id.bookclip_edit);
        edit.setText("");
        touch(shown(marks, R.id.bookclip_add_button));
        assertFalse(marks.isFinishing());
        edit.setText(name);
        touch(shown(marks, R.id.bookclip_add_button));
        assertTrue(marks.isFinishing());
        return listed;
    }

    /** The bookmark screen left and shown again (its list is made anew): the bookmark tapped is the one sent back. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void bookmarkShownAgainSendsTheTappedBookmark() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        EvInterface.getInterface().IBookmarkEditor(0, "Intro"); // the document's bookmarks
        EvInterface.getInterface().IBookmarkEditor(0, "Summary");
        touch(shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode));
        Inserts.insert(screen, 133); // Etc
        ListView etc = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list is laid out
        touch(etc.getChildAt(3)); // Bookmark
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ActivityController<BookmarkActivity> marks = Robolectric.buildActivity(BookmarkActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup();
        marks.pause().stop().restart().start().resume(); // another app in front, then back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = marks.get().findViewById(R.id.BookClipListView);
        View intro = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(IdRes.ListItemText1);
            if (row != null && row.getText().toString().equals("Intro")) intro = list.getChildAt(i);
        }
        touch(intro);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list takes the tap once its pressed state ends
        assertEquals("Intro", shadowOf(marks.get()).getResultIntent().getStringExtra("BOOKMAKRNAME"));
    }

    /** In a .docx in edit mode (a .doc offers no pen) the draw button starts the pen, whose options open. */
    @Test
    public void penDrawsAndShowsItsOptions() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Inserts.pen(screen);
    }

    /** In view mode the draw button starts the pen: its bar shows with the pen picked, and the engine draws with it. */
    @Test
    public void viewModeDrawButtonStartsThePen() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        shown(screen, IdRes.actionbar_draw1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(shown(screen, com.privenex.polarisoffice6.R.id.view_toolbar_pen).isSelected());
        assertTrue(EvInterface.getInterface().IsPenDrawFrameShow());
        assertEquals(2, EvInterface.getInterface().IGetPenType()); // the pen
    }

    /**
     * The pen options' colour chips show and can be tapped; the pen draws in the picked colour: the engine gets it when a
     * tap on the page outside the options closes them, and another chip gives another colour.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = SheetEditorTest.Engine.class) // a phone's screen, where the options show whole
    public void aPickedPenColourReachesTheEngine() throws Exception {
        SheetEditorTest.Engine.calls.clear();
        WordActivity screen = open(WordActivity.class, docx(docx));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Inserts.pen(screen);
        int third = pick(screen, IdRes.pendraw_color03);
        shown(screen, IdRes.toolbar_pen).performClick(); // the options again
        assertNotEquals(third, pick(screen, IdRes.pendraw_color01));
    }

    /** Taps the colour chip, then the page outside the options; returns the pen colour the engine got. */
    private static int pick(WordActivity screen, int chip) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the options are laid out
        MarkerColorImageView colour = (MarkerColorImageView) shown(screen, chip);
        assertTrue(colour.getWidth() > 0 && colour.getHeight() > 0);
        colour.performClick();
        View root = screen.findViewById(IdRes.root_view);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, root.getWidth() - 1, root.getHeight() - 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.findViewById(IdRes.freedraw_pendraw_option).isShown());
        List<String> calls = SheetEditorTest.Engine.calls;
        assertEquals("pen colour " + colour.getColor(), calls.get(calls.size() - 1));
        return colour.getColor();
    }

    /** In edit mode the insert menu's Symbol shows the symbol panel, whose tiles show their images alone; the symbol tapped goes to the engine and to the recent row. */
    @Test
    @Config(shadows = SheetEditorTest.Engine.class)
    public void symbolPanelInsertsTheSymbol() throws Exception {
        SheetEditorTest.Engine.calls.clear();
        WordActivity screen = open(WordActivity.class, docx(docx));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Inserts.insert(screen, 96); // Symbol
        Inserts.tapItem(screen, IdRes.grid_symbol_list_portrait1, 0);
        assertEquals(Arrays.asList("char §"), SheetEditorTest.Engine.calls); // the marks' first tile: the section sign
        View tile = ((GridView) screen.findViewById(IdRes.grid_symbol_list_portrait1)).getChildAt(0);
        assertTrue(tile.getHeight() > 0);
        assertEquals(tile.getHeight(), tile.findViewById(IdRes.symbol_image).getHeight()); // the tile is its image, no words above it
        assertTrue(screen.findViewById(IdRes.symbol_recent_01).isShown());
    }

    /** The host's TabHost as a device runs it (Robolectric's own puts the tab labels beside the tab bar and selects no tab). */
    @Implements(android.widget.TabHost.class)
    public static class DeviceTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @Implements(android.widget.TabHost.TabSpec.class)
    public static class DeviceTabSpec {
    }

    /**
     * In edit mode Etc > Page header footer and the menu's Trace settings and Page background open their screens under
     * their titles; a watermark chosen on Page background's first tab reaches the engine with its Done.
     */
    @Test
    @Config(shadows = {DeviceTabHost.class, DeviceTabSpec.class})
    public void pageScreensOpenUnderTheirTitles() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Inserts.insert(screen, 133); // Etc
        ((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(null, 1, 1); // Page header footer
        shadowOf(Looper.getMainLooper()).idle();
        assertTitle(screen, HeaderFooterActivity.class, StringRes.dm_page_header_footer);
        menu(screen, 322); // Trace settings
        assertTitle(screen, TraceSettingsActivity.class, StringRes.dm_word_trace_settings);
        menu(screen, 329); // Page background
        Activity background = assertTitle(screen, PageBackgroundActivity.class, StringRes.dm_word_page_background);
        background.findViewById(IdRes.water_mark_urgency_01).performClick(); // the watermark tab's first text
        background.findViewById(IdRes.common_actionbar_image_button).performClick();
        assertTrue(background.isFinishing());
        EV.WATERMARK watermark = EvInterface.getInterface().IGetWatermark();
        assertEquals(2, watermark.nSelector); // a text watermark
        assertEquals("Times New Roman", watermark.strFont);
    }

    /** Trace settings' row for all reviewers, checked, is unchecked by a tap. */
    @Test
    public void traceSettingsRowTakesTheTap() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        touch(shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode));
        menu(screen, 322); // Trace settings
        Activity trace = Robolectric.buildActivity(TraceSettingsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list is laid out
        ListView list = trace.findViewById(IdRes.list_reviewer);
        assertTrue(((Checkable) list.getChildAt(0).findViewById(IdRes.checked_reviewer_listitem)).isChecked());
        touch(list.getChildAt(0).findViewById(IdRes.checked_reviewer_listitem));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(((Checkable) list.getChildAt(0).findViewById(IdRes.checked_reviewer_listitem)).isChecked());
    }

    /** The screen the editor started last, which is of that class and shows that title on its bar. */
    private static Activity assertTitle(Activity editor, Class<? extends Activity> kind, int title) {
        Intent sent = shadowOf(editor).getNextStartedActivity();
        assertEquals(kind.getName(), sent.getComponent().getClassName());
        Activity started = Robolectric.buildActivity(kind, sent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editor.getString(title), ((TextView) shown(started, IdRes.common_actionbar_title)).getText().toString());
        return started;
    }

    /** Taps the action bar's menu button, then its entry of that command id. */
    private static void menu(Activity screen, int entry) {
        shown(screen, IdRes.actionbar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The edit menu's Page layout shows the page as it is (A4, upright, one column); Landscape and Done turn the page. */
    @Test
    public void pageLayoutShowsThePageAndTurnsIt() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(screen, IdRes.actionbar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ArrayList<View> entry = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(entry, screen.getString(StringRes.dm_page_layout), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        entry.get(0).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        PageLayoutActivity layout = Robolectric.buildActivity(PageLayoutActivity.class, sent.intent).setup().get();
        assertTrue(((Checkable) layout.findViewById(IdRes.pagelayout_size_a4)).isChecked());
        assertTrue(((Checkable) layout.findViewById(IdRes.pagelayout_orientation_vertical)).isChecked());
        assertTrue(((Checkable) layout.findViewById(IdRes.pagelayout_columns_1)).isChecked());

        layout.findViewById(IdRes.pagelayout_orientation_horizontal).performClick();
        layout.findViewById(IdRes.common_actionbar_image_button).performClick(); // Done
        shadowOf(screen).receiveResult(sent.intent, shadowOf(layout).getResultCode(), shadowOf(layout).getResultIntent());
        EV.PAPER_INFO paper = EvInterface.getInterface().EV().getPaperInfo();
        EvInterface.getInterface().IGetPaperInfo(paper);
        assertEquals(1, paper.nPageDirection);
    }

    /** Page layout's two columns with Custom's line between columns and Done put that line in the document. */
    @Test
    public void pageLayoutColumnLineReachesTheDocument() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(screen, IdRes.actionbar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ArrayList<View> entry = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewsWithText(entry, screen.getString(StringRes.dm_page_layout), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        entry.get(0).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        PageLayoutActivity layout = Robolectric.buildActivity(PageLayoutActivity.class, sent.intent).setup().get();
        layout.findViewById(IdRes.pagelayout_columns_2).performClick();
        layout.findViewById(IdRes.pagelayout_columns_custom).performClick();
        ShadowActivity.IntentForResult custom = shadowOf(layout).getNextStartedActivityForResult();
        assertEquals(PageColumnActivity.class.getName(), custom.intent.getComponent().getClassName());
        // Custom's answer with its line between columns checked (that screen does not start under Robolectric)
        shadowOf(layout).receiveResult(custom.intent, Activity.RESULT_OK, new Intent().putExtra("page_column_border", true));
        layout.findViewById(IdRes.common_actionbar_image_button).performClick(); // Done
        shadowOf(screen).receiveResult(sent.intent, shadowOf(layout).getResultCode(), shadowOf(layout).getResultIntent());
        EV.PAPER_INFO paper = EvInterface.getInterface().EV().getPaperInfo();
        EvInterface.getInterface().IGetPaperInfo(paper);
        assertEquals(2, paper.nColNum);
        assertEquals(1, paper.eColumnLineStyle);
    }

    /** A table inserted in a .doc is selected; the property button's panel shows its Format tab with the table's borders. */
    @Test
    public void selectedTableShowsItsFormat() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(new File(docx.getParentFile(), "memo.doc")));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Inserts.table(screen);
        View panel = property(screen);
        TextView format = panel.findViewById(IdRes.panel_head_item3);
        assertEquals(screen.getString(StringRes.dm_format), format.getText().toString());
        format.performClick();
        assertTrue(eventually(() -> panel.findViewById(IdRes.table_border01) != null && panel.findViewById(IdRes.table_border01).isShown()));
    }

    /** A shape inserted in a .docx and tapped is selected; the Font tab of the property button's panel shows the font list. */
    @Test
    public void selectedShapeShowsItsFont() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Inserts.insert(screen, 17); // Shape
        Inserts.tapItem(screen, IdRes.grid_shape_rectangle, 0);
        EditObjectInfo shape = screen.getDocumentFragment().getDocView().getEditObjectInfo();
        press(screen.findViewById(IdRes.EvBaseView), (shape.startPoint.x + shape.endPoint.x) / 2, (shape.startPoint.y + shape.endPoint.y) / 2, 50);
        View panel = property(screen);
        TextView font = panel.findViewById(IdRes.panel_head_item1);
        assertEquals(screen.getString(StringRes.dm_font), font.getText().toString());
        font.performClick();
        assertTrue(eventually(() -> panel.findViewById(IdRes.fontfaceListView) != null && panel.findViewById(IdRes.fontfaceListView).isShown()));
    }

    /**
     * A long press on typed text marks it and shows the context menu with Cut and Copy; a tap on a selected shape
     * shows its menu, whose More > Size opens the size screen: the size typed there (in inches, as a US phone shows
     * it) reaches the engine in tenths of a centimetre with its Done.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = SheetEditorTest.Engine.class)
    public void contextMenusOfTextAndShape() throws Exception {
        SheetEditorTest.Engine.calls.clear();
        WordActivity screen = open(WordActivity.class, docx(new File(docx.getParentFile(), "memo.doc")));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EvBaseView page = screen.findViewById(IdRes.EvBaseView);
        page.onCreateInputConnection(new EditorInfo()).commitText("Hello", 1);
        press(page, 20, 20, 1000);
        assertEquals(screen.getString(StringRes.cm_btn_copy), menu().findViewById(1).getContentDescription().toString());
        assertTrue(menu().findViewById(2).isShown()); // Cut

        Inserts.insert(screen, 17); // Shape
        Inserts.tapItem(screen, IdRes.grid_shape_rectangle, 0);
        EditObjectInfo shape = screen.getDocumentFragment().getDocView().getEditObjectInfo();
        press(page, (shape.startPoint.x + shape.endPoint.x) / 2, (shape.startPoint.y + shape.endPoint.y) / 2, 50);
        menu().findViewById(5).performClick(); // More
        menu().findViewById(34).performClick(); // Size
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        ResizeImageActivity size = Robolectric.buildActivity(ResizeImageActivity.class, sent.intent).setup().get();
        ((EditText) shown(size, IdRes.resize_width_edittext)).setText("2");
        ((EditText) shown(size, IdRes.resize_height_edittext)).setText("1");
        shown(size, IdRes.common_actionbar_image_button).performClick();
        shadowOf(screen).receiveResult(sent.intent, shadowOf(size).getResultCode(), shadowOf(size).getResultIntent());
        assertEquals("size 51 25", SheetEditorTest.Engine.calls.get(SheetEditorTest.Engine.calls.size() - 1));
    }

    /**
     * The page info at the top left shows only what PageZoomInfo fills (no placeholder words), and a selected shape's
     * context menu shows Cut, Copy, Delete and More each in its own colour with its word.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void pageInfoAndMenuButtonsShowTheirOwn() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        List<TextView> texts = new ArrayList<>();
        collect(screen.findViewById(IdRes.pageinfo), texts);
        for (TextView text : texts) assertTrue(text.getText().toString(), text.getText().toString().matches("(\\d+/?|\\d+%)?"));
        touch(shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode));
        Inserts.insert(screen, 17); // Shape
        Inserts.tapItem(screen, IdRes.grid_shape_rectangle, 0);
        EditObjectInfo shape = screen.getDocumentFragment().getDocView().getEditObjectInfo();
        press(screen.findViewById(IdRes.EvBaseView), (shape.startPoint.x + shape.endPoint.x) / 2, (shape.startPoint.y + shape.endPoint.y) / 2, 50);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int button : new int[] {2, 1, 3, 5}) { // Cut, Copy, Delete, More
            android.graphics.drawable.LayerDrawable face = (android.graphics.drawable.LayerDrawable) ((android.widget.ImageView) menu().findViewById(button)).getDrawable().getCurrent();
            assertTrue(face.getDrawable(1) instanceof android.graphics.drawable.VectorDrawable); // its word
            colours.add(((android.graphics.drawable.GradientDrawable) face.getDrawable(0)).getColor().getDefaultColor());
        }
        assertEquals(4, colours.size());
    }

    private static void collect(View view, List<TextView> shown) {
        if (view instanceof TextView && view.isShown()) shown.add((TextView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), shown);
    }

    /**
     * On a phone, in a .doc, a tap in an inserted table (3 columns, 4 rows) marks the cell there; its context menu's Split opens
     * the split dialog, whose columns and rows reach the engine with OK: the cell split in 3 columns and 2 rows makes
     * the table 5 by 5.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void splitCellReachesTheEngine() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(new File(docx.getParentFile(), "memo.doc")));
        touch(shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode));
        Inserts.table(screen);
        shadowOf(Looper.getMainLooper()).idle(); // the engine reports the table as selected
        EvBaseView page = screen.findViewById(IdRes.EvBaseView);
        EditObjectInfo table = page.getEditObjectInfo();
        press(page, (table.startPoint.x + table.endPoint.x) / 2, (table.startPoint.y + table.endPoint.y) / 2, 50);
        touch(menu().findViewById(5)); // More
        touch(menu().findViewById(41)); // Split
        AlertDialog split = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(split.isShowing());
        ((EditText) split.findViewById(IdRes.split_cell_columns_edittext)).setText("3");
        ((EditText) split.findViewById(IdRes.split_cell_rows_edittext)).setText("2");
        touch(split.getButton(DialogInterface.BUTTON_POSITIVE));
        int[] size = new int[2];
        EvInterface.getInterface().IGetCurrentTableMaxRowColInfo_Editor(size);
        assertArrayEquals(new int[] {5, 5}, size); // columns, rows
    }

    /** The pen's eraser tapped again shows its popup, whose Erase all reaches the engine. */
    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = SheetEditorTest.Engine.class)
    public void eraserPopupErasesAll() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(screen, IdRes.actionbar_draw2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pen's toolbar slides in
        shown(screen, IdRes.toolbar_erase).performClick();
        shown(screen, IdRes.toolbar_erase).performClick(); // the eraser's popup
        shadowOf(Looper.getMainLooper()).idle();
        View eraseAll = menu().findViewById(IdRes.erase_all);
        assertTrue(eraseAll.getGlobalVisibleRect(new android.graphics.Rect()) && eraseAll.getHeight() > 0);
        SheetEditorTest.Engine.calls.clear();
        eraseAll.performClick();
        assertEquals(Arrays.asList("erase all"), SheetEditorTest.Engine.calls);
    }

    /**
     * The system Back and the file menu's Close reach the save flow: an unchanged document closes at once; a changed
     * one asks first, and the prompt's Cancel keeps the editor, its Discard closes it as it was, its Save writes it and closes.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void backAndCloseAskBeforeDroppingChanges() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        back(screen);
        assertTrue(screen.isFinishing());

        screen = open(WordActivity.class, docx(docx));
        type(screen);
        assertTrue(docx.setLastModified(0));
        touchFileEntry(screen, StringRes.bc_tooltip_close);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(StringRes.dm_save_changes_confirm), shadowOf(prompt).getMessage().toString());
        touch(prompt.getButton(DialogInterface.BUTTON_NEGATIVE)); // Cancel
        assertFalse(prompt.isShowing() || screen.isFinishing());
        back(screen);
        touch(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL)); // Discard
        assertTrue(screen.isFinishing());
        assertEquals(0, docx.lastModified());

        WordActivity again = open(WordActivity.class, docx);
        type(again);
        back(again);
        touch(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // Save
        assertTrue(eventually(() -> docx.lastModified() > 0 && again.isFinishing()));
    }

    /** The system Back key, sent through the window. */
    public static void back(Activity screen) {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the action bar's file button, then the entry of that title in its menu (which must be enabled), each at its middle. */
    public static void touchFileEntry(Activity screen, int title) {
        touch(shown(screen, IdRes.actionbar_save));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(IdRes.actionbar_file_listview);
        int row = 0;
        while (!screen.getString(title).equals(menu.getItemAtPosition(menu.getFirstVisiblePosition() + row))) row++;
        assertTrue(menu.getChildAt(row).isEnabled());
        touch(menu.getChildAt(row));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list takes a tap once its pressed state has shown
    }

    /** Edit mode says so in a toast over the action bar. */
    @Test
    public void editModeShowsItsToast() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView edit = ShadowToast.getLatestToast().getView().findViewById(com.privenex.polarisoffice6.R.id.toast_edit_text);
        assertEquals(screen.getString(StringRes.dm_edit_mode), edit.getText().toString());
        assertEquals(View.VISIBLE, edit.getVisibility());
    }

    /** Etc > Page header footer: each of its buttons closes the screen, and the engine puts that template in the header or footer. */
    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = SheetEditorTest.Engine.class)
    public void headerFooterButtonsSetTheirTemplate() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int[][] buttons = {{R.id.header_add, 1, 1}, {R.id.header_add3, 1, 2}, {R.id.topPageLeft, 1, 3}, {R.id.topPageCenter, 1, 4},
                {R.id.topPageRight, 1, 5}, {R.id.footer_add, 2, 1}, {R.id.footer_add3, 2, 2}, {R.id.bottomPageLeft, 2, 3},
                {R.id.bottomPageCenter, 2, 4}, {R.id.bottomPageRight, 2, 5}}; // header or footer, template
        for (int[] button : buttons) {
            Inserts.insert(screen, 133); // Etc
            ((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(null, 1, 1); // Page header footer
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
            Activity headerFooter = Robolectric.buildActivity(HeaderFooterActivity.class, sent.intent).setup().get();
            shown(headerFooter, button[0]).performClick();
            assertTrue(headerFooter.isFinishing());
            shadowOf(screen).receiveResult(sent.intent, shadowOf(headerFooter).getResultCode(), shadowOf(headerFooter).getResultIntent());
            List<String> calls = SheetEditorTest.Engine.calls;
            assertEquals("header footer " + button[1] + " " + button[2], calls.get(calls.size() - 1));
        }
    }

    /**
     * On a tablet, Comment insert (a long press on typed text, More) opens the comment dialog under its title with the
     * author; the comment typed there is the engine's once the dialog closes.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void commentDialogTakesTheComment() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EvBaseView page = screen.findViewById(IdRes.EvBaseView);
        page.onCreateInputConnection(new EditorInfo()).commitText("Hello", 1);
        press(page, 20, 20, 1000);
        menu().findViewById(5).performClick(); // More
        menu().findViewById(80).performClick(); // Comment insert
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Dialog comment = ShadowDialog.getLatestDialog();
        assertTrue(comment.isShowing());
        assertEquals(screen.getString(StringRes.dm_comment_insert), ((TextView) comment.findViewById(IdRes.memo_title)).getText().toString());
        assertTrue(((TextView) comment.findViewById(IdRes.dialog_memo_time)).getText().toString().startsWith(screen.getString(StringRes.app_default_author)));
        assertTrue(comment.findViewById(IdRes.memo_delete_btn).isShown());
        EditText text = comment.findViewById(IdRes.dialog_memo_text);
        assertEquals("Comment", text.getHint().toString());
        text.setText("Looks good");
        comment.cancel(); // a tap beside it
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Looks good", MemoAPI.getInstance().getMemoText(1));
    }

    /**
     * A chart inserted in a .docx is selected; the property button's panel shows its tabs, and a chart type (Chart),
     * the X gridlines (Layout) and a style (Chart style) tapped there reach the engine.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void selectedChartsPanelsReachTheEngine() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Inserts.insert(screen, 19); // Chart
        Inserts.tapItem(screen, IdRes.grid_chart_list, 1);
        shown(screen, IdRes.actionbar_property).performClick(); // the insert panel closes
        View panel = property(screen);
        tab(panel, IdRes.panel_head_item1, "Chart", IdRes.ico_insert_chart_08).performClick(); // the first bar chart
        assertEquals(1, EvInterface.getInterface().IGetChartInfo(false).nMainType);
        tab(panel, IdRes.panel_head_item2, "Layout", IdRes.checkGuideslinesX).performClick();
        assertEquals(8, EvInterface.getInterface().IGetChartAxesInfo().bAxesInfo[0] & 8);
        GridView styles = (GridView) tab(panel, IdRes.panel_head_item4, "Chart style", IdRes.panel_edit_chart_style);
        styles.performItemClick(styles.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, EvInterface.getInterface().IGetChartStyleInfo());
    }

    /** A selected chart's Layout tab: Major tick on, then Axis line off, keeps the tick marks. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void chartAxisLineOffKeepsTheMajorTick() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Inserts.insert(screen, 19); // Chart
        Inserts.tapItem(screen, IdRes.grid_chart_list, 1);
        shown(screen, IdRes.actionbar_property).performClick(); // the insert panel closes
        View panel = property(screen);
        tab(panel, IdRes.panel_head_item2, "Layout", IdRes.checkAxisMajorTick).performClick();
        panel.findViewById(IdRes.checkAxisLine).performClick();
        int[] axes = EvInterface.getInterface().IGetChartAxesInfo().bAxesInfo;
        assertEquals(0, axes[0] & 1);
        assertEquals(64, axes[0] & 64);
    }

    /**
     * A chart's data screen: Enter on a series name (B1) moves down to its first value (B2), which takes numbers; Enter
     * pressed again after Done leaves the closing screen alone.
     */
    @Test
    public void chartDataEnterMovesToANumberCell() {
        ChartDataActivity data = Robolectric.buildActivity(ChartDataActivity.class).setup().get();
        EditText cell = data.findViewById(IdRes.editText1);
        cell.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(InputType.TYPE_CLASS_NUMBER, cell.getInputType() & InputType.TYPE_MASK_CLASS);
        data.findViewById(IdRes.activie_done_button).performClick();
        cell.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(data.isFinishing());
    }

    /**
     * On a phone in edit mode, a long-pressed word shows its two selection handles, and an inserted shape its corner
     * handles (under native graphics); the top-left corner's handle dragged up and left makes the shape larger in the
     * engine.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void selectionHandlesShowAndResizeTheShape() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        ItemMenuTest.touch(shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode));
        EvBaseView page = screen.findViewById(IdRes.EvBaseView);
        page.onCreateInputConnection(new EditorInfo()).commitText("Hello", 1);
        press(page, 60, 60, 1000);
        TextSelectionInfo mark = page.getGestureProc().getOverlayRenderer().getTextMarkInfo();
        ThemeManager themes = ThemeManager.getInstance();
        assertTrue(handleAt(page, themes.getBitmap(screen.getResources(), mark.startNormalTheme), mark.startBounds.centerX(), mark.startBounds.centerY()));
        assertTrue(handleAt(page, themes.getBitmap(screen.getResources(), mark.endNormalTheme), mark.endBounds.centerX(), mark.endBounds.centerY()));

        Inserts.rectangle(screen);
        EditObjectInfo shape = page.getEditObjectInfo();
        Bitmap corner = page.getGestureProc().getOverlayRenderer().getShapeInfo().getScaleDownDiagonalNormalBitmap(screen.getResources());
        assertTrue(handleAt(page, corner, shape.startPoint.x, shape.startPoint.y));
        EV.SHAPE_SIZE size = EvInterface.getInterface().IGetShapeSizeInfo();
        int width = size.nWidth, height = size.nHeight;
        drag(page, shape.startPoint.x, shape.startPoint.y, -60, -60);
        size = EvInterface.getInterface().IGetShapeSizeInfo();
        assertEquals((width + 60) + " x " + (height + 60), size.nWidth + " x " + size.nHeight);
        assertTrue(handleAt(page, corner, shape.startPoint.x - 60, shape.startPoint.y - 60)); // the handle went with the corner
    }

    /**
     * The page as the window shows it (the engine's page under the selection's overlay): the whole window drawn twice, as
     * a device draws it frame after frame, read at the page's place.
     */
    public static Bitmap drawn(View page) {
        View window = page.getRootView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        window.draw(new Canvas(drawn));
        int[] at = new int[2];
        page.getLocationInWindow(at);
        return Bitmap.createBitmap(drawn, at[0], at[1], page.getWidth(), page.getHeight());
    }

    /** Whether the page shows the handle's image centred at (x, y). */
    public static boolean handleAt(View page, Bitmap handle, int x, int y) {
        return drawn(page).getPixel(x, y) == handle.getPixel(handle.getWidth() / 2, handle.getHeight() / 2);
    }

    /**
     * A finger put down through the window on the page at (x, y), resting there a moment, moved by (dx, dy) in five steps
     * and lifted there (the editor times the first move on the wall clock: a move at once is taken for a fling of the
     * object). It comes down once the screen has settled: the host runs the frames of a running animation (a touched
     * button's ripple, started by a draw) at once on its own clock, which, run while the finger rests, makes a long press.
     */
    public static void drag(View page, int x, int y, int dx, int dy) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        page.getLocationInWindow(at);
        x += at[0];
        y += at[1];
        View window = page.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        Thread.sleep(100);
        for (int i = 1; i <= 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the panel's tab of that title; returns its view of that id once it shows. */
    private static View tab(View panel, int tab, String title, int id) throws Exception {
        TextView head = panel.findViewById(tab);
        assertEquals(title, head.getText().toString());
        head.performClick();
        assertTrue(eventually(() -> panel.findViewById(id) != null && panel.findViewById(id).isShown()));
        return panel.findViewById(id);
    }

    /** The shape panel's category shortcuts show their category's image; Arrows scrolls its shapes to the top. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void shapeShortcutsGoToTheirCategory() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Inserts.insert(screen, 17); // Shape
        View panel = screen.findViewById(IdRes.edit_panel_main);
        assertTrue(eventually(() -> panel.findViewById(IdRes.grid_shape_arrow) != null && panel.findViewById(IdRes.grid_shape_arrow).isShown())); // the panel is built in the background
        View arrows = panel.findViewById(IdRes.grid_shape_arrow);
        ImageButton shortcut = panel.findViewById(IdRes.showcut_04);
        assertTrue(shortcut.getDrawable() instanceof BitmapDrawable);
        shortcut.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View scroll = (View) arrows.getParent().getParent(); // its panel's scroll view
        scroll.computeScroll(); // the frame the host does not draw
        assertEquals(arrows.getTop(), scroll.getScrollY());
    }

    /**
     * The insert panel shown again takes its tiles' touches: Insert > Shape, the third arrow touched, the panel closed
     * by the insert button and the page tapped away from the shape; Insert > Shape again, the sixth arrow touched.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void shapePanelShownAgainTakesItsTiles() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        touch(shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode));
        EvBaseView page = screen.findViewById(IdRes.EvBaseView);
        page.onCreateInputConnection(new EditorInfo()).commitText("Hello", 1);
        View panel = screen.findViewById(IdRes.edit_panel_main);
        int[] types = new int[2];
        for (int i = 0; i < 2; i++) {
            SlideEditorTest.touchShown(screen, IdRes.actionbar_insert);
            touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(17)); // Shape
            assertTrue(eventually(() -> panel.findViewById(IdRes.grid_shape_arrow) != null && panel.findViewById(IdRes.grid_shape_arrow).isShown()));
            touch(((GridView) panel.findViewById(IdRes.grid_shape_arrow)).getChildAt(2 + 3 * i)); // the third, then the sixth arrow
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the grid's click follows the touch
            types[i] = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().nShapeType;
            SlideEditorTest.touchShown(screen, IdRes.actionbar_insert); // the panel closes
            assertFalse(panel.isShown());
            drag(page, 30, 30, 0, 0); // a tap on the page away from the shape
            assertEquals(0, page.getEditObjectInfo().objectType); // nothing selected
        }
        assertEquals(3 + ", " + 6, types[0] + ", " + types[1]);
    }

    /** Taps the property button, which must be enabled; returns the panel it opens. */
    private static View property(WordActivity screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the engine's report of the selected object comes first
        View property = shown(screen, IdRes.actionbar_property);
        assertTrue(property.isEnabled());
        property.performClick();
        View panel = screen.findViewById(IdRes.edit_panel_main);
        assertTrue(eventually(panel::isShown));
        return panel;
    }

    /** Presses the page at (x, y) for hold ms (from 500 a long press), then lets the gesture settle. */
    private static void press(View page, int x, int y, long hold) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + hold, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The content of the context menu on screen. */
    private static View menu() {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView();
    }

    private static File docx(File file) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write("<w:document/>".getBytes("UTF-8"));
        }
        return file;
    }

    /** The editor opened with the intent OfficeLauncher.openDocument sends (INTCMD -1: open a file), its page's surface reported. */
    public static <T extends Activity> T open(Class<T> editor, File file) {
        T screen = Robolectric.buildActivity(editor, officeIntent(editor, file)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the host makes no surfaces: its holder tells the document view its surface is there, as a device does
        EvBaseView page = screen.findViewById(IdRes.EvBaseView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(page).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, page.getWidth(), page.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Switches to editing, types "Hello Wor" as a soft keyboard does (composing, then committing) and "d" on a hardware key, and switches back. */
    private static void type(WordActivity screen) {
        shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EvBaseView page = screen.findViewById(IdRes.EvBaseView);
        InputConnection keyboard = page.onCreateInputConnection(new EditorInfo());
        keyboard.setComposingText("Hello", 1);
        keyboard.commitText("Hello", 1);
        keyboard.commitText(" ", 1);
        keyboard.setComposingText("Wor", 1);
        keyboard.commitText("Wor", 1);
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_D));
        shown(screen, IdRes.actionbar_view_mode).performClick(); // back to viewing
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The action bar's Find: the text goes into the find bar and its next button searches. */
    private static void find(WordActivity screen, String text) {
        shown(screen, IdRes.actionbar_find).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) shown(screen, IdRes.find_edit)).setText(text);
        shown(screen, IdRes.find_next_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the action bar's file button, then the entry of that title in its menu. */
    private static void tap(WordActivity screen, int title) {
        shown(screen, IdRes.actionbar_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(IdRes.actionbar_file_listview);
        int row = 0;
        while (!screen.getString(title).equals(menu.getItemAtPosition(row))) row++;
        menu.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of that id the user sees (the action bar holds one for viewing and one for editing). */
    static View shown(Activity screen, int id) {
        return shown(screen.getWindow().getDecorView(), id);
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * A table inserted in a .docx (a Word document by its kind, not its file format): the property panel's Style tab
     * shows Word's table styles, and the one tapped reaches the engine.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = SheetEditorTest.Engine.class)
    public void docxTableStyleReachesTheEngine() throws Exception {
        SheetEditorTest.Engine.calls.clear();
        WordActivity screen = open(WordActivity.class, docx(docx));
        touch(shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode));
        Inserts.table(screen);
        View panel = property(screen);
        touch(panel.findViewById(IdRes.panel_head_item4)); // Style
        assertTrue(eventually(() -> panel.findViewById(IdRes.panel_edit_table_style) != null && panel.findViewById(IdRes.panel_edit_table_style).isShown()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the grid is laid out
        touch(((GridView) panel.findViewById(IdRes.panel_edit_table_style)).getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the grid takes the tap once its pressed state ends
        assertEquals("table style 102", SheetEditorTest.Engine.calls.get(SheetEditorTest.Engine.calls.size() - 1));
    }

    /**
     * A .docx's menu, View setting lists Word's settings with their check boxes; the ruler ticked enables Done, whose
     * tap shows the ruler.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void docxViewSettingShowsTheRuler() throws Exception {
        WordActivity screen = open(WordActivity.class, docx(docx));
        touch(shown(screen, com.privenex.polarisoffice6.R.id.actionbar_edit_mode));
        touch(shown(screen, IdRes.actionbar_menu));
        touch(menu().findViewById(121)); // View setting
        AlertDialog setting = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = setting.findViewById(android.R.id.list);
        List<String> titles = new ArrayList<>();
        View ruler = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(IdRes.txt)).getText().toString());
            assertTrue(rows.getChildAt(i).findViewById(IdRes.check).isShown());
            if (titles.get(i).equals("Ruler on")) ruler = rows.getChildAt(i);
        }
        assertTrue(titles.toString(), ruler != null);
        assertFalse(setting.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        touch(ruler);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list takes the tap once its pressed state ends
        assertTrue(setting.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        touch(setting.getButton(DialogInterface.BUTTON_POSITIVE)); // Done
        assertTrue(screen.findViewById(IdRes.ruler_view).isShown());
    }
}
