/*
 * Reads the editor's text aloud one layout line at a time with the platform TextToSpeech engine,
 * and highlights each spoken line through the edit control's TTS range. start creates the engine.
 * onInit picks a language and, after a short delay, calls speakNext, which speaks one line and
 * advances readOffset. Each finished utterance reaches done through speakHandler, which queues the
 * next speakNext or a stop. stop releases the engine, so resume, continueSpeaking and speakNext do
 * nothing until start runs again.
 */
package com.privenex.document.edit2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.privenex.common.toast.ToastHelper;
import com.privenex.document.edit.EditUi;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.HeadsetPlugReceiver;

import app.util.DisplayUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class TtsReader implements TextToSpeech.OnInitListener {

	private Context context = null;
	private EditUi editor = null;
	private TextToSpeech tts = null;
	/**
	 * Character offset in the editor text where the next speakNext scan begins; each spoken line
	 * moves it to the offset just past that line.
	 */
	private int readOffset = 0;
	/**
	 * Set when a scan reaches the text end; done then sends the stop message instead of another
	 * line, and stop clears it.
	 */
	private boolean reachedEnd = false;//Read ttsviews text until it reaches the end
	/**
	 * When set, the next done callback clears it and queues no further line, so reading pauses
	 * after the current utterance.
	 */
	private boolean stopped = false;
	/**
	 * Written only by setState; when it is 2, start takes the selection branch even with no
	 * selection.
	 */
	private int state = 0;
	private int startLine;
	private int currentLine;
	private boolean speaking = false;
	private HeadsetPlugReceiver headsetReceiver = null;
	/**
	 * True only while findSentenceStart drives speakNext; reaching the text end then stops reading
	 * instead of setting reachedEnd.
	 */
	private boolean searchingBack = false;
	private AudioManager audioManager = null;

	public TtsReader(Activity activity, EditUi editor)
	{
		context = activity;
		this.editor = editor;
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The receiver registered here stays registered until unregisterHeadset is called on this
		// same instance.
		registerHeadset();
	}

	/**
	 * Prefers the device default locale, then the first fallback below that the engine supports.
	 * On Lollipop and later this is checked against getAvailableLanguages, before it one locale at
	 * a time. An empty language set and no match both give Locale.US.
	 */
	@SuppressLint("NewApi")
	private Locale chooseLocale()
	{
		if (tts == null)
			return null;

		if(isLocaleAvailable(Locale.getDefault()))
			return Locale.getDefault();

		final Locale[] LOCALES = new Locale[] {
				// Add here the language you want to use when the language of the device dose not support TTS
				Locale.US, Locale.KOREA, Locale.UK, Locale.GERMAN
				, Locale.FRANCE, Locale.ITALY, new Locale("spa", "ESP")// Spanish(European)
				, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.TAIWAN, Locale.JAPAN
			};

		if(DisplayUtil.isLollipopOrAbove())
		{
			Set<Locale> langSet = tts.getAvailableLanguages();
			if(langSet.isEmpty())
				return Locale.US;
			for(Locale loc: LOCALES)
				if(langSet.contains(loc))
					return loc;
		}
		else
		{
			for (Locale loc : LOCALES)
				if (isLocaleAvailable(loc))
					return loc;
		}
		return Locale.US;
	}

	/**
	 * Moves reading back to the start of the nearest non-blank layout line above the one holding
	 * the TTS selection start, and speaks from there with searchingBack set. Walking back past
	 * offset 0 at any point reads from the start of the text instead.
	 */
	private void findSentenceStart() {
		int selStart = editor.getEditCtrl().getTTSSelectStart();
		int currentLine = editor.getEditCtrl().getLayout().getLineForOffset(selStart);
		while(--selStart >= 0){
			int lineNum = editor.getEditCtrl().getLayout().getLineForOffset(selStart);

			// True the first time selStart steps into the line above currentLine; after a blank
			// line currentLine is lowered, so the line above that one matches next.
			if (currentLine - 1 == lineNum){
				//selStart2 is the offset just after the end of the previous line
				int selStart2 = selStart + 1;
				int tmpStart = selStart;
				//find beginning of the line
				while (lineNum == editor.getEditCtrl().getLayout().getLineForOffset(tmpStart)) {
					// if it goes till the start of the file
					if (--tmpStart < 0) {
						searchingBack = true;
						speakFromStart();
						searchingBack = false;
						return;
					}
				}
				// tmpStart stopped one offset before the line, so adding one gives the line's
				// first offset.
				tmpStart += 1;
				int[] selArray = findRange(tmpStart, selStart2);
				if (selArray == null)	return; // processed exception
				// The substring uses findRange's bounds, which already skip surrounding
				// whitespace.
				String str = editor.getEditCtrl().getText().toString().substring(selArray[0], selArray[1]);
				// delete spaces
				str = str.trim();
				if (str.equals("\r\n") || str.equals("\n\r") || str.equals("\r") || str.equals("\n") || str.equals("")) {
					// keep searching on the next line up
					// if it is not at top of page
					if (currentLine > 0) {
						currentLine -= 1;
						continue;
					}
				}
				// if it goes till the start of the file
				if (selStart < 0) {
					speakFromStart();
					return;
				}
				// get new current line for following code
				currentLine = editor.getEditCtrl().getLayout().getLineForOffset(selStart);
				// read from the start of that line
				while (currentLine == editor.getEditCtrl().getLayout().getLineForOffset(selStart)) {
					if (--selStart < 0) {
						speakFromStart();
						return;
					}
				}
				// selStart stopped one offset before that line, so the line starts one further on.
				readOffset = selStart + 1;
				searchingBack = true;
				speakNext();
				searchingBack = false;
				return;
			}
		}
		speakFromStart();
	}

	private void speakFromStart(){
		readOffset = 0;
		speakNext();
	}

	/**
	 * Undoes start's editor changes after the engine fails to initialise, and shows a failure
	 * toast instead of the read-done one.
	 */
	private void onInitFailed()
	{
		ToastHelper.showShort(context, StringRes.toastpopup_fail_texttospeech);
		editor.setLocked(1);
		editor.getEditCtrl().setFocusable(true);
		editor.getEditCtrl().setTtsRange(0, 0);
		editor.getEditCtrl().invalidate();
		setSpeaking(false);
		editor.setReadOnly(false);

		focusHandler.sendEmptyMessageDelayed(1, 500);

		(new Handler()).post(new Runnable() {
			@Override
			public void run() {
				if (tts != null) {
					tts.stop();
					tts.shutdown();
					tts = null;
					reachedEnd = false;
				}
			}
		});
	}

	private void requestFocus()
	{
		// The duration hint 1 is AudioManager.AUDIOFOCUS_GAIN; focusListener stops reading if this
		// focus is later lost.
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, 1);
	}

	private void registerHeadset()
	{
		// Guard so each instance registers at most one receiver.
		if(headsetReceiver != null)
			return;

		headsetReceiver = new HeadsetPlugReceiver();
		headsetReceiver.setHandler(headsetHandler);

		IntentFilter filter = new IntentFilter();
		filter.addAction(android.content.Intent.ACTION_HEADSET_PLUG);
		context.registerReceiver(headsetReceiver, filter);
	}

	private void abandonFocus()
	{
		audioManager.abandonAudioFocus(focusListener);
	}

	private void stopSpeech()
	{
		if(tts != null)
			tts.stop();
	}

	// to check whether 'TTS is in progress'.
	public boolean isSpeaking()
	{
		return speaking;
	}

	// stops TTS if it is running.
	public void stopIfRunning()
	{
		if(tts != null)
		{
			stop();
			if(editor.getEditCtrl().getSelectionEnd() - editor.getEditCtrl().getSelectionStart() > 0)
			{
				editor.getEditCtrl().getSelectionStart();
				editor.getEditCtrl().getSelectionEnd();
			}
		}
	}

	/**
	 * Locks the editor and requests audio focus, then creates the engine. Speaking begins
	 * asynchronously in onInit, so the readOffset set below is used only after this returns.
	 */
	public void start()
	{
		if(DisplayUtil.isTtsDisabled(context))	return;

		editor.setLocked(4);
		requestFocus();

		tts = new TextToSpeech(context, this);
		// With no selection and state other than 2, reading starts where the control's computed
		// TTS range begins; otherwise it starts at the selection start, with the TTS range
		// collapsed there.
		if(editor.getEditCtrl().getSelectionEnd() - editor.getEditCtrl().getSelectionStart() <= 0 && getState() != 2)
		{
			editor.getEditCtrl().updateTtsRange();
			readOffset = editor.getEditCtrl().getTTSSelectStart();
		}
		else{
			editor.getEditCtrl().setTtsRange(
					editor.getEditCtrl().getSelectionStart(),
					editor.getEditCtrl().getSelectionStart());
			readOffset = editor.getEditCtrl().getSelectionStart();
			Rect r = editor.getEditCtrl().getHandleRect(true);
			Rect firstR = new Rect();
			editor.getEditCtrl().getDrawingRect(firstR);
			// Scrolls so the selection handle is in view when it lies above the visible area.
			if(firstR.top > r.top)
				editor.getEditCtrl().scrollTo(0, r.top);
		}
	}

	public void cancel()
	{
		// stopped makes the next done callback queue no further line.
		stopped = true;
		stopSpeech();
	}

	// first speak
	public void speakCurrentLine(){
		int selEnd = -1;
		int tempStart;
		int tempEnd;
		String currentText = editor.getEditCtrl().getText().toString();
		selEnd = editor.getEditCtrl().getTTSSelectEnd() - 1;
		tempStart = selEnd;
		tempEnd = editor.getEditCtrl().getTTSSelectEnd() - 1;
		int startLine = editor.getEditCtrl().getLayout().getLineForOffset(selEnd);
		int currentLine = editor.getEditCtrl().getLayout().getLineForOffset(tempEnd);
		if (currentLine == 0 && editor.getEditCtrl().getLineCount() == 1) {
			speakText(currentText);
			return;
		}
		// Find the start of the line.
		while (startLine == currentLine && tempStart > 0)
		{
			tempStart--;
			startLine = editor.getEditCtrl().getLayout().getLineForOffset(tempStart);
		}
		// read from the start of the current line
		if (startLine != currentLine)
		{
			// Skipped only when tempStart reached 0 still on the same line, so reading starts at
			// offset 0.
			tempStart += 1;
		}
		String word = currentText.substring(tempStart, tempEnd + 1);
		speakText(word);
		return;
	}

	/**
	 * Restarts after a pause from the start of the previous non-blank line, first dropping any
	 * queued next-line message 5.
	 */
	public void resume()
	{
		if(tts == null)
			return;
		// restore any previous value.
		if(stopped)
			stopped = false;
		speakHandler.removeMessages(5);
		findSentenceStart();
	}

	protected void speakNext()
	{
		if(tts == null)	return;
		String str = editor.getEditCtrl().getText().toString();
		if (str.length() <= readOffset) {
			stopped = false;
			stop();
			return;
		}
		int start = readOffset;
		startLine = editor.getEditCtrl().getLayout().getLineForOffset(readOffset);
		currentLine = editor.getEditCtrl().getLayout().getLineForOffset(readOffset);
		int end = readOffset;
		while (true) {
			// Once reachedEnd is set during normal reading, currentLine stops updating and only
			// reachedEnd ends the loop.
			if (!reachedEnd || searchingBack) {
				// A backward search that reaches the text end stops reading; during such a search
				// a leftover reachedEnd is cleared, so the scan ends at a line change.
				currentLine = editor.getEditCtrl().getLayout().getLineForOffset(end);
				// reached the end of the text
				if (end >= str.length()) {
					if (searchingBack) {
						stop();
						return;
					}
					reachedEnd = true;
				} else if (reachedEnd && searchingBack)
					reachedEnd = false;
			}
			if (startLine != currentLine || reachedEnd) {
				if(start >= end){
					stop();
					return;
				}
				// if reading after the length of the Text view Text
				if (str.length() < end) {
					stopped = false;
					stop();
					return;
				}
				String temp = str.substring(start, end);
				String trimmed = temp.trim();
				// A whitespace-only span is not spoken; the scan restarts at its end, so the next
				// non-blank line is read in this same call.
				if(trimmed.equals("")){
					// skip blank line
					startLine = editor.getEditCtrl().getLayout().getLineForOffset(end+1);
					currentLine = editor.getEditCtrl().getLayout().getLineForOffset(end+1);
					readOffset = end;
					start = end;
					end = end + 1;
					continue;
				}
				// findRange narrows the highlight to the span's non-whitespace characters; null
				// means it has already called stop.
				int[] selArray = findRange(start, end);
				if (selArray == null)	return; // processed exception
				readOffset = end;
				HashMap<String, String> hash = new HashMap<String, String>();
				// utterance id reported back to onDone
				String utteranceID = "textEditorTTS"; 
				hash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceID);
				if (tts != null) {
					// string character cr/lf no speak.
					if (!(temp.equals("\r\n") || temp.equals("\n\r") || temp.equals("\n") || temp.equals("\r") || trimmed.equals(""))) {
						editor.getEditCtrl().setTtsRange(selArray[0], selArray[1]);
						// QUEUE_FLUSH drops anything still queued in the engine, so only this line
						// plays.
						int result = tts.speak(trimmed, TextToSpeech.QUEUE_FLUSH, hash);
						if(result == TextToSpeech.ERROR)
							stop();
						if(this.editor.isSaveEnabled() == false)
						{
							this.editor.setButtonsEnabled(true);
						}
						this.editor.getContentView().invalidate();
						editor.getEditCtrl().invalidate();
					} else {
						done(utteranceID);
					}
				}
				return;
			} else
				end++;
		}
	}

	/**
	 * headsetReceiver keeps its value, so a later registerHeadset on this instance returns at its
	 * guard.
	 */
	public void unregisterHeadset(){
		if(headsetReceiver != null)
			context.unregisterReceiver(headsetReceiver);
	}

	/**
	 * Runs once the engine created in start is ready. A missing or unsupported language stops
	 * reading with a toast; otherwise the progress listener is attached and the first line is
	 * spoken after a 300 ms delay.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS){
			// tts is null if stop ran before initialisation finished.
			if(this.tts == null)
				return;
			Locale locale = chooseLocale();
			final int IS_AVAILABLE = tts.setLanguage(locale);
			if (IS_AVAILABLE == TextToSpeech.LANG_MISSING_DATA || IS_AVAILABLE == TextToSpeech.LANG_NOT_SUPPORTED){
				ToastHelper.showLong(context, StringRes.te_tts_not_found_tts_engine);
				stop();
				return;
			}
			// register callback function for speaking finished that cause next speak.
			tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
				//When the speech has complete and the callback method should do next.
				@Override
				public void onDone(final String utteranceId) {
					speakHandler.post(new Runnable() {
						@Override
						public void run() {
							done(utteranceId);
						}
					});
				}
				// Only onDone advances reading; start and error reports are ignored.
				@Override
				public void onError(String utteranceId) { }
				@Override
				public void onStart(String utteranceId) { }
			});
			this.editor.getEditCtrl().postDelayed(new Runnable() {
				@Override
				public void run() {
					setSpeaking(true);
					speakNext();
				}
			}, 300);
		} else {
			onInitFailed();
		}
	}

	// done callbacks arriving within 500 ms of the last one delay the next speak.
	private long lastSpeakTime = 0;
	/**
	 * Bound to the constructing thread's looper. onDone hands done() over to this thread, and
	 * done() hands speakNext and stop over through here. Message 5 speaks the next line and 6 stops.
	 */
	private Handler speakHandler = new Handler() {
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 5:
				speakNext();
				break;
			case 6:
				stop();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Decides what follows a finished utterance. A set stopped flag is consumed once, reachedEnd
	 * queues stop message 6, and otherwise message 5 queues the next line.
	 */
	private void done(String utteranceId){
		// when speak cancelled by user input.
		if (stopped) {
			stopped = false;
		} else {
			if (reachedEnd) {
				speakHandler.sendEmptyMessage(6);
			} else {
				// lastSpeakTime is stored 500 ms ahead, so a callback less than 1000 ms after the
				// previous one waits 500 ms. One 700 ms later is delayed; one 1200 ms later is
				// not.
				if( (System.currentTimeMillis() - lastSpeakTime) <  500 )
					speakHandler.sendEmptyMessageDelayed(5, 500);
				else
					speakHandler.sendEmptyMessage(5);
			}
		}
		lastSpeakTime = System.currentTimeMillis() + 500;
	}

	/**
	 * Losing focus, even transiently, ends reading through stop rather than pausing it; other
	 * focus changes are ignored.
	 */
	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				stop();
				break;
			default:
				break;
			}
		}
	}; 
	public int getState()
	{
		return state;
	}

	public void setSpeaking(boolean value)
	{
		speaking = value;
	}

	/**
	 * Needs tts to be non-null, which chooseLocale checks before calling; any of the three
	 * available results counts as supported.
	 */
	private boolean isLocaleAvailable(Locale locale)
	{
		int ret = tts.isLanguageAvailable(locale);
		if (ret == TextToSpeech.LANG_AVAILABLE||
				ret == TextToSpeech.LANG_COUNTRY_AVAILABLE ||
				ret == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE){
			return true;
		}
		else
			return false;
	}

	/**
	 * Ends reading from any state: clears the highlight, makes the editor editable, shuts the
	 * engine down, resets state to 0 and shows the read-done toast.
	 */
	public void stop(){
		editor.finishEditing();
		editor.getEditCtrl().setFocusable(true);
		editor.getEditCtrl().setTtsRange(0, 0);
		editor.getEditCtrl().invalidate();
		setSpeaking(false);
		editor.setReadOnly(false);
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
			reachedEnd = false;
		}
		// Audio focus is given up 500 ms later through focusHandler message 1.
		focusHandler.sendEmptyMessageDelayed(1, 500);
		setState(0);
		ToastHelper.showShort(context, StringRes.te_tts_read_done);
	}

	/**
	 * Message 1 abandons audio focus; stop and onInitFailed send it with a 500 ms delay.
	 */
	private	Handler focusHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 1:	// focusListener.
				abandonFocus();
				break;

			default:
				break;
			}
		}
	};

	public void setReadOffset(int pos)
	{
		readOffset = pos;
	}

	/**
	 * Unlike resume, goes on from the end of the current TTS range. The rest of that line is blank
	 * and gets skipped, so reading continues with the next line.
	 */
	public void continueSpeaking()
	{
		if(tts == null)
			return;
		// cancel flag
		if(stopped)
			stopped = false;
		speakHandler.removeMessages(5);
		readOffset = editor.getEditCtrl().getTTSSelectEnd();
		speakNext();
	}

	// easy tts control
	public boolean speakText(String str)
	{
		editor.getEditCtrl().hideSoftInput();
		HashMap<String, String> hash = new HashMap<String, String>();
		// utterance id reported back to onDone
		String utteranceID = "textEditorTTS"; 
		hash.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceID);
		editor.getEditCtrl().invalidate();
		if (tts != null) {
			if (isSpeaking()) {
				stopped = false;
			} else {
				int percent = editor.getEditCtrl().getScrollPercent();
				str = String.format(context.getResources().getString(StringRes.te_tts_percentage2), percent);
				stopped = true;
			}
			tts.speak(str.trim(), TextToSpeech.QUEUE_FLUSH, hash);
			readOffset = editor.getEditCtrl().getTTSSelectEnd();
		}
		return true;
	}

	/**
	 * Returns the first and one-past-last non-whitespace offsets between start and end, counting
	 * space, newline, carriage return and tab as whitespace. For "  hi " with 0 and 5 it gives 2
	 * and 4. If the forward scan reaches index end beyond the text, the exception stops reading
	 * and null is returned.
	 */
	private int[] findRange(int start, int end){
		String str = editor.getEditCtrl().getText().toString();
		int arr[] = new int[2];
		arr[0] = start;
		arr[1] = end;
		try{
			for(int loop = start; loop < end + 1; loop++){
				if(str.charAt(loop) == ' ' || str.charAt(loop) == '\n' || str.charAt(loop) == '\r' || str.charAt(loop) == '\t')
					continue;
				else{
					arr[0] = loop;
					break;
				}
			}
			for(int loop = end; loop >= start; loop--){
				// Ending at offset 0 keeps charAt(loop - 1) from reading index -1.
				if(loop == 0)	break;
				if(str.charAt(loop -1) == ' ' || str.charAt(loop - 1) == '\n' || str.charAt(loop - 1) == '\r' || str.charAt(loop - 1) == '\t')
					continue;
				else{
					arr[1] = loop;
					break;
				}
			}
			return arr;
		}catch(StringIndexOutOfBoundsException e){
			// index out of range: stop reading
			stop();
			return null;
		}
	}

	public void setState(int state)
	{
		this.state = state;
	}

	/**
	 * Any message from the headset receiver dismisses the editor's popups.
	 */
	private final Handler	headsetHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			editor.dismissPopups();
		}
	};
}
