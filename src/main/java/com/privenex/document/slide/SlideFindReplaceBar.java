/*
 * Styles the shared find-and-replace bar for slides and keeps the slide editor's buttons in step
 * with it. The constructor applies slide drawables to the option button, both bars and the edit
 * fields, and gives the find field and both replace fields the same horizontal padding. The
 * fragment passed in must be a SlideEditorFragment, because it is cast and kept to look up the
 * replace fields and to refresh buttons. The remaining overrides hand off to base-class helpers.
 */
package com.privenex.document.slide;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.document.extension.actionbar.FindReplaceBar;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;

public class SlideFindReplaceBar extends FindReplaceBar  {
	private SlideEditorFragment slideView;
	public SlideFindReplaceBar(BaseViewerFragment activity) {
		super(activity);
		
		this.checkboxSelectorRes = DrawableRes.checkbox_selector_slide;
		this.searchOptionButton.setBackgroundResource(DrawableRes.btn_default_selector_slide);
		slideView = (SlideEditorFragment)activity;
		findBar.setBackgroundResource(DrawableRes.title_bg_pptx);
		replaceBarContainer.setBackgroundResource(DrawableRes.title_bg_pptx);

		slideView.findView(IdRes.replace_src_edit).setBackgroundResource(DrawableRes.textfield_selector_slide );
		slideView.findView(IdRes.replace_dst_edit).setBackgroundResource(DrawableRes.textfield_selector_slide );

		// Resolved to pixels from the resources, so it scales with screen density; top and bottom
		// padding are set to zero.
		int padding_left = this.activity.getResources().getDimensionPixelSize(DimenIds.common_text_left_padding);
		this.findEdit.setPadding(padding_left, 0, padding_left, 0);

		slideView.findView(IdRes.replace_src_edit).setPadding(padding_left, 0, padding_left, 0);
		slideView.findView(IdRes.replace_dst_edit).setPadding(padding_left, 0, padding_left, 0);
	}
	
	@Override
	public void setFindBarState(boolean readonly, boolean isSlide) {
		super.setFindBarState(readonly, isSlide);
		
		slideView.updateSlideButtons();
		if (fragment.isDocFunctionReady() == true)
			findEdit.setBackgroundResource(DrawableRes.textfield_selector_common);
		else
			findEdit.setBackgroundResource(DrawableRes.textfield_selector_slide);
	}

	@Override
	protected long getDelayMillis() {
		// Supplies 1000 milliseconds to the base class's delay hook.
		return 1000;
	}

	@Override
	protected void onOptionSelected(AdapterView<?> parent, View view, int position, long id) {
		toggleOptionItem(parent, view, position, id);	
	}

	@Override
	protected void refreshOptions() {
		buildOptionItems();	
	}

	@Override
	protected void setPopupSize(int width, int height) {
		layoutPopup(width, height);
	}
}
