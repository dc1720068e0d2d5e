/*
 * Activity base that puts its own KeyEventManager in front of the platform's key dispatch.
 */
package com.privenex.common.event;

import android.os.Bundle;
import android.view.KeyEvent;

import app.input.ViewPressHandler;
import com.privenex.porting.TrackedActivity;

public class EventActivity extends TrackedActivity implements ViewPressHandler.PressStyle {

	protected KeyEventManager keyManager;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The manager sees every key first, and the default activity dispatch runs only when the
		// manager did not consume it.
		return keyManager.dispatchKey(event) || super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager is built after super.onCreate, so key dispatch depends on onCreate having
		// run.
		keyManager = new KeyEventManager(this);
		keyManager.getBackHandler();
		keyManager.getKeyHandler();
	}
}
