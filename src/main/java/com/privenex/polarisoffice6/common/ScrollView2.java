package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll view around the chart data grid. ChartDataActivity sets targetCell to the selected cell
 * and calls scrollToTarget, which scrolls just far enough to show that cell.
 */
public class ScrollView2 extends ScrollView {

	public View targetCell = null;

	public ScrollView2(Context context) {
		super(context);
	}

	public ScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Does nothing without a target cell or when the cell is not inside this view. */
	public void scrollToTarget() {
		if (targetCell == null || getChildCount() == 0 || !isDescendant(targetCell)) {
			return;
		}
		Rect cellRect = new Rect();
		targetCell.getDrawingRect(cellRect);
		offsetDescendantRectToMyCoords(targetCell, cellRect);
		int dy = computeScrollDeltaToGetChildRectOnScreen(cellRect);
		if (dy != 0) {
			smoothScrollBy(0, dy);
		}
	}

	private boolean isDescendant(View view) {
		Object parent = view.getParent();
		while (parent instanceof View) {
			if (parent == this) {
				return true;
			}
			parent = ((View) parent).getParent();
		}
		return false;
	}
}
