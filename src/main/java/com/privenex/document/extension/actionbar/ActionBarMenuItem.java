package com.privenex.document.extension.actionbar;

import android.app.Activity;

/**
 * A menu entry of an action bar popover: the action button with its arguments in the popover's
 * order (enabled before checked); the text editor's popover menu hands checked before enabled.
 */
public class ActionBarMenuItem extends CustomActionButton {

	public ActionBarMenuItem(Activity activity, int id, int icon, String title, boolean checked, boolean enabled) {
		super(activity, id, icon, title, checked, enabled);
	}

	public ActionBarMenuItem(Activity activity, int id, int icon, String title, boolean enabled, boolean checked,
			int styleType, int checkType) {
		super(activity, id, icon, title, checked, enabled, styleType, checkType);
	}

	public ActionBarMenuItem(Activity activity, int id, String title, boolean enabled, boolean checked) {
		super(activity, id, title, checked, enabled);
	}
}
