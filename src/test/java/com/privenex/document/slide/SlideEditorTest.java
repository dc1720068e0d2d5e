package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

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
