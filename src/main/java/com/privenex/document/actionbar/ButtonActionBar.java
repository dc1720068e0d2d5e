/*
 * Popover that builds its entries from parallel per-position arrays inherited from
 * ActionBarPopover: ids, icons, enabled and checked flags, and check types. Each position becomes
 * one ActionBarItem.
 */
package com.privenex.document.actionbar;

import android.view.View;

import app.log.BitmapFragment;
import com.privenex.document.extension.actionbar.ActionBarMenuItem;
import com.privenex.document.extension.actionbar.ActionBarPopover;

public class ButtonActionBar extends ActionBarPopover
{

	public ButtonActionBar( BitmapFragment rootFragment, View anchor, View.OnClickListener listener )
	{
		super( rootFragment, anchor, listener );
	}

	@Override
	protected ActionBarMenuItem createMenuItem( int pos )
	{
		// Every array is read at the same pos, so each must have at least pos+1 entries. The title
		// is looked up from the item id.
		return new ActionBarItem( activity, itemIds[pos], itemIcons[pos], getItemTitle( itemIds[pos] ),
				itemEnabled[pos], itemChecked[pos], getStyleType(),	itemCheckTypes[pos]);
	}

	@Override
	protected ActionBarMenuItem createSimpleButton( int pos )
	{
		// Simple buttons leave out the icon, style type and check type.
		return new ActionBarItem( activity, itemIds[pos], getItemTitle( itemIds[pos] ),
				itemEnabled[pos], itemChecked[pos] );
	}

}
