/*
 * Menu item for action bar popups that passes every argument unchanged to ActionBarMenuItem,
 * through one of three constructor forms.
 */
package com.privenex.document.actionbar;

import android.app.Activity;

import com.privenex.document.extension.actionbar.ActionBarMenuItem;

public class ActionBarItem extends ActionBarMenuItem
{

	public ActionBarItem( Activity act, int id, int icon, String title, boolean enabled, boolean checked )
	{
		super( act, id, icon, title, enabled, checked );
	}

	/**
	 * The full form adds a style type and check type; ButtonActionBar.createMenuItem uses it.
	 */
	public ActionBarItem( Activity act, int id, int icon, String title, boolean enabled, boolean checked, int styleType, int checkType )
	{
		super( act, id, icon, title, enabled, checked, styleType, checkType );
	}
	
	/**
	 * Form with no icon, used by ButtonActionBar.createSimpleButton for text-only buttons.
	 */
	public ActionBarItem( Activity act, int id, String title, boolean enabled, boolean checked )
	{
		super( act, id, title, enabled, checked );
	}

}
