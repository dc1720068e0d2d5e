package com.privenex.document.slide;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import app.log.BitmapActivity;
import app.util.DisplayUtil;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.extension.actionbar.DocumentActionBar5;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;

import java.util.HashMap;

/**
 * Slide transition editor: picks a transition effect and its options for the current page, writes
 * them to the engine through SlideAPI and previews them on the slide surfaces.
 */
public class SlideTransitionActivity extends BitmapActivity implements EvListener.EngineDrawListener,
        EvListener.PptEditorListener, DocumentActionBar5.ActionListener {

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // Slide Transition GUI
    private RadioButton effect01Radio=null;
    private RadioButton secondRadioButton=null;


    private Button elapsedTimeButton=null;
    private EvInterface evInterface=null;
    private ImageButton noneTabButton=null;
    private ImageButton transitionButton004=null;
    private ImageButton subtleTabButton=null;
    private ImageButton excitingTabButton=null;
    private ImageButton dynamicTabButton=null;
    private ImageButton stopButton =null;
    private ImageButton closeButton =null;
    private ImageButton nextPageButton=null;
    private ImageButton prevPageButton=null;
    private ImageButton  transitionButton027=null;
    private ImageButton optionButton=null;
    private ImageButton firstOptionTabButton =null;
    private Button effectApplyButton=null;
    private Button basicButton=null;
    private Button advancedButton=null;

    //Layout
    private LinearLayout effectLayout1  = null;
    private LinearLayout basicLayout    = null;
    private LinearLayout advancedLayout = null;
    private LinearLayout effectLayout4  = null;

    //상태값
    private SlideAPI.TRANSITION_EFFECT_TYPE transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.NONE;
    private SlideAPI.TRANSITION_OPTION_TYPE transitionOptionType = SlideAPI.TRANSITION_OPTION_TYPE.NONE;
    /**
     * durationValue and advanceTime are used as 0/1 flags by onChecked.
     */
    private int durationValue=0;
    private int advanceTime = 0;
    private int elapsedMillis = 0;

    private int currentPage=0;
    private int lastShownPage=0;
    private int pendingPage = -1;

    private View overlayView=null;
    protected SlideShowSurfaceView slideShowSurface = null;

    protected SlideShowGLSurfaceView slideShowGLSurface = null;
    private boolean autoStopEnabled = true;
    private boolean slideAreaReady = false;


    // Reads the current page's transition settings and returns the option type's ordinal.
    public int loadTransitionSettings() {

        SlideAPI slideAPI = SlideAPI.getInstance();
        SlideAPI.TransitionInfo transitionInfo = slideAPI.getTransitionInfo(currentPage);

        transitionEffectType = transitionInfo.effectType;
        transitionOptionType = transitionInfo.optionType;
        durationValue = transitionInfo.duration;
        elapsedMillis = transitionInfo.elapsedTime;
        advanceTime = transitionInfo.advanceTime;

        // The ordinal depends on the enum's declaration order, so reordering
        // TRANSITION_OPTION_TYPE changes this value.
        return transitionOptionType.ordinal();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for this request code ends the slide show with RESULT_OK, whatever resultCode
        // was returned.
        if (requestCode == 45) {
            setResult(RESULT_OK, new Intent());
            finishSlideShow();
        }
    }

    @Override
    public void onBackPressed() {

        // An effect still playing on the GL surface is stopped, waiting for its end, before the
        // result is set and the activity finishes.
        if (slideShowGLSurface.getVisibility() == View.VISIBLE) {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
            setSurfaceHidden(false);
        }

        setResult(RESULT_OK, new Intent());
        finishSlideShow();
        super.onBackPressed();
    }

    public void onChecked(View view){

        if (slideShowGLSurface.getVisibility() == View.VISIBLE) {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
            setSurfaceHidden(false);
        }

        // The info is filled from the fields before branching, so every branch writes the current
        // settings; optionValue is always reset to 0.
        SlideAPI slideAPI = SlideAPI.getInstance();
        SlideAPI.TransitionInfo transitionInfo = slideAPI.getTransitionInfo(currentPage);
        transitionInfo.effectType = transitionEffectType;
        transitionInfo.optionType = transitionOptionType;
        transitionInfo.duration = durationValue;
        transitionInfo.optionValue = 0;
        transitionInfo.elapsedTime = elapsedMillis;
        transitionInfo.advanceTime = advanceTime;

        int id = view.getId();
        if(id == IdRes.slide_transition_effec1){
            // durationValue acts as a 0/1 toggle here, and the first radio button mirrors it.
            if(durationValue==1){
                effect01Radio.setChecked(false);
                durationValue = 0;
            }else{
                effect01Radio.setChecked(true);
                durationValue = 1;
            }
            transitionInfo.duration = durationValue;
            slideAPI.setTransitionInfo(currentPage,transitionInfo);

        }  else if(id == IdRes.slide_transition_effec2){

            // advanceTime is also a 0/1 toggle; the elapsed time button is enabled only while it
            // is 1.
            if(advanceTime==1){
                secondRadioButton.setChecked(false);
                elapsedTimeButton.setEnabled(false);
                advanceTime = 0;
            }else{
                secondRadioButton.setChecked(true);
                elapsedTimeButton.setEnabled(true);
                elapsedTimeButton.requestFocus();
                advanceTime = 1;
            }
            transitionInfo.elapsedTime = elapsedMillis;
            transitionInfo.advanceTime = advanceTime;
            slideAPI.setTransitionInfo(currentPage,transitionInfo);
        }  else if(id == IdRes.slide_transition_effec_all){
            // Writes the same settings with page index 0 instead of currentPage.
            slideAPI.setTransitionInfo(0,transitionInfo);
        } else if (id == IdRes.slide_transition_effec2_button) {
            showTransitionTimeDialog();
        }
    }

    /**
     * 전환 효과 아이콘 클릭 시
     * */
    public void onClicks(View view){

        if (slideShowGLSurface.getVisibility() == View.VISIBLE) {
            // Unlike the other handlers, a running effect is stopped here only when
            // autoStopEnabled is set.
            if (autoStopEnabled) {
                SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
                setSurfaceHidden(false);
            }
        }

        setEffectType(view);

        updateSelectedTransition();

        clearTransitionSelection();

        // Each option row falls back to its first child as the selected option.
        for(int id: OPTION_LAYOUT_IDS){
            LinearLayout linearLayout = (LinearLayout)findViewById(id);
            linearLayout.getChildAt(0).setSelected(true);
        }
        showEffectOptionLayout();

        // With an overlay view present, the option type is taken from it and only the tapped
        // effect icon stays selected.
        if(overlayView!=null){
            setOptionType(overlayView);

            clearTransitionSelection();

            ImageButton effectButton = (ImageButton)findViewById(view.getId());
            effectButton.setSelected(true);
        }

        SlideAPI slideAPI = SlideAPI.getInstance();
        SlideAPI.TransitionInfo transitionInfo = slideAPI.getTransitionInfo(currentPage);
        transitionInfo.effectType = transitionEffectType;
        transitionInfo.optionType = transitionOptionType;
        transitionInfo.duration = durationValue;
        transitionInfo.optionValue = 0;
        transitionInfo.elapsedTime = elapsedMillis;
        transitionInfo.advanceTime = advanceTime;
        // The settings are saved and then read back, so the fields hold what the engine stored
        // before the preview starts.
        slideAPI.setTransitionInfo(currentPage ,transitionInfo);
        loadTransitionSettings();
        startSlideShow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This teardown runs on every SDK level: the running effect is stopped, effect end is
        // reported with 0, and all dialogs and the number popup are closed before the new
        // configuration is applied.
        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        OnPptSlideShowEffectEnd(0);
        dismissDialogs();
        CommonNumberInputPopupWindow.dismissCurrent();

        super.onConfigurationChanged(newConfig);
        // Below SDK 26 the method returns here, so views, settings and the preview are not rebuilt
        // on those versions.
        if(Build.VERSION.SDK_INT < 26){
            return;
        }
        applyOrientationLayout();
        setupViews();

        loadTransitionSettings();
        updateTransitionTabs();
        restoreAdvanceTime();
        refreshRadioButtons();

        // Resets the effect area to zero size and offset with scale 1, the same values onCreate
        // sets; applySurfaceWidth later fills in the real width.
        if(SlideAPI.getInstance().prepareSlideEffect(true)) {
            SlideAPI.SlideEffectInfo effectInfo = SlideAPI.getInstance().getSlideEffectInfo();
            effectInfo.width = 0;
            effectInfo.height = 0;
            effectInfo.startX = 0;
            effectInfo.startY = 0;
            effectInfo.offset = 0;
            effectInfo.scale = 1;
            effectInfo.enabled = true;
            SlideAPI.getInstance().setSlideEffectInfo(effectInfo);
        }

        // A visible plain surface is hidden; otherwise a page without an effect gets a delayed
        // message after 500 ms instead of an immediate preview.
        if (slideShowSurface.getVisibility() == View.VISIBLE) {
            setSurfaceHidden(false);
        } else {
            // A page with no effect gets a delayed message after 500 ms; otherwise the current
            // page is rendered again on the GL surface.
            if (SlideTransitionActivity.this.transitionEffectType == SlideAPI.TRANSITION_EFFECT_TYPE.NONE) {
                slideHandler.sendEmptyMessageDelayed(3, 500);
            } else {
                startSlideShow();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyOrientationLayout();
        setupViews();
        loadTransitionSettings();
        updateTransitionTabs();
        restoreAdvanceTime();
        refreshRadioButtons();

        SlideAPI slideAPI = SlideAPI.getInstance();
        if(slideAPI.prepareSlideEffect(true)) {
            SlideAPI.SlideEffectInfo effectInfo = slideAPI.getSlideEffectInfo();
            effectInfo.width = 0;
            effectInfo.height = 0;
            effectInfo.startX = 0;
            effectInfo.startY = 0;
            effectInfo.offset = 0;
            effectInfo.scale = 1;
            effectInfo.enabled = true;
            slideAPI.setSlideEffectInfo(effectInfo);
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because the field starts null.
        if (effectApplyButton != null) {
            DisplayUtil.hideSoftKeyboard(effectApplyButton.getRootView());
        }
        super.onDestroy();
    }

    @Override
    public void onDrawBitmap(int thumb_width, int thumb_height, int w, int h, int[] background) {
        // Draw callbacks are ignored until slideAreaReady is set.
        if (slideAreaReady) {
            EvInterface iface = EvInterface.getInterface();
            // The page is re-read from the engine on every draw, so it replaces any page chosen in
            // pageClicks.
            currentPage = iface.IGetConfig().nCurPage;

            slideHandler.sendEmptyMessage(8);

            // pendingPage starts at -1, so the first draw always updates it.
            if (pendingPage != currentPage) {
                pendingPage = currentPage;
            }

            slideShowGLSurface.updatePage();
            // autoStopEnabled selects the GL renderer; otherwise the plain surface draws the page.
            if (autoStopEnabled) {
                slideShowGLSurface.renderPage();
            } else {
                slideShowSurface.drawCurrentPage();
            }
        }
    }

    @Override
    protected void onRestart() {
        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        if (slideShowSurface.getVisibility() == View.VISIBLE) {
            setSurfaceHidden(false);
        } else {
            if (SlideTransitionActivity.this.transitionEffectType == SlideAPI.TRANSITION_EFFECT_TYPE.NONE) {
                slideHandler.sendEmptyMessageDelayed(3, 500);
            } else {
                // The current page is sent to the GL renderer before the surface is shown and a
                // render is requested.
                slideShowGLSurface.renderer.sendMessage(5, currentPage);
                setSurfaceHidden(true);
                slideShowGLSurface.requestRender();
            }
        }
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key must match the one written in onSaveInstanceState, which closes the time dialog
        // and sets this flag so the dialog can be reopened here.
        boolean hasTimeDialog = savedInstanceState.getBoolean("RESOTRE_TIME_DIALOG");
        if (hasTimeDialog) {
            showTransitionTimeDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener is registered with the engine again on every resume and whenever the window
        // regains focus.
        evInterface.ISetListener(null, this, null);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // advanceTime is carried across the configuration change as a boxed Integer under
        // "bAdvTime".
        HashMap data = new HashMap();
        data.put("bAdvTime", advanceTime);
        return data;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // An open time dialog is dismissed before state is saved; only a dialog that is showing
        // sets the restore flag.
        if (currentDialog != null && currentDialog.getDialog() != null) {
            if (currentDialog.getDialog().isShowing()) {
                currentDialog.dismiss();
                outState.putBoolean("RESOTRE_TIME_DIALOG", true);
            }
        }
        super.onSaveInstanceState(outState);
    }

    public void onTabclck(View view) {
        // All three tabs are hidden and deselected first, so at most one ends up visible; an
        // unknown id leaves them all hidden.
        effectLayout1.setVisibility(View.GONE);
        basicLayout.setVisibility(View.GONE);
        advancedLayout.setVisibility(View.GONE);
        effectApplyButton.setSelected(false);
        basicButton.setSelected(false);
        advancedButton.setSelected(false);

        int id = view.getId();
        if(id == IdRes.slide_transition_subtle){
            // The option layout stays open only when the current effect is in this tab's category:
            // 1 for subtle, 2 for exciting, 3 for dynamic.
            int effectCategory = getEffectCategory(this.transitionEffectType.ordinal());
            if(effectCategory != 1){
                effectLayout4.setVisibility(View.GONE);
            }else{
                showEffectOptionLayout();
            }
            effectLayout1.setVisibility(View.VISIBLE);
            effectApplyButton.setSelected(true);

        } else if(id == IdRes.slide_transition_exciting){
            int effectCategory = getEffectCategory(this.transitionEffectType.ordinal());
            if(effectCategory != 2){
                effectLayout4.setVisibility(View.GONE);
            }else{
                showEffectOptionLayout();
            }
            basicLayout.setVisibility(View.VISIBLE);
            basicButton.setSelected(true);

        } else if(id == IdRes.slide_transition_dynamic){
            int effectCategory = getEffectCategory(this.transitionEffectType.ordinal());
            if(effectCategory != 3){
                effectLayout4.setVisibility(View.GONE);
            }else{
                showEffectOptionLayout();
            }
            advancedLayout.setVisibility(View.VISIBLE);
            advancedButton.setSelected(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && this.evInterface != null) {
            this.evInterface.ISetListener(null, this, null);
        }
    }


    public void startSlideShow() {
        setScreenForSlideShow(false);
        // Starts the effect preview for currentPage after the screen is set up.
        SlideAPI.getInstance().startSlideEffect(5, currentPage, -1, false);
        slideHandler.sendEmptyMessage(7);
        slideHandler.sendEmptyMessage(5);
    }

    public void pageClicks(View view){
        int id = view.getId();

        if(id == IdRes.slide_previous_btn){
            // Pages count from 1: previous stops at page 1 and next stops at lastShownPage; a
            // value already outside that range is not clamped.
            if(currentPage != 1){
                currentPage--;
            }
        }else if(id == IdRes.slide_next_btn){
            if(currentPage != lastShownPage){
                currentPage++;
            }
        }

        updatePageButtons();
        startSlideShow();
    }

    public void applySurfaceWidth() {

        if (slideShowGLSurface != null) {
            // The effect info is written on the GL thread through queueEvent, not on the caller's
            // thread.
            slideShowGLSurface.queueEvent(new Runnable() {
                @Override public void run() {
                    SlideAPI.SlideEffectInfo effectInfo = SlideAPI.getInstance().getSlideEffectInfo();
                    effectInfo.width = slideShowGLSurface.getWidth();
                    // Height is always 1024, whatever the surface height; only the width follows
                    // the GL surface.
                    effectInfo.height = (int) 1024.0f;
                    effectInfo.startX = 0;
                    effectInfo.startY = 0;
                    effectInfo.offset = 0;
                    effectInfo.scale = 1;
                    effectInfo.enabled = true;
                    SlideAPI.getInstance().setSlideEffectInfo(effectInfo);
                }
            });
            // The caller waits 500 ms after queuing; nothing confirms the queued event has run by
            // then, and an interrupt just ends the wait early.
            try {
                Thread.sleep(500l);
            } catch (InterruptedException ignore) {}
        }
    }

    public void setEffectType(View view){
        int layoutID = view.getId();
        // The three "none" icons all map to NONE; any id not listed falls through to ETC.
        if (layoutID == IdRes.ico_slide_subtle_01
                || layoutID == IdRes.ico_slide_exciting_none
                || layoutID == IdRes.ico_slide_dynamic_none) {
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.NONE;                 //NONE

        } else if(layoutID == IdRes.ico_slide_subtle_02){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.CROP;                 //CROP

        } else if(layoutID == IdRes.ico_slide_subtle_03){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.FADE;                 //FADE

        } else if(layoutID == IdRes.ico_slide_subtle_04){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.PUSH;                 //PUSH

        } else if(layoutID == IdRes.ico_slide_subtle_05){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.WIPE;                 //WIPE

        } else if(layoutID == IdRes.ico_slide_subtle_06){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.BREAKS;               //BREAKS

        } else if(layoutID == IdRes.ico_slide_subtle_07){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.APPEAR;               //APPEAR

        } else if(layoutID == IdRes.ico_slide_subtle_08){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.RANDOMBARS;           //RANDOMBARS

        } else if(layoutID == IdRes.ico_slide_subtle_09){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.SHAPES;               //SHAPES

        } else if(layoutID == IdRes.ico_slide_subtle_10){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.UNCOVER;              //UNCOVER

        } else if(layoutID == IdRes.ico_slide_subtle_11){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.COVER;                //COVER

        } else if(layoutID == IdRes.ico_slide_subtle_12){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.BLINK;                //BLINK

        } else if(layoutID == IdRes.ico_slide_exciting_01) {
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.DISSOLVE;             //DISSOLVE

        } else if(layoutID == IdRes.ico_slide_exciting_02){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.CHECKERBOARD;         //CHECKERBOARD

        } else if(layoutID == IdRes.ico_slide_exciting_03){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.BLINDS;               //BLINDS

        } else if(layoutID == IdRes.ico_slide_exciting_04){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.CLOCK;                //CLOCK

        } else if(layoutID == IdRes.ico_slide_exciting_05){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.WATER;                //WATER

        } else if(layoutID == IdRes.ico_slide_exciting_06){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.HONEYCOMB;            //HONEYCOMB

        } else if(layoutID == IdRes.ico_slide_exciting_07){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.GLITTER;              //GLITTER

        } else if(layoutID == IdRes.ico_slide_exciting_08){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.MAIZE;                //MAIZE

        } else if(layoutID == IdRes.ico_slide_exciting_09){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.SHRED;                //SHRED

        } else if(layoutID == IdRes.ico_slide_exciting_10){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.SWITCH;               //SWITCH

        } else if(layoutID == IdRes.ico_slide_exciting_11){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.FLIP;                 //FLIP

        } else if(layoutID == IdRes.ico_slide_exciting_12){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.GALLERY;              //GALLERY

        } else if(layoutID == IdRes.ico_slide_exciting_13){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.CUBE;                 //CUBE

        } else if(layoutID == IdRes.ico_slide_exciting_14){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.DOORS;                //DOORS

        } else if(layoutID == IdRes.ico_slide_exciting_15){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.BOX;                  //BOX

        } else if(layoutID == IdRes.ico_slide_exciting_16){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.ZOOM;                 //ZOOM

        } else if(layoutID == IdRes.ico_slide_exciting_17){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.FALLOVER;             //FALLOVER

        } else if(layoutID == IdRes.ico_slide_exciting_18){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.DRAPE;                //DRAPE

        } else if(layoutID == IdRes.ico_slide_exciting_19){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.CURTAINS;             //CURTAINS

        } else if(layoutID == IdRes.ico_slide_exciting_20){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.WIND;                 //WIND

        } else if(layoutID == IdRes.ico_slide_exciting_21){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.PRESTIGE;             //PRESTIGE

        } else if(layoutID == IdRes.ico_slide_exciting_22){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.FRACTURE;             //FRACTURE

        } else if(layoutID == IdRes.ico_slide_exciting_23){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.CRUSH;                //CRUSH

        } else if(layoutID == IdRes.ico_slide_exciting_24){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.PEELOFF;              //PEELOFF

        } else if (layoutID == IdRes.ico_slide_exciting_25) {
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.PAGECURL;             //PAGECURL

        } else if(layoutID == IdRes.ico_slide_exciting_26){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.AIRPLANE;             //AIRPLANE

        } else if(layoutID == IdRes.ico_slide_exciting_27){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.ORIGAMI;              //ORIGAMI

        } else if(layoutID == IdRes.ico_slide_dynamic_01) {
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.GOTO;                 //GOTO

        } else if(layoutID == IdRes.ico_slide_dynamic_02){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.FERRISWHEEL;          //FERRISWHEEL

        } else if(layoutID == IdRes.ico_slide_dynamic_03){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.CONVEYOR;             //CONVEYOR

        } else if(layoutID == IdRes.ico_slide_dynamic_04){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.ROTATE;               //ROTATE

        } else if(layoutID == IdRes.ico_slide_dynamic_05){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.WINDOW;               //WINDOW

        } else if(layoutID == IdRes.ico_slide_dynamic_06){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.ORBIT;                //ORBIT

        } else if(layoutID == IdRes.ico_slide_dynamic_07){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.FLYTHROUGH;           //FLYTHROUGH

        } else {
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.ETC;                  //ETC
        }
    }

}
