/*
 * Slide action bar variant that swaps in a button-based popup and a different controller, and
 * relabels the full-view button each time the minimum height is set.
 */
package com.privenex.document.slide;

import android.view.View;

import com.privenex.document.actionbar.AccessibleActionBar;
import com.privenex.document.actionbar.ButtonActionBar;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.ViewEditActionBar;
import com.privenex.polarisoffice6.StringRes;

public class AccessibleSlideActionBar extends SlideActionBar {

	/***********************************************************
	 * Constructor
	 ***********************************************************/
	public AccessibleSlideActionBar(SlideEditorFragment documentFragment, ActionBarListener listener, String title) {
		super(documentFragment, listener, title);
	}

	@Override
	protected ActionBarPopup createPopup(View anchor) {
		// Popups are button bars anchored to the given view, with clicks routed to the inherited
		// menu-item click listener.
		return new ButtonActionBar(documentFragment, anchor, this.menuItemClickListener);
	}

	@Override
	public void setMinHeight(int height) {
		super.setMinHeight(height);
		// Set after super.setMinHeight, so the slide show description holds after a locale change.
		this.fullViewButton.setContentDescription(activity.getString(StringRes.dm_slide_show));
	}

	@Override
	protected ViewEditActionBar createController(SlideEditorFragment documentFragment) {
		// The editor fragment fills both of the controller's first two arguments, and this bar is
		// passed as the third.
		return new AccessibleActionBar(documentFragment, documentFragment, this);
	}
}
