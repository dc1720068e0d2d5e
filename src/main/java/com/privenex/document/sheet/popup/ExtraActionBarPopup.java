/*
 * Configures the inherited save-as popup with slide-style left, center and right button
 * backgrounds and picks its list of formats from the type given at construction.
 */
package com.privenex.document.sheet.popup;

import android.content.Context;

import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.common.saveas.SaveAsPopup;

import java.util.ArrayList;
import java.util.Arrays;

public class ExtraActionBarPopup extends SaveAsPopup {
	private int type;
	
	public ExtraActionBarPopup(Context context, int type) {
		super(context);
		this.type = type;
		leftBackgroundRes	= DrawableRes.btn_multi_left_selector_slide;
		rightBackgroundRes	= DrawableRes.btn_multi_right_selector_slide;
		centerBackgroundRes	= DrawableRes.btn_multi_center_selector_slide;
	}
	
	/**
	 * Type 1 yields pdf and pps, type 2 yields pdf and ppsx; any other type returns null.
	 */
	@Override
	public ArrayList<String> getItems() {
		String[] strArray = null;
		switch(type){
		case 1:
			strArray = new String[]{ "pdf", "pps"};
			return new ArrayList<String>(Arrays.asList(strArray));
		case 2:
			strArray = new String[]{ "pdf", "ppsx"};
			return new ArrayList<String>(Arrays.asList(strArray));
		}
		
		return null;
	}

}
