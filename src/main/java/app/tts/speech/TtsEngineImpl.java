/*
 * Speaks text through Android TextToSpeech and, whenever an utterance ends, calls
 * engine.IGetTextToSpeachString again. The constructor requests audio focus and starts
 * TextToSpeech, whose asynchronous onInit picks a language and registers progress callbacks. Those
 * callbacks may run on another thread, so they only post message 0 to the handler, which runs
 * onUtteranceDone on its own thread. The state field decides what a completion does: 3 requests
 * more text, 4 speaks text that replaced a running utterance, and 0 or 2 end the chain.
 */
package app.tts.speech;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.privenex.office.evengine.E;

import app.log.AppLog;
import app.util.DisplayUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

@SuppressLint("NewApi")
class TtsEngineImpl extends TtsController implements E, E.EV_EDIT_CURSOR_MODE, TextToSpeech.OnInitListener, E.EV_TTS_REQUEST_TYPE {
    private String TAG = "TTSAPI";

    private TextToSpeech tts;
    private AudioManager audioManager;

    private String text;
    /**
     * Chooses the code fetchSpeechText sends: mode 1 sends 0, modes 2 and 3 send 256, and any
     * other mode sends 65535.
     */
    private int speechMode = 1;
    private boolean initialized;
    private boolean released;
    // 0: stopped, 2: paused, 3: speaking, 4: speak next text
    private int state = 0;

    private TtsListener listener;

    private long lastDoneTime = 0;

    TtsEngineImpl(Context context) {
        super();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        requestAudioFocus();

        tts = new TextToSpeech(context, TtsEngineImpl.this);

        text = null;
        initialized = false;
        released = false;
    }

    @Override
    public void setListener(TtsListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSpeechMode(int mode) {
        speechMode = mode;
    }

    /**
     * listener is called without a null check, so setListener must run before this fires. If the
     * language is unsupported, initialized stays true, but no progress listener is registered and
     * no text is fetched.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            initialized = true;

            Locale locale = findLocale();
            int result = tts.setLanguage(locale);

            if (result == TextToSpeech.LANG_NOT_SUPPORTED || result == TextToSpeech.LANG_MISSING_DATA) {
                listener.onLanguageUnsupported();
                return;
            }

            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

                @Override
                public void onDone(String utteranceId) {
                    AppLog.logWarning(TAG, "[onDone] utteranceId : " + utteranceId);

                    if (utteranceId.equals("polarisOfficeTTS")) {
                        handler.removeMessages(0);
                        // Example: a completion at 1000 ms stores 1500. A completion at 1800 ms
                        // gives 300 < 500 and is delayed by 500 ms, so an immediate dispatch needs
                        // at least 1000 ms since the previous completion. Removing message 0 first
                        // leaves only one pending completion.
                        if (System.currentTimeMillis() - lastDoneTime < 500) {
                            // Completions within 500 ms of the previous one are delayed
                            handler.sendEmptyMessageDelayed(0, 500);
                        } else
                            handler.sendEmptyMessage(0);
                        lastDoneTime = System.currentTimeMillis() + 500;
                    }
                }

                @Override
                public void onError(String utteranceId) {
                    AppLog.logInfo(TAG, "[onError] utteranceId : " + utteranceId);

                    // Errors dispatch at once, so a failed utterance advances the chain just like
                    // a finished one.
                    if ("polarisOfficeTTS".equals(utteranceId)) {
                        handler.removeMessages(0);
                        handler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onStart(String utteranceId) {
                    AppLog.logMessage(TAG, "[onStart] utteranceId : " + utteranceId);
                }
            });

            fetchSpeechText();
        } else {
            initialized = false;
            listener.onInitFailed();
        }
    }

    private boolean isLocaleAvailable(Locale locale) {
        int result = tts.isLanguageAvailable(locale);

        if (result == TextToSpeech.LANG_AVAILABLE ||
                result == TextToSpeech.LANG_COUNTRY_AVAILABLE ||
                result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
            return true;
        }

        return false;
    }

    private Locale findLocale() {
        if (tts == null) {
            return null;
        }

        if (isLocaleAvailable(Locale.getDefault())) {
            return Locale.getDefault();
        }

        if (!DisplayUtil.isLollipopOrLater()) {
            Locale[] localeArr = {
                    Locale.US,
                    Locale.KOREA,
                    Locale.UK,
                    Locale.GERMAN,
                    Locale.FRANCE,
                    Locale.ITALY,
                    new Locale("spa", "ESP"),
                    Locale.SIMPLIFIED_CHINESE,
                    Locale.TRADITIONAL_CHINESE,
                    Locale.TAIWAN,
                    Locale.JAPAN,
            };

            for (Locale locale : localeArr) {
                if (isLocaleAvailable(locale)) {
                    return locale;
                }
            }
        } else {
            // Set membership uses Locale equality, so a listed locale matches only if the set
            // holds exactly that language and country. An empty set returns Locale.US at once.
            Set<Locale> languageSet = tts.getAvailableLanguages();

            if (languageSet.isEmpty()) {
                return Locale.US;
            }

            Locale[] localeArr = {
                    Locale.US,
                    Locale.KOREA,
                    Locale.UK,
                    Locale.GERMAN,
                    Locale.FRANCE,
                    Locale.ITALY,
                    new Locale("spa", "ESP"),
                    Locale.SIMPLIFIED_CHINESE,
                    Locale.TRADITIONAL_CHINESE,
                    Locale.TAIWAN,
                    Locale.JAPAN,
            };

            for (Locale locale : localeArr) {
                if (languageSet.contains(locale)) {
                    return locale;
                }
            }
        }

        return Locale.US;
    }

    @Override
    public boolean stop(boolean isDestory) {
        // With state 0, any later completion does nothing in onUtteranceDone. Passing isDestory as
        // true skips onStopped.
        state = 0;

        if (!isDestory) {
            listener.onStopped();
        }

        return tts.stop() == TextToSpeech.SUCCESS;
    }

    @Override
    public void release() {
        if (released) {
            return;
        }

        // Set first, so the handler ignores pending completions and speak and play refuse work
        // from here on. speechMode 0 makes the final fetch send 65535.
        released = true;

        abandonAudioFocus();

        speechMode = 0;
        state = 3;

        fetchSpeechText();

        // Without a successful init, the engine is still shut down but onReleased is not sent.
        if (initialized) {
            tts.stop();
            tts.shutdown();
            listener.onReleased();
        } else {
            tts.shutdown();
        }
    }

    private void fetchSpeechText() {
        state = 3;

        switch (speechMode) {
            case 1:
                engine.IGetTextToSpeachString(0);
                break;
            case 2:
            case 3:
                engine.IGetTextToSpeachString(256);
                break;
            default:
                engine.IGetTextToSpeachString(65535);
                break;
        }
    }

    @Override
    public void markPaused() {
        state = 2;
    }

    @Override
    public void pause() {
        requestAudioFocus();

        stopSpeech(true);
    }

    @Override
    public void skipNext() {
        requestAudioFocus();

        stopSpeech(false);
    }

    @Override
    public void resume() {
        requestAudioFocus();

        state = 3;

        if (text != null) {
            speak(text);
        }
    }

    @Override
    public void speak(String text) {
        if (!initialized || released) {
            return;
        }

        // The text is stored even when state is not 3, so a later resume still speaks it.
        this.text = text;

        if (state != 3) {
            return;
        }

        // When an utterance is playing, it is cut off and message 0 is posted with state 4.
        // onUtteranceDone then sets state 3 and calls speak again, which now finds the engine idle
        // and speaks the stored text.
        if (tts.isSpeaking()) {
            tts.stop();
            handler.removeMessages(0);

            state = 4;
            handler.sendEmptyMessage(0);
        } else {
            speakText();
        }
    }

    @SuppressWarnings("deprecation")
    private void speakText() {
        if (!DisplayUtil.isLollipopOrLater()) {
            HashMap<String, String> map = new HashMap<String, String>();

            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "polarisOfficeTTS");

            // QUEUE_FLUSH drops anything already queued. The fixed utterance id lets onDone and
            // onError recognise these utterances.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, map);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "polarisOfficeTTS");
        }
    }

    private void stopSpeech(boolean keepPosition) {
        state = 3;
        // Removing a pending completion stops it from triggering a second request after this one.
        handler.removeMessages(0);

        // pause and play(true) send 0, while skipNext and play(false) send 512.
        int mode = keepPosition ? 0 : 512;
        engine.IGetTextToSpeachString(mode);
    }

    private void onUtteranceDone() {
        switch (state) {
            case 3:
                stopSpeech(true);
                break;
            case 4:
                state = 3;
                speak(text);
                break;
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * object, so that thread must have one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (released) {
                return;
            }

            switch (msg.what) {
                case 0:
                    onUtteranceDone();
                    break;
            }
        }
    };

    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Transient and permanent loss both stop speech and call onStopped. A duckable loss is
            // ignored.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                    focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                stop(false);
            }
        }
    };

    private void requestAudioFocus() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void abandonAudioFocus() {
        audioManager.abandonAudioFocus(focusListener);
    }

    @Override
    public boolean play(boolean keepPosition) {
        if (!initialized || released) {
            return false;
        }

        requestAudioFocus();

        stopSpeech(keepPosition);
        return true;
    }
}
