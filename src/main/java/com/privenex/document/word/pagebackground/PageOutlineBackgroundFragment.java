/*
 * Page-level outline editor: it reports the page outline type and a fixed 24 inset on each side,
 * and hides the shadow option for certain document types. On apply it hands the edited border data
 * to the page background engine.
 */
package com.privenex.document.word.pagebackground;

import android.graphics.Rect;
import android.view.View;
import android.widget.RadioButton;

import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.polarisoffice6.IdRes;

public class PageOutlineBackgroundFragment extends BaseOutlineBackgroundFragment implements
		PageBackgroundActivity.Applicable {
	
	@Override
	public void apply() {
		PageBackgroundAPI.getInstance().setBorderInfo(pageBackgroundData);
	}

	@Override
	protected Rect getOutlineRect() {
		return new Rect(24, 24, 24, 24);
	}
	
	@Override
	public PageBackgroundAPI.OUTLINE_TYPE getOutlineType() {
		return PageBackgroundAPI.OUTLINE_TYPE.PAGE;
	}

	@Override
	protected void initPanels() {
		super.initPanels();

		// Both values come from the fragment arguments; a missing key reads as 0.
		int docType = getArguments().getInt("docType");
		int docExtType = getArguments().getInt("docExtType");

		if (docType == 6 ||
			docExtType == 29) {
			((RadioButton) rootView.findViewById(IdRes.page_outline_settings_shadow))
					.setVisibility(View.GONE);
		}
	}
}
