/*
 * Connects the soft keyboard and hardware keys to the document engine through a small shadow
 * Editable that mirrors the engine text around the caret. createInputConnection gives the IME an
 * EvInputConnection built over this object. Key events go first to a TextKeyListener working on
 * the Editable, and fall back to the DocKeyHandler, or else the GestureProcessor, when the
 * listener does not take them. A ComposingWatcher span reports each text change to the gesture
 * processor and refills the Editable from the engine when it empties or grows past 500 chars. The
 * editableClear flag keeps the watcher from forwarding changes this class makes itself.
 */
package com.privenex.office.docview.keyinput;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import app.log.AppLog;
import app.share.DocTypeDetector;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.docview.gesture.GestureProcProvider;
import com.privenex.office.docview.gesture.GestureProcessor;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomValue;
import com.privenex.sdk.SdkSession;

public class InputIMEProc implements KeyInputListener, E.EV_DOCTYPE, E.EV_GUI_EVENT, E.EV_STATUS
{
	private View view;

	/**
	 * Attached to the Editable as a span by applyChangeWatcher; one instance is created and
	 * reused, so re-attaching does not add a second watcher.
	 */
	protected ComposingWatcher watcher;
	/**
	 * Swapped by clearEditable for a SENTENCES or NONE capitalizing instance, depending on what
	 * precedes the engine caret; applyChangeWatcher then re-attaches it as a span.
	 */
	protected KeyListener keyListener;

	private GestureProcessor gestureProc = null;
	private EvInterface evInterface = null;

	/**
	 * Shadow buffer for the IME, rebuilt by initEditable from at most getLookbehindLength() chars
	 * on each side of the engine caret, with its selection placed at the caret boundary.
	 */
	protected Editable editable	= null;
	/**
	 * Created only in createInputConnection, so batch nesting reads 0 and begin/end calls only log
	 * until the IME has connected.
	 */
	private BatchEditState batchEdit;
	protected EvInputConnection connection = null;

	/**
	 * True while this class rewrites the Editable; onTextChanged consumes it and skips forwarding
	 * that change, and initEditable sets it back to false when done.
	 */
	protected boolean editableClear = false;
	/**
	 * Set on every key down and cleared by an onKeyUp that reaches the fall-through path; together
	 * with forceClear it lets a composing change trigger a refill.
	 */
	public boolean keyProcEnabled = false;
	/**
	 * Set by key down of Up, Down or Enter so the matching unhandled key up rebuilds the Editable
	 * at the engine's new caret.
	 */
	protected boolean forceClear = false;
	
	private DocKeyHandler keyProc = null;

	/**
	 * The parameter is the host view; later casts in setGestureProc and onTextChanged require it
	 * to implement ImeProvider and GestureProcProvider. The Editable starts empty with the caret
	 * at 0, and the watcher is attached before any IME text can arrive.
	 */
	public InputIMEProc(View gestureProc) 
	{
		view = gestureProc;

		if ( this.editable == null )
        {
			editable = (Editable) Editable.Factory.getInstance().newEditable("");
	 		Selection.setSelection(editable, 0);
        }

		keyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);

		applyChangeWatcher();
	}

	/** Shows the soft keyboard for the document view. */
	public void showKeyboard()
	{
		InputMethodUtil.showKeyboard(view);
	}

	/** Shows or hides the soft keyboard of the document view. */
	public void setVisible(boolean visible)
	{
		if (visible)
			showKeyboard();
		else
			InputMethodUtil.hideKeyboard(view.getContext(), view.getWindowToken());
	}

	public final KeyListener getKeyListener()
	{
		return keyListener;
	}

	public Editable getEditable() 
	{
		return editable;
	}

	public void setKeyProcEnabled(boolean bKeyProc) 
	{
		AppLog.logInfo("InputIMEProc", "[setKeyProc] bKeyProc : "+bKeyProc);
		keyProcEnabled = bKeyProc;
	}

	/**
	 * Reports 0 until createInputConnection has made the batch state.
	 */
	public int getBatchNesting() 
    {
		if ( batchEdit != null )
        {
            return batchEdit.nestingLevel;
        }
        else
        {
            return 0;
        }
	}

	/**
	 * Used by updateCaretPos to drop any open begin calls before resyncing the caret.
	 */
	public void resetBatchNesting() 
    {
		if ( batchEdit != null )
        {
            batchEdit.nestingLevel = 0;
        }
	}

	class BatchEditState 
	{
		int nestingLevel;
	}
	/**
	 * Number of chars initEditable requests from the engine on each side of the caret.
	 */
	private int getLookbehindLength() 
	{
		return 100;
	}

	@Override
	public boolean isInputActive() 
	{
		return true;
	}

	public boolean isKeyHandled(int keycode)
	{
		return false;
	}

	/**
	 * Runs an IME context-menu item: select all goes to the engine, and cut, copy and paste are
	 * sent to the view as the matching Ctrl key shortcut. Other ids are ignored.
	 */
	public void performContextMenuAction(int id)
	{
		int keyCode;
		switch (id) {
		case android.R.id.selectAll:
			EditAPI.getInstance().selectAll();
			return;
		case android.R.id.cut:
			keyCode = KeyEvent.KEYCODE_X;
			break;
		case android.R.id.copy:
			keyCode = KeyEvent.KEYCODE_C;
			break;
		case android.R.id.paste:
			keyCode = KeyEvent.KEYCODE_V;
			break;
		default:
			return;
		}
		// Down and up share one timestamp and the same Ctrl meta state, so the view receives a
		// complete Ctrl+X, C or V press.
		long now = android.os.SystemClock.uptimeMillis();
		int meta = KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON;
		view.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0, meta));
		view.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0, meta));
	}

	/**
	 * Every key down marks key processing active and clears forceClear before routing. Keys
	 * handled by TextKeyListener stop here, except Alt-left, Shift-left and Enter in doc type 2,
	 * which also go to the key handler. Unhandled keys go to keyProc, or else gestureProc. When
	 * neither exists the key still counts as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		AppLog.logInfo("InputIMEProc", "[onKeyDown] keyCode : " +keyCode+ ", getAction : "+event.getAction());

		setKeyProcEnabled(true);
		setForceClear(false);
		
		if (event.getAction() == KeyEvent.ACTION_DOWN) 
		{
			// Caret keycode
			if ( keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_ENTER ) 
			{
				AppLog.logWarning("InputIMEProc", "[onKeyDown][KEYCODE_ENTER][DPAD_DOWN][DPAD_UP]");
				setForceClear(true);
			}
			else if (keyCode == KeyEvent.KEYCODE_DEL) // Del Keycode
			{
				// Example: with the Editable "abc" and caret 3, the listener deletes 'c' locally
				// and the handler resyncs; with caret 0 there is nothing to delete locally, so the
				// engine side handles the key.
				int selectionEnd = Selection.getSelectionEnd(editable);
				
				AppLog.logWarning("InputIMEProc", "[onKeyDown][KEYCODE_DEL] mEditable.length() : "+editable.length()+", selectionEnd : "+selectionEnd);

				if(editable.length() > 0 && selectionEnd > 0) // editable 텍스트가 있고 cursor 값이 0보다 큰 경우
				{
					if ( keyListener != null && keyListener.onKeyDown(view, editable, keyCode, event) ) 
					{
						AppLog.logDebug("InputIMEProc", "[onKeyDown][KEYCODE_DEL][IN] updateCaretPos");
						
						if(keyProc != null) {
							keyProc.updateCaretPos( true, true );
						}
						
						return true;
					}
				}
				else //editable 텍스트가 없거나 커서 값이 '0'인경우 nativeAPI로 처리
				{
					if(keyProc != null) {
						return keyProc.onKeyDown( keyCode, event );
					} else if( gestureProc != null ) {
						return gestureProc.handleKeyEvent( keyCode, event );
					}
					return true;
				}
				return true;
			}
		}
		
		// Enter reaches this listener call after forceClear was set above, so a handled Enter
		// still causes a refill on key up.
		boolean isKeyHandled = (keyListener != null) ? keyListener.onKeyDown(view, editable, keyCode, event) : false;

		if ( isKeyHandled ) 
		{
			AppLog.logDebug("InputIMEProc", "[onKeyDown][IN]");
			
			if (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) // KEYCODE_ALT_LEFT || KEYCODE_SHIFT_LEFT
			{
				if(keyProc != null) {
					return keyProc.onKeyDown( keyCode, event );
				} else if( gestureProc != null ) {
					return gestureProc.handleKeyEvent( keyCode, event );
				}
				return true;
			}
			else if (keyCode == KeyEvent.KEYCODE_ENTER && DocTypeDetector.getInstance().detectDocType() == 2) // KEYCODE_ENTER && doc type 2
			{
				if(keyProc != null) {
					return keyProc.onKeyDown( keyCode, event );
				} else if( gestureProc != null ) {
					return gestureProc.handleKeyEvent( keyCode, event );
				}
				return true;
			}
		} 
		else 
		{
			if(keyProc != null) {
				return keyProc.onKeyDown( keyCode, event );
			} else if( gestureProc != null ) {
				return gestureProc.handleKeyEvent( keyCode, event );
			}
			return true;
		}
		
		return true;
	}
	
	/**
	 * Delete release mirrors onKeyDown: with text in the Editable the listener gets it, and with
	 * an empty Editable the handler does. A key the listener did not take clears the Editable
	 * first when forceClear is set, then resets both flags and forwards the release to the
	 * handler. Returns true on every path.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		AppLog.logInfo("InputIMEProc", "[onKeyUp] keyCode : " +keyCode+ ", getAction : "+event.getAction());
				
		if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL ) // KEYCODE_DEL
		{
			AppLog.logWarning("InputIMEProc", "[onKeyUp][KEYCODE_DEL] mEditable.length() : "+editable.length());

			if(editable.length() > 0)
			{
				if ( keyListener != null && keyListener.onKeyUp(view, editable, keyCode, event) )
				{
					AppLog.logDebug("InputIMEProc", "[onKeyUp][KEYCODE_DEL][IN]");
					return true;
				}
			} else {
				if(keyProc != null) {
					keyProc.onKeyUp( keyCode, event );
				}
				return true;
			}
			return true;
		}
		
		boolean isKeyHandled = (keyListener != null) ? keyListener.onKeyUp(view, editable, keyCode, event) : false;
		if ( isKeyHandled ) 
		{
			AppLog.logDebug("InputIMEProc", "[onKeyUp][IN]");
			
			if(keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT)
			{
				if(keyProc != null) {
					keyProc.onKeyUp( keyCode, event );
				}
				return true;
			}
			else 
			{
				return true;
			}
		}
		
		AppLog.logWarning("InputIMEProc", "[onKeyUp] mIsForceClear : "+forceClear);
		
		// After Up, Down or Enter the engine caret has moved, so the shadow text is rebuilt before
		// the flags are dropped.
		if(forceClear) {
			clearEditable();
		}
		
		setKeyProcEnabled(false);
		setForceClear(false);
		
		if(keyProc != null) {
			if(keyProc.onKeyUp( keyCode, event) == false)
				return true;
		}
		
		return true;
	}
	
	/**
	 * Only counts nesting; the text itself is not buffered here.
	 */
	public boolean beginBatchEdit() 
    {
		AppLog.logInfo("InputIMEProc", "[beginBatchEdit]");

		if (batchEdit != null) 
		{
			batchEdit.nestingLevel++;
			AppLog.logWarning("InputIMEProc", "[beginBatchEdit] mBatchEditNesting : "+batchEdit.nestingLevel);
		}

		return true;
	}
	/**
	 * The handler resyncs the caret after every end, not only the outermost one.
	 */
	public boolean endBatchEdit()
	{
		AppLog.logInfo("InputIMEProc", "[endBatchEdit]");
		
		if (batchEdit != null) 
		{
			batchEdit.nestingLevel--;
			AppLog.logWarning("InputIMEProc", "[endBatchEdit] mBatchEditNesting : "+batchEdit.nestingLevel);
		} 
		
		if(keyProc != null) {
			keyProc.updateCaretPos(false, false);
		}
		
		return true;
	}

	/**
	 * Reports true only when a gesture processor exists and the document is read-only; composing
	 * text is not committed here.
	 */
	public boolean finishComposingText()
	{
		AppLog.logInfo("InputIMEProc", "[finishComposingText]");

		return gestureProc != null && gestureProc.isReadOnly();
	}

	/**
	 * Keeps only the text after the last tab, since the IME works on one tab-bounded segment.
	 * Examples: "ab\tcd" gives "cd", "ab\t" gives "", and text with no tab is returned unchanged.
	 * A null argument throws in the logging call.
	 */
	public String normalizeBefore(String originText) 
	{
		AppLog.logInfo("InputIMEProc", "[getBNormalizeString] originText : "+originText.replaceAll("\n", "\n") + ", ToHex : [" +InputMethodUtil.toHex(originText)+"]" );

		String modifiedText = originText;
		int nCurLength = modifiedText.length();

		if(nCurLength == 0) 
		{
			return modifiedText = "";
		}

		// 마지막 탭 문자 뒤의 텍스트만 남긴다
		for (int i=nCurLength-1; i>=0; i--) 
		{
			if(modifiedText.codePointAt(i) == 9) // '\t'
			{
				if(i == nCurLength-1) {
					modifiedText = "";
				} else {
					modifiedText = modifiedText.substring(i+1);
				}
				break;
			}
		}
		
		AppLog.logWarning("InputIMEProc", "[getBNormalizeString] modifiedText : "+modifiedText.replaceAll("\n", "\n") + ", ToHex : [" +InputMethodUtil.toHex(modifiedText)+"]" );
		
		return modifiedText;
	}

	/**
	 * Cuts the after-caret text at its first tab, then removes one trailing newline. Examples:
	 * "xy\n" with no tab gives "xy", and "xy\t" gives "". A tab at index 0 leaves the text
	 * unchanged in the tab step.
	 */
	public String normalizeAfter(String originText) 
	{
		AppLog.logInfo("InputIMEProc", "[getANormalizeString] str : "+originText.replaceAll("\n", "\n") + ", ToHex : [" +InputMethodUtil.toHex(originText)+"]" );

		String modifiedText = originText;
		int nCurLength = modifiedText.length();
		if(nCurLength == 0) 
		{
			return modifiedText = "";
		}


		// 첫 번째 탭 문자 앞까지만 남긴다
		for (int i=0; i<=nCurLength-1; i++) 
		{
			if(modifiedText.codePointAt(i) == 9) // '\t'
			{
				 if(i == nCurLength-1) 
				 {
					 modifiedText = "";
				 }
				 else if(i > 0)
				 {
					 if(modifiedText.codePointAt(i-1) == 0x2E && i > 1) // '.'
					 {
						 modifiedText = modifiedText.substring(0, i-2);
					 }
					 else
					 {
						 modifiedText = modifiedText.substring(0, i-1);
					 }
				 }
				 break;
			}
		}
		
		int len = modifiedText.length();
		if(len > 0) {
			if(modifiedText.codePointAt(len-1) == 10) { // '\n'
				modifiedText = modifiedText.substring(0, len-1);
			}
		}
		
		AppLog.logWarning("InputIMEProc", "[getANormalizeString] modifiedText : "+modifiedText.replaceAll("\n", "\n") + ", ToHex : [" +InputMethodUtil.toHex(modifiedText)+"]" );
		return modifiedText;

	}
	/**
	 * The connection and batch state are created once and reused on later calls. The flags keep
	 * the IME out of fullscreen and extract mode and disable its enter action.
	 */
	@Override
	public InputConnection createInputConnection(EditorInfo outAttrs) 
	{
		AppLog.logInfo("InputIMEProc", "[onCreateInputConnection]");

		if (connection == null) 
		{
			connection = new EvInputConnection(view, this);
		}

		if (batchEdit == null) 
		{
			batchEdit = new BatchEditState();
		}
		outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_ACTION_NONE;

		// The secure-keyboard setting adds a private IME flag and option string; otherwise any
		// private options are cleared.
		if(B2BConfig.isSecureKeyboard())
		{
			outAttrs.imeOptions |= 1 << 24;
			outAttrs.privateImeOptions = "nm";
		}
		else
		{
			outAttrs.privateImeOptions = null;
		}
		// 540673 = TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_CAP_SENTENCES | TYPE_TEXT_FLAG_NO_SUGGESTIONS
		outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		if(B2BConfig.hasYInfo()) {
			// 입력 타입을 추가로 설정해야하므로 아래의 코드가 필요하다.
			outAttrs.inputType |= (Integer)SdkSession.getInstance().getConfig().customValue.getCustomValue(IUserCustomValue.VALUE_TYPE.TEXTEDIT_INPUTTYPE);
	    }
				
		// The IME starts from the Editable's current selection, so its offsets match the shadow
		// text.
		outAttrs.initialSelStart = Selection.getSelectionStart(editable);
		outAttrs.initialSelEnd = Selection.getSelectionEnd(editable);
		
		return connection;
	}
	
	public void setForceClear( boolean bForceClear ) {
		AppLog.logInfo("InputIMEProc", "[setForceClear] bForceClear : "+bForceClear);
		this.forceClear = bForceClear;
	}
	
	/**
	 * Only onTextChanged acts; the before and after callbacks are empty.
	 */
	private class ComposingWatcher implements TextWatcher 
	{
		@Override
		public void beforeTextChanged(CharSequence str, int beforeStart, int beforeEnd, int afterStart) 
		{
		}

		@Override
		public void onTextChanged(CharSequence str, int start, int before, int count) 
		{
			AppLog.logWarning("InputIMEProc", "=============================================" );
			AppLog.logDebug("InputIMEProc", "[onTextChanged][Before] text : ["+str.toString().replaceAll("\n", "\n")+"], start : "+start+", before : "+before+", count : "+count + ", ToHex: " + InputMethodUtil.toHex(str.toString()));
			
			// Any text change dismisses the touch helper popup if it is showing.
			if(gestureProc != null && gestureProc.getTouchHelper() != null) {
				if(gestureProc.getTouchHelper().isShowing()) {
					gestureProc.getTouchHelper().dismiss();
				}
			}
			
			// A composing span end above -1 means the IME still holds uncommitted text.
			boolean isComposing = BaseInputConnection.getComposingSpanEnd(editable) > -1;
			
			// A change made by clearEditable or initEditable consumes the flag once and is neither
			// forwarded nor used to trigger a refill.
			if(editableClear) {
				editableClear = false;
			} else {
				// The null check uses the field, but the call goes through the host view's
				// GestureProcProvider.
				if (gestureProc != null)
				{
	                ((GestureProcProvider)view).getGestureProc().onCharInput(isComposing, str, start, before, count);
				}

				// 비어 있거나 너무 길어진 editable은 엔진 텍스트로 다시 채운다
				if(isComposing){ // composing인 상태(미확정)
					// While composing, a refill happens only during key processing with forceClear
					// set, so the IME's uncommitted text is otherwise left alone.
					if(keyProcEnabled){
						if(forceClear) {
							int length = editable.length();
							if(length == 0 || length > 500) {
								clearEditable();
							}
						}
					}
				} else { // composing 아닌 상태
						// Example: a commit that leaves the Editable empty, or makes it 501 chars,
						// rebuilds it from the engine text around the caret.
						int length = editable.length();
						if(length == 0 || length > 500) {
							clearEditable();
						}
				}
			}
			
			AppLog.logDebug("InputIMEProc", "[onTextChanged][After] isComposing : "+isComposing+", mIsEditableClear : "+editableClear+", mEditable : ["+editable.toString().replaceAll("\n", "\n")+"]" );
		}

		@Override
		public void afterTextChanged(Editable editable) 
		{
		}
	}

	/**
	 * Existing ComposingWatcher spans are removed first, so repeated calls do not stack watchers.
	 * INCLUSIVE_INCLUSIVE lets the span cover text inserted at either end, even when the Editable
	 * is empty. The priority bits rank the watcher among the Editable's span watchers, and the key
	 * listener is attached as a span too.
	 */
	private void applyChangeWatcher() 
	{
		AppLog.logInfo("InputIMEProc", "[setChangeWatcher]");
		Editable editable = this.editable;
		if (!(editable instanceof Spannable)) { return; }

		int length = editable.length();
		Spannable sp = (Spannable) editable;
		ComposingWatcher[] watchers = sp.getSpans(0, sp.length(), ComposingWatcher.class);
		for (ComposingWatcher watcherp : watchers) 
		{
			sp.removeSpan(watcherp);
		}

		if (watcher == null) 
		{
			watcher = new ComposingWatcher();
		}

		sp.setSpan(watcher, 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE | (100 << Spannable.SPAN_PRIORITY_SHIFT));

		final KeyListener keyListener = this.keyListener;
		if (keyListener != null) 
		{
			sp.setSpan(keyListener, 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
	}
	
	/**
	 * Empties the text and the key listener state with editableClear set. It then chooses
	 * capitalization from the two chars before the engine caret: sentence caps when they end in a
	 * newline or are empty, none otherwise. Examples: "i\n" gives SENTENCES and "ab" gives NONE.
	 * The new listener is re-attached before initEditable refills the text.
	 */
	public void clearEditable() 
	{
		AppLog.logInfo("InputIMEProc", "[clearEditable]");
		
		// The engine interface is fetched on first use and cached in the field.
		if(evInterface == null)
			evInterface = EvInterface.getInterface();
		editableClear = true;
		TextKeyListener.clear(editable);
		
		// 줄의 시작에서만 문장 첫 글자를 대문자로 시작
		String sBefore = evInterface.IGetCaretBeforeString(2);
		if ( !TextUtils.isEmpty(sBefore) )
		{
			char lastChar = sBefore.charAt(sBefore.length()-1);
			if ( lastChar == '\n' )
			{
				keyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
			}
			else
			{
				keyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.NONE);
			}
		}
		else
		{
			keyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
		}
		
		applyChangeWatcher();
		initEditable(); // editable.clear 이후 다시..
	}
	
	/**
	 * Builds the shadow text from the tab-bounded text before and after the engine caret and
	 * writes it with editableClear set. It fills only when the before-text is non-empty; otherwise
	 * the Editable is emptied even if after-text exists. Example: before "Hello wor" and after
	 * "ld" give "Hello world" with the caret at 9.
	 */
	public void initEditable() 
	{
		AppLog.logInfo("InputIMEProc", "[initEditable]");
		
		if(evInterface == null)
			evInterface = EvInterface.getInterface();
		String sBefore = evInterface.IGetCaretBeforeString(this.getLookbehindLength());
		String sAfter = evInterface.IGetCaretAfterString(this.getLookbehindLength());
		
		String str = "";
		if(!TextUtils.isEmpty(sBefore))
		{
			sBefore = normalizeBefore(sBefore);
			str += sBefore;
		}
		if(!TextUtils.isEmpty(sAfter)) 
		{
			sAfter = normalizeAfter(sAfter);
			str += sAfter;
		}
		
		editableClear = true;
		
		if(str.length() > 0 && !TextUtils.isEmpty(sBefore))
		{
			editable.replace(0, editable.length(), str);
			
			int nMarkStart = sBefore.length();
			int nOPMode = evInterface.IGetBWPOpInfo_Editor().nStatusOP;
			
			// When either status bit is set in the editor op info the caret collapses at the
			// boundary; otherwise the engine mark string becomes a selection ending there.
			// Example: mark "wor" with nMarkStart 9 selects 6..9, and a mark longer than the
			// before-text is clamped to start 0.
			if ( ((nOPMode&0x4000000) == 0x4000000) || ((nOPMode&0x8000000) == 0x8000000) )
			{
            	Selection.setSelection(editable, nMarkStart);
			}
			else
			{
				try
				{
					String sMark = EditAPI.getInstance().getMarkString();
					if(sMark != null)
					{
						int markCnt = sMark.length();
		            	if(markCnt > 0)
		            	{
		            		int selectionStart = nMarkStart-markCnt >= 0 ? nMarkStart-markCnt : 0;
		            		Selection.setSelection(editable, selectionStart, nMarkStart);
		            	} else {
		            		Selection.setSelection(editable, nMarkStart);
		            	}
					}
					else
					{
						// Mark string is null.
						Selection.setSelection(editable, nMarkStart);
					}
				}
				catch(IndexOutOfBoundsException e)
				{
					// A selection outside the text falls back to an empty Editable with the caret
					// at 0.
					AppLog.logStackTrace(e.getStackTrace());
					
					editable.clear();
	            	Selection.setSelection(editable, 0);
				}
			}
		}
		else
		{
			editable.clear();
        	Selection.setSelection(editable, 0);
        }

		// The gesture processor receives the resulting caret offset in the shadow text.
		if( gestureProc != null ){
			gestureProc.onKeyCommand( Selection.getSelectionEnd(editable) );
		}
		
		editableClear = false;
	}
	
	/**
	 * Drops open batch nesting, then asks the key handler to push a fresh caret position.
	 */
	public void updateCaretPos() {
		AppLog.logInfo("InputIMEProc", "[updateCaretPos]");
		
		resetBatchNesting();
		
		if(keyProc != null) {
			keyProc.updateCaretPos( true, true );
		}
	}
	
	/**
	 * Also fetches the key handler from the view, so both key fallbacks stay null until this is
	 * called.
	 */
	public void setGestureProc( GestureProcessor gestureProc ) {
		
		this.gestureProc = gestureProc;
		
		keyProc = ((ImeProvider)view).getInputOnKeyProc();
	}
	
	/**
	 * Forwards text to the gesture processor; nothing happens before setGestureProc.
	 */
	public void setPrevText( CharSequence str ) {
		AppLog.logInfo("InputIMEProc", "[setPrevText] : "+str );
		if( gestureProc != null ){
			gestureProc.onTextInput( str );
		}
	}
	
	/**
	 * Has no effect before createInputConnection has made the connection.
	 */
	public void setConnectionFlag( boolean ignoreInput ) {
		if(connection != null) {
			connection.setIgnoreInput(ignoreInput);
		}
	}
}
