package com.privenex.document.pdf;

import static com.fenbeza.android.activities.ItemMenuTest.eventually;
import static com.privenex.document.slide.SlideEditorTest.shownWithSize;
import static com.privenex.document.slide.SlideEditorTest.tapShown;
import static com.privenex.document.slide.SlideEditorTest.touchShown;
import static com.privenex.document.text.TextEditorTest.officeIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbeza.android.activities.ItemMenuTest;
import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.document.extension.actionbar.CustomActionButton;
import com.privenex.document.slide.HorizontalListView;
import com.privenex.document.word.WordEditorTest;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.sdk.SdkSession;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A .pdf opened the way OfficeLauncher routes it (behind the licence check): once the window gives
 * the document view its surface, the viewer opens the file in the engine, the engine's load callbacks
 * reach it and the PDF action bar shows; its menu entries show their titles and open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

    private PdfActivity screen;
    private static ActivityController<PdfActivity> controller; // the last viewer opened

    @Before
    public void open() throws Exception {
        screen = open("paper.pdf", "%PDF-1.4\n%%EOF\n");
    }

    private static PdfActivity open(String name, String content) throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(pdf.toPath(), content.getBytes());
        controller = Robolectric.buildActivity(PdfActivity.class, officeIntent(PdfActivity.class, pdf)).setup();
        PdfActivity screen = controller.get();

        SurfaceView page = screen.findViewById(IdRes.EvBaseView); // the window creates the view's surface
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(page).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.RGB_565, page.getWidth(), page.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void opensWithActionBar() {
        PdfEditorFragment viewer = (PdfEditorFragment) screen.getDocumentFragment();
        assertTrue(viewer.isTotalLoadComplete());
        assertTrue(viewer.getDocActionBar().isShowing());
        assertEquals("paper.pdf", ((TextView) screen.findViewById(IdRes.actionbar_title)).getText().toString());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // no exit, print or open dialog stays up
    }

    /** The file menu's Close (the viewer's shorter file menu) closes the document. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void fileMenuCloseClosesTheDocument() {
        WordEditorTest.touchFileEntry(screen, StringRes.bc_tooltip_close);
        assertTrue(screen.isFinishing());
    }

    /** Taps the action bar's menu button and returns its entries. */
    private List<CustomActionButton> menu() {
        screen.findViewById(IdRes.actionbar_menu).performClick();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        List<CustomActionButton> entries = new ArrayList<>();
        collect(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entries);
        return entries;
    }

    private static void collect(View view, List<CustomActionButton> into) {
        if (view instanceof CustomActionButton) into.add((CustomActionButton) view);
        else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), into);
    }

    /** Taps the menu entry with that title and returns the screen it starts (of that type), created. */
    private <T extends Activity> T tapMenu(String title, Class<T> type) {
        for (CustomActionButton entry : menu()) if (title.contentEquals(entry.getContentDescription())) entry.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void menuEntriesShowTheirTitles() {
        List<String> titles = new ArrayList<>();
        for (CustomActionButton entry : menu()) titles.add(String.valueOf(entry.getContentDescription()));
        assertTrue(titles.toString(), titles.containsAll(List.of("Double page layout", "Annotation on", "Annotation list", "Reflow text", "Bookmark", "Page move")));
    }

    @Test
    public void annotationListOpens() {
        Activity list = tapMenu("Annotation list", PdfAnnotListActivity.class);
        TextView none = list.findViewById(IdRes.no_annot_text);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No annotations", none.getText().toString());
    }

    @Test
    public void bookmarkScreenOpens() {
        Activity bookmarks = tapMenu("Bookmark", PdfBookmarkActivity.class);
        assertEquals(View.VISIBLE, bookmarks.findViewById(IdRes.pdf_toc_empty_layout).getVisibility());
    }

    @Test
    public void thumbnailButtonShowsThePages() throws Exception {
        screen.findViewById(R.id.page_thumbnail_open_close_btn).performClick();
        HorizontalListView pages = screen.findViewById(R.id.page_thumbnail_port_list);
        assertTrue(eventually(() -> pages.isShown() && pages.getChildCount() > 0));
        assertEquals("1", ((TextView) pages.getChildAt(0).findViewById(R.id.pdf_page_listitem_pagenum)).getText().toString());
    }

    /** Taps the file menu's entry with that title. */
    private void fileMenu(String title) {
        com.fenbeza.android.activities.ItemMenuTest.touch(screen.findViewById(IdRes.actionbar_save));
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(IdRes.actionbar_file_listview);
        int row = 0;
        while (!title.equals(menu.getItemAtPosition(row))) row++;
        com.fenbeza.android.activities.ItemMenuTest.touch(menu.getChildAt(row));
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS); // the list takes the tap once the row's pressed state has shown
    }

    /** The file menu's Send hands the document to the share screen. */
    @Test
    public void sendOpensTheShareScreenWithTheFile() throws Exception {
        fileMenu("Send");
        assertTrue(eventually(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT); // the chooser's
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("paper.pdf", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    /** Opened by the client (its storage listens for saved files), Send writes the copy and hands it to that storage, once. */
    @Test(timeout = 60000)
    public void sendHandsTheCopyToTheClientsStorage() throws Exception {
        List<String> saved = new ArrayList<>();
        SdkSession.getInstance().getConfig().storageListener = saved::add;
        fileMenu("Send");
        assertTrue(eventually(() -> saved.size() == 2)); // the copy, then the opened file as saved
        assertTrue(new File(saved.get(0)).getName().equals("paper.pdf") && !saved.get(0).equals(saved.get(1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // the save's progress has closed
    }

    @Test
    public void fileInfoShowsTheDocument() throws Exception {
        fileMenu("Information");
        assertTrue(eventually(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("paper.pdf\u00A0", ((TextView) info.findViewById(IdRes.dv_info_name)).getText().toString());
        TextView size = info.findViewById(IdRes.dv_info_size).findViewById(R.id.content);
        assertTrue(size.getText().length() > 0);
        TextView pages = info.findViewById(IdRes.dv_info_page).findViewById(R.id.content);
        assertEquals("1\u00A0", pages.getText().toString()); // the one page the thumbnails show
    }

    /** Information still open when the viewer is put away (its state saved) and then closed: the viewer ends. */
    @Test
    public void fileInfoOpenWhenTheViewerIsPutAwayAndClosed() throws Exception {
        fileMenu("Information");
        assertTrue(eventually(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        controller.pause().saveInstanceState(new Bundle()).stop();
        controller.destroy();
        assertTrue(screen.isDestroyed());
    }

    /**
     * On a phone the full-screen button's presentation shows its controls over the page: the mode panel, the page bar
     * and close. The pointer's settings show its colours; the colour tapped goes back to the viewer when close leaves.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void presentationControlsPickThePointerColourAndClose() {
        screen.findViewById(IdRes.actionbar_full).performClick();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.toc_menu_presentation_page).performClick();
        Activity show = Robolectric.buildActivity(PdfPresentationActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        for (int control : new int[] {IdRes.slide_show_mode, IdRes.slide_show_page_prev, IdRes.slide_show_page_next, IdRes.slide_show_mode_slide, IdRes.slide_show_mode_ink}) {
            assertTrue(shownWithSize(show, control));
        }
        tapShown(show, IdRes.slide_show_mode_pointer);
        tapShown(show, IdRes.slide_show_settings); // the pointer's colours
        tapShown(show, IdRes.slide_show_pointer_color02);
        int second = ((MarkerColorImageView) show.findViewById(IdRes.slide_show_pointer_color02)).getColor();
        tapShown(show, IdRes.slide_show_close);
        assertTrue(show.isFinishing());
        assertEquals(second, shadowOf(show).getResultIntent().getIntExtra("POINTER_COLOR", 0));
    }

    /** Closed without drawing, the presentation hands the marker thickness it was given back to the viewer unchanged. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void presentationClosedKeepsTheMarkerThickness() {
        screen.findViewById(IdRes.actionbar_full).performClick();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.toc_menu_presentation_page).performClick();
        Intent start = shadowOf(screen).getNextStartedActivity();
        int given = start.getIntExtra("MARKER_THICKNESS", -1);
        Activity show = Robolectric.buildActivity(PdfPresentationActivity.class, start).setup().get();
        tapShown(show, IdRes.slide_show_close);
        assertEquals(given, shadowOf(show).getResultIntent().getIntExtra("MARKER_THICKNESS", 0));
    }

    /** The presentation started by taps shows its one page; next, past that last page, shows the finished text. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void presentationNextPastTheLastPageFinishes() {
        ItemMenuTest.touch(screen.findViewById(IdRes.actionbar_full));
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        ItemMenuTest.touch(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.toc_menu_presentation_page));
        Activity show = Robolectric.buildActivity(PdfPresentationActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertFalse(show.findViewById(IdRes.slide_show_finished).isShown());
        touchShown(show, IdRes.slide_show_page_next);
        assertTrue(show.findViewById(IdRes.slide_show_finished).isShown());
    }

    @Test
    public void aProtectedPdfAsksForItsPasswordThenOpens() throws Exception {
        PdfActivity locked = open("locked.pdf", "%PDF-1.4\ntrailer << /Encrypt 5 0 R >>\n%%EOF\n");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(locked.getString(StringRes.str_open_password_required), ((TextView) ask.findViewById(IdRes.pass_alert_message)).getText().toString());
        EditText password = ask.findViewById(IdRes.password_edittext);
        assertFalse(ask.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        password.setText("secret");
        assertTrue(ask.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(eventually(() -> ((PdfEditorFragment) locked.getDocumentFragment()).isTotalLoadComplete()));
    }

    /** A time form field with no format of its own takes the time picked, as hours and minutes. */
    @Test
    public void aTimeFieldWithNoFormatTakesThePickedTime() {
        PdfEditorFragment viewer = (PdfEditorFragment) screen.getDocumentFragment();
        String[] written = new String[1];
        viewer.evInterface = new EvInterface() { // the engine's answers to a form field's edit
            @Override public boolean IIsPDFAddnoteAble() { return true; }
            @Override public void IModifyPDFAnnotation(long annot, String text, long a, long b) { written[0] = text; }
        };
        EV.PDF_ANNOT_ITEM field = viewer.evInterface.EV().new PDF_ANNOT_ITEM();
        field.nEditTextType = 4;
        viewer.OnPDFWidgetTxtAnnotation(field); // the engine reports the tapped time field
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("09:05", written[0]);
    }
}
