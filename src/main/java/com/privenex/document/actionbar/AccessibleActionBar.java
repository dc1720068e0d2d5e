/*
 * Gives an action bar its popup type and sets the screen-reader content descriptions on its
 * buttons from string resources each time the locale changes. View-mode buttons (save, menu, draw,
 * find, full view, undo, redo) and edit-mode buttons (save, menu, pen, undo, redo, insert,
 * property, find) are all relabelled before the base class handles the change.
 */
package com.privenex.document.actionbar;

import android.view.View;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarCondition;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ViewEditActionBar;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;

public class AccessibleActionBar extends ViewEditActionBar {

	public AccessibleActionBar( DocumentFragment rootFragment, ModeChecker modeChecker, ActionBarCondition condition ) {
		super( rootFragment, modeChecker, condition );
	}
	
	@Override
	public ActionBarPopover createPopup( View anchor )
	{
		// The popup is a ButtonActionBar, which turns each entry into an ActionBarItem;
		// extraClickListener is passed on to it.
		return new ButtonActionBar( documentFragment, anchor, extraClickListener );
	}

	@Override
	public void onLocaleChanged( )
	{
		saveButton.setContentDescription( activity.getString( StringRes.dm_file ) );
		// In a managed app the first description is overwritten with the close tooltip. The button
		// then reads as "close" rather than "file".
		if (B2BConfig.isManagedApp() == true) {
			saveButton.setContentDescription( activity.getString( StringRes.bc_tooltip_close ) );
		}
		menuButton.setContentDescription( activity.getString( StringRes.cm_action_bar_menu ) );
		drawButton.setContentDescription( activity.getString( StringRes.cm_action_bar_draw ) );
		findButton.setContentDescription( activity.getString( StringRes.cm_action_bar_find ) );
		fullButton.setContentDescription( activity.getString( StringRes.cm_action_bar_fullview ) );

		undoViewButton.setContentDescription( activity.getString( StringRes.dm_undo ) );
		redoViewButton.setContentDescription( activity.getString( StringRes.dm_redo ) );

		saveEditButton.setContentDescription( activity.getString( StringRes.dm_save ) );
		// The same managed-app override applies to the edit-mode save button, replacing "save"
		// with the close tooltip.
		if (B2BConfig.isManagedApp() == true) {
			saveEditButton.setContentDescription( activity.getString( StringRes.bc_tooltip_close ) );
		}
		menuEditButton.setContentDescription( activity.getString( StringRes.cm_action_bar_menu ) );
		penButton.setContentDescription( activity.getString( StringRes.cm_action_bar_pen ) );
		undoButton.setContentDescription( activity.getString( StringRes.dm_undo ) );
		redoButton.setContentDescription( activity.getString( StringRes.dm_redo ) );
		insertButton.setContentDescription( activity.getString( StringRes.dm_insert ) );
		propertyButton.setContentDescription( activity.getString( StringRes.po_menu_item_property ) );
		editFindButton.setContentDescription( activity.getString( StringRes.cm_action_bar_find ) );

		// The base handler runs only after every description above has been assigned.
		super.onLocaleChanged( );
	}	
	
}
