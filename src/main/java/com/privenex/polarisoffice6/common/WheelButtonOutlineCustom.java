/*
 * Shows a wheel over a caller-supplied list of integer values instead of building one from a step.
 * setValues sets up the title, bounds and gallery from the list and then updates the arrows;
 * updateValues later swaps in a new list and refreshes the view. Both take the bounds from the
 * first and last entries, so the list must be non-empty and is treated as ascending.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;

import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;

import java.util.ArrayList;

public class WheelButtonOutlineCustom extends WheelButton {

	public WheelButtonOutlineCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelButtonOutlineCustom(Context context) {
		super(context);
	}
	
	public void setValues(ArrayList<Integer> values, float value, int title){
		setupValues(values, value, title, iconWidth, iconHeight, visibleCount);
		updateArrowsFloat(minValue, maxValue, value);
	}
	private void setupValues(ArrayList<Integer> values, float value, int title , int nIconWidth, int nIconHeight, int nVisibleCount) {
		inputType = CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2;
		
		if(title != -1) {
			titleResId = title;
			setTitle(title, 0);
		}

		// The float is truncated, so 2.9 becomes 2; a value that is not in the list makes indexOf
		// return -1.
		int intvalue = (int)value;
		
		
		minValue = values.get(0);
		maxValue = values.get(values.size()-1);
		
		selectedIndex = values.indexOf(intvalue);
		selectedPosition = selectedIndex;
		gallery.init(getContext(), values, inputType, nIconWidth, nIconHeight, nVisibleCount, type);

		gallery.setOnItemSelectListener(this);
		gallery.setOnItemScrollListener(this);

		needCallHandler = false;
		gallery.getView().setCurrentPosition(selectedIndex);
		gallery.setSelectionDirect(selectedIndex);
	}
	
	public void updateValues(ArrayList<Integer> values, float value){
		minValue = values.get(0);
		maxValue = values.get(values.size()-1);
		
		int intvalue = (int)value;
		selectedIndex = values.indexOf(intvalue);
		selectedPosition = selectedIndex;
		
		// The new data is pushed, and layout and redraw are requested, before repositioning, so
		// the selection index refers to the new list.
		gallery.getView().setData(values);
		gallery.getView().requestLayout();
		gallery.getView().invalidate();
		needCallHandler = false;
		gallery.getView().setCurrentPosition(selectedIndex);
		updateArrowsFloat(minValue, maxValue, intvalue);
		gallery.setSelectionDirect(selectedIndex);

		post(new Runnable() {
			@Override
			public void run() {
				
				if(getGallery().getView() == null){
					return;
				}
				
				getGallery().getView().setParentWidth(getGallery().getWidth());
			}
		});
	}
}
