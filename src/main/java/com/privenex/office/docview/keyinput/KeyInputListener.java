/*
 * Contract for key-input handlers: key down and up callbacks, an input-active query and
 * InputConnection creation for the IME.
 */
package com.privenex.office.docview.keyinput;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public interface KeyInputListener {
	
    boolean onKeyDown(int keyCode, KeyEvent event);
    boolean onKeyUp(int keyCode, KeyEvent event);
    boolean isInputActive();
    InputConnection createInputConnection( EditorInfo editorInfo);
}
