/*
 * Lets the user set decimal places for the current cell and, for the number format only, a
 * thousands separator and a negative-number style, then writes them through SheetCellAPI. onCreate
 * loads cellFormat before initView, because initView seeds the wheel, the list and the checkbox
 * from it. The number_type extra decides which controls are shown and which API setter
 * onActionSelected calls. The two handlers only keep highlights in step with the user's input. The
 * cell changes only when onActionSelected runs, from the action bar or from onSaveInstanceState.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.CommandActionBar;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.SheetCellAPI.SheetCellFormatType;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.kit.PanelList;

import app.log.AppLog;
import app.log.BitmapActivity;
import app.util.DisplayUtil;

/**
 * Edits the number, percentage or scientific format of the current cell. Choices are applied only
 * in onActionSelected, which also returns the launching intent with "type" set to
 * cellFormat.styleId.
 */
public class SheetNumberList extends BitmapActivity implements CommandActionBar.ActionListener {
	private PanelList numberList = null;
	private LinearLayout sheetListLayer = null;
	private WheelButton decimalWheel = null;
	private CheckBox separatorCheck = null;
	private SheetCellAPI.SheetCellProperties cellFormat;
	/**
	 * Format code read from the number_type extra. It is compared with getFormatCode results to
	 * pick both the visible controls and the setter.
	 */
	private int numberType = 0;
	/**
	 * Set by onSaveInstanceState so the commit it triggers stores a result without finishing.
	 * onActionSelected sets it back to false on every call.
	 */
	private boolean mIsStateSave;

	/**
	 * Expects the launching intent to carry an extras bundle holding number_type, and expects
	 * cellFormat to be loaded already.
	 */
	private void initView() {
		Intent intent = getIntent();
		Bundle optionBundle = intent.getExtras();
		numberType = optionBundle.getInt("number_type");

		sheetListLayer = (LinearLayout) findViewById(IdRes.sheet_list_layer);

		//Decimal places
		decimalWheel = (WheelButton) findViewById(IdRes.spin_decimalplaces);

		decimalWheel.setStyleType(StyleType.eSheet);
		decimalWheel.setup(this, 4, 6);
		// The wheel's starting value comes from cellFormat.formatId.
		decimalWheel.setIntRangeDefault(0, 30, 31, 1, cellFormat.formatId, -1);
		decimalWheel.setTitle(StringRes.dm_decimal_places, 8);
		decimalWheel.setMessageHandler(wheelHandler, 0);
		decimalWheel.reset();

		actionBarMenu = new DocumentActionBarManager(this, this, ActionBarDefine.ActionBarType.SHEET_NUMBER_LIST, StyleType.eSheet);

		// separatorCheck and numberList are looked up only in the number case. onActionSelected
		// reads them only for that same code. A type with no case here keeps the layout's own
		// visibility and title.
		switch (SheetCellAPI.getSheetCellInstance().getFormatType(numberType)) {
		case SHEET_FORMAT_NUMBER:
			actionBarMenu.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE
					, new Object[]{StringRes.dm_number});
			sheetListLayer.setVisibility(View.VISIBLE);
			//separator check
			separatorCheck = (CheckBox) findViewById(IdRes.check_seperator);
			separatorCheck.setChecked(false);
			separatorCheck.setSelected(false);
			separatorCheck.setPressed(false);
			separatorCheck.setOnCheckedChangeListener(separatorListener);

			// negative event list
			numberList = (PanelList)findViewById(IdRes.sheetNumberList);
			numberList.setStyleType(StyleType.eSheet);
			numberList.setupWithLayout(LayoutRes.edit_panel_common_list_sheet_negative, 5, ArrayRes.negative);
			numberList.setMessageHandler(panelHandler, SheetCellAPI.getSheetCellInstance().getFormatCode(SheetCellFormatType.SHEET_FORMAT_FRACTION));

			separatorCheck.setNextFocusDownId(IdRes.button_01);

			// cellFormat.rotation is the stored negative-style row. It must be a valid index into
			// the button list, or the get below throws.
			int rotation = cellFormat.rotation;
			numberList.setSelection(rotation);

			LinearLayout layer = numberList.getLinearBtnList().get(rotation);
			layer.setSelected(true);

			// Any positive alignment value means the separator was on. Zero or a negative value
			// leaves the box unchecked.
			boolean isChecked = cellFormat.alignment > 0 ? true : false;
			separatorCheck.setChecked(isChecked);

			break;
		case SHEET_FORMAT_PERCENTAGE:
			actionBarMenu.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[]{StringRes.dm_format_percentage});
			sheetListLayer.setVisibility(View.GONE);
			break;

		case SHEET_FORMAT_SCIENTIFIC:
			actionBarMenu.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[]{StringRes.dm_format_scientific});
			sheetListLayer.setVisibility(View.GONE);
			break;
		}

		actionBarMenu.show();
	}

	/**
	 * Keeps the checkbox's selected state equal to its checked state on every toggle.
	 */
	CompoundButton.OnCheckedChangeListener separatorListener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked)
				separatorCheck.setSelected(true);
			else
				separatorCheck.setSelected(false);
		}
	};

	Handler wheelHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			//re-apply the current wheel value
			int value = decimalWheel.getIntData();
			// Passes true as the second argument, whereas onActivityResult passes false for the
			// same call.
			decimalWheel.setIntValue(value, true);
		}
	};

	Handler panelHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			//mark only the chosen item (1-based in arg1) as selected
			for(LinearLayout ln : numberList.getLinearBtnList()) {
				if(ln !=null)
					ln.setSelected(false);
			}

			// Example: arg1 of 3 highlights index 2. An arg1 of 0 would index -1 and throw, so
			// senders must use values from 1 up.
			int position = msg.arg1;
			LinearLayout ln = numberList.getLinearBtnList().get(position - 1);
			if(ln != null)
				ln.setSelected(true);
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Commits the current choices while the activity is being saved. mIsStateSave stops
		// onActionSelected from finishing, and that method clears the flag again.
		super.onSaveInstanceState(outState);
		mIsStateSave = true;
		onActionSelected(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.sheet_numbers_list);
		// Must come before initView, which reads formatId, rotation and alignment from this
		// object.
		cellFormat = SheetCellAPI.getSheetCellInstance().getCellLayout();
		initView();
	}

	@Override
	protected void onDestroy() {
		View v = findViewById( IdRes.actiontitlebar_layout );
		if ( v != null )
			DisplayUtil.releaseViews(v.getRootView());
		super.onDestroy();
	}

	@Override
	public void onActionSelected(int itemId) {
		SheetCellAPI api = SheetCellAPI.getSheetCellInstance();
		int decimal = decimalWheel.getIntData();

		// Checks codes in order: number, percentage, scientific. A code matching none of them
		// writes nothing, yet the result is still RESULT_OK.
		if(numberType == api.getFormatCode(SheetCellFormatType.SHEET_FORMAT_NUMBER)) {
			int separate = 0;
			separate = separatorCheck.isChecked() ? 1 : 0;
			// separate is 1 when checked and 0 otherwise. The third argument is the negative
			// list's current row.
			api.setDecimalFormat(decimal, separate, numberList.getSelection());
		} else if(numberType == api.getFormatCode(SheetCellFormatType.SHEET_FORMAT_PERCENTAGE)) {
			api.setPercentFormat(decimal);
		} else if(numberType == api.getFormatCode(SheetCellFormatType.SHEET_FORMAT_SCIENTIFIC)) {
			// Scientific passes only the decimal count, and the setter called is setTextFormat.
			api.setTextFormat(decimal);
		}

		Intent data = getIntent();
		data.putExtra("type", cellFormat.styleId);
		setResult(RESULT_OK, data);
		if(!mIsStateSave) {
			finish();
		}
		mIsStateSave = false;
	}

	/**
	 * Resets the three label texts from string resources after a locale change. Each view is
	 * null-checked before use.
	 */
	@Override
	protected void onLocaleChanged(int nLocaleType) {
		TextView decimalText = (TextView) findViewById(IdRes.text_decimalplaces);
		if (decimalText!= null)
			decimalText.setText(StringRes.dm_decimal_places);

		TextView separateText = (TextView) findViewById(IdRes.text_seperator);
		if (separateText!= null)
			separateText.setText(StringRes.dm_number_1000_seperator);

		TextView negativeText = (TextView) findViewById(IdRes.txt_nagative);
		if (negativeText != null) {
			negativeText.setText(StringRes.dm_number_negative_numbers);
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored.
		if(resultCode != RESULT_OK) return;

		int wheel_type = data.getIntExtra("key_wheel_type", 0);
		int wheel_value = data.getIntExtra("key_value", 0);
		AppLog.logMessage("#####", "SHEET>onActivityResult: wheel_type: "+wheel_type+"wheel_value: "+wheel_value);
		// Only a result with key_wheel_type equal to 6 updates the wheel. All other results are
		// logged and dropped. Missing extras read as 0.
		if(wheel_type == 6) {
			decimalWheel.setIntValue(wheel_value, false);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Calls the static refresh on the shared number-input popup after each configuration
		// change.
		CommonNumberInputPopupWindow.refreshInstance();
	}
}
