/*
 * Specializes the HWP action bar by overriding its two factory hooks, so the popup becomes a
 * button-style bar and the main bar becomes an accessible bar.
 */
package com.privenex.document.hwp;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.ViewEditActionBar;
import com.privenex.document.actionbar.AccessibleActionBar;
import com.privenex.document.actionbar.ButtonActionBar;

public class AccessibleHwpActionBar extends HwpActionBar {
	
	public AccessibleHwpActionBar(WordViewerFragment viewFrg, ActionBarListener listener, String title)
	{
		super(viewFrg, listener, title);	
	}
		
	@Override
	protected ActionBarPopup createPopup(View parent)
	{
		// Builds the popup from the inherited documentFragment and menuItemClickListener rather
		// than from the constructor arguments, so both must already be set when this runs.
		return new ButtonActionBar(documentFragment, parent, menuItemClickListener);
	}
	
	@Override
	protected ViewEditActionBar createMainBar(WordViewerFragment viewFrg)
	{
		return new AccessibleActionBar(viewFrg, viewFrg, this);
	}
	
}
