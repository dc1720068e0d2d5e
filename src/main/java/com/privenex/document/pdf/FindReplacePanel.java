/*
 * Adapts the shared find-and-replace bar to the PDF viewer. The constructor swaps in PDF-styled
 * backgrounds and text padding. Tapping an option toggles that row. refreshOptions rebuilds the
 * option list from the engine singleton's current find settings, and popup sizing goes to the
 * shared layout routine.
 */
package com.privenex.document.pdf;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiAdapterItem;
import com.privenex.document.extension.actionbar.FindReplaceBar;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;

public class FindReplacePanel extends FindReplaceBar {

	public FindReplacePanel(BaseViewerFragment fragment) {
		super(fragment);

		// refreshOptions passes this selector to each checkbox row it creates, so it must hold the
		// PDF drawable before the rows are built.
		checkboxSelectorRes = DrawableRes.checkbox_selector_pdf;
		searchOptionButton.setBackgroundResource(DrawableRes.btn_default_selector_pdf);
		findBar.setBackgroundResource(DrawableRes.title_bg_pdf);
		replaceBarContainer.setBackgroundResource(DrawableRes.title_bg_pdf);
		findEdit.setBackgroundResource(DrawableRes.textfield_selector_pdf);
		
		// text padding
		int padding = this.baseActivity.getResources().getDimensionPixelSize(DimenIds.common_text_left_padding);
		// The same padding goes on the left and right edges, with zero on top and bottom.
		this.findEdit.setPadding(padding, 0, padding, 0);
	}

	@Override
		protected void onOptionSelected(AdapterView<?> parent, View view, int position, long id) {
			toggleOptionItem(parent, view, position, id);
		}
	
	@Override
		protected void refreshOptions() {
			MultiAdapterItem cItem1 = createOptionItem(this.matchCaseLabel, checkboxSelectorRes, menuDividerRes );

			// Row state is read from the engine on every rebuild rather than kept here: FALSE when
			// match case is off, SELECTED when it is on.
			if( FindReplaceAPI.getInstance().isMatchCase() == false ){
				cItem1.setRightButtonState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
			} else {
				cItem1.setRightButtonState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
			}

			MultiAdapterItem cItem2 = createOptionItem(this.wholeWordLabel, checkboxSelectorRes, menuDividerRes );
			// The whole-word row takes its state from the engine's isMatchCells flag, in the same
			// FALSE or SELECTED way.
			if( FindReplaceAPI.getInstance().isMatchCells() == false ){
				cItem2.setRightButtonState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
			} else {
				cItem2.setRightButtonState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
			}

			// Rows are added in this order, so match case comes before whole word in the list.
			addOptionItem(cItem1);
			addOptionItem(cItem2);
		}
	
	@Override
		protected void setPopupSize(int width, int height) {
			layoutPopup(width, height);
		}

}
