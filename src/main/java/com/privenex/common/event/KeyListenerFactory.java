/*
 * Each call builds a new View.OnKeyListener that passes every key to the given action, whose
 * result tells the view whether the key was consumed.
 */
package com.privenex.common.event;

import android.view.KeyEvent;
import android.view.View;

public class KeyListenerFactory {

	public interface KeyAction {
		boolean handleKey(View view, int keyCode, KeyEvent event);
	}
	
	public View.OnKeyListener createOnKeyListener(final KeyAction action) {
		return new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return action.handleKey(v, keyCode, event);
			}
		};
	}
}
