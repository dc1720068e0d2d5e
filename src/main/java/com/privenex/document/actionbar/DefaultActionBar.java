/*
 * Free-draw toolbar whose popup menus are ButtonActionBar instances anchored to the given view and
 * wired to toolbarClickListener.
 */
package com.privenex.document.actionbar;

import android.view.View;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.FreeDrawToolbar;

public class DefaultActionBar extends FreeDrawToolbar
{

	public DefaultActionBar( DocumentFragment rootFragment )
	{
		super( rootFragment );
	}

	@Override
	protected ActionBarPopover createPopup( View anchor )
	{
		return new ButtonActionBar( documentFragment, anchor, toolbarClickListener );
	}

}
