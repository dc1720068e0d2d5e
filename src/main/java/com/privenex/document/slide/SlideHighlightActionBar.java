/*
 * Pen action bar controller that, when the highlighter is available, gives the inherited highlight
 * and ruler buttons their toolbar icons in the top drawable slot; otherwise the base setup is left
 * as it is.
 */
package com.privenex.document.slide;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PenActionBarController;
import com.privenex.polarisoffice6.DrawableRes;
import app.util.DisplayUtil;

public class SlideHighlightActionBar extends PenActionBarController {

	public SlideHighlightActionBar(DocumentFragment activity) {
		super(activity);
		if(DisplayUtil.isHighlighterAvailable(this.activity)) {
			highlightButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.toolbar_ico_highlighter, 0, 0);
			rulerButton.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.toolbar_ico_ruler, 0, 0);
		}
	}

}
