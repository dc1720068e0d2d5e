/*
 * Collects decimal places, a currency symbol and, for currency only, a negative-number style, then
 * writes them through SheetCellAPI. onCreate loads cellFormat before initView. initView checks the
 * format type, then calls initSymbolList and, for currency, initNegativeList, both of which read
 * stored indices from cellFormat. Three static Handler subclasses hold the activity through a
 * WeakReference and forward wheel and list messages to the public refresh and update methods. A
 * message that arrives after the activity is collected does nothing. Symbol list rows and stored
 * symbol codes are converted in both directions: when the list is seeded and when the choice is
 * saved.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

import java.lang.ref.WeakReference;

/**
 * Edits the currency or accounting format. Both use the decimal wheel and the symbol list; only
 * currency also shows the negative-number list. Choices are applied in onActionSelected.
 */
public class SheetNumberListCurrency extends BitmapActivity implements CommandActionBar.ActionListener {
	/**
	 * Created only for currency and stays null for accounting. onLocaleChanged null-checks it.
	 */
	private PanelList negativeList = null;
	private WheelButton decimalWheel = null;
	private SheetCellAPI.SheetCellProperties cellFormat;
	/**
	 * Symbol rows. onActionSelected turns the selected row into a stored symbol code.
	 */
	private PanelList symbolList = null;
	private int numberType = 0;
	private boolean mIsStateSave;
	/**
	 * Needs cellFormat loaded. cellFormat.rotation is the stored negative style and must be a
	 * valid row index for the highlight lookup.
	 */
	private void initNegativeList() {
		negativeList = (PanelList)findViewById(IdRes.sheetNumberList_currency);
		negativeList.setupWithLayout(LayoutRes.edit_panel_common_list_sheet_negative, 5, ArrayRes.negative);
		negativeList.setMessageHandler(negativeHandler, 0);
		negativeList.setSelection(cellFormat.rotation);

		LinearLayout layer = negativeList.getLinearBtnList().get(cellFormat.rotation);
		layer.setSelected(true);
	}

	private void initSymbolList() {
		symbolList = (PanelList)findViewById(IdRes.sheetNumberSymbolList);
		symbolList.setupWithLayout(LayoutRes.edit_panel_common_list_sheet_symbol, 8, ArrayRes.symbol_str);
		symbolList.setMessageHandler(symbolHandler, 1);

		SheetCellAPI api = SheetCellAPI.getSheetCellInstance();


		// Currency keeps its symbol code in indent, while accounting keeps it in borderLeft.
		if (numberType == api.getFormatCode(SheetCellFormatType.SHEET_FORMAT_CURRENCY)) {
			int formatIdx = cellFormat.indent;
			//stored symbol codes skip index 1 of the list
			formatIdx = formatIdx>=2 ? formatIdx-1 : formatIdx;

			// Example: stored code 3 becomes row 2, code 1 stays row 1, and code 0 stays row 0.
			symbolList.setSelection(formatIdx);
			LinearLayout layer = symbolList.getLinearBtnList().get(formatIdx);
			layer.setSelected(true);
		} else if (numberType == api.getFormatCode(SheetCellFormatType.SHEET_FORMAT_ACCOUNTING)) {
			int formatIdx = cellFormat.borderLeft;
			//stored symbol codes skip index 1 of the list
			formatIdx = formatIdx>=2 ? formatIdx-1 : formatIdx;

			symbolList.setSelection(formatIdx);

			LinearLayout layer = symbolList.getLinearBtnList().get(formatIdx);
			layer.setSelected(true);
		}
	}

	/**
	 * The action bar is titled and shown before the wheel and lists are built. A type other than
	 * currency or accounting gets no title and no lists, so symbolList stays null;
	 * onActionSelected reads it only for those two codes.
	 */
	private void initView() {
		Intent intent = getIntent();
		Bundle optionBundle = intent.getExtras();
		numberType = optionBundle.getInt("number_type");

		actionBarMenu = new DocumentActionBarManager(this, this, ActionBarDefine.ActionBarType.SHEET_NUMBER_LIST_CURRENCY, StyleType.eSheet);

		SheetCellFormatType type = SheetCellAPI.getSheetCellInstance().getFormatType(numberType);
		if(type == SheetCellFormatType.SHEET_FORMAT_CURRENCY)
			actionBarMenu.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[]{StringRes.dm_symbol_currency});
		else if(type == SheetCellFormatType.SHEET_FORMAT_ACCOUNTING)
			actionBarMenu.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[]{StringRes.dm_format_accounting});
		actionBarMenu.show();

		//Decimal places
		decimalWheel = (WheelButton) findViewById(IdRes.spin_decimalplaces_currency);

		decimalWheel.setStyleType(StyleType.eSheet);
		decimalWheel.setup(this, 4, 6);
		// The wheel's starting value comes from cellFormat.formatId.
		decimalWheel.setIntRangeDefault(0, 30, 31, 1, cellFormat.formatId, -1);
		decimalWheel.setMessageHandler(wheelHandler, 0);
		decimalWheel.reset();
		decimalWheel.setTitle(StringRes.dm_decimal_places, 8);

		//show the lists that belong to the format type
		LinearLayout negativeListCurrencyLayer = (LinearLayout)findViewById(IdRes.linear_negative);
		// initSymbolList repeats this type check itself by comparing numberType with the format
		// codes.
		if (type == SheetCellFormatType.SHEET_FORMAT_CURRENCY) {
			negativeListCurrencyLayer.setVisibility(View.VISIBLE);
			initSymbolList();
			//Negative number event list for currency
			initNegativeList();
		} else if (type == SheetCellFormatType.SHEET_FORMAT_ACCOUNTING) {
			negativeListCurrencyLayer.setVisibility(View.GONE);
			initSymbolList();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void refreshWheel(Message msg) { //re-apply the current wheel value
		int value = decimalWheel.getIntData();
		decimalWheel.setIntValue(value, false);
	}

	public void updateNegativeSelection(Message msg) { //mark only the chosen negative item as selected
		for(LinearLayout layer : negativeList.getLinearBtnList()) {
			if(layer!=null)
				layer.setSelected(false);
		}

		// arg1 is 1-based, so an arg1 of 2 highlights row 1. An arg1 of 0 would index -1 and
		// throw.
		int position = msg.arg1;
		LinearLayout ln = negativeList.getLinearBtnList().get(position - 1);
		if(ln != null)
			ln.setSelected(true);

	}

	public void updateSymbolSelection(Message msg) { //mark only the chosen symbol item as selected
		for(LinearLayout layer : symbolList.getLinearBtnList()) {
			if(layer!=null)
				layer.setSelected(false);
		}

		// Same 1-based rule as the negative list: an arg1 of 1 highlights the first symbol row.
		int position = msg.arg1;
		LinearLayout ln = symbolList.getLinearBtnList().get(position - 1);
		if(ln != null)
			ln.setSelected(true);
	}

	/**
	 * Holds the activity weakly so a queued message does not keep it reachable. When the reference
	 * is cleared, handleMessage does nothing.
	 */
	static class WheelHandler extends Handler {
		private final WeakReference<SheetNumberListCurrency> owner;
		WheelHandler(SheetNumberListCurrency inst) {
			owner = new WeakReference<SheetNumberListCurrency>(inst);
		}

		@Override
		public void handleMessage(Message msg) {
			SheetNumberListCurrency inst = owner.get();
			if(inst != null) {
				inst.refreshWheel(msg);
			}
		}
	};

	/**
	 * Field initializers run during construction, so all three handlers exist before initView
	 * registers them with the widgets.
	 */
	WheelHandler wheelHandler = new WheelHandler(this);

	/**
	 * Same weak-reference forwarding as WheelHandler, sending messages to updateNegativeSelection.
	 */
	static class NegativeHandler extends Handler
	{
		private final WeakReference<SheetNumberListCurrency> owner;
		NegativeHandler(SheetNumberListCurrency inst) {
			owner = new WeakReference<SheetNumberListCurrency>(inst);
		}

		@Override
		public void handleMessage(Message msg) {
			SheetNumberListCurrency inst = owner.get();
			if(inst != null) {
				inst.updateNegativeSelection(msg);
			}
		}
	};

	NegativeHandler negativeHandler = new NegativeHandler(this);

	/**
	 * Same weak-reference forwarding as WheelHandler, sending messages to updateSymbolSelection.
	 */
	static class SymbolHandler extends Handler
	{
		private final WeakReference<SheetNumberListCurrency> owner;
		SymbolHandler(SheetNumberListCurrency inst) {
			owner = new WeakReference<SheetNumberListCurrency>(inst);
		}

		@Override
		public void handleMessage(Message msg) {
			SheetNumberListCurrency inst = owner.get();
			if(inst != null) {
				inst.updateSymbolSelection(msg);
			}
		}
	};

	SymbolHandler symbolHandler = new SymbolHandler(this);

	/**
	 * Commits the current choices during state save. mIsStateSave keeps onActionSelected from
	 * calling finish, and that method clears the flag again.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mIsStateSave = true;
		onActionSelected(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.sheet_numbers_list_currency);
		cellFormat = SheetCellAPI.getSheetCellInstance().getCellLayout();
		// cellFormat must be set before initView. The list setup reads rotation, indent and
		// borderLeft from it.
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
		int selectedDecimal = decimalWheel.getIntData();

		if(numberType == api.getFormatCode(SheetCellFormatType.SHEET_FORMAT_CURRENCY)) {
			// Reverses the seeding offset. Row 0 is saved as code 0, row 1 as code 2, and row 4 as
			// code 5.
			int selectedSymbol = symbolList.getSelection();

			if(selectedSymbol>=1)
				selectedSymbol = selectedSymbol + 1;

			// Currency passes decimals, the symbol code and the negative row. Accounting has no
			// negative list and passes only the first two values, through setColumnWidth.
			api.setCellFormat(selectedDecimal, selectedSymbol, negativeList.getSelection());
		} else if(numberType == api.getFormatCode(SheetCellFormatType.SHEET_FORMAT_ACCOUNTING)) {
			int selectedSymbol = symbolList.getSelection();

			if(selectedSymbol>=1)
				selectedSymbol = selectedSymbol + 1;

			api.setColumnWidth(selectedDecimal, selectedSymbol);
		}

		// Returns the launching intent with type set to cellFormat.styleId. The activity finishes
		// unless this call came from a state save.
		Intent data = getIntent();
		data.putExtra("type", cellFormat.styleId);
		setResult(RESULT_OK, data);
		if(!mIsStateSave) {
			finish();
		}
		mIsStateSave = false;
	}

	@Override
	protected void onLocaleChanged(int nLocaleType) {
		TextView decimalText = (TextView) findViewById(IdRes.text_decimalplaces_currency);
		if (decimalText != null)
			decimalText.setText(StringRes.dm_decimal_places);

		TextView symbolText = (TextView) findViewById(IdRes.txt_symbol);
		if (symbolText != null)
			symbolText.setText(StringRes.dm_symbol);

		TextView negativeText = (TextView) findViewById(IdRes.txt_nagative_currency);
		if (negativeText != null)
			negativeText.setText(StringRes.dm_number_negative_numbers);

		// Either list can be null when initView matched neither type, and negativeList is always
		// null for accounting, so both are checked.
		if (negativeList != null)
			negativeList.refreshView();
		if (symbolList != null)
			symbolList.refreshView();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_OK) return;

		int wheel_type = data.getIntExtra("key_wheel_type", 0);
		int wheel_value = data.getIntExtra("key_value", 0);
		AppLog.logMessage("#####", "SHEET NUM>onActivityResult: wheel_type: "+wheel_type+"wheel_value: "+wheel_value);
		// Only a result with key_wheel_type equal to 6 updates the wheel. Missing extras read as
		// 0.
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
