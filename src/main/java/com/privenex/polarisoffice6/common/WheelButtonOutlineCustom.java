package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;

import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;

import java.util.ArrayList;

/**
 * Wheel over a caller-supplied list of integer values, whose first and last entries serve as min
 * and max.
 */
public class WheelButtonOutlineCustom extends WheelButton {

	public WheelButtonOutlineCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelButtonOutlineCustom(Context context) {
		super(context);
	}
	
	/**
	 * values must be non-empty and ascending: get(0) throws on an empty list, and its ends become
	 * min and max.
	 */
	public void setValues(ArrayList<Integer> values, float value, int title){
		setupValues(values, value, title, m_nIconWidth, m_nIconHeight, m_nVisibleCount);
		updateArrowsFloat(minValue, maxValue, value);
	}
	private void setupValues(ArrayList<Integer> values, float value, int title , int nIconWidth, int nIconHeight, int nVisibleCount) {
		m_eInputType = CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2;
		
		if(title != -1) {
			m_nTitleId = title;
			setTitle(title, 0);
		}

		// The fraction is dropped, so 12.7 selects entry 12; a value not in the list gives index
		// -1.
		int intvalue = (int)value;
		
		
		minValue = values.get(0);
		maxValue = values.get(values.size()-1);
		
		selectedPosition = values.indexOf(intvalue);
		m_nCurrentPos = selectedPosition;
		gallery.initData(getContext(), values, m_eInputType, nIconWidth, nIconHeight, nVisibleCount, m_eWheelType);

		gallery.setOnItemSelectListener(this);
		gallery.setOnItemScrollListener(this);

		m_bSendMsg = false;
		gallery.getView().setCurrentPosition(selectedPosition);
		gallery.setSelectionDirect(selectedPosition);
	}
	
	/**
	 * Replaces the list in place without registering listeners again; values follows the same
	 * rules as in setValues.
	 */
	public void updateValues(ArrayList<Integer> values, float value){
		minValue = values.get(0);
		maxValue = values.get(values.size()-1);
		
		int intvalue = (int)value;
		selectedPosition = values.indexOf(intvalue);
		m_nCurrentPos = selectedPosition;
		
		gallery.getView().setData(values);
		gallery.getView().requestLayout();
		gallery.getView().invalidate();
		m_bSendMsg = false;
		gallery.getView().setCurrentPosition(selectedPosition);
		updateArrowsFloat(minValue, maxValue, intvalue);
		gallery.setSelectionDirect(selectedPosition);

		// Parent width is set after the layout requested above has run.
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
