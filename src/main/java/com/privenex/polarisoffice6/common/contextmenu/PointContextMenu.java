/*
 * Context menu built on HwpMenu whose constructor and calcPositionInRect override only pass their
 * arguments unchanged to the superclass.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import android.graphics.Point;
import android.view.View;

import com.privenex.office.baseframe.BaseViewerFragment;

public class PointContextMenu extends HwpMenu {
	
	public PointContextMenu(BaseViewerFragment frame, View target) {
		super(frame, target);
	}

	@Override
	protected Point calcPositionInRect(int w, int h) {
		return super.calcPositionInRect(w, h);
	}
}
