/*
 * Sheet context menu for tables that stays hidden while the touch table menu UI state is active
 * and otherwise follows SheetContextMenu; its position override only delegates.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import android.graphics.Point;
import android.view.View;

import com.privenex.document.uistate.onUiStateListener;
import com.privenex.office.baseframe.BaseViewerFragment;

public class TableContextMenu extends SheetContextMenu {
	
	public TableContextMenu(BaseViewerFragment frame, View target) {
		super(frame, target);
	}

	@Override
	protected Point calcPositionInRect(int w, int h) {
		return super.calcPositionInRect(w, h);
	}

	@Override
	public boolean canShow() {
		if (frame.getUiStateListener().isActive(onUiStateListener.UiType.tocuhTableMenu))
			return false;
		return super.canShow();
	}
}
