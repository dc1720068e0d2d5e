/*
 * On tablets only, replaces the highlighter and ruler button icons with their toolbar drawables;
 * on other devices it adds nothing to the inherited pen action bar setup.
 */
package com.privenex.document.sheet;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PenActionBarController;
import com.privenex.polarisoffice6.DrawableRes;
import app.util.DisplayUtil;

public class SheetPenExtraToolbar extends PenActionBarController
{
	public SheetPenExtraToolbar(DocumentFragment baseFrame)
	{
		super(baseFrame);
		
		if(DisplayUtil.isTablet(activity) == true)
		{
			highlightButton.setCompoundDrawablesWithIntrinsicBounds( 0, DrawableRes.toolbar_ico_highlighter, 0, 0);
			rulerButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.toolbar_ico_ruler, 0, 0);
		}
	}
}
