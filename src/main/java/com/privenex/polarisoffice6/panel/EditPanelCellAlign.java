/*
 * Lets the user set a cell's horizontal and vertical text alignment with two image button groups,
 * and turn text wrapping on or off with a check box. createView binds the section titles and calls
 * buildLayout, which sets up the views and then calls onContentReady. onContentReady reads the
 * cell layout into horizontalAlign and verticalAlign and shows them on the buttons and the box.
 * attachContent installs one message handler per group that turns the chosen button into a TextAPI
 * paragraph alignment and applies it. A click on the box calls setWrapText.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

public class EditPanelCellAlign extends EditPanel {
	
	private PanelButtonImage	horizontalAlignButton;
	private PanelButtonImage	verticalAlignButton;
	
	private CheckBox		wrapTextCheck	= null;
	/**
	 * Both starting values fall outside the cases of the position mappings, so each selects button
	 * 0 until bindScrollView replaces them.
	 */
	private int horizontalAlign = 0x010c;
	private int verticalAlign = 0x010f;

	public EditPanelCellAlign(DocumentFragment fragment) {
		super(fragment, LayoutRes.panel_edit_cell_align);
	}
	
	/**
	 * Shows the stored horizontal and vertical values on the two button groups; bindScrollView
	 * must run first or the starting field values are shown.
	 */
	private void applyAlignToButtons() {
		int horizontalButtonIndex = getPositionFromHorizontalAlign(horizontalAlign);
		if (horizontalButtonIndex == -1) {
			horizontalAlignButton.clearSelection();
		} else {
			horizontalAlignButton.setSelection(horizontalButtonIndex);
		}

		int verticalButtonIndex = getPositionFromVerticalAlign(verticalAlign);
		verticalAlignButton.setSelection(verticalButtonIndex);
	}

	/**
	 * Maps a horizontal value to a button index: 1, 2 and 3 give 0, 1 and 2, and anything else
	 * falls back to 0, so a value of 3 selects the third button.
	 */
	private int getPositionFromHorizontalAlign(int align) {
		int pos;

		switch (align) {
			case 1: pos = 0; break;
			case 2: pos = 1; break;
			case 3: pos = 2; break;
			default: pos = 0;
		}
		return pos;
	}


	/**
	 * Maps a vertical value to a button index: 0, 1 and 2 keep the same index and anything else
	 * falls back to 0, so this range starts one lower than the horizontal one.
	 */
	private int getPositionFromVerticalAlign(int align) {
		int pos;

		switch (align) {
			case 0: pos = 0; break;
			case 1: pos = 1; break;
			case 2: pos = 2; break;
			default: pos = 0;
		}
		return pos;
	}


	/**
	 * Each group is set up with 0x3, its own image array and the panel's style type; both fields
	 * stay null until this runs.
	 */
	private void initAlignButtons() {
		horizontalAlignButton = (PanelButtonImage)contentView.findViewById(IdRes.btn_horizontal_align);
		horizontalAlignButton.setStyleType(styleType);
		horizontalAlignButton.initButtons(0x3, true, ArrayRes.sheet_align_01);
		
		verticalAlignButton = (PanelButtonImage)contentView.findViewById(IdRes.btn_vertical_align);
		verticalAlignButton.setStyleType(styleType);
		verticalAlignButton.initButtons(0x3, true, ArrayRes.fontpara_align_02);
	}

	/**
	 * Clicks on the wrap box go to clickListener, which calls resetTextAlign.
	 */
	private void initWrapTextCheck() {
		wrapTextCheck = (CheckBox) contentView.findViewById(IdRes.slide_btn_wrap_text);
		wrapTextCheck.setOnClickListener(clickListener);
		GUIStyleInfo.setCheckboxButtonDrawable(wrapTextCheck, styleType);
	}

	@Override
	public void onContentReady() {
		if (inflated == false) {
			return;
		}
		
		// The cell values are read first because applyAlignToButtons uses the fields this step
		// fills.
		bindScrollView();
		applyAlignToButtons();
		getWrapText();
	}
	
	@Override
	protected void createView() {
		super.createView();
		
		// Only the first two anchors are bound, and zeros fill the unused slots, matching the two
		// text ids given next.
		super.bindTextViews(IdRes.anchor_sheet_text_alignment,
				IdRes.anchor_sheet_text_control,
				0,
				0,
				0);
		super.setTextResIds(StringRes.dm_align, StringRes.dm_arrange_wrap, 0, 0, 0);
		// buildLayout runs last because it looks views up in contentView and then calls
		// onContentReady.
		buildLayout();
	}
	
	@Override
	public void applyTexts() {
		if (inflated == false) {
			return;
		}
		
		super.applyTexts();
		
		// The button groups stay null if buildLayout has not run, hence the checks.
		if (horizontalAlignButton != null) {
			horizontalAlignButton.refreshTitle();
		}
		if (verticalAlignButton != null) {
			verticalAlignButton.refreshTitle();
		}
		
		TextView wrapText = (TextView)contentView.findViewById(IdRes.form_title_wrap_text);
		if (wrapText != null) {
			wrapText.setText(StringRes.dm_arrange_wrap);
		}
	}
	
	@Override
	protected void attachContent() {
		super.attachContent();
		
		horizontalHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Buttons report their choice in arg1: 1, 2 and 3 give LEFT, CENTER and RIGHT, and
				// any other value still calls setParaAlign, with NONE.
				TextAPI.PARA_ALIGN eAlign = TextAPI.PARA_ALIGN.NONE;
				
				switch( msg.arg1 ) {
				case 1:
					eAlign = TextAPI.PARA_ALIGN.LEFT;
					break;
					
				case 2:
					eAlign = TextAPI.PARA_ALIGN.CENTER;
					break;
					
				case 3:
					eAlign = TextAPI.PARA_ALIGN.RIGHT;
					break;
				}
				TextAPI.getInstance().setParaAlign(eAlign, true);
			}
		};
		
		verticalHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Adding 4 maps arg1 values 1, 2 and 3 to cases 5, 6 and 7, that is TOP, MIDDLE
				// and BOTTOM; for example arg1 2 gives 6 and MIDDLE, and other values send NONE.
				int nIndex = msg.arg1 + 4;
				TextAPI.PARA_ALIGN eAlign = TextAPI.PARA_ALIGN.NONE;
				
				switch( nIndex ) {
				case 5:
					eAlign = TextAPI.PARA_ALIGN.TOP;
					break;
					
				case 6:
					eAlign = TextAPI.PARA_ALIGN.MIDDLE;
					break;
					
				case 7:
					eAlign =TextAPI.PARA_ALIGN.BOTTOM;
					break;
				}
				TextAPI.getInstance().setParaAlign( eAlign, true );
			}
		};
		
		// The handlers go to fields set in initAlignButtons, so that must have run before
		// attachContent.
		horizontalAlignButton.setMessageHandler(horizontalHandler, 0);
		verticalAlignButton.setMessageHandler(verticalHandler, 1);
	}
	
	public void getWrapText() {
		
    	SheetCellAPI.SheetCellProperties cellProperties = SheetCellAPI.getSheetCellInstance().getCellLayout();
    	// The box is checked when the cell layout's fontWeight is non-zero; setting it here does
    	// not fire the click listener.
    	wrapTextCheck.setChecked(cellProperties.fontWeight != 0);
	}
	
	public void bindScrollView() {
		
		SheetCellAPI.SheetCellProperties cellProperties = SheetCellAPI.getSheetCellInstance().getCellLayout();
		// colIndex is kept as the horizontal value and sheetIndex as the vertical value for
		// applyAlignToButtons.
		horizontalAlign = cellProperties.colIndex;
		verticalAlign = cellProperties.sheetIndex;
	}
	
	public void buildLayout() {
		initAlignButtons();
		initWrapTextCheck();
		onContentReady();
	}
	
	/**
	 * Runs on each click of the wrap box; the box's checked state is not passed to setWrapText.
	 */
	public void resetTextAlign() {
		TextAPI.getInstance().setWrapText();
	}
	
	Handler horizontalHandler;
	Handler verticalHandler;
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			resetTextAlign();
		}
	};
}
