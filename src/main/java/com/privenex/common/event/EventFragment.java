/*
 * Abstract fragment base whose key dispatch goes wholly through its own KeyEventManager. As a
 * DispatchListener it can be registered on an OfficeRootFrameLayout, and subclasses must supply
 * the touch and window-focus callbacks.
 */
package com.privenex.common.event;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import app.input.ViewPressHandler;
import app.log.DialogHostFragment;
import com.privenex.common.event.OfficeRootFrameLayout.DispatchListener;

public abstract class EventFragment extends DialogHostFragment implements ViewPressHandler.PressStyle, DispatchListener {

	protected KeyEventManager keyManager;
	protected ViewPressHandler keyHelper;
	
	/**
	 * keyHelper is set only in onActivityCreated, so views must be bound after that point.
	 */
	public void bindKeyListener(View view, ViewPressHandler.PressStyle listener) {
		keyHelper.putPressStyle(view, listener);	
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// There is no fallback here: a false result lets the root layout go on with its normal
		// dispatch.
		return keyManager.dispatchKey(event);
	}
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		keyManager = new KeyEventManager(getActivity());
		keyManager.getBackHandler();
		keyHelper = keyManager.getKeyHandler();
	}
}
