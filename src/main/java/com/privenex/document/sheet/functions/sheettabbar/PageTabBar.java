/*
 * Shows one tab per page; tapping a tab moves the editor to that page through EditAPI. readOnly
 * makes isLocked true, so every tab shows the lock icon and the onTabsUpdated hook is skipped.
 */
package com.privenex.document.sheet.functions.sheettabbar;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.engine.api.edit.EditAPI;

public class PageTabBar extends BaseSheetTabBar {
	
	private boolean readOnly = false;

	public PageTabBar(Activity activity, SurfaceView surfaceView, boolean readOnly) {
		super(activity, surfaceView);
		
		this.readOnly = readOnly;
		// The base class posts the rebuild, so the tabs appear after the constructor returns, with
		// readOnly already set.
		reloadTabs();
	}
	
	@Override
	protected void onTabsUpdated(boolean isDrawEnable, int nMaxTabWidth) {
	}

	@Override
	protected boolean isLocked() {
		return readOnly;
	}

	@Override
	protected boolean isSingleTabMode() {
		return false;
	}

	@Override
	protected void setupTabClick(LinearLayout button) {
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag holds the zero-based index set by addTab; adding 1 gives the one-based
				// page number from which selectedIndex is derived.
				int index = (Integer)v.getTag();
				EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, index + 1);
			}
		});
	}
}
