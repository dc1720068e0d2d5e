/*
 * A GridView that, while expanded (the default), measures to the full height of all its rows and
 * narrows its width to what its columns need; when not expanded it measures normally.
 */
package com.privenex.common.control.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableGridView extends GridView {

	boolean expanded = true;

	public ExpandableGridView(Context context) {
		super(context);
	}

	private boolean isExpanded() {
		return expanded;
	}

	@SuppressLint("NewApi")
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This first pass sets the column width and count read below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (isExpanded()) {
			int newWidthMeasureSpec;
			int parentWidthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
			// Example: 3 columns of 100 px, 10 px spacing and 8 px padding on each side give 300 +
			// 20 + 16 = 336; in a 400 px parent the width becomes AT_MOST 336, otherwise the given
			// spec is kept.
			int neededGridViewWidth = getColumnWidth() * getNumColumns() + getHorizontalSpacing() * (getNumColumns() - 1) + getListPaddingLeft() + getListPaddingRight();
			if (neededGridViewWidth < parentWidthMeasureSpec) {
				newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(neededGridViewWidth, MeasureSpec.AT_MOST);
			} else {
				newWidthMeasureSpec = widthMeasureSpec;
			}
			// A very large AT_MOST height lets the grid measure all of its rows
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7, MeasureSpec.AT_MOST);
			super.onMeasure(newWidthMeasureSpec, expandSpec);
			// Stores the full measured height in the layout params, which must already exist.
			getLayoutParams().height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public ExpandableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
