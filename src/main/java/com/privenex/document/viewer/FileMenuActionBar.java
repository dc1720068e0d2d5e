/*
 * Builds the file menu for the viewer's action bar. The constructor swaps the save button icon and
 * hides the undo, redo and menu buttons. Pressing the save button rebuilds the popup list from
 * menuEntries, skipping rows that the B2BConfig checks rule out. buildFileMenu also binds a click
 * handler that finds the chosen row by its caption text. sendCommand handles title updates itself
 * and passes every other command to the base bar.
 */
package com.privenex.document.viewer;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.MenuListAdapter;
import com.privenex.porting.B2BConfig;

import app.util.FileUtil;

import java.util.ArrayList;

public class FileMenuActionBar extends DocumentActionBar {
	
	/**
	 * Each row is {icon, caption string id}; its index is the slot that buildFileMenu switches on
	 * and the row that the click handler compares captions against.
	 */
	private final int[][] menuEntries = {
		{ R.drawable.filemenu_ico_close_selector,	R.string.no_string_empty},
		{ R.drawable.filemenu_ico_share_selector,	R.string.cm_btn_send},
		{ R.drawable.filemenu_ico_info_selector, 	R.string.cm_information},
		{ R.drawable.filemenu_ico_exit_selector,	R.string.bc_tooltip_close}
};
	
	public FileMenuActionBar(BaseViewerFragment frag, ActionBarListener listener, String documentName) {
		super(frag, listener, documentName);
		
		saveButton.setImageResource(R.drawable.title_ico_edit_image_selector);

		// Runs after the first setImageResource, so a managed app shows the back icon instead of
		// the edit icon.
		if(B2BConfig.isManagedApp())
			saveButton.setImageResource(R.drawable.title_ico_back);
		
		undoButton.setVisibility(View.GONE);
		redoButton.setVisibility(View.GONE);
		actionBarLayout.requestLayout();
		
		menuButton.setVisibility(View.GONE);
	}
	
	@Override
	protected void buildFileMenu() {
		// Rows 0 to 3 each add one element to all three lists together, so the lists stay
		// index-aligned for the click handler, which reads enabledFlags by list position.
		final ArrayList<Integer> entryIconIds = new ArrayList<Integer>();
		final ArrayList<String> entryCaptions = new ArrayList<String>();	
		final ArrayList<Boolean> enabledFlags = new ArrayList<Boolean>();
		
		// Example: with sharing not allowed, isFeatureAvailable true and no account info, rows 0,
		// 2 and 3 land at list positions 0, 1 and 2, so a position need not equal its row index.
		for(int i=0; i<menuEntries.length; i++)
		{
			if( i == 0 )
			{
				entryIconIds.add( menuEntries[i][0]);
				entryCaptions.add(activity.getResources().getString(menuEntries[i][1]));
				enabledFlags.add(true);
			}
			else if( i == 1 )
			{
				// Send is listed only when sharing is allowed and the company type is not
				// AIRWATCH_OFFICE; when listed, it is enabled only if action 326 is allowed.
				if(B2BConfig.isShareAllowed() && B2BConfig.companyType != B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE)
				{
					entryIconIds.add( menuEntries[i][0]);
					entryCaptions.add(activity.getResources().getString(menuEntries[i][1]));
					enabledFlags.add(isActionAllowed(326));
				}
			}
			else if ( i == 2 )
			{
				if( B2BConfig.isFeatureAvailable() )
				{
					entryIconIds.add( menuEntries[i][0]);
					entryCaptions.add(activity.getResources().getString(menuEntries[i][1]));
					enabledFlags.add(true);
				}
			}
			else if( i == 3 )
			{
				// Account-dependent user items are added before the Exit row, so Exit comes last.
				if(B2BConfig.hasAccountInfo())
					addUserLeftMenuItems(entryCaptions, entryIconIds, enabledFlags);
				
				entryIconIds.add( menuEntries[i][0]);
				entryCaptions.add(activity.getResources().getString(menuEntries[i][1]));
				enabledFlags.add(true);
			}
		}

		fileMenuListView = (ListView)filePopupView.findViewById(R.id.actionbar_file_listview);
		fileMenuListView.setDivider( new ColorDrawable(0) );
		fileMenuListView.setDividerHeight(0);
		fileMenuListView.setFadingEdgeLength(0);
		
		MenuListAdapter adapter = new MenuListAdapter(activity,  entryIconIds, entryCaptions, enabledFlags);

		// ListView Click Event
		fileMenuListView.setAdapter(adapter);
		fileMenuListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View clickedView, int position, long id) {
				String strSelected = fileMenuListView.getItemAtPosition(position).toString();
				// Disabled rows, such as Send when action 326 is not allowed, are ignored and
				// leave the popup open.
				if(!enabledFlags.get(position))
					return;
				
				if (null != filePopupWindow) 
					filePopupWindow.dismiss();
				
				// Matching goes by caption text, not by position, because optional rows shift
				// positions; the comparison ignores case.
				if (strSelected.equalsIgnoreCase(activity.getResources().getString(menuEntries[0][1])))	// Close
				{
				}	
				else if( strSelected.equalsIgnoreCase(activity.getResources().getString(menuEntries[1][1])) )	// Send
				{
					executeCommand(326);
				}
				else if (strSelected.equalsIgnoreCase(activity.getResources().getString(menuEntries[2][1]))) // Information
				{
					executeCommand(87);
				}
				else if (strSelected.equalsIgnoreCase(activity.getResources().getString(menuEntries[3][1])))		// Exit
				{
					documentFragment.handleBack();
				}
				else if(B2BConfig.hasAccountInfo())
				{
					// A caption that matches no fixed row goes to the user item handler, and only
					// when account info exists.
					onUserMenuItemSelected(strSelected);
				}
			}
		});
	}
	
	@Override
	protected void showMenuPopup(View v) {
		// Only the save button rebuilds the list, and it does so on each press, so the B2BConfig
		// checks and action 326's allowed state are read again every time.
		if(v.getId() == R.id.actionbar_save)
			buildFileMenu();
	}
	
	@Override
	public void sendCommand(ActionBarDefine.ActionBarCmd cmd, Object... params) 
	{
		switch( cmd )
		{
		case UPDATE_ACTIONBAR_NAME:
			// params[0] must be a String path; the bar shows only the title that
			// FileUtil.getFileTitle derives from it.
			setTitleText(FileUtil.getFileTitle((String)params[0]));
			break;
		default:
			super.sendCommand(cmd, params);
		}
	}
	
	@Override
	protected ActionBarPopup createPopup(View v) {
		return new ActionBarPopover(activity, v, menuItemClickListener); 
	}
}
