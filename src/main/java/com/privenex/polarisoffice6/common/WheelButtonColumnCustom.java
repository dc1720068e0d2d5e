/*
 * Shows a wheel of decimal values stored as whole hundredths, so 1.25 is kept as 125.
 * initFloatRange sets the input type, title, bounds and step, builds the value list and
 * initializes the gallery with the current value selected. setFloatRange and setFloatValue later
 * rebuild the list through applyRange using the stored step. applyRange reads m_nColumnStepValue,
 * which only setupColumn assigns, so initFloatRange must run before either setter.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;

import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;

import java.util.ArrayList;

public class WheelButtonColumnCustom extends WheelButton {

	/**
	 * Step in hundredths, kept from initFloatRange so that later range or value changes space the
	 * list the same way.
	 */
	private int 			m_nColumnStepValue;

	public WheelButtonColumnCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelButtonColumnCustom(Context context) {
		super(context);
	}
	
	public void initFloatRange(float min, float max, float step, float value, int title) {
		setupColumn(min, max, step, value, title, iconWidth, iconHeight, visibleCount);
	}

	private void setupColumn(float min, float max, float step, float value, int title , int nIconWidth, int nIconHeight, int nVisibleCount) {
		inputType = CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2;

		if(title != -1) {
			titleResId = title;
			setTitle(title, 0);
		}

		minValue = (int) (100 * min);
		maxValue = (int) (100 * max);
		m_nColumnStepValue = (int) (100 * step);
		value = 100 * value;

		ArrayList<Integer> sourceList = buildValueList(minValue, maxValue, m_nColumnStepValue, (int)value);

		selectedIndex = sourceList.indexOf((int) value);
		selectedPosition = selectedIndex;
		gallery.init(getContext(), sourceList, inputType, nIconWidth, nIconHeight, nVisibleCount, type);

		gallery.setOnItemSelectListener(this);
		gallery.setOnItemScrollListener(this);

		needCallHandler = false;
		gallery.getView().setCurrentPosition(selectedIndex);
		gallery.setSelectionDirect(selectedIndex);
	}
	
	public void setFloatRange(float min, float max, float value) {
		int m = (int) (100*min);
		int n = (int) (100*max);
		applyRange(m, n, value);
	}

	// Values start at beginVal, then continue from the next multiple of 50 in steps of nStepVal;
	// value and endVal are inserted if they are not hit by a step.
	private ArrayList<Integer> buildValueList(int beginVal, int endVal, int nStepVal, int value) {
		final ArrayList<Integer> sourceList = new ArrayList<Integer>();

		int i = 0;
		sourceList.add(beginVal);
		// Worked case: beginVal 50, endVal 500, step 50, value 125 gives m = 100, then 100, 125
		// (inserted before 150), 150, ..., 500. 550 exceeds endVal and ends the loop, and 500 is
		// not added a second time.
		int m = ((beginVal / 50) * 50) + 50;

		while (true) {

			int result = (i++ * nStepVal) + m;

			// beginVal follows the last step added, so once a step passes value this test stays
			// false and value is inserted at most once.
			if (beginVal < value && result > value)
				sourceList.add(value);

			if (result > endVal) {

				if (sourceList.contains(endVal) == false)
					sourceList.add(endVal);

				break;
			}

			sourceList.add(result);
			beginVal = result;
		}		
		return sourceList;
	}

	private void applyRange(int minVal, int maxVal, float value) {

		minValue = minVal;
		maxValue = maxVal;
		value = 100*value;
		ArrayList<Integer> sourceList = buildValueList(minValue, maxValue, m_nColumnStepValue, (int)value);

		selectedIndex = sourceList.indexOf((int) value);
		gallery.getView().setData(sourceList);

		needCallHandler = false;
		gallery.getView().setCurrentPosition(selectedIndex);
		gallery.setSelectionDirect(selectedIndex);

		// Deferred through the view's message queue so the gallery width is read later; the null
		// check covers a view that is gone by then.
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
	
	/**
	 * The stored bounds are already in hundredths, so only the selection and any inserted value in
	 * the list change.
	 */
	public void setFloatValue(float value){
		int m = minValue;
		int n = maxValue;
		applyRange(m, n, value);
	}
}
