/*
 * Runs a text-to-speech bar over a document view. show binds the previous, play/pause and next
 * views, makes the bar visible, creates the speech engine on first use and picks a speech mode
 * from isContext and the editor's caret state. The play/pause button's selected state marks
 * "playing", and every play, pause and skip action reads or resets it. Engine stop and failure
 * callbacks lead to release, which frees the engine, calls the host's stopAll and hides the bar,
 * while stop frees only the engine. show must run before the other actions, since the button
 * fields are set there.
 */
package com.privenex.document.word.controls;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.toast.ToastHelper;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import app.util.ActionBarTooltip;

/**
 * Drives the TTS bar. It binds the three buttons and owns a TTS engine (app.tts.speech.TtsController) that show creates and
 * release or stop frees. Keys move focus between the bar and its buttons, and the headset button
 * toggles playback.
 */
public class TtsController implements KeyListenerFactory.KeyAction,E.EV_EDIT_CURSOR_MODE, View.OnClickListener, View.OnLongClickListener
{
    private Context            context         = null;
    private LinearLayout ttsBar          = null;
    private TtsCallback callback;

    /**
     * Null until show creates it and null again after release or stop; most actions return early
     * while it is null, and show reuses a non-null engine.
     */
    private app.tts.speech.TtsController    ttsEngine  = null;
    private EvInterface      evInterface     = null;

    /**
     * Its selected flag is the playing state: true only after play succeeds, cleared by pause and
     * by either skip.
     */
    private ImageButton     playPauseButton  = null;
    private ImageView        prevButton  = null;
    private ImageView        nextButton  = null;
    /**
     * One listener shared by the bar and all three buttons; it routes their key events into
     * handleKey.
     */
    private View.OnKeyListener    keyListener     = null;

    /**
     * The bar view must be a LinearLayout, because it is cast here.
     */
    public TtsController(Context context, View bar, TtsCallback callback)
    {
        this.context = context;
        this.ttsBar = (LinearLayout)bar;
        this.callback = callback;
        evInterface	= EvInterface.getInterface();
        keyListener= new KeyListenerFactory().createOnKeyListener(this);
    }

    /**
     * Hides the bar if it is shown, then asks the host to dismiss it.
     */
    private void hideBar()
    {
        if( ttsBar != null && ttsBar.getVisibility() == View.VISIBLE )
            ttsBar.setVisibility( View.GONE );

        // On API level 26 exactly, dismissBar is deferred: a layout listener waits until a layout
        // pass finds the bar visible again, calls dismissBar once and unregisters itself. On other
        // levels dismissBar runs at once.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            ttsBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if ( ttsBar.getVisibility() == View.VISIBLE ) {
                        callback.dismissBar();

                        // 등록한 리스너를 다시 해제한다.
                        ttsBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });

        } else {
            callback.dismissBar();
        }
    }

    private void  playNext()
    {
        playPauseButton.setSelected(false);
        if (ttsEngine != null) {
            ttsEngine.skipNext();
        }
    }

    /**
     * Resumes only in the TTS action mode and only with an engine. The engine is marked paused
     * before play(true), and the button takes play's result, so a failed play leaves it showing as
     * stopped.
     */
    private void startPlayback()
    {
        if (callback.getActionMode() != PhActionMode.TTS) {
            return;
        }

        if ( ttsEngine == null )
            return;

        ttsEngine.markPaused();


        if ( ttsEngine.play(true) )
            playPauseButton.setSelected(true);
        else
            playPauseButton.setSelected(false);
    }

    /**
     * Only in the TTS action mode. The button is cleared first, so it shows as stopped even when
     * there is no engine to pause.
     */
    private void pausePlayback()
    {
        if (callback.getActionMode() != PhActionMode.TTS) {
            return;
        }

        playPauseButton.setSelected(false);
        if (ttsEngine != null) {
            ttsEngine.pause();
        }
    }

    /** Pauses the reading while it plays; a paused or stopped reader is left as it is. */
    public void pause() {
        if (ttsEngine != null && playPauseButton.isSelected()) {
            pausePlayback();
        }
    }

    /** The play/pause button's action: pauses while playing, otherwise resumes the reading. */
    public void togglePause() {
        if (ttsEngine == null) {
            return;
        }
        if (playPauseButton.isSelected()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    private void playPrevious()
    {
        playPauseButton.setSelected(false);
        if (ttsEngine != null) {
            ttsEngine.skipNext();
        }
    }

    /**
     * Ignores clicks until show has created an engine. Play/pause flips on the button's selected
     * state, like togglePause.
     */
    public void onClick(View v) {
        if (ttsEngine == null) {
            return;
        }
        final int viewId = v.getId();
        if (viewId == IdRes.tts_play_pause) {
            if (playPauseButton.isSelected()) {
                pausePlayback();
            } else {
                startPlayback();

            }
        } else if (viewId == IdRes.tts_prev) {
            playPrevious();
        } else if (viewId == IdRes.tts_next) {
            playNext();
        }
    }

    /**
     * Shows a tooltip naming the pressed button; for play/pause the text follows the state (pause
     * while playing, start otherwise). Returns false for other views, so their long click is not
     * consumed.
     */
    @Override
    public boolean onLongClick(View v)
    {
        final int nId = v.getId();

        if(nId == IdRes.tts_prev ) {
            ActionBarTooltip.showTooltip(context, ttsBar, v, StringRes.cm_btn_tts_previous);
        } else if(nId == IdRes.tts_next) {
            ActionBarTooltip.showTooltip(context, ttsBar, v, StringRes.cm_btn_tts_next);
        } else if ( nId == IdRes.tts_play_pause ) {
            if(playPauseButton.isSelected()) {
                ActionBarTooltip.showTooltip(context, ttsBar, v, StringRes.cm_btn_tts_pause);
            } else {
                ActionBarTooltip.showTooltip(context, ttsBar, v, StringRes.cm_btn_tts_start);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Looks the buttons up again on each show and attaches the shared click, key and long-click
     * handlers. The bar is made visible and the button reset to not playing.
     */
    private void bindViews(boolean isContext) {
        prevButton = (ImageView)ttsBar.findViewById(IdRes.tts_prev);
        prevButton.setOnClickListener(this);
        prevButton.setOnKeyListener(keyListener);
        prevButton.setOnLongClickListener(this);

        playPauseButton = (ImageButton)ttsBar.findViewById(IdRes.tts_play_pause);
        playPauseButton.setOnClickListener(this);
        playPauseButton.setOnKeyListener(keyListener);
        playPauseButton.setOnLongClickListener(this);

        nextButton= (ImageView)ttsBar.findViewById(IdRes.tts_next);
        nextButton.setOnClickListener(this);
        nextButton.setOnKeyListener(keyListener);
        nextButton.setOnLongClickListener(this);

        if (ttsBar.getVisibility() != View.VISIBLE) {
            ttsBar.setVisibility(View.VISIBLE);
        }
        ttsBar.setOnKeyListener(keyListener);

        playPauseButton.setSelected(false);

        // With isContext, focus goes to play/pause here; without it, show posts the same request
        // to run later.
        if( isContext )
        {
            playPauseButton.requestFocus();
            playPauseButton.requestFocusFromTouch();
        }
    }

    private void clearButtonFocus() {
        playPauseButton.clearFocus();
        prevButton.clearFocus();
        nextButton.clearFocus();
    }

    /**
     * Used by the headset key, from whichever view got the key.
     */
    private void togglePlayback() {
        if (playPauseButton.isSelected()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * Binds the views first, so the buttons exist before the engine or the focus code uses them.
     */
    public void show(boolean isContext) {
        bindViews(isContext);

        if (ttsEngine == null) {
            ttsEngine = app.tts.speech.TtsController.create(context);
            // Stop, unsupported-language and init-failure events each end in release, which also
            // hides the bar; the unsupported-language and init-failure events show a toast first.
            // onReleased only shows a toast.
            ttsEngine.setListener(new app.tts.speech.TtsController.TtsListener() {

                @Override
                public void onStopped() {
                    release(); // hide
                }

                @Override
                public void onLanguageUnsupported() {
                    ToastHelper.show(context, StringRes.toastpopup_fail_texttospeech);
                    release(); // hide
                }

                @Override
                public void onInitFailed() {
                    ToastHelper.showLong(context, StringRes.te_tts_not_found_tts_engine);
                    release(); // hide
                }

                @Override
                public void onReleased() {
                    ToastHelper.show(context, StringRes.te_tts_read_done);
                }
            });

            // Runs only when the engine is first created, not on later shows that reuse it.
            if( evInterface.IsWebMode() != 1 )
            {
                evInterface.ISetViewMode(1);
            }
        }

        // set speech mode and selection mark
        int bCaret = evInterface.IGetCaretInfo_Editor().bCaret;
        // Speech mode: isContext with bCaret 2 gives 3, isContext with any other caret value gives
        // 2, and no context gives 1. For example, isContext true and bCaret 0 give mode 2.
        if (isContext == true)
        {
            if (bCaret ==  2)
                ttsEngine.setSpeechMode(3);
            else
                ttsEngine.setSpeechMode(2);
        }
        else
            ttsEngine.setSpeechMode(1);

        // The caret mark is set in every case except isContext with bCaret 2, the mode 3 case.
        if (!(isContext == true && bCaret == 2))
            evInterface.ICaretMark(4, 0);

        if ( isContext == false )
        {
            // Posting delays the focus request until after the bar's pending layout, now that the
            // bar has just been made visible.
            ttsBar.post(new Runnable() {
                @Override
                public void run() {
                    playPauseButton.requestFocus();
                    playPauseButton.requestFocusFromTouch();
                }
            });

        }
    }

    /**
     * A null text ends the reading through release, which hides the bar; non-null text is dropped
     * when there is no engine.
     */
    public void speak(String text) {
        if (text == null) {
            release();
        } else if (ttsEngine != null) {
            ttsEngine.speak(text);
        }
    }


    /**
     * Safe to call without an engine: that step is skipped, but focus is still cleared, stopAll
     * called and the bar hidden.
     */
    public void release() {
        if (ttsEngine != null) {
            ttsEngine.release();
            ttsEngine = null;
        }

        clearButtonFocus();
        callback.stopAll();
        hideBar();
    }

    /**
     * Unlike release, this leaves the bar visible and does not notify the host; it does nothing
     * when there is no engine.
     */
    public void stop() {
        if (ttsEngine == null) {
            return;
        }
        clearButtonFocus();
        ttsEngine.release();
        ttsEngine = null;
    }

    /**
     * Handles only key-down events on a non-null view. The headset key toggles playback from any
     * view. Down or right on the bar moves focus to play/pause, and up on any button hands focus
     * back through focusBar. All other keys return false and are not consumed.
     */
    @Override
    public boolean handleKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || v == null) {
            return false;
        }
        if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
            togglePlayback();
            return true;
        } else if (v.getId() == IdRes.tts_bar) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if(playPauseButton != null)
                    playPauseButton.requestFocus();
                return true;
            }
        } else if (v.getId() == IdRes.tts_prev || v.getId() == IdRes.tts_play_pause || v.getId() == IdRes.tts_next) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                callback.focusBar();
                return true;
            }
        }
        return false;
    }

    /**
     * Host hooks: getActionMode gates play and pause, focusBar takes focus back from the buttons,
     * and release calls stopAll and then dismissBar through hideBar.
     */
    public interface TtsCallback
    {
        public PhActionMode getActionMode();

        public void focusBar();

        public void stopAll();

        void dismissBar();

    }
}
