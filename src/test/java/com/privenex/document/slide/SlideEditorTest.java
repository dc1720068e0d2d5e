package com.privenex.document.slide;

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
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenbeza.android.activities.ItemMenuTest;
import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.Inserts;
import com.privenex.document.sheet.SheetEditorTest;
import com.privenex.document.word.WordEditorTest;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.editobject.EditObjectInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ViewSettingDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * A .pptx opened the way OfficeLauncher routes it (behind the licence check): the slide editor
 * comes up over the engine stand-in, whose load callbacks reach the slide fragment, and shows its
 * action bar with the document's name; its transition screen stores the transition chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideEditorTest {

    @Test
    public void opensWithActionBar() throws Exception {
        PPTActivity screen = openDeck();

        BaseEditorFragment slide = screen.getDocumentFragment();
        assertTrue(slide instanceof SecSlideEditFragment);
        assertTrue(slide.isTotalLoadComplete()); // the engine's load callbacks reached the slide fragment
        assertEquals(View.VISIBLE, screen.findViewById(IdRes.main_actionbar_layout).getVisibility());
        assertEquals("deck.pptx", ((TextView) screen.findViewById(IdRes.actionbar_title)).getText().toString());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // no exit, print or open dialog stays up
    }

    /** Back on the deck as it opened closes it: nothing changed, so nothing to ask. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void backClosesTheDeck() throws Exception {
        PPTActivity screen = openDeck();
        WordEditorTest.back(screen);
        assertTrue(screen.isFinishing());
    }

    /** The editor's transition menu item opens the transition screen; tapping Fade stores it as the page's transition. */
    @Test
    public void choosesTransition() throws Exception {
        PPTActivity screen = openDeck();
        ((SlideEditorFragment) screen.getDocumentFragment()).handleMenuCommand(117);
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(41, sent.requestCode);
        SlideTransitionActivity transitions = Robolectric.buildActivity(SecSlideTransitionActivity.class, sent.intent).setup().get();

        View fade = transitions.findViewById(IdRes.ico_slide_subtle_03);
        fade.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fade.isSelected());
        int page = EvInterface.getInterface().IGetConfig().nCurPage;
        assertEquals(SlideAPI.TRANSITION_EFFECT_TYPE.FADE, SlideAPI.getInstance().getPageEffect(page).effectType);
    }

    /** After Push is tapped, the second push option tapped is stored as the page's transition option. */
    @Test
    public void choosesTransitionOption() throws Exception {
        PPTActivity screen = openDeck();
        ((SlideEditorFragment) screen.getDocumentFragment()).handleMenuCommand(117);
        Intent sent = shadowOf(screen).getNextStartedActivityForResult().intent;
        SlideTransitionActivity transitions = Robolectric.buildActivity(SecSlideTransitionActivity.class, sent).setup().get();
        transitions.findViewById(IdRes.ico_slide_subtle_04).performClick(); // Push
        transitions.findViewById(IdRes.ico_ani_option_push_02).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SlideAPI.TransitionInfo stored = SlideAPI.getInstance().getPageEffect(EvInterface.getInterface().IGetConfig().nCurPage);
        assertEquals(SlideAPI.TRANSITION_EFFECT_TYPE.PUSH, stored.effectType);
        assertEquals(SlideAPI.TRANSITION_OPTION_TYPE.FROM_LEFT, stored.optionType);
    }

    /** The menu's "View slide note" shows the slide's note panel; "View setting" opens the view setting dialog. */
    @Test
    public void menuEntriesOpenWhatTheyName() throws Exception {
        PPTActivity screen = openDeck();
        tap(screen, IdRes.actionbar_menu, "View slide note");
        assertEquals(View.VISIBLE, screen.findViewById(IdRes.slide_note).getVisibility());

        tap(screen, IdRes.actionbar_menu, "View setting");
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof ViewSettingDialog && settings.isShowing());
        assertEquals("View setting", ((TextView) settings.findViewById(IdRes.myTitle)).getText().toString());
    }

    /** In edit mode the slide list's add button offers the deck's layout; tapping it adds a slide after the current one. */
    @Test
    public void addsASlideInEditMode() throws Exception {
        PPTActivity screen = openDeck();
        tap(screen, IdRes.actionbar_menu, "Edit mode");
        screen.findViewById(IdRes.slide_manage_add_btn_portrait).performClick();
        GridView layouts = popup().findViewById(IdRes.gridview);
        layouts.performItemClick(layouts.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowToast.getTextOfLatestToast()); // no "protected document" refusal
        assertEquals(2, ((AdapterView<?>) screen.findViewById(IdRes.slide_manage_port_list)).getAdapter().getCount());
        assertEquals(2, EvInterface.getInterface().IGetConfig().nTotalPages);
    }

    /** The slide show button's "from the first page" starts the slide show screen at page 1. */
    @Test
    public void slideShowStartsFromItsButton() throws Exception {
        SlideShowActivity slideShow = slideShow(openDeck());
        assertEquals(1, slideShow.getIntent().getIntExtra("START_PAGE_NUM", 0));
        assertEquals(View.VISIBLE, slideShow.findViewById(IdRes.slide_show_image).getVisibility());
        assertEquals(View.GONE, slideShow.findViewById(IdRes.slide_show_finished).getVisibility());
    }

    /**
     * On a phone the show's mode button lies over the page; tapped, it shows the mode panel, the page bar and close.
     * The pointer's settings show its colours; the colour tapped goes back to the editor when close leaves the show.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void slideShowControlsPickThePointerColourAndClose() throws Exception {
        SlideShowActivity show = slideShow(openDeck());
        tapShown(show, IdRes.slide_show_mode);
        for (int control : new int[] {IdRes.slide_show_page_prev, IdRes.slide_show_page_next, IdRes.slide_show_mode_slide, IdRes.slide_show_mode_marker}) {
            assertTrue(shownWithSize(show, control));
        }
        tapShown(show, IdRes.slide_show_mode_pointer);
        tapShown(show, IdRes.slide_show_settings); // the pointer's colours
        MarkerColorImageView third = show.findViewById(IdRes.slide_show_pointer_color03);
        tapShown(show, IdRes.slide_show_pointer_color03);
        assertNotEquals(((MarkerColorImageView) show.findViewById(IdRes.slide_show_pointer_color01)).getColor(), third.getColor());
        tapShown(show, IdRes.slide_show_close);
        assertTrue(show.isFinishing());
        assertEquals(third.getColor(), shadowOf(show).getResultIntent().getIntExtra("POINTER_COLOR", 0));
    }

    /**
     * A deck of three slides (two added in edit mode) shown from the slide list's button at the first page: next,
     * previous and the page bar move the show's page, which the bar follows; next on the last slide ends the show.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void slideShowPagesFollowTheTaps() throws Exception {
        PPTActivity screen = openDeck();
        tap(screen, IdRes.actionbar_menu, "Edit mode");
        for (int slide = 2; slide <= 3; slide++) {
            ItemMenuTest.touch(screen.findViewById(IdRes.slide_manage_add_btn_portrait));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the layouts' popup lays out
            ItemMenuTest.touch(((GridView) popup().findViewById(IdRes.gridview)).getChildAt(0));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(3, EvInterface.getInterface().IGetConfig().nTotalPages);
        ItemMenuTest.touch(screen.findViewById(IdRes.slide_manage_slideshow_btn_portrait));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ItemMenuTest.touch(popup().findViewById(IdRes.slide_show_start_first_page));
        Intent started = shadowOf(screen).getNextStartedActivity();
        SlideShowActivity show = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(SlideShowActivity.class), started).setup().get();
        touchShown(show, IdRes.slide_show_mode); // the controls
        SeekBar bar = show.findViewById(IdRes.slide_show_preview_seekbar);
        touchPage(show, IdRes.slide_show_page_next);
        assertEquals(50, bar.getProgress()); // page 2 of 3
        touchPage(show, IdRes.slide_show_page_prev);
        assertEquals(0, bar.getProgress());
        touchPage(show, IdRes.slide_show_preview_seekbar); // its middle is past page 2's step
        assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
        assertEquals(100, bar.getProgress());
        touchPage(show, IdRes.slide_show_page_next);
        assertTrue(show.findViewById(IdRes.slide_show_finished).isShown());
    }

    /** Held sideways, the transition screen (its landscape layout) shows its title and transitions. */
    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    public void transitionScreenOpensHeldSideways() throws Exception {
        PPTActivity screen = openDeck();
        ((SlideEditorFragment) screen.getDocumentFragment()).handleMenuCommand(117);
        Intent sent = shadowOf(screen).getNextStartedActivityForResult().intent;
        SlideTransitionActivity transitions = Robolectric.buildActivity(SecSlideTransitionActivity.class, sent).setup().get();
        assertEquals(screen.getString(StringRes.slide_show_transition_layout), ((TextView) transitions.findViewById(IdRes.common_actionbar_title)).getText().toString());
        assertTrue(transitions.findViewById(IdRes.ico_slide_subtle_03).isShown());
    }

    /** Taps the slide show button's "from the first page"; returns the show it starts. */
    private static SlideShowActivity slideShow(PPTActivity screen) throws Exception {
        tap(screen, IdRes.actionbar_full, "Slide show start first page");
        Intent show = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(show.getComponent().getClassName()).asSubclass(SlideShowActivity.class), show).setup().get();
    }

    /** Whether the control shows, with a size, once the screen has laid out. */
    public static boolean shownWithSize(Activity screen, int id) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View control = screen.findViewById(id);
        return control.isShown() && control.getWidth() > 0 && control.getHeight() > 0;
    }

    /** Taps the control, which must be shown with a size. */
    public static void tapShown(Activity screen, int id) {
        assertTrue(shownWithSize(screen, id));
        screen.findViewById(id).performClick();
    }

    /** Touches the show's control; its page command runs behind a progress dialog, which the user waits out. */
    private static void touchPage(Activity show, int id) throws Exception {
        touchShown(show, id);
        assertTrue(ItemMenuTest.eventually(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** A touch at the middle of the control, which must be shown with a size. */
    public static void touchShown(Activity screen, int id) {
        assertTrue(shownWithSize(screen, id));
        ItemMenuTest.touch(screen.findViewById(id));
    }

    /**
     * A shape inserted in edit mode shows selected; after a tap on the blank slide, a tap on the shape selects it again
     * and the next gets its context menu, whose "more" entries offer Animation: its screen opens, a tapped effect is
     * previewed by the engine (which enables Done), and Done adds the animation to the shape.
     */
    @Test
    public void animatesTheSelectedShape() throws Exception {
        PPTActivity screen = openDeck();
        more(screen, 71); // Animation
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(43, sent.requestCode);

        SlideAnimationAddActivity animations = Robolectric.buildActivity(SlideAnimationAddActivity.class, sent.intent).setup().get();
        View done = animations.findViewById(IdRes.common_actionbar_image_button);
        assertFalse(done.isEnabled());
        animations.findViewById(IdRes.ico_ani_entrance_01).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.isEnabled());
        done.performClick();
        shadowOf(screen).receiveResult(sent.intent, shadowOf(animations).getResultCode(), shadowOf(animations).getResultIntent());
        assertEquals(1, SlideAPI.getInstance().getAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME, 0));
    }

    /**
     * In edit mode the insert menu's Table, Shape, Chart and Picture open their screens, whose choices reach the engine;
     * Hyperlink links the inserted (selected) picture.
     */
    @Test
    public void insertEntriesReachTheEngine() throws Exception {
        PPTActivity screen = openDeck();
        tap(screen, IdRes.actionbar_menu, "Edit mode");
        Inserts.table(screen);
        Inserts.shapeAndChart(screen);
        Inserts.picture(screen);
        Inserts.insert(screen, 16); // Hyperlink
        Inserts.link("Example");
        assertEquals("http://www.example.com", EvInterface.getInterface().IGetHyperLinkInfo(false, 0, 0).szHyperLink);
    }

    /** On a phone, in edit mode, the insert menu's Online video opens its dialog; the address typed there is inserted by the engine. */
    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = SheetEditorTest.Engine.class)
    public void onlineVideoAddressReachesTheEngine() throws Exception {
        PPTActivity screen = openDeck();
        tap(screen, IdRes.actionbar_menu, "Edit mode");
        SheetEditorTest.Engine.calls.clear();
        Inserts.insert(screen, 295); // Online video
        AlertDialog video = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) video.findViewById(com.privenex.polarisoffice6.R.id.insert_onlinevideo_fragment)).getChildAt(0)).setText("https://video.example.com/clip");
        video.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("media https://video.example.com/clip"), SheetEditorTest.Engine.calls);
    }

    /** In edit mode the draw button starts the pen, whose options open. */
    @Test
    public void penDrawsAndShowsItsOptions() throws Exception {
        PPTActivity screen = openDeck();
        tap(screen, IdRes.actionbar_menu, "Edit mode");
        Inserts.pen(screen);
    }

    /**
     * The animation screen's Fly in shows its eight directions with the first chosen, and Emphasis offers the colour
     * effects with the whole palette; a direction tapped is previewed, and Done adds the animation.
     */
    @Test
    public void animationEffectsOfferTheirOptions() throws Exception {
        PPTActivity screen = openDeck();
        more(screen, 71);
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        SlideAnimationAddActivity animations = Robolectric.buildActivity(SlideAnimationAddActivity.class, sent.intent).setup().get();
        animations.findViewById(IdRes.ico_ani_entrance_03).performClick(); // Fly in
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(animations.findViewById(IdRes.ico_ani_option_8_fly_layout).isShown());
        assertTrue(animations.findViewById(IdRes.ico_ani_option_8_fly_01).isSelected());
        View fromLeft = animations.findViewById(IdRes.ico_ani_option_8_fly_03);
        fromLeft.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fromLeft.isSelected());

        animations.findViewById(IdRes.slide_animation_emphasis).performClick();
        animations.findViewById(IdRes.ico_ani_emphasis_13).performClick(); // a colour effect
        shadowOf(Looper.getMainLooper()).idle();
        View palette = animations.findViewById(IdRes.slide_animation_color_palette);
        assertTrue(palette.isShown());
        View lastColour = palette.findViewById(IdRes.CommonColorRadioButton23);
        assertTrue(lastColour.isShown() && lastColour.getWidth() > 0);

        View done = animations.findViewById(IdRes.common_actionbar_image_button);
        assertTrue(done.isEnabled());
        done.performClick();
        shadowOf(screen).receiveResult(sent.intent, shadowOf(animations).getResultCode(), shadowOf(animations).getResultIntent());
        assertEquals(1, SlideAPI.getInstance().getAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME, 0));
    }

    /** An emphasis effect started "With previous" keeps that trigger when its screen is built again (turned sideways). */
    @Test
    public void animationTriggerStaysWhenTheScreenIsRebuilt() throws Exception {
        PPTActivity screen = openDeck();
        more(screen, 71);
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        ActivityController<SlideAnimationAddActivity> animations = Robolectric.buildActivity(SlideAnimationAddActivity.class, sent.intent).setup();
        animations.get().findViewById(IdRes.slide_animation_emphasis).performClick();
        animations.get().findViewById(IdRes.ico_ani_emphasis_13).performClick();
        animations.get().findViewById(IdRes.slide_ani_effec2).performClick(); // With previous
        shadowOf(Looper.getMainLooper()).idle();
        animations.recreate();
        assertTrue(((RadioButton) animations.get().findViewById(IdRes.slide_ani_effec2)).isChecked());
    }

    /** The selected shape's property button opens its panel: a shape of the Replace tab and a style of the Chart style tab reach the engine. */
    @Test
    @Config(shadows = SheetEditorTest.Engine.class)
    public void replaceAndStyleTabsReachTheEngine() throws Exception {
        SheetEditorTest.Engine.calls.clear();
        PPTActivity screen = openDeck();
        tap(screen, IdRes.actionbar_menu, "Edit mode");
        select(screen);
        SheetEditorTest.Engine.calls.clear();
        screen.findViewById(IdRes.actionbar_property).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View panel = screen.findViewById(IdRes.edit_panel_main);
        TextView replace = panel.findViewById(IdRes.panel_head_item5);
        assertEquals("Replace", replace.getText().toString());
        replace.performClick();
        Inserts.tapItem(screen, IdRes.grid_shape_basic, 1);
        TextView styles = panel.findViewById(IdRes.panel_head_item4);
        assertEquals("Chart style", styles.getText().toString());
        styles.performClick();
        assertTrue(com.fenbeza.android.activities.ItemMenuTest.eventually(() -> panel.findViewById(IdRes.style3) != null && panel.findViewById(IdRes.style3).isShown())); // the tab is built in the background
        View third = panel.findViewById(IdRes.style3);
        third.performClick();
        assertTrue(third.isSelected());
        int basic = RuntimeEnvironment.getApplication().getResources().getIntArray(com.privenex.polarisoffice6.ArrayRes.shape_basic_value_2003_no_textbox)[1]; // a .pptx offers the 2003 shapes;
        assertEquals(Arrays.asList("shape " + basic, "shape style 3"), SheetEditorTest.Engine.calls);
    }

    /** The slide show button's Print custom range opens the range screen; the range typed there starts the show at its first page. */
    @Test
    public void printCustomRangeStartsTheShowOverTheRange() throws Exception {
        PPTActivity screen = openDeck();
        tap(screen, IdRes.actionbar_full, "Print custom range");
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        AllocatePageActivity range = Robolectric.buildActivity(AllocatePageActivity.class, sent.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) range.findViewById(IdRes.split_cell_columns_edittext)).setText("1"); // the stand-in keeps no show range: the user types it
        ((TextView) range.findViewById(IdRes.split_cell_rows_edittext)).setText("1");
        range.findViewById(IdRes.common_actionbar_image_button).performClick();
        assertTrue(range.isFinishing());
        shadowOf(screen).receiveResult(sent.intent, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent show = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, show.getIntExtra("START_PAGE_NUM", 0));
    }

    /** The selected shape's More, Comment insert opens the comment box; its delete button offers the comment's delete choices. */
    @Test
    public void commentInsertOpensTheCommentBox() throws Exception {
        PPTActivity screen = openDeck();
        more(screen, 80); // Comment insert
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View comment = screen.findViewById(IdRes.text_content_view);
        assertTrue(comment.isShown());
        assertEquals("Comment insert", ((TextView) comment.findViewById(IdRes.title)).getText().toString());
        comment.findViewById(IdRes.delete_btn).performClick();
        TextView current = popup().findViewById(IdRes.delete_current_textview);
        assertEquals(screen.getString(com.privenex.polarisoffice6.StringRes.memo_delete_current), current.getText().toString());
        assertTrue(current.isShown());
    }

    /**
     * The slide list's open/close button shows an image from the start and says it hides the list; a tap closes the
     * list, and the button then offers to open it; another tap opens it again.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void slideListButtonShowsAndClosesTheList() throws Exception {
        PPTActivity screen = openDeck();
        ImageButton toggle = screen.findViewById(IdRes.slide_manage_open_close_btn);
        View list = screen.findViewById(IdRes.slide_manage);
        assertTrue(toggle.isShown() && list.isShown());
        assertTrue(toggle.getDrawable().getCurrent() instanceof BitmapDrawable);
        assertEquals(screen.getString(StringRes.popup_str_slide_hide), toggle.getContentDescription().toString());
        ItemMenuTest.touch(toggle);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(list.isShown());
        assertTrue(toggle.getDrawable().getCurrent() instanceof BitmapDrawable);
        assertEquals(screen.getString(StringRes.slide_ani_menu_out), toggle.getContentDescription().toString());
        ItemMenuTest.touch(toggle);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(list.isShown());
        assertEquals(screen.getString(StringRes.popup_str_slide_hide), toggle.getContentDescription().toString());
    }

    /** A selected shape's Hyperlink: the bookmark tab's slide number links the shape to that slide. */
    @Test
    @Config(shadows = {WordEditorTest.DeviceTabHost.class, WordEditorTest.DeviceTabSpec.class})
    public void hyperlinkBookmarkTabLinksToASlide() throws Exception {
        PPTActivity screen = openDeck();
        tap(screen, IdRes.actionbar_menu, "Edit mode");
        select(screen);
        Inserts.insert(screen, 16); // Hyperlink
        AlertDialog link = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TabHost) link.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        View bookmark = link.findViewById(IdRes.slide_bookmark_tab_content);
        assertTrue(bookmark.isShown());
        assertEquals("Choose a slide", ((TextView) bookmark.findViewById(IdRes.slide_go_select_list_button)).getText().toString());
        View number = bookmark.findViewById(IdRes.slide_item2_selected);
        touch(number, 5, 5); // the slide number, not a position
        ((TextView) bookmark.findViewById(IdRes.slide_text_number_edittext)).setText("1");
        link.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        EV.HYPER_LINK_EDITOR held = EvInterface.getInterface().IGetHyperLinkInfo(false, 0, 0);
        assertEquals(9, held.nLinkType); // to a slide
        assertEquals(1, held.nPageNum);
    }

    /** On a phone, a selected shape's Hyperlink: "Choose a slide" lists the slides to link to; Last slide picked there is the link. */
    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = {WordEditorTest.DeviceTabHost.class, WordEditorTest.DeviceTabSpec.class})
    public void hyperlinkSlideListLinksToThePickedSlide() throws Exception {
        PPTActivity screen = openDeck();
        tap(screen, IdRes.actionbar_menu, "Edit mode");
        select(screen);
        Inserts.insert(screen, 16); // Hyperlink
        AlertDialog link = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TabHost) link.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        Inserts.pick(link.findViewById(IdRes.slide_go_select_list_button), "Last slide");
        com.fenbeza.android.activities.ItemMenuTest.touch(link.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        assertEquals(6, EvInterface.getInterface().IGetHyperLinkInfo(false, 0, 0).nLinkType); // to the last slide
    }

    /**
     * On a phone in edit mode, a rectangle inserted on the slide shows its corner handles (under native graphics), and
     * its corner dragged resizes it.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void insertedShapeShowsItsHandles() throws Exception {
        PPTActivity screen = openDeck();
        tap(screen, IdRes.actionbar_menu, "Edit mode");
        Inserts.rectangle(screen);
        EvBaseView page = screen.findViewById(IdRes.EvBaseView);
        EditObjectInfo shape = page.getEditObjectInfo();
        Bitmap corner = page.getGestureProc().getOverlayRenderer().getShapeInfo().getScaleDownDiagonalNormalBitmap(screen.getResources());
        assertTrue(WordEditorTest.handleAt(page, corner, shape.startPoint.x, shape.startPoint.y));
        EV.SHAPE_SIZE size = EvInterface.getInterface().IGetShapeSizeInfo();
        String resized = (size.nWidth + 40) + " x " + (size.nHeight + 40);
        WordEditorTest.drag(page, shape.startPoint.x, shape.startPoint.y, -40, -40);
        size = EvInterface.getInterface().IGetShapeSizeInfo();
        assertEquals(resized, size.nWidth + " x " + size.nHeight);
    }

    /**
     * On a phone in edit mode a long press on a slide of the list opens its popup: on a one-slide deck with no cut or
     * delete (nor paste, nothing copied yet), and its layout picked reaches the engine. With four slides, the first's
     * background picked (the last swatch), cut and pasted after the third moves it there; copy then paste adds one,
     * delete removes one, duplicate adds a copy, and hide marks the slide, whose hide button then offers to cancel it.
     * The background's picker opens the colour screen, whose colour Done gives the slide.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void slidesAreManagedFromTheListPopups() throws Exception {
        PPTActivity screen = openDeck();
        tap(screen, IdRes.actionbar_menu, "Edit mode");
        EvInterface engine = EvInterface.getInterface();
        AdapterView<?> list = screen.findViewById(IdRes.slide_manage_port_list);
        View manage = longPress(list, 0);
        for (int hidden : new int[] {IdRes.slide_manage_popup_cut, IdRes.slide_manage_popup_delete, IdRes.slide_manage_popup_paste}) {
            assertFalse(manage.findViewById(hidden).isShown());
        }
        touchEntry(IdRes.slide_manage_popup_more);
        touchEntry(IdRes.slide_manage_popup_layout);
        assertFalse(engine.IIsUsedLayoutPage(0, 1));
        ItemMenuTest.touch(((GridView) popup().findViewById(IdRes.gridview)).getChildAt(0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the grid's click follows the touch
        assertTrue(engine.IIsUsedLayoutPage(0, 1));
        for (int slide = 2; slide <= 4; slide++) {
            ItemMenuTest.touch(screen.findViewById(IdRes.slide_manage_add_btn_portrait));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ItemMenuTest.touch(((GridView) popup().findViewById(IdRes.gridview)).getChildAt(0));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        longPress(list, 0);
        touchEntry(IdRes.slide_manage_popup_more);
        touchEntry(IdRes.slide_manage_popup_background);
        touchEntry(IdRes.marker_color11);
        int colour = engine.IGetSlideBackgroundColor(1);
        assertNotEquals(-1, colour); // no longer white

        longPress(list, 0);
        touchEntry(IdRes.slide_manage_popup_cut);
        assertEquals(3, list.getAdapter().getCount());
        longPress(list, 1);
        touchEntry(IdRes.slide_manage_popup_paste); // after the third slide
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(-1, engine.IGetSlideBackgroundColor(1));
        assertEquals(colour, engine.IGetSlideBackgroundColor(3));

        longPress(list, 2);
        touchEntry(IdRes.slide_manage_popup_copy);
        longPress(list, 0);
        touchEntry(IdRes.slide_manage_popup_paste);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(colour, engine.IGetSlideBackgroundColor(2));
        longPress(list, 1);
        touchEntry(IdRes.slide_manage_popup_delete);
        assertEquals(4, list.getAdapter().getCount());
        longPress(list, 2);
        touchEntry(IdRes.slide_manage_popup_more);
        touchEntry(IdRes.slide_manage_popup_duplication);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(5, engine.IGetConfig().nTotalPages);
        assertEquals(colour, engine.IGetSlideBackgroundColor(4));

        longPress(list, 1);
        touchEntry(IdRes.slide_manage_popup_more);
        touchEntry(IdRes.slide_manage_popup_hide);
        assertTrue(engine.IGetIsSlideHide(2));
        assertTrue(list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(IdRes.slide_listitem_ishidepage).isShown());
        longPress(list, 1);
        touchEntry(IdRes.slide_manage_popup_more);
        assertEquals(screen.getString(StringRes.popup_str_slide_hide_cancel), ((TextView) popup().findViewById(IdRes.slide_manage_popup_hide)).getText().toString());

        longPress(list, 0);
        touchEntry(IdRes.slide_manage_popup_more);
        touchEntry(IdRes.slide_manage_popup_background);
        touchEntry(IdRes.marker_color12); // the picker
        ShadowActivity.IntentForResult sent = shadowOf(screen).getNextStartedActivityForResult();
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, sent.intent).setup().get();
        ((EditText) picker.findViewById(IdRes.colorpicker_green_inputfield)).setText("128"); // on the slide's white
        ItemMenuTest.touch(picker.findViewById(IdRes.common_actionbar_image_button)); // Done
        shadowOf(screen).receiveResult(sent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(0xFFFF80FF, engine.IGetSlideBackgroundColor(1));
    }

    /** A long press through the window on the list's entry at that position; the popup it opens is returned. */
    private static View longPress(AdapterView<?> list, int position) {
        View entry = list.getChildAt(position - list.getFirstVisiblePosition());
        int[] at = new int[2];
        entry.getLocationInWindow(at);
        float x = at[0] + entry.getWidth() / 2f, y = at[1] + entry.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        entry.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        entry.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return popup();
    }

    /** A touch on the entry of that id in the popup on screen, which must show it. */
    private static void touchEntry(int id) {
        View entry = popup().findViewById(id);
        assertTrue(entry.isShown());
        ItemMenuTest.touch(entry);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** In edit mode a rectangle inserted and tapped gets its context menu; the entry of that id of its "more" list is tapped. */
    private static void more(PPTActivity screen, int entry) throws Exception {
        tap(screen, IdRes.actionbar_menu, "Edit mode");
        int[] at = select(screen);
        touch(screen.findViewById(IdRes.EvBaseView), at[0], at[1]); // a tap on the selected shape: its context menu
        popup().findViewById(5).performClick(); // the context menu's "more"
        popup().findViewById(entry).performClick();
    }

    /** A rectangle inserted in edit mode; after a tap on the blank slide, a tap on the rectangle selects it again (its middle is returned). */
    private static int[] select(PPTActivity screen) throws Exception {
        Inserts.insert(screen, 17); // Shape
        Inserts.tapItem(screen, IdRes.grid_shape_rectangle, 0);
        EditObjectInfo shape = screen.getDocumentFragment().getDocView().getEditObjectInfo();
        int x = (shape.startPoint.x + shape.endPoint.x) / 2, y = (shape.startPoint.y + shape.endPoint.y) / 2;
        View page = screen.findViewById(IdRes.EvBaseView);
        touch(page, 10, 10);
        assertEquals(0, screen.getDocumentFragment().getDocView().getSelectedObjectType());
        touch(page, x, y);
        return new int[] {x, y};
    }

    /** Taps the action bar button, then the entry of its popup with that title. */
    private static void tap(PPTActivity screen, int button, String title) {
        screen.findViewById(button).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ViewGroup entries = (ViewGroup) ((ViewGroup) ((ViewGroup) popup()).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (title.contentEquals(entries.getChildAt(i).getContentDescription())) entries.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** A tap on the page at (x, y); the gesture then settles. */
    private static void touch(View page, int x, int y) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static PPTActivity openDeck() throws Exception {
        File pptx = new File(RuntimeEnvironment.getApplication().getFilesDir(), "deck.pptx");
        Files.write(pptx.toPath(), new byte[] {'P', 'K', 3, 4});

        // the intent OfficeLauncher.openDocument sends for a .pptx (INTCMD -1: open a file)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPTActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("INTCMD", -1).putExtra("key_filename", pptx.getPath()).putExtra("key_new_file", (String) null)
                .putExtra("key_auto_save_test", 0)
                .putExtra("key_sync_current_file", (String) null).putExtra("key_sync_file_path", (String) null)
                .putExtra("key_sync_target_id", (String) null).putExtra("key_sync_file_id", (String) null)
                .putExtra("key_sync_storage_id", (String) null).putExtra("key_contentsrc", (String) null)
                .putExtra("key_sync_service_type", 1).putExtra("key_sync_updatetime", 0L).putExtra("key_sync_size", 0L);
        PPTActivity screen = Robolectric.buildActivity(PPTActivity.class, intent).setup().get();
        // the window's surface comes up under the page view, which then opens the file in the engine
        SurfaceView page = screen.findViewById(IdRes.EvBaseView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(page).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 640);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
