package app.tts.speech;

import android.content.Context;

import com.privenex.office.evengine.EvInterface;

public abstract class TtsController {

	protected EvInterface engine;

	/**
	 * Package-private, so only classes in app.tts.speech can extend it. Code outside the package
	 * gets an instance through create.
	 */
	TtsController() {
		engine = EvInterface.getInterface();
	}

	public abstract void setSpeechMode(int mode);
	public abstract void setListener(TtsListener listener);

	public abstract void speak(String text);

	public abstract void skipNext();
	public abstract void pause();
	public abstract void resume();
	public abstract boolean stop(boolean isDestoy);
	public abstract void release();
	public abstract void markPaused();

	public interface TtsListener {
		void onInitFailed();
		void onLanguageUnsupported();
		void onReleased();

		void onStopped();
	};

	public static TtsController create(Context context) {
		return new TtsEngineImpl(context);
	}

	/**
	 * Starts reading: the engine is asked for the text at the current position (keepPosition) or
	 * after it. False when the speech engine is not ready or already released.
	 */
	public abstract boolean play(boolean keepPosition);
}
