/*
 * The constructor puts sheet icons on the pen, erase, lasso and panning radios, and on tablets
 * also on the highlighter and ruler radios. onModeChanged replaces the inherited handling without
 * calling it. On each mode change it resets the four content descriptions from string resources
 * and re-applies the tablet icons; the mode value itself is never read.
 */
package com.privenex.document.sheet;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PenToolbar;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;
import app.util.DisplayUtil;

public class SheetPenToolbar extends PenToolbar
{
	public SheetPenToolbar(DocumentFragment baseFrame)
	{
		super(baseFrame);
		
		penRadio.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.toolbar_ico_pen_sheet, 0, 0);
		eraseRadio.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.toolbar_ico_erase_sheet, 0, 0);
		lassoRadio.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.toolbar_ico_lasso_sheet, 0, 0);
		panningRadio.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.toolbar_ico_panning_sheet, 0, 0);
		
		// On phones the highlighter and ruler radios keep their inherited icons.
		if(DisplayUtil.isTablet(activity) == true)
		{
			highlighterRadio.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.toolbar_ico_highlighter_sheet, 0, 0);
			rulerRadio.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.toolbar_ico_ruler_sheet, 0, 0);
		}
	}

	@Override
	public void onModeChanged(int mode)
	{
		penRadio.setContentDescription(activity.getString(StringRes.cm_action_bar_pen));
		eraseRadio.setContentDescription(activity.getString(StringRes.cm_action_bar_pendraw_erase));
		lassoRadio.setContentDescription(activity.getString(StringRes.cm_action_bar_pendraw_lasso));
		panningRadio.setContentDescription(activity.getString(StringRes.cm_action_bar_freedraw_panning));
		
		if(DisplayUtil.isTablet(activity) == true)
		{
			highlighterRadio.setCompoundDrawablesWithIntrinsicBounds( 0, DrawableRes.toolbar_ico_highlighter_sheet, 0, 0);
			rulerRadio.setCompoundDrawablesWithIntrinsicBounds( 0, DrawableRes.toolbar_ico_ruler_sheet, 0, 0);
		}
	}
}
