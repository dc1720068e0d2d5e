/*
 * Selection popup whose content is a BwpMenu; before an action in multi-select mode it unlocks
 * shapes through ShapeAPI and returns the fragment to normal action mode.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import android.view.View;

import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;

public class ShapeMenu extends SelectionMenuBase {

	public ShapeMenu(BaseViewerFragment frame, View anchor) {
		super(frame, anchor);
		contentPopup = new BwpMenu(frame, this);
	}

	@Override
	public boolean canShow() {
		return true;
	}

	@Override
	protected void beforeAction() {
		if(frame.getActionMode() == PhActionMode.MULTI_SELECT) {
			ShapeAPI.getShapeInstance().setLocked(false);
			frame.onActionModeChanged(PhActionMode.NORMAL);
		}
	}
}
