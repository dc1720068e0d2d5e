/*
 * Turns a KeyCallback into a View.OnKeyListener, and returns the same listener instance on every
 * call.
 */
package com.privenex.common.event;

import android.view.KeyEvent;
import android.view.View;

public class KeyForwarder {

	private KeyCallback keyAction;
	
	public interface KeyCallback {
		boolean onKey(View v, int keyCode, KeyEvent event);
	};
		
	public KeyForwarder(KeyCallback keyAction) {
		this.keyAction = keyAction;
	}
	
	public View.OnKeyListener getKeyListener() {
		return keyListener;
	}
	
	/**
	 * This initializer runs before the constructor body, but keyAction is read only when a key
	 * arrives, so it is set by then.
	 */
	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			return keyAction.onKey(v, keyCode, event);
		}
	};
}
