/*
 * Keeps an on/off flag for each UiType in two booleans: activate sets it, deactivate clears it and
 * isActive reads it.
 */
package com.privenex.document.uistate;

public class UiStateFlags implements onUiStateListener {
	
	/**
	 * Both flags start off, so isActive reports false for a type until activate is called for it.
	 */
	boolean inlineActive = false;
	boolean tableMenuActive = false;
	@Override
	public void activate(UiType ui) {
		switch (ui) {
		case inline:
			inlineActive = true;
			break;
		case tocuhTableMenu:
			tableMenuActive = true;
			break;
		}
	}

	@Override
	public boolean isActive(UiType ui) {
		boolean result = false;
		switch (ui) {
		case inline:
			result = inlineActive;
			break;
		case tocuhTableMenu:
			result = tableMenuActive;
			break;
		}
		return result;
	}

	@Override
	public void deactivate(UiType ui) {
		switch (ui) {
		case inline:
			inlineActive = false;
			break;
		case tocuhTableMenu:
			tableMenuActive = false;
			break;
		}
	}
}
