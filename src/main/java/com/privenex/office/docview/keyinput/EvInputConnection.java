/*
 * Connects an input method to the document editor. Commits and composing updates go into the
 * editable buffer that InputIMEProc supplies, through BaseInputConnection. Batch edits, meta-key
 * clearing, context-menu actions and composing-region snapshots are forwarded to that same
 * InputIMEProc. Deletions that reach past either end of the buffer go to the native engine through
 * EvInterface. Capitalization hints come from the engine's start-of-sentence check. The
 * ignoreInput flag, set from outside, makes commit and composing calls report success without
 * changing anything.
 */
package com.privenex.office.docview.keyinput;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.privenex.office.evengine.EvInterface;

import app.log.AppLog;
import app.util.DisplayUtil;
import com.privenex.office.util.InputMethodUtil;

public class EvInputConnection extends BaseInputConnection {

    private static final String IME_TAG = "EvInputConnection";

    private final View view;
    private final InputIMEProc imeProc;
    /**
     * When true, commitText and setComposingText return true without touching the buffer or the
     * InputIMEProc flags.
     */
    private boolean ignoreInput = false;

    public EvInputConnection (View view, InputIMEProc imeProc) {
        // Passing true makes this a full editor connection, so BaseInputConnection edits the
        // Editable returned by getEditable below.
        super(view, true);
        this.view = view;
        this.imeProc = imeProc;
    }

    public void setIgnoreInput(boolean ignoreInput) {
        this.ignoreInput = ignoreInput;
    }

    @Override
    public boolean beginBatchEdit() {
        return imeProc.beginBatchEdit();
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        AppLog.logMessage(IME_TAG, "=============================================");
        AppLog.logWarning(IME_TAG, "[clearMetaKeyStates] states : " + states);

        KeyListener kl;

		// Without a buffer the call reports false, and the key listener is not consulted.
		Editable content = getEditable();

		if (content == null)
		    return false;

		kl = imeProc.getKeyListener();
		if (kl != null) {
			// A KeyListener that does not implement clearMetaKeyState throws AbstractMethodError.
			// The error is only logged, and the call still returns true.
			try {
				kl.clearMetaKeyState(view, content, states);
			} catch (AbstractMethodError e) {
	            AppLog.logStackTrace(e.getStackTrace());
			}
		}

        return true;
    }

    @Override
    public boolean commitCompletion(CompletionInfo text) {
        AppLog.logWarning(IME_TAG, "[commitCompletion]");
        // Completions are not applied here, so false is always returned.
        return false;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        AppLog.logMessage(IME_TAG, "=============================================");
        AppLog.logWarning(IME_TAG, "[commitText] text : " + text + ", newCursorPosition " + newCursorPosition + " ToHex: " + InputMethodUtil.toHex(text.toString()));

        if( ignoreInput ) {
            return true;
        }

        // Text that the display helper reports as an empty range is rejected with false before any
        // flag is changed.
        if(DisplayUtil.isEmptyRange(text, 0, text.length())) {
            return false;
        }

        // Key processing and forced clearing are switched off in InputIMEProc before the base
        // class writes the text into the buffer.
        imeProc.setKeyProcEnabled(false);
        imeProc.setForceClear(false);

        return super.commitText(text, newCursorPosition);
    }

    @Override
    public boolean deleteSurroundingText(int leftLength, int rightLength) {
        AppLog.logMessage(IME_TAG, "=============================================");
        AppLog.logWarning(IME_TAG, "[deleteSurroundingText] leftLength : " + leftLength + ", rightLength : " + rightLength);

        // The whole deletion runs inside one batch edit. Both returns below call endBatchEdit
        // first, so the batch opened here is closed on those paths.
        this.beginBatchEdit();
        CharSequence text;

		Editable content = this.getEditable();
		if (content == null) {
			this.endBatchEdit();
			return false;
		}

        int selectionStart = Selection.getSelectionStart(content);
        int selectionEnd = Selection.getSelectionEnd(content);

        // The selection ends may come reversed. Ordering them keeps the delete ranges below
        // running from low to high index.
        if (selectionStart > selectionEnd) {
            int tempSelectionStart = selectionStart;
            selectionStart = selectionEnd;
            selectionEnd = tempSelectionStart;
        }

        int composingSpanStart = getComposingSpanStart(content);
        int composingSpanEnd  = getComposingSpanEnd(content);

        if (composingSpanEnd < composingSpanStart) {
        	final int composing = composingSpanEnd;
            composingSpanEnd  = composingSpanStart;
            composingSpanStart = composing;
        }

        // The working range is widened to the outer edges of the selection and the composing span.
        // For example, selection 5..5 with composing 2..5 gives selectionStart 2 and selectionEnd
        // 5.
        if (composingSpanStart != -1 && composingSpanEnd != -1) {
        	if (composingSpanStart < selectionStart)
        		selectionStart = composingSpanStart;
        	if (composingSpanEnd > selectionEnd)
        		selectionEnd = composingSpanEnd;
        }

        // 글자 선택 상태에서 Delete가 들어왔을때 처리
        if( rightLength == 0 && (composingSpanStart != -1 && composingSpanEnd != -1) ) {
            // The composing text is committed and kept in text, so it can be set again as
            // composing text after the left-side delete.
            text = content.subSequence(composingSpanStart, composingSpanEnd).toString();
            AppLog.logInfo(IME_TAG, "[deleteSurroundingText] length : " + text.length() + ", text : [" + text +"]");
            commitText(text.toString(), 1);
        } else {
            text = "";
        }

        // number of characters removed before the selection start
        int deletedCount = 0;
        // Example: selectionStart 3 and leftLength 5 give temp -2. The buffer loses indices 0..3,
        // and the engine is asked to delete the remaining 2 characters.
        if (leftLength > 0) {
        	EvInterface evInterface = EvInterface.getInterface();

    		if (content.length() > 0) {
    			// temp keeps the unclamped start, so a negative value shows how far the request
    			// reaches before the buffer start.
    			int temp = selectionStart-leftLength;
    			int deleteStart = temp;
    			if (deleteStart < 0)
    				deleteStart = 0;

    			// When composing text was saved, the delete runs to selectionEnd and removes the
    			// span as well, and the span is put back below. Only the plain case records
    			// deletedCount for the right-side offset.
    			if( text.length() > 0 ) {
    				content.delete(deleteStart, selectionEnd);
    			} else {
    				content.delete(deleteStart, selectionStart);
    				deletedCount = selectionStart - deleteStart;
    			}

    			if (temp < 0) {
    				// characters before the buffer start are deleted in the engine
    				evInterface.ICharInsert(2, 8, Math.abs(temp), 0);
    			}

    			AppLog.logInfo(IME_TAG, "[deleteSurroundingText] length : " + text.length() + ", text : [" + text +"]");

    			if( text.length() > 0 ) {
                    setComposingText(text.toString(), 1);
                }

			} else {
				// With an empty buffer, the whole left count is sent to the engine.
				evInterface.ICharInsert(2, 8, leftLength, 0);
			}

        }
        if (rightLength > 0) {
            EvInterface evInterface = EvInterface.getInterface();
    		if (content.length() > 0) {
    			// The left-side delete has shifted later text, so selectionEnd is moved back by
    			// deletedCount. For example, selectionEnd 6 with 2 characters removed before it
    			// becomes 4.
    			int start = selectionEnd-deletedCount;
    			int end = start + rightLength;

    			int selCount = 0;

    			// Example: buffer length 10, start 8 and rightLength 4 give end 12. Two characters
    			// are deleted in the buffer, and selCount 2 is sent to the engine.
    			if (end > content.length()) {
    				selCount = end - content.length();
    				end = content.length();
    			}

				content.delete(start, end);

				if (selCount > 0) {
					// characters past the buffer end are deleted in the engine
					evInterface.ICharInsert(2, 46, selCount, 0);
				}
    		} else {
    			// With an empty buffer, the whole right count is sent to the engine.
    			evInterface.ICharInsert(2, 46, rightLength, 0);
    		}
        }
        this.endBatchEdit();
		return true;
    }

    @Override
    public boolean endBatchEdit() {
        return imeProc.endBatchEdit();
    }

    @Override
    public boolean finishComposingText() {

        AppLog.logWarning(IME_TAG, "[finishComposingText]");

        // The base class finishes composing first. InputIMEProc is notified afterwards, and the
        // base result is what gets returned.
        boolean result =  super.finishComposingText();
        AppLog.logWarning(IME_TAG, "[finishComposingText] result : " + result);
        imeProc.finishComposingText();
        return result;
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        AppLog.logMessage(IME_TAG, "=============================================");
        AppLog.logWarning(IME_TAG, "[getCursorCapsMode] reqModes : " + reqModes);

        int resultCaps = 0;

        // Character caps are granted whenever they are requested, without asking the engine.
        if ((reqModes & TextUtils.CAP_MODE_CHARACTERS) != 0) {
        	resultCaps |= TextUtils.CAP_MODE_CHARACTERS;
            AppLog.logError(IME_TAG, "[getCursorCapsMode][1] mode : " + resultCaps);
        }


        // Only an engine result of 1 from IsStartOfSentence_Editor adds CAP_MODE_WORDS, and
        // CAP_MODE_SENTENCES is never set. Without an engine, the caps gathered so far are
        // returned.
        if ((reqModes & (TextUtils.CAP_MODE_WORDS | TextUtils.CAP_MODE_SENTENCES)) != 0) {
            EvInterface evInterface = EvInterface.getInterface();
            if (evInterface == null) {
                return resultCaps;
            }

            AppLog.logWarning(IME_TAG, "[getCursorCapsMode] IsStartOfSentence_Editor : " + evInterface.IsStartOfSentence_Editor());

            if (evInterface.IsStartOfSentence_Editor() == 1) {
                resultCaps |= TextUtils.CAP_MODE_WORDS;
                AppLog.logInfo(IME_TAG, "[getCursorCapsMode][3] mode " + resultCaps );
            } else  {
                AppLog.logError(IME_TAG, "[getCursorCapsMode][4] mode " + resultCaps );
            }
        } else {
            AppLog.logInfo(IME_TAG, "[getCursorCapsMode][2] mode : " + resultCaps);
        }
        return resultCaps;
    }

    @Override
    public Editable getEditable() {
        // A null imeProc yields null, which clearMetaKeyStates and deleteSurroundingText treat as
        // having no buffer.
        if (imeProc != null) {
            return imeProc.getEditable();
        }
        return null;
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        AppLog.logMessage(IME_TAG, "=============================================");
        AppLog.logWarning(IME_TAG, "[getExtractedText] flags : " + flags);

        String str;

        if (view != null) {
            ExtractedText text = new ExtractedText();

            // The snapshot always covers the whole buffer from offset 0, whatever the request and
            // flags. The partial offsets of -1 mark it as a full update, not a partial one.
            text.flags = 0;
            text.partialStartOffset = -1;
            text.partialEndOffset = -1;

            text.startOffset = 0;
            Editable content = imeProc.getEditable();
            str = content.toString();

            // For an empty buffer the selection is reported as 0..0 instead of being read from
            // selection spans.
            if(str.length() != 0) {
                text.text = str;
                text.selectionStart = Selection.getSelectionStart(content);
                text.selectionEnd = Selection.getSelectionEnd(content);
            } else {
                text.text = "";
                text.selectionStart = 0;
                text.selectionEnd = 0;
            }

            AppLog.logInfo(IME_TAG, "[getExtractedText] length : " + text.text.length() + ", text : [" + text.text +"]");
            return text;
        }
        return null;
    }

    @Override
    public CharSequence getTextAfterCursor(int length, int flags) {
        AppLog.logWarning(IME_TAG, "[getTextAfterCursor] length : " + length + ", flags : " + flags);
        return super.getTextAfterCursor(length, flags);
    }

    @Override
    public CharSequence getTextBeforeCursor(int length, int flags) {
    	AppLog.logWarning(IME_TAG, "[getTextBeforeCursor] length : " + length + ", flags : " + flags);
    	return super.getTextBeforeCursor(length, flags);
    }

    @Override
    public boolean performContextMenuAction(int id) {
        AppLog.logWarning(IME_TAG, "performContextMenuAction " + id);
        if(imeProc != null) {
            imeProc.performContextMenuAction(id);
        }
        // The action is always reported as handled, even when no imeProc is set.
        return true;
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        AppLog.logMessage(IME_TAG, "=============================================");
        AppLog.logWarning(IME_TAG, "[setComposingRegion] start : " + start + ", end : " + end);

        Editable editable = getEditable();
        if(editable != null) {
            // Bounds are ordered and clamped to 0..length so subSequence stays in range. For
            // example, start 7 and end 3 on a 5-character buffer give 3..5. The base class still
            // receives the raw arguments.
            int min = 0;
            int max = 0;
            if(start > end) {
                min = end;
                max = start;
            } else {
                min = start;
                max = end;
            }

            if(min < 0)
                min = 0;
            if(max < 0)
                max = 0;

            int length = editable.length();
            if(min > length) {
                min = length;
            }

            if(max > length) {
                max = length;
            }

            CharSequence t = editable.subSequence(min, max);
            AppLog.logError(IME_TAG, "[setComposingRegion] text : [" + t +"]");
            imeProc.setPrevText(t);
        }

        return super.setComposingRegion(start, end);
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        AppLog.logMessage(IME_TAG, "=============================================");
        AppLog.logWarning(IME_TAG, "[setComposingText] text : " + text + ", newCursorPosition " + newCursorPosition + " ToHex: " + InputMethodUtil.toHex(text.toString()));

        if( ignoreInput ) {
            return true;
        }

        // The same guards and flag changes as in commitText apply before the base class replaces
        // the composing text.
        if( DisplayUtil.isEmptyRange(text, 0, text.length())) {
            return false;
        }

        imeProc.setKeyProcEnabled(false);
        imeProc.setForceClear(false);

        return super.setComposingText(text, newCursorPosition);
    }

    @Override
    public boolean setSelection(int start, int end) {
        AppLog.logMessage(IME_TAG, "=============================================");
        AppLog.logWarning(IME_TAG, "[setSelection] start : " + start + ", end : " + end);
        // Negative offsets are dropped but still reported as success, so the input method sees no
        // failure.
        if (start < 0 || end < 0) {
            return true;
        }
        return super.setSelection(start, end);
    }
}
