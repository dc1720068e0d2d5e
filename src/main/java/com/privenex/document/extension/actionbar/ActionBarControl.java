package com.privenex.document.extension.actionbar;

public interface ActionBarControl {

	public abstract void setTitle(int titleId);

	/**
	 * params are read by position and depend on the command. DocumentActionBarManager casts params[0]
	 * without checking length or type.
	 */
	public abstract void sendCommand(ActionBarDefine.ActionBarCmd mode, Object... params);

	public abstract void setExpanded(boolean b);

	public abstract boolean isExpanded();

	public abstract void setMinHeight(int size);

	public abstract boolean isAnimating();

	public abstract int getHeight();

	public abstract boolean isShowing();

	public abstract void show();

}
