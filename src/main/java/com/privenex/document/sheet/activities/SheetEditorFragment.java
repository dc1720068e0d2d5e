package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.config.FileUtils;
import app.log.AppLog;
import app.sheet.control.SheetControl;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.memo.MemoDialog;
import com.privenex.common.toast.ToastHelper;
import com.privenex.document.extension.actionbar.ActionBarDefine$ActionBarCmd;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.sheet.function.CurrencyIconController;
import com.privenex.document.sheet.functionhint.FunctionAssist;
import com.privenex.document.sheet.functions.sheettabbar.SheetEditorTabBar;
import com.privenex.document.sheet.popup.AutoFilterPopup;
import com.privenex.document.sheet.popup.DataValidationPopup;
import com.privenex.document.sheet.popup.FunctionListPopup;
import com.privenex.document.sheet.popup.SheetFragmentPopupBase;
import com.privenex.document.sheet.popup.TotalsRowPopup;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TablePropertyApi;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.docview.ColOutLineView;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.engine.SheetEngine;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine$SheetTabBarCmd;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import java.util.ArrayList;

/**
 * Sheet editor screen: takes sheet callbacks from the engine, key actions from the key listener
 * factory, and mode checks from the action bar.
 */
public class SheetEditorFragment extends BaseEditorFragment implements DocumentActionBar2.ModeChecker,
		EvListener.EngineSheetListener, KeyListenerFactory.KeyAction, SheetEngine {
	/**
	 * Done button: clears keypad flag 4 first, then calls toggleSoftKeyboard(true), so the toggle
	 * runs with that flag already off.
	 */
	private View.OnClickListener doneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setKeypadFlags(4, false);
			toggleSoftKeyboard(true);
		}
	};
	private boolean mColStayStationaryState = false;

	private enum mFxToolbar {
		FX_NUMBER,
		FX_OPERATOR,
		FX_SIMBOL
	}

	/**
	 * Static, so one value is shared by every instance of this fragment and kept while the process
	 * lives; it is null until something assigns it.
	 */
	public static String dataRangeText = null;
	/**
	 * Read once when the class loads.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	/**
	 * Seven entries, so any index into this table must stay within 0..6.
	 */
	private static final int[] CELL_COLORS = new int[] {
		-10515219, -1352096, -7511614,
		-13789639, -4240239, -1867230,
		-13140066
	};
	private boolean isModeFlagSet;
	protected ImageButton formulaToggleButtonPlaceholderUnused;
}
