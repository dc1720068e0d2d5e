package com.privenex.document.extension.actionbar;

import android.app.Activity;

import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;

/**
 * The single-purpose title bar (one title, one done button) that OptionScreenActionBar extends with the
 * bars of the option screens; the bars themselves and their listener are those of
 * ActionBarMenuCallback.
 */
public class CommandActionBar extends ActionBarMenuCallback {

	public CommandActionBar(DocumentFragment df, ActionBarType type) {
		super(df, type);
	}

	public CommandActionBar(DocumentFragment df, ActionBarType type, StyleType eStyleType) {
		super(df, type, eStyleType);
	}

	public CommandActionBar(Activity activity, ActionBarType type) {
		super(activity, type);
	}

	public CommandActionBar(Activity activity, ActionBarType type, StyleType eStyleType) {
		super(activity, type, eStyleType);
	}

	/** The commands of the bar, under the name the option screens call. */
	public void dispatchCommand(ActionBarDefine.ActionBarCmd cmd, Object... args) {
		sendCommand(cmd, args);
	}
}
