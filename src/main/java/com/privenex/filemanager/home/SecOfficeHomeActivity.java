/*
 * Customizes HomeActivity: it sets accessibility descriptions on the new and more buttons, builds
 * the file menu with HoverMenuAdapter, and sends launches to SecOfficeHomeSwitch. The remaining
 * overrides only call the superclass.
 */
package com.privenex.filemanager.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privenex.filemanager.menu.HoverMenuAdapter;
import com.privenex.filemanager.menu.MenuAdapter;
import com.privenex.polarisoffice6.StringRes;

public class SecOfficeHomeActivity extends HomeActivity {
	
	@Override
	protected void setupHomeDefaults() {
		newMenuButton.setContentDescription(getString(StringRes.cm_default_file_name_doc));
		moreMenuButton.setContentDescription(getString(StringRes.cm_action_bar_menu));
	}
	
	@Override
	protected boolean onThumbnailLongClick(View v, int position) {
		return super.onThumbnailLongClick(v, position);
	}
	
	@Override
	protected MenuAdapter createFileAdapter() {
		return new HoverMenuAdapter(this, menuItems);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected Intent createLaunchIntent() {
		// Launches go to the Sec routing activity, so its intent hooks apply.
		return new Intent(this, SecOfficeHomeSwitch.class);
	}
}
