package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastUtil;
import com.privenex.document.docview.DocEditFunction;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.sheet.SheetGestureProc;
import com.privenex.document.sheet.functionhint.FunctionAssist;
import com.privenex.document.sheet.functions.sheettabbar.SheetEditorTabBar;
import com.privenex.document.sheet.popup.AutoFilterPopup;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.document.extension.actionbar.ModeChecker;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.panel.ChartLayoutPanel;
import com.privenex.polarisoffice6.panel.EditPanel2;
import com.privenex.porting.B2BConfig;
import app.config.FeatureFlags;
import app.log.AppLog;
import app.sheet.control.CellRange;
import app.sheet.control.SheetControl;
import app.util.DisplayUtil;

/**
 * Sheet editor screen. It reacts to the engine's sheet callbacks, action bar events and key
 * actions, and keeps the formula bar, cell editor and sheet tab bar in step with the engine's
 * selection.
 */
public class SheetEditorFragment extends BaseEditorFragment implements ActionBarManager.OnActionBarListener,
        EvListener.EngineSheetListener, KeyListenerFactory.KeyAction, ModeChecker {

    public static String dataRangeText;

    private boolean inputLocked;

    private ImageButton formulaToggleButton;
    private RelativeLayout cellEditLayout;

    private LinearLayout collapsedToolbar;
    private LinearLayout expandedToolbar;
    private LinearLayout cellEditLayout3;
    private LinearLayout inputBarLayout;

    private ExEditText cellEditText, cellEditText2;

    private Button actionButton1;

    protected ExEditText inputEditText;

    protected ImageButton anchorButton;

    private Button actionButton2;

    private FrameLayout formulaFrame;

    private boolean addingSheet;

    private Button altKey3;
    private Button altKey4;

    private SheetCellAPI.SheetCellFormatInfo cellInfo;

    private AutoFilterPopup autoFilterMenu;

    private boolean mIsFormulaMode = false;

    private SheetControl.AutoFilterRanges autoFilterContext = null;
    private SheetCellAPI.SheetCellProperties cellInfo2 = null;

    private int selectionStart = 0;
    private int selectionEnd = 0;

    private String formulaText = "";
    private String prevFormulaText = "";

    private AlertDialog alertDialog = null;

    private FunctionAssist cellRangeSelector = null;

    private boolean autoFilterPending = false;
    boolean formulaTextSet = false;

    private SheetEditorTabBar sheetTabBar = null;

    private boolean fxToolbarEnabled = true;
    private boolean sheetProtected = false;
    private boolean focusHandled = false;
    private boolean inlineEditActive = false;
    private boolean keypadShown = false;

    private EditText chartDataRangeEdit = null;

    private boolean hasCellEdit = false;

    private int gestureX = 0;
    private int gestureY = 0;
    private int gestureZ = 0;
    private int buttonSize = 0;

    @Override
    public void onDrawBitmap(int type, final int page, final int x, final int y, final int[] object_pos) {
        if (type == 2 || type == 3 || getDocInfo().getDocType() == 1) {
            if (docEngine.getFPS().enabled) {
                docEngine.getFPS()
                        .tick(System.currentTimeMillis());
            }
        }

        if (docEngine.getFirstDocDrawForSheet()) {
            docEngine.finishFirstDraw();
        }

        if (hasCellEdit) {
            // This is one-shot: the flag is cleared before the screen change, so the change runs
            // once each time the flag is set.
            hasCellEdit = false;
            ((SheetGestureProc) getEditorView().getGestureProc()).changeScreen(gestureZ, gestureX, gestureY);
        }

        // The formula toolbars show only when the display mode is 1 or the device is a tablet, and
        // the IME is active, and the input field has focus. The null check must come before
        // isActive().
        if ((getDisplayMode() != 1 && !DisplayUtil.isTablet(getActivity())) || getInputMethodManager() == null || !getInputMethodManager().isActive() || !inputEditText.hasFocus()) {
            formulaToggleButton.setVisibility(View.GONE);
            cellEditLayout.setVisibility(View.GONE);
            collapsedToolbar.setVisibility(View.GONE);
            expandedToolbar.setVisibility(View.GONE);
        } else {
            formulaToggleButton.setVisibility(View.VISIBLE);
            // With the fx toolbar disabled, only the toggle button becomes visible. The other
            // three views keep their current visibility.
            if (fxToolbarEnabled == true) {
                cellEditLayout.setVisibility(View.VISIBLE);
                // The collapsed and expanded toolbars are never shown together. A protected sheet
                // always gets the expanded one.
                if (sheetProtected == true) {
                    collapsedToolbar.setVisibility(View.GONE);
                    expandedToolbar.setVisibility(View.VISIBLE);
                } else {
                    collapsedToolbar.setVisibility(View.VISIBLE);
                    expandedToolbar.setVisibility(View.GONE);
                }
            }
        }

        switch (type) {
        case 33:
            cellInfo = SheetCellAPI.getInstance().getCellFormatInfo();
            updateGestureSelection(type);
            cellInfo2 = SheetCellAPI.getInstance().getCellLayout();
            setKeypadFlags(1, true);
            break;

        case 61: {
            // This reads the selection from before the refresh, so cellInfo must already hold
            // format info from an earlier draw. The old start cell is then compared with the new
            // active cell.
            CellRange range = cellInfo.selectedRange;
            int startRow = range.startRow;
            int startCol = range.startCol;
            cellInfo = SheetCellAPI.getInstance().getCellFormatInfo();
            updateGestureSelection(type);
            // Close the edit panel when the active cell moved during a selection gesture.
            if (getEditorView().getGestureProc().getTouchInfo().getTouchMode() == 1
                    && (getCellInfo().activeRange.startRow != startRow || getCellInfo().activeRange.startCol != startCol)
                    && actionBarManager != null
                    && ((DocEditFunction) docEdit).saveDocument().isShowing()) {
                ((DocEditFunction) docEdit).saveDocument().hidePanel();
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
            cellInfo = SheetCellAPI.getInstance().getCellFormatInfo();
            updateGestureSelection(type);
            cellInfo2 = SheetCellAPI.getInstance().getCellLayout();
            refreshSheetInfo();
            // The inline cell editor is closed before the formula bar is shown, so the two don't
            // overlap.
            if (cellEditLayout3.getVisibility() == View.VISIBLE) {
                hideCellEditLayout();
                sheetView.setFocusActiveCell(false);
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
            // These types share one branch, but only 275 closes an open edit panel.
            if (type == 275 && ((DocEditFunction) docEdit).saveDocument() != null && ((DocEditFunction) docEdit).saveDocument().isShowing()) {
                ((DocEditFunction) docEdit).saveDocument().hidePanel();
                surfaceView.invalidate();
            }
            cellInfo = SheetCellAPI.getInstance().getCellFormatInfo();
            updateGestureSelection(type);
            cellInfo2 = SheetCellAPI.getInstance().getCellLayout();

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
            if (type == 286 && ((DocEditFunction) docEdit).saveDocument() != null && ((DocEditFunction) docEdit).saveDocument().isShowing()) {
                ((DocEditFunction) docEdit).saveDocument().hidePanel();
                surfaceView.invalidate();
            }
            cellInfo = SheetCellAPI.getInstance().getCellFormatInfo();
            updateGestureSelection(type);
            cellInfo2 = SheetCellAPI.getInstance().getCellLayout();
            break;

        case 284:
            cellInfo = SheetCellAPI.getInstance().getCellFormatInfo();
            cellInfo2 = SheetCellAPI.getInstance().getCellLayout();
            mEngineMsgHandler.sendEmptyMessage(256);
            updateGestureSelection(type);
            if (sheetTabBar.isShown()) {
                dispatchTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
            }
            if (!isViewerMode() && getActionMode() != PhBaseDefine.PhActionMode.FIND) {
                updateFxToolbar();
            }
            break;

        case 771:
            if (isFormulaInputFocused()) {
                inputEditText.requestFocus();
            }
            break;

        case 774:
        case 775:
        case 776:
            refreshSheetInfo();
            // Only 776 also hides the keyboard (unless the sheet is protected) and refreshes the
            // tab bar.
            if (type == 776) {
                if (!isSheetProtected()) {
                    toggleSoftKeyboard(false);
                }
                dispatchTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
            }
            break;

        case 782:
        case 783:
            cellInfo = SheetCellAPI.getInstance().getCellFormatInfo();
            updateGestureSelection(type);
            break;

        case 789:
            cellInfo = SheetCellAPI.getInstance().getCellFormatInfo();
            updateGestureSelection(type);
            cellInfo2 = SheetCellAPI.getInstance().getCellLayout();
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
            // Keypad flags are reset only when no resize handles are shown and the input field is
            // gone.
            if (!showResizeObject() && inputEditText.getVisibility() == View.GONE) {
                setKeypadFlags(1, true);
            }
            if (inputBarLayout.getVisibility() == View.VISIBLE) {
                hideCellInput();
            }

            cellInfo = SheetCellAPI.getInstance().getCellFormatInfo();
            updateGestureSelection(type);
            cellInfo2 = SheetCellAPI.getInstance().getCellLayout();

            refreshSheetInfo();
            // The protect status on the action bar is cleared only when the sheet is unprotected,
            // not locked and not read-only.
            if (isSheetProtected() == false && !docLock.isLocked() && !isReadOnly()) {
                actionBarManager.dispatchCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, new Object[]{false});
            }
            if ((isSheetProtected() == true || (isReadOnly() == true && isFormulaMode() == false)) && getActionMode() == PhBaseDefine.PhActionMode.FIND) {
                sendActivityMsg(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            }
            mEngineMsgHandler.sendEmptyMessage(256);

            dispatchTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
            // The flag is cleared before scrolling, so later draws don't scroll the tab bar to its
            // end again.
            if (addingSheet == true) {
                addingSheet = false;
                sheetTabBar.scrollToEnd();
            }
            // For 773 the document is redrawn now and again 200 ms later, on the same engine
            // handler.
            if (type == 773) {
                EvInterface.getInterface().IReDraw();
                mEngineMsgHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EvInterface.getInterface().IReDraw();
                    }

                }, 200L);
            }
            refreshInputState();
            break;

        default:
            break;
        }

        // The chart state refresh is posted to the UI thread. It runs only under the B2B flag and
        // only for the listed draw types.
        if (B2BConfig.isAirwatchFlagP() && (type == 11 || type == 833 || type == 12 || type == 13 || type == 14 || type == 15 || type == 284
                || type == 780 || type == 781 || type == 782 || type == 783 || type == 263 || type == 264 || type == 773 || type == 61)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SheetEditorFragment.this.refreshChartState();
                }
            });
        }

        super.onDrawBitmap(type, page, x, y, object_pos);

        // Types 46 and 50 skip both the background message and the undo/redo refresh.
        if (type != 46 && type != 50) {
            if (type == 44) {
                sendActivityMsg(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);
            }

            // Refresh the undo/redo state of the action bar after the draw.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (SheetEditorFragment.this.actionBarManager != null && SheetEditorFragment.this.actionBarManager != null) {
                        SheetEditorFragment.this.actionBarManager.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO,
                                new Object[0]);
                    }
                }
            });
        }
    }

    @Override
    public void onFlick(int direction) {
        // The lock state is read before focus suppression changes. Direction 2 lifts suppression,
        // 1 sets it, and any other value leaves it unchanged.
        boolean isLongPressState = docEdit.isEditLocked();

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
        return (new int[]{selectionStart, selectionEnd});
    }

    @Override
    public String onGetFormulaFieldText() {
        // If the cell editor is focused, its text wins. Otherwise the main input field's text is
        // used and cached in formulaText.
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
        // When leaving in edit mode, the keypad, input bar and inline editor are closed and the
        // add-sheet button is re-enabled, all before the base onPause.
        if (isInEditMode()) {
            sendActivityMsg(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            actionBarManager.show();
            setInputBarVisibility(View.GONE);
            SheetControl.getInstance().setInputField(1);
            setKeypadFlags(1, true);
            cellEditLayout3.setVisibility(View.GONE);
            dispatchTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
        } else if (isInputBarActive()) {
            hideCellInput();
        }
        super.onPause();
    }

    @Override
    public void onSetDataRange(String data) {
        // When data is null, both calls leave the field empty.
        chartDataRangeEdit.setText(null);
        chartDataRangeEdit.setText(data);
    }

    @Override
    public void onSetFormulaFieldSelection(int start, int end) {
        // Negative positions are clamped to 0, so (-1, 5) becomes (0, 5).
        if (start < 0) start = 0;
        if (end < 0) end = 0;

        // After data validation in formula mode, the whole input text is selected and formula mode
        // ends. The mode is cleared here, so this happens once.
        if (sheetView.ICheckSelectionBeforeDataValidation() != 0 && mIsFormulaMode) {
            selectionStart = 0;
            String tempText = inputEditText.getText().toString();
            selectionEnd = tempText.length();

            mIsFormulaMode = false;
        } else {
            selectionStart = start;
            selectionEnd = end;
        }

        try {
            // Here the main input field takes precedence over the cell editor, unlike in
            // onGetFormulaFieldText.
            if (inputEditText.isFocused() || isFormulaInputFocused()) {
                inputEditText.setSelection(selectionStart, selectionEnd);
            } else if (cellEditText.isFocused()) {
                cellEditText.setSelection(selectionStart, selectionEnd);
            }
        } catch (IllegalAccessError | IndexOutOfBoundsException e) {
            // On an out-of-range selection, only the stored values are reset to 0. The field's own
            // selection is left alone.
            AppLog.logStackTrace(e.getStackTrace());
            selectionStart = selectionEnd = 0;
        }
    }

    @Override
    public void onSetFormulaFieldText(String str) {

        // Only inputEditText is checked. cellEditText is used as if already set.
        if (inputEditText == null) {
            return;
        }
        // This stays true until onSetFormulaSelectionEnabled turns selection off.
        formulaTextSet = true;
        formulaText = str;
        if (formulaText == null) {
            inputEditText.setText("");
            cellEditText.setText("");
        } else {
            // In chart data range mode, the main field stays empty while the cell editor still
            // gets the text.
            if (getActionMode() == PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE)
                inputEditText.setText("");
            else
                inputEditText.setText(formulaText);

            cellEditText.setText(formulaText);

        }
    }

    @Override
    public void onSetFormulaSelectionEnabled(int enabled) {
        // Any positive value enables inline editing. Zero or a negative value commits the
        // character input and clears both flags.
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
        // This is a static field, so every instance shares the latest range text.
        dataRangeText = str;
    }

    @Override
    public void onSheetAutoFilterContext(int[] filter_list, int[] start_list, int[] row_list, int[] col_list) {
        // The ranges object is fetched once and then overwritten in place on every call.
        if (autoFilterContext == null) {
            autoFilterContext = SheetControl.getInstance().getAutoFilterRanges();
        }

        // Each array needs at least four entries, in the order start row, start column, end row,
        // end column.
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
        // The popup is refused for a protected sheet (with a toast), while a toolbar is shown, or
        // in any pen mode.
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
        sendActivityMsg(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        // A new popup is created on each call and replaces the stored reference.
        autoFilterMenu = new AutoFilterPopup(this, selected_index, menu_count, list, item_checked, all_checked, cell_col_index, position);
        autoFilterMenu.refreshItems();
    }

    @Override
    public void onSheetChart(int code, int nParam) {
        // For -2 the toast appears only if the log Y-axis box is checked. With code 808, -2 can
        // also open the stock error dialog.
        if( nParam == -1 )
        {
            ToastUtil.show(getAppContext(), StringRes.toastpopup_chart_surface);
        }
        else if( nParam == -2 )
        {
            EditPanel2 mEditPanel = ((DocEditFunction)docEdit).saveDocument();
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
            // Only -5 to -2 open the stock error dialog. Other results of 808 are silent.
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
        // The rectangle is shown only in resize-table mode with a non-zero mode. Otherwise it is
        // cleared by passing 0 and nulls.
        if (mode != 0 && getActionMode() == PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE) {

            getEditorView().showDateRangeInputRect(mode, range, last_range);
        } else {
            getEditorView().showDateRangeInputRect(0, null, null);
        }
    }

    @Override
    public void onSheetDynamicLoading(int PageCount) {
        // 0 shows the progress view and 100 hides it. Values in between are ignored.
        if (PageCount == 0) {
            showProgress(ProgressViewType.SHEET, new Object[0]);
        } else if (PageCount == 100) {
            hideProgress(ProgressViewType.SHEET);
        }
    }

    @Override
    public void onSheetFilterCommandResult(int nParam) {
        switch (nParam) {
        // Codes 0, 2, 3 and 4 show a toast, and any other code is silent. The filter popup is
        // dismissed in every case.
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

        // Once focusHandled is set, all focus handling is skipped.
        if (focusHandled) {
            return;
        }

        // Align the cell editor text like the cell (horizontal 265-267, vertical 269-271).
        switch (cellInfo2.colIndex) {
        // This relies on cellInfo2 having been loaded by an earlier draw. A vertical value other
        // than 269 to 271 keeps the current gravity.
        case 265:
            if (cellInfo2.sheetIndex == 269) {
                cellEditText.setGravity(Gravity.TOP | Gravity.LEFT);
            } else if (cellInfo2.sheetIndex == 270) {
                cellEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else if (cellInfo2.sheetIndex == 271) {
                cellEditText.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            }
            break;
        case 266:
            if (cellInfo2.sheetIndex == 269) {
                cellEditText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            } else if (cellInfo2.sheetIndex == 270) {
                cellEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            } else if (cellInfo2.sheetIndex == 271) {
                cellEditText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
            break;
        case 267:
            if (cellInfo2.sheetIndex == 269) {
                cellEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
            } else if (cellInfo2.sheetIndex == 270) {
                cellEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            } else if (cellInfo2.sheetIndex == 271) {
                cellEditText.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            }
            break;
        // Other horizontal values leave the alignment unchanged.
        default:
            break;
        }

        setKeypadFlags(4, false);
        dispatchTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);

        refreshEditState(Boolean.valueOf(false));

        // setLines(1) sets both the minimum and maximum to one line, so the setMaxLines call below
        // must come after it. With comments enabled in display mode 1, the field can grow to 4
        // lines.
        inputEditText.setSingleLine(false);
        inputEditText.setLines(1);
        if (FeatureFlags.isCommentEnabled()) {
            if (getDisplayMode() == 1) {
                inputEditText.setMaxLines(4);
            } else {
                inputEditText.setMaxLines(1);
            }
        }
        updateConfirmButton((CharSequence) inputEditText.getText().toString());
        getActionBarView().getHeight();

        cellInfo = SheetCellAPI.getInstance().getCellFormatInfo();
        Configuration configuration = getResources().getConfiguration();

        // Both the width and the height in dp are applied, in that order.
        DisplayUtil.applyScreenDp(this, configuration.screenWidthDp);
        DisplayUtil.applyScreenDp(this, configuration.screenHeightDp);
    }

    @Override
    public void onSheetFormulaRangeRect(int mode, int[] range, int[] last_range) {
        // The formula range rectangle needs a non-zero mode, editing or a focused formula input,
        // and visible resize handles. In any other case it is cleared.
        if (mode != 0 && (isInEditMode() || isFormulaInputFocused()) && showResizeObject()) {

            getEditorView().showFormulaRangeRect(mode, range, last_range);

        } else {

            getEditorView().showFormulaRangeRect(0, null, null);
        }
    }

}
