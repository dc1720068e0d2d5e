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
		updateArrowsFloat(m_nMinValue, m_nMaxValue, value);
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
		
		
		m_nMinValue = values.get(0);
		m_nMaxValue = values.get(values.size()-1);
		
		m_nSelectionIndex = values.indexOf(intvalue);
		m_nCurrentPos = m_nSelectionIndex;
		m_gallery.initData(getContext(), values, m_eInputType, nIconWidth, nIconHeight, nVisibleCount, m_eWheelType);

		m_gallery.setOnItemSelectListener(this);
		m_gallery.setOnItemScrollListener(this);

		m_bSendMsg = false;
		m_gallery.getView().setCurrentPosition(m_nSelectionIndex);
		m_gallery.setSelectionDirect(m_nSelectionIndex);
	}
	
	/**
	 * Replaces the list in place without registering listeners again; values follows the same
	 * rules as in setValues.
	 */
	public void updateValues(ArrayList<Integer> values, float value){
		m_nMinValue = values.get(0);
		m_nMaxValue = values.get(values.size()-1);
		
		int intvalue = (int)value;
		m_nSelectionIndex = values.indexOf(intvalue);
		m_nCurrentPos = m_nSelectionIndex;
		
		m_gallery.getView().setData(values);
		m_gallery.getView().requestLayout();
		m_gallery.getView().invalidate();
		m_bSendMsg = false;
		m_gallery.getView().setCurrentPosition(m_nSelectionIndex);
		updateArrowsFloat(m_nMinValue, m_nMaxValue, intvalue);
		m_gallery.setSelectionDirect(m_nSelectionIndex);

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
