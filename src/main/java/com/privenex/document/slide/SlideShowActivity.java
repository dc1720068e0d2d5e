/*
 * Runs a full-screen slide show over the shared document engine. Pages are drawn on a GL surface
 * that plays transition effects or on a plain surface for still frames, with pointer, pen and
 * eraser overlays and a preview seek bar. Taps, swipes, keys and the seek bar lead to goNextPage,
 * moveToPrevPage or playPage, which either send a play command through SlideAPI or ask the GL
 * renderer to animate. Engine callbacks then post messages to SlideHandler and UiHandler, which
 * switch surfaces, move the seek bar and show the finished screen. applyMode turns currentMode
 * into toolbar visibilities, useGles tracks the live surface, and syncScreenChange consumes the
 * glSyncPending flag that resizes set.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.core.CoreApplication;
import app.config.AppPaths;
import app.config.FileUtils;
import app.share.DocTypeDetector;
import app.log.AppLog;
import app.log.BitmapActivity;
import app.thumbnail.ThumbnailManager;
import app.util.ActionBarTooltip;
import app.util.DisplayUtil;
import app.util.FileUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.common.dooray.DoorayManager;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.settings.AppPreferences;
import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.common.widget.marker.MarkerModeImageView;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.PasswordDialogFragment;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.slide.dualview.SlideShowExternalSurfaceView;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.filemanager.recent.RecentFileMgr;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.ActivityTracker;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileCopyInputStream;
import com.privenex.porting.PLFile;
import com.privenex.sdk.ILoadFail;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.SdkSession;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Stack;
import java.util.TimerTask;

public class SlideShowActivity extends BitmapActivity implements
        EvListener.EngineDrawListener, EvListener.EngineViewExtListener, EvListener.PptEditorListener,
        E.EV_MOVE_TYPE,
        E.EV_PEN_MODE, E.EV_SLIDESHOW_PLAY_TYPE, E.EV_ERROR_CODE
{
    private static final String TAG = "SlideShowActivity";

    /**
     * Static lock held by goNextPage, moveToPrevPage and syncScreenChange. Java locks are
     * reentrant, so syncScreenChange can take the lock again from inside a page change without
     * blocking.
     */
    private static Object changeLock = new Object();
    /**
     * Set while a page change runs under changeLock. A second thread blocks on the lock and finds
     * the flag false again once it gets in, so the flag only turns away a nested page change made
     * by the same thread while one is running.
     */
    private static boolean sChanging = false;

    private RelativeLayout remoteCtrlLayout;
    private LinearLayout closeLayout;

    private RelativeLayout rootLayout = null;

    protected EvInterface engineInterface = null;

    private SlideShowGestureProcessor slideController = null;
    private SlideShowGestureProcessor previewController = null;

    /**
     * True while the GL surface is the live output. setViewMode flips it and shows the matching
     * surface; onDrawBitmap, onDestroy and the swipe and key handlers on the finished screen
     * branch on it.
     */
    private boolean useGles = true;

    protected SlideShowSurfaceView slideSurfaceView = null;
    protected SlideShowGLSurfaceView glSurfaceView = null;

    private PointerDrawView pointerDrawView = null;
    private LinearLayout modeLayout = null;
    private MarkerModeImageView modeImage = null;

    private LinearLayout optionCtrlLayout = null;
    private ImageView settingsButton = null;
    private ImageView eraserButton = null;
    private ImageView eraserAllButton = null;

    private SeekBar previewSeekBar = null;
    private SlideDragNDropAdapter dragNdropAdapter = null;
    /**
     * Pages recently reached through the seek bar, most recent on top and without duplicates;
     * recordPageHistory caps it at ten entries.
     */
    private Stack<Integer> pageHistory = null;

    private ImageView nextButton = null;
    private ImageView prevButton = null;
    private ImageView closeButton = null;

    // mode option
    private LinearLayout modeOptionLayout = null;
    private FrameLayout inkLayout = null;
    private ImageView slideModeButton = null;
    private ImageView pointerModeButton = null;
    private ImageView markerModeButton = null;
    private ImageView inkModeButton = null;
    private ImageView inkOnOffButton = null;

    // pointer option
    private LinearLayout pointerOptionLayout = null;
    private MarkerColorImageView pointerColorView1 = null;
    private MarkerColorImageView pointerColorView2 = null;
    private MarkerColorImageView pointerColorView3 = null;
    private MarkerColorImageView pointerColorView4 = null;
    private MarkerColorImageView pointerColorView5 = null;
    private PenDrawOptionsView markerOptionView = null;

    private AlertDialog dialog = null;

    /**
     * pointerColor is the colour the pointer overlay uses now, and defaultPointerColor is the
     * colour that choosing pointer mode restores. Both start from the POINTER_COLOR extra and
     * change together in onClickColor.
     */
    private int pointerColor = 0;
    private int defaultPointerColor = 0;
    /**
     * Holds one of the MODE_ constants, or 0 before the first applyMode. applyMode returns early
     * when asked for the mode already set, so some callers overwrite this field first to force a
     * full reapply.
     */
    private int currentMode = 0;
    /**
     * Path of the shown document: the PPT_FILEPATH extra, replaced by key_pps_file_path for PPS
     * files, and replaced by the save target after onSaveDoc reports a save to another path.
     */
    protected String documentPath = null;
    /**
     * Set only for PPS files: a writable temp folder with the interface handle appended. It is
     * passed to IOpen and IOpenEx and deleted in exitSlideShow.
     */
    private String tempPath = null;

    private boolean isPpsFile = false;
    private boolean slideStarted = false;
    /**
     * Engine interface handle. A value of 0 from the intent makes onCreate ask the engine for a
     * new handle; getInterfaceHandle returns this field only when handleSource is -1.
     */
    private long interfaceHandleAddress = 0;

    /**
     * Copy of the INTCMD extra, -1 when the extra is absent. It decides whether the handle lives
     * in interfaceHandleAddress or in the engine's native slot.
     */
    private int handleSource = 0;
    /**
     * Page range of the show. startPageNum and lastPage come from the intent: a start of 0 becomes
     * 1, and a last page of 0 means up to the document end. totalPages counts the pages in that
     * range and startCurrentPage is the page shown first. Example: START_PAGE_NUM 3 with
     * LAST_PAGE_NUM 7 gives totalPages 5.
     */
    private int totalPages = 0;
    private int startPageNum = 0;
    private int lastPage= 0;
    private int startCurrentPage = 0;

    private LinearLayout slideButton = null;
    private ImageView pointerButton = null;
    private ImageView markerButton = null;
    private ImageView eraseAllButton = null;
    private TextView pageNumText = null;


    private String savePath = null;

    /**
     * needsSave makes onSaveDoc post MSG_FILE_EXIT once a save completes. onBackPressed and the
     * save dialog set it, and a cancelled save-as clears it.
     */
    private boolean needsSave = false;
    /**
     * When true, exitSlideShow deletes the slide-show pen data. The confirm dialog's cancel button
     * and the no-dialog path of exitWithConfirm set it; the dialog's done button clears it.
     */
    private boolean saveOnExit = false;
    /**
     * Set once by exitSlideShow. After that the plain-surface callbacks and applyMode ignore
     * calls, and a repeated exitSlideShow returns right after stopping the effect.
     */
    protected boolean finishing = false;

    /**
     * Goes from false to true on the first counted getBitmap call and is never reset here; with
     * editing enabled, calls flagged msg do not count.
     */
    private boolean bitmapRequested = false;
    private boolean passwordDocument = false;
    /**
     * True from a seek-bar ACTION_DOWN, taken while both page buttons are enabled, until the
     * release. The release plays the chosen page only when this flag is set.
     */
    private boolean seekDragging = false;
    private static final float THUMB_SIZE_DP = 212.0f;
    private ImageView videoButton = null;
    private VideoView videoView = null;

    private String thumbnailPath = "";
    private String thumbnailName = "thumb_img001.png";
    private boolean portrait = false;

    // set when the surface size changed and the engine still needs a GL sync
    protected volatile boolean glSyncPending = false;
    
	/**
	 * Number typed on a keyboard, built digit by digit in onKeyDown until Space or Enter jumps to
	 * that page; it is reset to 0 after each jump.
	 */
	private int pageNumberInput = 0;

    private SurfaceView lastSlideView = null;
    private TextView finishedText = null;

    /**
     * finishedShown is true while the end-of-show screen is up. savedMode is the mode to return to
     * when that screen is left. waitingDone is set by core notification 14 and consumed once by
     * MSG_FINISH_SLIDE_SHOW.
     */
    private boolean finishedShown = false;
    private int savedMode = 0;
    private boolean waitingDone = false;

    /**
     * finishedByUser records that finish has run, so onDestroy skips the registration cleanup
     * finish already did. skipCleanup, when true, keeps finish from emptying the files folder.
     */
    private boolean finishedByUser = false;
    private boolean skipCleanup = false;

    /**
     * The INTCMD extra, handed to storeSlot and to the save-as intent.
     */
    private int intCmd = 0;
    /**
     * Id of the dialog last built by onCreateDialog; onLocaleChanged uses it to relabel that
     * dialog.
     */
    private int dialogId = 0;
    /**
     * Orientation seen last, so onConfigurationChanged can tell a real rotation from other
     * configuration changes.
     */
    private int orientation3 = 0;

    private TimerTask timerTask = null;

    private boolean terminated = false;
    private boolean encryptSaved = false;
    private boolean uploadFailed = false;
    private String uploadReason = "";
    /**
     * Set by PlayCommandTask while its play command runs in the background. In
     * runsPlayCommandsInBackground builds, page touches, swipes, playSlide, video lookups and
     * playPage return early while it is set.
     */
    private boolean workerRunning = false;
    /**
     * Whether the pen frame layer is shown. setInkMode keeps the engine, the ink button icon and
     * the marker button's enabled state in step with it.
     */
    private boolean inkEnabled = true;

    /**
     * Switches the view lookups in onCreate and the setup methods to the remote-control layout's
     * views, and makes the popup helpers place option popups beside the draggable panel. onCreate
     * sets it to false.
     */
    private boolean remoteControl = false;

    // view modes
    private static final int MODE_VIEW = 1;
    /**
     * Values of currentMode. The _OPTION modes show a settings popup over their base mode,
     * MODE_TOOL_OPTION shows the mode picker, and MODE_FINISHED hides the controls on the end
     * screen.
     */
    private static final int MODE_POINTER = 2;
    private static final int MODE_POINTER_OPTION = 3;
    private static final int MODE_MARKER = 4;
    private static final int MODE_MARKER_OPTION = 5;
    private static final int MODE_ERASER = 6;
    private static final int MODE_TOOL_OPTION = 7;
    private static final int MODE_FINISHED = 8;

    // slide play commands
    private static final int PLAY_TYPE_PREV = 1;
    /**
     * Play types passed to SlideAPI.slideShowPlay and to the GL renderer; PAGE jumps to a given
     * page number.
     */
    private static final int PLAY_TYPE_NEXT = 2;
    private static final int PLAY_TYPE_PAGE = 5;


    /**
     * Runs handleSlideMessage on the main thread and holds the activity only weakly.
     */
    protected SlideHandler handler = new SlideHandler(this);
    /**
     * Three seconds after it starts, the timer returns to MODE_VIEW, which hides the toolbars.
     * Mode-button releases, seek-bar releases, page taps in the mode picker and entering the
     * picker restart it; every preview touch and every onClickMode call cancel it.
     */
    private CountDownTimer idleTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished)
        {
        }

        @Override
        public void onFinish() {

            idleTimer.cancel();
            // useShowWaitingStatus is false here, so a running GL effect is not stopped when the
            // toolbars hide.
            applyMode(MODE_VIEW, false, false);
        }
    };
    /**
     * Drives the prev and next buttons by hand. ACTION_DOWN presses the touched button and
     * disables the other, so only one can be held. ACTION_UP releases both and calls onClickPage,
     * which enables both again. Every other action is passed on unconsumed.
     */
    private View.OnTouchListener pageTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // While a PlayCommandTask runs in runsPlayCommandsInBackground builds, page touches are passed
            // on unconsumed.
            if (B2BConfig.runsPlayCommandsInBackground() && workerRunning)
                return false;

            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP) {
                prevButton.setPressed(false);
                nextButton.setPressed(false);
                onClickPage(v);
                return true;
            } else if (action != MotionEvent.ACTION_DOWN) {
                return false;
            }
            int viewId = v.getId();
            if (viewId == IdRes.slide_show_page_next) {
                nextButton.setPressed(true);
                prevButton.setEnabled(false);
            } else if (viewId == IdRes.slide_show_page_prev) {
                prevButton.setPressed(true);
                nextButton.setEnabled(false);
            }
            return true;
        }
    };

    /**
     * Receives size changes from the GL surface and forwards them to the engine as screen mode 1.
     */
    private SlideShowGLSurfaceView.GLSurfaceListener glListener = new SlideShowGLSurfaceView.GLSurfaceListener()
    {

        @Override
        public void onSurfaceResized(int a_nWidth, int a_nHeight)
        {
            AppLog.logMessage(TAG, "SlideShowGLSurfaceViewListener::onSurfaceChanged()");
            // Marks that the engine still needs a GL sync; the next syncScreenChange sends it and
            // clears the flag.
            glSyncPending = true;
            engineInterface.IChangeScreen(1, a_nWidth, a_nHeight);
        }

        @Override
        public void onSurfaceCreated(int a_nWidth, int a_nHeight)
        {
            AppLog.logMessage(TAG, "SlideShowGLSurfaceViewListener::onSurfaceCreated() width = " + a_nWidth
                    + "height = " + a_nHeight);

            engineInterface.IChangeScreen(1, a_nWidth, a_nHeight);
            // Once the surface exists, the renderer starts the show at the surface size and a
            // first frame is requested.
            glSurfaceView.renderer.startSlideShow(a_nWidth, a_nHeight);
            glSurfaceView.requestRender();

        }

        @Override
        public void onSurfaceDestroyed()
        {
        }
    };

    /**
     * Size changes of the plain surface reach the engine only while the GL view is hidden and no
     * animation runs. glSyncPending is set either way.
     */
    protected SlideShowSurfaceView.SurfaceListener surfaceListener = new SlideShowSurfaceView.SurfaceListener()
    {

        @Override
        public void onSurfaceResized(int a_nWidth, int a_nHeight)
        {
            AppLog.logMessage(TAG, "SlideShowSurfaceViewListener::onSurfaceChanged() width = " + a_nWidth
                    + "height = " + a_nHeight);
            // Once exitSlideShow has begun, the engine is no longer updated.
            if(finishing)
            {
                return;
            }
            
            glSyncPending = true;
            if(glSurfaceView.getVisibility() == View.VISIBLE || 
                    SlideAPI.getInstance().hasAnimation(false) == true)
            {
                return;
            }
            engineInterface.IChangeScreen(1, a_nWidth, a_nHeight);
        }

        @Override
        public void onSurfaceCreated(int a_nWidth, int a_nHeight)
        {
            AppLog.logMessage(TAG, "SlideShowSurfaceViewListener::onSurfaceCreated() width = " + a_nWidth
                    + "height = " + a_nHeight);

            if(finishing)
            {
                return;
            }
            // A new plain surface switches the show to it through MSG_NORMAL_VIEW_MODE, which
            // SlideHandler handles on the main thread.
            handler.sendEmptyMessage(MSG_NORMAL_VIEW_MODE);
        }

        @Override
        public void onSurfaceDestroyed()
        {

        }
    };

    /**
     * Callbacks from the GL renderer: the show's first frame, play requests, refreshes and page
     * changes.
     */
    private SlideShowRenderer.SlideShowCallback rendererListener = new SlideShowRenderer.SlideShowCallback()
    {
        @Override
        public void onSlideShowStart(int nWidth, int nHeight)
        {
            AppLog.logMessage(TAG, "SlideShowGLRendererListener::onStart() width = " + nWidth + "height = " + nHeight);

            // From here on, getBitmap returns real bitmaps and onDrawBitmap draws frames.
            slideStarted = true;
            int currPage = startCurrentPage;
            // Only the hidden-slide check clamps to page 1; the effect info below uses
            // startCurrentPage as it was passed.
            if(currPage < 1)
            {
                currPage = 1;
            }

            boolean isHide = engineInterface.IGetIsSlideHide(currPage);
            if(isHide == true)
            {
                // The toast goes through handler so that it is shown on the main thread; a hidden
                // start page is still passed to the effect info below.
                handler.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        Toast.makeText(SlideShowActivity.this, StringRes.toastpopup_slide_hide_warning, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            
            // Seeds the engine's effect state with the surface size, the start page, no offset and
            // no effect, and asks for a redraw.
            SlideAPI.SlideEffectInfo effectedInfo = SlideAPI.getInstance().newSlideInfo();
            effectedInfo.width = nWidth;
            effectedInfo.height = nHeight;
            effectedInfo.pageNum = startCurrentPage;
            effectedInfo.offsetX = 0;
            effectedInfo.offsetY = 0;
            effectedInfo.effectType = 0;
            effectedInfo.redraw = true;

            SlideAPI.getInstance().updateSlideInfo(effectedInfo);
        }
        
      
        @Override
        public void playSlide(int playtype, int pageNum)
        {
            // A background play command in progress drops the request. A PAGE request for the page
            // already shown is ignored. Each accepted request first syncs the engine with GL and
            // sends the command only while the GL surface is ready; PREV and NEXT also refresh the
            // seek bar.
            boolean isforce = B2BConfig.runsPlayCommandsInBackground();

            if(isforce  && workerRunning)
                return;

            if(playtype == PLAY_TYPE_PAGE)
            {
                if (engineInterface.IGetConfig().nCurPage == pageNum)
                    return;

                syncScreenChange(true);
                if(isUseGlView())
                {
                    SlideAPI.getInstance().slideShowPlay(PLAY_TYPE_PAGE,  pageNum, -1, false);
                }
            }
            else if( playtype == PLAY_TYPE_PREV)
            {
                syncScreenChange(true);

                if(isUseGlView())
                {
                    SlideAPI.getInstance().slideShowPlay(PLAY_TYPE_PREV,  pageNum, -1, false);
                }
                uiHandler.sendEmptyMessage(MSG_SHOW_ACTION);
            }
            else if(playtype == PLAY_TYPE_NEXT)
            {
                syncScreenChange(true);

                if(isUseGlView())
                {
                    SlideAPI.getInstance().slideShowPlay(PLAY_TYPE_NEXT,  pageNum, -1, false);
                }

                uiHandler.sendEmptyMessage(MSG_SHOW_ACTION);
            }
            
        }


        @Override
        public void onSlideShowRefresh()
        {
            SlideAPI.getInstance().reset();
        }

        @Override
        public void onPageChanged()
        {
            // Refreshes the seek bar for the new page.
            uiHandler.sendEmptyMessage(MSG_SHOW_ACTION);
        }
    };


    /**
     * Gesture callbacks shared by both SlideShowGestureProcessor instances.
     */
    private SlideShowGestureProcessor.SlideShowListener slideListener = new SlideShowGestureProcessor.SlideShowListener()
    {
        @Override
        public String getVideoPathAt(int currentPageNum, int index, Rect area)
        {
            // Returns null while a background play runs or while the GL surface is ready.
            // Otherwise the engine resolves the video for the given object on the page;
            // B2BConfig.useNetworkVideoPath is passed through to it.
            boolean isforce = B2BConfig.runsPlayCommandsInBackground();
            if(isforce  && workerRunning)
                return null;

            if(isUseGlView())
                return null;

            return engineInterface.IGetSlideShowVideoInfo(currentPageNum, index, area, B2BConfig.useNetworkVideoPath());
        }

        @Override
        public void onDoubleTapAction()
        {
        }
        
        @Override
        public void onPreviousPage()
        {
            // Swipes move pages the same way the buttons do, unless a background play is running.
            boolean isforce = B2BConfig.runsPlayCommandsInBackground();

            if (isforce && workerRunning)
                return;

            moveToPrevPage();
        }

        @Override
        public void onNextPage()
        {

            boolean isforce = B2BConfig.runsPlayCommandsInBackground();

            if (isforce && workerRunning)
                return;

            goNextPage();
        }
    };

    /**
     * Only the release matters here. The thumb is snapped to the exact position of a page, and the
     * idle timer starts again unless the end screen is up.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!finishedShown) {
                idleTimer.start();
            }
            // currPage is the page the engine shows and movePage is the page under the thumb.
            // Example with pages 1 to 10: progress 50 gives movePage 1 + (int)(0.5 × 9) + 1 = 6,
            // and pageToProgress(6) moves the thumb to 55.
            int currPage = engineInterface.IGetConfig().nCurPage;
            int movePage = getCurrentPage();
            boolean hidePage = engineInterface.IGetIsSlideHide(movePage);

            // A hidden target puts the thumb back on the current page, because the release will
            // not play a hidden page.
            if(hidePage)
            {
                int progressValue = pageToProgress(currPage);
                previewSeekBar.setProgress(progressValue);
            }
            else  if (currPage != movePage)
            {
                int progressValue = pageToProgress(movePage);
                previewSeekBar.setProgress(progressValue);
            }
        }
    };

    /**
     * Sees seek-bar touches before the bar itself does. While a page button is held, which leaves
     * one button disabled, it swallows the events. Otherwise it returns false so the bar still
     * follows the finger.
     */
    private View.OnTouchListener previewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            idleTimer.cancel();
            int invertCurrPage = getCurrentPage();
            boolean hidePage = engineInterface.IGetIsSlideHide(invertCurrPage);

            // Ending a drag plays the page under the thumb unless that page is hidden, and skips
            // the button check below.
            if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                AppLog.logMessage(TAG, "mPreviewSeekbarListener MotionEvent.ACTION_UP or ACTION_CANCEL Start");
                if (seekDragging) {
                    seekDragging = false;
                    if(!hidePage)
                    {
                        playPage(invertCurrPage);
                    }

                    recordPageHistory();
                    return false;
                }
            }
            // Down events and moves over visible pages update the preview; history is recorded on
            // every down and move, so sliding across pages 2, 3 and 4 pushes each of them.
            if (prevButton.isEnabled() && nextButton.isEnabled()) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        AppLog.logMessage(TAG, "mPreviewSeekbarListener MotionEvent.ACTION_DOWN Start");
                        seekDragging = true;
                        seekToTouchPosition(event);
                        recordPageHistory();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        AppLog.logMessage(TAG, "mPreviewSeekbarListener MotionEvent.ACTION_MOVE Start");
                        if(!hidePage)
                        {
                            seekToTouchPosition(event);
                        }
                        recordPageHistory();
                        break;
                }
                return false;
            }
            return true;
        }
    };

    /**
     * Runs handleUiUpdate on the main thread; every message sent to it just refreshes the seek bar
     * or the page text.
     */
    private UiHandler uiHandler = new UiHandler(this);


    /**
     * On the end-of-show image, a horizontal swipe of more than 40 px decides what happens:
     * rightwards returns to the slides, leftwards leaves the show. Shorter swipes do nothing, and
     * the event is never consumed.
     */
    private View.OnTouchListener lastSlideTouchListener = new View.OnTouchListener() {
        private float m_fDownX = 0.f;
        private float m_fUpX = 0.f;
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Drops the keyboard focus that DPAD_RIGHT gives the close button on the end screen.
            closeButton.setFocusable(false);
            closeButton.clearFocus();
            switch (event.getAction()) {
                //ACTION_DOWN : m_fDownX 좌표 저장
                case MotionEvent.ACTION_DOWN:
                    m_fDownX = event.getX();
                    break;

                //ACTION_UP : m_fDownX, m_fUpX 간의 거리를 계산해 이벤트 실행(왼쪽 IF문은 오른쪽으로 오른쪽 IF문은 왼쪽으로 이동할때)
                case MotionEvent.ACTION_UP:
                    m_fUpX = event.getX() - m_fDownX;
                    if (m_fUpX > 40.f) {
                        // While GL is live and the engine is waiting, a right swipe restores only
                        // from the finished screen and passes true, so restoreView also stops the
                        // previous-wait; a left swipe is ignored in that state.
                        if (useGles == true && engineInterface.IIsWaiting() == true) {
                            if (finishedShown) {
                                restoreView(true);
                            }
                        } else {
                            restoreView(false);
                        }
                        break;
                    } else if (m_fUpX < -40.f) {
                        if (useGles == true && engineInterface.IIsWaiting() == true)
                            break;
                        exitWithConfirm(false);
                        break;
                    }
            }
            return false;
        }
    };

    /**
     * Restarts the three-second idle countdown whenever a mode-picker button is released, and
     * returns false so the button still gets its click.
     */
    private View.OnTouchListener modeTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                idleTimer.start();
            }
            return false;
        }
    };

    /**
     * A touch-down outside an open pointer or marker option popup closes the popup back to its
     * base mode and is consumed, so it does not also reach the slide.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            Rect rect = new Rect();
            View ctrlView = null;
            // The pointer popup takes precedence; the marker option view is checked only when the
            // pointer popup is not visible.
            if (pointerOptionLayout != null && pointerOptionLayout.getVisibility() == View.VISIBLE)
            {
                ctrlView = pointerOptionLayout;
            }
            else if (modeOptionLayout != null && markerOptionView.getVisibility() == View.VISIBLE)
            {
                ctrlView = markerOptionView;
            }

            if (ctrlView != null)
            {
                ctrlView.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getX(), (int) ev.getY()))
                {
                    if (currentMode == MODE_POINTER_OPTION)
                    {
                        changeMode(MODE_POINTER);
                    }
                    else if (currentMode == MODE_MARKER_OPTION)
                    {
                        changeMode(MODE_MARKER);
                    }                    
                    // The touch is consumed even when the current mode is neither option mode.
                    return true;
                }
            }            
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Leaving the foreground ends a running GL animation by stopping its end-wait, unless
     * exitSlideShow has already run.
     */
    @Override
    protected void onPause()
    {
        if (finishing == false && glSurfaceView.getVisibility() == View.VISIBLE
                && SlideAPI.getInstance().hasAnimation(false) == true)
        {
            SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        }
        setKeepScreenOn(false);
        super.onPause();
    }

    @Override
    protected void onRestart()
    {
        AppLog.logMessage(TAG, "onRestart");
        // Before restarting, the engine gets the plain surface's size as screen mode 0, or the
        // display size when the surface has not been laid out yet.
        if (slideSurfaceView != null && slideSurfaceView.getWidth() > 0 && slideSurfaceView.getHeight() > 0)
        {
            engineInterface.IChangeScreen(0, slideSurfaceView.getWidth(), slideSurfaceView.getHeight());
        }
        else
        {
            Point displaySize = new Point();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(displaySize);
            engineInterface.IChangeScreen(0, displaySize.x, displaySize.y);
        }
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        setKeepScreenOn(true);
        super.onResume();
        // Each resume registers this activity's handle and listener with the shared engine
        // interface again before the layout is refreshed.
        engineInterface.SetInterfaceHandleAddress(getInterfaceHandle());
        engineInterface.ISetListener(null, this, null);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            portrait = true;
        }
        else
        {
            portrait = false;
            // On API 24 and later in landscape, a multi-window layout gets 80 px of top padding
            // and a full-screen one gets none; portrait keeps whatever padding it had.
            if (Build.VERSION.SDK_INT >= 24)
            {
                if (this.isInMultiWindowMode())
                {
                    rootLayout.setPadding(0, 80, 0, 0);
                }
                else
                {
                    rootLayout.setPadding(0, 0, 0, 0);
                }
            }
        }
        updateButtonLayout();
        slideController.stopVideoFrame();
        AppLog.logMessage(TAG, "onResume m_OrientationPortrait = " + portrait);
    }

    @Override
    protected void onStart()
    {
        // onStart and onStop toggle setSkipNextResize: while stopped the renderer skips the next
        // resize, and once started it handles resizes again.
        glSurfaceView.renderer.setSkipNextResize(false);
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        glSurfaceView.renderer.setSkipNextResize(true);
        // Being hidden also stops a running effect's end-wait.
        SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        super.onStop();
    }

    /**
     * Cleans up before the activity closes. It empties the files folder in builds that clear files
     * on close, unless skipCleanup is set. It clears the tracker and slot registrations, disables
     * the plain surface and resets the GL effect state. After onTerminate, a RESULT_CANCELED
     * result with need_terminate replaces any result set earlier.
     */
    @Override
    public void finish()
    {
        finishedByUser = true;
        if (!skipCleanup && B2BConfig.clearsFilesOnClose() && !B2BConfig.useDefaultFlag && !B2BConfig.alwaysDisabled())
        {
            PLFile filesDir = new PLFile(this.getFilesDir().getAbsolutePath());
            FileUtil.cleanDirectory(filesDir, false);
        }
        if (isPpsFile)
            ActivityTracker.getInstance().setTag(null);

        if (!B2BConfig.useDefaultFlag)
            ((CoreApplication) getApplication()).storeSlot(null, 0, intCmd);

        if (slideSurfaceView != null)
            slideSurfaceView.disable();
        // Blocks for about 500 ms inside refreshSlideParams while the GL thread resets the effect
        // info.
        refreshSlideParams();
        if(B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE == B2BConfig.companyType && isPpsFile)
            setResult(1);

        if(terminated)
        {
            Intent terminateIntent = getIntent();
            terminateIntent.putExtra("need_terminate", terminated);
            setResult(Activity.RESULT_CANCELED, terminateIntent);
        }
        super.finish();
    }

    /**
     * Bitmap request from the engine: returns the plain surface's bitmap at the given size once
     * the show has started, and null before that.
     */
    @Override
    public Bitmap getBitmap(int nWidth, int nHeight, Bitmap.Config config, boolean msg)
    {
        if(FileUtils.FeatureFlags.isEditEnabled())
        {
            if(msg == false && bitmapRequested == false)
                bitmapRequested = true;
        }
        else
        {
            if(bitmapRequested == false)
                bitmapRequested = true;
        }

        Bitmap bmp = null;
        if (slideStarted)
        {
            bmp = slideSurfaceView.getOrCreateBitmap(nWidth, nHeight, config);
        }
        return bmp;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles results of the marker colour picker, the save-as screen and the password prompt;
        // other request codes and non-OK results are ignored.
        if (requestCode == REQUEST_MARKER_COLOR)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // A missing colour extra falls back to marker_color01.
                int val = data.getIntExtra("color_value", getResources().getColor(ColorRes.marker_color01));
                markerOptionView.setOtherColor(val);
            }
        }
        else if(requestCode == REQUEST_SAVE_AS)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                int serviceType = data.getIntExtra("key_sync_service_type", -1);
                String newFile = data.getStringExtra("key_new_file");
                onSaveAsResult(resultCode, serviceType, newFile);
            }
        }
		else if(requestCode == REQUEST_DOC_PASSWORD)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                openWithPassword(data);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first cancels engine work and stops a running animation. In the mode picker it
        // returns to the mode whose button is highlighted, checking the eraser first. In an option
        // popup it returns to the base mode. Only otherwise does it try to leave the show.
        engineInterface.ICancel();
        if (SlideAPI.getInstance().hasAnimation(false) == true)
        {
            SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        }

        if(currentMode == MODE_TOOL_OPTION)
        {
            if (eraserButton.isSelected() == true)
            {
                changeMode(MODE_ERASER);                
            }
            else if (slideModeButton.isSelected() == true)
            {
                changeMode(MODE_VIEW);
            }
            else if (pointerModeButton.isSelected() == true)
            {
                changeMode(MODE_POINTER);
            }
            else if (markerModeButton.isSelected() == true)
            {
                changeMode(MODE_MARKER);
            }
            else
            {
                exitWithConfirm(false);
            }
            return;
        }
        else if (currentMode == MODE_POINTER_OPTION)
        {
            changeMode(MODE_POINTER);
            return;
        }
        else if (currentMode == MODE_MARKER_OPTION)
        {
            changeMode(MODE_MARKER);
            return;
        }
        // Outside Dooray builds, the save that may follow leaves the show once it finishes.
        if (B2BConfig.companyType != B2BConfig.COMPANY_LIST.DOORAY)
        {
            needsSave = true;
        }

        exitWithConfirm(false);
    }

    /**
     * Click handler for the toolbar buttons; pointerButton steps from a base mode into its option
     * popup, and from eraser mode back to marker mode.
     */
    public void onButtonClick(View button)
    {
        releaseVideoIfVisible();
        if (button == slideButton)
        {
            changeMode(MODE_TOOL_OPTION);
        }
        else if (button == pointerButton)
        {            
            if (currentMode == MODE_VIEW)
            {
                changeMode(MODE_TOOL_OPTION);
            }
            else if (currentMode == MODE_POINTER)
            {
                changeMode(MODE_POINTER_OPTION);
            }
            else if (currentMode == MODE_MARKER)
            {
                changeMode(MODE_MARKER_OPTION);
            }
            else if (currentMode == MODE_ERASER)
            {
                changeMode(MODE_MARKER);
            }
        }
        else if (button == markerButton)
        {
            if (markerButton.isSelected()) {
                changeMode(MODE_MARKER);
            } else {
                changeMode(MODE_ERASER);
            }
        }
        else if (button == eraseAllButton)
        {
            if (markerButton != null)
            {
                markerButton.setSelected(false);
            }
            engineInterface.IInfraPenAllErase(false);
            // Setting MODE_ERASER first keeps changeMode(MODE_MARKER) from being skipped as a
            // repeat when marker mode is already on, so the eraser buttons are checked again after
            // the erase.
            currentMode = MODE_ERASER;
            changeMode(MODE_MARKER);
        }
    }

    /**
     * Close button: cancels engine work and the idle timer, stops a running GL animation, then
     * leaves through exitWithConfirm.
     */
    public void onClickClose(View button)
    {
        engineInterface.ICancel();
        idleTimer.cancel();

        if (glSurfaceView.getVisibility() == View.VISIBLE)
        {
            if (SlideAPI.getInstance().hasAnimation(false) == true)
            {
                SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
            }
        }
        exitWithConfirm(false);
    }

    /**
     * Pointer swatch click: the picked colour becomes both the current and the default colour, the
     * mode icon changes colour, and the popup closes back to MODE_POINTER.
     */
    public void onClickColor(View colorButton)
    {
        // Looked up before pointerColor changes, so this is the swatch being deselected.
        MarkerColorImageView prevSelected = findColorButton();
        pointerColor = ((MarkerColorImageView) colorButton).getColor();
        this.defaultPointerColor = pointerColor;
        this.updatePointerIcon();
        changeMode(MODE_POINTER);
        prevSelected.setSelected(false);
        colorButton.setSelected(true);
    }

    public void onClickEraserAll(View v)
    {
        if (eraserButton != null)
        {
            eraserButton.setSelected(false);
        }
        engineInterface.IInfraPenAllErase(false);
        // Same forced reapply as the eraseAllButton branch of onButtonClick.
        currentMode = MODE_ERASER;
        changeMode(MODE_MARKER);
    }

    /**
     * Click handler for the mode image, the toolbar buttons and the mode-picker buttons; every
     * click first stops a visible video and cancels the idle timer.
     */
    public void onClickMode(View modeButton)
    {
        releaseVideoIfVisible();
        idleTimer.cancel();

        if (modeButton == modeImage)
        {
            changeMode(MODE_TOOL_OPTION);
        }
        else if (modeButton == settingsButton)
        {
            if (currentMode == MODE_VIEW)
            {
                changeMode(MODE_TOOL_OPTION);
            }
            else if (currentMode == MODE_POINTER)
            {
                changeMode(MODE_POINTER_OPTION);
            }
            else if (currentMode == MODE_MARKER)
            {
                changeMode(MODE_MARKER_OPTION);
            }
            else if (currentMode == MODE_ERASER)
            {
                changeMode(MODE_MARKER);
            }
            // Popups are repositioned after the mode change so they match the current orientation;
            // with remote control they are placed beside the draggable panel instead.
            applyLayoutPosition(modeOptionLayout);            
            applyLayoutPosition(pointerOptionLayout);            
            applyLayoutPosition(markerOptionView);

            if (this.remoteControl) {
                positionPopup(pointerOptionLayout);
                positionPopup(markerOptionView);
            }
        }
        else if (modeButton == eraserButton) {
            if (eraserButton.isSelected() == true) {
                changeMode(MODE_MARKER);
            } else {
                changeMode(MODE_ERASER);
            }
        }
        else if (modeButton == slideModeButton)
        {
            changeMode(MODE_VIEW);
        }
        else if (modeButton == pointerModeButton)
        {
            // Choosing pointer mode resets the colour to the default and selects the swatch that
            // matches it.
            pointerColor = defaultPointerColor;
            clearPointerSelection();
            findColorButton().setSelected(true);
            changeMode(MODE_POINTER);
        }
        else if (modeButton == markerModeButton)
        {
            changeMode(MODE_MARKER);
        }
        else if (modeButton == inkModeButton)
        {
            // The ink button toggles the pen layer and closes the picker back to MODE_VIEW.
            setInkMode(!inkEnabled);
            changeMode(MODE_VIEW);
        }
    }

    /**
     * Deselects all five pointer colour swatches.
     */
    private void clearPointerSelection()
    {
        pointerColorView1.setSelected(false);
        pointerColorView2.setSelected(false);
        pointerColorView3.setSelected(false);
        pointerColorView4.setSelected(false);
        pointerColorView5.setSelected(false);        
    }

    /**
     * Page move from the buttons, pageTouchListener and keys. The idle timer restarts only in the
     * mode picker, a pointer trail is cleared on the page change, and both buttons are enabled
     * again afterwards, which undoes the disable from ACTION_DOWN.
     */
    public void onClickPage(View pageButton)
    {
        idleTimer.cancel();
        if (currentMode == MODE_TOOL_OPTION)
        {
            idleTimer.start();
        }
        if (pageButton == prevButton)
        {
            moveToPrevPage();
        }
        else if (pageButton == nextButton)
        {
            goNextPage();
        }
        if (currentMode == MODE_POINTER)
        {            
            pointerDrawView.reset();
        }
        prevButton.setEnabled(true);
        nextButton.setEnabled(true);
    }

    /**
     * Handles a configuration change without recreating the activity. It finishes an open pen
     * stroke when the orientation really changed, resets the page buttons and the finished text,
     * and stops a video. It then redoes the padding, the popup positions and the toolbar layout
     * for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        if (orientation3 != getResources().getConfiguration().orientation)
        {
            orientation3 = getResources().getConfiguration().orientation;
            slideController.finishPenStroke();
        }

        nextButton.setSelected(false);
        prevButton.setSelected(false);        

        prevButton.setEnabled(true);
        nextButton.setEnabled(true);

        finishedText.setText(StringRes.dm_slideshow_finished);
        releaseVideoIfVisible();
        super.onConfigurationChanged(newConfig);

        AppLog.logMessage(TAG, "onConfigurationChanged m_OrientationPortrait = " + portrait);
        AppLog.logMessage(TAG, "onConfigurationChanged getResources().getConfiguration().orientation = "
                + getResources().getConfiguration().orientation);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            portrait = true;
        }
        else
        {
            portrait = false;
            if (Build.VERSION.SDK_INT >= 24)
            {
                if (this.isInMultiWindowMode())
                {
                    rootLayout.setPadding(0, 80, 0, 0);
                }
                else
                {
                    rootLayout.setPadding(0, 0, 0, 0);
                }
            }
        }

        applyLayoutPosition(modeOptionLayout);
        applyLayoutPosition(pointerOptionLayout);
        applyLayoutPosition(markerOptionView);

        updateButtonLayout();
    }

    @Override
    public void onCoreNotify(int what)
    {
        // Notification 14 ends the show: the end-wait effect is stopped and MSG_FINISH_SLIDE_SHOW
        // shows the finished screen, gated by waitingDone. Other codes are ignored.
        switch (what)
        {
            case 14:
                waitingDone = true;
                SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
                handler.sendEmptyMessage(MSG_FINISH_SLIDE_SHOW);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the show. It reads the page range, handle and flags from the intent, connects the
     * engine listeners and finds the views. It creates the two gesture processors, restores the
     * pen and pointer options from the extras, opens PPS files itself and enters MODE_VIEW. With
     * no engine interface it finishes at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.slide_show);

        AppLog.logMessage(TAG, "onCreate");

        this.remoteControl = false;

        rootLayout = (RelativeLayout) findViewById(IdRes.slide_show_main);

        // add an external surface view at the bottom when the platform provides one
        try
        {
            // The external surface view is added only when the platform class exists; index 0
            // places it below every other child, and it starts hidden.
            Class.forName("android.view.ExternalSurfaceView");
            SurfaceView newView = new SlideShowExternalSurfaceView(this);
            newView.setVisibility(View.GONE);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            rootLayout.addView(newView, 0, params);
        }
        catch (ClassNotFoundException e)
        {
            AppLog.logStackTrace(e.getStackTrace());
        }
        catch(NullPointerException ne)
        {
            AppLog.logStackTrace(ne.getStackTrace());
        }

        setKeepScreenOn(true);
        orientation3 = getResources().getConfiguration().orientation;

        engineInterface = EvInterface.getInterface();

        if (engineInterface == null)
        {
            finish();
            return;
        }

        Intent intent = getIntent();
        isPpsFile = intent.getBooleanExtra("key_pps_file", false);
        documentPath = intent.getStringExtra("PPT_FILEPATH");
        interfaceHandleAddress = intent.getLongExtra("InterfaceHandleAddress", 0);
        startPageNum = intent.getIntExtra("START_PAGE_NUM", 0);
        startCurrentPage = intent.getIntExtra("START_CURRENT_PAGE", 0);

        // No start page means the whole document, starting at page 1.
        if(startPageNum == 0) {
            startPageNum = 1;
            startCurrentPage = 1;
        }

        lastPage = intent.getIntExtra("LAST_PAGE_NUM", 0);
        // totalPages is still 0 at this point, so without LAST_PAGE_NUM lastPage stays 0 until
        // onLoadComplete sets it; the progress helpers treat 0 as up to the last page.
        if(lastPage == 0){
            lastPage = totalPages;
        }

        passwordDocument = intent.getBooleanExtra("PASSWORD_DOCUMENT", false);
        intCmd = intent.getIntExtra("INTCMD", -1);


        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            portrait = true;
        }
        else
        {
            portrait = false;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        AppLog.logMessage(TAG, "onCreate m_OrientationPortrait = " + portrait);

        // The same INTCMD extra as intCmd; -1 means no caller slot was given.
        handleSource = intent.getIntExtra("INTCMD", -1);

        // With no handle from the caller, one is requested from the engine. It is kept here when
        // INTCMD is absent, and stored as the engine's native handle otherwise.
        if (interfaceHandleAddress == 0)
        {
            long handle = engineInterface.IInitInterfaceHandleAddress();
            if (handleSource == -1)
            {
                interfaceHandleAddress = handle;
            }
            else
            {
                engineInterface.setNativeInterfaceHandle(handle);
            }
        }
        engineInterface.SetInterfaceHandleAddress(getInterfaceHandle());

        // With a range, totalPages counts its pages, so 3 to 7 gives 5; otherwise the engine's
        // page total is used.
        if (lastPage != 0) 
        {
            totalPages = lastPage - startPageNum + 1;
        } 
        else 
        {
            totalPages = engineInterface.IGetConfig().nTotalPages;
        }

        // A non-PPS show needs a page already open in the engine; PPS files are opened further
        // down.
        if (engineInterface.IGetConfig().nCurPage <= 0 && isPpsFile == false)
        {
            finish();
        }

        dragNdropAdapter = SlideDragNDropAdapter.getInstance(this);

        // This activity receives both the engine's draw callbacks and its PPT editor callbacks.
        EvInterface.getInterface().ISetEngineListener(null, this, this);
        EvInterface.getInterface().ISetListener(null, this, null);
                
        glSurfaceView = (SlideShowGLSurfaceView)findViewById(IdRes.slide_show_gl_image);
        // Places the GL surface over other surface views while keeping it below the window's own
        // views.
        glSurfaceView.setZOrderMediaOverlay(true);
        slideSurfaceView = (SlideShowSurfaceView) findViewById(IdRes.slide_show_image);

        if(remoteControl) {
            getLayoutInflater().inflate(LayoutRes.slide_show_remote_ctrl, rootLayout, true);
            remoteCtrlLayout = (RelativeLayout)findViewById(IdRes.slide_show_remote_ctrl_root);
            remoteCtrlLayout.setOnTouchListener(dragTouchListener);
        }

        pointerDrawView = (PointerDrawView) findViewById(IdRes.slide_show_pointer_draw);

        modeLayout = (LinearLayout) findViewById(IdRes.slide_show_mode_layout);
        modeImage = (MarkerModeImageView) findViewById(IdRes.slide_show_mode);
        if(remoteControl) {
            modeImage.setVisibility(View.INVISIBLE);
            modeImage = (MarkerModeImageView) findViewById(IdRes.slide_show_remote_ctrl_mode);
        }

        prevButton = (ImageView) findViewById(IdRes.slide_show_page_prev);
        previewSeekBar = (SeekBar) findViewById(IdRes.slide_show_preview_seekbar);
        previewSeekBar.setOnTouchListener(previewTouchListener);
        previewSeekBar.setOnSeekBarChangeListener(seekBarListener);

        nextButton = (ImageView) findViewById(IdRes.slide_show_page_next);
        closeButton = (ImageView) findViewById(IdRes.slide_show_close);
        if(remoteControl) {
            closeButton.setVisibility(View.GONE);
            closeButton = (ImageView) findViewById(IdRes.slide_show_remote_ctrl_close);
            closeLayout = (LinearLayout) findViewById(IdRes.slide_show_close_layout);

            LinearLayout moveLayout = (LinearLayout) findViewById(IdRes.slide_show_page_move_layout);
            moveLayout.removeView(previewSeekBar);
            moveLayout.setGravity(Gravity.CENTER);
            pageNumText = new TextView(this);
            pageNumText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            pageNumText.setTextColor(Color.BLACK);

            if(moveLayout.getChildCount() > 1)
                moveLayout.addView(pageNumText, 1);
        }

        prevButton.setOnTouchListener(pageTouchListener);
        nextButton.setOnTouchListener(pageTouchListener);

        prevButton.setEnabled(true);
        nextButton.setEnabled(true);

        optionCtrlLayout = (LinearLayout) findViewById(IdRes.slide_show_option_ctrl_layout);
        settingsButton = (ImageView) findViewById(IdRes.slide_show_settings);
        eraserButton = (ImageView) findViewById(IdRes.slide_show_eraser);
        eraserAllButton = (ImageView) findViewById(IdRes.slide_show_eraserall);        
        if(remoteControl) {
            settingsButton.setVisibility(View.INVISIBLE);
            eraserButton.setVisibility(View.INVISIBLE);
            eraserAllButton.setVisibility(View.INVISIBLE);

            settingsButton = (ImageView) findViewById(IdRes.slide_show_remote_ctrl_settings);
            eraserButton = (ImageView) findViewById(IdRes.slide_show_remote_ctrl_eraser);
            eraserAllButton = (ImageView) findViewById(IdRes.slide_show_remote_ctrl_eraserall);
        }

        videoButton = (ImageView) findViewById(IdRes.slide_video_btn);
        videoView = (VideoView) findViewById(IdRes.videoview);
        // The video view is drawn on top of everything, the window included.
        videoView.setZOrderOnTop(true);

        // The two gesture processors share the same views and listener and differ only in the last
        // argument; applyMode passes each new mode to both.
        slideController = new SlideShowGestureProcessor(this, slideListener,
                        glSurfaceView, slideSurfaceView, pointerDrawView, true);
        glSurfaceView.setSlideShowSurfaceViewListener(glListener);

        previewController = new SlideShowGestureProcessor(this, slideListener,
                        glSurfaceView, slideSurfaceView, pointerDrawView, false);
        slideSurfaceView.setSlideShowSurfaceViewListener(surfaceListener);

        glSurfaceView.renderer.setCallback(rendererListener);
        lastSlideView = (SurfaceView) findViewById(IdRes.last_slide_show_image);
        finishedText = (TextView) findViewById(IdRes.slide_show_finished);

        lastSlideView.setOnTouchListener(lastSlideTouchListener);
        pageHistory = new Stack<Integer>();        
        // Long presses on these buttons show tooltips.
        modeImage.setOnLongClickListener(longClickListener);
        settingsButton.setOnLongClickListener(longClickListener);
        eraserButton.setOnLongClickListener(longClickListener);
        eraserAllButton.setOnLongClickListener(longClickListener);
        updateButtonLayout();

        // Pen and pointer options are read from the same extra keys that exitSlideShow writes back
        // into its result.
        setupPointerOptions();
        setupMarkerOptions();
        applyMarkerThickness();

        this.updateSeekProgress();

        // PPS files are opened by this activity. The GL view stays hidden until
        // onTotalLoadComplete, a per-handle temp folder is prepared, and the engine is initialised
        // at the display size before IOpen.
        if (isPpsFile)
        {
            glSurfaceView.setVisibility(View.GONE);

            int nDisplayMode = DisplayUtil.getDisplayMode(getResources());
            documentPath = intent.getStringExtra("key_pps_file_path");

            // Temp folder candidates, in order: the configured temp dir, the app temp folder, the
            // temp directory, and finally the temp directory path taken unchecked.
            if (FileUtils.tempDirPath.length() > 0) {
                tempPath = FileUtil.getWritablePath(FileUtils.tempDirPath, true, this);
            }
            if (tempPath == null)
                if ((tempPath = FileUtil.getWritablePath(AppPaths.Folders.tempFolder, false, this)) == null)
                    if ((tempPath = FileUtil.getWritablePath(AppPaths.Folders.tempDirectory, true, this)) == null)
                    {
                        tempPath = AppPaths.Folders.tempDirectory;
                    }
            tempPath = FileUtil.normalizePath(tempPath);

            // The handle suffix gives each show instance its own folder beneath the temp path.
            tempPath += getInterfaceHandle() + "/";
            FileUtil.getWritablePath(tempPath, true, this);

            Point displaySize = new Point();

            Display dispost = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            dispost.getSize(displaySize);
            engineInterface.IInitialize(displaySize.x, displaySize.y, 200);

            if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY)
            {
                try
                {
                    DoorayManager manager = DoorayManager.getSharedInstance(this);
                    // Dooray builds encrypt the document before opening it; a failure closes every
                    // tracked activity.
                    manager.encryptDocument(documentPath);
                }
                catch (Exception e)
                {
                    ActivityTracker.getInstance().finishAllTracked();
                }
            }
            engineInterface.IOpen(documentPath, displaySize.x, displaySize.y, 32, nDisplayMode, 1, tempPath, null);
        }

        setupModeOptions();
        setInkMode(this.inkEnabled);

        // currentMode is still 0 here, so this first applyMode runs in full.
        changeMode(MODE_VIEW);
        // For PPS shows the application slot stores this activity and its handle; finish and
        // onDestroy clear it again.
        if (!B2BConfig.useDefaultFlag && isPpsFile)
            ((CoreApplication) getApplication()).storeSlot(this, getInterfaceHandle(), intCmd);

        // The nested getBooleanExtra just reads PEN_SHOW with false as the default.
        engineInterface.ISetInfraPenShow(intent.getBooleanExtra("PEN_SHOW",
                intent.getBooleanExtra("PEN_SHOW", false)));

        if (isPpsFile)
            ActivityTracker.getInstance().setTag(this);

        if(SdkSession.getInstance().hasWaterMark())
        {
            findViewById(IdRes.userWaterMarkImageView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the two exit dialogs. Each build stores the dialog in the dialog field and its id in
     * dialogId, which onLocaleChanged uses.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        dialogId = id;
        switch (id)
        {
            // Save dialog shown for PPS shows that have pen data to keep. OK saves, or in Dooray
            // builds asks about the upload; cancel leaves without saving.
            case DIALOG_SAVE_AREA_SELECTION_CONFIRM:
            {
                dialog = com.privenex.polarisoffice6.common.DialogFactory.getInstance().createTitledAlertDialog(this, StringRes.dm_save,
                        StringRes.dm_slide_show_draw_conform);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(StringRes.cm_btn_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY)
                                    showCommonDialog(DialogViewType.DOORAY_UPLOAD, uploadClickListener);
                                else {
                                    // needsSave makes onSaveDoc leave the show once the save
                                    // completes.
                                    confirmSave();
                                    needsSave = true;
                                }
                            }
                        });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(StringRes.cm_btn_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exitSlideShow();
                            }
                        });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                return dialog;
            }

            // Annotation dialog for non-PPS shows. Done keeps the pen data on exit and cancel
            // deletes it, through saveOnExit.
            case DIALOG_SLIDE_SHOW_CONFIRM:
            {
                dialog = com.privenex.polarisoffice6.common.DialogFactory.getInstance().createTitledAlertDialog(this,
                        StringRes.dm_slide_show_marker_annotation, StringRes.dm_slide_show_draw_conform);

                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(StringRes.cm_btn_done),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveOnExit = false;
                                exitSlideShow();
                            }
                        });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(StringRes.cm_btn_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveOnExit = true;
                                exitSlideShow();
                            }
                        });

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });

                // The dialog can still be cancelled with back; the empty cancel listener then
                // leaves the show running.
                dialog.setCanceledOnTouchOutside(false);
                return dialog;
            }
        }

        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onLocaleChanged(int oldLocale) {
        // Relabels whichever exit dialog was built last; its buttons become yes and no.
        switch (dialogId) {
            case DIALOG_SAVE_AREA_SELECTION_CONFIRM:
                dialog.setMessage(getString(StringRes.dm_slide_show_draw_conform));
                (dialog.getButton(DialogInterface.BUTTON_POSITIVE)).setText(StringRes.cm_btn_yes);
                (dialog.getButton(DialogInterface.BUTTON_NEGATIVE)).setText(StringRes.cm_btn_no);
                break;

            case DIALOG_SLIDE_SHOW_CONFIRM: {
                dialog.setTitle(StringRes.dm_slide_show_marker_annotation);
                dialog.setMessage(getString(StringRes.dm_slide_show_draw_conform));
                (dialog.getButton(DialogInterface.BUTTON_POSITIVE)).setText(StringRes.cm_btn_yes);
                (dialog.getButton(DialogInterface.BUTTON_NEGATIVE)).setText(StringRes.cm_btn_no);
            } break;
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);
        // Both exit dialogs are removed right after being prepared, so each showDialog builds them
        // again.
        if (id == DIALOG_SAVE_AREA_SELECTION_CONFIRM || id == DIALOG_SLIDE_SHOW_CONFIRM)
        {
            removeDialog(id);
        }
    }

    /**
     * Tears down timers, listeners and registrations. For PPS shows it also closes the engine
     * document, drops it from the open-file list when CheckOpenedFileList returns false, and
     * deletes the interface handle.
     */
    @Override
    protected void onDestroy()
    {

        AppLog.logMessage(TAG, "onDestory");

        setKeepScreenOn(false);

        if (idleTimer != null)
        {
            idleTimer.cancel();
        }

        if (useGles)
        {
            if (glSurfaceView != null)
            {
                glSurfaceView.setOnTouchListener(null);
            }
        }
        else
        {
            if (slideSurfaceView != null)
            {
                slideSurfaceView.setOnTouchListener(null);
            }            
        }
        videoView = null;

        // When finish has run, it already cleared these registrations.
        if (isPpsFile && !finishedByUser)
        {
            ActivityTracker.getInstance().setTag(null);
        }

        if (isPpsFile)
        {
            // The adapter filled in onLoadComplete is cleared only for PPS shows.
            dragNdropAdapter.clearSafely();
            dragNdropAdapter = null;

            engineInterface.IClose();
            engineInterface.IFinalize();

            if (!engineInterface.CheckOpenedFileList(documentPath)) {
                engineInterface.DeleteOpenedFileList(documentPath);
            }

            if (interfaceHandleAddress != 0)
            {
                engineInterface.deleteInterfaceHandle(interfaceHandleAddress);
                interfaceHandleAddress = 0;
            }

            engineInterface = null;
        }

        if(glSurfaceView != null)
        {
            DisplayUtil.releaseView(glSurfaceView.getRootView());
        }

        if (!B2BConfig.useDefaultFlag && !finishedByUser) {
            ((CoreApplication) getApplication()).storeSlot(null, 0, intCmd);
        }

        if (markerOptionView != null)
            markerOptionView.showStraightButton();

        if (B2BConfig.isDocumentsFolderOnly())
            B2BConfig.resetDocumentsDir();

        if (B2BConfig.hasDInfo() && timerTask != null)
        {
            timerTask.cancel();
        }

        super.onDestroy();
    }

    /**
     * Engine draw callback. It refreshes the seek bar and, once the show has started, draws the
     * frame on the live surface and refreshes the eraser buttons.
     */
    @Override
    public void onDrawBitmap(int type, int bitCount, int width, int height, int[] pixel)
    {
        AppLog.logMessage(TAG, "OnDrawBitmap = " + type + " mbSlideShow = "
                + slideStarted + " m_bIsUseGLES = " + useGles);
        uiHandler.sendEmptyMessage(MSG_SHOW_ACTION);

        if (slideStarted)
        {
            glSurfaceView.startDrawing();
            if (useGles)
            {
                glSurfaceView.drawAllContents();
            }
            else
            {
                slideSurfaceView.drawToSurface();
            }

            handler.sendEmptyMessage(MSG_UPDATE_ERASE_BUTTON);
        }

        if (B2BConfig.hasSessionCallback())
        {
            B2BConfig.requestRefresh();
        }
    }

    /**
     * Reads the page thumbnail that the engine wrote into thumbnailPath after setThumbnailPath
     * asked for it, and hands it with the document summary to ThumbnailManager. Any read error is
     * logged and the thumbnail is dropped.
     */
    @Override
    public void onDrawGetPageThumbnail(int pageNum)
    {
        AppLog.logMessage(TAG, "OnDrawGetPageThumbnail()");
        // Nothing to read until setThumbnailPath has set the folder.
        if (thumbnailPath == null || thumbnailPath.length() == 0)
            return;
        FileInputStream in = null;
        try
        {
            in = new FileCopyInputStream(thumbnailPath + "/" + thumbnailName);
        }
        catch (FileNotFoundException e)
        {
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            AppLog.logStackTrace(stackTrace);
            AppLog.logError(TAG, "Tried to get a thumbnail from \"" + thumbnailPath + "\"");
            return;
        }
        int nLen;
        byte[] buffer;
        try
        {
            // available() is taken as the file size, and a single read fills the buffer.
            nLen = in.available();
        }
        catch (IOException e)
        {
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            AppLog.logStackTrace(stackTrace);
            try
            {
                in.close();
            }
            catch (IOException eIn)
            {
                AppLog.logStackTrace(new Throwable().getStackTrace());
            }
            return;
        }
        buffer = new byte[nLen];
        try
        {
            in.read(buffer);
        }
        catch (IOException e)
        {
            AppLog.logStackTrace(new Throwable().getStackTrace());
            try
            {
                in.close();
            }
            catch (IOException eIn)
            {
                AppLog.logStackTrace(new Throwable().getStackTrace());
            }
            return;
        }
        try
        {
            in.close();
        }
        catch (IOException e)
        {
            AppLog.logStackTrace(new Throwable().getStackTrace());
        }
        EV.SUMMARY_DATA infoData = engineInterface.IGetSummaryData();
        String title = infoData.szTitle;
        String author = infoData.szAuthor;
        String lastSavedBy = infoData.szModifiedBy;
        int pageCount = infoData.nPage;
        int wordsCount = infoData.nWords;
        ThumbnailManager manager = ThumbnailManager.getInstance(getApplicationContext());
        manager.saveThumbnail(documentPath, buffer, title, author, lastSavedBy, pageCount, wordsCount);
    }

    /**
     * Keyboard control: arrows and page keys move pages, Home and End jump through EditAPI and are
     * consumed, digits followed by Space or Enter jump to a page, and Escape exits. Every other
     * key, and each handled key except Home and End, still reaches the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            {
                // On the end screen, left returns to the slides unless GL is live and the engine
                // is waiting.
                if (currentMode == MODE_FINISHED)
                {
                    closeButton.setFocusable(false);
                    closeButton.clearFocus();
                    if (useGles == true && engineInterface.IIsWaiting() == true)
                        break;
                    restoreView(false);
                }
                else
                {
                    onClickPage(prevButton);
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            {
                // On the end screen, right also moves focus to the close button when it is
                // visible.
                onClickPage(nextButton);
                if (currentMode == MODE_FINISHED)
                {
                    if(closeButton != null && closeButton.getVisibility() == View.VISIBLE)
                    {
                        closeButton.setFocusable(true);
                        closeButton.requestFocus();                    
                    }
                }
                break;
            }
            case KeyEvent.KEYCODE_PAGE_DOWN:
            {
                onClickPage(nextButton);
                break;
            }
            case KeyEvent.KEYCODE_PAGE_UP:
            {
                onClickPage(prevButton);
                break;
            }
            case KeyEvent.KEYCODE_MOVE_END:
            {
                EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.LAST, 0);
                return true;
            }
            case KeyEvent.KEYCODE_MOVE_HOME:
            {
                EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.FIRST, 0);
                return true;
            }
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
            {
                // Digits build a decimal number: 1 then 2 gives 12.
                pageNumberInput = pageNumberInput * 10 + keyCode - KeyEvent.KEYCODE_0;
                break;
            }
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
            {
                // With no number typed, these keys move to the next page.
                if (pageNumberInput == 0)
                {
                    onClickPage(nextButton);
                    break;
                }
                else
                {
                    // A number past the end jumps to the last page, so 25 on a 12-page show plays
                    // page 12.
                    if (pageNumberInput > this.totalPages) {
                        pageNumberInput = (this.totalPages);
                    }
                }

                // Pages without a transition effect play directly; others are animated by the GL
                // renderer, which needs the GL view shown.
                if(SlideAPI.getInstance().isNoneEffect(SlideAPI.SLIDE_SHOW_PLAY_TYPE.PAGE, pageNumberInput) == true)
                {
                    syncScreenChange(false);
                    SlideAPI.getInstance().slideShowPlay(PLAY_TYPE_PAGE,  pageNumberInput, -1, false);
                    uiHandler.sendEmptyMessage(MSG_SHOW_ACTION);
                }
                else
                {
                    glSurfaceView.renderer.requestPlayMode(PLAY_TYPE_PAGE, pageNumberInput);
                    setViewMode(true);
                    glSurfaceView.requestRender();
                }
                pageNumberInput = 0;
                break;
            }
            case KeyEvent.KEYCODE_ESCAPE:
            {
                exitSlideShow();
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnPPTMasterFuncEvent(int nFlag, boolean bLayout)
    {

    }

    /**
     * No page list is kept for the editor callbacks.
     */
    @Override
    public int[] GetPageList()
    {
        return new int[0];
    }

    @Override
    public int GetPageListCount()
    {
        return 0;
    }

    @Override
    public void OnPptDrawSlidesBitmap(int width, int height)
    {
        AppLog.logMessage(TAG, "notifyDataSetChanged");
        dragNdropAdapter.notifyDataSetChanged();
    }

    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean isMaster, int layoutorder, int pageNumber, int width, int height, int page, boolean editable, String filepath)
    {
        return null;
    }

    /**
     * Supplies the bitmap the engine draws a slide thumbnail into. The adapter's cached bitmap is
     * reused when its size matches; otherwise a new RGB_565 bitmap is allocated. Engine page
     * numbers start at 1 and adapter positions at 0. A zero width or height returns null.
     */
    @Override
    public Bitmap OnPptGetSlidesBitmap(  int total_slide, int pageNum, int width,
            int height, boolean ishidepage, String filename   ) {
        Bitmap thumb = null;
        if (width == 0 || height == 0) {
            return thumb;
        }
        if (dragNdropAdapter instanceof SlideDragNDropAdapter) {
            AppLog.logMessage(TAG, "OnPptGetSlidesBitmap pageNum:" + pageNum);

            thumb = dragNdropAdapter.getThumbnail(pageNum - 1);
            if (null != thumb) {
                if (thumb.getWidth() != width || thumb.getHeight() != height) {
                    thumb.recycle();
                    thumb = null;
                }
            }

            if (thumb == null) {
                thumb = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            }
            dragNdropAdapter.setItemImageAndFlag(pageNum - 1, total_slide != 0, thumb, ishidepage);

        }
        return thumb;
    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int slideidx, int layoutorder)
    {
        return null;
    }

    @Override
    public void OnPptOnDrawSlidenote(int nPageIndex)
    {

    }

    @Override
    public void OnPptSlideShowEffectEnd(int nResult)
    {
        AppLog.logMessage(TAG, "OnPptSlideShowEffectEnd  = " + slideSurfaceView.getVisibility());
        // An effect ending with result 0 returns the show to the plain surface. If that surface is
        // visible the view mode switches to it at once; otherwise only its visibility is restored
        // 150 ms later. The eraser buttons are refreshed in both cases.
        if (nResult == 0)
        {
            if(slideSurfaceView.getVisibility() == View.VISIBLE)
            {
                handler.sendEmptyMessage(MSG_NORMAL_VIEW_MODE);                
            }
            else
            {
                handler.sendEmptyMessageDelayed(MSG_SHOW_NORMAL_VIEW, CHANGE_NORMAL_VIEW_DURATION);  
            }
            handler.sendEmptyMessage(MSG_UPDATE_ERASE_BUTTON);
        }
    }

    @Override
    public void OnPptSlideShowDrawBitmap()
    {

    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight)
    {
        return null;
    }

    @Override
    public void OnPptInsertchart(int nSlideNum)
    {

    }
    @Override
    public void OnPptSlideAnimationPreview()
    {

    }
    @Override
    public void OnPptSlideexInsert()
    {
    }
    @Override
    public void OnPptSlideMoveNext()
    {

    }
    @Override
    public void OnPptSlideMovePrev()
    {

    }

    @Override
    public void OnPptSlidenoteStart()
    {

    }
    @Override
    public void OnPptSlideDelete()
    {

    }
    @Override
    public void OnPPTSlideHideCheck(boolean nFlag)
    {

    }
    @Override
    public void OnPPTPreviewTimerStop()
    {

    }

    @Override
    public void OnPptDrawMasterLayoutBitmap(int bSlide, int nWidth)
    {

    }

    /**
     * For PPS files, once the engine knows the page count, the slide adapter is rebuilt with one
     * empty item per page and the seek bar is moved. lastPage takes the page count when no range
     * was given.
     */
    @Override
    public void onLoadComplete(int nTotalPage)
    {
        if (isPpsFile)
        {
            dragNdropAdapter.clearSafely();

            if (engineInterface == null) {
                engineInterface = EvInterface.getInterface();
            }

            totalPages = engineInterface.IGetConfig().nTotalPages;
            this.updateSeekProgress();
            long handleValue = engineInterface.getJNIInterfaceHandleValue();

            dragNdropAdapter.setLayoutIds(handleValue, LayoutRes.slide_listitem, new int[]{
                    IdRes.slide_listitem_view,
                    IdRes.slide_listitem_image,
                    IdRes.slide_listitem_pagenum,
                    IdRes.slide_listitem_ishidepage
            });

            for (int i = 0; i < totalPages; ++i)
            {
                dragNdropAdapter.addItem(new SlideItem(false, null));
            }
        }

        if(lastPage == 0 && totalPages > 0)
        {
            lastPage = totalPages;
        }
    }

    @Override
    @Deprecated
    public void onEditCopyCut(int page, int slide, int wnd, String a_szStartPoint, String a_szEndPoint, int sheet)
    {
    }

    @Override
    @Deprecated
    public void onSearchMode(int type, int index, int matched, int width)
    {
    }

    /**
     * Maps engine open errors to a message and a load-fail type. Password errors show the password
     * prompt and return. NONE types skip the SDK callback, and unlisted codes keep the generic
     * title and the ETC type. showOpenError then leaves the show when dismissed.
     */
    @Override
    public void onLoadFail(int a_nError)
    {
        idleTimer.cancel();
        int nTitle = StringRes.dm_file_open_err;
        ILoadFail.LOADFAIL_TYPE nType = ILoadFail.LOADFAIL_TYPE.ETC;

        switch (a_nError)
        {
            case -40:
            case -22:
                showPasswordDialog(true);
                return;
            case -39:
            case -5:
                showPasswordDialog(false);
                return;
            case -33:
                nTitle = StringRes.po_already_open;
                nType = ILoadFail.LOADFAIL_TYPE.ALREADY_OPEN;
                break;
            case -7:
                nTitle = StringRes.dm_document_edit_protect;
                nType = ILoadFail.LOADFAIL_TYPE.NONE;
                break;
            case 32:
            case -4:
                nTitle = StringRes.dm_file_open_err;
                nType = ILoadFail.LOADFAIL_TYPE.OPEN_FAIL;
                break;
            case -3:
            case -2:
                nTitle = StringRes.dm_file_open_err_unsupport_file;
                nType = ILoadFail.LOADFAIL_TYPE.UNSUPPORTED_FILE;
                break;
            case -1:
            case 0:
                nTitle = StringRes.dm_file_open_err;
                nType = ILoadFail.LOADFAIL_TYPE.OPEN_FAIL;
                break;
        }

        if (B2BConfig.hasLoadFailCallback() && nType != ILoadFail.LOADFAIL_TYPE.NONE
                && SdkSession.getInstance().getConfig().loadFailListener != null)
        {
            SdkSession.getInstance().getConfig().loadFailListener.onLoadFail(nType);
        }

        showOpenError(nTitle);
    }

    @Override
    public void OnSpellCheck(String strMisspelled, int nAX, int nAY, int nTX, int nTY, int nBX, int nBY, int nWidth, int nHeight)
    {

    }
    @Override
    public void OnSpuitColor(int color, long drawmode)
    {

    }

    @Override
    public void GiveWarning(int state)
    {

    }

    /**
     * Since this returns true, every page change takes the effect-aware branches.
     */
    public boolean isPlayable()
    {
        return true;
    }

    /**
     * Moves one page forward from the engine's current centre page. It runs under changeLock, and
     * sChanging drops a nested call on the same thread.
     */
    public synchronized void goNextPage()
    {
        synchronized (changeLock)
        {
            if (sChanging)
            {
                return;
            }
            sChanging = true;

            releaseVideoIfVisible();
            int nCentPage = engineInterface.IGetConfig().nCurCenterPage;

            if (isPlayable())
            {
                // If isNoneEffect accepts the page, the command runs at once when the engine is
                // waiting or the GL surface is hidden. Otherwise the visible GL effect is told to
                // stop its next-wait. If isNoneEffect refuses, the GL renderer plays the
                // transition, unless the engine is waiting with no next effect; in that case the
                // command is sent with its play flag set.
                if(SlideAPI.getInstance().isNoneEffect(SlideAPI.SLIDE_SHOW_PLAY_TYPE.NEXT, nCentPage) == true)
                {
                    if(engineInterface.IIsWaitingStatus() == true ||
                            glSurfaceView.getVisibility() != View.VISIBLE )
                    {
                        syncScreenChange(false);

                        boolean isforce = B2BConfig.runsPlayCommandsInBackground();
                        // In runsPlayCommandsInBackground builds the command runs on a background task
                        // behind a progress dialog. The last argument, 0 or 1, becomes the play
                        // flag.
                        if(isforce)
                        {
                            new PlayCommandTask(this)
                                    .execute(PLAY_TYPE_NEXT, nCentPage, -1, 0);
                        }
                        else
                        {
                            SlideAPI.getInstance().slideShowPlay(PLAY_TYPE_NEXT,  nCentPage, -1, false);
                        }

                        uiHandler.sendEmptyMessage(MSG_SHOW_ACTION);
                        
                    }
                    else
                    {
                        SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NEXT_WAITING);
                    }
                }
                else
                {
                    if(engineInterface.IIsWaitingStatus() == false || 
                            engineInterface.IIsNextEffect() == true)
                    {
                        glSurfaceView.renderer.requestPlayMode(PLAY_TYPE_NEXT, nCentPage);
                        setViewMode(true);
                        glSurfaceView.requestRender();
                    }
                    else
                    {
                        syncScreenChange(false);

                        boolean isforce = B2BConfig.runsPlayCommandsInBackground();
                        if(isforce)
                        {
                            new PlayCommandTask(this)
                                    .execute(PLAY_TYPE_NEXT, nCentPage, -1, 1);
                        }
                        else
                        {
                            SlideAPI.getInstance().slideShowPlay(PLAY_TYPE_NEXT, nCentPage, -1, true);
                        }
                        uiHandler.sendEmptyMessage(MSG_SHOW_ACTION);
                    }
                }
            }
            else
            {
                boolean isforce = B2BConfig.runsPlayCommandsInBackground();
                if(isforce)
                {
                    new PlayCommandTask(this)
                            .execute(PLAY_TYPE_NEXT, nCentPage, -1, 0);
                }
                else
                {
                    SlideAPI.getInstance().slideShowPlay(PLAY_TYPE_NEXT,  nCentPage, -1, false);
                }
                uiHandler.sendEmptyMessage(MSG_SHOW_ACTION);
            }
            // Cleared while still holding the lock, so the next call goes ahead.
            sChanging = false;
        }
    }

    /**
     * Mirror of goNextPage for the previous page, using the PREV effect check, the PREV_WAITING
     * stop type and the PREV play type.
     */
    public synchronized void moveToPrevPage() {

        synchronized (changeLock)
        {
            if (sChanging)
            {
                return;
            }
            sChanging = true;

            releaseVideoIfVisible();
            int nCentPage = engineInterface.IGetConfig().nCurCenterPage;
            if (isPlayable())
            {
                if(SlideAPI.getInstance().isNoneEffect(SlideAPI.SLIDE_SHOW_PLAY_TYPE.PREV, nCentPage) == true)
                {
                    if(engineInterface.IIsWaitingStatus() == true ||
                            glSurfaceView.getVisibility() != View.VISIBLE)
                    {
                        syncScreenChange(false);

                        boolean isforce = B2BConfig.runsPlayCommandsInBackground();
                        if(isforce)
                        {
                            new PlayCommandTask(this)
                                    .execute(PLAY_TYPE_PREV, nCentPage, -1, 0);
                        }
                        else
                        {
                            SlideAPI.getInstance().slideShowPlay(PLAY_TYPE_PREV,  nCentPage, -1, false);
                        }
                        uiHandler.sendEmptyMessage(MSG_SHOW_ACTION);
                    }
                    else
                    {
                        SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.PREV_WAITING);
                    }
                }
                else
                {
                    if(engineInterface.IIsWaitingStatus() == false ||
                            engineInterface.IIsNextEffect() == true)
                    {
                        glSurfaceView.renderer.requestPlayMode(PLAY_TYPE_PREV, nCentPage);
                        setViewMode(true);
                        glSurfaceView.requestRender();
                    }
                    else
                    {
                        syncScreenChange(false);

                        boolean isforce = B2BConfig.runsPlayCommandsInBackground();
                        if(isforce)
                        {
                            new PlayCommandTask(this)
                                    .execute(PLAY_TYPE_PREV, nCentPage, -1, 1);
                        }
                        else
                        {
                            SlideAPI.getInstance().slideShowPlay(PLAY_TYPE_PREV,  nCentPage, -1, true);
                        }
                        uiHandler.sendEmptyMessage(MSG_SHOW_ACTION);
                    }
                }
            }
            else
            {
                boolean isforce = B2BConfig.runsPlayCommandsInBackground();
                if(isforce)
                {
                    new PlayCommandTask(this)
                            .execute(PLAY_TYPE_PREV, nCentPage, -1, 0);
                }
                else
                {
                    SlideAPI.getInstance().slideShowPlay(PLAY_TYPE_PREV,  nCentPage, -1, false);
                }
                uiHandler.sendEmptyMessage(MSG_SHOW_ACTION);
            }
            sChanging = false;
        }
    }

    /**
     * Engine callback after a save. It updates documentPath and the recent list when the save went
     * to another path. In Dooray builds a successful first save is uploaded; the upload result
     * sets encryptSaved and, for documents without a password, saves again, and that save's
     * callback reports success or failure. needsSave finally posts MSG_FILE_EXIT.
     */
    @Override
    public void onSaveDoc(int bOk)
    {
        AppLog.logInfo(TAG, "OnSaveDoc - POPUP_DIALOG_SAVE_PROGRESS");
        onSaveDocResult(bOk);
        showProgress(ProgressViewType.SAVE);        
        
        if (savePath != null && savePath.equals(documentPath) == false)
        {
            documentPath = savePath;
            RecentFileMgr.getInstance().addRecentFile(this, documentPath);
        }

        if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY)
        {
            AppLog.logMessage("Dooray", "onSaveDoc() bOk=" + bOk + ", mIsEncryptionSaved=" + encryptSaved);
            if (bOk == 1)
            {
                if (encryptSaved)
                {
                    if (uploadFailed)
                    {
                        // A failed upload marks the document as modified again.
                        EvInterface.getInterface().ISetForceDocumentModified(true);
                        if(uploadReason.contentEquals("user cancel") == true) {
                            Toast.makeText(this, StringRes.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                        }
                        else {
                            showCommonDialog(DialogViewType.DOORAY_UPLOAD_FAIL, uploadClickListener);
                        }
                    }
                    else
                    {
                        showCommonDialog(DialogViewType.DOORAY_UPLOAD_SUCCESS, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                handler.sendEmptyMessage(MSG_FILE_EXIT);
                            }
                        });
                    }
                }
                else
                {
                    try
                    {
                        DoorayManager manager = DoorayManager.getSharedInstance(this);
                        manager.uploadToDooray(new DoorayManager.UploadResultListener()
                        {
                            @Override
                            public void onUploadResult(boolean result, String reason)
                            {
                                AppLog.logMessage("Dooray", "OnUploadResult() result=" + result + ", reason=" + reason);
                                uploadFailed = !result;
                                uploadReason = reason;
                                encryptSaved = true;

                                if (!passwordDocument)
                                {
                                    encryptSaved = true;
                                    saveDocument();
                                }
                                else
                                {
                                    if (!uploadFailed)
                                    {
                                        showCommonDialog(DialogViewType.DOORAY_UPLOAD_SUCCESS);
                                    }
                                    else
                                    {
                                        if(uploadReason.contentEquals("user cancel") == true) {
                                            Toast.makeText(SlideShowActivity.this, StringRes.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                                        }
                                        else {
                                            showCommonDialog(DialogViewType.DOORAY_UPLOAD_FAIL, uploadClickListener);
                                        }
                                    }
                                }
                            }
                        });
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }

        if (needsSave)
        {
            handler.sendEmptyMessage(MSG_FILE_EXIT);
        }
    }

    /**
     * Engine termination: the flag makes finish report need_terminate, and a memory error dialog
     * appears 100 ms later.
     */
    @Override
    public void onTerminate()
    {
        terminated = true;
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                showCommonDialog(DialogViewType.ERROR_EXIT, StringRes.cm_not_enough_memory);
            }
        }, 100);
    }

    /**
     * For PPS files the GL view appears 300 ms after loading, and a stored file gets a first-page
     * thumbnail.
     */
    @Override
    public void onTotalLoadComplete()
    {
        if (isPpsFile)
        {
            handler.sendEmptyMessageDelayed(MSG_SHOW_GL_VIEW, 300);

            if (FileUtil.isStoredFile(documentPath))
            {
                setThumbnailPath();
            }
        }        
    }

    @Override
    @Deprecated
    public void onPageMove(int nNewPage, int nCurPage, int nTotalPages)
    {
    }

    public void updateSeekProgress()
    {
        // Without a page range, a start at page 1 puts the thumb at 0 and a start at the last page
        // puts it at 100. With a range, the first page of the range gives 0, and a current page
        // equal to lastPage gives 100.
        int progressValue = 100;
        if(lastPage == 0 && startPageNum == 1)
        {
            progressValue = 0;
        }
        else if(lastPage == 0 && totalPages == 0)
        {
            progressValue = 0;
        }
        else if(lastPage == 0 && startPageNum == totalPages)
        {
            progressValue = 100;
        }
        else if(lastPage == 0)
        {
            progressValue = pageToProgress(startPageNum);
        }
        else if(engineInterface.IGetConfig().nCurPage == startPageNum )
        {
            progressValue = 0;
        }
        else if(totalPages == 0)
        {
            progressValue = 0;
        }
        else if(engineInterface.IGetConfig().nCurPage == lastPage)
        {
            progressValue = 100;
        }
        else
        {
            progressValue = pageToProgress(engineInterface.IGetConfig().nCurPage);
        }
        previewSeekBar.setProgress(progressValue);
    }

    /**
     * Fills a preview for the page under the touch. A down event turns its x position into
     * progress over the bar's usable width, while moves use the bar's own progress. Example with
     * 10 pages and max 100: progress 50 gives index 5, labelled page 6. The index is clamped to
     * the range 0 to pageCount − 1.
     */
    public void seekToTouchPosition(MotionEvent motionEvent)
    {
        int pageCount = engineInterface.IGetConfig().nTotalPages;
        int progressValue;

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            int nRealWidth = previewSeekBar.getWidth() - previewSeekBar.getPaddingLeft() - previewSeekBar.getPaddingRight()
                    - previewSeekBar.getProgressDrawable().getIntrinsicWidth() / 2 + previewSeekBar.getThumbOffset() * 2;
            progressValue = (int) (motionEvent.getX() / nRealWidth * previewSeekBar.getScaleX() * 100);
        }
        else
        {
            progressValue = previewSeekBar.getProgress();
        }

        int clickPage = progressValue * pageCount / previewSeekBar.getMax();
        if (clickPage >= pageCount)
            clickPage = pageCount -1;

        else if (clickPage < 0)
            clickPage = 0;

        SlideItem slideItem = dragNdropAdapter.getItem(clickPage);

        View previewPopover = getLayoutInflater().inflate(LayoutRes.slideshow_preview_popover, null);
        TextView pageNumView = (TextView) previewPopover.findViewById(IdRes.tv_preview_page_num);
        pageNumView.setText(String.valueOf(clickPage + 1));
        ImageView thumbImage = (ImageView) previewPopover.findViewById(IdRes.iv_preview_thumb);
        thumbImage.setImageBitmap(slideItem.getThumbnail());
    }

    /**
     * Tooltips on long press. The settings tooltip appears only in pointer or marker mode, and
     * every long press is consumed.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener()
    {
        @Override
        public boolean onLongClick(View v)
        {
            if (v == settingsButton)
            {
                if (currentMode == MODE_POINTER
                        || currentMode == MODE_MARKER) {
                    ActionBarTooltip.show(SlideShowActivity.this, rootLayout, settingsButton, StringRes.slide_show_tooltip_pen_setting, portrait);
                }
            }
            else if (v == modeImage)
            {
                ActionBarTooltip.show(SlideShowActivity.this, rootLayout, modeImage, StringRes.slide_show_tooltip_change_mode, portrait);
            }
            else if (v == eraserButton) {
                ActionBarTooltip.show(SlideShowActivity.this, rootLayout, eraserButton, StringRes.cm_action_bar_pendraw_erase, portrait);
            }
            else if (v == eraserAllButton) {
                ActionBarTooltip.show(SlideShowActivity.this, rootLayout, eraserAllButton, StringRes.cm_action_bar_pendraw_eraseall, portrait);
            }

            return true;
        }
    };

    /**
     * The engine is told only when its pen frame state differs from the requested one. The icon
     * follows the setting, and turning ink off also disables the marker mode button.
     */
    private void setInkMode(boolean enable)
    {
        if(EvInterface.getInterface().IsPenDrawFrameShow() != enable)
        {
            engineInterface.ISetInfraPenShow(enable);
        }
        this.inkEnabled = enable;
        inkModeButton.setImageResource(enable ?
                DrawableRes.slideshow_mode_btn_inkon_selector : DrawableRes.slideshow_mode_btn_inkoff_selector);
        markerModeButton.setEnabled(enable);
    }

    /**
     * Places the pointer or marker option popup by orientation. Portrait puts it 44 dp from the
     * top; landscape puts it 61 dp from the left, 35.33 dp down for pointer options and at the top
     * for marker options. Other views are left as they are, and remote control skips this.
     */
    private void applyLayoutPosition(Object option)
    {
        if(this.remoteControl)
            return;

        if(option instanceof LinearLayout &&
                pointerOptionLayout == (LinearLayout)option)
        {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (portrait)
            {
                param.topMargin = DisplayUtil.dpToPx(this, 44.00f);
                param.leftMargin = DisplayUtil.dpToPx(this, 0.00f);
            }
            else
            {
                param.topMargin = DisplayUtil.dpToPx(this, 35.33f);
                param.leftMargin = DisplayUtil.dpToPx(this, 61.00f);
            }
            pointerOptionLayout.setLayoutParams(param);
        }
        else if (option instanceof PenDrawOptionsView &&
                markerOptionView == (PenDrawOptionsView)option)
        {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (portrait)
            {
                param.topMargin = DisplayUtil.dpToPx(this, 44.00f);
                param.leftMargin = DisplayUtil.dpToPx(this, 0.00f);
            }
            else
            {
                param.topMargin = DisplayUtil.dpToPx(this, 0.00f);
                param.leftMargin = DisplayUtil.dpToPx(this, 61.00f);
            }
            markerOptionView.setLayoutParams(param);
        }
    }

    /**
     * Places an option popup next to the remote-control panel. x aligns it to the panel's right
     * edge, less the option and close columns and two 5 dp margins, clamped to the screen; y puts
     * it just below the panel when it fits there, otherwise above.
     */
    private void positionPopup(Object option) {
        Display disp = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        disp.getSize(point);

        int w, h, ww;
        int maxW = point.x;
        int maxH = point.y;
        float x1, y1, x2, y2, width, height;
        x1 = remoteCtrlLayout.getX();
        y1 = remoteCtrlLayout.getY();
        x2 = remoteCtrlLayout.getX() + remoteCtrlLayout.getWidth();
        y2 = remoteCtrlLayout.getY() + remoteCtrlLayout.getHeight();

        ww = optionCtrlLayout.getWidth() + closeLayout.getWidth();
        int layoutMarginPixel = DisplayUtil.dpToPx(this, 5);

        if(option instanceof LinearLayout &&
                pointerOptionLayout == (LinearLayout)option)
        {
            pointerOptionLayout.measure(0, 0);
            w = pointerOptionLayout.getMeasuredWidth();
            h = pointerOptionLayout.getMeasuredHeight();

            // Example: panel right edge 900, ww 300 and a 10 px margin give x 580; on a 1080 px
            // screen a 600 px popup would overflow (580 + 600 = 1180 ≥ 1080), so it is pinned at
            // 480.
            width = x2 - ww - (layoutMarginPixel * 2);
            if(width <= 0)
                pointerOptionLayout.setX(0);
            else if((width + w) >= maxW)
                pointerOptionLayout.setX(maxW - w);
            else
                pointerOptionLayout.setX(width);

            if((maxH - y2) >= h)
                pointerOptionLayout.setY(y2 - layoutMarginPixel);
            else
                pointerOptionLayout.setY(y1 - h + layoutMarginPixel);
        }

        if(option instanceof PenDrawOptionsView &&
                markerOptionView == (PenDrawOptionsView)option)
        {
            markerOptionView.measure(0, 0);
            w = markerOptionView.getMeasuredWidth();
            h = markerOptionView.getMeasuredHeight();

            width = x2 - ww - (layoutMarginPixel * 2);
            height = y2 + h - layoutMarginPixel;

            float upheight = y1 - h + layoutMarginPixel;

            if(width <= 0)
                markerOptionView.setX(0);
            else if((width + w) >= maxW)
                markerOptionView.setX(maxW - w);
            else
                markerOptionView.setX(width);

            // The marker popup tries below, then above. If neither fits, it goes beside the panel
            // (right, else left, else flush right), near the bottom of the screen, and is brought
            // to the front.
            if(height <= maxH)
                markerOptionView.setY(y2 - layoutMarginPixel);
            else if(upheight >= 0)
                markerOptionView.setY(upheight);
            else
            {
                if((maxW - x2) >= w)
                    markerOptionView.setX(x2);
                else if(x1 >= w)
                    markerOptionView.setX(x1 - w);
                else
                    markerOptionView.setX(maxW - w);

                markerOptionView.setY(maxH - h - layoutMarginPixel);
                markerOptionView.bringToFront();
            }
        }
    }

    /**
     * Switches the engine to pen drawing with the given type, size and colour, then redraws the
     * page.
     */
    private void applyPenSettings(int type, int thickness, int color, int alpha)
    {
        engineInterface.ISetInfraPenDrawMode(1);
        engineInterface.ISetPenMode(type, true);
        engineInterface.ISetPenSize(thickness);
        engineInterface.ISetPenColor(color);
        // the highlighter pen is drawn half transparent
        if (type == 5)
        {
            engineInterface.ISetPenTransparency(128);
        }
        else
        {
            engineInterface.ISetPenTransparency(255);
        }

        engineInterface.IEditPageRedrawBitmap();
    }

    // maps the option view's pen type to the engine pen mode
    private int getMarkerType()
    {
        // Example: option type 1 maps to engine type 5, which applyPenSettings draws half
        // transparent; unknown types map to 0.
        switch (markerOptionView.getType())
        {
            case 0: return 2;
            case 1: return 5;
            case 2: return 1;
            case 3: return 8;
            default: return 0;
        }
    }

    /**
     * Document type detected from the extension of documentPath.
     */
    private int getDocumentType()
    {
        return DocTypeDetector.getInstance().getDocTypeFromExtension(this.documentPath);
    }

    /**
     * Converts the extension-based type to the engine's document type for the save-as screen;
     * types not listed become 0.
     */
    public int toEngineDocType(int docType) {
        switch (docType)
        {
            case 1:
                return 1;
            case 2:
                return 4;
            case 3:
                return 3;
            case 4:
                return 6;
            case 5:
                return 2;
            case 6:
                return 5;
            case 13:
                return 12;
            case 14:
                return 13;
        }
        return 0;
    }
    
    /**
     * True for document types 2, 4, 6 and 14; for these types setEncryptZipPassword does nothing.
     */
    private boolean isMarkerSupported()
    {
        int docType = this.getDocumentType();
        return (docType == 2
                || docType == 4
                || docType == 6
                || docType == 14);
    }

    /**
     * Central mode switch. It returns when the mode is unchanged or the show is finishing.
     * Otherwise it clears selections, sets the icon, picks one ModeVisibility row and sets
     * mode-specific engine state. It then stores currentMode, passes the mode to both gesture
     * processors and applies the row. Callers that need the same mode reapplied change currentMode
     * first.
     */
    private void applyMode(int mode, boolean ignoreDuplicate, boolean useShowWaitingStatus)
    {
        if (currentMode == mode)
            return;

        if (finishing) {
            return;
        }

        settingsButton.setSelected(false);
        eraserButton.setSelected(false);

        updateModeIcon(mode);

        if(modeLayout != null)
            modeLayout.setVisibility(View.VISIBLE);
        if(optionCtrlLayout != null)
            optionCtrlLayout.setVisibility(View.VISIBLE);

        // changeMode and saveToPath pass true, so a mode change through them ends a running GL
        // animation.
        if (useShowWaitingStatus && glSurfaceView.getVisibility() == View.VISIBLE
                && SlideAPI.getInstance().hasAnimation(false) == true) {
            SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        }

        int[] visibilities = ModeVisibility.normalVisibility;
        switch (mode)
        {
            case MODE_VIEW:
                if (optionCtrlLayout != null)
                {
                    optionCtrlLayout.setVisibility(View.GONE);
                }
                break;

            case MODE_POINTER:
                visibilities = ModeVisibility.pointerVisibility;
                settingsButton.setContentDescription(this.getString(StringRes.slide_show_tooltip_pen_setting));
                pointerDrawView.setColor(pointerColor);
                break;

            case MODE_POINTER_OPTION:
                visibilities = ModeVisibility.markerVisibility;
                settingsButton.setSelected(true);
                break;

            case MODE_MARKER:
                // The eraser buttons are enabled only when the current page already has slide-show
                // pen data.
                int ret = engineInterface.IIsPenDataForSlideShow(engineInterface.IGetConfig().nCurPage);
                eraserButton.setEnabled(ret > 0 ? true : false);
                eraserAllButton.setEnabled(ret > 0 ? true : false);
                visibilities = ModeVisibility.drawVisibility;
                settingsButton.setContentDescription(this.getString(StringRes.slide_show_tooltip_pen_setting));

                // Thickness is scaled by 72/10, so option thickness 10 becomes pen size 72 and 5
                // becomes 36.
                applyPenSettings(getMarkerType(), (markerOptionView.getThickness() * 72 / 10), markerOptionView.getColor(), markerOptionView.getTransparency());
                // Entering marker mode turns the pen frame on even if ink was switched off.
                if(engineInterface.IsPenDrawFrameShow() != true)
                    engineInterface.ISetInfraPenShow(true);
                break;

            case MODE_MARKER_OPTION:
                visibilities = ModeVisibility.eraseVisibility;
                settingsButton.setSelected(true);
                break;

            case MODE_ERASER:
                visibilities = ModeVisibility.eraseAllVisibility;
                eraserButton.setSelected(true);
                engineInterface.ISetPenMode(10, true);
                break;

            case MODE_TOOL_OPTION:
                idleTimer.start();
                visibilities = ModeVisibility.slideVisibility;
                slideModeButton.setSelected(false);
                pointerModeButton.setSelected(false);
                markerModeButton.setSelected(false);

                // The picker highlights the mode being left, because currentMode still holds it
                // here; marker and eraser modes both highlight the marker button.
                if(currentMode == MODE_VIEW)
                {
                    slideModeButton.setSelected(true);

                }else if(currentMode == MODE_POINTER)
                {
                    pointerModeButton.setSelected(true);

                }else if(currentMode == MODE_MARKER ||
                        currentMode == MODE_ERASER)
                {
                    markerModeButton.setSelected(true);
                }

                // Password-protected documents lose the marker and ink choices, and the pointer
                // button takes the right-end background.
                if(passwordDocument)
                {

                    if(markerModeButton.getVisibility() == View.VISIBLE ||
                            inkLayout.getVisibility() == View.VISIBLE)
                    {
                        markerModeButton.setVisibility(View.GONE);
                        inkLayout.setVisibility(View.GONE);
                        pointerModeButton.setBackgroundResource(DrawableRes.btn_multi_right_selector_slide);
                    }
                }
                break;

            case MODE_FINISHED:
                idleTimer.cancel();
                visibilities = ModeVisibility.hiddenVisibility;
                break;
        }

        updateCloseLayout(mode);

        // apply
        currentMode = mode;
        slideController.setMode(mode);
        previewController.setMode(currentMode);
        
        modeImage.setVisibility(visibilities[0]);
        closeButton.setVisibility(visibilities[0]);

        settingsButton.setVisibility(visibilities[1]);
        eraserAllButton.setVisibility(visibilities[2]);
        eraserButton.setVisibility(visibilities[2]);

        prevButton.setVisibility(visibilities[3]);
        nextButton.setVisibility(visibilities[3]);

        if(pageNumText != null)
            pageNumText.setVisibility(visibilities[3]);

        modeOptionLayout.setVisibility(visibilities[4]);
        pointerOptionLayout.setVisibility(visibilities[5]);
        markerOptionView.setVisibility(visibilities[6]);

        if (currentMode == MODE_POINTER ||
                currentMode == MODE_POINTER_OPTION) {
            pointerDrawView.setVisibility(View.VISIBLE);
        } else if (currentMode != MODE_TOOL_OPTION) {
            // the pointer layer keeps its state while the mode panel is open
            pointerDrawView.setVisibility(View.GONE);
        }

        // These overrides come after the row: the end screen keeps only close visible, view mode
        // hides the seek bar and the close button, and every other mode shows the seek bar.
        if (currentMode == MODE_FINISHED)
        {   
            closeButton.setVisibility(View.VISIBLE);
            previewSeekBar.setVisibility(View.INVISIBLE);
            if(modeLayout != null)
                modeLayout.setVisibility(View.GONE);
            if(optionCtrlLayout != null)
                optionCtrlLayout.setVisibility(View.GONE);
        }
        else if(currentMode == MODE_VIEW)
        {
            previewSeekBar.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.GONE);
        }
        else
        {
            previewSeekBar.setVisibility(View.VISIBLE);
        }
    }

    // visibility of: mode/close, settings, erasers, page buttons, mode option, pointer option, marker option
    public static class ModeVisibility
    {
        /**
         * Example: entering MODE_ERASER applies eraseAllVisibility, which shows the mode image,
         * settings, erasers and page buttons with no popup; MODE_MARKER_OPTION applies
         * eraseVisibility, which adds the marker popup.
         */
        public static final int[] normalVisibility =    {View.VISIBLE,  View.GONE,      View.GONE,      View.GONE,      View.GONE,      View.GONE,      View.GONE};
        public static final int[] pointerVisibility =   {View.VISIBLE,  View.VISIBLE,  View.GONE,      View.VISIBLE,   View.GONE,      View.GONE,      View.GONE};
        public static final int[] markerVisibility =    {View.VISIBLE,  View.VISIBLE,  View.GONE,      View.VISIBLE,   View.GONE,      View.VISIBLE,   View.GONE};
        public static final int[] drawVisibility =      {View.VISIBLE,  View.VISIBLE,  View.VISIBLE,   View.VISIBLE,   View.GONE,      View.GONE,      View.GONE};
        public static final int[] eraseVisibility =     {View.VISIBLE,  View.VISIBLE,  View.VISIBLE,   View.VISIBLE,   View.GONE,      View.GONE,      View.VISIBLE};
        public static final int[] eraseAllVisibility =  {View.VISIBLE,  View.VISIBLE,  View.VISIBLE,   View.VISIBLE,   View.GONE,      View.GONE,      View.GONE};
        public static final int[] slideVisibility =     {View.VISIBLE,  View.GONE,     View.GONE,      View.VISIBLE,   View.VISIBLE,   View.GONE,      View.GONE};
        public static final int[] hiddenVisibility =    {View.INVISIBLE,View.INVISIBLE,View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE};
    }

    /**
     * Finds the mode-picker views, using the remote versions when remote control is on. It hides
     * the separate ink on/off button, hides the marker choice when pens are not allowed, and wires
     * the tooltips and the idle-timer touch listener.
     */
    private void setupModeOptions()
    {
        modeOptionLayout = (LinearLayout) findViewById(IdRes.slide_show_mode_option);
        slideModeButton = (ImageView) findViewById(IdRes.slide_show_mode_slide);
        pointerModeButton = (ImageView) findViewById(IdRes.slide_show_mode_pointer);
        markerModeButton = (ImageView) findViewById(IdRes.slide_show_mode_marker);
        inkLayout = (FrameLayout) findViewById(IdRes.broadcast_mode_ink_view);
        inkModeButton = (ImageView) findViewById(IdRes.slide_show_mode_ink);
        inkOnOffButton = (ImageView) findViewById(IdRes.slide_show_mode_ink_onoff);
        inkOnOffButton.setVisibility(View.GONE);
        if(remoteControl)
        {
            modeOptionLayout.setVisibility(View.INVISIBLE);
            modeOptionLayout = (LinearLayout) findViewById(IdRes.slide_show_mode_ctrl_layout);
            slideModeButton = (ImageView) findViewById(IdRes.slide_show_remote_ctrl_mode_slide);
            pointerModeButton = (ImageView) findViewById(IdRes.slide_show_remote_ctrl_mode_pointer);
            markerModeButton = (ImageView) findViewById(IdRes.slide_show_remote_ctrl_mode_marker);
            inkLayout = (FrameLayout) findViewById(IdRes.broadcast_mode_ink_view2);
            inkModeButton = (ImageView) findViewById(IdRes.slide_show_mode_ink2);
        }

        if(!B2BConfig.isPenAllowed())
        {
            markerModeButton.setVisibility(View.GONE);
        }

        slideModeButton.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                idleTimer.cancel();
                ActionBarTooltip.show(SlideShowActivity.this, rootLayout, slideModeButton, StringRes.string_free_drawing_scroll_mode, portrait);
                return true;
            }
        });
        markerModeButton.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                idleTimer.cancel();
                ActionBarTooltip.show(SlideShowActivity.this, rootLayout, markerModeButton, StringRes.freedraw_mode_pen, portrait);
                return true;
            }
        });
        pointerModeButton.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                idleTimer.cancel();
                ActionBarTooltip.show(SlideShowActivity.this, rootLayout, pointerModeButton, StringRes.string_free_drawing_pointer, portrait);
                return true;
            }
        });
        inkModeButton.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                idleTimer.cancel();
                ActionBarTooltip.show(SlideShowActivity.this, rootLayout, inkModeButton, StringRes.slide_show_tooltip_ink_onoff, portrait);
                return true;
            }
        });

        slideModeButton.setOnTouchListener(modeTouchListener);
        markerModeButton.setOnTouchListener(modeTouchListener);
        pointerModeButton.setOnTouchListener(modeTouchListener);
        inkModeButton.setOnTouchListener(modeTouchListener);
        this.applyLayoutPosition(modeOptionLayout);
    }
    
    /**
     * Finds the five pointer swatches, gives each its colour resource, and selects the one that
     * matches POINTER_COLOR, which defaults to the first colour. With remote control, the popup is
     * positioned once, on the first layout pass that finds it visible.
     */
    private void setupPointerOptions()
    {
        pointerOptionLayout = (LinearLayout) findViewById(IdRes.slide_show_pointer_option);
        if(remoteControl)
        {
            pointerOptionLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(pointerOptionLayout.getVisibility() == View.VISIBLE)
                    {
                        positionPopup(pointerOptionLayout);
                        pointerOptionLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        pointerColorView1 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color01);
        pointerColorView2 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color02);
        pointerColorView3 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color03);
        pointerColorView4 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color04);
        pointerColorView5 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color05);

        pointerColorView1.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color01));
        pointerColorView2.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color02));
        pointerColorView3.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color03));
        pointerColorView4.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color04));
        pointerColorView5.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color05));
        Bundle arg = getIntent().getExtras();

        // The launching intent must carry extras, because getExtras returns null when there are
        // none.
        defaultPointerColor = pointerColor = arg.getInt("POINTER_COLOR", getResources().getColor(ColorRes.slideshow_pointer_color01));
        findColorButton().setSelected(true);
        this.applyLayoutPosition(pointerOptionLayout);
    }

    /**
     * Finds the marker option view, gives it the slide style and starts it with MARKER_TYPE
     * (default 0) and MARKER_THICKNESS (default 10). With remote control it is positioned once,
     * when it first becomes visible.
     */
    private void setupMarkerOptions()
    {
        markerOptionView = (PenDrawOptionsView) findViewById(IdRes.slide_show_marker_option);
        if(remoteControl) {
            markerOptionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(markerOptionView.getVisibility() == View.VISIBLE)
                    {
                        positionPopup(markerOptionView);
                        markerOptionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
        markerOptionView.setStyleType(GUIStyleInfo.StyleType.eSlide);

        Bundle arg = getIntent().getExtras();
        int markerType = arg.getInt("MARKER_TYPE", 0);
        int markerThickness = arg.getInt("MARKER_THICKNESS", 10);
        arg.getInt("MARKER_COLOR", getResources().getColor(ColorRes.color_black));

        markerOptionView.initPenMode(markerType, markerThickness);

        this.applyLayoutPosition(markerOptionView);
    }

    /**
     * Per-type thicknesses from the extras: type 0 defaults to 5, type 1 to 31 and type 3 to 5.
     */
    private void applyMarkerThickness()
    {
        Bundle arg = getIntent().getExtras();

        markerOptionView.setThicknessForType(0, arg.getInt("PEN_THICKNESS", 5));
        markerOptionView.setThicknessForType(1, arg.getInt("HIGHLIGHT_THICKNESS", 31));
        markerOptionView.setThicknessForType(3, arg.getInt("RULER_THICKNESS", 5));
    }
    
    /**
     * Returns the first swatch whose colour equals pointerColor, or null when none matches.
     */
    private MarkerColorImageView findColorButton()
    {
        if(pointerColor == pointerColorView1.getColor())
        {
            return pointerColorView1;
        }
        if(pointerColor == pointerColorView2.getColor())
        {
            return pointerColorView2;
        }
        if(pointerColor == pointerColorView3.getColor())
        {
            return pointerColorView3;
        }
        if(pointerColor == pointerColorView4.getColor())
        {
            return pointerColorView4;
        }
        if(pointerColor == pointerColorView5.getColor())
        {
            return pointerColorView5;
        }
        
        return null;
    }

    /**
     * Queues a reset of the GL effect info (page 0, current size, redraw) on the GL thread, then
     * sleeps 500 ms on the calling thread.
     */
    private void refreshSlideParams()
    {
        if (glSurfaceView != null)
        {
            glSurfaceView.queueEvent(new Runnable()
            {
                @Override
                public void run()
                {
                    SlideAPI.SlideEffectInfo effectedInfo = SlideAPI.getInstance().newSlideInfo();
                    effectedInfo.width = glSurfaceView.getWidth();
                    effectedInfo.height = glSurfaceView.getHeight();
                    effectedInfo.pageNum = 0;
                    effectedInfo.offsetX = 0;
                    effectedInfo.offsetY = 0;
                    effectedInfo.effectType = 0;
                    effectedInfo.redraw = true;
                    SlideAPI.getInstance().updateSlideInfo(effectedInfo);
                }
            });
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /**
     * Stops the video through the preview gesture processor when the video view or its button is
     * visible; after exitSlideShow or onDestroy, videoView is null and this returns at once.
     */
    private void releaseVideoIfVisible()
    {
        if (videoView == null)
            return;

        if (videoView.getVisibility() == View.VISIBLE || videoButton.getVisibility() == View.VISIBLE)
        {
            previewController.stopVideo();
        }
    }

    /**
     * Main-thread handler that forwards to handleUiUpdate while the activity is alive; the weak
     * reference keeps queued messages from holding on to the activity.
     */
    private static final class UiHandler extends Handler
    {
        private final WeakReference<SlideShowActivity> activityRef;

        public UiHandler(SlideShowActivity activity)
        {
            this.activityRef = new WeakReference<SlideShowActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            SlideShowActivity activity = this.activityRef.get();
            if (activity != null)
            {
                activity.handleUiUpdate(msg);
            }
        }
    }

    /**
     * Moves the seek bar to the engine's current page; with remote control it writes text such as
     * 3/12 instead. With no range, the first and last pages snap to 0 and 100. With a range, the
     * start page gives 0 and an empty range gives 0.
     */
    public void handleUiUpdate(Message msg)
    {
        int curr_page = engineInterface.IGetConfig().nCurPage;

        if(remoteControl == true)
        {
            if(pageNumText != null)
            {
                pageNumText.setText(curr_page + "/" + totalPages);
                
            }
            return;
        }

        if(lastPage == 0)
        {
            if (curr_page == 1)
            {
                previewSeekBar.setProgress(0);
            }
            else if (curr_page == totalPages)
            {
                previewSeekBar.setProgress(100);
            }
            else
            {
                int progressValue = pageToProgress(curr_page);
                previewSeekBar.setProgress(progressValue);
            }
        }
        else
        {
            if(curr_page == startPageNum )
            {
                previewSeekBar.setProgress(0);
            }
            else if(totalPages == 0)
            {
                previewSeekBar.setProgress(0);
            }
            else
            {
                int progressValue = pageToProgress(curr_page);
                previewSeekBar.setProgress(progressValue);
            }
        }
    }

    /**
     * Sets the thumbnail folder and, 100 ms later, asks the engine for a square thumbnail of page
     * 1 at 212 dp, which onDrawGetPageThumbnail then reads.
     */
    public void setThumbnailPath()
    {
        if (!B2BConfig.isThumbnailEnabled())
            return;
        thumbnailPath = FileUtil.getThumbnailPath(this, getInterfaceHandle());
        AppLog.logMessage(TAG, "getPageThumbnail() :: mThumbnailPath = " + thumbnailPath);
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                engineInterface.IGetPageThumbnail(1, 1,
                        DisplayUtil.dpToPx(SlideShowActivity.this, getThumbSize()),
                        DisplayUtil.dpToPx(SlideShowActivity.this, getThumbSize()), thumbnailPath);
            }
        }, 100);
    }

    private float getThumbSize()
    {
        return THUMB_SIZE_DP;
    }

    /**
     * Mode change for callers; when the mode really changes it also ends a running GL animation.
     */
    public void changeMode(int mode)
    {
        applyMode(mode, false, true);
    }

    /**
     * Lays out the settings button and both eraser buttons beside the mode image: in a row of 44 ×
     * 40 dp buttons in portrait, and in a column of 56 × 40 dp buttons below it in landscape.
     */
    private void updateButtonLayout()
    {
        if(remoteControl == true)
            return;
        
        int wPixel;
        int hPixel;
        int sPixel;
        int mPixel;

        if (portrait)
        {
            wPixel = DisplayUtil.dpToPx(this, 44.00f);
            hPixel = DisplayUtil.dpToPx(this, 40);
            sPixel = DisplayUtil.dpToPx(this, 2.67f);
            mPixel = DisplayUtil.dpToPx(this, 4);

            RelativeLayout.LayoutParams sLayoutParams = new RelativeLayout.LayoutParams(wPixel, hPixel);
            RelativeLayout.LayoutParams eLayoutParams = new RelativeLayout.LayoutParams(wPixel, hPixel);
            RelativeLayout.LayoutParams eALayoutParams = new RelativeLayout.LayoutParams(wPixel, hPixel);

            sLayoutParams.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_mode);
            sLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, IdRes.slide_show_mode);
            sLayoutParams.topMargin = sPixel;
            sLayoutParams.leftMargin = mPixel;

            eLayoutParams.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_settings);
            eLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, IdRes.slide_show_settings);
            eLayoutParams.topMargin = sPixel;
            eLayoutParams.leftMargin = mPixel;

            eALayoutParams.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_eraser);
            eALayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, IdRes.slide_show_eraser);
            eALayoutParams.topMargin = sPixel;
            eALayoutParams.leftMargin = mPixel;

            settingsButton.setLayoutParams(sLayoutParams);
            eraserButton.setLayoutParams(eLayoutParams);
            eraserAllButton.setLayoutParams(eALayoutParams);

        }
        else
        {
            wPixel = DisplayUtil.dpToPx(this, 56.00f);
            hPixel = DisplayUtil.dpToPx(this, 40);
            sPixel = DisplayUtil.dpToPx(this, 3.33f);
            mPixel = DisplayUtil.dpToPx(this, 3);

            RelativeLayout.LayoutParams sLayoutParams = new RelativeLayout.LayoutParams(wPixel, hPixel);
            RelativeLayout.LayoutParams eLayoutParams = new RelativeLayout.LayoutParams(wPixel, hPixel);
            RelativeLayout.LayoutParams eALayoutParams = new RelativeLayout.LayoutParams(wPixel, hPixel);

            sLayoutParams.addRule(RelativeLayout.BELOW, IdRes.slide_show_mode);
            sLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, IdRes.slide_show_mode);
            sLayoutParams.topMargin = sPixel;
            sLayoutParams.leftMargin = mPixel;

            eLayoutParams.addRule(RelativeLayout.BELOW, IdRes.slide_show_settings);
            eLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, IdRes.slide_show_settings);
            eLayoutParams.topMargin = sPixel;
            eLayoutParams.leftMargin = mPixel;

            eALayoutParams.addRule(RelativeLayout.BELOW, IdRes.slide_show_eraser);
            eALayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, IdRes.slide_show_eraser);
            eALayoutParams.topMargin = sPixel;
            eALayoutParams.leftMargin = mPixel;

            settingsButton.setLayoutParams(sLayoutParams);
            eraserButton.setLayoutParams(eLayoutParams);
            eraserAllButton.setLayoutParams(eALayoutParams);
        }

        settingsButton.requestLayout();
        eraserButton.requestLayout();
        eraserAllButton.requestLayout();
    }

    /**
     * Runs from MSG_UPDATE_ERASE_BUTTON after draws and effect ends. In marker or eraser mode it
     * enables the erasers according to the pen data on the current page, and drops from eraser
     * mode to marker mode when that data is gone.
     */
    public void updateEraseButtons()
    {
        if( currentMode == MODE_MARKER
                || currentMode == MODE_ERASER)
        {
            int result = engineInterface.IIsPenDataForSlideShow(engineInterface.IGetConfig().nCurPage);
            boolean enable = result > 0 ? true : false;
            eraserButton.setEnabled(enable);
            eraserAllButton.setEnabled(enable);
            if(currentMode == MODE_ERASER && enable == false)
            {
                changeMode(MODE_MARKER);
            }
        }
    }

    /**
     * Dooray upload dialog buttons: neutral closes every tracked activity, and positive clears
     * encryptSaved and saves again.
     */
    private DialogInterface.OnClickListener uploadClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEUTRAL:
                    ActivityTracker.getInstance().finishAllTracked();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    encryptSaved = false;
                    confirmSave();
                    break;
            }
        }
    };

    protected static final int REQUEST_MARKER_COLOR = 21;
    private static final int REQUEST_SAVE_AS = 12;
    private static final int REQUEST_DOC_PASSWORD = 30;
    /**
     * Delay in ms before MSG_SHOW_NORMAL_VIEW after an effect ends.
     */
    private static final int CHANGE_NORMAL_VIEW_DURATION = 150;
    
    private static final int DIALOG_SAVE_AREA_SELECTION_CONFIRM = 38;
    private static final int DIALOG_SLIDE_SHOW_CONFIRM = 37;

    /**
     * MSG_SHOW_ACTION goes to uiHandler; the other messages go to SlideHandler.
     */
    private static final int MSG_SHOW_ACTION = 0;

    private static final int MSG_SHOW_NORMAL_VIEW = 1;
    private static final int MSG_SHOW_GL_VIEW = 2;
    private static final int MSG_NORMAL_VIEW_MODE = 3;
    private static final int MSG_GL_VIEW_MODE = 4;
    private static final int MSG_UPDATE_ERASE_BUTTON = 5;    
    private static final int MSG_PLAY_NEXT_PAGE = 6;
    private static final int MSG_RESTORE_MODE = 7;
    private static final int MSG_FINISH_SLIDE_SHOW = 8;
    private static final int MSG_CORE_CLOSE = 10;
    private static final int MSG_FILE_EXIT = 11;

    /**
     * Results from dialog fragments, handled like onActivityResult for save-as and password;
     * non-OK results are ignored.
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode)
        {
            case REQUEST_SAVE_AS:
                int serviceType = data.getIntExtra("key_sync_service_type", -1);
                String newFile = data.getStringExtra("key_new_file");
                onSaveAsResult(resultCode, serviceType, newFile);
                break;
            case REQUEST_DOC_PASSWORD:
                openWithPassword(data);
                break;
        }
    }

    /**
     * Gets a key from the Dooray agent by reflection and passes it to the engine's zip password,
     * as the second argument when encrypting and as the first otherwise. It is skipped for
     * marker-supported types, and any failure closes every tracked activity.
     */
    private void setEncryptZipPassword (Boolean isEncrypt)
    {
        if( isMarkerSupported() )
        {
            AppLog.logMessage("Dooray", "setEncryptZipPassword() skip encrypt/decrypt");
            return;
        }

        AppLog.logMessage("Dooray", "setEncryptZipPassword() isEncrypt=" + isEncrypt);
        try
        {
            Class<?> cls = Class.forName("com.privenex.dooray.DoorayAgent");
            Method mt = cls.getDeclaredMethod("getInstance", Context.class);
            Object agentInstance = mt.invoke(null, this);

            Method method = cls.getMethod("getCryptKey");
            String key = (String) method.invoke(agentInstance);

            if (isEncrypt)
                EvInterface.getInterface().ISetZipPassword(null, key);
            else
                EvInterface.getInterface().ISetZipPassword(key, null);
        }
        catch (Exception e)
        {
            ActivityTracker.getInstance().finishAllTracked();
        }
    }
    /**
     * Marks the document as password protected, which later hides the marker and ink choices, and
     * shows the password prompt; a failed attempt also reports PASSWORD_DIFF to the SDK listener.
     */
    private void showPasswordDialog(boolean bAuth)
    {
		passwordDocument = true;
        if(bAuth)
        {
            if (B2BConfig.hasLoadFailCallback() && SdkSession.getInstance().getConfig().loadFailListener != null)
                SdkSession.getInstance().getConfig().loadFailListener.onLoadFail(ILoadFail.LOADFAIL_TYPE.PASSWORD_DIFF);
        }

        Intent intent = new Intent(this, PasswordDialogFragment.class);
        intent.putExtra("key_auth_fail", bAuth);
        showDialogWithIntent(DialogViewType.PASSWORD, intent, "password");
    }

    /**
     * GL play commands and video lookups depend on whether the GL surface is ready.
     */
    private boolean isUseGlView()
    {
        return glSurfaceView.isSurfaceReady();
    }

    /**
     * MSG_FILE_EXIT always leaves the show; every other message is dropped while the finished
     * screen is up.
     */
    public void handleSlideMessage(Message msg)
    {
        int what = msg.what;
        if (what == MSG_FILE_EXIT)
        {
            exitSlideShow();
            return;
        }
        if (finishedShown)
        {
            return;
        }

        switch (what)
        {
            case MSG_SHOW_NORMAL_VIEW:
                AppLog.logMessage(TAG, "handleMessage MSG_SHOW_NORMAL_VIEW m_bChangeScreenForSlideShow =" + glSyncPending);
                slideSurfaceView.setVisibility(View.VISIBLE);
                break;
            case MSG_SHOW_GL_VIEW:
                glSurfaceView.setVisibility(View.VISIBLE);
                break;
            case MSG_NORMAL_VIEW_MODE:
                AppLog.logMessage(TAG, "handleMessage MSG_NORMAL_VIEW_MODE m_bChangeScreenForSlideShow =" + glSyncPending);
                setViewMode(false);
                break;
            case MSG_GL_VIEW_MODE:
                setViewMode(true);
                break;
            case MSG_UPDATE_ERASE_BUTTON:
                updateEraseButtons();
                break;
            case MSG_PLAY_NEXT_PAGE:
                goNextPage();
                break;
            case MSG_RESTORE_MODE:
            {
                // Resetting currentMode to 0 makes changeMode apply the same mode again.
                int mode = currentMode;
                currentMode = 0;
                changeMode(mode);
                break;
            }
            case MSG_FINISH_SLIDE_SHOW:
                if(waitingDone)
                {
                    showFinishedView();
                    waitingDone = false;
                }
                break;
            case MSG_CORE_CLOSE:
                engineInterface.IClose();
                engineInterface.IFinalize();
                break;
            default:
                break;
        }
    }


    /**
     * Swaps the slide surface for the end image and text, and remembers the mode to restore
     * afterwards.
     */
    private void showFinishedView()
    {
        slideSurfaceView.setVisibility(View.GONE);
        finishedText.setVisibility(View.VISIBLE);
        lastSlideView.setVisibility(View.VISIBLE);

        savedMode = currentMode;
        changeMode(MODE_FINISHED);
        finishedShown = true;
    }


    /**
     * Sets the mode image for the base and option modes, and tints it with the marker colour in
     * the marker modes; other modes keep the current image.
     */
    private void updateModeIcon(int mode)
    {
        switch (mode)
        {
            case MODE_VIEW:
                modeImage.setImageResource(DrawableRes.show_ico_general_n);
                break;

            case MODE_POINTER:
            case MODE_POINTER_OPTION:
                modeImage.setImageResource(DrawableRes.show_ico_pointer_red_n);
                this.updatePointerIcon();
                break;

            case MODE_MARKER:
            case MODE_MARKER_OPTION:
            case MODE_ERASER:
                modeImage.setColor(markerOptionView.getColor());
                modeImage.setImageResource(DrawableRes.slideshow_pen_selector);
                break;
        }
    }

    /**
     * Pointer icon by swatch colour; swatch 1 and any unmatched colour use the red icon.
     */
    private void updatePointerIcon()
    {
        if(pointerColor == pointerColorView2.getColor())
        {
            modeImage.setImageResource(DrawableRes.slideshow_pointer_yellow_selector);
        }
        else if(pointerColor == pointerColorView3.getColor())
        {
            modeImage.setImageResource(DrawableRes.slideshow_pointer_green_selector);
        }
        else if(pointerColor == pointerColorView4.getColor())
        {
            modeImage.setImageResource(DrawableRes.slideshow_pointer_blue_selector);
        }
        else if(pointerColor == pointerColorView5.getColor())
        {
            modeImage.setImageResource(DrawableRes.slideshow_pointer_violet_selector);
        }
        else
        {
            modeImage.setImageResource(DrawableRes.slideshow_pointer_red_selector);
        }
    }

    /**
     * Remote control only: hides the close column in view and finished modes, and otherwise
     * attaches it to the right of the picker or option column.
     */
    private void updateCloseLayout(int mode)
    {
        if(closeLayout == null)
            return;

        if (mode == MODE_VIEW ||
            mode == MODE_FINISHED)
        {
            closeLayout.setVisibility(View.GONE);
        }
        else
        {
            closeLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeLayout.getLayoutParams();
            params.removeRule(RelativeLayout.RIGHT_OF);

            if(mode == MODE_TOOL_OPTION)
                params.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_mode_ctrl_layout);
            else
                params.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_option_ctrl_layout);
            closeLayout.setLayoutParams(params);
        }
    }

    @Override
    public void applyOrientation(int mode)
    {
        // Only acts when the full-screen feature flag is on.
        if (!FileUtils.FeatureFlags.isFullScreenEnabled())
            return;

        // Mode 1 (portrait) leaves fullscreen; any other value enters it.
        if (mode == 1)
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    
    /**
     * Runs one slideShowPlay call off the main thread behind a non-cancellable loading dialog. The
     * parameters are play type, page, third play argument and play flag (0 or 1).
     */
    private class PlayCommandTask extends AsyncTask<Integer, Void, Void>
    {
        private Activity activity;
        private ProgressDialog m_ProgressDlg;

        PlayCommandTask(Activity activity)
        {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Integer... params)
        {
            // While workerRunning is set, page gestures, seek playback and video lookups are
            // ignored in runsPlayCommandsInBackground builds.
            workerRunning = true;

            // The fourth parameter becomes the play flag, where 1 means true.
            boolean isPlay =  params[3] != 0 ;
            SlideAPI.getInstance().slideShowPlay(params[0] , params[1], params[2], isPlay);
            // Cleared on the background thread once the command returns.
            workerRunning = false;
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            m_ProgressDlg = new ProgressDialog(activity, FileUtils.Limits.getRetryCount());
            m_ProgressDlg.setCancelable(false);
            m_ProgressDlg.setCanceledOnTouchOutside(false);
            m_ProgressDlg.setMessage(activity.getResources().getString(StringRes.dm_progress_loading));
            m_ProgressDlg.show();
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            m_ProgressDlg.dismiss();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Leaves the show once. The effect and the pen draw mode are stopped on every call, the rest
     * only the first time. PPS shows delete their temp folder and close the document; other shows
     * return their pen and pointer settings in an OK result.
     */
    private void exitSlideShow()
    {
        AppLog.logMessage(TAG, "onFinish");

        SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        engineInterface.ISetInfraPenDrawMode(0);

        if (finishing)
            return;

        finishing = true;
        glSurfaceView.stop();

        if (videoView != null && videoView.isPlaying())
        {
            videoView.stopPlayback();
        }
        videoView = null;
        if (saveOnExit)
        {
            EvInterface.getInterface().IDeletePenDataForSlideShow();
        }
        engineInterface.ISetPenMode(0, false);

        if (isPpsFile)
        {
            // The temp folder is removed with its contents unless it is the app data root.
            if(!tempPath.equals(AppPaths.Folders.appDataRoot))
                FileUtil.deletePath(tempPath, true);

            engineInterface.DeleteOpenedFileList(documentPath);
            engineInterface.IClose();
            engineInterface.IFinalize();
        }

        if (!isPpsFile)
        {
            Intent res = getIntent();
            res.putExtra("POINTER_COLOR", pointerColor);
            res.putExtra("MARKER_TYPE", markerOptionView.getType());
            res.putExtra("MARKER_THICKNESS", markerOptionView.getThickness());
            res.putExtra("MARKER_COLOR", markerOptionView.getColor());
            res.putExtra("PEN_THICKNESS", markerOptionView.getPencleThickness());
            res.putExtra("HIGHLIGHT_THICKNESS", markerOptionView.getHighlighterThickness());
            res.putExtra("RULER_THICKNESS", markerOptionView.getRulerThickness());
            setResult(RESULT_OK, res);
        }

        System.gc();
        finish();
    }

    /**
     * Shows the open error. OK and cancel both leave the show, and the search key is swallowed.
     */
    private void showOpenError(int msg) {
        StyledAlertDialog.Builder builder = new StyledAlertDialog.Builder(this, StyledAlertDialog.getDialogStyle());
        builder.setMessage(getResources().getString(msg));
        builder.setCancelable(true);

        builder.setPositiveButton(getResources().getString(StringRes.cm_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg)
            {
                exitSlideShow();
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                exitSlideShow();
            }
        });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0)
                {
                    return true;
                }
                return false;
            }
        });

        Dialog mOpenErrorDialog = builder.show();
        mOpenErrorDialog.setCanceledOnTouchOutside(false);
    }
    
    /**
     * Tells the engine whether GL drives the slide, but only when a resize is pending, and clears
     * the flag under changeLock.
     */
    private void syncScreenChange(boolean withGL)
    {
        AppLog.logMessage(TAG, "changeScreenForSlideShow()");

        if (this.glSyncPending == true)
        {
            // the engine and the GL renderer are synchronized under the change lock
            synchronized (changeLock)
            {
                engineInterface.ISetPPTSlideGLSync(withGL);
                glSyncPending = false;
            }
        }
    }
    
    /**
     * Leaves the end screen for the slides and restores the saved mode. When a backward move has
     * an effect, it replays the current page, and bWaiting also stops the previous-wait.
     */
    private void restoreView(boolean bWaiting)
    {
        slideSurfaceView.setVisibility(View.VISIBLE);
        finishedText.setVisibility(View.GONE);
        lastSlideView.setVisibility(View.GONE);

        changeMode(savedMode);
        finishedShown = false;

        if(SlideAPI.getInstance().isNoneEffect(SlideAPI.SLIDE_SHOW_PLAY_TYPE.PREV, 0) == false)
        {
            syncScreenChange(false);
            SlideAPI.getInstance().slideShowPlay(PLAY_TYPE_PAGE,  engineInterface.IGetConfig().nCurPage, -1, false);

            if(bWaiting)
            {
                SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.PREV_WAITING);
            }
        }
    }

    /**
     * In view-together mode, asks whether view-together pen data exists; otherwise, whether the
     * slide-show pen data check returns 1.
     */
    private boolean hasPenData()
    {
        return engineInterface.IGetViewTogetherMode()
                ? engineInterface.IExistPenDataForViewTogether()
                : engineInterface.IIsPenDataForSlideShow() == 1;
    }

    /**
     * Saves in place for a stored file when no custom save action exists; otherwise asks for a
     * location first.
     */
    public void confirmSave()
    {
        if(B2BConfig.hasSaveAction() || !FileUtil.isStoredFile(documentPath)) {
            startSaveAs();
        }
        else {
            saveToPath(documentPath);
        }
    }

    /**
     * Prepares the save-as intent. The default folder comes from preference 15, falling back to
     * the documents folder or external storage, with the current file name appended. A configured
     * SDK custom activity is used when present, else createSaveIntent. Tablets and custom actions
     * start it as an activity, phones show it as a dialog, and both report back under
     * REQUEST_SAVE_AS.
     */
    public void startSaveAs()
    {
        int docType = getDocumentType();
        int engineDocType = toEngineDocType(docType);
        String currentFileName = null;
        String currentFilePath = null;
        String sdcard = Environment.getExternalStorageDirectory().toString();
        String baseDir = B2BConfig.isDocumentsFolderOnly() ? AppPaths.Folders.documentsPublicDir : sdcard;
        currentFilePath = AppPreferences.getInstance().getString(this, 15, baseDir);
        currentFileName = FileUtil.getFileName(documentPath);
        currentFilePath += "/" + currentFileName;

        Intent intent = null;
        if(B2BConfig.hasSaveAction() && !FileUtil.isStoredFile(documentPath))
        {
            intent = SdkSession.getInstance().getConfig().customActivity.createCustomIntent(IUserCustomActivity.CUSTOM_TYPE.SAVE);
        }
        else if(B2BConfig.hasSaveAsAction())
        {
            intent = SdkSession.getInstance().getConfig().customActivity.createCustomIntent(IUserCustomActivity.CUSTOM_TYPE.SAVEAS);
        }
        if(intent == null)
            intent = createSaveIntent();
        intent.putExtra("key_filename", docType);
        intent.putExtra("key_current_file", currentFilePath);
        intent.putExtra("key_content_mode", engineDocType);
        intent.putExtra("key_save_menu", 0);
        intent.putExtra("INTCMD", intCmd);

        if (DisplayUtil.isTablet(getApplicationContext())
                || B2BConfig.hasSaveAction()
                || B2BConfig.hasSaveAsAction())
        {
            startActivityForResult(intent, REQUEST_SAVE_AS);
        }
        else
        {
            showDialogForResult(DialogViewType.SAVE_AS_EDIT, intent, REQUEST_SAVE_AS, "save_as_edit");
        }
    }

    /**
     * Saves to documentPath with save type 8, setting the zip password first in Dooray builds;
     * onSaveDoc follows.
     */
    public void saveDocument()
    {
        if (B2BConfig.alwaysEnabled())
        {
            prepareSave(PhBaseDefine.SaveType.SAVE);
            showProgress(ProgressViewType.SAVE, false);
        }
        if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY)
            setEncryptZipPassword(true);

        engineInterface.ISaveDocument(documentPath, 8);
    }

    protected Intent createSaveIntent()
    {
        return new Intent(this, SaveAsEditActivity.class);
    }

    /**
     * The handle lives in this class when INTCMD was absent, and in the engine's native slot
     * otherwise.
     */
    protected long getInterfaceHandle()
    {
        return handleSource == -1
                ? interfaceHandleAddress : engineInterface.getNativeInterfaceHandle();
    }

    protected void changeScreen(int mode, int width, int height)
    {
        engineInterface.IChangeScreen(mode, width, height);
    }

    public void setPageButtonsEnabled(boolean isEnable)
    {
        prevButton.setEnabled(isEnable);
        nextButton.setEnabled(isEnable);
    }

    /**
     * Called after each pen action reaches the engine. In marker and eraser modes the eraser
     * buttons follow whether the current page now holds slide-show pen data, as applyMode sets
     * them on entering marker mode.
     */
    void onHidActionSent()
    {
        if (currentMode != MODE_MARKER && currentMode != MODE_ERASER)
            return;
        boolean hasPenData = engineInterface.IIsPenDataForSlideShow(engineInterface.IGetConfig().nCurPage) > 0;
        eraserButton.setEnabled(hasPenData);
        eraserAllButton.setEnabled(hasPenData);
    }

    /**
     * Pen data in view-together mode: a temp save marks the document modified, and any other save
     * turns view-together off first.
     */
    protected void prepareSave(PhBaseDefine.SaveType type)
    {
        if (type == PhBaseDefine.SaveType.SAVE_TEMP)
        {
            if (this.engineInterface.IGetViewTogetherMode())
            {
                if (this.engineInterface.IExistPenDataForViewTogether())
                    this.engineInterface.ISetForceDocumentModified(true);
            }
        }
        else
        {
            if (this.engineInterface.IGetViewTogetherMode())
            {
                if (this.engineInterface.IExistPenDataForViewTogether())
                    this.engineInterface.ISetViewTogether(false, true);
            }
        }
    }

    public int pageToProgress(int paramPage)
    {
        // Maps a page in startPageNum..lastPage to a 0..100 seek position. With start 1 and last
        // 10 the step is 100/9 ≈ 11.1, so page 4 gives 11.1 × (9 − 6) = 33. The division is done
        // in float, so lastPage equal to startPageNum does not throw; the cast then receives an
        // infinite or NaN value. When lastPage is 0, totalPages is used as the last page.
        int last = (lastPage == 0) ? totalPages : lastPage;
        return	(int) ((100.f / (last - startPageNum))
                * ((last - startPageNum) - (last - paramPage) ));
    }
    /**
     * Inverse of pageToProgress, clamped to the range. Example with pages 1 to 10: progress 33
     * gives 1 + (int)(0.33 × 9) + 1 = 4. Progress 0 gives 2, decremented to 1. Progress 100 gives
     * 11, clamped to 10.
     */
    public int getCurrentPage()
    {
        float progress = (float) previewSeekBar.getProgress() / 100;
        int last = (lastPage == 0) ? totalPages : lastPage;
        int invertCurrPage = startPageNum + (int) (progress * (last - startPageNum)) + 1;
        if (progress <= 0)
        {
            invertCurrPage--;
        }

        if (invertCurrPage < startPageNum)
        {
            invertCurrPage = startPageNum;
        }
        else if (invertCurrPage > last)
        {
            invertCurrPage = last;
        }

        return invertCurrPage;
    }

    /**
     * Jumps to a page chosen on the seek bar. Pages with no effect get a direct command; others
     * are animated by the GL renderer. Nothing happens while a background play runs.
     */
    public void playPage(int pageNumber) {
        if (B2BConfig.runsPlayCommandsInBackground() && workerRunning) {
            return;
        }

        releaseVideoIfVisible();
        if (isPlayable()) {
            if (SlideAPI.getInstance().isNoneEffect(SlideAPI.SLIDE_SHOW_PLAY_TYPE.PAGE, pageNumber) == true) {
                syncScreenChange(false);

                SlideAPI.getInstance().slideShowPlay(PLAY_TYPE_PAGE, pageNumber, -1, false);
                uiHandler.sendEmptyMessage(MSG_SHOW_ACTION);
            } else {
                AppLog.logMessage(TAG, "onClickPlayPage 1 ");
                glSurfaceView.renderer.requestPlayMode(PLAY_TYPE_PAGE, pageNumber);
                setViewMode(true);
                glSurfaceView.requestRender();
            }
        } else {
            AppLog.logMessage(TAG, "onClickPlayPage no Support 1 ");
            SlideAPI.getInstance().slideShowPlay(PLAY_TYPE_PAGE, pageNumber, -1, false);
            uiHandler.sendEmptyMessage(MSG_SHOW_ACTION);
        }
    }

    /**
     * Switches the live surface. Going to the plain surface syncs the engine and draws the current
     * frame before the GL view is hidden.
     */
    protected void setViewMode(boolean bUseGLES)
    {
        if (useGles == bUseGLES)
        {
            return;
        }

        useGles = bUseGLES;
        AppLog.logMessage(TAG, "setViewMode::m_bIsUseGLES = " + useGles);
        if (useGles)
        {
            glSurfaceView.setVisibility(View.VISIBLE);
        }
        else
        {
            slideSurfaceView.setVisibility(View.VISIBLE);
            AppLog.logMessage(TAG, "setViewMode::mSlideImage.getWidth() = " + slideSurfaceView.getWidth()
                    + "mSlideImage.getHeight() =" + slideSurfaceView.getHeight());

            syncScreenChange(false);
            slideSurfaceView.drawToSurface();
            glSurfaceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows a dialog fragment that carries the intent and the request code for its result.
     */
    public void showDialogForResult(DialogFactory.DialogType dType, Intent intent, int requestCode, Object... params)
    {
        currentDialog = DialogFactory.create(dType, params);
        currentDialog.show(getFragmentManager(), dType.getString());
        currentDialog.setIntent(intent);
        currentDialog.setRequestCode(requestCode);
    }

    private void showDialogWithIntent(DialogFactory.DialogType dType, Intent intent, Object... params)
    {
        currentDialog = DialogFactory.create(dType, params);
        currentDialog.show(getFragmentManager(), dType.getString());
        currentDialog.setIntent(intent);
    }

    /**
     * A successful save-as saves to the new file; otherwise needsSave is cleared so that no exit
     * follows.
     */
    public void onSaveAsResult(int resultCode, int serviceType, String newFile)
    {
        if (resultCode == RESULT_OK)
            saveToPath(newFile);
        else
            needsSave = false;
    }

    /**
     * The value exit from the prompt closes the show; any other value is used as the password to
     * reopen the document.
     */
    private void openWithPassword(Intent data)
    {
        String newFile = data.getStringExtra("key_open_password");
        if ( TextUtils.equals(newFile, "exit"))
        {
            finish();
            return;
        }

        engineInterface.IOpenEx(documentPath, newFile, null,
                3,
                tempPath,
                false, false);
    }

    /**
     * Saves to the given path. It prepares view-together data, shows progress and resets the
     * toolbars; mode 0 matches no case, so the normal row applies. The old path is dropped from
     * the open-file list when saving elsewhere, and onSaveDoc follows.
     */
    public void saveToPath(String path)
    {
        prepareSave(PhBaseDefine.SaveType.SAVE);
        Boolean encrypt = false;
        showProgress(ProgressViewType.SAVE, encrypt);

        savePath = path;
        applyMode(0, true, true);

        if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY)
            setEncryptZipPassword(encrypt);

        engineInterface.ISaveDocument(savePath, 0);

        if (!savePath.equals(documentPath))
            engineInterface.DeleteOpenedFileList(documentPath);
    }

    /**
     * Leaves directly and deletes the pen data when there is nothing to keep or saving is not
     * possible; otherwise asks through one of the two exit dialogs.
     */
    public void exitWithConfirm(boolean move) {
        // Document type 13 shown away from page 1 pauses 500 ms first.
        if (engineInterface.IGetConfig().nCurPage != 1 && getDocumentType() == 13)
        {
            try
            {

                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        if (!hasPenData() || passwordDocument || !B2BConfig.alwaysEnabled() || !B2BConfig.isSaveAllowed() || getDocumentType() == 31)
        {
            saveOnExit = true;
            exitSlideShow();
        }
        else
        {
            if(isPpsFile)
            {
                showDialog(DIALOG_SAVE_AREA_SELECTION_CONFIRM);
            }
            else
            {
                showDialog(DIALOG_SLIDE_SHOW_CONFIRM);
            }
        }
    }

    /**
     * Lets the remote-control panel follow the finger; the offset taken on the first touch keeps
     * the grab point under it.
     */
    private View.OnTouchListener dragTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    dragOffsetX = v.getX() - event.getRawX();
                    dragOffsetY = v.getY() - event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    v.setY(event.getRawY() + dragOffsetY);
                    v.setX(event.getRawX() + dragOffsetX);
                    remoteCtrlLayout.requestLayout();
                    break;

                case MotionEvent.ACTION_UP:
                    break;

                default:
                    return false;
            }
            return true;
        }
    };

    protected void onSaveDocResult(int result)
    {
    }

    @Override
    @Deprecated
    public void onCloseDoc() {
    }

    @Override
    @Deprecated
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY infoData)
    {

    }

    /**
     * Main-thread handler for page and surface messages, holding the activity weakly like
     * UiHandler.
     */
    protected static final class SlideHandler extends Handler
    {
        private final WeakReference<SlideShowActivity> activityRef;

        public SlideHandler(SlideShowActivity activity)
        {
            this.activityRef = new WeakReference<SlideShowActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            SlideShowActivity activity = this.activityRef.get();
            if (activity != null)
            {
                activity.handleSlideMessage(msg);
            }
        }
    }

    private void setKeepScreenOn(boolean isKeepScreen)
    {
    }

    /**
     * Pushes the page under the thumb, moving an existing entry to the top, and drops the oldest
     * entry once there are more than ten. Example: [2, 5, 7] plus 5 becomes [2, 7, 5].
     */
    public void recordPageHistory() {
        int invertCurrPage = getCurrentPage();
        if (pageHistory.isEmpty()) {
            pageHistory.push(invertCurrPage);
        } else {
            if (pageHistory.contains(invertCurrPage)) {
                pageHistory.remove((Integer) invertCurrPage);
                pageHistory.push(invertCurrPage);
            } else {
                pageHistory.push(invertCurrPage);
            }
        }
        if (pageHistory.size() > 10) {
            pageHistory.remove(0);
        }
    }

    /**
     * Offsets between the dragged panel and the raw touch point, set on ACTION_DOWN.
     */
    float dragOffsetX;
    float dragOffsetY;
}
