/*
 * Pen toolbar for slides: the constructor swaps the inherited pen, eraser, lasso and panning
 * button icons for slide icons, and onModeChanged resets each button's accessibility description
 * from string resources. In both methods the highlighter and ruler buttons are changed only when
 * DisplayUtil reports the highlighter as available.
 */
package com.privenex.document.slide;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PenToolbar;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;
import app.util.DisplayUtil;

public class SlideDrawActionBar extends PenToolbar {

			public SlideDrawActionBar(DocumentFragment activity) {
				super(activity);

				// Each icon goes in the top slot, the second argument, so it sits above the button
				// text; zeros leave the other sides empty.
				penRadio.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.toolbar_ico_pen_slide, 0, 0);
				eraseRadio.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.toolbar_ico_erase_slide, 0, 0);
				lassoRadio.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.toolbar_ico_lasso_slide, 0, 0);
				panningRadio.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.toolbar_ico_panning_slide, 0, 0);
				if(DisplayUtil.isHighlighterAvailable(this.activity)) {
					highlighterRadio.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.toolbar_ico_highlighter_slide, 0, 0);
					rulerRadio.setCompoundDrawablesWithIntrinsicBounds(0, DrawableRes.toolbar_ico_ruler_slide, 0, 0);
				}
			}

			@Override
			public void onModeChanged(int mode) {
				// The descriptions are reapplied on each mode change, whatever mode is passed.
				penRadio.setContentDescription(activity.getString(StringRes.cm_action_bar_pen));
				eraseRadio.setContentDescription(activity.getString(StringRes.cm_action_bar_pendraw_erase));
				lassoRadio.setContentDescription(activity.getString(StringRes.cm_action_bar_pendraw_lasso));
				panningRadio.setContentDescription(activity.getString(StringRes.cm_action_bar_freedraw_panning));

				if(DisplayUtil.isHighlighterAvailable(activity)) {
					highlighterRadio.setContentDescription(activity.getString(StringRes.dm_highlight));
					rulerRadio.setContentDescription(activity.getString(StringRes.dm_highlight));
				}
			}

}
