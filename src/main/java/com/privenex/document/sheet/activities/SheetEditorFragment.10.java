package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.memo.MemoDialog;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.sheet.function.CurrencyIconController;
import com.privenex.document.sheet.functions.sheettabbar.SheetEditorTabBar;
import com.privenex.document.sheet.module.SheetModule;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.docview.editobject.DragState;
import com.privenex.office.engine.SheetEngine;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;

import app.sheet.control.SheetControl;
import app.util.DisplayUtil;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 스프레드시트 메인 화면의 뷰들과 관련 로직을 관리하는 Fragment
 */
public class SheetEditorFragment extends BaseEditorFragment implements
		DocumentActionBar2.ModeChecker,
		EvListener.EngineSheetListener, KeyListenerFactory.KeyAction, SheetEngine {

	/**
	 * Returns the locale's ordering of month, day and four-digit year from the "MM/dd/yyyy"
	 * skeleton, for example "MM/dd/yyyy" in the US and "dd.MM.yyyy" in Germany.
	 */
	public static String getBestDateFormat(Locale locale) {
		return DateFormat.getBestDateTimePattern(locale, "MM/dd/yyyy");
	}

	private LinearLayout toolbarLayout;
	private ExEditText focusEditText;
	private ExEditText cellEditText, cellEditText2;
	protected ExEditText inputEditText;
	protected ImageButton anchorButton;
	private FrameLayout contentFrame;
	private LinearLayout cellEditLayout2, cellEditLayout3;
	private Button cancelButton, defaultColumnWidthButton, fxToolbarButton03, cancelEditButton, fxToolbarButton05,
			fxToolbarButton07;
	private Button confirmButton, actionButton, actionButton2, altKey7, altKey8;
	private Button altKey0, altKey1, altKey2, altKey3, altKey4, altKey5, altKey6;
	private Button deleteCellButton, fxToolbarButton08;

	private CurrencyIconController cellEditor;

	private SheetCellAPI.SheetCellFormatInfo cellInfo;

	private SheetModule sheetModule;

	protected SheetCellAPI.SheetCellProperties cellInfo2 = null;

	// 키패드 포커스 플래그
	private int focusFlags = 0;
	/**
	 * Flags are single bits with values 1, 2 and 16, tested with a mask in onEditorEvent.
	 */
	private static final int FOCUS_KEYPAD_ENTER = 1;
	private static final int FOCUS_KEYPAD_BACKSPACE = 1 << 1;
	private static final int FOCUS_HOTKEY_ENTER = 1 << 4;

	private enum mFxToolbar {
		FX_NUMBER, FX_OPERATOR, FX_SIMBOL
	}

	private AlertDialog alertDialog = null;

	protected MemoView memoView = null;

	private SheetEditorTabBar sheetTabBar = null;
	private boolean sheetProtected = false;

	private GestureDetector gestureDetector = null;

	private FormulaErrorPopup formulaErrorPopup = null;

	public MemoDialog memoDialog = null;

	private InputMethodManager inputMethodManager;

	boolean editingActive = false;
	boolean editPending = false;
	private boolean hasCellEdit = false;
	private int gestureX = 0;
	private int gestureY = 0;
	private int gestureZ = 0;

	public void showMemoPopup(boolean readOnly, boolean editMode, int touchType) {
		if (memoView == null) {
			initMemoView();
		}

		String memo = MemoAPI.getInstance().getMemoText();
		if (isCellSelectionActive()) {
			memoView.setDeleteEnable(false);
		} else {
			memoView.setDeleteEnable(true);
		}
		// Memo editing needs no active cell selection, an unprotected document and edit mode.
		memoView.setEditingState(!isCellSelectionActive() && !documentInfo.isProtected() && !isViewMode(), touchType);

		// Only on small screens and when not read-only: the tab bar is deactivated and the
		// add/edit state is chosen. In edit mode, adding is chosen only without a cell selection.
		if (!readOnly && DisplayUtil.isSmallScreen(getActivity())) {
			sheetTabBar.setActive(false);
			if (isViewMode()) {
				memoView.refreshState(false);
			} else if(editMode) {
				memoView.refreshState(!isCellSelectionActive());
			} else {
				if(memo == null) {
					memoView.refreshState(true); // 추가
				} else {
					memoView.refreshState(false); //수정
				}
			}
		}

		memoView.setText(memo);
		memoView.setMemoModified(false);

		// While editing is active, the memo view text is still updated but no large-screen dialog
		// is shown.
		if (editingActive) {
			return;
		}

		if (DisplayUtil.isLargeScreen(getActivity())) {
			DragState dragState = getSheetView().getGestureProc().getDragState();

			if (memoDialog != null) {
				memoDialog.show(
						"",
						memo,
						dragState.dragStart.x,
						dragState.origin.y,
						(int) getActivity().getResources().getDimension(
								DimenIds.dialog_memo_width),
						(int) getActivity().getResources().getDimension(
								DimenIds.dialog_memo_height), touchType);
			}

			// Editable unless in view mode or during a cell selection. The keyboard is hidden only
			// when the dialog is editable.
			boolean isEditable = true;
			if (isViewMode() || isCellSelectionActive()) {
				isEditable = false;
			}

			memoDialog.setEditable(isEditable);
			if (isEditable) {
				memoDialog.hideKeyboard();
			}
		}
	}

	public void setKeypadFlags(int flag, boolean isDisengage) {
		// Assigns rather than ORs, so every earlier focus bit is cleared. With isDisengage, the
		// activity is also told to hide the keypad.
		focusFlags = flag;
		if (isDisengage)
			sendActivityMsg(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0,
					new Object[] { Integer.valueOf(0) });
	}

	public void onInsertDeleteCell(InsertDeleteCellMode insertOrDeleteCell) {
		// 열 또는 행 전체가 선택된 경우에는 바로 삭제한다.
		if (isWholeColumnSelected()) {
			SheetCellAPI.getInstance().deleteColumn();
			return;
		}
		if (isWholeRowSelected()) {
			SheetCellAPI.getInstance().deleteRow();
			return;
		}

		switch (insertOrDeleteCell) {
		case DELETE:
			// Each mode opens the same dialog type with its own code. The engine message handler
			// is passed along with the code.
			showEditDialog(DialogEditType.CELL_EVENT,
					new Object[] { Integer.valueOf(19),
							mEngineMsgHandler });
			break;
		case INSERT:
			showEditDialog(DialogEditType.CELL_EVENT,
					new Object[] { Integer.valueOf(14),
							mEngineMsgHandler });
			break;
		case TABLE_INSERT:
			showEditDialog(DialogEditType.CELL_EVENT,
					new Object[] { Integer.valueOf(50),
							mEngineMsgHandler });
			break;
		case DELETE_ROW:
			SheetCellAPI.getInstance().deleteRow();
			break;
		case DELETE_COL:
			SheetCellAPI.getInstance().deleteColumn();
			break;
		default:
			break;
		}
	}

	@Override
	public int onEditorEvent(int type, int param1, int param2, int param3,
			int param4, Object obj) {
		switch (type) {
		case 1:
			// Returns 0, leaving the event unconsumed, in find and chart data range modes.
			if (getActionMode() == PhBaseDefine.PhActionMode.FIND || getActionMode() == PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE)
				return 0;
			if (!checkEditable(0) && !isLoading()
					&& getActionMode() != PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES) {
				if(!isHotkeyMode()) {
					focusInputAfterDismiss();
					sendTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
					// The edit layout refresh runs 1000 ms later on a Handler bound to the calling
					// thread's looper. The anchor button state is updated immediately from the
					// current input text.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							refreshEditState(false);
						}
					}, 1000);

					updateConfirmButton(inputEditText.getText().toString());
				} else if(isInputActive()) {
					onUndoRedoResult(true);
					if(getInputOption() == 2) {
						sheetTabBar.setActive(false);
						showFormulaEditBar();
					}
				}
			}
			break;
		case 15:
			// obj must be a non-null Integer here. A touch type of 80 is passed through and any
			// other value becomes 0.
			if (((Integer) obj).intValue() == 80) {
				showMemoPopup(false, true, 80);
			} else {
				showMemoPopup(false, true, 0);
			}
			break;
		case 41:
			if (param1 != 70) {
				return super.onEditorEvent(type, param1, param2, param3, param4, obj);
			}
			break;
		case 46:
			openHyperLink((HyperLinkAPI.LinkInfo) obj);
			break;
		case 56:
			finishChartEdit();
			ChartAPI.getInstance().setSelected(false);
			editPanel.hide();
			break;
		// Records the three parameters in a different order: param1 goes to gestureZ, param2 to
		// gestureX and param3 to gestureY.
		case 70:
			hasCellEdit = true;
			gestureZ = param1;
			gestureX = param2;
			gestureY = param3;
			break;
		case 3:
			// Acts when a resize object is shown or the mode is not freeform shape insertion; the
			// cell edit layout 3 is hidden first.
			if (showResizeObject() || getActionMode() != PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES) {
				cellEditLayout3.setVisibility(View.GONE);
				if (isCellEditing()) {
					if (!isCellSelectionActive()) {
						focusEditText.requestFocus();
					} else {
						finishCellSelection();
					}
				} else {
					super.onEditorEvent(type, param1, param2, param3, param4, obj);
				}
			}
			break;
		case 4:
			// Passes only when the keypad-enter bit (1) is set or in hotkey mode. Both branches
			// then overwrite the flags with 16 or 2, so the enter bit is cleared and a second
			// event 4 passes again only in hotkey mode.
			if ((focusFlags & FOCUS_KEYPAD_ENTER) != 0 || isHotkeyMode()) {
				if (isHotkeyMode()) {
					setKeypadFlags(FOCUS_HOTKEY_ENTER, false);
				} else {
					setKeypadFlags(FOCUS_KEYPAD_BACKSPACE, false);
				}
				if (!isGestureLocked() && getActionMode() != PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE) {
					EvInterface.getInterface().IHIDAction(4, param1, param2, 0, param3, param4);
				}
			}
			break;
		case 29:
			sendEngineCommand(792, 0, 0);
			break;
		case 30:
			showEditDialog(DialogEditType.CELL_EVENT,
					new Object[] { Integer.valueOf(18), mEngineMsgHandler });
			break;
		case 35:
			SheetCellAPI.getInstance().insertRow();
			break;
		case 36:
			SheetCellAPI.getInstance().insertColumn();
			break;
		case 50:
			refreshTableMenu();
			break;
		case 51:
			refreshFilterMenu();
			break;
		case 19:
			showRowHeightDialog();
			break;
		case 20:
			showColumnWidthDialog();
			break;
		case 21:
			SheetCellAPI.getInstance().hideRow();
			break;
		case 22:
			SheetCellAPI.getInstance().hideColumn();
			break;
		case 23:
			SheetCellAPI.getInstance().unhideRow();
			break;
		case 24:
			SheetCellAPI.getInstance().unhideColumn();
			break;
		case 25:
			sendEngineCommand(791, 0, 0);
			break;
		default:
			if (!isInputActive() && getActionMode() != PhBaseDefine.PhActionMode.FIND
					&& getActionMode() != PhBaseDefine.PhActionMode.PAGE_MOVE) {
				SheetEditorTabBar tabBar = sheetTabBar;
				// Hides the keypad only when there is no tab bar or it is inactive, and the
				// gesture state is 5, 6 or 15.
				if ((tabBar == null || !tabBar.isActive())
						&& (getSheetView().getGestureProc().getGestureState() == 6
								|| getSheetView().getGestureProc().getGestureState() == 5
								|| getSheetView().getGestureProc().getGestureState() == 15)) {
					sendActivityMsg(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0,
							new Object[] { Integer.valueOf(0) });
				}
			}
			// Unhandled types return whatever the base class returns. Every handled case returns
			// 1, including type 41 when param1 is 70, which never reaches the base class.
			return super.onEditorEvent(type, param1, param2, param3, param4,
					obj);
		}
		return 1;
	}

	public enum InsertDeleteCellMode {
		DELETE, INSERT, TABLE_INSERT, DELETE_ROW, DELETE_COL
	}

	private void updateConfirmButton(CharSequence text) {
		// The anchor is enabled for empty text, or for text starting with '=' while cell editing,
		// read-only or hotkey mode is on. Any active cell selection disables it.
		if ((text.length() == 0 ||
				(text.length() > 0 && text.charAt(0) == '=' && anchorButton != null && (isCellEditing() || isReadOnly() || isHotkeyMode()))) && !isCellSelectionActive()) {
			anchorButton.setEnabled(true);
		} else {
			anchorButton.setEnabled(false);
		}
	}

	private void openHyperLink(HyperLinkAPI.LinkInfo data) {
		SheetControl controller = SheetControl.getInstance();
		controller.goToCell(data.sheetCell,
				false);
	}

	protected void refreshEditState(Boolean isToast) {

		refreshEditLayout();
		if (isReadOnly()) {
			return;
		}

		// While the formula input is shown with a resize object, nothing below runs, including the
		// currency icon updates.
		if(isFormulaInputShown() && showResizeObject()) return;

		if (cellEditLayout2.getVisibility() == View.GONE) {
			cellEditor.hideCurrencyIcon();
			cellEditor.hidePercentIcon();
			return;
		} else if (cellInfo2.outlineLevel > 0 || cellInfo2.groupLevel == 6) {
			updateHeaderSize();
			updateCurrencyText();
		} else {
			cellEditor.hideCurrencyIcon();
			cellEditor.hidePercentIcon();
			if(cellEditText != null && inputEditText != null){
				cellEditText.setText(inputEditText.getText().toString());
			}
		}

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Focus is requested before the check, so layout 3 stays visible whenever either
				// edit text holds focus, unless a formula preview is showing.
				inputEditText.requestFocus();
				if(!cellEditText.isFocused()&&!inputEditText.isFocused()
						||isFormulaPreview()){
					cellEditLayout3.setVisibility(View.GONE);

				}else{
					cellEditLayout3.setVisibility(View.VISIBLE);
				}
			}
		}, getDelayMillis());
		// Runs immediately, before the delayed visibility change above takes effect.
		cellEditLayout3.invalidate();
	}

	private int getDelayMillis() {
		return 300;
	}

	private int getRowGroupSize() {
		return 4;
	}

	private int getColGroupSize() {
		return 2;
	}

	public void showErrorPopup(Fragment fragment, int x, int y) {

		// The popup is created once. Later calls only move its anchor, and their fragment argument
		// is ignored.
		if (formulaErrorPopup == null)
			formulaErrorPopup = new FormulaErrorPopup(fragment, x, y);
		else
			formulaErrorPopup.setAnchor(x, y);

		// Each call toggles the popup: a showing popup is dismissed, otherwise it is shown at the
		// latest anchor.
		if (formulaErrorPopup.isShowing()) {
			formulaErrorPopup.dismiss();
		} else {
			formulaErrorPopup.showPopup();
		}
	}

	@Override
	public boolean handleKey(View v, int keyCode, KeyEvent event) {
		// Always returns false so the key event still reaches other handlers. Down and up events
		// are forwarded only when an input key processor exists.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (editorView.getInputOnKeyProc() != null) {
				editorView.getInputOnKeyProc().onKeyDown(keyCode, event);
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP
				&& editorView.getInputOnKeyProc() != null) {
			editorView.getInputOnKeyProc().onKeyUp(keyCode, event);
		}
		return false;
	}

	private void updateFxToolbarLabels(mFxToolbar type) {
		// sheetProtected chooses which of the two ten-button sets gets the labels. Both sets
		// receive the same labels in the same order, the last button getting "0", ")" or "}".
		switch (type) {
		case FX_NUMBER:
			if (sheetProtected) {
				altKey1.setText("1");
				altKey2.setText("2");
				altKey3.setText("3");
				altKey4.setText("4");
				altKey5.setText("5");
				altKey6.setText("6");
				altKey7.setText("7");
				altKey8.setText("8");
				actionButton2.setText("9");
				altKey0.setText("0");
			} else {
				cancelButton.setText("1");
				defaultColumnWidthButton.setText("2");
				fxToolbarButton03.setText("3");
				cancelEditButton.setText("4");
				fxToolbarButton05.setText("5");
				deleteCellButton.setText("6");
				fxToolbarButton07.setText("7");
				fxToolbarButton08.setText("8");
				actionButton.setText("9");
				confirmButton.setText("0");
			}

			break;

		case FX_OPERATOR:
			if (sheetProtected) {
				altKey1.setText("=");
				altKey2.setText("+");
				altKey3.setText("-");
				altKey4.setText("*");
				altKey5.setText("/");
				altKey6.setText(".");
				altKey7.setText(",");
				altKey8.setText(";");
				actionButton2.setText("(");
				altKey0.setText(")");
			} else {
				cancelButton.setText("=");
				defaultColumnWidthButton.setText("+");
				fxToolbarButton03.setText("-");
				cancelEditButton.setText("*");
				fxToolbarButton05.setText("/");
				deleteCellButton.setText(".");
				fxToolbarButton07.setText(",");
				fxToolbarButton08.setText(";");
				actionButton.setText("(");
				confirmButton.setText(")");
			}

			break;
		case FX_SIMBOL:
			if (sheetProtected) {
				altKey1.setText("&");
				altKey2.setText("^");
				altKey3.setText("%");
				altKey4.setText(":");
				altKey5.setText("True");
				altKey6.setText("False");
				altKey7.setText("<");
				altKey8.setText(">");
				actionButton2.setText("{");
				altKey0.setText("}");
			} else {
				cancelButton.setText("&");
				defaultColumnWidthButton.setText("^");
				fxToolbarButton03.setText("%");
				cancelEditButton.setText(":");
				fxToolbarButton05.setText("True");
				deleteCellButton.setText("False");
				fxToolbarButton07.setText("<");
				fxToolbarButton08.setText(">");
				actionButton.setText("{");
				confirmButton.setText("}");
			}


			break;
		default:
			break;
		}
	}

	private RelativeLayout rowButtonContainer = null;
	private RelativeLayout colButtonContainer = null;

	private View anchorView2 = null;
	private int[] rowButtonIds = new int[] { IdRes.row_btn_1, IdRes.row_btn_2, IdRes.row_btn_3, IdRes.row_btn_4,
			IdRes.row_btn_5, IdRes.row_btn_6, IdRes.row_btn_7, IdRes.row_btn_8};
	private int[] colButtonIds = new int[] { IdRes.col_btn_1, IdRes.col_btn_2, IdRes.col_btn_3, IdRes.col_btn_4,
			IdRes.col_btn_5, IdRes.col_btn_6, IdRes.col_btn_7, IdRes.col_btn_8};

	private ArrayList<Button> rowButtons = new ArrayList<Button>();
	private ArrayList<Button> colButtons = new ArrayList<Button>();

	private int buttonSize = 0;

	// 행/열 그룹(윤곽) 버튼을 만들어 해당 컨테이너에 배치한다.
	public void addOutlineButton(int id, boolean isRow, boolean collapsed, int level, int position) {
		Button button = new Button(getViewContext());
		button.setText(collapsed ? "+" : "-");
		button.setTextSize(DisplayUtil.isSmallScreen(getActivity()) ? 12.0F : 15.0F);
		button.setTextColor(Color.BLACK);
		button.setGravity(Gravity.CENTER);
		button.setIncludeFontPadding(false);
		button.setBackgroundResource(DrawableRes.btn_default_selector_common);
		button.setLayoutParams(new LinearLayout.LayoutParams(buttonSize, buttonSize));
		// A button whose position is smaller than buttonSize is built but never attached or
		// tracked. Example: buttonSize 40, row, level 2, position 100 gives x = 40 and y = 80,
		// centring the button on the position.
		if (position >= buttonSize) {
			if (isRow) {
				button.setX((level - 1) * buttonSize);
				button.setY(position - buttonSize / 2);
				button.setId(id);
				button.setOnClickListener(rowOutlineClickListener);
				rowButtonContainer.addView(button);
				rowButtons.add(button);
			} else {
				button.setX(position - buttonSize / 2);
				button.setY((level - 1) * buttonSize);
				button.setId(id);
				button.setOnClickListener(colOutlineClickListener);
				colButtonContainer.addView(button);
				colButtons.add(button);
			}
		}
	}

	@Override
	public String OnGetLongDateFormatString() {
		return null;
	}

	@Override
	public String OnGetTimeFormatString() {
		return null;
	}

	@Override
	public void OnReadEmbedChart(int chartId, int width, int height, boolean isUpdate) {}

	@Override
	public void OnSheetDataValidationDropDownInput(int index) {}

	@Override
	public void OnSheetTableTotalsRow(int index) {}

	@Override
	protected boolean isEmbeddedMode() {
		return false;
	}

	public void onClick(View view) {}

	@Override
	public int[] onGetSheetScrollIInfo() {
		return null;
	}

	@Override
	public String onGetSystemDate(int year, int month, int day) {
		return null;
	}

	@Override
	public String onGetSystemTime(int hour, int minute, double second) {
		return null;
	}

	@Override
	public EV.SHEET_CELL_MULTIFORMAT[] onGetTextFontList() {
		return null;
	}

	@Override
	public void onSetNameBoxText(String text) {}

	@Override
	public void onSetSheetScrollIInfo(int left, int top, int right, int bottom, int flags) {}

	@Override
	public void onSheetAutoFilterStartStateCallBack(int state) {}

	@Override
	public void onSheetAutoFilterStatusChanged(int status) {}

	@Override
	public void onSheetEdit(int row, int col) {}

	@Override
	public void onSheetEditBlock() {}

	@Override
	public void onSheetInsertTable(int result) {}

	@Override
	public void onSheetSort(int result) {}

	public class FormulaErrorPopup extends PopupWindow implements
			E.EV_SHEET_FORMULA_ERR_TYPE {
		TextView errorTextView;
		private SheetEditorFragment fragment = null;
		private int x = 0;
		private int y = 0;

		public FormulaErrorPopup(Fragment fragment, int x, int y) {
			// The fragment must be a SheetEditorFragment, or this cast throws ClassCastException.
			this.fragment = (SheetEditorFragment) fragment;
			this.x = x;
			this.y = y;
			configurePopup();
			inflateContent();
		}

		private void configurePopup() {
			this.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setBackgroundDrawable(fragment.getResources().getDrawable(
					DrawableRes.sheet_error_bg));
			// Focusable and outside-touchable with a background drawable, so a touch outside the
			// popup dismisses it.
			this.setFocusable(true);
			this.setTouchable(true);
			this.setOutsideTouchable(true);
		}

		private void inflateContent() {
			View view = ((LayoutInflater) fragment.getSystemService("layout_inflater"))
					.inflate(LayoutRes.sheet_formula_errinfo_popup, null);

			errorTextView = (TextView) view.findViewById(IdRes.formulaerrinfopopup);

			this.setContentView(view);
		}

		public void resetState() {
			errorTextView.setSelected(false);
			syncCellValue();
		}

		public void syncCellValue() {
			int errorType = fragment.cellInfo.formulaError.type;
		}

		public void showPopup() {
			resetState();
			// Gravity 0 takes x and y as offsets from the window's top-left. resetState runs first
			// so the text is not left selected from an earlier showing.
			this.showAtLocation(fragment.getSheetView(), 0, x, y);
			this.update();
		}

		public void setAnchor(int x, int y) {
			this.x = x;
			this.y = y;
		}

	}

}
