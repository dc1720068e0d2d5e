/*
 * Swaps the popover's row view for an ActionBarItem, built from the same item count, index, text
 * and enabled flag that PopoverMenu passes to its base row type.
 */
package com.privenex.document.text.control;

import android.app.Activity;

import com.privenex.document.actionbar.ActionBarItem;
import com.privenex.document.edit.EditUi;
import com.privenex.document.extension.actionbar.ActionBarMenuItem;

public class ActionPopoverMenu extends PopoverMenu {

	public ActionPopoverMenu(Activity activity, EditUi editor, int mode) {
		super(activity, editor, mode);
	}
	
	@Override
	protected ActionBarMenuItem createItemView(int i){
		return new ActionBarItem(activity, items.get(i).getCount(), items.get(i).getIndex(),
										items.get(i).getText(), false, items.get(i).isEnabled());
	}
}
