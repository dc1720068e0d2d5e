/*
 * Chart context menu that adds nothing to CaretPopupMenu: its constructor and its position
 * override both pass their arguments straight to the superclass.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import android.graphics.Point;
import android.view.View;

import com.privenex.office.baseframe.BaseViewerFragment;

public class ChartContextMenu extends CaretPopupMenu {

	public ChartContextMenu(BaseViewerFragment frame, View target) {
		super(frame, target);
	}

	/**
	 * Only delegates; the point is converted as in CaretPopupMenu.
	 */
	@Override
	protected Point calcPositionInRect(int x, int y) {
		return super.calcPositionInRect(x, y);
	}

}
