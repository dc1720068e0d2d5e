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
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ViewEditActionBar;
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
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import java.util.ArrayList;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.PopupWindow;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.porting.B2BConfig;
import app.config.FileUtils.FeatureFlags;
import app.util.DisplayUtil;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.baseframe.MainLinearLayout;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.AnimationIds;
import app.sheet.control.CellRange;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.baseframe.control.DocumentViewController;
import com.privenex.document.docview.DocEditFunction;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.editobject.DragState;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine.SheetTabBarCmd;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.sdk.ThemeHelper;
import com.privenex.sdk.IUserCustomizingAPI;
import java.text.SimpleDateFormat;
import java.util.Locale;
import android.graphics.Paint;
import android.graphics.Typeface;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;
import com.privenex.polarisoffice6.common.contextmenu.SheetContextMenu;
import com.privenex.polarisoffice6.panel.TabbedEditPanel;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import java.lang.reflect.Method;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.util.InflaterHelper;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.porting.SuggestionHelper;
import android.widget.CheckBox;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.sheet.SheetTouchHandler;
import com.privenex.document.extension.actionbar.ViewEditActionBar.ModeChecker;
import com.privenex.polarisoffice6.panel.ChartLayoutPanel;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.engine.api.property.ObjectFormatProperty;
import com.privenex.office.docview.editobject.RectChangeNotifier.RectChangeListener;
import android.content.res.TypedArray;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine.CmdType;
import com.privenex.polarisoffice6.ArrayRes;
import app.insert.InsertController;
import app.util.SoftKeyboard;
import android.app.Fragment;
import android.text.format.DateFormat;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.evengine.E;

/**
 * Serves as the engine's sheet listener (the On... and onSheet... callbacks), as the action bar's
 * mode checker through canChangeMode, and as the key action target through handleKey, which passes
 * raw key events to the doc view's input processor.
 */
public class SheetEditorFragment extends BaseEditorFragment implements ViewEditActionBar.ModeChecker,
		EvListener.EngineSheetListener, KeyListenerFactory.KeyAction, SheetEngine {
	/**
	 * Tapping the formula input sets focusFlags to 4, so isFormulaEditMode becomes true, and only
	 * then asks for the soft keyboard. toggleSoftKeyboard(true) shows it on inputEditText in that
	 * mode, on textboxEditText while isCellEditing() holds, and does nothing otherwise.
	 */
	private View.OnClickListener doneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setKeypadFlags(4, false);
			toggleSoftKeyboard(true);
		}
	};
	private boolean mColStayStationaryState = false;

	/**
	 * The three label sets of the fx keypad keys. A fling rotates through them, and
	 * updateFxToolbarLabels writes the chosen set onto the row that is about to be visible.
	 */
	private enum mFxToolbar {
		FX_NUMBER,
		FX_OPERATOR,
		FX_SIMBOL
	}

	/**
	 * Range text last reported by the engine through onSetRangeInputFieldText; menu command 328
	 * writes it into the table at currentSheetIndex. Because it is static, every instance of this
	 * fragment shares the last value.
	 */
	public static String dataRangeText = null;
	/**
	 * Inserted by the newline button and by ENTER in the text box editor; its length is how far
	 * the caret moves past the insertion point.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	/**
	 * Seven ARGB colours for formula operands. The watcher picks CELL_COLORS[n % 7], so an eighth
	 * operand wraps back to the first colour, and initColorPalette gives the same array to the
	 * engine so its range highlights match. Changing the number of colours means changing both
	 * modulo expressions as well.
	 */
	private static final int[] CELL_COLORS = new int[] {
		-10515219, -1352096, -7511614,
		-13789639, -4240239, -1867230,
		-13140066
	};
	/**
	 * Direction of the last accepted fling: true for a leftward swipe, false for a rightward one.
	 * It picks the slide animations, and canInsertCells also requires it to be false.
	 */
	private boolean isModeFlagSet;
	protected ImageButton formulaToggleButtonPlaceholderUnused;

    /**
     * The fx keypad button; each click shows or hides keypadToolbarLayout and flips
     * fxToolbarEnabled.
     */
    private ImageButton formulaToggleButton;

    /**
     * Holds the two rows of formula keys. Only one of collapsedToolbar and expandedToolbar is
     * visible at a time, and sheetProtected decides which one.
     */
    private RelativeLayout keypadToolbarLayout;
    private LinearLayout collapsedToolbar;
    private LinearLayout expandedToolbar;

    /**
     * expandButton inserts a line break into the input, collapseButton hides the fx keypad, and
     * anchorButton opens the function list. Most editing paths show exactly one of expandButton
     * and collapseButton: collapseButton while a formula is typed, expandButton otherwise.
     */
    protected ImageButton  expandButton, collapseButton, anchorButton;
    private Button mColBtn, mAltKey1, mAltKey2, mAddKey, mAltKey3;

    /**
     * Shows currency and percent icons inside the formula input; refreshEditState and
     * updateHeaderSize pick which icon from cellProperties.
     */
    private CurrencyIconController cellEditor;
    private SheetCellAPI.SheetCellFormatInfo mCellInfo;

    /**
     * Caret range of the formula field as last recorded. onGetFormulaFieldSelection hands it to
     * the engine, and onSetFormulaFieldSelection, the watcher and the Enter paths overwrite it.
     */
    private int selectionStart = 0;
    private int selectionEnd = 0;

    /// AutoFilter 관련
    private SheetControl.AutoFilterRanges mAutofilterContext = null;

    /**
     * When false, each recolouring pass in the watcher forwards the change with
     * SheetControl.charInput; when true, that pass skips charInput once and clears the flag.
     */
    boolean mFormulaText = false;


    /**
     * Snapshot of the formula input, taken when a plain value is committed with a typed line break
     * or when the pre-IME key handler sends focus back to the sheet.
     */
    private String mStrFormulaText = "";
    private AlertDialog alertDialog = null;
    /**
     * gestureX, gestureY and gestureZ hold the parameters of editor event 70; when hasCellEdit is
     * set, onDrawBitmap replays them once through SheetTouchHandler.changeScreen.
     */
    private int gestureX = 0;
    /**
     * Both fields are cleared by popupDismissListener whenever a function popup closes.
     */
    protected SheetFragmentPopupBase mPopup = null;
    protected FunctionListPopup mFunctionListPopup = null;

    private ArrayList<Integer> mToBeSelectedList;
    /**
     * Whether the key rows are shown under the fx keypad button. The button flips it, and
     * onDrawBitmap follows it each time it decides the keypad's visibility.
     */
    private boolean fxToolbarEnabled = true;
    /**
     * Chooses the visible key row: true shows expandedToolbar with the altKey buttons, false shows
     * collapsedToolbar with the fxToolbarButton row. Each accepted fling flips it, and
     * resetAltKeys sets it back to false.
     */
    private boolean sheetProtected = false;

    /**
     * Cleared by popupDismissListener together with the popup fields.
     */
    private boolean mAutoFilterPending = false;

    /**
     * Set by the memo dialog's next and previous handlers. While it is true,
     * showMemoPopup(boolean, boolean, int) fills the memo view but returns before showing the
     * dialog; showMemoPopup() clears it.
     */
    boolean editingActive = false;
    /**
     * Cleared by the newline button and the ENTER handler before they insert a line separator, so
     * the watcher keeps that separator as text instead of committing the cell. The watcher sets it
     * back to true after every change.
     */
    private boolean mIsSelectAllEnabled = true;
    /**
     * Set while the watcher is itself committing or mirroring text, so the mirroring branch cannot
     * run a second time for the same change. onTextChanged always resets it to false before it
     * returns.
     */
    private boolean mIsFormulaEditing = false;
    /**
     * Set in beforeTextChanged when the leading '=' is deleted. The next onTextChanged then calls
     * SheetControl.charInput once more and clears it, so the engine learns that the text is no
     * longer a formula.
     */
    private boolean mIsSheetProtected = false;
    /**
     * Set by DEL while a formula is typed. The next recolouring pass copies the caret of whichever
     * field has focus into selectionStart and selectionEnd (or the text end if neither field has
     * focus) and then clears it.
     */
    private boolean mIsAlignmentLocked = false;

    private DataValidationPopup mDataValidPopup;

    /**
     * Eight ids, one per outline level button along the column header. updateOutlineGroups indexes
     * this array by level, so at most eight levels fit.
     */
    private int[] colButtonIds =  {  IdRes.col_btn_1,  IdRes.col_btn_2,  IdRes.col_btn_3,  IdRes.col_btn_4
            ,  IdRes.col_btn_5,  IdRes.col_btn_6,  IdRes.col_btn_7,  IdRes.col_btn_8
    };

	/**
	 * Set through setSuppressFocus by onFlick. While it is true, the delayed visibility checks in
	 * showCellEditBar and refreshEditState keep sheetCellEditLayout hidden.
	 */
	private boolean isFormulaPreview = false;

    /**
     * Keeps the formula input, the cell editor mirror and the engine in step. beforeTextChanged
     * spots the removal of a leading '='. onTextChanged then handles one of two cases: a typed
     * line break commits the cell or stays in it, and any other change is mirrored into
     * cellEditText and, in a formula, its operands are coloured and passed to the engine. At the
     * end it resets the per-change flags and updates the function hints.
     */
    private TextWatcher mFormulaTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after) {
            // Only a one-character deletion at position 0 of a text starting with '=' matches. For
            // "=A1" with the caret after '=', a backspace gives start 0, count 1 and after 0, so
            // the text stops being a formula: the caret is reset, charInput is requested for the
            // end of onTextChanged, and focusFlags becomes 16.
            if(s.length() > 0) {
                if (s.charAt(0) == '=' && start == 0 && after == 0 && count == 1) {
                    selectionEnd = 0;
                    selectionStart = 0;
                    mIsAlignmentLocked = false;
                    mIsSheetProtected = true;
                    setKeypadFlags(16, false);

                }
            }
        }

        @Override
        public void onTextChanged( CharSequence s, int start, int before, int count) {
            // While the input has focus, typing keeps formula edit mode (flag 4) unless the sheet
            // keypad already shows. It also brings the input bar back over an open action panel
            // (hiding the document action bar on tablets) and reopens the cell edit bar if it was
            // hidden.
            if (inputEditText.hasFocus() ) {
                if ( !isFormulaEditMode() && !isSheetKeypadShown() )
                    setKeypadFlags(4, false);

                if (actionPanel.isShowing()) {
                    if(DisplayUtil.isTablet( getActivity())) {
                        getDocActionBar().setVisible(false);
                    }
                    setInputBarVisibility(View.VISIBLE);
                }

                if (sheetCellEditLayout.getVisibility() == View.GONE)
                    showCellEditBar();
            }

            // anchorButton is enabled only for empty text or, on an unprotected sheet, for a
            // formula typed in cell-edit, read-only or hotkey mode.
            updateConfirmButton( s );

            // A single typed character that leaves the text ending in a line feed or carriage
            // return counts as Enter. The ENTER handler and the newline button clear
            // mIsSelectAllEnabled first, so their own separator only re-arms the flag in the else
            // branch.
            if (s.length() > 0 && (s.charAt(s.length() - 1) == '\n' || s.charAt(s.length() - 1) == '\r') && count == 1 ) {
                if (mIsSelectAllEnabled  && !mIsFormulaEditing) {
                    mIsSelectAllEnabled = false;
                    mIsFormulaEditing = true;
                    // In a formula, Enter commits. The keyboard hides, setInputField(0) hands the
                    // input to the engine, focus moves to focusEditText, the button pair swaps
                    // back, a relayout is requested and adding sheets is allowed again.
                    if (showResizeObject()) {
                        toggleSoftKeyboard(false);
                        SheetControl.getInstance().setInputField( 0 );
                        focusEditText.requestFocus();
                        collapseButton.setVisibility(View.GONE);
                        expandButton.setVisibility(View.VISIBLE);
                        mEngineMsgHandler.sendEmptyMessage( 256 );
                        sheetCellEditLayout.setVisibility(View.GONE);
                        onSheetTabBarCommand( SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON );
                    } else {
                            // For a plain value the text and caret are saved first; then
                            // setInputField(0) commits, and the input keeps focus for the next
                            // cell.
                            if ( isCellNavigationMode()) {
                                SheetCellAPI.getSheetCellInstance().getSelectionCount();
                                mStrFormulaText = inputEditText.getText().toString();
                                selectionStart = inputEditText.getSelectionStart();
                                selectionEnd = inputEditText.getSelectionEnd();
                                SheetControl.getInstance().setInputField( 0 );
                                inputEditText.requestFocus();
                                SheetControl.getInstance().focus();
                            } else {
                                // The remaining case is formula text whose cell styleId is 9. The
                                // caret goes to the start and the input stays focused in formula
                                // edit mode; a setSelection failure is only logged.
                                try{
                                    inputEditText.setSelection(0, 0);
                                } catch ( Exception e ){
                                    AppLog.logInfo("SheetEditorFragment", "Error occured : " + e.getMessage() );
                                }
                                inputEditText.requestFocus();
                                SheetControl.getInstance().focus();
                                setKeypadFlags(4, false);
                            }
                        }
                } else {
                    mIsSelectAllEnabled = true;
                }
            } else if (inputEditText.getText().toString().compareTo( cellEditText.getText().toString() ) != 0 && !mIsFormulaEditing ){
                if (inputEditText.isFocused()) {
                    mIsFormulaEditing = true;
                    // While a currency or percent icon shows, updateCurrencyText writes the text
                    // with its symbol prefix or '%' suffix instead of a plain copy.
                    if (cellEditor.isCurrencyIconShowing() || cellEditor.isPercentIconShowing()) {
                        updateCurrencyText();
                    } else {
                        cellEditText.setText(inputEditText.getText().toString());
                    }
                    mIsFormulaEditing = false;
                }

                // In a formula, the operands between operators get rotating colours. For
                // "=SUM(A1+B2)", '(' is at 4, so the scan starts at 5. The '+' at 7 colours "A1"
                // with colour 0, the ')' at 10 colours "B2" with colour 1, and then index 11
                // reaches the end.
                if(showResizeObject()) {
                    expandButton.setVisibility(View.GONE);
                    collapseButton.setVisibility(View.VISIBLE);
                    mEngineMsgHandler.sendEmptyMessage( 256 );

                    Spannable span = inputEditText.getText();
                    int index = inputEditText.getText().toString().indexOf( '(' );
                    int endIndex = inputEditText.getText().toString().length();
                    int currIndex = 0;
                    int nextOperatorIndex;

                    // A '(' starts the scan just after it, so the function name stays uncoloured.
                    if ( index != -1 && ( index != inputEditText.getText().toString().length() ) ) {
                        index += 1;
                        nextOperatorIndex = findOperatorIndex( index );
                        while ( index < endIndex ) {
                            // When no operator remains, the rest of the text is the last operand
                            // and gets the current colour.
                            if (nextOperatorIndex == -1) {
                                if (inputEditText.getText().toString().indexOf(')') != -1 && inputEditText.getText().toString().indexOf(')') == endIndex)
                                    --endIndex;
                                if ( index != endIndex )
                                    span.setSpan( new ForegroundColorSpan( CELL_COLORS[currIndex % 7] ), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;
                            }
                            // Two adjacent operators leave an empty operand, which gets no span
                            // and does not advance the colour.
                            if (index < nextOperatorIndex) {
                                span.setSpan(new ForegroundColorSpan( CELL_COLORS[currIndex % 7] ), index, nextOperatorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                currIndex++;
                            }
                            index = nextOperatorIndex + 1;
                            nextOperatorIndex = findOperatorIndex( index );
                        }
                    } else {
                        // With no '(' the scan starts at 1, which skips '='. For "=A1*B2", the '*'
                        // at 3 colours "A1"; no operator follows, so "B2" runs to the end in the
                        // next colour.
                        index = 1;
                        currIndex = 0;

                        nextOperatorIndex = findOperatorIndex( index );
                        while ( index < endIndex ) {
                            if (nextOperatorIndex == -1) {
                                if ( index != endIndex )
                                    span.setSpan( new ForegroundColorSpan( CELL_COLORS[currIndex % 7] ), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;
                            }
                            if (index < nextOperatorIndex) {
                                span.setSpan(new ForegroundColorSpan( CELL_COLORS[currIndex % 7] ), index, nextOperatorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                currIndex++;
                            }
                            index = nextOperatorIndex + 1;
                            nextOperatorIndex = findOperatorIndex( index );
                        }
                    }
                    // The caret is read here, after the deletion has already been applied to the
                    // text.
                    if (mIsAlignmentLocked) {
                        if (cellEditText.isFocused()) {
                            selectionStart = cellEditText.getSelectionStart();
                            selectionEnd = cellEditText.getSelectionEnd();
                        } else if (inputEditText.isFocused()) {
                            selectionStart = inputEditText.getSelectionStart();
                            selectionEnd = inputEditText.getSelectionEnd();
                        } else {
                            selectionStart = inputEditText.getText().length();
                            selectionEnd = inputEditText.getText().length();
                        }
                        mIsAlignmentLocked = false;
                    }
                    if (!mFormulaText) {
                        SheetControl.getInstance().charInput();
                    } else {
                        mFormulaText = false;
                    }
                } else if ( docView.hasFocus() && ( showResizeObject() == false ) && getActionMode() != PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE && getActionMode() != PhBaseDefine.PhActionMode.FIND ) {
                    setKeypadFlags(1, true);
                    mEngineMsgHandler.sendEmptyMessage(256);
                } else {
                    collapseButton.setVisibility(View.GONE);
                    expandButton.setVisibility(View.VISIBLE);
                    mEngineMsgHandler.sendEmptyMessage(256);
                }
            }
            // These two flags reset on every change, whichever branch ran.
            mIsFormulaEditing = false;
            mIsSelectAllEnabled = true;
            if (mIsSheetProtected) {
                SheetControl.getInstance().charInput();
                mIsSheetProtected = false;
            }
            // Passes the current text to FunctionAssist, which is built on first use, for
            // autocomplete and the function guide.
            showSheetTabMenu(s.toString());

            // When a session callback is configured, asks it for a refresh after every edit.
            if(B2BConfig.hasSessionCallback())
                B2BConfig.requestRefresh();
        }

        @Override
        public void afterTextChanged( Editable s) {
        }
    };

    /**
     * Intercepts keys before the IME. In inline edit mode (flag 0x10) it consumes every key, and
     * Back or Menu also close the cell editor. Otherwise Menu is consumed; outside formula edit
     * mode any other key moves focus to the sheet, and Back also hides the input bar and panel and
     * commits. In formula edit mode it returns false, so the IME handles the key.
     */
    private ExEditText.KeyPreImeListener hardKeyListener = new ExEditText.KeyPreImeListener() {
        @Override
        public boolean handleKey( int keyCode, KeyEvent event) {
            if ( isInlineEditMode() ) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU ) {
                    closeCellEditor();
                    hideCellEditLayout();
                }
                // Back 버튼일경우 에디트 모드 종료
                return true;
            } else {
                if (keyCode == KeyEvent.KEYCODE_MENU ) {
                    return true;
                }

                if (!isFormulaEditMode()) {
                    docView.requestFocus();
                    mStrFormulaText = inputEditText.getText().toString();
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        selectionEnd = 0;
                        selectionStart = 0;
                        if (inputEditText.isShown()) {
                            setInputBarVisibility(View.GONE);
                            actionPanel.hidePanel();
                        }
                        // Back commits through setInputField(0) after the bar is hidden.
                        SheetControl.getInstance().setInputField( 0 );
                    }
                    // Every key that reaches this point ends formula input: flag 1 is set with the
                    // keypad hidden, the cell edit bar goes away, and adding sheets is enabled
                    // again.
                    setKeypadFlags(1, true);
                    sheetCellEditLayout.setVisibility( View.GONE );
                    onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Shared by the fx keypad button and all twenty key buttons. The keypad button toggles the key
     * rows, and any other button types its own label.
     */
    private View.OnClickListener keypadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == IdRes.fx_keypad_btn ) {
                // Hiding swaps the button icon to the open icon and hides the toolbar and both
                // rows. Showing restores the row that sheetProtected selects and refreshes the
                // edit state after getDelayMillis() (300 ms).
                if(fxToolbarEnabled) {
                    fxToolbarEnabled = false;
                    formulaToggleButton.setImageDrawable(getResources().getDrawable(DrawableRes.keypad_ico_open_selector));
                    keypadToolbarLayout.setVisibility(View.GONE);
                    collapsedToolbar.setVisibility(View.GONE);
                    expandedToolbar.setVisibility(View.GONE);
                }else {
                    fxToolbarEnabled = true;
                    formulaToggleButton.setImageDrawable(getResources().getDrawable(DrawableRes.keypad_ico_close_selector));
                    keypadToolbarLayout.setVisibility(View.VISIBLE);

                    if(sheetProtected) {
                        collapsedToolbar.setVisibility(View.GONE);
                        expandedToolbar.setVisibility(View.VISIBLE);
                    }else {
                        collapsedToolbar.setVisibility(View.VISIBLE);
                        expandedToolbar.setVisibility(View.GONE);
                    }


                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            refreshEditState(false);
                        }
                    };

                    handler.postDelayed(r, getDelayMillis());
                }
            }
            else {
                // The label is lower-cased and always appended at the end of the text, not at the
                // caret, and the caret moves to the end. For "=SUM(" and the "True" key the input
                // becomes "=SUM(true". Both the clear and the append pass through
                // mFormulaTextWatcher.
                String str = inputEditText.getText().toString() + ((Button) v).getText().toString().toLowerCase();

                inputEditText.getText().clear();
                inputEditText.append(str);
                inputEditText.setSelection(str.length());
            }
        }
    };

    /**
     * Opens the function list: the in-place popup when forms are enabled, otherwise
     * FunctionCategoryActivity with request code 0, whose result onActivityResult turns into
     * "=NAME(" in the input.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(FeatureFlags.isFormEnabled()) {
                showFormulaList();
                onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD,0,0,0,0,0);
            }else {
                DocInfo docInfo = (DocInfo)SheetEditorFragment.this.docInfo;

                // 팝업 리스트 부르는 부분 (function 팝업 버튼처리)
                int nFormulaType = docInfo.getCommand();
                Intent i = new Intent(getActivity(), FunctionCategoryActivity.class);
                i.putExtra("INTCMD", nFormulaType);
                startActivityForResult(i, 0);
            }
        }
    };

    /**
     * Inserts a line separator at the caret of the focused input. mIsSelectAllEnabled is cleared
     * first so the watcher does not take the separator for Enter.
     */
    private View.OnClickListener newlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            if ( inputEditText.isFocused() ) {
                mIsSelectAllEnabled = false;
                int currIndex = inputEditText.getSelectionStart();
                inputEditText.setText( inputEditText.getText().insert( currIndex, LINE_SEPARATOR ) );
                // The caret moves past the separator only while the text stays under 1024
                // characters; otherwise it stays at the insertion point.
                if (inputEditText.getText().length() < 1024 /* text 길이 체크 */)
                    inputEditText.setSelection( currIndex + LINE_SEPARATOR.length() );
                else
                    inputEditText.setSelection( currIndex );
            }
        }
    };

    /**
     * Hides the fx keypad, then hides the soft keyboard and, unless a formula, a popup or a panel
     * is open, the input bar as well.
     */
    private View.OnClickListener hideKeypadClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            hideFunctionKeypad();
            onActivityMessage( PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0 );
        }
    };

    /**
     * Key handling for the formula input and the text box editor; handleEnterKey and
     * mEditorActionListener also send Enter here. Only ACTION_DOWN is handled. ENTER is always
     * consumed, the arrows only when they leave the field or would leave a formula, and DEL never.
     */
    private View.OnKeyListener editorKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey( View v, int keyCode, KeyEvent event ) {
            if (event.getAction() == KeyEvent.ACTION_DOWN ) {
                switch ( keyCode ) {
                    case KeyEvent.KEYCODE_ENTER: // 디바이스 종류에 따라 키 변환됨
                        // ENTER has three outcomes. A formula is committed and every edit surface
                        // closes; in inline edit mode a line separator goes into the text box
                        // editor; otherwise a plain value is committed through startCellInput, or
                        // formula text whose styleId is 9 keeps the input focused with the caret
                        // at its start.
                        mIsSelectAllEnabled = false;
                        if ( showResizeObject() ) {
                            SheetControl.getInstance().setInputField(0);
                            focusEditText.requestFocus();
                            onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                            actionPanel.hidePanel();
                            setInputBarVisibility(View.GONE);
                            sheetTabBar.setTabsEnabled(true);
                            setKeypadFlags(1, true);
                            collapseButton.setVisibility(View.GONE);
                            expandButton.setVisibility(View.VISIBLE);
                            mEngineMsgHandler.sendEmptyMessage(256);
                            sheetCellEditLayout.setVisibility(View.GONE);
                            onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                            onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
                            updateActionButtons();
                        } else if ( isInlineEditMode() ) {
                            // The same 1024-character rule as the newline button, applied to the
                            // text box editor.
                            int currIndex = textboxEditText.getSelectionStart();
                            textboxEditText.setText( textboxEditText.getText().insert( currIndex, LINE_SEPARATOR ) );
                            if (textboxEditText.getText().length() < 1024 /* text 길이 체크 */)
                                textboxEditText.setSelection( currIndex + LINE_SEPARATOR.length() );
                            else
                                textboxEditText.setSelection( currIndex );
                        } else {
                            if ( isCellNavigationMode()) {
                                startCellInput();
                            } else {
                                try{
                                    inputEditText.setSelection(0, 0);
                                } catch ( Exception e ){
                                    AppLog.logInfo("SheetEditorFragment", "Error occured : " + e.getMessage() );
                                }
                                inputEditText.requestFocus();
                                SheetControl.getInstance().focus();
                                setKeypadFlags(4, false);
                            }
                        }

                        return true;

                    // Up and Down on a plain value commit and move the cell through setInputField
                    // with direction codes 4 and 2; in a formula they fall through to the default
                    // handling.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (isCellNavigationMode()) {
                            SheetControl.getInstance().setInputField(4);
                            SheetControl.getInstance().focus();
                            return true;
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (isCellNavigationMode()) {
                            SheetControl.getInstance().setInputField(2);
                            SheetControl.getInstance().focus();
                            return true;
                        }
                        break;

                    // Left at caret 0 commits a plain value and moves left (code 5); in a formula
                    // it is swallowed so the caret cannot leave the field. Right at the text end
                    // does the same with code 3.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if ( isCellNavigationMode() && inputEditText.getSelectionStart() == 0) {
                            SheetControl.getInstance().setInputField(5);
                            SheetControl.getInstance().focus();

                            return true;
                        } else if (inputEditText.getSelectionStart() == 0){
                            return true;
                        }

                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if ( isCellNavigationMode() && inputEditText.getSelectionEnd()== inputEditText.getText().toString().length()) {
                            SheetControl.getInstance().setInputField(3);
                            SheetControl.getInstance().focus();
                            return true;
                        } else if ( inputEditText.getSelectionEnd() == inputEditText.getText().toString().length()){
                            return true;
                        }

                        break;
                    // DEL in a formula asks the next watcher pass to record the caret, then
                    // returns false so the deletion still takes place.
                    case KeyEvent.KEYCODE_DEL:
                        if ( showResizeObject() ) {
                            mIsAlignmentLocked = true;
                            return false;
                        }
                        break;
                }
            }

            return false;
        }
    };

    /**
     * Focus on the input bar brings back the cell edit bar, as typing into it does.
     */
    private View.OnFocusChangeListener mFormulaFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange( View v, boolean hasFocus ) {
            if ( hasFocus && sheetCellEditLayout != null && sheetCellEditLayout.getVisibility() == View.GONE )
                showCellEditBar();
        }
    };

    /**
     * The soft keyboard's done/next/go action on the input bar acts as the ENTER key.
     */
    private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
            // Done, Next, Go or a hardware Enter replay a synthetic ENTER down event into
            // editorKeyListener. After onDestroy has cleared that listener, the action is reported
            // as not handled.
            if ( actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_GO
                    || ( event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) ) {
                return editorKeyListener != null
                        && editorKeyListener.onKey( v, KeyEvent.KEYCODE_ENTER, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER ) );
            }
            return false;
        }
    };

    /**
     * Shared by the function list popups. It unselects anchorButton and clears mPopup,
     * mFunctionListPopup and mAutoFilterPending; floatingPanel and cellPopup keep their objects,
     * so showFormulaList and showCellPopup reuse them.
     */
    protected PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if (anchorButton != null) {
                if (anchorButton.isSelected())
                    anchorButton.setSelected(false);
            }

            mPopup = null;
            mFunctionListPopup = null;
            mAutoFilterPending = false;
        }
    };
    /**
     * Handles items of the floating function panel. Cell-popup items open the function list for
     * that position. Other items set focus flag 16, and positions 1 to 5 pick auto formula codes
     * 0, 3, 4, 1 and 2 before charInput applies them; any other position returns without calling
     * charInput.
     */
    protected SheetFragmentPopupBase.OnFunctionSelectedListener popupItemListener = new SheetFragmentPopupBase.OnFunctionSelectedListener() {
        @Override
        public void onFunctionSelected( int position, boolean cellPopup ) {
            if ( cellPopup ) {
                showCellPopup( position );
            } else {
                setKeypadFlags(16, false);
                switch ( position ) {
                    case 1:
                        SheetControl.getInstance().setAutoFormula( 0 );
                        break;
                    case 2:
                        SheetControl.getInstance().setAutoFormula( 3 );
                        break;
                    case 3:
                        SheetControl.getInstance().setAutoFormula( 4 );
                        break;
                    case 4:
                        SheetControl.getInstance().setAutoFormula( 1 );
                        break;
                    case 5:
                        SheetControl.getInstance().setAutoFormula( 2 );
                        break;
                    default:
                        return;
                }
                SheetControl.getInstance().charInput();
            }
        }
    };
	private ImageButton fxToggleButton;
	private RelativeLayout fxToolbarLayout;
	private LinearLayout functionMenuLayout;
	/**
	 * Container of the inline cell editor over the active cell. updateCellEditPosition places it,
	 * and showCellEditBar and refreshEditState show it after a delay.
	 */
	private LinearLayout sheetCellEditLayout;
	/**
	 * Container of textboxEditText. showFormulaBar and showFormulaEditBar show it, and
	 * closeFormulaBar hides it.
	 */
	private LinearLayout formulaEditLayout;
	private Button inputOkButton;
	private LinearLayout functionListLayout;
	/**
	 * Mirror of the formula input, drawn over the active cell with the cell's font, colours and
	 * alignment.
	 */
	private ExEditText cellEditText;
	/**
	 * Editor for text boxes, placed over the engine's text box rectangle by
	 * updateInlineEditorLayout.
	 */
	private ExEditText textboxEditText;
	/**
	 * The formula bar's input and the source of the typed text; the watcher mirrors it into
	 * cellEditText.
	 */
	protected ExEditText inputEditText;
	/**
	 * Format info of the active cell as last fetched from SheetCellAPI. Many helpers read it
	 * without fetching it again, so a draw notification or another fetching method must have
	 * loaded it first.
	 */
	private SheetCellAPI.SheetCellFormatInfo cellInfo;
	private AutoFilterPopup autoFilterMenu;
	/**
	 * Table index saved by loadSheetIndex; menu command 328 writes dataRangeText into this table.
	 */
	private int currentSheetIndex;
	/**
	 * Name of the sheet last recorded by getCurrentCellInfo. When the current name differs, the
	 * sheet info is pushed back to SheetControl and the tabs are refreshed.
	 */
	private String lastCellAddress;
	/**
	 * Fetched from SheetControl on the first onSheetAutoFilterContext call and refilled in place
	 * by later calls.
	 */
	private SheetControl.AutoFilterRanges autoFilterContext = null;
	/**
	 * Layout of the active cell, fetched by showResizeObject, buildSaveDialog and several draw
	 * notifications. hasFlags, isCellLocked, isCellHidden, updateCurrencyText and others read
	 * whatever was stored last.
	 */
	private SheetCellAPI.SheetCellProperties cellProperties = null;
	protected FunctionListPopup cellPopup = null;
	private TotalsRowPopup mSheetAutoFillView = null;
	/**
	 * Created by initMemoView on the first showMemoPopup(boolean, boolean, int); onDestroy clears
	 * it.
	 */
	protected MemoView memoView = null;
	/**
	 * Set when the engine writes the field text and cleared when the engine turns formula
	 * selection off.
	 */
	boolean formulaTextSet = false;
	private SheetEditorTabBar sheetTabBar = null;
	/**
	 * Current label set of the fx keys. It starts on operators, flings rotate it, and resetAltKeys
	 * restores it.
	 */
	private mFxToolbar fxToolbarMode = mFxToolbar.FX_OPERATOR;
	private GestureDetector gestureDetector = null;
	private boolean formulaEditing = false;
	/**
	 * Sheet whose partial load is awaited; when onSheetPartialLoad reports this index, the sheet
	 * progress is dismissed.
	 */
	private int activeSheetIndex = -1;
	/**
	 * Set and cleared by onSetFormulaSelectionEnabled; isReadOnly returns it.
	 */
	private boolean inlineEditActive = false;
	/**
	 * Edit panel flag read by isFormulaMode, isPanelVisible and editPanelShownCount; closePanel
	 * clears it.
	 */
	private boolean editPanelShown = false;
	/**
	 * Set by onSheetPivotTableInDocument when the sheet is in a pivot tab; isToolbarShown and
	 * isSummaryRowLocked return it.
	 */
	private boolean mIsOutlineVisible = false;
	/**
	 * Set by onSheetPivotTableInDocument from its in-cell argument; clearCellEdit resets it.
	 */
	private boolean cellEditing = false;
	/**
	 * Set when the engine reports custom XML, cleared by closeCellEditor. updateSheetProtectStatus
	 * and canChangeMode treat it as blocking unless the build is always enabled, and checkEditable
	 * shows the protected-sheet message only while it is set.
	 */
	private boolean formulaEditable = false;
	private FormulaErrorPopup formulaErrorPopup = null;
	private LinearLayout chartDataRangeLayout = null;
	public MemoDialog memoDialog = null;
	/**
	 * Set by editor event 70 and consumed by the next onDrawBitmap, which replays the stored
	 * gesture once; resetTouchState drops it.
	 */
	private boolean hasCellEdit = false;
	private int gestureY = 0;
	private int gestureZ = 0;
	/**
	 * Row outline strip to the left of the sheet; it is null unless B2BConfig.alwaysEnabled() held
	 * in onCreateView.
	 */
	private RelativeLayout docViewLeftLayout = null;
	/**
	 * Column outline strip above the sheet; null under the same condition as the row strip.
	 */
	private RelativeLayout colButtonContainer = null;
	/**
	 * Root view: the totals row popup anchors to it, and the row level buttons are looked up in
	 * it.
	 */
	protected View anchorView = null;
	/** The cell context menu, made on first use by getInlinePopup. */
	protected InlinePopupWindow contextMenu = null;
	/**
	 * Root view from onCreateView; argsKey measures it, and onActivityCreated attaches the key
	 * listener to it.
	 */
	private View mainView = null;
	private RowOutLineView mRowOutlineView = null;
	private ColOutLineView colOutLineView = null;
	/**
	 * Outline +/- buttons currently added to the strips. Their ids are outline level indexes,
	 * which the outline click listeners use to find them.
	 */
	private ArrayList<Button> rowButtons = new ArrayList<Button>();
	private ArrayList<Button> colButtons = new ArrayList<Button>();
	/**
	 * Side length of one outline button, taken from the header size in onCreateView. The positions
	 * and strip sizes in updateOutlineGroups are multiples of it.
	 */
	private int buttonSize = 0;
	
	//-----------------------------------------------------------------------
	///< 함수 popup list를 선택 했을 때 callback
	protected FunctionListPopup.OnFunctionSelectedListener formulaCallback = new FunctionListPopup.OnFunctionSelectedListener()
	{
		@Override
		public void onFunctionSelected(String function)
		{
			// A chosen function replaces the input text, and the caret is placed before its last
			// character.
			setMainEditText(function);
		}
	};

	//-----------------------------------------------------------------------
	private DialogInterface.OnClickListener clearConfirmListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Only the positive button locks the cells; handleCellCommand uses this listener as
			// the merge confirmation.
			if (which == DialogInterface.BUTTON_POSITIVE)
				SheetCellAPI.getSheetCellInstance().lockCells();
		}
	};

	//-----------------------------------------------------------------------
	private DialogInterface.OnClickListener memoSaveListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// The positive button saves the memo view's text and shows the memo again: tablets
			// keep the current shown state through showMemoPopup(isMemoShown(), false, 0), and
			// other screens call showMemoPopup().
			if (which == DialogInterface.BUTTON_POSITIVE)
			{
				if (DisplayUtil.isTablet(getActivity()))
				{
					memoView.commitMemo();
					showMemoPopup(isMemoShown(), false, 0);
				}
				else
				{
					memoView.commitMemo();
					showMemoPopup();
				}
			}
		}
	};
	
	//-----------------------------------------------------------------------
	private DialogInterface.OnClickListener memoDeleteListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// The positive button deletes the current memo in the engine and reopens the memo UI
			// the same way memoSaveListener does.
			if (which == DialogInterface.BUTTON_POSITIVE)
			{
				if (DisplayUtil.isTablet(getActivity()))
				{
					MemoAPI.getInstance().deleteCurrent();
					showMemoPopup(isMemoShown(), false, 0);
				}
				else
				{
					MemoAPI.getInstance().deleteCurrent();
					showMemoPopup();
				}
			}
		}
	};
	private View.OnTouchListener fxToolbarTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every fx key and both rows pass their touches to gestureDetector, so a swipe that
			// starts over a key still switches rows.
			return gestureDetector.onTouchEvent(event);
		}
	};
	
	private GestureDetector.SimpleOnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener()
	{
		// Fling event handler for swipe gestures.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// A swipe counts only when both the horizontal speed and the horizontal distance
			// exceed 50; slower or shorter moves return false and are left to the normal click
			// handling.
			super.onFling(e1, e2, velocityX, velocityY);
			
			// Swipe motions.
			if (Math.abs(velocityX) > 50 && Math.abs(e2.getX()-e1.getX()) > 50)
			{
				Animation toolbar_in;
				Animation toolbar_out;
				
				// Each accepted fling switches the key row and then rotates the labels: a leftward
				// swipe goes NUMBER, OPERATOR, SIMBOL, NUMBER, and a rightward swipe goes the
				// other way. Starting with operators on the collapsed row, a left swipe puts the
				// symbol labels on the altKey row and slides that row in.
				sheetProtected = !sheetProtected;
				
				if (e1.getX() > e2.getX())
				{
					// For AnimationListener.
					isModeFlagSet = true;
					
					if (fxToolbarMode == mFxToolbar.FX_NUMBER)
						fxToolbarMode = mFxToolbar.FX_OPERATOR;
					else if (fxToolbarMode == mFxToolbar.FX_OPERATOR)
						fxToolbarMode = mFxToolbar.FX_SIMBOL;
					else if (fxToolbarMode == mFxToolbar.FX_SIMBOL)
						fxToolbarMode = mFxToolbar.FX_NUMBER;
				}
				else
				{
					// For AnimationListener.
					isModeFlagSet = false;
					
					if (fxToolbarMode == mFxToolbar.FX_NUMBER)
						fxToolbarMode = mFxToolbar.FX_SIMBOL;
					else if (fxToolbarMode == mFxToolbar.FX_OPERATOR)
						fxToolbarMode = mFxToolbar.FX_NUMBER;
					else if (fxToolbarMode == mFxToolbar.FX_SIMBOL)
						fxToolbarMode = mFxToolbar.FX_OPERATOR;
				}
				
				// The labels are written after the flip, so they land on the row that is about to
				// be shown.
				updateFxToolbarLabels(fxToolbarMode);
				
				if (isModeFlagSet == true)
				{
					toolbar_in = AnimationUtils.loadAnimation(getActivity(), AnimationIds.actionbar_left_in);
					toolbar_out = AnimationUtils.loadAnimation(getActivity(), AnimationIds.actionbar_left_out);
				}
				else
				{
					toolbar_in = AnimationUtils.loadAnimation(getActivity(), AnimationIds.actionbar_right_in);
					toolbar_out = AnimationUtils.loadAnimation(getActivity(), AnimationIds.actionbar_right_out);
				}
				
				// Both animations make the keys unclickable while they run and clickable again
				// when they end.
				toolbar_out.setAnimationListener(animationListener);
				toolbar_in.setAnimationListener(animationListener);
				
				if (sheetProtected == true)
				{
					collapsedToolbar.startAnimation(toolbar_out);
					expandedToolbar.startAnimation(toolbar_in);
					collapsedToolbar.setVisibility(View.GONE);
					expandedToolbar.setVisibility(View.VISIBLE);
				}
				else
				{
					expandedToolbar.startAnimation(toolbar_out);
					collapsedToolbar.startAnimation(toolbar_in);
					expandedToolbar.setVisibility(View.GONE);
					collapsedToolbar.setVisibility(View.VISIBLE);
				}
				return true;
			}
			
			return false;
		}
	};
	
	/**
	 * While a row slides, no key can be clicked, so a half-visible key cannot type its label.
	 */
	private Animation.AnimationListener animationListener = new Animation.AnimationListener()
	{
		@Override
		public void onAnimationEnd(Animation animation)
		{
			// Enable FX toolbar buttons.
			setToolbarButtonsClickable(true);
		}
		@Override
		public void onAnimationStart(Animation animation)
		{
			// Disable FX toolbar buttons.
			setToolbarButtonsClickable(false);
		}
		@Override
		public void onAnimationRepeat(Animation animation)
		{
		}
	};
	
	private DialogInterface.OnClickListener dataValidationListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Sends the user's answer to the validation error to the engine: 1 for the negative
			// button, 0 for the positive one.
			if (which == DialogInterface.BUTTON_NEGATIVE)
				evInterface.ISheetDataValidationAnswerError((short) 1);
			else if (which == DialogInterface.BUTTON_POSITIVE)
				evInterface.ISheetDataValidationAnswerError((short) 0);
		}
	};
	
	// Expands or collapses the row outline group of the clicked button.
	private View.OnClickListener rowOutlineClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// Ignored until loading completes.
			if (isBusy())
				return;
			
			// Finds the clicked outline button by id among rowButtons. A "+" label means the group
			// is collapsed, so the click expands it; the engine gets mode 1, the button's centre y
			// and the row flag.
			Button button = null;
			if (rowButtons != null)
			{
				for (int i = 0; i < rowButtons.size(); i++)
				{
					if (rowButtons.get(i).getId() == view.getId())
					{
						button = rowButtons.get(i);
						break;
					}
				}
			}
			boolean expand = button != null ? TextUtils.equals(button.getText().toString(), "+") : false;
			EvInterface.getInterface().ISheetHideShowOutlineGroup(1, (int) button.getY() + buttonSize / 2, 0, true, expand);
		}
	};
	
	// Expands or collapses the column outline group of the clicked button.
	private View.OnClickListener colOutlineClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			if (isBusy())
				return;
			
			// Same search among colButtons; the engine gets the button's centre x and the column
			// flag.
			Button button = null;
			if (colButtons != null)
			{
				for (int i = 0; i < colButtons.size(); i++)
				{
					if (colButtons.get(i).getId() == view.getId())
					{
						button = colButtons.get(i);
						break;
					}
				}
			}
			boolean expand = button != null ? TextUtils.equals(button.getText().toString(), "+") : false;
			EvInterface.getInterface().ISheetHideShowOutlineGroup(1, (int) button.getX() + buttonSize / 2, 0, false, expand);
		}
	};
	
	// Shows the row outline up to the level written on the button.
	private View.OnClickListener rowLevelClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			if (isBusy())
				return;
			
			// Mode 3 with the level written on the button shows the rows up to that level.
			int level = Integer.parseInt(((Button) view).getText().toString());
			EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, level, true, false);
		}
	};
	
	// Shows the column outline up to the level written on the button.
	private View.OnClickListener colLevelClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			if (isBusy())
				return;
			
			// Mode 3 with the button's level shows the columns up to that level.
			int level = Integer.parseInt(((Button) view).getText().toString());
			EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, level, false, false);
		}
	};
	
	private void updateFxToolbar()
	{
		// Decides whether the formula input bar shows after a draw. The outer test passes when the
		// view is editable with no panel open, or when the text is not a formula; if in addition a
		// formula is typed with the action bar hidden and edits allowed, the bar and the sheet
		// action bar hide. Otherwise (read-only or a panel open, with a formula) the bar shows.
		if (isReadOnly()==false && isPanelVisible()==false || showResizeObject()==false)
		{
			if (isReadOnly()==false && actionBar.isShowing() == false && !isEditDenied() && showResizeObject())
			{
				actionBar.hideSheet();
				setInputBarVisibility(View.GONE);
				expandButton.setVisibility(View.VISIBLE);
				collapseButton.setVisibility(View.GONE);
			}
		}
		else
		{
			if (DisplayUtil.isTablet(getActivity()))
				getDocActionBar().setVisible(false);
			
			setInputBarVisibility(View.VISIBLE);
			expandButton.setVisibility(View.GONE);
			collapseButton.setVisibility(View.VISIBLE);
		}
		
		// Input buttons are then restricted on a protected sheet or in formula mode, and enabled
		// otherwise.
		if (isCellSelectionActive() || isFormulaMode())
		{
			updateInputButtons();
		}
		else
		{
			updateInputEnabled();
		}
	}
	
	public void updateSheetProtectStatus()
	{
		// Reports protection to the action bar. The protected status is sent for a protected
		// sheet, feature-flag protection, isFormulaMode(), or custom XML on builds that are not
		// always enabled. Without a formula in the input the buttons are restricted instead; with
		// one and neither field focused, the unprotected status is sent and the inputs are
		// enabled.
		if (isCellSelectionActive() || FeatureFlags.isProtected() || isFormulaMode() || (!B2BConfig.alwaysEnabled() && formulaEditable))
		{
			actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, new Object[]{ Boolean.valueOf(true) });
		}
		else if (!isFormulaText())
		{
			updateInputButtons();
		}
		else if (inputEditText != null && !inputEditText.isFocused())
		{
			if (cellEditText != null && !cellEditText.isFocused())
			{
				actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, new Object[]{ Boolean.valueOf(false) });
				updateInputEnabled();
			}
		}
	}

	/** Show current data range in chart */
	private void showDataRangeMode() {
		// Enters chart data range mode: the action bar switches to layout 261, the range bar shows
		// filled with the series name, and the tab bar hides. handleBack and menu command 262 undo
		// this.
		onActionModeChanged(PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE);
		
		actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, new Object[]{ Integer.valueOf(261) });
		chartDataRangeLayout.setVisibility(View.VISIBLE);
		
		onSetDataRange(ChartAPI.getChartInstance().getSeriesData(false).nameText);
		onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.HIDE);
	}
	
	private void openConditionalFormat() {
		// Builds the conditional format request with sheet index 0, start row -1, and start and
		// end column taken from the rule set's zoom value. SheetCFActivity returns it on request
		// 35, and onActivityResult applies it to cellInfo.rangeEnd.
		SheetCFData data = new SheetCFData();
		data.setSheetIndex(0);
		data.setStartRow(-1);

		ConditionalFormatAPI.CondFormatRuleSet ruleSet = ConditionalFormatAPI.getInstance().getRuleSet();
		data.setStartCol((int) ruleSet.zoom);
		data.setEndCol((int) ruleSet.zoom);
		int docType = ((DocInfo) docInfo).getDocType();
		
		Intent i = createSheetCFIntent();
		i.putExtra("key_sheet_cf_data", data);
		i.putExtra("INTCMD", docType);
		startActivityForResult(i, 35);
	}
	
	private void updateActionButtons()
	{
		// Action bar buttons are enabled only while the sheet is not protected; in page move mode,
		// once loading is done, the add-sheet button is enabled again too.
		if (isCellSelectionActive() == false)
		{
			actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE, new Object[]{});
		}
		
		if (getActionMode() == PhBaseDefine.PhActionMode.PAGE_MOVE && !isBusy())
		{
			onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
		}
	}
	
	private void initMemoView()
	{
		// Binds the memo view and its dialog. Next and previous move the engine's memo cursor and
		// reopen the memo through showMemoPopup(); a dismiss that was not a delete saves the
		// dialog's non-empty text into the memo view.
		memoView = (MemoView)findView(IdRes.memo_view);
		memoView.attachFrame(this);
		
		if( mainLayout != null )
			mainLayout.attachViews(getActivity(), memoView);
		
		memoDialog = new MemoDialog(this, new MemoDialog.MemoDialogListener()
		{
			@Override
			public void onNext()
			{
				editingActive = true;
				memoDialog.dismiss();
				
				MemoAPI.getInstance().gotoNextMemo();
				showMemoPopup();
			}
			
			@Override
			public void onPrevious()
			{
				editingActive = true;
				memoDialog.dismiss();
				
				MemoAPI.getInstance().gotoPrevMemo();
				showMemoPopup();
			}
			
			@Override
			public void onDismiss()
			{
				if(memoDialog.isDeleteRequested())
				{
					memoDialog.setDeleteRequested( false );
				}
				else
				{
					restoreMemoText();
				}
			}
		});
	}
	
	private void initColorPalette()
	{
		// Turns on the engine's drawing of formula ranges and gives it the operand colours, so the
		// cell highlights match the colours the watcher paints in the input.
		SheetControl.getInstance().drawFormulaRange(true, false);
		SheetControl.getInstance().setFormulaRangeColors(CELL_COLORS);
	}
	
	private void showCellEditBar()
	{
		// Returns early when the input bar is hidden, the view is read-only, or neither the input
		// nor the cell editor has focus.
		if( functionMenuLayout.getVisibility() == View.GONE )
			return;
		
		if(isReadOnly())
			return;
		
		if( cellEditText.isFocused() == false && inputEditText.isFocused() == false )
			return;
		
		onSheetTabBarCommand( SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON );
		
		// Fresh format info sizes the editor and decides whether merge or split is offered.
		cellInfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
		updateCellEditorLayout();
		updateSplitEnabled();
		
		Handler handler = new Handler();
		// Visibility is decided after getDelayMillis() (300 ms), once focus has settled; the
		// layout stays hidden while the formula preview suppresses focus.
		handler.postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				if( (cellEditText.isFocused() || inputEditText.isFocused()) == false || isFormulaPreview() )
					sheetCellEditLayout.setVisibility( View.GONE );
				else
					sheetCellEditLayout.setVisibility( View.VISIBLE );
			}
		}, getDelayMillis() );
		
		sheetCellEditLayout.invalidate();
	}
	
	private void showFormulaEditBar()
	{
		// Works only while SheetControl reports a text box. After 300 ms the text box editor is
		// placed and focused, and its layout shows only if the focus actually took.
		if( isEditingCell() == false )
			return;
		
		Handler handler = new Handler();
		handler.postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				updateInlineEditorLayout();
				textboxEditText.requestFocus();
				
				if( textboxEditText.isFocused() )
					formulaEditLayout.setVisibility( View.VISIBLE );
			}
		}, getDelayMillis() );
		
		functionListLayout.invalidate();
	}
	
	private void restoreMemoText()
	{
		if (memoView == null || memoDialog == null)
			return;
		
		// An empty dialog text is not saved, so dismissing with nothing typed keeps the memo
		// view's text.
		if (memoDialog.getText().length() != 0)
		{
			memoView.saveMemo(memoDialog.getText());
		}
	}
	
	/**
	 * cellProperties starts as null, so it must be loaded before this runs; hasFlags() and
	 * isSelectionEditable() both read it.
	 */
	public boolean hasFlags()
	{
		// Tests bit 0x20 of cellProperties.updateTime; the value -1, with every bit set, counts as
		// having no flags. For 0x20 the result is true, for -1 it is false.
		long flags = cellProperties.updateTime;
		long flag = 0x20;
		
		if ((flag&flags) != 0 && flags != -1L)
			return true;
		
		return false;
	}
	
	public void updateInputButtons()
	{
		// Restricts the input: anchorButton and, unless read-only, collapseButton are disabled.
		// While isCellSelectionActive() (the sheet is protected) collapseButton and the input are
		// enabled again; otherwise expandButton and the input are disabled.
		if (isReadOnly()==false)
			collapseButton.setEnabled(false);
		
		anchorButton.setEnabled(false);
		
		if (isCellSelectionActive())
		{
			collapseButton.setEnabled(true);
			inputEditText.setEnabled(true);
		}
		else
		{
			expandButton.setEnabled(false);
			inputEditText.setEnabled(false);
		}
	}

	@Override
	public boolean isReadOnly()
	{
		// Returns inlineEditActive, which the engine sets through onSetFormulaSelectionEnabled.
		return inlineEditActive;
	}
	
	public boolean isFormulaMode()
	{
		// Returns editPanelShown.
		return editPanelShown;
	}

	public void updateInputEnabled()
	{
		// anchorButton stays enabled only if it already was and a single cell or one merged area
		// is selected; the other inputs are enabled.
		boolean anchorEnabled = isCurrentCellSelected() && anchorButton.isEnabled();
		anchorButton.setEnabled(anchorEnabled);
		expandButton.setEnabled(true);
		collapseButton.setEnabled(true);
		inputEditText.setEnabled(true);
	}
	
	public boolean isCellEditing()
	{
		return cellEditing;
	}
	
	public void updateMaxLines()
	{
		// The line limit changes only on tablets (Honeycomb and later): line mode 1 allows 4 lines, and any
		// other mode allows 1.
		if (DisplayUtil.isTablet(getActivity()))
		{
			if (getOrientation() == 1)
				inputEditText.setMaxLines(4);
			else
				inputEditText.setMaxLines(1);
		}
	}
	
	public boolean isToolbarShown()
	{
		// Returns the pivot-tab flag set by onSheetPivotTableInDocument.
		return mIsOutlineVisible;
	}
	
	public void resetFormulaBar()
	{
		// Reopens the formula input in edit mode: collapseButton shows while a formula is typed,
		// the document action bar hides, and flag 4 is set without hiding the keypad.
		if (showResizeObject())
		{
			expandButton.setVisibility(View.GONE);
			collapseButton.setVisibility(View.VISIBLE);
			mEngineMsgHandler.sendEmptyMessage(256);
		}
		
		getDocActionBar().setVisible(false);
		
		setInputBarVisibility(View.VISIBLE);
		setKeypadFlags(4, false);
	}
	
	public boolean isCellSelectionActive()
	{
		// Reads the current sheet's info and pushes it back to SheetControl when lastCellAddress
		// is null or names another sheet (ignoring case); only getCurrentCellInfo updates
		// lastCellAddress. The result is protectedSheet != 0, the same value isSheetProtected
		// returns.
		SheetControl.SheetInfo info = SheetControl.getInstance().getSheetInfo();
		if (lastCellAddress == null || lastCellAddress.equalsIgnoreCase(info.sheetName) == false)
			SheetControl.getInstance().setSheetInfo(info);
		return info.protectedSheet != 0;
	}
	
	public void focusInputAfterDismiss()
	{
		// Like resetFormulaBar, except that only tablets hide the document action bar and focus is
		// requested in a posted runnable, so it lands after the current event has finished.
		if (showResizeObject())
		{
			expandButton.setVisibility(View.GONE);
			collapseButton.setVisibility(View.VISIBLE);
			mEngineMsgHandler.sendEmptyMessage(256);
		}
		
		if (DisplayUtil.isTablet(getActivity()))
			getDocActionBar().setVisible(false);
		
		setInputBarVisibility(View.VISIBLE);
		setKeypadFlags(4, false);
		
		inputEditText.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (inputEditText.isFocused() == false)
					inputEditText.requestFocus();
			}
		});
	}
	
	public boolean isEditingCell()
	{
		// True while the engine's current edit target is a text box.
		return SheetControl.getInstance().isTextBox();
	}
	
	public boolean handleFormulaBack()
	{
		// Always consumes Back. While loading, nothing else happens. In gesture mode 1 the formula
		// input reopens with focus, flag 4 and the add-sheet button disabled; in crop mode with a
		// gesture mode other than 6 the view is refreshed.
		if( isBusy() == true )
			return true;
		
		// Exit cell edit mode (state 1: text edit).
		if(getDocView().getGestureProc().getMode() == 1)
		{
			if (showResizeObject())
			{
				expandButton.setVisibility(View.GONE);
				collapseButton.setVisibility(View.VISIBLE);
			}
			
			getDocActionBar().setVisible(false);
			
			setInputBarVisibility(View.VISIBLE);
			inputEditText.requestFocus();
			SheetControl.getInstance().focus();
			setKeypadFlags(4, false);
			onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
			refreshEditState(Boolean.valueOf(false));
		}
		else if( getDocView().getGestureProc().getMode() != 6 &&
			getActionMode() == PhBaseDefine.PhActionMode.CROP )
		{
			refreshView();
		}
		
		return true;
	}
	
	public boolean isCurrentCellSelected()
	{
		// True when rangeEnd has a start row other than -1 and either spans one cell or cellInfo
		// reports the same range. With start and end both at row 3, column 2 it is true; for an
		// unset range with startRow -1 it is false. cellInfo must already be loaded.
		CellRange range = cellInfo.rangeEnd;
		if (range.startRow != -1 &&
			(
				(range.endCol == range.startCol && range.endRow == range.startRow)
				||
				(cellInfo.isSameRange())
			))
			return true;
		
		return false;
	}
	
	public void loadSheetIndex()
	{
		// Remembers the current table's index for menu command 328.
		currentSheetIndex = TablePropertyApi.getInstance().getTableInfo().index;
	}
	
	public boolean isSelectionEditable()
	{
		// Both conditions are needed, and hasFlags() requires cellProperties to be loaded.
		return hasFlags() && cellInfo.isSameRange();
	}
	
	public void updateHeaderSize()
	{
		// Picks the icon from cellProperties: a positive outlineLevel selects that currency icon,
		// and groupLevel 6 shows the percent icon; any other combination leaves the icons as they
		// are.
		int currencyType = cellProperties.outlineLevel;
		
		if (currencyType > 0)
		{
			cellEditor.selectCurrencyIcon(currencyType);
			cellEditor.showCurrencyIcon();
		}
		else if (cellProperties.groupLevel == 6)
		{
			cellEditor.selectCurrencyIcon(currencyType);
			cellEditor.showPercentIcon();
		}
	}
    /**
     * Set when a sheet is added from the tab bar; the next matching draw notification scrolls the
     * tabs to the end and clears it.
     */
    private boolean addingSheet;
    
    private Button altKey9;
    
    private Button altKey1;
    
    private Button altKey3;
    
    private Button deleteCellButton;

    private Button fxToolbarButton05;

    private Button fxToolbarButton03;

    private Button defaultColumnWidthButton;

    /**
     * Focus target used whenever formula input ends, so neither visible editor keeps the focus.
     */
    private ExEditText focusEditText;

    private Button cancelButton;

    private FrameLayout formulaStringLayout;

    private boolean isComposingOperation;

    private Button cancelEditButton;

    private DataValidationPopup dataValidationPopup;

    /**
     * Indexes of sheets known to be loaded; null makes isPageLoaded count every sheet as loaded.
     * It is reset on reload, on new or template documents, and at load completion.
     */
    private ArrayList<Integer> cachedIndexList;

    /**
     * Set when a validation error is answered with status 2; during a validation check the next
     * onSetFormulaFieldSelection selects the whole input once and clears it.
     */
    private boolean mIsFormulaMode = false;
    /**
     * Last formula text seen or set; onGetFormulaFieldText refreshes it from the focused field.
     */
    private String formulaText = "";
    /**
     * Input text saved when a validation error arrives; answer status 2 puts it back into both
     * fields.
     */
    private String inlineEditText = "";
    
    /**
     * Floating function panel, built once by showFormulaList; isPopupShowing treats it as open
     * while it is non-null.
     */
    protected SheetFragmentPopupBase floatingPanel = null;

    private FunctionAssist functionAssist = null;

    private TotalsRowPopup totalsRowPopup = null;
    /**
     * Set on phones when a comment search finishes, so the next showMemoPopup() clears it and
     * returns without showing anything.
     */
    boolean commentSearchFound = false;

    private int[] columnButtonIds = {IdRes.col_btn_1, IdRes.col_btn_2, IdRes.col_btn_3, IdRes.col_btn_4,
            IdRes.col_btn_5, IdRes.col_btn_6, IdRes.col_btn_7, IdRes.col_btn_8};

    private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE rowOutlineFullLine = null;
    private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE columnOutlineFullLine = null;
    private EV.SHEET_OUTLINE_GRP_RENDERING_DOT rowOutlineDot = null;
    private EV.SHEET_OUTLINE_GRP_RENDERING_DOT columnOutlineDot = null;

    private ArrayList<Button> rowOutlineButtons = new ArrayList<>();
    private ArrayList<Button> columnOutlineButtons = new ArrayList<>();

    private boolean inputModeChanged = false;

    /**
     * Back while editing unwinds one layer at a time. Chart data range and table resize modes
     * return straight to normal mode. Otherwise the first match closes: the sheet keypad, the edit
     * panel, the auto filter menu or the validation popup. Failing those come the navigation
     * popup, the memo, the inline editor, the tab bar popup or the fragment's default Back, and
     * last a focused formula input is committed.
     */
    @Override
    public void handleBack()
    {
        // The input bar is hidden before any other back handling, whichever branch runs next.
        if (functionMenuLayout.getVisibility() == View.VISIBLE)
        {
            setInputBarVisibility(View.GONE);
        }
 
        switch ( getActionMode() )
        {
            // Leaving chart data range mode restores action bar layout 0, hides the range bar,
            // shows the chart legend again, and refreshes the chart and the tab bar.
            case SHEET_CHART_DATA_RANGE:                    
                {
                    this.onActionModeChanged(PhActionMode.NORMAL);
                    actionBar.dispatchCommand(ActionBarCmd.CHANGE_ACTIONBAR, new Object[]{Integer.valueOf(0)});
                    
                    chartDataRangeLayout.setVisibility(View.GONE);

                    if ( actionBar != null )
                        actionBar.show();
                    ChartAPI.getChartInstance().setLegendVisible(true);

                    ChartAPI.getChartInstance().refreshChart();   
                    actionBar.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR);
                    
                    onSheetTabBarCommand(SheetTabBarCmd.SHOW);
                }
                return;
            // The same restore that onSheetResizeTable's error path does, without writing the
            // range text.
            case SHEET_RESIZE_TABLE:
                {
                    this.onActionModeChanged(PhActionMode.NORMAL);
                    actionBar.dispatchCommand(ActionBarCmd.CHANGE_ACTIONBAR, new Object[]{Integer.valueOf(0)});
                    onSheetTabBarCommand(SheetTabBarCmd.SHOW);
                    TablePropertyApi.getInstance().hideSelectedColumns();
                }
                return;
            default: break;
        }   
        
        if( isSheetKeypadShown() )
        {
            onActivityMessage(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            actionBar.show();
            setInputBarVisibility(View.GONE);
            this.sheetTabBar.setTabsEnabled(true);
            
            // With a formula typed, the input is committed through setInputField(1) and the
            // formula bar collapses; a plain value is left as it is.
            if(showResizeObject())
            {
                this.setKeypadFlags(1, true);
                this.focusEditText.requestFocus();
                formulaText = this.inputEditText.getText().toString();
                SheetControl.getInstance().setInputField(1);
                this.sheetCellEditLayout.setVisibility(View.GONE);
                onSheetTabBarCommand(SheetTabBarCmd.ENABLE_ADD_BUTTON);

                this.collapseButton.setVisibility(View.GONE);
                this.expandButton.setVisibility(View.VISIBLE);
                
                updateActionButtons();
                              
                mEngineMsgHandler.sendEmptyMessage(256);
                onSheetTabBarCommand(SheetTabBarCmd.REFRESH);
            }
            
        }
        else if (actionPanel != null && actionPanel.isShowing() == true)
        {
            actionPanel.hidePanel();
        }
        else if( this.autoFilterMenu != null && this.autoFilterMenu.isPopupShowing())
        {
            this.autoFilterMenu.dismissPopup();
        }
        else if( this.dataValidationPopup != null && this.dataValidationPopup.isShowing())
        {
            this.dataValidationPopup.dismiss();
        }
        else
        {
            /* SHEET - Switch Toast Dismiss */
            actionBar.dispatchCommand(ActionBarCmd.CANCEL_SWITCH_TOAST);
            
            /* Navigation Popup Dismiss */
            if( getDocView().getGestureProc().getTouchHelper() != null && getDocView().getGestureProc().getTouchHelper().isShowing() == true )
            {
                getDocView().getGestureProc().getTouchHelper().dismiss();
            }
            else if(isMemoShown())
            {
                showRotateObject();
            }
            else if(isInlineEditMode())
            {
                closeCellEditor();
                restoreInputBar();
            }
            else if( !isSheetKeypadShown() && !(showResizeObject() && inputEditText.hasFocus()) && !isFormulaInputActive() )
            {
                // Before the fragment's own Back, an unprotected, editable sheet outside a pivot
                // gets its action buttons refreshed; an open tab bar popup consumes Back with a
                // tab refresh instead.
                if( !this.isCellSelectionActive() && !docInfo.isReadOnly() && !isToolbarShown() )
                    updateActionButtons();
                
                if( sheetTabBar != null && sheetTabBar.isPopupShown())
                {
                    onSheetTabBarCommand(SheetTabBarCmd.REFRESH);
                    return;
                }
                
                super.handleBack();
            }
            else
            {
                // A focused formula input is committed with setInputField(0), and its text is kept
                // in formulaText.
                this.setKeypadFlags(1, true);
                this.focusEditText.requestFocus();
                formulaText = this.inputEditText.getText().toString();
                SheetControl.getInstance().setInputField(0);
                this.sheetCellEditLayout.setVisibility(View.GONE);
                onSheetTabBarCommand(SheetTabBarCmd.ENABLE_ADD_BUTTON);

                actionBar.show();
                this.sheetTabBar.setTabsEnabled(true);
                setInputBarVisibility(View.GONE);
                this.collapseButton.setVisibility(View.GONE);
                this.expandButton.setVisibility(View.VISIBLE);
                updateActionButtons();
                              
                mEngineMsgHandler.sendEmptyMessage(256); 
            }
        }
    }

    public boolean isSheetLocked()
    {
        // Reports whether the current table is enabled.
        return TablePropertyApi.getInstance().getTableInfo().enabled;
    }

    /**
     * Requires cellProperties to be non-null; the field starts as null. An outlineLevel above 0 wins
     * over groupLevel. An unmapped level prefixes an empty string.
     */
    public void updateCurrencyText()
    {
        if(cellProperties.outlineLevel > 0)
        {
            CharSequence op = null;
            // For example, outlineLevel 3 with input "12" writes the dm_sheet_keypad_currency_usd
            // string followed by "12"; levels 7 and 8 both use the CNY string.
            switch(cellProperties.outlineLevel)
            {
                case 2:
                    op = this.getText(StringRes.dm_sheet_keypad_currency_krw);
                    break;
                
                case 3:
                    op = this.getText(StringRes.dm_sheet_keypad_currency_usd);
                    break;
                    
                case 4:
                    op = this.getText(StringRes.dm_sheet_keypad_currency_gbp);
                    break;
                    
                case 5:
                    op = this.getText(StringRes.dm_sheet_keypad_currency_eur);
                    break;
                    
                case 7:
                    op = this.getText(StringRes.dm_sheet_keypad_currency_cny);
                    break;
                    
                case 8:
                    op = this.getText(StringRes.dm_sheet_keypad_currency_cny);
                    break;

                default:
                    op = "";
                    break;
            }
            this.cellEditText.setText(op + this.inputEditText.getText().toString());
        }else if(cellProperties.groupLevel == 6)
        {
            // groupLevel 6 appends '%', so "12" becomes "12%".
            this.cellEditText.setText(this.inputEditText.getText().toString() + "%");
        }
    }
    
    public void onScreenChanged()
    {
        // A screen change hides the memo after saving its text.
        if( memoView != null && memoView.isShown() == true )
            showRotateObject();
        
        // This is the same panel that initActionBar stores in actionPanel, so a screen change closes
        // the edit panel if it is showing.
        if( ((DocEditFunction) docFunction).saveDocument().isShowing() )
        {
            ((DocEditFunction) docFunction).saveDocument().hidePanel();
        }
    }
    
    public boolean isSheetFiltering()
    {
        // Returns SheetControl.isWholeCols().
        return SheetControl.getInstance().isWholeCols();
    }

    public void applyThemeColors()
    {
        // Applies the customizing theme: selector backgrounds for the two buttons, the header text
        // colour behind the input bar, and the white-theme icons when that icon theme is set.
        ThemeHelper theme = ThemeHelper.getInstance();
        
        this.anchorButton.setBackground(theme.createBackgroundSelector(false));
        this.expandButton.setBackground(theme.createBackgroundSelector(false));
        
        this.functionMenuLayout.setBackgroundColor(Color.parseColor(theme.getHeaderText()));
        
        if(theme.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE)
        {
            this.anchorButton.setImageResource(DrawableRes.function_whitetheme);
            this.expandButton.setImageResource(DrawableRes.btn_input_return_whitetheme);
        }
        
    }

    @Override
    protected void loadDocument()
    {
        // docView is set before initDocInfo() runs, which reads it.
        docView = (EvBaseView) findView(IdRes.EvBaseView);
        initDocInfo();
        docFunction = new DocEditFunction(this);
        frameRenderer = new DocumentViewController(this);
        printController = new PrintHelper(this);
    }

    public boolean isFormulaPreview()
    {
        return isFormulaPreview;
    }

    // Applies the cell's paragraph alignment to the gravity of textboxEditText.
    public void applyCellAlignment()
    {

        // Horizontal codes 0, 1 and 2 map to left, centre and right, and anything else to left.
        // The vertical code then replaces only the vertical bits, keeping the horizontal ones
        // through HORIZONTAL_GRAVITY_MASK: 5 top, 6 centre, 7 bottom, anything else top. HAlign 2
        // with VAlign 7 gives RIGHT | BOTTOM.
        EV.PARAATT_INFO paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

        // cell Alignment
        switch (paraAttInfo.a_HAlign)
        {
            case 0:
                this.textboxEditText.setGravity(Gravity.LEFT);
                break;

            case 2:
                this.textboxEditText.setGravity(Gravity.RIGHT);
                break;

            case 1:
                this.textboxEditText.setGravity(Gravity.CENTER_HORIZONTAL);
                break;

            case 3:
            default:
                this.textboxEditText.setGravity(Gravity.LEFT);
                break;
        }

        int gravity = this.textboxEditText.getGravity();

        // cell Alignment-Vertical
        switch (paraAttInfo.a_VAlign)
        {
        
            case 5:
                this.textboxEditText.setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
                break;

            case 6: // center
                this.textboxEditText.setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.CENTER);
                break;

            case 7:
                this.textboxEditText.setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.BOTTOM);
                break;

            default:
                this.textboxEditText.setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
                break;
        }
    }
    
    public void showDefaultColumnWidthDialog()
    {
        // Number pad for the default column width: it starts at the engine's value, accepts 100 to
        // 25500 with two decimals, and the chosen float is truncated to an int before it is
        // stored.
        int value = SheetControl.getInstance().getColumnDefaultWidth();
        
        CommonNumberInputPopupWindow numPad = CommonNumberInputPopupWindow.create(getActivity());
        numPad.setDefaultValue(value);
        numPad.setMinValue(100);
        numPad.setMaxValue(25500);
        numPad.setTitleResId(StringRes.dm_column_default_width);
        numPad.setInputType(CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2);
        numPad.setValueListener(new CommonNumberInputPopupWindow.OnValueSelectedListener()
        {
            @Override
            public void onValueSelected(float value)
            {
                SheetControl.getInstance().setColumnDefaultWidth((int)value);
            }
        });
        numPad.show();
    }
    
    public void toggleAutoFilter()
    {
        // If the current table is enabled and bit 0 of its count is clear, sets that bit and
        // applies it with setCellAlign(2, index, count). Otherwise runs the filter; when no filter
        // is running afterwards the view redraws, and the error toast shows only if none was
        // running before either.
        TablePropertyApi.TableInfo info = TablePropertyApi.getInstance().getTableInfo();
        if(info.enabled && (info.count & 0x01) != 0x01)
        {
            info.count |= 0x01;
            TablePropertyApi.getInstance().setCellAlign(2, info.index, info.count);
        }
        else
        {
            boolean warning = SheetControl.getInstance().isFilterRunning();
            SheetControl.getInstance().filter();
            if(!SheetControl.getInstance().isFilterRunning())
            {
                if(!warning)
                {
                    ToastHelper.ToastUtil.show(getActivity(), StringRes.sheet_filter_error);
                }
                
                getDocView().drawFrame();
            }
        }
    }

    @Override
    protected void prepareDocument()
    {
        // actionPanel is the edit panel that DocEditFunction.saveDocument() returns, the same
        // panel other methods reach through saveDocument().
        this.actionBar = this.createActionBar();
        
        actionPanel = ((DocEditFunction) docFunction).saveDocument();
    }
    
    public void showRowHeightDialog()
    {
        // Row height pad: the default comes from cellInfo.alignFlags, the range is 100 to 40900,
        // and the truncated value goes to setLocaleType.
        CommonNumberInputPopupWindow numPad = CommonNumberInputPopupWindow.create(getActivity());
        numPad.setDefaultValue(cellInfo.alignFlags);
        numPad.setMinValue(100);
        numPad.setMaxValue(40900);
        numPad.setTitleResId(StringRes.dm_row_height);
        numPad.setInputType(CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2);
        numPad.setValueListener(new CommonNumberInputPopupWindow.OnValueSelectedListener()
        {
            @Override
            public void onValueSelected(float value)
            {
                SheetCellAPI.getSheetCellInstance().setLocaleType((int)value);
            }
        });
        numPad.show();
    }      
    
    public void openSortActivity()
    {
        // Starts the sort screen with the document command as INTCMD; no result is awaited.
        int type = ((DocInfo) docInfo).getCommand();
        Intent sort = new Intent(getActivity(), SheetSortActivity.class);
        sort.putExtra("INTCMD", type);
        startActivity(sort);
    }

    @Override
    protected void onFirstDraw()
    {
        // After the first draw, requests the page thumbnail and shows the navigation screen on an
        // editable, unlocked document outside a pivot. The first-screen command is posted so it
        // runs after this call returns.
        super.onFirstDraw();
        docFunction.executeCommand(CmdFunction.GET_PAGE_THUMBNAIL);
        if (((DocInfo) docInfo).isLocked() == false && !docInfo.isReadOnly() && !isToolbarShown() )
        {
            actionBar.dispatchCommand(ActionBarCmd.NAVI_SCREEN);
        }
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                actionBar.dispatchCommand(ActionBarCmd.CHANGE_SCREEN_FIRST);
            }
        });
    }
    
    public void showColumnWidthDialog()
    {
        // Column width pad: the default comes from cellInfo.indentLevel, the range is 0 to 25500,
        // and the truncated value goes to setHorizontalAlign.
        CommonNumberInputPopupWindow numPad = CommonNumberInputPopupWindow.create(getActivity());
        numPad.setDefaultValue(cellInfo.indentLevel);
        numPad.setMinValue(0);
        numPad.setMaxValue(25500);
        numPad.setTitleResId(StringRes.dm_column_width);
        numPad.setInputType(CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2);
        numPad.setValueListener(new CommonNumberInputPopupWindow.OnValueSelectedListener()
        {
            @Override
            public void onValueSelected(float value)
            {
                SheetCellAPI.getSheetCellInstance().setHorizontalAlign((int)value);
            }
        });
        numPad.show();
    }
    
    public void showMemoPopup()
    {
        // Clears editingActive, then returns once if a comment search has just finished. Only
        // tablets go further: the dialog opens at the scroll helper's drag start x and origin y.
        // It is editable unless in viewer mode or on a protected sheet, and an editable dialog
        // starts with the keyboard hidden.
        this.editingActive = false;
        if( commentSearchFound )
        {
            this.commentSearchFound = false;
            return;
        }
            
        String memo = MemoAPI.getInstance().getCommentText();
        
        if( DisplayUtil.isTablet(getActivity()) )
        {
            DragState dragState = getDocView().getGestureProc().getScrollHelper();
            
            if( memoDialog != null )
            {
                memoDialog.show("",
                        memo, 
                        dragState.dragStart.x, dragState.origin.y, 
                        (int)getActivity().getResources().getDimension(DimenIds.dialog_memo_width), 
                        (int)getActivity().getResources().getDimension(DimenIds.dialog_memo_height), 
                        0);
            }

            boolean canEdit = isViewerMode() || this.isCellSelectionActive() ? false : true;
            
            memoDialog.setEditable(canEdit);
           
            if( canEdit )
                memoDialog.hideKeyboard();
        }
    }
    
    @Override
    protected void onTotalLoadCompleted()
    {
        // At load completion the pivot flag is cleared unless the cursor is in a pivot cell, and
        // the loaded-sheet list is reset. The open progress is dismissed unless the document was
        // opened with a search; then the sheet progress, the base completion and a tab refresh
        // follow.
        if(!this.isCellEditing())
        {
            this.mIsOutlineVisible = false;
        }
        
        this.cachedIndexList = null;

        if( openedWithSearch == false )
        {
            // A failure here is logged and not rethrown, so the sheet progress dismissal and
            // super.onTotalLoadCompleted() still run.
            try
            {
                dismissProgress(ProgressViewType.OPEN);
            }
            catch( Exception e )
            {
                AppLog.logError("SheetEditorFragment", "Can't dismiss open progress ");
            }
        }
        
        dismissProgress(ProgressViewType.SHEET);
        
        super.onTotalLoadCompleted();
        onSheetTabBarCommand(SheetTabBarCmd.REFRESH);
        
        // A pivot sheet shows its warning toast, and managed layouts apply the theme colours again
        // on the UI thread.
        if( this.isToolbarShown() )
        {
            ToastHelper.ToastUtil.show(getActivity(), StringRes.dm_cannot_modified_pivottable_sheet);
        }
        
        if( B2BConfig.isManagedLayout() )
        {
            getActivity().runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    applyThemeColors();                    
                }
            } );
        }
    }
    
    public void showInsertCellEventDialog()
    {
        // Event type 59 reaches mEngineMsgHandler when a row is picked, and the handler calls
        // ICellInsertDelete(2, row).
        showDialog(DialogEditType.CELL_EVENT, new Object[] { Integer.valueOf(59),  mEngineMsgHandler});
    }

    public void enterResizeTableMode()
    {
        // Switches the action bar to resize layout 328; the bar then calls startTableResize.
        actionBar.dispatchCommand(ActionBarCmd.CHANGE_ACTIONBAR, new Object[]{Integer.valueOf(328)});
    }

    /** Called by the action bar once the resize bar shows. Counterpart of the SHEET_RESIZE_TABLE case in handleBack. That case restores normal
     * mode, action bar 0 and the tab bar, and hides the selected columns. */
    public void startTableResize()
    {
        this.onActionModeChanged(PhActionMode.SHEET_RESIZE_TABLE);
        onSheetTabBarCommand(SheetTabBarCmd.HIDE);
        TablePropertyApi.getInstance().setGridVisible(false);
    }
    
    @Override
    public String OnGetShortDateFormatString()
    {
        // Builds the locale's best pattern for month, day and year with
        // DateFormat.getBestDateTimePattern and returns it through SimpleDateFormat.toPattern.
        String formatDate = "";
        formatDate = new SimpleDateFormat(getBestDateFormat(Locale.getDefault()), Locale.getDefault()).toPattern();
        return formatDate;
    }
    
    @Override
    public void OnSheetDataValidationAnswerError(int status)
    {
        // Status 3 refreshes the tabs. Status 2 restores the text saved by
        // OnSheetDataValidationError into both fields, selects all of it, and arms mIsFormulaMode
        // so the engine's next selection request also selects everything.
        switch(status)
        {
            case 3:
                onSheetTabBarCommand(SheetTabBarCmd.REFRESH);
                break;
            case 2:
                mIsFormulaMode = true;
                this.inputEditText.setText(this.inlineEditText);
                this.cellEditText.setText(this.inlineEditText);
                this.inputEditText.setSelection(0, this.inlineEditText.length());
                this.resetFormulaBar();
                break;
        }
    }

    @Override
    public void OnSheetDataValidationError(short nResourceId, String title, String contents)
    {
        // Saves the typed text first, then shows the error dialog 100 ms later;
        // dataValidationListener sends the answer back to the engine.
        this.inlineEditText = this.inputEditText.getText().toString();
        
        uiHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                showDialog(DialogEditType.SHEET_DATAVALIDATION_ERROR, new Object[]{dataValidationListener});
            }
        }, 100);
        
    }
    
    @Override
    public void OnSheetDataValidationMenu(String[] itemList, int[] idxList, int nSelected)
    {
        // No list is shown on a protected sheet (a toast shows instead), in any pen mode, or in
        // viewer mode; otherwise the keypad hides and a new DataValidationPopup opens.
        if( isCellSelectionActive() )
        {
            ToastHelper.ToastUtil.show(getActivity(), StringRes.dm_cannot_modified_protect_sheet);
            return;
        }

        if( getActionMode() == PhActionMode.PEN_DRAW || 
            getActionMode() == PhActionMode.PEN_HIGHLIGHT || 
            getActionMode() == PhActionMode.PEN_RULER||
            getActionMode() == PhActionMode.PEN_LASSO || 
            getActionMode() == PhActionMode.PEN_EREASE ||
            isViewerMode())
        {
            return;
        }

        onActivityMessage(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);

        dataValidationPopup = new DataValidationPopup(this, itemList, idxList, nSelected);
        dataValidationPopup.show();
    }
    
    @Override
    public void OnSheetDeleteTableRowCol(int nResult)
    {
        // Any result other than 1 shows the error toast.
        if(nResult != 1)
        {
            ToastHelper.ToastUtil.show(getActivity(), StringRes.sheet_delete_table_rowcol_error);
        }
    }
    
    @Override
    public void OnSheetInitComplete(int nTotalSheetNum)
    {
        // Kiosk builds tint engine colour slots 0, 1, 2 and 4, and slot 7 for one company type,
        // with the RGB and alpha values given; other builds clear slots 0 and 7 to transparent.
        if(B2BConfig.isKioskBuild())
        {
            //Default Color #EBFAD2
            evInterface.IDefineSheetColorSet(0, 235, 250, 210, 0x70);
            //multi color #CBE8AA
            evInterface.IDefineSheetColorSet(1, 203, 232, 170, 0xFF);
            //cell Focus color #EBFAD2
            evInterface.IDefineSheetColorSet(2, 235, 250, 210, 0xFF);
            //cellcover color #6F9F3E
            evInterface.IDefineSheetColorSet(4, 111, 159, 62, 0xFF);
            
            if(B2BConfig.COMPANY_LIST.POLARIS_Office_TRIAL == B2BConfig.companyType)
            {
                evInterface.IDefineSheetColorSet(7, 235, 250, 210, 0x70);
            }
        }
        else
        {
            evInterface.IDefineSheetColorSet(0, 0, 0, 0, 0x00);
            evInterface.IDefineSheetColorSet(7, 0, 0, 0, 0x00);            
        }
    }

    @Override
    public void OnSheetInsertDeleteCellResult(int result)
    {
        // Only result 4 is handled, with the delete-row error dialog.
        switch (result)
        {
            case 4:
                showDialog(DialogEditType.SHEET_DELETE_ROW_ERR);
                break;
        }
    }

    @Override
    public void OnSheetInsertTableRowCol(int nResult)
    {
        if(nResult != 1)
        {
            ToastHelper.ToastUtil.show(getActivity(), StringRes.sheet_insert_table_rowcol_error);
        }
    }

    @Override
    public void OnSheetPivotFilterMenu(int nX, String szOketName, int filterAddr, String[] filters, boolean[] isCheck,
                                       boolean[] isAll, int nSelectId, int[] rect)
    {
        // Only warns on a protected sheet; no filter menu is shown here.
        if(isCellSelectionActive())
        {
            ToastHelper.ToastUtil.show(getActivity(), StringRes.sheet_filter_warning);
        }
    }

    @Override
    public void OnSheetTableTotalsRowMenu(Rect rect, int nSelectId)
    {
        // The totals row list appears only on an unprotected sheet, with a rectangle, and outside
        // pen modes.
        if(isCellSelectionActive())
            return;

        if( rect == null || 
                getActionMode() == PhActionMode.PEN_DRAW || 
                getActionMode() == PhActionMode.PEN_HIGHLIGHT || 
                getActionMode() == PhActionMode.PEN_RULER||
                getActionMode() == PhActionMode.PEN_LASSO || 
                getActionMode() == PhActionMode.PEN_EREASE )
        {
            return;
        }
        
        onActivityMessage(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        
        this.totalsRowPopup = new TotalsRowPopup(getActivity(), getAnchorView(), new TotalsRowPopup.OnTotalsRowSelectListener()
        {
            
            @Override
            public void onSelect(int selectedId)
            {
                // Each selected entry goes straight to the engine.
                EvInterface.getInterface().ISheetTableTotalsRow(selectedId);
            }
        });
        
        // The popup's y is the action bar height when the bar shows, plus the status bar height in
        // portrait only, plus rect.top. In portrait with a 120 px bar, a 60 px status bar and a
        // top of 400, it is 580.
        int offY = 0;
        int statusBarHeight = 0;
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            if(getDocActionBar().isShowing())
            {
                offY = getDocActionBar().getHeight();
            }
            
            statusBarHeight = DisplayUtil.getStatusBarHeight(getActivity().getWindow());
        }else
        {
            if(getDocActionBar().isShowing())
            {
                offY = getDocActionBar().getHeight();
            }
        }
        
        offY += statusBarHeight + rect.top;
        
        this.totalsRowPopup.show(nSelectId, rect.left, offY);
    }

    public void showInsertCellBottomDialog()
    {
        showDialog(DialogEditType.CELL_EVENT, new Object[] { Integer.valueOf(58),  mEngineMsgHandler});
    }
	private boolean editStarted;
	private FrameLayout chartContainer;

	private Button fxToolbarButton07;
	private Button fxToolbarButton08;
	private Button actionButton;
	private Button confirmButton;
	private Button altKey2;
	private Button altKey4;
	private Button altKey5;
	private Button altKey6;
	private Button altKey7;
	private Button altKey8;
	private Button altKey0;
	private InputMethodManager inputMethodManager;
	private ArrayList<Integer> indexList;

	/**
	 * Keyboard state bits. setKeypadFlags replaces the whole value, so only one mode is set at a
	 * time: 4 formula edit, 0x10 inline edit (also the hotkey bit, since FOCUS_HOTKEY_ENTER is 1
	 * << 4), 0x40 edit denied, 1 and 2 keypad Enter and Backspace. onWindowFocusChanged resets it
	 * to 1.
	 */
	private int focusFlags = 0;
	/**
	 * Input text kept when the cell editor closes in formula edit mode or a value is committed;
	 * getInputText returns it.
	 */
	private String dataString = "";
	/**
	 * Input text kept when startCellInput declines to commit because of protection or a validation
	 * check.
	 */
	private String tempString = "";
	private FunctionAssist cellRangeSelector = null;
	/**
	 * True from the moment the auto filter menu opens until setAutoFilterShowing clears it.
	 */
	private boolean autoFilterPending = false;

	/**
	 * True while onActivityResult inserts a symbol, so onSheetFocus ignores the focus calls this
	 * causes.
	 */
	private boolean focusHandled = false;

	private boolean htmlViewMode = false;
	private View anchorView2 = null;

 	/**
 	 * Eight row level button ids, indexed by level in updateOutlineGroups.
 	 */
 	private int[] rowButtonIds = {IdRes.row_btn_1, IdRes.row_btn_2, IdRes.row_btn_3, IdRes.row_btn_4, IdRes.row_btn_5, IdRes.row_btn_6,
 			IdRes.row_btn_7, IdRes.row_btn_8};

 	/**
 	 * Outline data the engine fills in updateOutlineGroups; as used there, the Start objects
 	 * describe rows and the End objects describe columns.
 	 */
 	private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE fullLineRenderingStart = null;
 	private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE fullLineRenderingEnd = null;
 	private EV.SHEET_OUTLINE_GRP_RENDERING_DOT dotRenderingStart = null;
 	private EV.SHEET_OUTLINE_GRP_RENDERING_DOT dotRenderingEnd = null;

	private boolean outlineButtonsReady = false;

	/**
	 * Level buttons along the row header: the label is the level, and mode 3 shows the rows up to
	 * it; clicks are ignored in viewer mode.
	 */
	private View.OnClickListener rowNumberClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (isViewerMode())
			{
				return;
			}

			String no = ((Button)v).getText().toString();
			int rowNo = Integer.parseInt(no);

			EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, rowNo, true, false);
		}
	};

	/**
	 * The same for the column header's level buttons.
	 */
	private View.OnClickListener colNumberClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (isViewerMode())
			{
				return;
			}
			String no = ((Button)v).getText().toString();
			int colNo = Integer.parseInt(no);

			EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, colNo, false, false);
		}
	};

	public void showFormulaBar()
	{
		// Opens the text box editor when the document mode is neither 10 nor 113, a text box is
		// the edit target, and checkEditable allows the edit. onUndoRedoResult(true) prepares the
		// engine and the keyboard; the editor gets the text box's text with the caret at its end,
		// and the action panel, memo and context menu close.
		int mode = frameRenderer.getDocType();

		// 선택 모드가 아니고 단순 커서 이동일 경우에만 입력바 동작.
		if(mode != 10 && mode != 113 && isEditingCell() && checkEditable(0) == false)
		{
			onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
			onUndoRedoResult(true);

			// 현재 위치 상태의 cell값을 읽어와 셋팅 한다.
			String cellReference = SheetControl.getInstance().getTextboxText();
			if(cellReference != null)
			{
				textboxEditText.setText(cellReference);
				textboxEditText.setSelection(cellReference.length());
			}
			else
			{
				textboxEditText.setText("");
			}

			textboxEditText.requestFocus();

			formulaEditLayout.setVisibility(View.VISIBLE);
			if ((actionPanel != null) && actionPanel.isShowing()) {
				actionPanel.hidePanel();
			}

			if(isMemoShown())
			{
				showRotateObject();
			}

			if (getInlinePopup().isShowing()) {
				getInlinePopup().dismiss();
			}	
		}
	}

	public void hideSheetCells()
	{
		// Hides the selected cells in the engine.
		SheetCellAPI.getSheetCellInstance().hideCells();
	}

	@Override
	protected void releaseResources()
	{
		// Detaches this fragment from SheetControl's listeners; refreshEngine attaches it again.
		SheetControl.getInstance().setListeners(null, null, null);
	}

	public void updateCellEditPosition()
	{
		int col;
		int row;
		
		// Positions the cell editor. If rangeStart's left and top both exceed 1, rangeExtra's
		// corner is used, otherwise rangeEnd's. A margin larger than the row group size 4 is
		// reduced by 4, so left 100 and top 50 become 96 and 46 while 3 stays 3; the padding is
		// the column group size 2 on every side.
		if(cellInfo.rangeStart.left > 1 && cellInfo.rangeStart.top > 1)
		{
			// 두셀 이상이면
			col = cellInfo.rangeExtra.left;
			row = cellInfo.rangeExtra.top;
		}
		else
		{
			//한셀이면
			col = cellInfo.rangeEnd.left;
			row = cellInfo.rangeEnd.top;
		}
		
		int gridSize = 0;
		gridSize = getRowGroupSize();
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sheetCellEditLayout.getLayoutParams();
		params.leftMargin = col > gridSize ? col - gridSize : col;
		params.topMargin = row > gridSize ? row - gridSize : row;
		
		sheetCellEditLayout.setLayoutParams(params);

		gridSize = getColGroupSize();
		
		sheetCellEditLayout.setPadding(gridSize, gridSize, gridSize, gridSize);
	}

	@Override
	public void refreshEngine()
	{
		// Registers this fragment and docFunction as SheetControl's listeners.
		SheetControl.getInstance().setListeners(this, this, docFunction);
	}

	public void closeCellEditor()
	{
		// Ends cell input. In formula edit mode the typed text goes to dataString first. Then
		// formulaEditable is cleared, the keyboard hides, setInputField(0) commits, the sheet
		// takes focus, the key labels reset, the input bar and the cell editor close, and the tabs
		// reload and show.
		if (isFormulaEditMode() == true) 
		{
			// 수식 입력중일 경우 데이터만 백업한다.
			dataString = inputEditText.getText().toString();
		}
		
		formulaEditable = false;

		toggleSoftKeyboard(false);
		
		SheetControl.getInstance().setInputField(0);
		docView.requestFocus();
		setKeypadFlags(1, true);

		resetAltKeys();
		setInputBarVisibility(View.GONE);

		collapseButton.setVisibility(View.GONE);
		expandButton.setVisibility(View.VISIBLE);
		mEngineMsgHandler.sendEmptyMessage(256);
		// add tab
		sheetCellEditLayout.setVisibility(View.GONE);
		onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
		sheetTabBar.reloadTabs();
		sheetTabBar.setTabBarVisible(true);
		updateActionButtons();
	}

	public void applyFormulaBarText()
	{
		// Writes the text box editor's text to the engine with the caret at its end, between text
		// box edit mode 1 and mode 0, then redraws.
		String data = textboxEditText.getText().toString();
		int cursor = data.length();
		
		if(cursor == 0)
		{
			data = "";
		}
		
		SheetControl.getInstance().setTextboxEditMode(1);
		SheetControl.getInstance().setTextboxText(data, cursor);
		SheetControl.getInstance().setTextboxEditMode(0);

		EvInterface.getInterface().IReDraw();
	}

	@Override
	public boolean isEditEnabled()
	{
		// Editing also requires isFormulaMode() to be false.
		return isFormulaMode() == false && super.isEditEnabled() == true;
	}

	public void startCellInput()
	{
		// With a protected sheet or a pending validation check (a nonzero result), the text goes
		// to tempString and the editor closes without committing. Otherwise the text and caret are
		// saved, and setInputField(0) commits while the input keeps focus.
		int useState = evInterface.ICheckSelectionBeforeDataValidation();
		if(isCellSelectionActive() == true 
				|| useState != 0 )
		{
			// validation 이 설정되면 local 에서만 사용 가능하게.
			tempString = inputEditText.getText().toString();
			closeCellEditor();
		}
		else
		{
			dataString = inputEditText.getText().toString();
			selectionStart = inputEditText.getSelectionStart();
			selectionEnd = inputEditText.getSelectionEnd();
			SheetControl.getInstance().setInputField(0);
			inputEditText.requestFocus();
			SheetControl.getInstance().focus();
		}
		
	}

	public boolean isEditDenied()
	{
		// Bit 0x40 of focusFlags, set by onUndoRedoResult through setKeypadFlags(64).
		return (focusFlags & 0x40) != 0;
	}

	public void closeFormulaBar()
	{
		// 입력 포커스를 잃었을때, 엔진과 동기화
		updateActionButtons();

		toggleSoftKeyboard(false);

		setKeypadFlags(1, true);

		textboxEditText.getText().clear();
		focusEditText.requestFocus();

		formulaEditLayout.setVisibility(View.GONE);
		SheetControl.getInstance().setTextboxEditMode(0);

		// 차트 데이터 범위 편집 중이 아닐 때만 탭바 표시.
		if(!chartDataRangeLayout.isShown()) {
			if(null != sheetTabBar) sheetTabBar.setTabBarVisible(true);
		}
	}

	public void cancelInputIfFilterIdle()
	{
		// Cancels only while no filter is running.
		if(SheetControl.getInstance().isFilterRunning() == false)
		{
			evInterface.ICancel();
		}
	}

	public void applyFormulaBarFont() 
	{
		// Styles the text box editor like the engine's current font: bit 0x200 italic, 0x400 bold,
		// 0x100 underline, 0x80 strike-through. The colour is made opaque by OR-ing it with
		// 0xFF000000.
		if(textboxEditText == null)
		{
			return;
		}

		try
		{
			textboxEditText.setPaintFlags(0);
			textboxEditText.setImeOptions(textboxEditText.getImeOptions());
			
			TextAPI.FontAttributes attribute = TextAPI.getInstance().getFontAttributes();

			int fontSize = (int)attribute.fontSize;
			int fontColor = (int)attribute.fontColor.nColor | 0xFF000000;
			int fontAttr = attribute.fontAttFlags;
	
			if ((fontAttr & 0x200) != 0)
			{
				textboxEditText.setTypeface(textboxEditText.getTypeface(), Typeface.ITALIC);
			}
			else
			{
				textboxEditText.setTypeface(null, Typeface.NORMAL);
			}
	
			if ((fontAttr & 0x400) != 0)
			{
				textboxEditText.setPaintFlags(textboxEditText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			}
	
			if ((fontAttr & 0x100) != 0)
			{
				textboxEditText.setPaintFlags(textboxEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}
	
			if ((fontAttr & 0x80) != 0)
			{
				textboxEditText.setPaintFlags(textboxEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
	
			textboxEditText.setPaintFlags(textboxEditText.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
	
			textboxEditText.setTextColor(fontColor);

			// Every step before the density division is integer arithmetic. With fontSize 11 and
			// nZoomRatio 10000, 220 * 100 * 200 / 144000 is 30; divided by a density of 2.0 that
			// gives 15, and + 1 makes 16.
			int textSize = (int)((fontSize*20) * (EvInterface.getInterface().IGetConfig().nZoomRatio / 100) * 200 / 144000 /getResources().getDisplayMetrics().density) + 1;
	
			textboxEditText.setTextSize(textSize);
	
			textboxEditText.setBackgroundColor(Color.WHITE);

			updateInlineEditorLayout();
		}
		catch(NullPointerException e)
		{
			AppLog.logError("SheetEditorFragment", "NullPointerException");
			AppLog.logStackTrace(new Throwable().getStackTrace());
		}
	}

	@Override
	public InlinePopupWindow getInlinePopup()
	{
		// Built on first use with the doc view and reused afterwards.
		if (contextMenu == null) 
		{
			contextMenu = new SheetContextMenu(this, docView);
		}

		return contextMenu;
	}

	// cell editor
	protected void applyCellEditorFormat()
	{
		// Styles the cell editor from cellProperties: rowIndex > 0 italic and 0 normal, zoomLevel
		// > 0 bold, spanStart > 0 underline, mergeWidth > 0 strike-through. dateValue is the text
		// colour and timeValue the background, or white when timeValue is 0. A
		// NullPointerException from missing engine data is only logged.
		if(cellInfo != null && cellEditText != null)
		{
			try
			{
				cellInfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();

				cellEditText.setPaintFlags(0);
				cellEditText.setImeOptions(cellEditText.getImeOptions());

				if(cellProperties.rowIndex > 0)
				{
					cellEditText.setTypeface(cellEditText.getTypeface(), Typeface.ITALIC);
				}
				else if(cellProperties.rowIndex == 0)
				{
					cellEditText.setTypeface(null, Typeface.NORMAL);
				}

				if(cellProperties.zoomLevel > 0)
				{
					cellEditText.setPaintFlags(cellEditText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
				}

				if(cellProperties.spanStart > 0)
				{
					cellEditText.setPaintFlags(cellEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}

				if(cellProperties.mergeWidth > 0)
				{
					cellEditText.setPaintFlags(cellEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}

				cellEditText.setPaintFlags(cellEditText.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);

				cellEditText.setTextColor((int)cellProperties.dateValue);

				if(cellProperties.timeValue == 0L)
				{
					cellEditText.setBackgroundColor(getActivity().getResources().getColor(ColorRes.officeview_color_white));
				}
				else
				{
					cellEditText.setBackgroundColor((int)cellProperties.timeValue);
				}

				updateCellEditorLayout();

				updateCellEditPosition();
				cellEditText.setPadding(5, 0, 0, 1);
			}
			catch(NullPointerException e)
			{
				AppLog.logError("SheetEditorFragment", "NullPointerException");
				AppLog.logStackTrace(new Throwable().getStackTrace());
			}
		}
	}

	public boolean requestInlineInput()
	{
		// Lets the formula input take focus only in formula edit mode, outside viewer mode, on an
		// unprotected sheet. Document type 1 with a single selected cell, when not read-only,
		// reopens the bar and returns true; types other than 0 and 1 hide the keypad.
		if(!isFormulaEditMode() || isViewerMode() || isCellSelectionActive())
		{
			return false;
		}

		if((isReadOnly() == false) && (frameRenderer.getDocType() == 1) && isCurrentCellSelected())
		{
			inputEditText.requestFocus();

			resetFormulaBar();

			return true;
		}
		if((frameRenderer.getDocType() != 1) && (frameRenderer.getDocType() != 0))
		{
			onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		}

		return false;
	}

	public void dismissAutoFilterPopup()
	{
		if(autoFilterMenu != null && autoFilterMenu.isPopupShowing())
		{
			autoFilterMenu.dismissPopup();
		}
	}

 	public void updateOutlineGroups()
 	{
 		// Rebuilds the outline strips from the engine; one IGetOutlineGroupInfo call fills all
 		// four structures. When neither full-line structure has entries, both strips hide.
 		fullLineRenderingStart = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingFullLine();
 		fullLineRenderingEnd = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingFullLine();
 		dotRenderingStart = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingDot();
 		dotRenderingEnd = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingDot();
 		
 		EvInterface.getInterface().IGetOutlineGroupInfo(fullLineRenderingStart, fullLineRenderingEnd, dotRenderingStart, dotRenderingEnd);
 		
 		ArrayList<int[]> rowBtnPosList = new ArrayList<int[]>();
 		ArrayList<int[]> colBtnPosList = new ArrayList<int[]>();
 		ArrayList<int[]> rowLinePosList = new ArrayList<int[]>();
 		ArrayList<int[]> colLinePosList = new ArrayList<int[]>();
 		
 		// 가로(Row), 세로(Col) 아웃라인을 그리지 않아도 되는 상황의 경우 
 		// 1. 화면상 아웃라인이 포함되지 않을때
 		// 2. 아웃라인이 해제된 상황일 경우
 		if(fullLineRenderingEnd.nSize == 0 && fullLineRenderingStart.nSize == 0)
 		{
 			docViewLeftLayout.setVisibility(View.GONE); 
 			colButtonContainer.setVisibility(View.GONE);
 			return;
 		}
 		else
 		{
 			// Levels count from 0, so a highest level of 2 shows three level buttons.
 			int rowCount = fullLineRenderingStart.nHighestOutlineLv + 1; 	// NOTE: lv이 0부터 시작
 			int colCount = fullLineRenderingEnd.nHighestOutlineLv + 1; 	// NOTE: lv이 0부터 시작
 			// For each level i: the level buttons up to the count are shown and wired, a group
 			// line is queued when bRenderLine[i] is set, and a +/- button at nEndPos[i] is added
 			// when bRenderButton[i] is set. The old +/- buttons are removed first.
 			if(fullLineRenderingEnd.nSize != 0)
 			{
 				colLinePosList.clear();
 				colBtnPosList.clear();
 				
 				if(colButtons != null)
 				{
 					for(int i = 0; i < colButtons.size(); i++)
 					{
 						colButtonContainer.removeView(colButtons.get(i));
 					}
 				}
 				
 				colButtons.clear();
 				
 				for(int i = 0; i < colCount; i++)
 				{
 					((Button)anchorView2.findViewById(colButtonIds[i])).setVisibility(View.VISIBLE);
 					((Button)anchorView2.findViewById(colButtonIds[i])).setOnClickListener(colNumberClickListener);
 					if(fullLineRenderingEnd.nSize > i)
 					{
 						if(fullLineRenderingEnd.bRenderLine[i])
 						{
 							colLinePosList.add(new int[]{fullLineRenderingEnd.nOutlineLv[i], fullLineRenderingEnd.nStartPos[i], fullLineRenderingEnd.nEndPos[i]});
 						}
 						if(fullLineRenderingEnd.bRenderButton[i])
 						{
 							addOutlineButton(i, false, fullLineRenderingEnd.bPlus[i], fullLineRenderingEnd.nOutlineLv[i], fullLineRenderingEnd.nEndPos[i]);
 						}
 					}
 				}

 				// Dot positions are passed to the outline view together with their level.
 				for(int i = 0; i < dotRenderingEnd.nSize; i++)
 				{
 					colBtnPosList.add(new int[]{ dotRenderingEnd.nOutlineLv[i], dotRenderingEnd.nPos[i] });
 				}
 			}
 			
 			if(fullLineRenderingStart.nSize != 0)
 			{
 				rowBtnPosList.clear();
 				rowLinePosList.clear();
 				
 				if(rowButtons != null)
 				{
 					for(int i = 0; i < rowButtons.size(); i++)
 					{
 						docViewLeftLayout.removeView(rowButtons.get(i));
 					}
 				}

 				rowButtons.clear();

 				for(int i=0; i < rowCount; i++)
 				{
 					((Button)anchorView.findViewById(rowButtonIds[i])).setVisibility(View.VISIBLE);
 					((Button)anchorView.findViewById(rowButtonIds[i])).setOnClickListener(rowNumberClickListener);
 					
 					if(fullLineRenderingStart.nSize > i)
 					{
 						if(fullLineRenderingStart.bRenderLine[i])
 						{
 							rowLinePosList.add(new int[]{ fullLineRenderingStart.nOutlineLv[i], fullLineRenderingStart.nStartPos[i], fullLineRenderingStart.nEndPos[i] });
 						}
 						
 						if(fullLineRenderingStart.bRenderButton[i])
 						{
 							addOutlineButton(i, true, fullLineRenderingStart.bPlus[i], fullLineRenderingStart.nOutlineLv[i], fullLineRenderingStart.nEndPos[i]);
 						}
 					}
 				}
 			
 				for(int i = 0; i < dotRenderingStart.nSize; i++)
 				{
 					rowBtnPosList.add(new int[]{ dotRenderingStart.nOutlineLv[i],dotRenderingStart.nPos[i] });
 				}
 			}
 			
			// The outline views draw the lines and dots, and the strips are sized in button
			// multiples. With buttonSize 40, two column levels and three row levels, the column
			// strip is 80 high and the row strip 120 wide, starting 80 below the top.
			mRowOutlineView.setOutlineData(rowLinePosList, rowBtnPosList);
			colOutLineView.setOutlineData(colLinePosList, colBtnPosList);

			LinearLayout.LayoutParams colContainerParam = (LinearLayout.LayoutParams)colButtonContainer.getLayoutParams();
			colContainerParam.height = buttonSize * colCount;
			colButtonContainer.setLayoutParams(colContainerParam); 			
			colButtonContainer.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams rowLayoutParam = (LinearLayout.LayoutParams)docViewLeftLayout.getLayoutParams();
			rowLayoutParam.width = rowCount * buttonSize;
			rowLayoutParam.topMargin = buttonSize * colCount; 
			docViewLeftLayout.setLayoutParams(rowLayoutParam);
			docViewLeftLayout.setVisibility(View.VISIBLE);
 		}
 	}

    public SheetControl.SheetInfo getCurrentCellInfo() {
        // Like isCellSelectionActive, but a change of sheet name (compared case-sensitively here)
        // also records the new name and refreshes the tabs.
        SheetControl.SheetInfo cellinfo = SheetControl.getInstance().getSheetInfo();

        if(lastCellAddress == null || !lastCellAddress.equals(cellinfo.sheetName))
        {
            SheetControl.getInstance().setSheetInfo(cellinfo);
            lastCellAddress = cellinfo.sheetName;
            onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
        }
        return cellinfo;
    }

	public boolean isAutoFilterPending()
	{
		return autoFilterPending;
	}

	public FormulaErrorPopup getFormulaErrorPopup()
	{
		return formulaErrorPopup;
	}

	public ImageButton getAnchorButton()
	{
		return anchorButton;
	}

	public InputMethodManager getInputMethodManager()
	{
		return inputMethodManager;
	}

	public boolean hasCellRange()
	{
		// True when cellInfo is loaded and any edge of rangeStart is positive.
		return cellInfo != null
			&& (cellInfo.rangeStart.left > 0
				|| cellInfo.rangeStart.top > 0
				|| cellInfo.rangeStart.right > 0
				|| cellInfo.rangeStart.bottom > 0);
	}

	protected DocumentActionBarManager createActionBar()
	{
		return new DocumentActionBarManager(this, docInfo.getDisplayName());
	}

	protected Intent createSheetCFIntent()
	{
		return new Intent(getActivity(), SheetCFActivity.class);
	}

	public LinearLayout getCellEditLayout()
	{
		return sheetCellEditLayout;
	}

	public String getInputText()
	{
		return dataString;
	}

	public int getEditAreaVisibility()
	{
		// VISIBLE while either the input bar or its container shows.
		int visibility = View.GONE;
		if(functionMenuLayout.getVisibility() == View.VISIBLE || chartContainer.getVisibility() == View.VISIBLE)
		{
			visibility = View.VISIBLE;
		}

		return visibility;
	}

	public boolean isDocumentEditing()
	{
		return ((DocEditFunction)docFunction).isEditing();
	}

	protected void initSheetTabBar()
	{
		if (null == sheetTabBar) {
			sheetTabBar = new SheetEditorTabBar(this);
		}
		sheetTabBar.setTabBarVisible(true);
	}

	public boolean isFindAvailable()
	{
		// Find is unavailable in gesture mode 3 or with a table selection; otherwise it is
		// available only in document modes 1, 2, 11 and 12.
		if(getDocView().getGestureProc().getMode() == 3)
		{
			return false;
		}
		else if(TablePropertyApi.getInstance().getSelectionType() > 0)
		{
			return false;
		}

		int editMode = frameRenderer.getDocType();
		return ( editMode == 1 || editMode == 2 || editMode == 11 || editMode == 12);
	}

	public boolean hasFontColorIndex()
	{
		// True when the active cell's layout reports font colour index 1.
		return (SheetCellAPI.getSheetCellInstance().getCellLayout().fontColorIndex == 1);
	}
    private String savedText;
    /**
     * Edit field of the chart data range bar; onSetDataRange fills it.
     */
    private EditText chartDataRangeEdit = null;

    private RelativeLayout docViewTopLayout = null;
    private View rowButtonLayout = null;
    private View colButtonLayout = null;
    private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE outlineFullLine = null;
    private int outlineHeaderSize = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A failed base initialisation releases the fragment and stops here, before any view is
        // bound.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (DocumentFragment.InitException e) {
            release();
            return;
        }

        DisplayUtil.initResources(getResources());

        // Binds the input bar, the cell and text box editors, and the twenty fx keys; every one of
        // the twenty keys types its own label and has no other action.
        functionMenuLayout = (LinearLayout) findView(IdRes.sheet_function_menu);
        this.anchorButton = (ImageButton)findView(IdRes.sheet_function_button);
        expandButton = (ImageButton)findView(IdRes.sheet_function_save_button);
        collapseButton = (ImageButton)findView(IdRes.sheet_function_save_ok_button);
        focusEditText = (ExEditText) findView(IdRes.sheet_function_edit_def);

        sheetCellEditLayout = (LinearLayout)findView(IdRes.sheetCellEdit);
        cellEditText = (ExEditText)findView(IdRes.sheet_cell_inline_edit);

        formulaEditLayout = (LinearLayout)findView(IdRes.sheetTextboxEdit);
        functionListLayout = (LinearLayout)findView(IdRes.sheetSubTextboxEdit);
        textboxEditText = (ExEditText)findView(IdRes.sheet_Textbox_inline_edit);

        inputEditText = (ExEditText)findView(IdRes.sheet_function_edit);
        chartContainer = (FrameLayout)findView(IdRes.sheet_function_edit_layout);

        formulaToggleButton = (ImageButton)findView(IdRes.fx_keypad_btn);
        keypadToolbarLayout = (RelativeLayout)findView(IdRes.fx_keypad_toolbar);

        collapsedToolbar = (LinearLayout)findView(IdRes.fx_btn_container);
        expandedToolbar = (LinearLayout)findView(IdRes.fx_btn_container_next);
        cancelButton = (Button)findView(IdRes.fx_toolbar_btn_01);
        defaultColumnWidthButton = (Button)findView(IdRes.fx_toolbar_btn_02);
        fxToolbarButton03 = (Button)findView(IdRes.fx_toolbar_btn_03);
        cancelEditButton = (Button)findView(IdRes.fx_toolbar_btn_04);
        fxToolbarButton05 = (Button)findView(IdRes.fx_toolbar_btn_05);
        deleteCellButton = (Button)findView(IdRes.fx_toolbar_btn_06);
        fxToolbarButton07 = (Button)findView(IdRes.fx_toolbar_btn_07);
        fxToolbarButton08 = (Button)findView(IdRes.fx_toolbar_btn_08);
        actionButton = (Button)findView(IdRes.fx_toolbar_btn_09);
        confirmButton = (Button)findView(IdRes.fx_toolbar_btn_10);

        altKey1 = (Button)findView(IdRes.fx_toolbar_btn_next_01);
        altKey2 = (Button)findView(IdRes.fx_toolbar_btn_next_02);
        altKey3 = (Button)findView(IdRes.fx_toolbar_btn_next_03);
        altKey4 = (Button)findView(IdRes.fx_toolbar_btn_next_04);
        altKey5 = (Button)findView(IdRes.fx_toolbar_btn_next_05);
        altKey6 = (Button)findView(IdRes.fx_toolbar_btn_next_06);
        altKey7 = (Button)findView(IdRes.fx_toolbar_btn_next_07);
        altKey8 = (Button)findView(IdRes.fx_toolbar_btn_next_08);
        altKey9 = (Button)findView(IdRes.fx_toolbar_btn_next_09);
        altKey0 = (Button)findView(IdRes.fx_toolbar_btn_next_10);

        // The keys start with operator labels on the collapsed row, since sheetProtected is still
        // false.
        updateFxToolbarLabels(fxToolbarMode);

        // keeps the soft keyboard from opening when the formula field gets focus
        try {
            // setShowSoftInputOnFocus is looked up by reflection; if the call fails, the error is
            // logged and the input keeps its default behaviour.
            Method method = TextView.class.getMethod("setShowSoftInputOnFocus" , new Class[] { boolean.class });
            method.invoke(inputEditText, false);

        } catch (Exception e){
            AppLog.logInfo("Error", e.toString());
        }

        // Multi-line text with one visible line; updateMaxLines raises the limit on tablets.
        inputEditText.setSingleLine(false);
        inputEditText.setLines(1);


        // chartbar
        chartDataRangeLayout = (LinearLayout)findView(IdRes.chartDataRangeLinearLayout);
        chartDataRangeEdit = (EditText)findView(IdRes.chartDataRangeEditText);

        final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the cell editor only takes focus and consumes the press. On the
                // input it takes focus but returns false, so the normal long-press handling still
                // runs.
                if(v.getId() == IdRes.sheet_cell_inline_edit) {
                    cellEditText.requestFocus();
                    return true;
                }else if(v.getId() == IdRes.sheet_function_edit) {
                    inputEditText.requestFocus();
                }
                return false;
            }
        };

        cellEditText.setOnLongClickListener(longClickListener);
        inputEditText.setOnLongClickListener(longClickListener);

        // The pre-IME listener is shared by all three edit fields, and the key listener by the
        // input and the text box editor.
        inputEditText.setOnKeyPreImeListener(hardKeyListener);
        textboxEditText.setOnKeyPreImeListener(hardKeyListener);
        focusEditText.setOnKeyPreImeListener(hardKeyListener);

        inputEditText.setOnFocusChangeListener(mFormulaFocusListener);
        inputEditText.setOnEditorActionListener(mEditorActionListener);
        inputEditText.addTextChangedListener(mFormulaTextWatcher);
        inputEditText.setOnKeyListener(editorKeyListener);
        textboxEditText.setOnKeyListener(editorKeyListener);

        inputEditText.setOnClickListener(doneClickListener);

        // Long press is off, so a slow swipe is not taken for a long press.
        gestureDetector = new GestureDetector(getActivity(), flingListener);
        gestureDetector.setIsLongpressEnabled(false);

        // Every key gets both the label click listener and the swipe touch listener.
        formulaToggleButton.setOnClickListener(keypadClickListener);
        cancelButton.setOnClickListener(keypadClickListener);
        defaultColumnWidthButton.setOnClickListener(keypadClickListener);
        fxToolbarButton03.setOnClickListener(keypadClickListener);
        cancelEditButton.setOnClickListener(keypadClickListener);
        fxToolbarButton05.setOnClickListener(keypadClickListener);
        deleteCellButton.setOnClickListener(keypadClickListener);
        fxToolbarButton07.setOnClickListener(keypadClickListener);
        fxToolbarButton08.setOnClickListener(keypadClickListener);
        actionButton.setOnClickListener(keypadClickListener);
        confirmButton.setOnClickListener(keypadClickListener);
        altKey1.setOnClickListener(keypadClickListener);
        altKey2.setOnClickListener(keypadClickListener);
        altKey3.setOnClickListener(keypadClickListener);
        altKey4.setOnClickListener(keypadClickListener);
        altKey5.setOnClickListener(keypadClickListener);
        altKey6.setOnClickListener(keypadClickListener);
        altKey7.setOnClickListener(keypadClickListener);
        altKey8.setOnClickListener(keypadClickListener);
        altKey9.setOnClickListener(keypadClickListener);
        altKey0.setOnClickListener(keypadClickListener);

        collapsedToolbar.setOnTouchListener(fxToolbarTouchListener);
        expandedToolbar.setOnTouchListener(fxToolbarTouchListener);
        cancelButton.setOnTouchListener(fxToolbarTouchListener);
        defaultColumnWidthButton.setOnTouchListener(fxToolbarTouchListener);
        fxToolbarButton03.setOnTouchListener(fxToolbarTouchListener);
        cancelEditButton.setOnTouchListener(fxToolbarTouchListener);
        fxToolbarButton05.setOnTouchListener(fxToolbarTouchListener);
        deleteCellButton.setOnTouchListener(fxToolbarTouchListener);
        fxToolbarButton07.setOnTouchListener(fxToolbarTouchListener);
        fxToolbarButton08.setOnTouchListener(fxToolbarTouchListener);
        actionButton.setOnTouchListener(fxToolbarTouchListener);
        confirmButton.setOnTouchListener(fxToolbarTouchListener);
        altKey1.setOnTouchListener(fxToolbarTouchListener);
        altKey2.setOnTouchListener(fxToolbarTouchListener);
        altKey3.setOnTouchListener(fxToolbarTouchListener);
        altKey4.setOnTouchListener(fxToolbarTouchListener);
        altKey5.setOnTouchListener(fxToolbarTouchListener);
        altKey6.setOnTouchListener(fxToolbarTouchListener);
        altKey7.setOnTouchListener(fxToolbarTouchListener);
        altKey8.setOnTouchListener(fxToolbarTouchListener);
        altKey9.setOnTouchListener(fxToolbarTouchListener);
        altKey0.setOnTouchListener(fxToolbarTouchListener);

        // The root view forwards keys to the event helper's listener, with this fragment as its
        // key action.
        final View.OnKeyListener listener = getEventHelper().createOnKeyListener(this);
        mainView.setOnKeyListener(listener);



        this.anchorButton.setOnClickListener(menuClickListener);
        expandButton.setOnClickListener(newlineClickListener);
        collapseButton.setOnClickListener(hideKeypadClickListener);
        updateMaxLines();

        // Only inputEditText and cellEditText have suggestions suppressed. textboxEditText keeps
        // them.
        if(B2BConfig.isSecureKeyboard()){
            SuggestionHelper.suppressSuggestions(inputEditText);
            SuggestionHelper.suppressSuggestions(cellEditText);
        }

        // Built only after the input is bound, because it attaches to the input.
        cellEditor = new CurrencyIconController(getActivity(), inputEditText);

        // Command 1 marks the load as complete right away.
        if (((DocInfo)docInfo).getCommand() == 1)
            totalLoadComplete = true;

        // Theme colours are applied when a customizing API exists; managed layouts apply them
        // again at load completion.
        if(B2BConfig.hasCustomizingApi()){
            applyThemeColors();
        }
    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled. Request 36 inserts a symbol, 0 a picked function, 35
        // a conditional format rule and 46 a border or number choice; 5, 17, 18, 21, 23, 26, 29
        // and 63 go to docFunction.
        if ( resultCode != Activity.RESULT_OK ) {
            return;
        }

        switch (requestCode) {
            case 36:
                // The returned code point becomes a string, and a supplementary code point yields
                // two chars; for 0x41 the string is "A".
                int cdata = data.getIntExtra("wCode", 0);
                char input[] = Character.toChars(cdata);
                String inpt = new String(input);
                if (inpt.equals(""))
                    break;
                focusHandled = true;
                // In gesture mode 1 the symbol is appended to formulaText and the input is
                // refilled. In a text box it is appended to the box text with the caret passed as
                // the old length plus 2, so for "ab" and "x" the call is setTextboxText("abx", 4).
                if (getDocView().getGestureProc().getMode() == 1) {

                    formulaText += inpt;
                    SheetControl.getInstance().focus();
                    inputEditText.setText(formulaText);
                    SheetControl.getInstance().setInputField(6);

                } else if (isEditingCell()) {
                    String cellData = SheetControl.getInstance().getTextboxText();
                    if ( cellData == null ) {
                        SheetControl.getInstance().setTextboxText(inpt, 2);
                    } else {
                        SheetControl.getInstance().setTextboxText(cellData + inpt, cellData.length()+2);
                    }
                    if(actionPanel != null && actionPanel.isShowing()){
                        actionPanel.hidePanel();
                    }
                    if(isMemoShown()){
                        showRotateObject();
                    }
                }

                focusHandled = false;
                break;

            case 5:
            case 21:
                docFunction.dispatchEvent(PhBaseDefine.CmdType.ACTIVITY_RESULT, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data);
                break;

            case 0:
                Bundle functionExtras = data.getBundleExtra(Intent.EXTRA_INTENT);

                if (functionExtras != null) {
                    String title = functionExtras.getString("functionTitle");

                    // A picked function "SUM" becomes "=SUM(" with the caret at 5, just after the
                    // '('; flag 16 is set before the text goes in.
                    String functionStr = "=" + title + "(";
                    int functionStartPoint = functionStr.length();
                    inputEditText.requestFocus();
                    SheetControl.getInstance().focus();

                    selectionEnd = functionStartPoint;
                    selectionStart = functionStartPoint;

                    setKeypadFlags(16, false);
                    inputEditText.setText(functionStr);
                    try {
                        inputEditText.setSelection(selectionStart, selectionEnd);
                    } catch (Exception e) {
                        AppLog.logInfo("SheetEditorFragment", "Error occured : " + e.getMessage());
                    }
                    formulaText = functionStr;
                }
                break;

            case 23:
            case 26:
            case 29:
            case 63:
                docFunction.dispatchEvent(PhBaseDefine.CmdType.ACTIVITY_RESULT, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data);
                break;

            case 35:
                // The rule returned by SheetCFActivity is applied to the current range end.
                SheetCFData result = (SheetCFData) data.getExtras().getParcelable( "key_sheet_cf_data" );
                ConditionalFormatAPI.getInstance().applyRule( result, this.cellInfo.rangeEnd );
                break;
            case 46:
                AppLog.logInfo("devuser", "MSG_RESULT_SHEET_CELLFORMAT_ACTIVITY RESULt_OK");
                // The returned type selects the matching entry in the cell border panel.
                int nBorderResult = data.getIntExtra("type", 0);
                actionPanel.getCellBorderPanel().selectNumber(nBorderResult);
                break;

            case 17:
            case 18:
                docFunction.dispatchEvent(PhBaseDefine.CmdType.ACTIVITY_RESULT, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data);
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        // On rotation, the input bar stays visible if it was showing or a formula is typed in
        // read-only mode (tablets hide the document action bar). Every popup and the tab drag are
        // closed, and the border panel hides.
        super.onConfigurationChanged(newConfig);

        if ( isInputBarActive() || (showResizeObject() && isReadOnly())) {
            if ( DisplayUtil.isTablet(getActivity())) {
                // hide action bar of original for tablet
                getDocActionBar().setVisible( false );
            }
            setInputBarVisibility(View.VISIBLE);
        }

        if ( floatingPanel != null ) {
            floatingPanel.dismiss();
        }
        if ( cellPopup != null ) {
            cellPopup.dismiss();
        }
        if ( cellRangeSelector != null ) {
            cellRangeSelector.dismissPopups();
        }
        if ( autoFilterMenu != null && autoFilterMenu.isPopupShowing() ) {
            autoFilterMenu.dismissPopup();
        }

        if ( dataValidationPopup != null && dataValidationPopup.isShowing() ) {
            dataValidationPopup.dismiss();
        }

        if ( formulaErrorPopup != null ) {
            formulaErrorPopup.dismiss();
        }

        if ( sheetTabBar != null ) {
            if ( sheetTabBar.getPopupWindow() != null && sheetTabBar.getPopupWindow().isShowing() ) {
                sheetTabBar.getPopupWindow().dismiss();
            }
            sheetTabBar.cancelDrag();
        }

        int nOrientation = 0;
        if ( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ) {
            nOrientation = 1;
        }

        if ( actionBar != null) {

            if(actionPanel != null && actionPanel.getCellBorderPanel() != null){
                actionPanel.getCellBorderPanel().setVisibility(View.GONE);
            }

            // while a memo is shown, the find bar is shown in portrait and hidden in landscape
            if(memoView != null && memoView.isShown()){
                if ( nOrientation != 0 ) {
                    actionBar.showFindBar();
                }else{
                    actionBar.hideFindBar();
                }
            }
        }

        if ( getActionMode() == PhBaseDefine.PhActionMode.FIND ) {
            actionBar.hideFindBar();
        }else{
            updateMaxLines();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the sheet layout. The root must be an OfficeRootFrameLayout, which gets this
        // fragment as its touch dispatch target; any other root throws IllegalArgumentException.
        styleType = GUIStyleInfo.StyleType.eSheet;
        View view = InflaterHelper.createInflater(inflater, this)
                .inflate(LayoutRes.main_sheet, container, false);
        if (!(view instanceof OfficeRootFrameLayout)) {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }
        ((OfficeRootFrameLayout) view).setOnDispatchTouchEvent(this);
        mainView = view;
        anchorView = view; // the totals row's list is shown over it, and the outline's row buttons are found in it
        anchorView2 = view;

        // The outline strips are bound only on always-enabled builds; elsewhere docViewLeftLayout,
        // colButtonContainer, rowButtonContainer and the outline views stay null.
        if (B2BConfig.alwaysEnabled()) {
            InflaterHelper.createInflater(LayoutInflater.from(getActivity()), this);
            docViewLeftLayout = (RelativeLayout) view.findViewById(IdRes.docViewLayoutLeft);
            rowButtonContainer = docViewLeftLayout;
            rowButtonLayout = view.findViewById(IdRes.rowbuttonlayout);
            mRowOutlineView = (RowOutLineView) view.findViewById(IdRes.rowoutlineview);
            docViewTopLayout = (RelativeLayout) view.findViewById(IdRes.docViewLayoutTop);
            colButtonContainer = docViewTopLayout;
            colButtonLayout = view.findViewById(IdRes.colbuttonlayout);
            colOutLineView = (ColOutLineView) view.findViewById(IdRes.coloutlineview);
            outlineHeaderSize = DisplayUtil.getHeaderSize(getActivity());
            buttonSize = outlineHeaderSize;
        }
        return view;
    }

    @Override
    public void onDestroy() {

        // Releases the tab bar and the memo. The editors' listeners are detached and the view
        // fields cleared only when import is enabled.
        if(sheetTabBar != null) {
            sheetTabBar.release();
        }

        if (memoView != null) {
            memoView.clearMemo();
            memoView = null;
        }

        if(FeatureFlags.isImportEnabled()) {
            if (cellEditText != null) {
                cellEditText.setOnLongClickListener(null);
                cellEditText = null;
            }
            if(inputEditText != null){
                inputEditText.setOnLongClickListener(null);
                inputEditText.setOnKeyPreImeListener(null);
                inputEditText.setOnFocusChangeListener(null);
                inputEditText.setOnEditorActionListener(null);
                inputEditText.removeTextChangedListener(mFormulaTextWatcher);
                inputEditText.setOnKeyListener(null);
                inputEditText.setOnClickListener(null);
                inputEditText = null;
            }
            if(textboxEditText != null){
                textboxEditText.setOnKeyPreImeListener(null);
                textboxEditText.setOnEditorActionListener(null);
                textboxEditText.setOnKeyListener(null);
                textboxEditText = null;
            }
            if(chartDataRangeEdit != null){
                chartDataRangeEdit = null;
            }
            if(expandButton != null){
                expandButton = null;
            }
            if(collapseButton != null){
                collapseButton = null;
            }

            if(anchorButton != null){

                anchorButton = null;
            }
            if(collapseButton != null){
                collapseButton = null;
            }
            if(focusEditText != null){

                focusEditText = null;

            }
            if(alertDialog != null){

                alertDialog = null;

            }
            if(hardKeyListener != null){
                hardKeyListener = null;
            }
            if(mFormulaFocusListener != null){
                mFormulaFocusListener = null;
            }
            if(mEditorActionListener != null){
                mEditorActionListener = null;
            }
            if(mFormulaTextWatcher != null){
                mFormulaTextWatcher = null;
            }
            if(editorKeyListener != null){
                editorKeyListener = null;
            }
            if(doneClickListener != null){
                doneClickListener = null;
            }
        }
        super.onDestroy();
    }

    private boolean inputLocked;

    private Button actionButton1;

    private FrameLayout formulaFrame;
    private String prevFormulaText = "";
    private boolean keypadShown = false;

    @Override
    public void onDrawBitmap(int type, final int page, final int x, final int y, final int[] object_pos) {
        // FPS ticks are counted only for draw types 2 and 3 or for document type 1.
        if (type == 2 || type == 3 || getDocInfo().getDocType() == 1) {
            if (docView.getFPS().running) {
                docView.getFPS()
                        .tick(System.currentTimeMillis());
            }
        }

        if (docView.getFirstDocDrawForSheet()) {
            docView.markSheetDrawn();
        }

        // A gesture stored by editor event 70 is replayed once, on the next draw.
        if (hasCellEdit) {
            hasCellEdit = false;
            ((SheetTouchHandler) getDocView().getGestureProc()).changeScreen(gestureZ, gestureX, gestureY);
        }

        // The fx keypad shows only when the device is a tablet or in orientation 1, the input
        // method is active and the formula input has focus; the key rows then follow
        // fxToolbarEnabled and sheetProtected.
        if ((getOrientation() != 1 && !DisplayUtil.isTablet(getActivity())) || getInputMethodManager() == null || !getInputMethodManager().isActive() || !inputEditText.hasFocus()) {
            formulaToggleButton.setVisibility(View.GONE);
            keypadToolbarLayout.setVisibility(View.GONE);
            collapsedToolbar.setVisibility(View.GONE);
            expandedToolbar.setVisibility(View.GONE);
        } else {
            formulaToggleButton.setVisibility(View.VISIBLE);
            if (fxToolbarEnabled == true) {
                keypadToolbarLayout.setVisibility(View.VISIBLE);
                if (sheetProtected == true) {
                    collapsedToolbar.setVisibility(View.GONE);
                    expandedToolbar.setVisibility(View.VISIBLE);
                } else {
                    collapsedToolbar.setVisibility(View.VISIBLE);
                    expandedToolbar.setVisibility(View.GONE);
                }
            }
        }

        // Each draw type refreshes cached engine state: cellInfo, and usually cellProperties, is
        // reloaded and the gesture's error indicator updated, plus the type-specific work below.
        switch (type) {
        case 33:
            cellInfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
            updateGestureSelection(type);
            cellProperties = SheetCellAPI.getSheetCellInstance().getCellLayout();
            // Flag 1 with the keypad hidden.
            setKeypadFlags(1, true);
            break;

        case 61: {
            // The cached range is read before the reload so a moved active cell can be detected.
            // In touch mode 1, a changed start row or column closes an open edit panel.
            CellRange range = cellInfo.rangeEnd;
            int startRow = range.startRow;
            int startCol = range.startCol;
            cellInfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
            updateGestureSelection(type);
            // Close the edit panel when the active cell moved during a selection gesture.
            if (getDocView().getGestureProc().getTouchListener().getTouchMode() == 1
                    && (cellInfo.rangeStart.startRow != startRow || cellInfo.rangeStart.startCol != startCol)
                    && actionBar != null
                    && ((DocEditFunction) docFunction).saveDocument().isShowing()) {
                ((DocEditFunction) docFunction).saveDocument().hidePanel();
            }
            break;
        }

        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 44:
            // These types also sync protection, hide an open cell editor and the active cell
            // focus, then open the text box editor, or in viewer mode hide the input bar.
            cellInfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
            updateGestureSelection(type);
            cellProperties = SheetCellAPI.getSheetCellInstance().getCellLayout();
            updateSheetProtectStatus();
            if (sheetCellEditLayout.getVisibility() == View.VISIBLE) {
                hideCellEditLayout();
                evInterface.setFocusActiveCell(false);
            }
            if (!isViewerMode()) {
                showFormulaEditBar();
            } else if (isInputBarActive()) {
                hideCellInput();
            }
            break;

        case 275:
        case 299:
        case 512:
        case 770:
        case 784:
        case 786:
        case 790:
        case 791:
            // Type 275 also closes an open edit panel; all of these types then request a relayout.
            if (type == 275 && ((DocEditFunction) docFunction).saveDocument() != null && ((DocEditFunction) docFunction).saveDocument().isShowing()) {
                ((DocEditFunction) docFunction).saveDocument().hidePanel();
                docView.invalidate();
            }
            cellInfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
            updateGestureSelection(type);
            cellProperties = SheetCellAPI.getSheetCellInstance().getCellLayout();

            mEngineMsgHandler.sendEmptyMessage(256);
            break;

        case 272:
        case 273:
        case 274:
        case 276:
        case 277:
        case 278:
        case 279:
        case 280:
        case 281:
        case 282:
        case 283:
        case 286:
        case 287:
        case 288:
        case 289:
        case 336:
        case 337:
        case 768:
        case 769:
        case 772:
        case 777:
        case 778:
        case 779:
        case 780:
        case 781:
        case 785:
        case 787:
            // Type 286 also closes an open edit panel.
            if (type == 286 && ((DocEditFunction) docFunction).saveDocument() != null && ((DocEditFunction) docFunction).saveDocument().isShowing()) {
                ((DocEditFunction) docFunction).saveDocument().hidePanel();
                docView.invalidate();
            }
            cellInfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
            updateGestureSelection(type);
            cellProperties = SheetCellAPI.getSheetCellInstance().getCellLayout();
            break;

        case 284:
            // Reloads state, relayouts, refreshes visible tabs and, outside viewer and find modes,
            // updates the formula bar.
            cellInfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
            cellProperties = SheetCellAPI.getSheetCellInstance().getCellLayout();
            mEngineMsgHandler.sendEmptyMessage(256);
            updateGestureSelection(type);
            if (sheetTabBar.isShown()) {
                onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
            }
            if (!isViewerMode() && getActionMode() != PhBaseDefine.PhActionMode.FIND) {
                updateFxToolbar();
            }
            break;

        case 771:
            // Type 771 gives focus back to the input if it had it.
            if (isFormulaInputFocused()) {
                inputEditText.requestFocus();
            }
            break;

        case 774:
        case 775:
        case 776:
            // Syncs protection; type 776 also hides the keyboard on an unprotected sheet and
            // refreshes the tabs.
            updateSheetProtectStatus();
            if (type == 776) {
                if (!isSheetProtected()) {
                    toggleSoftKeyboard(false);
                }
                onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
            }
            break;

        case 782:
        case 783:
            cellInfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
            updateGestureSelection(type);
            break;

        case 789:
            cellInfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
            updateGestureSelection(type);
            cellProperties = SheetCellAPI.getSheetCellInstance().getCellLayout();
            break;

        case 2:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 45:
        case 256:
        case 261:
        case 263:
        case 264:
        case 773:
        case 868:
            // These types close plain input. The keypad hides when no formula is typed and the
            // input is gone, the input bar hides, state is reloaded and protection synced. An
            // editable, unprotected sheet reports unprotected; a protected or read-only one in
            // find mode hides the keypad.
            if (!showResizeObject() && inputEditText.getVisibility() == View.GONE) {
                setKeypadFlags(1, true);
            }
            if (functionMenuLayout.getVisibility() == View.VISIBLE) {
                hideCellInput();
            }

            cellInfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
            updateGestureSelection(type);
            cellProperties = SheetCellAPI.getSheetCellInstance().getCellLayout();

            updateSheetProtectStatus();
            if (isSheetProtected() == false && !docInfo.isLocked() && !isReadOnly()) {
                actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, new Object[]{false});
            }
            if ((isSheetProtected() == true || (isReadOnly() == true && isFormulaMode() == false)) && getActionMode() == PhBaseDefine.PhActionMode.FIND) {
                onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            }
            mEngineMsgHandler.sendEmptyMessage(256);

            onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
            // A sheet added from the tab bar is scrolled into view here.
            if (addingSheet == true) {
                addingSheet = false;
                sheetTabBar.scrollToEnd();
            }
            // Type 773 redraws now and again 200 ms later.
            if (type == 773) {
                EvInterface.getInterface().IReDraw();
                mEngineMsgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EvInterface.getInterface().IReDraw();
                    }

                }, 200L);
            }
            updateInputButtons();
            break;

        default:
            break;
        }

        // Managed layouts refresh the action bar menus on the UI thread for the listed draw types.
        if (B2BConfig.isManagedLayout() && (type == 11 || type == 833 || type == 12 || type == 13 || type == 14 || type == 15 || type == 284
                || type == 780 || type == 781 || type == 782 || type == 783 || type == 263 || type == 264 || type == 773 || type == 61)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SheetEditorFragment.this.updateActionBarMenus();
                }
            });
        }

        super.onDrawBitmap(type, page, x, y, object_pos);

        // Except for types 46 and 50, the undo and redo state is refreshed after this draw
        // returns; type 44 also reports a surface background change.
        if (type != 46 && type != 50) {
            if (type == 44) {
                onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);
            }

            // Refresh the undo/redo state of the action bar after the draw.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (SheetEditorFragment.this.actionBar != null && SheetEditorFragment.this.actionBar != null) {
                        SheetEditorFragment.this.actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO,
                                new Object[0]);
                    }
                }
            });
        }
    }

    @Override
    public void onFlick(int direction) {
        // Direction 2 lifts the formula preview suppression and direction 1 sets it. Unless the
        // touch is a long press (touch mode 3), the cell editor then follows through
        // updateInputBarVisibility.
        boolean isLongPressState = getDocView().getGestureProc().getTouchListener().getTouchMode() == 3;

        if (direction == 2) {
            setSuppressFocus(false);
        } else if (direction == 1) {
            setSuppressFocus(true);
        }

        if (!isLongPressState) {
            updateInputBarVisibility(direction);
        }

    }

    @Override
    public int[] onGetFormulaFieldSelection() {
        // The engine reads the caret range recorded by this fragment, not the live selection.
        return (new int[]{selectionStart, selectionEnd});
    }

    @Override
    public String onGetFormulaFieldText() {
        // Reads the cell editor when it has focus, else the input, and keeps the result in
        // formulaText.
        if (cellEditText.isFocused())
            formulaText = cellEditText.getText().toString();
        else
            formulaText = inputEditText.getText().toString();

        if (formulaText != null) {
            return formulaText;
        } else {
            return null;
        }


    }

    @Override
    public String onGetResId(int res) {
        // Chart layout strings for resource codes 350 to 353; other codes go to the base class.
        switch (res) {
        case 350:
            return getResources().getString(StringRes.dm_chart_layout_title);
        case 351:
            return getResources().getString(StringRes.dm_chart_layout_axis_title);
        case 352:
            return getResources().getString(StringRes.string_chart_data_ver_column);
        case 353:
            return getResources().getString(StringRes.dm_etc);
        default:
            return super.onGetResId(res);
        }
    }

    @Override
    public void onPause() {
        // Pausing during document editing hides the keypad and the input bar and commits with
        // setInputField(1); otherwise an open input bar just hides.
        if (isDocumentEditing()) {
            onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            actionBar.show();
            setInputBarVisibility(View.GONE);
            SheetControl.getInstance().setInputField(1);
            setKeypadFlags(1, true);
            sheetCellEditLayout.setVisibility(View.GONE);
            onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
        } else if (isInputBarActive()) {
            hideCellInput();
        }
        super.onPause();
    }

    @Override
    public void onSetDataRange(String data) {
        chartDataRangeEdit.setText(null);
        chartDataRangeEdit.setText(data);
    }

    @Override
    public void onSetFormulaFieldSelection(int start, int end) {
        // Negative positions become 0, so (-3, 5) is stored as (0, 5). During a validation check
        // with mIsFormulaMode armed, the whole input is selected once instead. The range goes to
        // whichever field has focus, and a failing setSelection resets both positions to 0.
        if (start < 0) start = 0;
        if (end < 0) end = 0;

        if (evInterface.ICheckSelectionBeforeDataValidation() != 0 && mIsFormulaMode) {
            selectionStart = 0;
            String tempText = inputEditText.getText().toString();
            selectionEnd = tempText.length();

            mIsFormulaMode = false;
        } else {
            selectionStart = start;
            selectionEnd = end;
        }

        try {
            if (inputEditText.isFocused() || isFormulaInputFocused()) {
                inputEditText.setSelection(selectionStart, selectionEnd);
            } else if (cellEditText.isFocused()) {
                cellEditText.setSelection(selectionStart, selectionEnd);
            }
        } catch (IllegalAccessError | IndexOutOfBoundsException e) {
            AppLog.logStackTrace(e.getStackTrace());
            selectionStart = selectionEnd = 0;
        }
    }

    @Override
    public void onSetFormulaFieldText(String str) {

        // Ignored after onDestroy has cleared the input. A null text empties both fields; in chart
        // data range mode only the cell editor gets the text, so the input bar stays empty.
        if (inputEditText == null) {
            return;
        }
        formulaTextSet = true;
        formulaText = str;
        if (formulaText == null) {
            inputEditText.setText("");
            cellEditText.setText("");
        } else {
            if (getActionMode() == PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE)
                inputEditText.setText("");
            else
                inputEditText.setText(formulaText);

            cellEditText.setText(formulaText);

        }
    }

    @Override
    public void onSetFormulaSelectionEnabled(int enabled) {
        // A positive value turns inline mode on (isReadOnly becomes true); 0 or a negative value
        // sends charInput and clears both flags.
        if (enabled > 0) {
            inlineEditActive = true;
        } else {
            SheetControl.getInstance().charInput();
            formulaTextSet = false;
            inlineEditActive = false;
        }
    }

    @Override
    public void onSetRangeInputFieldText(String str) {
        dataRangeText = str;
    }

    @Override
    public void onSheetAutoFilterContext(int[] filter_list, int[] start_list, int[] row_list, int[] col_list) {
        // Each array holds start row, start column, end row and end column for one range of the
        // filter, copied into the same object on every call.
        if (autoFilterContext == null) {
            autoFilterContext = SheetControl.getInstance().getAutoFilterRanges();
        }

        autoFilterContext.filterRange.startRow = filter_list[0];
        autoFilterContext.filterRange.startCol = filter_list[1];
        autoFilterContext.filterRange.endRow = filter_list[2];
        autoFilterContext.filterRange.endCol = filter_list[3];
        autoFilterContext.indexRange.startRow = start_list[0];
        autoFilterContext.indexRange.startCol = start_list[1];
        autoFilterContext.indexRange.endRow = start_list[2];
        autoFilterContext.indexRange.endCol = start_list[3];
        autoFilterContext.dataRange.startRow = row_list[0];
        autoFilterContext.dataRange.startCol = row_list[1];
        autoFilterContext.dataRange.endRow = row_list[2];
        autoFilterContext.dataRange.endCol = row_list[3];
        autoFilterContext.startRange.startRow = col_list[0];
        autoFilterContext.startRange.startCol = col_list[1];
        autoFilterContext.startRange.endRow = col_list[2];
        autoFilterContext.startRange.endCol = col_list[3];
    }

    @Override
    public void onSheetAutoFilterMenu(int selected_index, int menu_count, String[] list, boolean[] item_checked, boolean[] all_checked, int cell_col_index, int[] position) {
        // No menu on a protected sheet (a toast shows instead), in a pivot tab or in any pen mode.
        // Otherwise autoFilterPending is set, the keypad hides, and the popup loads its items.
        if (isSheetProtected()) {
            ToastUtil.show(getAppContext(), StringRes.sheet_filter_warning);
            return;
        }

        if (isToolbarShown()) {
            return;
        }

        if (getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW || getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT || getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER || getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO || getActionMode() == PhBaseDefine.PhActionMode.PEN_EREASE) {
            return;
        }

        autoFilterPending = true;
        onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        autoFilterMenu = new AutoFilterPopup(this, selected_index, menu_count, list, item_checked, all_checked, cell_col_index, position);
        autoFilterMenu.refreshItems();
    }

    @Override
    public void onSheetChart(int code, int nParam) {
        // nParam -1 warns about the chart surface; -2 warns about a log Y axis when the chart
        // layout panel's checkbox is checked. For code 808, parameters -2 to -5 also open the
        // stock error dialog.
        if( nParam == -1 )
        {
            ToastUtil.show(getAppContext(), StringRes.toastpopup_chart_surface);
        }
        else if( nParam == -2 )
        {
            TabbedEditPanel mEditPanel = ((DocEditFunction)docFunction).saveDocument();
            if( mEditPanel != null)
            {
                ChartLayoutPanel mChartLayoutPanel = (ChartLayoutPanel) mEditPanel.getPanelByItem(11);
                if(mChartLayoutPanel != null)
                {
                    CheckBox mCheckAxisYLog = (CheckBox)mChartLayoutPanel.findViewById(IdRes.checkAxisYLog);
                    
                    if(mCheckAxisYLog != null && mCheckAxisYLog.isChecked())
                        ToastUtil.show(getAppContext(), StringRes.toastpopup_chart_logY_axis);
                }
            }
        }

        if( code == 808 )
        {
            if (nParam == -5
                || nParam == -4
                || nParam == -3
                || nParam == -2)
                showDialog(DialogEditType.SHEET_INSERT_STOCK_ERR, new Object[]{nParam});
        }
    }

    @Override
    public void onSheetCircularReferenceWarning() {
        ToastUtil.show(getAppContext(),StringRes.dm_sheet_circular_reference_warning);
    }

    @Override
    public void onSheetDateRangeInputRect(int mode, int[] range, int[] last_range) {
        // Range points reach the gesture handler only in table resize mode with a nonzero mode;
        // otherwise they are cleared.
        if (mode != 0 && getActionMode() == PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE) {

            getDocView().getGestureProc().onObjectPoints(mode, range, last_range);
        } else {
            getDocView().getGestureProc().onObjectPoints(0, null, null);
        }
    }

    @Override
    public void onSheetDynamicLoading(int PageCount) {
        // 0 shows the sheet progress and 100 hides it; values in between do nothing.
        if (PageCount == 0) {
            showProgress(ProgressViewType.SHEET, new Object[0]);
        } else if (PageCount == 100) {
            hideProgress(ProgressViewType.SHEET);
        }
    }

    @Override
    public void onSheetFilterCommandResult(int nParam) {
        // Codes 0, 2, 3 and 4 each have an error toast; the menu closes whatever the result.
        switch (nParam) {
        case 0:
            ToastUtil.show(getAppContext(),StringRes.fm_err_unknown);
            break;
        case 2:
            ToastUtil.show(getAppContext(),StringRes.sheet_filter_multi_seletion_err);
            break;
        case 3:
            ToastUtil.show(getAppContext(),StringRes.sheet_filter_protection_err);
            break;
        case 4:
            ToastUtil.show(getAppContext(),StringRes.sheet_filter_merged_cell_err);
            break;
        default:
            break;
        }
        if (autoFilterMenu != null) {
            autoFilterMenu.dismissPopup();
        }

    }

    @Override
    public void onSheetFocus() {

        // Skipped while onActivityResult inserts a symbol.
        if (focusHandled) {
            return;
        }

        // Align the cell editor text like the cell (horizontal 265-267, vertical 269-271).
        switch (cellProperties.colIndex) {
        // This relies on cellProperties having been loaded by an earlier draw. A vertical value other
        // than 269 to 271 keeps the current gravity.
        case 265:
            if (cellProperties.sheetIndex == 269) {
                cellEditText.setGravity(Gravity.TOP | Gravity.LEFT);
            } else if (cellProperties.sheetIndex == 270) {
                cellEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else if (cellProperties.sheetIndex == 271) {
                cellEditText.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            }
            break;
        case 266:
            if (cellProperties.sheetIndex == 269) {
                cellEditText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            } else if (cellProperties.sheetIndex == 270) {
                cellEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            } else if (cellProperties.sheetIndex == 271) {
                cellEditText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
            break;
        case 267:
            if (cellProperties.sheetIndex == 269) {
                cellEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
            } else if (cellProperties.sheetIndex == 270) {
                cellEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            } else if (cellProperties.sheetIndex == 271) {
                cellEditText.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            }
            break;
        default:
            break;
        }

        // After the alignment, this enters formula edit mode, disables adding sheets and refreshes
        // the edit state. It then resets the input's line limit: on builds with comments enabled,
        // 4 lines in orientation 1 and 1 line otherwise.
        setKeypadFlags(4, false);
        onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);

        refreshEditState(Boolean.valueOf(false));

        inputEditText.setSingleLine(false);
        inputEditText.setLines(1);
        if (FeatureFlags.isCommentEnabled()) {
            if (getOrientation() == 1) {
                inputEditText.setMaxLines(4);
            } else {
                inputEditText.setMaxLines(1);
            }
        }
        updateConfirmButton((CharSequence) inputEditText.getText().toString());
        getDocActionBar().getHeight();

        cellInfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
        Configuration configuration = getResources().getConfiguration();

        DisplayUtil.applyScreenDp(this, configuration.screenWidthDp);
        DisplayUtil.applyScreenDp(this, configuration.screenHeightDp);
    }

    @Override
    public void onSheetFormulaRangeRect(int mode, int[] range, int[] last_range) {
        // Formula range points go to the gesture handler only for a nonzero mode, while editing or
        // typing into the input, with a formula typed.
        if (mode != 0 && (isDocumentEditing() || isFormulaInputFocused()) && showResizeObject()) {

            getDocView().getGestureProc().onEditObjectPoints(mode, range, last_range);

        } else {

            getDocView().getGestureProc().onEditObjectPoints(0, null, null);
        }
    }
    /**
     * String id of the last blocked-edit message. It is sent as a message's what, and the
     * handler's default case shows a toast only when what equals it and is nonzero.
     */
    private int editBlockMessageId = 0;

    /**
     * Takes the choices of the cell dialogs (what = the dialog's event type, arg1 = the row picked),
     * 256 when the formula bar is expanded or collapsed, and the string id of a blocked edit.
     */
    protected final Handler mEngineMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dialog choices arrive with the row in arg1: 14 inserts, 19 deletes, 58 and 59 insert
            // into a table (mode 2), and 18 clears contents.
            switch (msg.what) {
                case 14:	// insert cells
                    evInterface.ICellInsertDelete(0, msg.arg1);
                    break;
                case 19:	// delete cells
                    evInterface.ICellInsertDelete(1, msg.arg1);
                    break;
                case 58:	// table cells
                case 59:
                    evInterface.ICellInsertDelete(2, msg.arg1);
                    break;
                case 18:	// clear contents
                    evInterface.ISheetClear(msg.arg1);
                    break;
                case 256:	// the formula bar changed its height
                    // Relayout after the formula bar's height changed; skipped when the view is
                    // gone.
                    if (getView() != null)
                        getView().requestLayout();
                    break;
                default:
                    if (msg.what == editBlockMessageId && msg.what != 0)
                        ToastHelper.ToastUtil.show(getActivity(), msg.what);
                    break;
            }
        }
    };
    private AutoFilterPopup autoFilterPopup = null;
    private boolean inlineMode = false;
    protected boolean mergeEnabled = true;
    private boolean mIsMemoEnabled = false;

    private LinearLayout chartDataRangeLayout2 = null;

    private boolean formulaTextChanged = false;

    @Override
    public void onSheetFunction(int nEvent, int x, int y) {
        // Event 16 with positive coordinates reports an invalid formula and puts the text box back
        // into edit mode 1. Other events keep formula mode while a field has focus; otherwise the
        // cell editor closes and focus moves to focusEditText.
        switch (nEvent) {
            case 16:
                if (x > 0 && y > 0) {
                    editBlockMessageId = StringRes.dm_msg_invalid_formula;
                    mEngineMsgHandler.sendEmptyMessage(editBlockMessageId);
                    SheetControl.getInstance().setTextboxEditMode(1);
                }
                break;
            default: {
                if (inputEditText.isFocused() || cellEditText.isFocused())
                    setKeypadFlags(4, false);
                else {
                    sheetCellEditLayout.setVisibility(View.GONE);
                    onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                    focusEditText.requestFocus();
                    setKeypadFlags(1, true);
                }
                break;
            }
        }

    }

    @Override
    public void onSheetGoToCell(int nError) {
        // Error 0 means a bad address; otherwise the tab bar selects the sheet the engine moved
        // to.
        if (nError == 0) {
            ToastUtil.show(getAppContext(), getResources().getString(StringRes.cm_input_error));
        } else {
            int sheetIndex = SheetControl.getInstance().getCurrentSheetIndex();
            sheetTabBar.selectSheet(sheetIndex);
        }
    }

    @Override
    public void onSheetIncludeCustomXml() {

        formulaEditable = true;
    }

    @Override
    public void onSheetInputField(int nEnable, int selectionMode) {
        // Only nEnable 1 acts, and it first puts the caret back at 0. Mode 1 closes the editor,
        // mode 6 closes it without hiding the keypad (flag 1, false), and any other mode keeps
        // editing, hiding the keyboard in inline mode.
        if (nEnable == 1) {
            try {
                inputEditText.setSelection(0, 0);
            } catch (Exception e) {
                AppLog.logInfo("SheetEditorFragment", "Error occured : " + e.getMessage());
            }
            switch (selectionMode) {
                case 1:
                    sheetCellEditLayout.setVisibility(View.GONE);
                    setKeypadFlags(1, true);
                    focusEditText.requestFocus();
                    break;
                default:
                    if (isInlineEditMode())
                        toggleSoftKeyboard(false);
                    else
                        setKeypadFlags(4, false);
                    break;
                case 6:
                    sheetCellEditLayout.setVisibility(View.GONE);
                    onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                    setKeypadFlags(1, false);
                    break;
            }
            onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
        }
    }

    public void startCrop() {

        // Ends any typing before cropping: a cell edit is cleared, the keypad hides, text box edit
        // mode becomes 1, and the cell editor hides.
        if(isFormulaEditMode() || isInlineEditMode() || isCellEditing()) {
            if(isCellEditing())
                clearCellEdit();

            setKeypadFlags(1, true);
            focusEditText.requestFocus();
            SheetControl.getInstance().setTextboxEditMode(1);
            sheetCellEditLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSheetMemoNavigate(int nType) {
        // Type 1 opens the memo for viewing.
        if (nType == 1) {
            showMemoPopup(false, false, 0);
        }
    }

    @Override
    public void onSheetNextCommentSearchFinish() {
        // Phones skip the next showMemoPopup() call; the memo-next dialog saves through
        // memoSaveListener.
        if (DisplayUtil.isPhoneDisplay(getActivity())) {
            commentSearchFound = true;
        }
        showDialog(DialogViewType.MEMO_NEXT, new Object[]{memoSaveListener});
    }

    @Override
    public void onSheetPartialLoad(int index) {

        // Records the loaded index; the progress closes when it is the awaited sheet.
        if (cachedIndexList == null) {
            cachedIndexList = new ArrayList<>();
        }
        cachedIndexList.add(Integer.valueOf(index));
        if (activeSheetIndex == index) {
            dismissProgress(ProgressViewType.SHEET);
        }
    }

    @Override
    public void onSheetPivotTableInDocument(boolean bInPivotTab, boolean bInCell) {
        // In a pivot tab the action bar is told the sheet is protected and the keypad hides.
        mIsOutlineVisible = bInPivotTab;
        cellEditing = bInCell;
        if (bInPivotTab) {
            actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, new Object[]{Boolean.valueOf(true)});
            onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, new Object[]{Integer.valueOf(0)});
        }
    }

    @Override
    public void onSheetPivotTableInDocumentPossible() {
        mIsMemoEnabled = true;
    }

    @Override
    public void onSheetPrevCommentSearchFinish() {
        if (DisplayUtil.isPhoneDisplay(getActivity())) {
            commentSearchFound = true;
        }
        showDialog(DialogViewType.MEMO_PREV, new Object[]{memoSaveListener});
    }

    @Override
    public void onSheetProtection(int nError) {
        // 0 is silent; -5 goes through the handler as a blocked-edit message, and -22 shows its
        // toast directly. Any other value toasts the sheet's name and its protection state, with
        // nCurPage counted from 1: page 2 reads getSheetNameList()[1].
        switch (nError) {
            case 0:
                break;
            case -5:
                editBlockMessageId = StringRes.dm_sheet_lock_protect;
                mEngineMsgHandler.sendEmptyMessage(editBlockMessageId);
                break;
            case -22:
                ToastUtil.show(getAppContext(), StringRes.dm_sheet_lock_protect);
                break;
            default:
                int sheetIndex = EvInterface.getInterface().IGetConfig().nCurPage;
                String msg = "";
                msg += SheetControl.getInstance().getSheetNameList()[sheetIndex - 1];
                msg += " ";
                if (isCellSelectionActive())
                    msg += getResources().getString(StringRes.dm_sheet_protected);
                else
                    msg += getResources().getString(StringRes.dm_sheet_unprotected);
                ToastUtil.show(getAppContext(), msg);
                break;
        }

    }

    @Override
    public void onSheetResizeTable(int nError) {

        // Error 0 shows the dialog and leaves resize mode exactly as handleBack does.
        if (nError == 0) {
            showDialog(DialogEditType.SHEET_RESIZE_TABLE_ERR);
            onActionModeChanged(PhBaseDefine.PhActionMode.NORMAL);
            actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, new Object[]{Integer.valueOf(0)});
            onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.SHOW);
            TablePropertyApi.getInstance().hideSelectedColumns();
        }

    }

    @Override
    public void onSheetSetHyperLinkResult(int nError) {
        // Error 0 reports an input error; other values are silent.
        if (nError == 0) {
            ToastUtil.show(getAppContext(), getResources().getString(StringRes.cm_input_error));
        }
    }

    /**
     * Returns the position of the nearest operator at or after pos, or -1 if there is none.
     */
    private int findOperatorIndex(int pos) {
		// Takes the smallest index at or after pos among eleven characters: + - * / , & ^ % < > ).
		// For "=A1*B2+C3" and pos 1, the '*' at 3 wins over the '+' at 6; a text with none of them
		// gives -1.
		int ret = -1;
		int temp = 0;
		
		temp = inputEditText.getText().toString().indexOf('+', pos);
		ret = temp;
		temp = inputEditText.getText().toString().indexOf('-', pos);
		if(ret == -1 || (ret > temp && temp != -1))
			ret = temp;
		temp = inputEditText.getText().toString().indexOf('*', pos);
		if(ret == -1 || (ret > temp && temp != -1))
			ret = temp;
		temp = inputEditText.getText().toString().indexOf('/', pos);
		if(ret == -1 || (ret > temp && temp != -1))
			ret = temp;
		temp = inputEditText.getText().toString().indexOf(',', pos);
		if(ret == -1 || (ret > temp && temp != -1))
			ret = temp;
		temp = inputEditText.getText().toString().indexOf('&', pos);
		if(ret == -1 || (ret > temp && temp != -1))
			ret = temp;
		temp = inputEditText.getText().toString().indexOf('^', pos);
		if(ret == -1 || (ret > temp && temp != -1))
			ret = temp;
		temp = inputEditText.getText().toString().indexOf('%', pos);
		if(ret == -1 || (ret > temp && temp != -1))
			ret = temp;
		temp = inputEditText.getText().toString().indexOf('<', pos);
		if(ret == -1 || (ret > temp && temp != -1))
			ret = temp;
		temp = inputEditText.getText().toString().indexOf('>', pos);
		if(ret == -1 || (ret > temp && temp != -1))
			ret = temp;
		temp = inputEditText.getText().toString().indexOf(')', pos);
		if(ret == -1 || (ret > temp && temp != -1))
			ret = temp;
		return ret;
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Losing window focus resets focusFlags to 1, dropping formula, inline and hotkey modes
        // without touching the keypad.
        if(hasFocus == false) {
            focusFlags = 1;
        }
    }

    /**
     * Returns whether the document includes custom xml.
     */
    public boolean isCustomXmlIncluded() {
        return formulaEditable;
    }

    private void onPageLoaded(int nCurPage) {
        // On page load the tabs are created if missing and partial-load builds sync protection.
        // The current sheet is recorded in cachedIndexList counted from 1, and the formula bar is
        // updated.
        initSheetTabBar();
        if (FeatureFlags.isPartialLoadEnabled()) {
            updateSheetProtectStatus();
        }
        if (cachedIndexList == null) {
            cachedIndexList = new ArrayList<>();
        }

        cachedIndexList.add(Integer.valueOf(SheetControl.getInstance().getCurrentSheetIndex() + 1));
        updateFxToolbar();
        AppLog.logMessage("onLoadComplete", lastCellAddress);
    }

    @Override
    protected void dialogKey(int requestCode)
    {
        // While the cell editor shows, the overlay renderer re-lays it out on rect changes
        // (arguments 0 and 1000 ms), and the editor is invalidated again after 1 s.
        if (sheetCellEditLayout != null && sheetCellEditLayout.getVisibility() == View.VISIBLE)
        {
            getDocView().getGestureProc().getOverlayRenderer().notifyChange(new RectChangeListener()
            {
                @Override
                public void onRectChanged(Rect anchor, Rect parent)
                {
                    if(sheetCellEditLayout != null && sheetCellEditLayout.getVisibility() == View.VISIBLE) {
                        cellInfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
                        updateCellEditorLayout();
                        updateActionButtons();
                    }
                }
            }, 0L, 1000L);
            sheetCellEditLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(sheetCellEditLayout != null && sheetCellEditLayout.getVisibility() == View.VISIBLE) {
                        sheetCellEditLayout.invalidate();
                    }
                }
            }, 1000L);
        }
        actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.CANCEL_SWITCH_TOAST, new Object[0]);
        super.dialogKey(requestCode);
    }

    @Override
    protected void argsKey(int requestCode) {
        super.argsKey(requestCode);

        // After the base handling, tells the engine the root view's size; a negative size is
        // skipped.
        int oCurViewRange_Width = mainView.getWidth();
        int oCurViewRange_Height = mainView.getHeight();

        if (oCurViewRange_Width >= 0 && oCurViewRange_Height >= 0) {

            int width = oCurViewRange_Width;
            int height = oCurViewRange_Height;

            // 1 for landscape, 0 otherwise
            int orientation = getResources().getConfiguration().orientation == 2 ? 1 : 0;
            EvInterface.getInterface().IChangeScreen(orientation, width, height, 0);
        }
    }

    public boolean isFormulaEditMode() {
        // Bit 4 of focusFlags, set by setKeypadFlags(4).
        return (focusFlags & 4) != 0;
    }

    public boolean isInlineEditMode() {
        // Bit 0x10 of focusFlags, the same bit isHotkeyMode tests.
        return (focusFlags & 0x10) != 0;
    }

    public boolean isFormulaInputShown() {
        EditText text = this.inputEditText;
        return text != null && text.isShown();
    }

    public boolean isPopupShowing() {
        // A popup counts as showing while its field is non-null.
        return floatingPanel != null || cellPopup != null;
    }

    public boolean isCurrentActionBarMode() {

        if (actionBar instanceof DocumentActionBarManager)
        {
            return ((DocumentActionBarManager)actionBar).isShowingAny();
        }
        else
        {
            return false;
        }
    }

    /**
     * Check whether the MemoView is shown or not
     *
     * @return
     */
    public boolean isMemoShown() {
        return memoView != null && memoView.isShown();
    }

    public boolean isFormulaTextChanged() {
        return formulaTextChanged;
    }

    public void showRotateObject() {
        // Saves the memo view's text, reactivates the tab bar, hides the memo and hides the
        // keyboard; with no memo view it does nothing.
        if (memoView == null)
            return;
        memoView.saveMemo(memoView.getText());
        sheetTabBar.setActive(true);
        memoView.hide();
        toggleSoftKeyboard(false);
    }

    /**
     * cellProperties starts null and is refreshed only here; isCellLocked, isCellHidden and
     * isSheetUnprotected read whatever was stored by the last call.
     */
    public boolean showResizeObject() {
        // True only for formula text when the cell's styleId is not 9.
        cellProperties = SheetCellAPI.getSheetCellInstance().getCellLayout();
        return isFormulaText() && cellProperties.styleId != 9;
    }

    /**
     * Returns whether the formula edit text starts with '='.
     * @return
     */
    public boolean isFormulaText() {

        // True when the input starts with '='; empty text gives false.
        int length = inputEditText.getText().toString().length();
        return length != 0 && '=' == inputEditText.getText().toString().charAt(0);
    }

    public void showFormulaList() {
        // Built once and reused; anchorButton is marked selected only when the panel is built, and
        // popupDismissListener unmarks it.
        if (floatingPanel == null) {
            floatingPanel = new SheetFragmentPopupBase(this, anchorButton);
            floatingPanel.setListener(popupItemListener);
            floatingPanel.setOnDismissListener(popupDismissListener);
            anchorButton.setSelected(true);
        }
        floatingPanel.show();
    }

    public void updateInlineEditorLayout() {

        // Lays out the text box editor from the engine's text box rectangle [left, top, right,
        // bottom]; the first two values are raised to at least 15 dp on large displays or 17 dp
        // elsewhere.
        LinearLayout.LayoutParams layout_param = (LinearLayout.LayoutParams) textboxEditText.getLayoutParams();

        int[] cellAreaRect = SheetControl.getInstance().getTextboxRect();

        // The editor is made visible before it is placed over the text box.
        if (textboxEditText.getVisibility() != View.VISIBLE)
            textboxEditText.setVisibility(View.VISIBLE);

        int viewTopOffset;
        int viewLeftOffset;
        if (DisplayUtil.isLargeDisplay(getActivity()))
        {
            viewTopOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            viewLeftOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        } else {
            viewTopOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());
            viewLeftOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());
        }

        if (viewTopOffset > cellAreaRect[0]) {
            cellAreaRect[0] = viewTopOffset;
        }

        if (viewLeftOffset > cellAreaRect[1]) {
            cellAreaRect[1] = viewLeftOffset;
        }

        // Margins are inset by 4 and the size shrunk by 8. For the rectangle {10, 100, 210, 140}
        // at density 2 on a normal display, left becomes 34, so the margins are 38 and 104, the
        // width is 210 - 34 - 8 = 168 and the height 32.
        layout_param.setMargins(cellAreaRect[0] + 4, cellAreaRect[1] + 4, 0, 0);
        textboxEditText.setPadding(10, 0, 0, 1);

        layout_param.width = cellAreaRect[2] - cellAreaRect[0] - 8;
        layout_param.height = cellAreaRect[3] - cellAreaRect[1] - 8;

        textboxEditText.setSingleLine(false);

        textboxEditText.setLayoutParams(layout_param);
        textboxEditText.setBackgroundColor(Color.TRANSPARENT);
    }

    public boolean isCellLocked() {
        // Bit 0x80 of updateTime, with -1 counting as no bits.
        return (cellProperties.updateTime & 0x0000000000000080L) != 0x0000000000000000L && cellProperties.updateTime != 0xFFFFFFFFFFFFFFFFL;
    }

    public boolean isCellHidden() {
        // Bit 0x40 of updateTime, with the same -1 exclusion.
        return (cellProperties.updateTime & 0x0000000000000040L) != 0x0000000000000000L && cellProperties.updateTime != 0xFFFFFFFFFFFFFFFFL;
    }


    protected void updateCellEditorLayout() {
        // Sizes the cell editor to the active cell. The text size uses the same integer formula as
        // applyFormulaBarFont, with cellProperties.fontStyle. Width and height come from
        // rangeStart plus 2 and 5, widen to rangeExtra when it reaches further right, and are
        // clamped at 0; the width may grow up to the screen's right edge.
        Display display = ((WindowManager) getActivity().getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        int zoom = EvInterface.getInterface().IGetConfig().nZoomRatio / 100;
        int textHeight = (int) (cellProperties.fontStyle * 20 * zoom * 200 / 144000 / getResources().getDisplayMetrics().density) + 1;
        cellEditText.setTextSize(textHeight);

        int width = cellInfo.rangeStart.right - cellInfo.rangeStart.left + 2;
        int height = cellInfo.rangeStart.bottom - cellInfo.rangeStart.top + 5;
        // a merged area wider than the cell widens the editor
        if (cellInfo.rangeExtra.right > cellInfo.rangeStart.right) {
            width = cellInfo.rangeExtra.right - cellInfo.rangeExtra.left + 2;
        }

        if (width < 0) {
            width = 0;
        }

        if (height < 0) {
            height = 0;
        }

        cellEditText.setMaxHeight(height);
        cellEditText.setMaxWidth(size.x - cellInfo.rangeStart.left + 2);
        cellEditText.setWidth(width);
        cellEditText.setHeight(height);
        cellEditText.setSingleLine(false);

        // Lines that fit are height / (textHeight + zoom / 1000), at least 1. For height 45,
        // textHeight 15 and zoom 100, zoom / 1000 is 0, so 3 lines fit.
        int maxline = height / (textHeight + zoom / 1000);
        cellEditText.setMaxLines(maxline > 0 ? maxline : 1);

        cellEditText.setVisibility(View.VISIBLE);
    }

    public void setInlineMode(boolean inlineMode) {
        this.inlineMode = inlineMode;
    }

    public void updateGestureSelection(int start) {

        // The formula error indicator (borderInfo: error type and indicator bounds) goes to the
        // gesture's more button only when its type is positive and the gesture state is 1;
        // otherwise it is cleared with type 0 and null.
        if(cellInfo.borderInfo.borderStyle > 0 && getDocView().getGestureProc().getMode() == 1)
        {
            int result[] = {
                cellInfo.borderInfo.borderColor.left,
                cellInfo.borderInfo.borderColor.top,
                cellInfo.borderInfo.borderColor.right,
                cellInfo.borderInfo.borderColor.bottom
            };

            getDocView().getGestureProc().onZoomCommand(cellInfo.borderInfo.borderStyle, result);
        }
        else
        {
            getDocView().getGestureProc().onZoomCommand(0, null);
        }
    }

    public boolean isPageLoaded(int nCurPage)
    {
        // Without a list, every page counts as loaded.
        return cachedIndexList == null || cachedIndexList.contains(Integer.valueOf(nCurPage));
    }

    public void showCellPopup(int id) {
        // Built once with the first id; later calls show that same popup.
        if (cellPopup == null) {
            cellPopup = new FunctionListPopup(getActivity(), anchorButton, id);
            cellPopup.setListener(this.formulaCallback);
            cellPopup.setOnDismissListener(this.popupDismissListener);
        }
        cellPopup.show();
    }

    /** Whether the current sheet is protected, as the engine reports it. */
    public boolean isSheetProtected() {
        // A nonzero protectedSheet in the engine's current sheet info.
        return SheetControl.getInstance().getSheetInfo().protectedSheet != 0;
    }

    public boolean isSheetFullyProtected() {
        // True when the table is enabled and its range ends at column 16383 for document types 3
        // and 4, or at 0 for other types.
        TablePropertyApi.TableInfo ti = TablePropertyApi.getInstance().getTableInfo();
        int selectCode = (getDocInfo().getDocType() == 3 || getDocInfo().getDocType() == 4) ? 16383 : 0;
        return ti.enabled && ti.range.endCol == selectCode;
    }

    public boolean updateSplitEnabled() {
        // With hasFlags() true, merging stays offered; otherwise only a merged cell that is not a
        // single-cell selection allows it. The result is also kept in mergeEnabled.
        boolean currSelected = isCurrentCellSelected();
        boolean currCellMerged = isCellMerged();
        boolean hasFlag = hasFlags();

        if(hasFlag){
            mergeEnabled = true;
            getString(StringRes.dm_split);
        }else{
            getString(StringRes.dm_merge);
            mergeEnabled = !currSelected && currCellMerged;
        }
        return mergeEnabled;
    }

    public boolean isCellFormatMatched() {
        // True when the table is enabled and the active cell's extra range matches the table's
        // range.
        SheetCellAPI.SheetCellFormatInfo ci = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
        TablePropertyApi.TableInfo ti = TablePropertyApi.getInstance().getTableInfo();
        return ti.enabled && ci.rangeExtra.isSameRange( ti.range );
    }

    public boolean isCellMerged() {
        // A merged area exists when rangeExtra has a start row other than -1.
        return cellInfo != null && cellInfo.rangeExtra.startRow != -1;
    }

    public boolean canInsertCells() {
        // Every condition must hold, including an engine selection count of exactly 512 and
        // isModeFlagSet being false.
        return !isSheetUnprotected() && isCellMerged() && !isCurrentCellSelected() && !isCellSelectionActive() && !isModeFlagSet
                && ( SheetCellAPI.getSheetCellInstance().getSelectionCount() == 512 );
    }

    public boolean isAllCellsSelected() {
        TablePropertyApi.TableInfo ti = TablePropertyApi.getInstance().getTableInfo();

        // The end row must equal 65535 for document type 3, 1048575 for type 4, or 0 for any other
        // type.
        int selectCodeAll = 0;
        if ( getDocInfo().getDocType() == 3 ) {
            selectCodeAll = 65535;
        } else if ( getDocInfo().getDocType() == 4 ) {
            selectCodeAll = 1048575;
        }
        return ti.enabled && ti.range.endRow == selectCodeAll;
    }

    boolean isSheetUnprotected() {
        // An updateTime of 0 means no flag bits at all.
        return cellProperties.updateTime == 0L;
    }

    public void setActiveSheetIndex(int nCurPage) {
        activeSheetIndex = nCurPage;
    }

    @Override
    public void showSearchMenuIfNeeded(int nCmdId)
    {
        // Command 24 goes to docFunction with the gesture mode, 2 and the document type. Commands
        // 4, 33, 47, 48 and 74 are dispatched only when checkEditable(0) allows the edit; all
        // others go to the base class.
        switch (nCmdId) {
            case 24:
            {
                docFunction.dispatchEvent(PhBaseDefine.CmdType.INLINEMENU_EVENT, Integer.valueOf(24), Integer.valueOf(getDocView().getGestureMode()),
                        Integer.valueOf(2), Integer.valueOf(docInfo.getDocType()));
                break;
            }

            case 4:
            case 33:
            case 47:
            case 48:
            case 74:
            {
                if(!checkEditable(0))
                    docFunction.dispatchEvent(PhBaseDefine.CmdType.INLINEMENU_EVENT, new Object[]{Integer.valueOf(nCmdId)});
            }
            break;

            default:
            {
                super.showSearchMenuIfNeeded(nCmdId);
                break;
            }

        }
    }

    public void toggleSoftKeyboard(boolean toogle) {
        // The input method manager is fetched once. Showing targets textboxEditText while a cell
        // is being edited, inputEditText in formula edit mode, and nothing otherwise; hiding uses
        // the input's window token.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    android.content.Context.INPUT_METHOD_SERVICE);
        }
        if (toogle)
            if (isCellEditing())
                inputMethodManager.showSoftInput(textboxEditText, 0);
            else if (isFormulaEditMode())
                inputMethodManager.showSoftInput(inputEditText, 0);
            else
                return;
        else
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    @Override
    public void closeSubBar(boolean isEdit)
    {
        // After the base class: hides the memo, closes the edit panel when isEdit is true, leaves
        // crop mode, clears cell editing with the key labels reset, and leaves text box edit mode
        // in formula edit mode.
        super.closeSubBar(isEdit);

        if(memoView != null && memoView.isShown())
            showRotateObject();

        if(isEdit && ((DocEditFunction)docFunction).saveDocument().isShowing())
            ((DocEditFunction)docFunction).saveDocument().hidePanel();

        if(getActionMode() == PhBaseDefine.PhActionMode.CROP)
        {
            onActionModeChanged(PhBaseDefine.PhActionMode.NORMAL);
            ObjectFormatProperty.getInstance().setCropping(0, 1);
        }

        if(isCellEditing())
        {
            resetAltKeys();
            clearCellEdit();
        }

        if ( isFormulaEditMode() )
        {
            SheetControl.getInstance().setTextboxEditMode(0);
        }
    }

    public boolean checkEditable( int nErrorId )
    {
        // Returns true when the edit is blocked, after sending the message. Formula mode, a
        // protected sheet, feature-flag protection or a caller error id block it, and the message
        // follows that order. On a protected sheet with formulaEditable false it returns false and
        // shows no message.
        if ( isSheetProtected() || FeatureFlags.isProtected() || isFormulaMode() || nErrorId > 0 )
        {
            if ( isFormulaMode() )
                editBlockMessageId = StringRes.dm_cannot_modified_pivottable_sheet;
            else if ( isSheetProtected() )
            {
                if ( !isFormulaEditable() )
                    return false;
                editBlockMessageId = StringRes.dm_cannot_modified_protect_sheet;
            }
            else if ( FeatureFlags.isProtected() )
                editBlockMessageId = StringRes.dm_cannot_modified_protect_sheet;
            else if ( nErrorId > 0 )
                editBlockMessageId = nErrorId;
            else
                editBlockMessageId = StringRes.dm_cannot_modified_over_memory_sheet;

            mEngineMsgHandler.sendEmptyMessage( editBlockMessageId );

            return true;
        }
        return false;
    }

    public void updateInputBarVisibility( int visibility )
    {
        // Acts only when no edit panel is shown: code 2 brings back the cell edit bar while the
        // cell editor is hidden, and code 1 hides the cell editor.
        final int SOFTKEYPAD_HIDE = 2;
        final int SOFTKEYPAD_SHOW = 1;

        if ( editPanelShownCount() == 0 )
        {
            if ( visibility == SOFTKEYPAD_HIDE )
            {
                if ( !inlineEditActiveView().isShown() )
                    showCellEditBar();
            }
            else if ( visibility == SOFTKEYPAD_SHOW )
            {
                if ( inlineEditActiveView().isShown() )
                {
                    inlineEditActiveView().setVisibility( View.GONE );
                }
            }
        }
    }

    public void setInputBarVisibility(int visibility)
    {
        // Shows or hides the input bar together with its container. On tablet layouts the
        // container sits at the bar's top when it is already visible, else below the action bar.
        // Hiding also clears the input's focus.
        functionMenuLayout.setVisibility(visibility);
        inputEditText.setVisibility(visibility);
        
        if(visibility == View.VISIBLE)
        {
            if( DisplayUtil.isTabletLayout( getActivity() ) )
            {
                FrameLayout.LayoutParams layoutParams = ( FrameLayout.LayoutParams )chartContainer.getLayoutParams();
                
                if ( chartContainer.getVisibility() == View.VISIBLE )
                {
                    layoutParams.topMargin = functionMenuLayout.getTop();
                }
                else
                {
                    layoutParams.topMargin = actionBar.getHeight();
                }
                
                chartContainer.setLayoutParams( layoutParams );
            }
            
            chartContainer.setVisibility( View.VISIBLE );
        }
        else
        {
            inputEditText.clearFocus();
            chartContainer.setVisibility(visibility);
        }
    }

    private void setToolbarButtonsClickable(boolean clickable)
    {
        // Lets the animation listener block or release all twenty keys at once.
        cancelButton.setClickable(clickable);
        defaultColumnWidthButton.setClickable(clickable);
        fxToolbarButton03.setClickable(clickable);
        cancelEditButton.setClickable(clickable);
        fxToolbarButton05.setClickable(clickable);
        deleteCellButton.setClickable(clickable);
        fxToolbarButton07.setClickable(clickable);
        fxToolbarButton08.setClickable(clickable);
        actionButton.setClickable(clickable);
        confirmButton.setClickable(clickable);
        altKey1.setClickable(clickable);
        altKey2.setClickable(clickable);
        altKey3.setClickable(clickable);
        altKey4.setClickable(clickable);
        altKey5.setClickable(clickable);
        altKey6.setClickable(clickable);
        altKey7.setClickable(clickable);
        altKey8.setClickable(clickable);
        altKey9.setClickable(clickable);
        altKey0.setClickable(clickable);
    }


    @Override
    public boolean canChangeMode( boolean bDialog )
    {
        // Refuses a mode change with custom XML (unless always enabled), in formula mode, with
        // flag bit 0x20, with protection during a dialog, on a locked document, or with the panel
        // open. When allowed, it leaves crop mode, hides the keypad and the memo, and returns
        // true.
        if( !B2BConfig.alwaysEnabled() && isCustomXmlIncluded() )
            return false;

        if ( isFormulaMode() || hasFlags() )
            return false;

        if ( FeatureFlags.isProtected() && bDialog )
            return false;

        if ( ((DocInfo)docInfo).isLocked() )
            return false;

        if ( actionPanel != null && actionPanel.isShowing() )
            return false;

        if ( getActionMode() == PhActionMode.CROP )
        {
            setActionMode( PhActionMode.NORMAL );

            ObjectFormatProperty.getInstance().setCropping( 0, 1 );
        }

        onActivityMessage(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, new Object[]{0});
        showRotateObject();
        return true;
    }

    public void setMainEditText( String str )
    {
        // The caret lands before the last character: "=SUM()" has length 6, so the caret goes to
        // 5, between the parentheses. An empty string gives -1, and the resulting setSelection
        // failure is logged.
        int length = str.length();
        inputEditText.requestFocus();
        SheetControl.getInstance().focus();

        selectionStart = selectionEnd = length - 1;

        setKeypadFlags( 16, false );

        inputEditText.setText( str );

        try
        {
            inputEditText.setSelection( selectionStart, selectionEnd );
        }
        catch( Exception e )
        {
            AppLog.logInfo( "SheetEditorFragment", "Error occured : " + e.getMessage() );
        }

        formulaText = str;

        expandButton.setVisibility( View.GONE );

        collapseButton.setVisibility( View.VISIBLE );
    }


    @Override
    public void handleMenuCommand( int message )
    {
        // Menu commands: 18 inserts a table, 19 goes to docFunction, 132 ends cell input before
        // the base handling, 294 opens the default width pad, 262 leaves chart data range mode,
        // and 328 leaves resize mode and writes dataRangeText to the saved table index.
        switch ( message )
        {
            case 18:

                InsertController.getInstance().insertTable( null, false, 23 );

                break;
            case 19:

                docFunction.dispatchEvent( CmdType.ACTIONBAR_EVENT, message, false );

                break;
            case 132:

                if( isCellEditing() )
                    SheetControl.getInstance().setInputField(0);

                if( functionMenuLayout.getVisibility() == View.VISIBLE)
                {
                    setInputBarVisibility(View.GONE);
                }

                super.handleMenuCommand( message );

                break;
            case 294:

                showDefaultColumnWidthDialog();

                break;
            case 262:

                setActionMode( PhActionMode.NORMAL );
                actionBar.dispatchCommand( ActionBarCmd.CHANGE_ACTIONBAR, new Object[] { 0 } );

                chartDataRangeLayout.setVisibility( View.GONE );
                chartDataRangeEdit.setText( null );

                if( actionBar != null )
                    actionBar.show();

                ChartAPI.getChartInstance().refreshChart();

                //Show Sheet Tab Bar.
                onSheetTabBarCommand( SheetTabBarCmd.SHOW );

                break;
            case 328:

                setActionMode( PhActionMode.NORMAL );
                actionBar.dispatchCommand( ActionBarCmd.CHANGE_ACTIONBAR, new Object[] { 0 } );

                onSheetTabBarCommand( SheetTabBarCmd.SHOW );

                TablePropertyApi.getInstance().hideSelectedColumns();
                TablePropertyApi.getInstance().setCellText( currentSheetIndex, dataRangeText );

                break;
            default:

                super.handleMenuCommand( message );

        }

    }

    public void onSheetReloaded( int currentSheetIndex )
    {
        // After a reload no sheet is recorded as loaded, so isPageLoaded returns true for every
        // page.
        cachedIndexList = null;

        onSheetTabBarCommand( SheetTabBarCmd.REFRESH );

        dismissProgress( ProgressViewType.SHEET );
    }


    public void handleCellCommand( int nCmd, int nFrameData, int nShapeData )
    {
        // 771 runs function 0 to 4 only; 772 recalculates with a toast; 776 toggles protection;
        // 778 and 779 take the shape data; 782 and 783 take the frame data.
        switch( nCmd )
        {
            case 771:

                if( 0 <= nFrameData && nFrameData <= 4 )
                    SheetControl.getInstance().runFunction( nFrameData );

                break;
            case 772:

                SheetControl.getInstance().calculateNow();
                ToastUtil.showToast( getActivity(), StringRes.dm_recalculation_complete );

                break;
            case 773:

                SheetControl.getInstance().editCell( nFrameData, null, 0, 0, 0, 0 );

                break;
            case 774:

                SheetControl.getInstance().fixFrame();

                break;
            case 776:

                SheetControl.getInstance().setSheetProtected( !isSheetProtected() );

                break;
            case 778:

                SheetCellAPI.getSheetCellInstance().setFontColor( nShapeData );

                break;
            case 779:

                SheetCellAPI.getSheetCellInstance().setBorderStyle( nShapeData );

                break;
            case 782:

                SheetCellAPI.getSheetCellInstance().setLocaleType( nFrameData );

                break;
            case 783:

                SheetCellAPI.getSheetCellInstance().setHorizontalAlign( nFrameData );

                break;
            case 791:

                // Ask for confirmation before merging unless the selection allows merging directly
                if( !isSheetFullyProtected() && !isSheetUnprotected() && SheetCellAPI.getSheetCellInstance().getSelectionCount() != 256 )
                    showDialog( DialogEditType.SHEET_MERGE, new Object[] { clearConfirmListener } );
                else if( SheetCellAPI.getSheetCellInstance().getSelectionCount() == 512 )
                    showDialog( DialogEditType.SHEET_MERGE, new Object[] { clearConfirmListener } );
                else
                    SheetCellAPI.getSheetCellInstance().lockCells();

                break;
            case 792:

                SheetCellAPI.getSheetCellInstance().lockCells();

                break;
        }
    }

    public void setInputBarShown( boolean bShow )
    {
        // Visibility changes only when it differs, so setInputBarVisibility's relayout and focus
        // clearing run only on a real change.
        if(bShow)
        {
            if(functionMenuLayout.getVisibility() == View.GONE)
                setInputBarVisibility(View.VISIBLE);
        }
        else
        {
            if(functionMenuLayout.getVisibility() == View.VISIBLE)
                setInputBarVisibility(View.GONE);
        }
    }

    @Override
    public void setViewMode( boolean flag )
    {
        // Document type 17 and formula mode always stay in view mode.
        if ( docInfo.getDocType() == 17 || isFormulaMode() )
            super.setViewMode( true );
        else
            super.setViewMode( flag );

        onSheetTabBarCommand( SheetTabBarCmd.REFRESH );
    }

    @Override
    public void onActivityMessage( ActivityMsg msg, int param1, int param2, int param3, int param4, Object... objects )
    {
        // ON_INITIALIZED passes the filter button strings to the engine, and new-document and
        // load-complete run onPageLoaded. Keypad hiding hides the keyboard and, with no formula,
        // popup or panel, the input bar. Panel messages go to docFunction, everything else to the
        // base class.
        switch( msg )
        {
            case ON_INITIALIZED:

                TypedArray typedArray = getResources().obtainTypedArray( ArrayRes.sheet_btn_filter );

                String szAutoFilterArray[] = DisplayUtil.getStringArray( getActivity(), typedArray );

                SheetControl.getInstance().setAutofilterButtonConfig( szAutoFilterArray );

                break;
            case ON_NEW_DOCUMENT:

                onPageLoaded( 0 );

                break;
            case ON_LOAD_COMPLETE:

                onPageLoaded( param1 );

                break;
            case ON_ACTIONBAR_HIDE_CHILD:

                if( actionBar.isShowingAny() )
                {
                    actionBar.hideSheet();

                    // The toast shows when the first object is true.
                    if( (Boolean) objects[0] )
                        ToastUtil.showToast( getActivity(), StringRes.dm_cannot_modified_protect_sheet );
                }

                break;
            case ON_SHEET_HIDE_KEYPAD:

                if( getInputMethodManager() != null && getInputMethodManager().isActive() )
                    toggleSoftKeyboard( false );
                
                if( !showResizeObject() && !isPopupShowing() && editPanelShownCount() == 0 )
                {
                    getDocActionBar().show();
                    setInputBarShown(false);
                    onSheetTabBarCommand( SheetTabBarCmd.ENABLE_ADD_BUTTON );
                }

                break;
            case SHEET_CLEAR_MAIN_FUNCTION_EDIT:

                inputEditText.setText( "" );
                break;
            case SHEET_CLEAR_CELL_INLINE_EDIT:

                cellEditText.setText( "" );
                break;
            case REQUEST_FOCUS_MAIN_FUNCTION_EDIT:

                if( editPanelShownCount() == 0 )
                    inputEditText.requestFocus();

                break;
            case eOnTemplateDocument:
            case eOnNewDocument:

                cachedIndexList = null;

                break;
            case eOnHideEditPanel:

                docFunction.executeCommand( CmdFunction.DOC_PANEL_HIDE, new Object[] { param1 } );

                break;
            case eOnHideComponentEditPanel:

                docFunction.executeCommand( CmdFunction.DOC_PANEL_HIDE_COMPONENT, new Object[] { param1 } );

                break;
            case eOnShowEditPanel:

                docFunction.executeCommand( CmdFunction.DOC_PANEL_SHOW, new Object[] { param1 } );

                break;
            case eOnLocaleChangedEditPanel:

                docFunction.executeCommand( CmdFunction.DOC_PANEL_ONOCALECHANGED );

                break;
            case eOnSetFontStyleEditPanel:

                docFunction.executeCommand( CmdFunction.DOC_PANEL_SETFONTSTYLE, param1, param2 );

                break;
            case eOnSetFontSizeEditPanel:

                docFunction.executeCommand( CmdFunction.DOC_PANEL_SETFONTSIZE, new Object[] { param1 } );

                break;
            case eOnSetPAlignEditPanel:

                docFunction.executeCommand( CmdFunction.DOC_PANEL_SETPALIGN, new Object[] { param1 } );

                break;
            case eOnHidePPTCheckEditPanel:

                docFunction.executeCommand( CmdFunction.DOC_PANEL_HIDE_PPT_CHECK );

                break;
            default:

                super.onActivityMessage( msg, param1, param2, param3, param4, objects );
        }
    }


    public void buildSaveDialog(int nFlag)
    {
        // General and text formats apply setIndent directly. Every other format opens its list
        // screen with the current code as number_type on request 46; the currency and accounting
        // formats share one screen, and date, time and fraction share another.
        int nFileToolType = ( (DocInfo)docInfo ).getCommand();
        // The current cell layout is cached in cellProperties on every call, even when the format needs
        // no dialog.
        this.cellProperties = SheetCellAPI.getSheetCellInstance().getCellLayout();

        SheetCellAPI sheetCellAPI = SheetCellAPI.getSheetCellInstance();
        switch( sheetCellAPI.getFormatType( nFlag ) )
        {
            case SHEET_FORMAT_GENERAL:
            case SHEET_FORMAT_TEXT:
                sheetCellAPI.setIndent( nFlag );
                break;
            case SHEET_FORMAT_NUMBER:
            {
                int nNumberType = sheetCellAPI.getFormatCode( SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_NUMBER );

                Intent intent = new Intent( getActivity(), SheetNumberList.class );

                intent.putExtra( "number_type", nNumberType );

                intent.putExtra( "INTCMD", nFileToolType );

                startActivityForResult( intent, 46 );

                break;
            }
            case SHEET_FORMAT_CURRENCY:
            {
                int nNumberType = sheetCellAPI.getFormatCode( SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_CURRENCY );

                Intent intent = new Intent( getActivity(), SheetNumberListCurrency.class );

                intent.putExtra( "number_type", nNumberType );

                intent.putExtra( "INTCMD", nFileToolType );

                startActivityForResult( intent, 46 );

                break;
            }
            case SHEET_FORMAT_ACCOUNTING:
            {
                int nNumberType = sheetCellAPI.getFormatCode( SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_ACCOUNTING );

                Intent intent = new Intent( getActivity(), SheetNumberListCurrency.class );

                intent.putExtra( "number_type", nNumberType );

                intent.putExtra( "INTCMD", nFileToolType );

                startActivityForResult( intent, 46 );

                break;
            }
            case SHEET_FORMAT_DATE:
            {
                int nNumberType = sheetCellAPI.getFormatCode( SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_DATE );

                Intent intent = new Intent( getActivity(), SheetNumberListDate.class );

                intent.putExtra( "number_type", nNumberType );

                intent.putExtra( "INTCMD", nFileToolType );

                startActivityForResult( intent, 46 );

                break;
            }
            case SHEET_FORMAT_TIME:
            {
                int nNumberType = sheetCellAPI.getFormatCode( SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_TIME );

                Intent intent = new Intent( getActivity(), SheetNumberListDate.class );

                intent.putExtra( "number_type", nNumberType );

                intent.putExtra( "INTCMD", nFileToolType );

                startActivityForResult( intent, 46 );

                break;
            }
            case SHEET_FORMAT_PERCENTAGE:
            {
                int nNumberType = sheetCellAPI.getFormatCode( SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_PERCENTAGE );

                Intent intent = new Intent( getActivity(), SheetNumberList.class );

                intent.putExtra( "number_type", nNumberType );

                intent.putExtra( "INTCMD", nFileToolType );

                startActivityForResult( intent, 46 );

                break;
            }
            case SHEET_FORMAT_FRACTION:
            {
                int nNumberType = sheetCellAPI.getFormatCode( SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_FRACTION );

                Intent intent = new Intent( getActivity(), SheetNumberListDate.class );

                intent.putExtra( "number_type", nNumberType );

                intent.putExtra( "INTCMD", nFileToolType );

                startActivityForResult( intent, 46 );

                break;
            }
            case SHEET_FORMAT_SCIENTIFIC:
            {
                int nNumberType = sheetCellAPI.getFormatCode( SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_SCIENTIFIC );

                Intent intent = new Intent( getActivity(), SheetNumberList.class );

                intent.putExtra( "number_type", nNumberType );

                intent.putExtra( "INTCMD", nFileToolType );

                startActivityForResult( intent, 46 );

                break;
            }
            default:

                break;
        }
    }

    public void setSuppressFocus( boolean flag )
    {
        this.isFormulaPreview = flag;
    }

    public void onUndoRedoResult( Boolean bIsUndo )
    {
        // For undo (true), the engine's text box is focused and put in edit mode 1 and redrawn,
        // flag 64 makes isEditDenied true, the action bar switches layout, and the currency icons
        // hide. After 100 ms the keyboard shows on the text box editor.
        updateActionButtons();

        if( bIsUndo )
        {
            SheetControl.getInstance().focus();
            SheetControl.getInstance().setTextboxEditMode( 1 );

            EvInterface.getInterface().IReDraw();

            setKeypadFlags( 64, false );

            actionBar.dispatchCommand( ActionBarCmd.CHANGE_ACTIONBAR_UNDOREDO_LAYOUT, new Object[0] );

            new Handler().postDelayed( new Runnable()
            {
                @Override
                public void run()
                {
                    toggleSoftKeyboard( true );
                    textboxEditText.requestFocus();
                }
            }, 100 );

            cellEditor.hideCurrencyIcon();
            cellEditor.hidePercentIcon();

            onSheetTabBarCommand( SheetTabBarCmd.ENABLE_ADD_BUTTON );

        }
    }

    public void showSheetTabMenu(String currentFunction)
    {
        if(functionAssist == null)
            functionAssist = new FunctionAssist(this);

        functionAssist.updateAutoComplete(currentFunction);
        functionAssist.updateGuide(currentFunction);
    }

    @Override
    public void onSheetTabBarCommand( SheetTabBarCmd cmd )
    {
        // CLICK_ADD_BUTTON works only without protection and outside viewer mode. It leaves
        // multi-select, hides the keyboard outside find mode, and asks the engine for a sheet at
        // index sheetCount; addingSheet makes the next draw scroll the tabs. Without a formula the
        // keypad, input bar and cell editor hide, and find mode keeps find focus.
        switch( cmd )
        {
            case CLICK_ADD_BUTTON:
                if ( !FeatureFlags.isProtected() && !isViewerMode() )
                {
                    if ( getActionMode() == PhActionMode.MULTI_SELECT )
                    {
                        ShapeAPI.getShapeInstance().setMultiSelect( false );
                        setActionMode( PhActionMode.NORMAL );
                    }

                    if ( getActionMode() != PhActionMode.FIND )
                        SoftKeyboard.hideKeyboard( getActivity() );

                    int sheetCount = SheetControl.getInstance().getSheetCount();
                    SheetControl.getInstance().editCell( 0, null, sheetCount, 0, 0, 0 );

                    addingSheet = true;

                    if( !showResizeObject() )
                    {
                        onActivityMessage(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, new Object[]{0});

                        setInputBarVisibility(View.GONE);
                        cellEditText.setVisibility(View.GONE);
                    }

                    switch ( getActionMode() )
                    {
                        case FIND:
                            actionBar.dispatchCommand( ActionBarCmd.REQUEST_FOCUS_FIND, new Object[0] );
                            break;

                        default:
                            actionBar.hideSheet();
                    }
                }
                break;

            case CLICK_TAB_BUTTON:
                switch ( getActionMode() )
                {
                    case FIND:
                        actionBar.dispatchCommand( ActionBarCmd.REQUEST_FOCUS_FIND, new Object[0] );
                        break;
                    default:
                }
                
                ((DocEditFunction) docFunction).saveDocument().hidePanel();
                break;
            case REQUEST_FOCUS_SURFACE_VIEW:

                getDocView().requestFocus();
                
                break;
            case REQUEST_FOCUS_CURRENT_SHEET_TAB:
                
                getDocView().requestFocus();
                sheetTabBar.focusSelectedTab();
                
                break;
            case CLEAR_FOCUS_CURRENT_SHEET_TAB:
                if (sheetTabBar.getRenameEditText() != null)
                    sheetTabBar.getRenameEditText().clearFocus();
                break;
            // Hides the cell editor, sends input field code 6, and hides the keypad.
            case INPUT_CONFIRM_NONE:
                inlineEditActiveView().setVisibility(View.GONE);

                SheetControl.getInstance().setInputField( 6 );

                setKeypadFlags( 1, true );

                break;
            case ENABLE_ADD_BUTTON:
                
                if ( sheetTabBar != null && sheetTabBar.getAddButton() != null )
                    sheetTabBar.getAddButton().setEnabled( true );
                
                break;
            case DISABLE_ADD_BUTTON:
                
                if ( sheetTabBar != null && sheetTabBar.getAddButton() != null )
                    sheetTabBar.getAddButton().setEnabled( false );
                
                break;
            case SHOW:
                
                if ( sheetTabBar != null )
                    sheetTabBar.setTabBarVisible( true );
                
                break;
            case HIDE:
                
                if ( sheetTabBar != null )
                    sheetTabBar.setTabBarVisible( false );
                
                break;
            case REFRESH:
                
                if ( sheetTabBar != null )
                    sheetTabBar.reloadTabs();
                break;
            default:
                break;
        }
    }

	public static String getBestDateFormat(Locale locale) {
		// The locale's best pattern for a month/day/year date.
		return DateFormat.getBestDateTimePattern(locale, "MM/dd/yyyy");
	}

	private LinearLayout toolbarLayout;
	private FrameLayout contentFrame;

	/**
	 * Flag values for focusFlags; FOCUS_HOTKEY_ENTER is the same bit that isInlineEditMode tests.
	 */
	private static final int FOCUS_KEYPAD_ENTER = 1;
	private static final int FOCUS_KEYPAD_BACKSPACE = 1 << 1;
	private static final int FOCUS_HOTKEY_ENTER = 1 << 4;
	boolean editPending = false;

	public void showMemoPopup(boolean readOnly, boolean editMode, int touchType) {
		// Builds the memo view on first use, then fills it; delete and editing are off on
		// protected sheets. On small screens, unless readOnly, the tab bar deactivates and
		// refreshState gets false in view mode, !protected when editMode, and otherwise true only
		// when no memo exists yet. Large screens then show the dialog at the drag start unless
		// editingActive.
		if (memoView == null) {
			initMemoView();
		}

		String memo = MemoAPI.getInstance().getCommentText();
		if (isCellSelectionActive()) {
			memoView.setDeleteEnable(false);
		} else {
			memoView.setDeleteEnable(true);
		}
		memoView.setEditingState(!isCellSelectionActive() && !FeatureFlags.isProtected() && !isViewMode(), touchType);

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

		if (editingActive) {
			return;
		}

		if (DisplayUtil.isLargeScreen(getActivity())) {
			DragState dragState = getDocView().getGestureProc().getScrollHelper();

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
		// Replaces focusFlags entirely, so setKeypadFlags(4, false) leaves only formula edit mode
		// set. isDisengage also sends ON_SHEET_HIDE_KEYPAD.
		focusFlags = flag;
		if (isDisengage)
			onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0,
					new Object[] { Integer.valueOf(0) });
	}

	public void onInsertDeleteCell(InsertDeleteCellMode insertOrDeleteCell) {
		// 열 또는 행 전체가 선택된 경우에는 바로 삭제한다.
		if (isWholeColumnSelected()) {
			SheetCellAPI.getSheetCellInstance().clearAll();
			return;
		}
		if (isWholeRowSelected()) {
			SheetCellAPI.getSheetCellInstance().redoCellEdit();
			return;
		}

		// Other selections open the cell event dialog with type 19 to delete, 14 to insert or 50
		// to insert into a table, and the chosen row comes back through mEngineMsgHandler.
		switch (insertOrDeleteCell) {
		case DELETE:
			showDialog(DialogEditType.CELL_EVENT,
					new Object[] { Integer.valueOf(19),
							mEngineMsgHandler });
			break;
		case INSERT:
			showDialog(DialogEditType.CELL_EVENT,
					new Object[] { Integer.valueOf(14),
							mEngineMsgHandler });
			break;
		case TABLE_INSERT:
			showDialog(DialogEditType.CELL_EVENT,
					new Object[] { Integer.valueOf(50),
							mEngineMsgHandler });
			break;
		case DELETE_ROW:
			SheetCellAPI.getSheetCellInstance().redoCellEdit();
			break;
		case DELETE_COL:
			SheetCellAPI.getSheetCellInstance().clearAll();
			break;
		default:
			break;
		}
	}

	@Override
	public int onEditorEvent(int type, int param1, int param2, int param3,
			int param4, Object obj) {
		// Returns 1 for events handled here. Type 1 returns 0 in find and chart data range modes;
		// otherwise, when the edit is allowed and loading is done, it opens the formula bar with a
		// refresh after 1 s or, in hotkey mode with active input, prepares the text box editor.
		switch (type) {
		case 1:
			if (getActionMode() == PhBaseDefine.PhActionMode.FIND || getActionMode() == PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE)
				return 0;
			if (!checkEditable(0) && !isLoading()
					&& getActionMode() != PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES) {
				if(!isHotkeyMode()) {
					focusInputAfterDismiss();
					onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							refreshEditState(false);
						}
					}, 1000);

					updateConfirmButton(inputEditText.getText().toString());
				} else if(isInputActive()) {
					onUndoRedoResult(true);
					if(getDocView().getGestureProc().getMode() == 2) {
						sheetTabBar.setActive(false);
						showFormulaEditBar();
					}
				}
			}
			break;
		case 15:
			// Touch type 80 is passed on to the memo; every other value becomes 0.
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
			showDataRangeMode();
			ChartAPI.getChartInstance().setLegendVisible(false);
			actionPanel.hidePanel();
			break;
		case 70:
			// Stored for the next draw.
			hasCellEdit = true;
			gestureZ = param1;
			gestureX = param2;
			gestureY = param3;
			break;
		case 3:
			// Hides the cell editor. While cell editing, focus moves to focusEditText on an
			// unprotected sheet and the editor closes on a protected one; otherwise the base class
			// handles the event.
			if (showResizeObject() || getActionMode() != PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES) {
				sheetCellEditLayout.setVisibility(View.GONE);
				if (isCellEditing()) {
					if (!isCellSelectionActive()) {
						focusEditText.requestFocus();
					} else {
						closeCellEditor();
					}
				} else {
					super.onEditorEvent(type, param1, param2, param3, param4, obj);
				}
			}
			break;
		case 4:
			// On keypad Enter or in hotkey mode, the flag moves to hotkey Enter or keypad
			// Backspace, and the HID action goes to the engine unless edits are denied or chart
			// data range mode is on.
			if ((focusFlags & FOCUS_KEYPAD_ENTER) != 0 || isHotkeyMode()) {
				if (isHotkeyMode()) {
					setKeypadFlags(FOCUS_HOTKEY_ENTER, false);
				} else {
					setKeypadFlags(FOCUS_KEYPAD_BACKSPACE, false);
				}
				if (!isEditDenied() && getActionMode() != PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE) {
					EvInterface.getInterface().IHIDAction(4, param1, param2, 0, param3, param4);
				}
			}
			break;
		case 29:
			handleCellCommand(792, 0, 0);
			break;
		case 30:
			showDialog(DialogEditType.CELL_EVENT,
					new Object[] { Integer.valueOf(18), mEngineMsgHandler });
			break;
		case 35:
			SheetCellAPI.getSheetCellInstance().unhideColumns();
			break;
		case 36:
			SheetCellAPI.getSheetCellInstance().unhideRows();
			break;
		case 50:
			openConditionalFormat();
			break;
		case 51:
			updateActionBarMenus();
			break;
		case 19:
			showRowHeightDialog();
			break;
		case 20:
			showColumnWidthDialog();
			break;
		case 21:
			SheetCellAPI.getSheetCellInstance().clearSelection();
			break;
		case 22:
			SheetCellAPI.getSheetCellInstance().unmergeCells();
			break;
		case 23:
			SheetCellAPI.getSheetCellInstance().selectAllCells();
			break;
		case 24:
			SheetCellAPI.getSheetCellInstance().unlockCells();
			break;
		case 25:
			handleCellCommand(791, 0, 0);
			break;
		default:
			// For unhandled types in gesture modes 5, 6 and 15, the keypad hides when no input is
			// active, the tab bar is inactive, and neither find nor page move mode is set; the
			// base class then handles the event.
			if (!isInputActive() && getActionMode() != PhBaseDefine.PhActionMode.FIND
					&& getActionMode() != PhBaseDefine.PhActionMode.PAGE_MOVE) {
				SheetEditorTabBar tabBar = sheetTabBar;
				if ((tabBar == null || !tabBar.isActive())
						&& (getDocView().getGestureProc().getMode() == 6
								|| getDocView().getGestureProc().getMode() == 5
								|| getDocView().getGestureProc().getMode() == 15)) {
					onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0,
							new Object[] { Integer.valueOf(0) });
				}
			}
			return super.onEditorEvent(type, param1, param2, param3, param4,
					obj);
		}
		return 1;
	}

	public enum InsertDeleteCellMode {
		DELETE, INSERT, TABLE_INSERT, DELETE_ROW, DELETE_COL
	}

	private void updateConfirmButton(CharSequence text) {
		// Enabled for empty text, or for a formula while editing a cell, read-only or in hotkey
		// mode; always disabled on a protected sheet.
		if ((text.length() == 0 ||
				(text.length() > 0 && text.charAt(0) == '=' && anchorButton != null && (isCellEditing() || isReadOnly() || isHotkeyMode()))) && !isCellSelectionActive()) {
			anchorButton.setEnabled(true);
		} else {
			anchorButton.setEnabled(false);
		}
	}

	private void openHyperLink(HyperLinkAPI.LinkInfo data) {
		// Moves the selection to the link's target cell.
		SheetControl controller = SheetControl.getInstance();
		controller.goToCell(data.sheetCell,
				false);
	}

	protected void refreshEditState(Boolean isToast) {

		// Sizes the cell editor, then stops when read-only or while a formula is typed into the
		// visible input. With the input bar hidden the icons hide; currency and percent formats
		// show their icon and text; otherwise the input text is copied plain. The cell editor's
		// visibility is decided after 300 ms.
		updateCellEditorLayout();
		if (isReadOnly()) {
			return;
		}

		if(isFormulaInputShown() && showResizeObject()) return;

		if (functionMenuLayout.getVisibility() == View.GONE) {
			cellEditor.hideCurrencyIcon();
			cellEditor.hidePercentIcon();
			return;
		} else if (cellProperties.outlineLevel > 0 || cellProperties.groupLevel == 6) {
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
				inputEditText.requestFocus();
				if(!cellEditText.isFocused()&&!inputEditText.isFocused()
						||isFormulaPreview()){
					sheetCellEditLayout.setVisibility(View.GONE);

				}else{
					sheetCellEditLayout.setVisibility(View.VISIBLE);
				}
			}
		}, getDelayMillis());
		sheetCellEditLayout.invalidate();
	}

	private int getDelayMillis() {
		return 300;
	}

	private int getRowGroupSize() {
		// Row group size 4, subtracted from the cell editor's margins.
		return 4;
	}

	private int getColGroupSize() {
		// Column group size 2, used as the cell editor's padding.
		return 2;
	}

	public void showErrorPopup(Fragment fragment, int x, int y) {

		// Keeps one popup; each call toggles it, moving it to the new anchor first.
		if (formulaErrorPopup == null)
			formulaErrorPopup = new FormulaErrorPopup(fragment, x, y);
		else
			formulaErrorPopup.setAnchor(x, y);

		if (formulaErrorPopup.isShowing()) {
			formulaErrorPopup.dismiss();
		} else {
			formulaErrorPopup.showPopup();
		}
	}

	@Override
	public boolean handleKey(View v, int keyCode, KeyEvent event) {
		// Raw key events go to the doc view's input processor; returning false leaves them
		// unconsumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (getDocView().getInputOnKeyProc() != null) {
				getDocView().getInputOnKeyProc().onKeyDown(keyCode, event);
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP
				&& getDocView().getInputOnKeyProc() != null) {
			getDocView().getInputOnKeyProc().onKeyUp(keyCode, event);
		}
		return false;
	}

	private void updateFxToolbarLabels(mFxToolbar type) {
		// Writes the labels to one row only: the altKey row when sheetProtected is true, else the
		// fxToolbarButton row.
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
				altKey9.setText("9");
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
				altKey9.setText("(");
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
				altKey9.setText("{");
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

	// 행/열 그룹(윤곽) 버튼을 만들어 해당 컨테이너에 배치한다.
	public void addOutlineButton(int id, boolean isRow, boolean collapsed, int level, int position) {
		// A "+" label marks a collapsed group and "-" an expanded one. Buttons closer to the
		// origin than buttonSize are not added. A row button at level 2, position 300 and size 40
		// sits at x 40, y 280; a column button swaps the axes.
		Button button = new Button(getActivity());
		button.setText(collapsed ? "+" : "-");
		button.setTextSize(DisplayUtil.isSmallScreen(getActivity()) ? 12.0F : 15.0F);
		button.setTextColor(Color.BLACK);
		button.setGravity(Gravity.CENTER);
		button.setIncludeFontPadding(false);
		button.setBackgroundResource(DrawableRes.btn_default_selector_common);
		button.setLayoutParams(new LinearLayout.LayoutParams(buttonSize, buttonSize));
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
		// Returns null, as do the other format and info callbacks below; the remaining callbacks
		// do nothing.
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

	/**
	 * Typing that is not a formula: Enter and the arrow keys commit the cell and move to the next
	 * one. In a formula they stay in the input field.
	 */
	public boolean isCellNavigationMode()
	{
		return !isFormulaText();
	}

	/** The fx keypad goes back to its first look: operator labels on the collapsed row. */
	public void resetAltKeys()
	{
		fxToolbarMode = mFxToolbar.FX_OPERATOR;
		sheetProtected = false;
		updateFxToolbarLabels(fxToolbarMode);
		if (expandedToolbar != null && expandedToolbar.getVisibility() == View.VISIBLE)
		{
			expandedToolbar.setVisibility(View.GONE);
			collapsedToolbar.setVisibility(View.VISIBLE);
		}
	}

	/** The action bar's items follow a new selection or filter state. */
	private void updateActionBarMenus()
	{
		if (actionBar != null)
			actionBar.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR);
	}

	/** Row heights are being dragged: a row header is selected (type 11) and its handle is held. */
	@Override
	public boolean isRowResizing()
	{
		// Reads the scroll helper's drag state; a missing state means no resize is in progress.
		DragState state = getDocView().getGestureProc().getScrollHelper();
		return state != null && state.offsetX == 11 && state.height == 2;
	}

	/** Column widths are being dragged: a column header is selected (type 12) and its handle is held. */
	@Override
	public boolean isColumnResizing()
	{
		DragState state = getDocView().getGestureProc().getScrollHelper();
		return state != null && state.offsetX == 12 && state.height == 1;
	}

	/** The selected range: 1 merged area when the current cell lies in one, else 0. */
	@Override
	public RangeInfo getRangeInfo()
	{
		RangeInfo info = new RangeInfo();
		info.mergeCellCount = isCellMerged() ? 1 : 0;
		return info;
	}

	/** Hides the fx keypad: its toggle button, its toolbar and both rows of keys. */
	private void hideFunctionKeypad()
	{
		formulaToggleButton.setVisibility(View.GONE);
		keypadToolbarLayout.setVisibility(View.GONE);
		collapsedToolbar.setVisibility(View.GONE);
		expandedToolbar.setVisibility(View.GONE);
	}

	/**
	 * Small popup with formula error information, shown at a position over the doc view.
	 */
	public class FormulaErrorPopup extends PopupWindow implements
			E.EV_SHEET_FORMULA_ERR_TYPE {
		TextView errorTextView;
		private SheetEditorFragment fragment = null;
		private int x = 0;
		private int y = 0;

		public FormulaErrorPopup(Fragment fragment, int x, int y) {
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
			// Focusable and outside-touchable, so a tap outside the popup dismisses it.
			this.setFocusable(true);
			this.setTouchable(true);
			this.setOutsideTouchable(true);
		}

		private void inflateContent() {
			View view = ((LayoutInflater) fragment.getActivity().getSystemService("layout_inflater"))
					.inflate(LayoutRes.sheet_formula_errinfo_popup, null);

			errorTextView = (TextView) view.findViewById(IdRes.formulaerrinfopopup);

			this.setContentView(view);
		}

		public void resetState() {
			errorTextView.setSelected(false);
			syncCellValue();
		}

		public void syncCellValue() {
			int errorType = fragment.cellInfo.borderInfo.borderStyle;
		}

		public void showPopup() {
			resetState();
			// Shown at x, y with no gravity in the doc view's window.
			this.showAtLocation(fragment.getDocView(), 0, x, y);
			this.update();
		}

		public void setAnchor(int x, int y) {
			this.x = x;
			this.y = y;
		}

	}

	//##############################################################################################################
	// Members the sheet screen's own code, its action bar, menus, panels and gesture handlers call.
	//##############################################################################################################

	/** Loading is not finished, so commands and menus wait. */
	public boolean isBusy()
	{
		return !isTotalLoadComplete();
	}

	public boolean isLoading()
	{
		// Same test as isBusy.
		return !isTotalLoadComplete();
	}

	public boolean isSaving()
	{
		return isSaveRequested();
	}

	public boolean isSaveRestricted()
	{
		return docInfo.isEncrypted();
	}

	public String getFilePath()
	{
		return docInfo.getFilePath();
	}

	public boolean hasClipboardData()
	{
		return docFunction instanceof DocEditFunction && ((DocEditFunction) docFunction).hasClipboardData();
	}

	public boolean isWholeColumnSelected()
	{
		return SheetControl.getInstance().isWholeCols();
	}

	public boolean isWholeRowSelected()
	{
		return SheetControl.getInstance().isWholeRows();
	}

	/** The auto filter is offered on an editable, unprotected sheet. */
	public boolean canUseAutoFilter()
	{
		return !isSheetProtected() && !isReadOnly();
	}

	public boolean canFreezePanes()
	{
		return !isSheetProtected();
	}

	/** A cell is being typed into: the formula bar, the inline editor or the cell editor. */
	public boolean isCellInputMode()
	{
		return isFormulaEditMode() || isInlineEditMode() || isCellEditing();
	}

	public void finishCellInput()
	{
		closeCellEditor();
	}

	public void updateInputState()
	{
		updateInputEnabled();
	}

	public void requestEditorFocus()
	{
		if (inputEditText != null)
			inputEditText.requestFocus();
	}

	public boolean isFindBarVisible()
	{
		return getActionMode() == PhBaseDefine.PhActionMode.FIND;
	}

	public boolean isHotkeyMode()
	{
		return (focusFlags & FOCUS_HOTKEY_ENTER) != 0;
	}

	public boolean isSheetKeypadShown()
	{
		return keypadShown;
	}

	public boolean isFormulaInputFocused()
	{
		return inputEditText != null && inputEditText.hasFocus();
	}

	public boolean isFormulaInputActive()
	{
		return isFormulaInputShown() && isFormulaInputFocused();
	}

	public boolean isInputBarActive()
	{
		return functionMenuLayout != null && functionMenuLayout.getVisibility() == View.VISIBLE;
	}

	public boolean isInputActive()
	{
		return isFormulaInputFocused() || isCellEditing();
	}

	public void hideCellInput()
	{
		setInputBarVisibility(View.GONE);
	}

	public void hideCellEditLayout()
	{
		if (keypadToolbarLayout != null)
			keypadToolbarLayout.setVisibility(View.GONE);
	}

	/** The view of the inline cell editor. */
	public View inlineEditActiveView()
	{
		return cellEditText;
	}

	/** 1 while the edit panel is shown, else 0. */
	public int editPanelShownCount()
	{
		return editPanelShown ? 1 : 0;
	}

	public void clearCellEdit()
	{
		if (cellEditText != null)
			cellEditText.setText("");
		cellEditing = false;
	}

	public View getSheetRootView()
	{
		return mainView;
	}

	public View getRootLayout()
	{
		return mainView;
	}

	public View getAnchorView()
	{
		return anchorView;
	}

	public View getToolbarView()
	{
		return toolbarLayout;
	}

	public FunctionListPopup getCellPopup()
	{
		return cellPopup;
	}

	public String getFormulaText()
	{
		return inputEditText != null ? inputEditText.getText().toString() : formulaText;
	}

	public void setFormulaText(String text)
	{
		formulaText = text;
		if (inputEditText != null)
		{
			inputEditText.setText(text);
			inputEditText.setSelection(inputEditText.getText().length());
		}
	}

	public boolean isFormulaEditable()
	{
		return formulaEditable;
	}

	public boolean isPanelVisible()
	{
		return editPanelShown;
	}

	public void restoreInputBar()
	{
		setInputBarVisibility(View.VISIBLE);
	}

	public void clearContents()
	{
		SheetCellAPI.getSheetCellInstance().clearAll();
	}

	/** Closes the auto filter menu and the function list popup. */
	public void dismissPopups()
	{
		dismissAutoFilterPopup();
		if (cellPopup != null && cellPopup.isShowing())
			cellPopup.dismiss();
	}

	/** Height of the system navigation bar, 0 where there is none. */
	public int getNavBarHeight()
	{
		// Looks up the platform dimension by name; returns 0 when the resource is absent.
		int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
	}

	/** A sheet edit waits to be applied; a new touch clears it. */
	public boolean hasPendingSheetEdit()
	{
		return editPending;
	}

	public void setPendingSheetEdit(boolean pending)
	{
		editPending = pending;
	}

	/** The auto filter popup reports here when it closes. */
	public void setAutoFilterShowing(boolean showing)
	{
		autoFilterPending = showing;
	}

	/** Hides the edit panel that isPanelVisible reports. */
	public void closePanel()
	{
		if (actionPanel != null && actionPanel.isShowing())
			actionPanel.hidePanel();
		editPanelShown = false;
	}

	//##############################################################################################################
	// Members the sheet gesture handler and context menus call.
	//##############################################################################################################

	/** Where the last find stopped: the engine makes the found cell the active cell. */
	public static class FindCellInfo
	{
		/** The found cell's bounds in view coordinates. */
		public final Rect cellRect = new Rect();
	}

	public FindCellInfo getFindCellInfo()
	{
		FindCellInfo info = new FindCellInfo();
		// Uses the edges of the active cell's rangeStart.
		CellRange active = SheetCellAPI.getSheetCellInstance().getCellFormatInfo().rangeStart;
		info.cellRect.set(active.left, active.top, active.right, active.bottom);
		return info;
	}

	/** Enter pressed on the sheet view acts as Enter in the cell editor. */
	public boolean handleEnterKey()
	{
		// Routes through editorKeyListener with a synthetic ENTER down event, so the same commit
		// rules apply.
		return editorKeyListener.onKey(getDocView(), KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** The replace bar (IdRes.replace_bar) is on screen. */
	public boolean isReplaceBarVisible()
	{
		View bar = findView(IdRes.replace_bar);
		return bar != null && bar.getVisibility() == View.VISIBLE;
	}

	/** The text searched for: the replace bar's find field while it shows, else the find bar's. */
	public String getSearchText()
	{
		View edit = findView(isReplaceBarVisible() ? IdRes.replace_src_edit : IdRes.find_edit);
		// Returns an empty string when the field is missing.
		return edit instanceof TextView ? ((TextView) edit).getText().toString() : "";
	}

	//##############################################################################################################
	// Members the sheet touch handler, context menu, table panels, memo view and edit function call.
	//##############################################################################################################

	/** A new touch drops the text selection (and its handles) in the formula field and the cell editor. */
	public void clearSelectionHandles()
	{
		// Collapses each selection to its end.
		if (inputEditText != null && inputEditText.hasSelection())
			inputEditText.setSelection(inputEditText.getSelectionEnd());
		if (textboxEditText != null && textboxEditText.hasSelection())
			textboxEditText.setSelection(textboxEditText.getSelectionEnd());
	}

	/** A new touch cancels the pending one-shot screen change that an editor event queued for the next draw. */
	public void resetTouchState()
	{
		hasCellEdit = false;
	}

	/** Links are not looked up on a long press while a cell is being typed into. */
	public boolean isLinkSuppressed()
	{
		return isCellInputMode();
	}

	/** Reloads the active cell's info from the engine before its hyperlink is read. */
	public void prepareLinkState()
	{
		cellInfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
	}

	/** The engine's hyperlink info for the active cell; null when the engine reports none. */
	public HyperLinkAPI.LinkInfo getLinkTarget()
	{
		return HyperLinkAPI.getInstance().getLinkInfo();
	}

	/** The engine reports the active cell's row with a height of 0. */
	public boolean hasHiddenRows()
	{
		return SheetCellAPI.getSheetCellInstance().getCellFormatInfo().alignFlags == 0;
	}

	/** The engine reports the active cell's column with a width of 0. */
	public boolean hasHiddenColumns()
	{
		return SheetCellAPI.getSheetCellInstance().getCellFormatInfo().indentLevel == 0;
	}

	/** A protected sheet blocks switching the table's summary (totals) row. */
	public boolean isSummaryRowBlocked()
	{
		return isSheetProtected();
	}

	/** Inside a pivot table the summary row cannot be switched. */
	public boolean isSummaryRowLocked()
	{
		return mIsOutlineVisible;
	}

	/** Whole rows or columns are selected, so inner borders are not offered. */
	public boolean isBorderLimited()
	{
		return isWholeRowSelected() || isWholeColumnSelected();
	}

	/** Only one cell (or one merged area) is selected, so it has no inner borders. */
	public boolean isSelectionLimited()
	{
		return isCurrentCellSelected();
	}

	private boolean memoEditMode = false;

	/** The memo view reports whether a memo is being edited; leaving edit mode hides the keypad. */
	public void setMemoEditMode(boolean editMode)
	{
		memoEditMode = editMode;
		if (!editMode)
			toggleSoftKeyboard(false);
	}

	/** After the edit function's handling of an engine notification, the action bar follows the new state. */
	public void onSheetCoreNotify(int nNotifyCode)
	{
		updateActionBarMenus();
	}
}
