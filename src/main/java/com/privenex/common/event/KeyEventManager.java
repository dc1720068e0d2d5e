/*
 * Groups a ViewPressHandler and a KeyInputHandler created for one activity and offers both to key
 * dispatch as a single call.
 */
package com.privenex.common.event;

import android.app.Activity;
import android.view.KeyEvent;

import app.input.KeyInputHandler;
import app.input.ViewPressHandler;

public class KeyEventManager {

	private ViewPressHandler keyHandler;
	private KeyInputHandler backHandler;
	
	public KeyEventManager(Activity activity) {
		keyHandler = new ViewPressHandler(activity); 
		backHandler = new KeyInputHandler(activity);
	}
	
	public KeyInputHandler getBackHandler() {
		return this.backHandler;
	}
	
	public ViewPressHandler getKeyHandler() {
		return keyHandler;
	}
	
	public boolean dispatchKey(KeyEvent event) {
		// The OR short-circuits: when isMouseSource returns true, the event counts as handled and
		// never reaches the back handler.
		return keyHandler.isMouseSource(event) || backHandler.dispatchKey(event);
	}	
}
