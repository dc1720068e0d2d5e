/*
 * Pen toolbar that registers its pen, erase, lasso and panning buttons on the fragment when built,
 * and refreshes their content descriptions on mode changes.
 */
package com.privenex.document.actionbar;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PenToolbar;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;

public class PenActionBar extends PenToolbar
{

	public PenActionBar( DocumentFragment rootFragment )
	{
		super( rootFragment );

		// Registration happens after the base constructor has run and before the bar is used.
		rootFragment.registerToolbarButton( IdRes.toolbar_pen );
		rootFragment.registerToolbarButton( IdRes.toolbar_erase );
		rootFragment.registerToolbarButton( IdRes.actionbar_lasso );
		rootFragment.registerToolbarButton( IdRes.edit_toolbar_freedraw_Panning );
	}

	@Override
	public void onModeChanged( int newMode )
	{
		// All four descriptions are reassigned on every call; newMode is not consulted, so the
		// result is the same for any mode.
		penRadio.setContentDescription( activity.getString( StringRes.cm_action_bar_pen ) );
		eraseRadio.setContentDescription( activity.getString( StringRes.cm_action_bar_pendraw_erase ) );
		lassoRadio.setContentDescription( activity.getString( StringRes.cm_action_bar_pendraw_lasso ) );
		panningRadio.setContentDescription( activity.getString( StringRes.cm_action_bar_freedraw_panning ) );
	}

}
