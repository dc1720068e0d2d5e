/*
 * Declares the activate, isActive and deactivate calls that switch a UI part, picked by UiType, on
 * or off.
 */
package com.privenex.document.uistate;

public interface onUiStateListener {
	
	public enum UiType {
		inline,
		tocuhTableMenu,
	}
	
	public abstract void activate(UiType ui);
	public abstract boolean isActive(UiType ui);
	public abstract void deactivate(UiType ui);
}
