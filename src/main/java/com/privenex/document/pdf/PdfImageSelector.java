/*
 * A save-as popup for PDF that offers two image formats, jpg and png, with PDF-styled left, center
 * and right button backgrounds.
 */
package com.privenex.document.pdf;

import android.content.Context;

import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.common.saveas.SaveAsPopup;

import java.util.ArrayList;
import java.util.Arrays;

public class PdfImageSelector extends SaveAsPopup
{
	public PdfImageSelector(Context context)
	{
		super(context);
		
		this.leftBackgroundRes = DrawableRes.btn_multi_left_selector_pdf;
		this.rightBackgroundRes = DrawableRes.btn_multi_right_selector_pdf;
		this.centerBackgroundRes = DrawableRes.btn_multi_center_selector_pdf;
	}

	@Override
	public ArrayList<String> getItems()
	{
		// A new mutable list is built on every call, always in this order.
		String[] values = {
				"jpg", "png",
		};
		return new ArrayList<String>(Arrays.asList(values));
	}
}
