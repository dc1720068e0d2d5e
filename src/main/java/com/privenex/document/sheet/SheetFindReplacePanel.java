/*
 * Adapts the shared find and replace bar to spreadsheets: the constructor swaps in sheet
 * backgrounds and padding and loads the labels for the sheet-only options. refreshOptions builds
 * the option popup from the current FindReplaceAPI settings, and onOptionSelected writes a tapped
 * option back to that singleton. The search and replace actions pass their text to the same
 * singleton and make their buttons unclickable. Options are recognised by comparing an item's text
 * with the stored labels, and radio groups are updated by fixed list positions, so both depend on
 * the order in which refreshOptions adds the items.
 */
package com.privenex.document.sheet;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.common.MultiAdapter.STATE_RIGHT_BUTTON;
import com.privenex.common.MultiAdapterItem;
import com.privenex.document.extension.actionbar.FindReplaceBar;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;

public class SheetFindReplacePanel extends FindReplaceBar
{
	/**
	 * Read once in the constructor and compared by equality with item text in onOptionSelected, so
	 * each must be the same text that createOptionItem receives.
	 */
	private String currentSheetLabel;
	private String entireSheetLabel;
	private String formulaLabel;
	private String valueLabel;
	private String memoLabel;
	private String wholeCellLabel;
	/**
	 * Drawable for the radio-style range and search-in items; checkbox items use the inherited
	 * checkboxSelectorRes.
	 */
	private int radioSelector;
	
	public SheetFindReplacePanel(BaseViewerFragment docFragment)
	{
		super(docFragment);
		
		checkboxSelectorRes = DrawableRes.checkbox_selector_sheet;
		radioSelector = DrawableRes.radio_selector_sheet;
		
		searchOptionButton.setBackgroundResource(DrawableRes.btn_default_selector_sheet);
		findBar.setBackgroundResource(DrawableRes.title_bg_xlsx);
		replaceBarContainer.setBackgroundResource(DrawableRes.title_bg_xlsx);
		
		findEdit.setBackgroundResource(DrawableRes.textfield_selector_sheet);
		// Both replace text fields get the same sheet background as the find field.
		docFragment.findView(IdRes.replace_src_edit).setBackgroundResource(DrawableRes.textfield_selector_sheet);
		docFragment.findView(IdRes.replace_dst_edit).setBackgroundResource(DrawableRes.textfield_selector_sheet);
		
		// One dimension serves as left and right padding for all three text fields; top and bottom
		// padding stay 0.
		int padding = baseActivity.getResources().getDimensionPixelSize(DimenIds.common_text_left_padding);
		findEdit.setPadding(padding, 0, padding, 0);
		docFragment.findView(IdRes.replace_src_edit).setPadding(padding, 0, padding, 0);
		docFragment.findView(IdRes.replace_dst_edit).setPadding(padding, 0, padding, 0);
		
		currentSheetLabel = baseActivity.getResources().getText(StringRes.sheet_find_the_current_sheet).toString();
		entireSheetLabel = baseActivity.getResources().getText(StringRes.sheet_find_in_entire_sheet).toString();
		formulaLabel = baseActivity.getResources().getText(StringRes.sheet_find_in_fomula).toString();
		valueLabel = baseActivity.getResources().getText(StringRes.sheet_find_in_value).toString();
		memoLabel = baseActivity.getResources().getText(StringRes.sheet_find_in_memo).toString();
		wholeCellLabel = baseActivity.getResources().getText(StringRes.dm_searchdlg_wholecell).toString();
	}

	@Override
	public void setFindBarState(boolean isEditableMode, boolean isFind)
	{
		super.setFindBarState(isEditableMode, isFind);
		
		// The base call runs first, then the find field's background is overridden: common style
		// when the document function is ready, sheet style otherwise.
		if(baseFrame.isDocFunctionReady())
			findEdit.setBackgroundResource(DrawableRes.textfield_selector_common);
		else
			findEdit.setBackgroundResource(DrawableRes.textfield_selector_sheet);
	}

	@Override
	protected void onOptionSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// A tap on a disabled item is ignored, so neither its state nor any engine setting
		// changes.
		if(popupItems.get(position).isEnabled() == false)
			return;
		
		boolean selected;
		
		// Every enabled tap first toggles the item's own state. For radio items the blocks below
		// then reset the whole group, so tapping an already selected radio item leaves it
		// selected: its state goes to FALSE here and back to SELECTED below.
		if(popupItems.get(position).getRightButtonState() == STATE_RIGHT_BUTTON.SELECTED)
		{
			popupItems.get(position).setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
			selected = false;
		}
		else
		{
			popupItems.get(position).setRightButtonState(STATE_RIGHT_BUTTON.SELECTED);
			selected = true;
		}
		
		// Checkbox options pass the toggled value straight to the engine; an item's text matches
		// at most one of these labels.
		if(popupItems.get(position).getText().equals(matchCaseLabel) == true)
			FindReplaceAPI.getInstance().setMatchCase(selected);
		else if(popupItems.get(position).getText().equals(wholeCellLabel) == true)
			FindReplaceAPI.getInstance().setMatchCells(selected);
		else if(popupItems.get(position).getText().equals(halfFullWidthLabel) == true)
			FindReplaceAPI.getInstance().setFullWidth(selected);
		
		// Range: 0 = current sheet, 1 = all sheets
		if(popupItems.get(position).getText().equals(currentSheetLabel) == true)
		{
			// Positions 0 and 1 are the range pair, because refreshOptions adds those items first.
			FindReplaceAPI.getInstance().setRangeOption(0);
			popupItems.get(0).setRightButtonState(STATE_RIGHT_BUTTON.SELECTED);
			popupItems.get(1).setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
		}
		else if(popupItems.get(position).getText().equals(entireSheetLabel) == true)
		{
			FindReplaceAPI.getInstance().setRangeOption(1);
			popupItems.get(0).setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
			popupItems.get(1).setRightButtonState(STATE_RIGHT_BUTTON.SELECTED);
		}
		
		// Search in: 0 = formula, 1 = value, 2 = memo
		if(popupItems.get(position).getText().equals(formulaLabel) == true)
		{
			// Positions 2 to 4 hold formula, value and memo in the order refreshOptions adds them;
			// exactly one of the three is left selected.
			FindReplaceAPI.getInstance().setSheetTypeOption(0);
			popupItems.get(2).setRightButtonState(STATE_RIGHT_BUTTON.SELECTED);
			popupItems.get(3).setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
			popupItems.get(4).setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
		}
		else if(popupItems.get(position).getText().equals(valueLabel) == true)
		{
			FindReplaceAPI.getInstance().setSheetTypeOption(1);
			popupItems.get(2).setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
			popupItems.get(3).setRightButtonState(STATE_RIGHT_BUTTON.SELECTED);
			popupItems.get(4).setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
		}
		else if (popupItems.get(position).getText().equals(memoLabel) == true)
		{
			FindReplaceAPI.getInstance().setSheetTypeOption(2);
			popupItems.get(2).setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
			popupItems.get(3).setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
			popupItems.get(4).setRightButtonState(STATE_RIGHT_BUTTON.SELECTED);
		}
	}
	
	@Override
	protected void searchText(boolean next)
	{
		// The option popup is closed before any search starts.
		dismissPopup();
		
		String findText = findEdit.getText().toString();
		if(findText == null)
			return;
	
		// A search starts only when the engine reports it is at the search start; otherwise the
		// request is dropped. Both arrow buttons are made unclickable here, and this method never
		// makes them clickable again.
		if(FindReplaceAPI.getInstance().isAtSearchStart())
		{
			FindReplaceAPI.getInstance().findText(findText, next);
			
			prevFindButton.setClickable(false);
			nextFindButton.setClickable(false);
		}
	}
	
	@Override
	public void switchFindReplace()
	{
		super.switchFindReplace();
		
		// Which view is visible after the base switch decides the step. In replace view the
		// current search-in option is kept in the engine's count, then forced to formula (0) with
		// items 2 to 4 marked to match. In search view the option is set back from that count.
		// Example: with value (1) chosen, switching to replace stores 1 and sets 0; switching back
		// sets 1 again.
		if(searchLayout != null && searchLayout.getVisibility() == View.VISIBLE)
				FindReplaceAPI.getInstance().setSheetTypeOption(FindReplaceAPI.getInstance().getCount());
		else if(replaceBar != null && replaceBar.getVisibility() == View.VISIBLE)
		{
			{
				FindReplaceAPI.getInstance().setCount(FindReplaceAPI.getInstance().getSheetTypeOption());
				
				FindReplaceAPI.getInstance().setSheetTypeOption(0);
				popupItems.get(2).setRightButtonState(STATE_RIGHT_BUTTON.SELECTED);
				popupItems.get(3).setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
				popupItems.get(4).setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
			}
		}
	}
	
	@Override
	protected void refreshOptions()
	{
		// If the range option is neither 0 nor 1, neither range item gets a state here.
		MultiAdapterItem itemCurrentSheet = createOptionItem(currentSheetLabel, radioSelector, menuDividerRes);
		MultiAdapterItem itemEntireSheet = createOptionItem(entireSheetLabel, radioSelector, listDividerRes);
		
		if(FindReplaceAPI.getInstance().getRangeOption() == 0)
		{
			itemCurrentSheet.setRightButtonState(STATE_RIGHT_BUTTON.SELECTED);
			itemEntireSheet.setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
		}
		else if(FindReplaceAPI.getInstance().getRangeOption() == 1)
		{
			itemCurrentSheet.setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
			itemEntireSheet.setRightButtonState(STATE_RIGHT_BUTTON.SELECTED);
		}
		
		MultiAdapterItem itemFormula = createOptionItem(formulaLabel, radioSelector, menuDividerRes);
		
		MultiAdapterItem itemValue;
		MultiAdapterItem itemMemo;
		
		// Value and memo items get an extra flag: true while the search layout shows, false while
		// the replace bar shows. When neither is visible, the three-argument form is used.
		if(searchLayout != null && searchLayout.getVisibility() == View.VISIBLE)
		{
			itemValue = createOptionItem(valueLabel, radioSelector, menuDividerRes, true);
			itemMemo = createOptionItem(memoLabel, radioSelector, listDividerRes, true);
		}
		else if(replaceBar != null && replaceBar.getVisibility() == View.VISIBLE)
		{
			itemValue = createOptionItem(valueLabel, radioSelector, menuDividerRes, false);
			itemMemo = createOptionItem(memoLabel, radioSelector, listDividerRes, false);
		}
		else
		{
			itemValue = createOptionItem(valueLabel, radioSelector, menuDividerRes);
			itemMemo = createOptionItem(memoLabel, radioSelector, listDividerRes);
		}
		
		// The same rule applies to the search-in group: only values 0, 1 and 2 mark an item.
		if(FindReplaceAPI.getInstance().getSheetTypeOption() == 0)
		{
			itemFormula.setRightButtonState(STATE_RIGHT_BUTTON.SELECTED);
			itemValue.setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
			itemMemo.setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
		}
		else if(FindReplaceAPI.getInstance().getSheetTypeOption() == 1)
		{
			itemFormula.setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
			itemValue.setRightButtonState(STATE_RIGHT_BUTTON.SELECTED);
			itemMemo.setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
		}
		else if(FindReplaceAPI.getInstance().getSheetTypeOption() == 2)
		{
			itemFormula.setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
			itemValue.setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
			itemMemo.setRightButtonState(STATE_RIGHT_BUTTON.SELECTED);
		}
		
		MultiAdapterItem itemMatchCase = createOptionItem(matchCaseLabel, checkboxSelectorRes, menuDividerRes);
		
		if(FindReplaceAPI.getInstance().isMatchCase() == false)
			itemMatchCase.setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
		else
			itemMatchCase.setRightButtonState(STATE_RIGHT_BUTTON.SELECTED);
		
		MultiAdapterItem itemWholeCell = createOptionItem(wholeCellLabel, checkboxSelectorRes, menuDividerRes);
		
		if(FindReplaceAPI.getInstance().isMatchCells() == false)
			itemWholeCell.setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
		else
			itemWholeCell.setRightButtonState(STATE_RIGHT_BUTTON.SELECTED);
		
		MultiAdapterItem itemFullWidth = createOptionItem(halfFullWidthLabel, checkboxSelectorRes, menuDividerRes);
		
		if(FindReplaceAPI.getInstance().isFullWidth() == false)
			itemFullWidth.setRightButtonState(STATE_RIGHT_BUTTON.FALSE);
		else
			itemFullWidth.setRightButtonState(STATE_RIGHT_BUTTON.SELECTED);
		
		// The add order fixes the positions that onOptionSelected relies on: 0 and 1 for range, 2
		// to 4 for search-in, then match case and whole cell.
		addOptionItem(itemCurrentSheet);
		addOptionItem(itemEntireSheet);
		
		addOptionItem(itemFormula);
		addOptionItem(itemValue);
		addOptionItem(itemMemo);
		
		addOptionItem(itemMatchCase);
		addOptionItem(itemWholeCell);
	}
	
	@Override
	protected void setPopupSize(int width, int height)
	{
		// The popup is laid out at the given size first. The option button is then enabled and
		// focusable only when the fragment does not deny editing. The cast requires the fragment
		// to be a SheetEditorFragment.
		layoutPopup(width, height);
		
		if(((SheetEditorFragment)fragment).isEditDenied() == true)
		{
			searchOptionButton.setEnabled(false);
			searchOptionButton.setFocusable(false);
		}
		else
		{
			searchOptionButton.setEnabled(true);
			searchOptionButton.setFocusable(true);
		}
	}

	@Override
	public void runReplaceAction(int mode)
	{
		// Both texts come from the replace bar's two fields, including for mode 0.
		String findText = replaceSrcEdit.getEditableText().toString();
		String replaceText = replaceDstEdit.getEditableText().toString();
		
		// 0 = find, 1 = replace, 2 = replace all
		switch(mode){
		// Mode 0 finds with the direction flag false, and modes 1 and 2 differ only in the last
		// flag passed to replaceText. Any other mode sends nothing to the engine but still
		// disables the buttons below.
		case 0	: 	FindReplaceAPI.getInstance().findText(findText, false);						break;
		case 1	: 	FindReplaceAPI.getInstance().replaceText(findText, replaceText, false); 	break;
		case 2	:	FindReplaceAPI.getInstance().replaceText(findText, replaceText, true);	break;
		}
		
		// The three action buttons become unclickable after every call, and this method never
		// makes them clickable again.
		nextButton.setClickable(false);
		replaceButton.setClickable(false);
		replaceAllButton.setClickable(false);
	}
}
