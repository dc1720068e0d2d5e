package com.privenex.document.extension.actionbar;

public interface ActionBarListener {

	public abstract void onMenuSelected(int menuId);

	/**
	 * In DocumentActionBarManager, true shows the tool tied to menuId and false hides it.
	 */
	public abstract void onMenuStateChanged(int menuId, boolean isEnable);

}
