/*
 * Shows one list whose rows and stored selection depend on the format code in number_type. Date
 * and time rows come from SheetCellAPI for the current locale type, and fraction rows come from a
 * fixed nine-entry resource array. onCreate loads cellFormat, finds and styles the list, and reads
 * the locale type, all before initView fills the list. The panel handler only moves the highlight.
 * onActionSelected writes the chosen row index through the setter for the type, then always
 * finishes.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.CommandActionBar;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.SheetCellAPI.SheetCellFormatType;
import com.privenex.engine.api.property.SheetCellAPI.SheetDateFormatType;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.kit.PanelList;

import app.log.BitmapActivity;
import app.util.DisplayUtil;

/**
 * Edits the date, time or fraction format with a single list. The rows depend on numberType, and
 * the chosen row is applied in onActionSelected.
 */
public class SheetNumberListDate extends BitmapActivity implements CommandActionBar.ActionListener {
	private PanelList dateList = null;
	private int numberType = 0;
	/**
	 * Holds the value returned by DisplayUtil.getLocaleType. onLocaleChanged refreshes it, and
	 * onActionSelected passes it to every setter.
	 */
	private int screenDensity;
	private SheetCellAPI.SheetCellProperties cellFormat;

	private void initView() {

		Intent intent = getIntent();
		Bundle optionBundle = intent.getExtras();
		numberType = optionBundle.getInt("number_type");

		actionBarMenu = new DocumentActionBarManager(this, SheetNumberListDate.this, ActionBarDefine.ActionBarType.SHEET_NUMBER_LIST_DATE, StyleType.eSheet);

		SheetCellAPI api = SheetCellAPI.getSheetCellInstance();

		if (numberType == api.getFormatCode(SheetCellFormatType.SHEET_FORMAT_DATE)) {
			actionBarMenu.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[]{StringRes.po_menu_item_sort_date});
			// The date rows are built from a locale type read afresh at this point.
			int screenDensity = DisplayUtil.getLocaleType(getResources());

			// In this branch, getCellFormatId supplies the row count and getRowValues supplies the
			// row texts.
			int lineCnt = SheetCellAPI.getSheetCellInstance().getCellFormatId(screenDensity, 0);

			String[] dates = SheetCellAPI.getSheetCellInstance().getRowValues(screenDensity, 0);
			dateList.setupSheetList(LayoutRes.edit_panel_common_list_sheet_date, lineCnt, -1, dates);

			// borderRight holds the stored date row. An index at or past lineCnt is still set as
			// the selection but gets no highlight.
			int formatIdx = cellFormat.borderRight;
			dateList.setSelection(formatIdx);

			if(formatIdx < lineCnt) {
				LinearLayout layer = dateList.getLinearBtnList().get(formatIdx);
				layer.setSelected(true);
			}

			dateList.setMessageHandler(panelHandler, numberType);
		} else if (numberType == api.getFormatCode(SheetCellFormatType.SHEET_FORMAT_TIME)) {
			actionBarMenu.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[]{StringRes.dm_format_time});
			int screenDensity = DisplayUtil.getLocaleType(getResources());

			// Time rows take their count from getRowHeight and their texts from getColumnValues.
			int lineCnt = SheetCellAPI.getSheetCellInstance().getRowHeight(screenDensity);

			String[] dates = SheetCellAPI.getSheetCellInstance().getColumnValues(screenDensity);
			dateList.setupSheetList(LayoutRes.edit_panel_common_list_sheet_time, lineCnt, -2, dates);

			//current cell has a date format
			if(cellFormat.styleId == api.getFormatCode(SheetCellFormatType.SHEET_FORMAT_DATE)) {
				if(cellFormat.borderRight == SheetCellAPI.getSheetCellInstance().getDateFormatCode(SheetDateFormatType.SHEET_DATE_12)) {
					dateList.setSelection(7);
					LinearLayout layer = dateList.getLinearBtnList().get(7);
					layer.setSelected(true);
				} else if(cellFormat.borderRight == SheetCellAPI.getSheetCellInstance().getDateFormatCode(SheetDateFormatType.SHEET_DATE_13)) {
					dateList.setSelection(8);
					LinearLayout layer = dateList.getLinearBtnList().get(8);
					layer.setSelected(true);
				}
			} else { //otherwise use the stored time format
				// borderTop holds the stored time row. It is guarded against lineCnt the same way
				// as the date case.
				int borderTop = cellFormat.borderTop;
				dateList.setSelection(borderTop);
				if(borderTop < lineCnt) {
					LinearLayout layer = dateList.getLinearBtnList().get(borderTop);
					layer.setSelected(true);
				}
			}
			dateList.setMessageHandler(panelHandler, numberType);


		} else if (numberType == api.getFormatCode(SheetCellFormatType.SHEET_FORMAT_FRACTION)) {
			actionBarMenu.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[]{StringRes.dm_fraction});
			// Fraction has nine fixed rows, which is why the highlight guard below compares with
			// 9.
			dateList.setupWithLayout(LayoutRes.edit_panel_common_list_sheet_fraction, 9, ArrayRes.fraction);

			int formatIdx = cellFormat.borderBottom;
			dateList.setSelection(formatIdx);

			if(formatIdx < 9) {
				LinearLayout layer = dateList.getLinearBtnList().get(formatIdx);
				layer.setSelected(true);
			}

			dateList.setMessageHandler(panelHandler, numberType);
		}

		actionBarMenu.show();
	}

	/**
	 * Clears every highlight, then marks one row. arg1 is 1-based, so an arg1 of 1 highlights row
	 * 0, and an arg1 of 0 would throw.
	 */
	Handler panelHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			for(LinearLayout ln : dateList.getLinearBtnList())
				if(ln!=null)
					ln.setSelected(false);

			int position = msg.arg1;
			LinearLayout ln = dateList.getLinearBtnList().get(position - 1);
			if(ln != null)
				ln.setSelected(true);

			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.sheet_numbers_list_date);
		cellFormat = SheetCellAPI.getSheetCellInstance().getCellLayout();

		// Looked up and styled before initView, because every branch of initView uses dateList.
		dateList = (PanelList)findViewById(IdRes.sheetNumberList);
		dateList.setStyleType(StyleType.eSheet);
		screenDensity = DisplayUtil.getLocaleType(getResources());
		initView();
	}

	@Override
	protected void onDestroy() {
		View v = findViewById( IdRes.actiontitlebar_layout );
		if ( v != null )
			DisplayUtil.releaseViews(v.getRootView());
		super.onDestroy();
	}

	/**
	 * Date, time and fraction each pass the selected row and the locale type to their own setter.
	 * Any other type writes nothing but still returns RESULT_OK.
	 */
	@Override
	public void onActionSelected(int itemId) {
		SheetCellFormatType type = SheetCellAPI.getSheetCellInstance().getFormatType(numberType);
		switch (type) {
		case SHEET_FORMAT_DATE:
			SheetCellAPI.getSheetCellInstance().setRowHeight(dateList.getSelection(), screenDensity);
			break;
		case SHEET_FORMAT_TIME:
			SheetCellAPI.getSheetCellInstance().setMerge(dateList.getSelection(), screenDensity);
			break;
		case SHEET_FORMAT_FRACTION:
			SheetCellAPI.getSheetCellInstance().setCellAlign(dateList.getSelection(), screenDensity);
			break;
		default:
			break;
		}

		Intent data = getIntent();
		// Unlike the other two list screens, this result's type is the incoming numberType rather
		// than cellFormat.styleId. There is no save-state flag, so the activity always finishes
		// here.
		data.putExtra("type", numberType);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onLocaleChanged(int nLocaleType) {
		// Re-reads the locale type so that onActionSelected passes the current value.
		screenDensity = DisplayUtil.getLocaleType(getResources());
		// The list is null-checked before refreshView redraws its rows.
		if (dateList != null)
			dateList.refreshView();
	}
}
