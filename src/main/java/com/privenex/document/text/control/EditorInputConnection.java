/*
 * Routes input-method calls to a TextView, wrapping most delegated edits in a batch edit so the
 * view applies each one as a single change. The composing-text calls also switch a composing flag
 * on the view, which must be an EditCtrl. This lets the control tell when an input method is
 * mid-composition and when composing has ended.
 */
package com.privenex.document.text.control;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.TextView;

public class EditorInputConnection extends BaseInputConnection {

    private final TextView textView;

    public EditorInputConnection(TextView targetView) {
        // Passing true marks this as a full editor, so BaseInputConnection edits the Editable
        // returned by getEditable below.
        super(targetView, true);
        textView = targetView;
    }

    @Override
    public Editable getEditable() {
        if (textView != null)
            return textView.getEditableText();
        return null;
    }

    @Override
    public boolean beginBatchEdit() {
        textView.beginBatchEdit();
        return true;
    }

    @Override
    public boolean clearMetaKeyStates(int states) {
        Editable content = getEditable();
        if (content == null)
            return false;
        KeyListener kl = textView.getKeyListener();
        if (kl != null) {
            try {
                // AbstractMethodError is caught so a listener built without clearMetaKeyState does
                // not crash; the method still reports true.
                kl.clearMetaKeyState(textView, content, states);
            } catch (AbstractMethodError e) {
                // This is an old listener that doesn't implement the
                // new method.
            }
        }
        return true;
    }

    @Override
    public boolean commitCompletion(CompletionInfo text) {
        textView.beginBatchEdit();
        textView.onCommitCompletion(text);
        textView.endBatchEdit();
        return true;
    }

    @Override
    public boolean commitCorrection(CorrectionInfo correctionInfo) {
        textView.beginBatchEdit();
        textView.onCommitCorrection(correctionInfo);
        textView.endBatchEdit();
        return true;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
    	//Composing을 끝냅니다.
    	Editable content = getEditable();
    	int sp = BaseInputConnection.getComposingSpanStart(content);
    	int ep = BaseInputConnection.getComposingSpanEnd(content);
    	
    	// A missing composing span (-1) or an empty one means no composition remains, so the flag
    	// is cleared before the base class commits the text. Example: a span of 5..5 gives sp ==
    	// ep and clears it; a span of 3..7 leaves the flag set.
    	if(sp == ep || sp == -1) {
    		EditCtrl ctrl = (EditCtrl)textView;
    		ctrl.setComposingFlag(false);
    	}
    		
        if (textView == null) {
            return super.commitText(text, newCursorPosition);
        }
        return super.commitText(text, newCursorPosition);
    }

    @Override
    public boolean endBatchEdit() {
        textView.endBatchEdit();
        return true;
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        if (textView != null) {
            ExtractedText et = new ExtractedText();
            if (textView.extractText(request, et)) {
                return et;
            }
        }
        return null;
    }

    @Override
    public boolean performContextMenuAction(int id) {
        textView.beginBatchEdit();
        textView.onTextContextMenuItem(id);
        textView.endBatchEdit();
    	
        return true;
    }

    @Override
    public boolean performEditorAction(int actionCode) {
        textView.onEditorAction(actionCode);
        return true;
    }

    @Override
    public boolean performPrivateCommand(String action, Bundle data) {
        textView.onPrivateIMECommand(action, data);
        return true;
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
    	// The target view must be an EditCtrl for this cast to succeed; the flag is set before the
    	// base class writes the composing span.
    	EditCtrl ctrl = (EditCtrl)textView; 
    	ctrl.setComposingFlag(true);
    	
        // The base result is ignored and true is returned either way.
        super.setComposingText(text, newCursorPosition);
        return true;
    }
}
