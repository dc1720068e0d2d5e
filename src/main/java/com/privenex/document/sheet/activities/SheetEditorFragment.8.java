package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.memo.MemoDialog;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastUtil;
import com.privenex.document.docview.DocEditFunction;
import com.privenex.document.extension.actionbar.ActionBarDefine$ActionBarCmd;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.sheet.functions.sheettabbar.SheetEditorTabBar;
import com.privenex.document.sheet.popup.AutoFilterPopup;
import com.privenex.document.sheet.popup.FunctionCategoryPopup;
import com.privenex.document.sheet.popup.FunctionListPopup;
import com.privenex.document.sheet.popup.TotalsRowPopup;
import com.privenex.document.sheet.selection.CellRangeSelector;
import com.privenex.engine.api.property.ObjectFormatProperty;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TablePropertyApi;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.PhBaseDefine$CmdType;
import com.privenex.office.PhBaseDefine$PhActionMode;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.docview.editobject.RectChangeListener;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.handler.SheetEngine;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine$SheetTabBarCmd;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import app.config.FeatureFlags;
import app.sheet.control.SheetControl;
import app.log.AppLog;
import app.util.DisplayUtil;
import java.util.ArrayList;

public class SheetEditorFragment extends BaseEditorFragment implements DocumentActionBar2.ModeChecker, EvListener.EngineSheetListener, KeyListenerFactory.KeyAction, SheetEngine {

    private static final int[] CELL_COLORS = {
        -10515219, -1352096, -7511614, -13789639, -4240239, -1867230, -13140066
    };

    private boolean isModeFlagSet;
    private RelativeLayout cellEditLayout;
    private LinearLayout cellEditLayout3;
    private Button actionButton;
    private ExEditText cellEditText;
    private Button altKey1;
    private ExEditText focusEditText;
    private ExEditText cellEditText2;
    private Button altKey3;
    protected ExEditText inputEditText;
    protected ImageButton anchorButton;
    private FrameLayout chartContainer;
    private SheetCellAPI.CellInfo cellInfo;
    private TotalsRowPopup totalsRowPopup;
    private InputMethodManager inputMethodManager;
    private ArrayList<Integer> cachedIndexList;
    private int currentSheetIndex;
    private String lastCellAddress;
    private SheetCellAPI.CellAttr cellInfo2 = null;
    private int editBlockMessageId = 0;
    private int focusFlags = 0;
    private String inlineEditText = "";
    private AlertDialog alertDialog = null;
    protected FunctionCategoryPopup floatingPanel = null;
    protected FunctionListPopup cellPopup = null;
    private CellRangeSelector cellRangeSelector = null;
    private AutoFilterPopup autoFilterPopup = null;
    protected MemoView memoView = null;
    private boolean inlineMode = false;
    protected boolean mergeEnabled = true;
    private boolean autoFilterPending = false;
    boolean formulaTextSet = false;
    private SheetEditorTabBar sheetTabBar = null;
    private boolean sheetProtected = false;
    private int activeSheetIndex = -1;
    private boolean mIsOutlineVisible = false;
    private boolean mIsMemoEnabled = false;
    private boolean cellEditing = false;
    private boolean formulaEditable = false;

    // 지원 안하는 Formula에 대해서 보여주는 Popup View
    private FormulaErrorPopup formulaErrorPopup = null;

    private LinearLayout chartDataRangeLayout2 = null;
    private EditText chartDataRangeEdit = null;

    public MemoDialog memoDialog = null;

    boolean editingActive = false;
    boolean commentSearchFound = false;

    private boolean hasCellEdit = false;

    private int gestureX = 0;
    private int gestureY = 0;

    private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE fullLineRenderingEnd = null;

    private boolean formulaTextChanged = false;

    @Override
    public void onSheetFunction(int nEvent, int x, int y) {
        switch (nEvent) {
            case 16:
                // Only positive x and y show the invalid-formula message and set edit mode 1; any
                // other values do nothing for this event.
                if (x > 0 && y > 0) {
                    editBlockMessageId = StringRes.dm_msg_invalid_formula;
                    mEngineMsgHandler.sendEmptyMessage(editBlockMessageId);
                    SheetControl.getInstance().setEditMode(1);
                }
                break;
            default: {
                // When either editor holds focus, focus mode 4 is applied; otherwise the editor is
                // hidden and focus returns to the document.
                if (inputEditText.isFocused() || cellEditText.isFocused())
                    setEditFocus(4, false);
                else {
                    cellEditLayout3.setVisibility(View.GONE);
                    dispatchTabBarCmd(SheetTabBarDefine$SheetTabBarCmd.ENABLE_ADD_BUTTON);
                    focusEditText.requestFocus();
                    setEditFocus(1, true);
                }
                break;
            }
        }

    }

    @Override
    public void onSheetGoToCell(int nError) {
        // Zero is reported as an input error; any other value selects the current sheet's tab.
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
        if (nEnable == 1) {
            // A failure here is logged and ignored so the mode switch below still runs.
            try {
                inputEditText.setSelection(0, 0);
            } catch (Exception e) {
                AppLog.logInfo("SheetEditorFragment", "Error occured : " + e.getMessage());
            }
            switch (selectionMode) {
                case 1:
                    cellEditLayout3.setVisibility(View.GONE);
                    setEditFocus(1, true);
                    focusTarget.requestFocus();
                    break;
                // The default branch sits before case 6 but takes only values other than 1 and 6;
                // case 6 is still reached directly.
                default:
                    if (isInlineEditMode())
                        toggleSoftKeyboard(false);
                    else
                        setEditFocus(4, false);
                    break;
                case 6:
                    cellEditLayout3.setVisibility(View.GONE);
                    dispatchTabBarCmd(SheetTabBarDefine$SheetTabBarCmd.ENABLE_ADD_BUTTON);
                    setEditFocus(1, false);
                    break;
            }
            // The tab bar is refreshed whichever branch ran, but only when nEnable is 1.
            dispatchTabBarCmd(SheetTabBarDefine$SheetTabBarCmd.REFRESH);
        }
    }

    public void startCrop() {

        // Runs only while some cell or formula editing is active; the cell editor is cleared
        // before focus moves away from it.
        if(isFormulaEditMode() || isInlineEditMode() || isCellEditShown()) {
            if(isCellEditShown())
                clearCellEdit();

            setEditFocus(1, true);
            super.focusTarget.requestFocus();
            SheetControl.getInstance().setEditMode(1);
            cellEditLayout3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSheetMemoNavigate(int nType) {
        if (nType == 1) {
            showMemoPopup(false, false, 0);
        }
    }

    @Override
    public void onSheetNextCommentSearchFinish() {
        // The flag is set only on phone displays, but the dialog is shown on every display.
        if (DisplayUtil.isPhoneDisplay(getActivity())) {
            commentSearchFound = true;
        }
        showDialog(DialogViewType.MEMO_NEXT, new Object[]{memoDeleteListener});
    }

    @Override
    public void onSheetPartialLoad(int index) {

        if (cachedIndexList == null) {
            cachedIndexList = new ArrayList<>();
        }
        // Indices are appended without a duplicate check; contains() in isPageLoaded still answers
        // correctly.
        cachedIndexList.add(Integer.valueOf(index));
        // The progress view is dismissed only for the index set by setActiveSheetIndex; the
        // initial -1 matches no loaded index.
        if (activeSheetIndex == index) {
            dismissProgress(ProgressViewType.SHEET);
        }
    }

    @Override
    public void onSheetPivotTableInDocument(boolean bInPivotTab, boolean bInCell) {
        mIsOutlineVisible = bInPivotTab;
        cellEditing = bInCell;
        // Inside a pivot table the protect status is set to true and the keypad is hidden.
        if (bInPivotTab) {
            actionBar.dispatchCommand(ActionBarDefine$ActionBarCmd.SET_SHEET_PROTECT_STATUS, new Object[]{Boolean.valueOf(true)});
            sendActivityMsg(PhBaseDefine$ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, new Object[]{Integer.valueOf(0)});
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
        switch (nError) {
            case 0:
                break;
            // -5 goes through the message handler with its id kept in editBlockMessageId, while
            // -22 shows the same string directly as a toast; 0 does nothing.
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
                // nCurPage is one-based, so page 1 reads the first sheet name; the toast text is
                // that name, a space, then the protected or unprotected string.
                msg += SheetControl.getInstance().getSheetNames()[sheetIndex - 1];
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

        if (nError == 0) {
            showEditDialog(DialogEditType.SHEET_RESIZE_TABLE_ERR);
            onActionModeChanged(PhBaseDefine$PhActionMode.NORMAL);
            actionBar.dispatchCommand(ActionBarDefine$ActionBarCmd.CHANGE_ACTIONBAR, new Object[]{Integer.valueOf(0)});
            dispatchTabBarCmd(SheetTabBarDefine$SheetTabBarCmd.SHOW);
            TablePropertyApi.getInstance().clear();
        }

    }

    @Override
    public void onSheetSetHyperLinkResult(int nError) {
        if (nError == 0) {
            ToastUtil.show(getAppContext(), getResources().getString(StringRes.cm_input_error));
        }
    }

    /**
     * Returns the position of the nearest operator at or after pos, or -1 if there is none.
     */
    private int findOperatorIndex(int pos) {
		// The smallest index among all listed characters wins, and ')' and ',' count alongside the
		// operators. For "=SUM(A1,B2)+3" with pos 5, ',' sits at 7, ')' at 10 and '+' at 11, so 7
		// is returned.
		int ret = -1;
		int temp = 0;
		
		temp = inputEditText.getText().toString().indexOf('+', pos);
		ret = temp;
		temp = inputEditText.getText().toString().indexOf('-', pos);
		// A hit replaces ret only when nothing was found yet or when it lies earlier; a miss (-1)
		// never overwrites a position already found.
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

        if(hasFocus == false) {
            // Assigning rather than OR-ing clears the formula (4) and inline (0x10) bits, so both
            // edit-mode checks read false after the window loses focus.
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
        if (FeatureFlags.isPartialLoadEnabled()) {
            refreshSheetState();
        }
        if (cachedIndexList == null) {
            cachedIndexList = new ArrayList<>();
        }

        // Stored one higher than the sheet index, the same base as nCurPage, which indexes the
        // sheet name array after subtracting 1.
        cachedIndexList.add(Integer.valueOf(SheetControl.getInstance().getCurrentSheetIndex() + 1));
        refreshFormulaState();
        AppLog.logMessage("onLoadComplete", lastCellAddressValue);
    }

    @Override
    protected void onDisplayChanged(int requestCode)
    {
        if (cellEditLayout3 != null && cellEditLayout3.getVisibility() == View.VISIBLE)
        {
            getDocView().getGestureProc().getRectNotifier().addListener(new RectChangeListener()
            {
                @Override
                public void onRectChanged(Rect anchor, Rect parent)
                {
                    // Visibility is checked again in the callback because the editor may have been
                    // hidden after the listener was added.
                    if(cellEditLayout3 != null && cellEditLayout3.getVisibility() == View.VISIBLE) {
                        cellInfo = SheetCellAPI.getInstance().getCellInfo();
                        updateCellEditorLayout();
                        updateActionButton();
                    }
                }
            }, 0L, 1000L);
            cellEditLayout3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The same visibility check applies when the delayed invalidate finally runs.
                    if(cellEditLayout3 != null && cellEditLayout3.getVisibility() == View.VISIBLE) {
                        cellEditLayout3.invalidate();
                    }
                }
            }, 1000L);
        }
        actionBar.dispatchCommand(ActionBarDefine$ActionBarCmd.CANCEL_SWITCH_TOAST, new Object[0]);
        super.onDisplayChanged(requestCode);
    }

    @Override
    protected void onViewResized(int requestCode) {
        super.onViewResized(requestCode);

        int oCurViewRange_Width = contentView.getWidth();
        int oCurViewRange_Height = contentView.getHeight();

        // Zero sizes still pass this check and are sent to the engine.
        if (oCurViewRange_Width >= 0 && oCurViewRange_Height >= 0) {

            int width = oCurViewRange_Width;
            int height = oCurViewRange_Height;

            // 1 for landscape, 0 otherwise
            int orientation = getResources().getConfiguration().orientation == 2 ? 1 : 0;
            EvInterface.getInterface().IChangeScreen(orientation, width, height, 0);
        }
    }

    @Override
    public boolean isFormulaEditMode() {
        return (focusFlags & 4) != 0;
    }

    @Override
    public boolean isInlineEditMode() {
        return (focusFlags & 0x10) != 0;
    }

    @Override
    public SheetControl.CellAddressInfo getCurrentCellInfo() {
        SheetControl.CellAddressInfo cellinfo = SheetControl.getInstance().getCurrentCell();

        // The address is written back and the tab bar refreshed only when it differs from the last
        // one seen; the first call always does both.
        if(lastCellAddress == null || !lastCellAddress.equals(cellinfo.address))
        {
            SheetControl.getInstance().setCurrentCell(cellinfo);
            lastCellAddress = cellinfo.address;
            dispatchTabBarCmd(SheetTabBarDefine$SheetTabBarCmd.REFRESH);
        }
        return cellinfo;
    }

    public boolean isFormulaInputShown() {
        EditText text = this.inputEditText;
        return text != null && text.isShown();
    }

    public boolean isPopupShowing() {
        // This checks whether the references exist, not whether either popup is on screen.
        return floatingPanel != null || cellPopup != null;
    }

    public boolean isCurrentActionBarMode() {

        if (actionBar instanceof DocumentActionBar3)
        {
            return ((DocumentActionBar3)actionBar).isModeActive();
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
        if (memoView == null)
            return;
        memoView.saveMemo();
        sheetTabBar.setActive(true);
        memoView.hide();
        toggleSoftKeyboard(false);
    }

    /**
     * cellInfo2 starts null and is refreshed only here; isCellLocked, isCellHidden and
     * isSheetUnprotected read whatever was stored by the last call.
     */
    public boolean showResizeObject() {
        cellInfo2 = SheetCellAPI.getInstance().getCellAttr();
        return isFormulaText() && cellInfo2.objectType != 9;
    }

    /**
     * Returns whether the formula edit text starts with '='.
     * @return
     */
    public boolean isFormulaText() {

        // Empty text returns false before charAt(0) is reached.
        int length = inputEditText.getText().toString().length();
        return length != 0 && '=' == inputEditText.getText().toString().charAt(0);
    }

    protected FunctionListPopup.OnFunctionSelectedListener formulaCallback = new FunctionListPopup.OnFunctionSelectedListener() {
        @Override
        public void onFunctionSelected(String fuc) {
            setMainEditText(fuc);
        }
    };

    public void showFormulaList() {
        // The panel is created once and reused, and the anchor button is marked selected only on
        // creation.
        if (floatingPanel == null) {
            floatingPanel = new FunctionCategoryPopup(this, anchorButton);
            floatingPanel.setListener(popupItemListener);
            floatingPanel.setOnDismissListener(popupDismissListener);
            anchorButton.setSelected(true);
        }
        floatingPanel.show();
    }

    public void updateInlineEditorLayout() {

        LinearLayout.LayoutParams layout_param = (LinearLayout.LayoutParams) cellEditText2.getLayoutParams();

        int[] cellAreaRect = SheetControl.getInstance().getEditCellRect();

        prepareInlineEditor();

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

        // Each edge is clamped to at least 15 dp on large displays or 17 dp otherwise; a raised
        // left or top edge also shrinks the width or height computed below.
        if (viewTopOffset > cellAreaRect[0]) {
            cellAreaRect[0] = viewTopOffset;
        }

        if (viewLeftOffset > cellAreaRect[1]) {
            cellAreaRect[1] = viewLeftOffset;
        }

        // Insets the editor by 4 pixels on every side: a rect of {20, 30, 120, 60} gives margins
        // 24 and 34, width 92 and height 22.
        layout_param.setMargins(cellAreaRect[0] + 4, cellAreaRect[1] + 4, 0, 0);
        cellEditText2.setPadding(10, 0, 0, 1);

        layout_param.width = cellAreaRect[2] - cellAreaRect[0] - 8;
        layout_param.height = cellAreaRect[3] - cellAreaRect[1] - 8;

        cellEditText2.setSingleLine(false);

        cellEditText2.setLayoutParams(layout_param);
        cellEditText2.setBackgroundColor(Color.TRANSPARENT);
    }

    public boolean isCellLocked() {
        // Bit 0x80 must be set, but a flags value with every bit set returns false even though
        // that bit is set.
        return (cellInfo2.flags & 0x0000000000000080L) != 0x0000000000000000L && cellInfo2.flags != 0xFFFFFFFFFFFFFFFFL;
    }

    public boolean isCellHidden() {
        // The same rule as isCellLocked with bit 0x40: a flags value with every bit set returns
        // false.
        return (cellInfo2.flags & 0x0000000000000040L) != 0x0000000000000000L && cellInfo2.flags != 0xFFFFFFFFFFFFFFFFL;
    }


    protected void updateCellEditorLayout() {
        Display display = ((WindowManager) getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        // Integer division drops the fraction of the zoom ratio: 150 and 199 both give 1, and any
        // ratio below 100 gives 0.
        int zoom = EvInterface.getInterface().IGetConfig().nZoomRatio / 100;
        // The cast truncates, and the +1 keeps the text size at 1 or more when the quotient
        // truncates to 0.
        int textHeight = (int) (cellInfo2.fontSize * 20 * zoom * 200 / 144000 / getResources().getDisplayMetrics().density) + 1;
        cellEditText.setTextSize(textHeight);

        // Width and height take 2 and 5 pixels of slack over the cell rect; negative results are
        // clamped to 0 below.
        int width = cellInfo.cellRect.right - cellInfo.cellRect.left + 2;
        int height = cellInfo.cellRect.bottom - cellInfo.cellRect.top + 5;
        // a merged area wider than the cell widens the editor
        if (cellInfo.mergeRect.right > cellInfo.cellRect.right) {
            width = cellInfo.mergeRect.right - cellInfo.mergeRect.left + 2;
        }

        if (width < 0) {
            width = 0;
        }

        if (height < 0) {
            height = 0;
        }

        cellEditText.setMaxHeight(height);
        // The editor may grow from the cell's left edge to the right edge of the screen, plus 2
        // pixels.
        cellEditText.setMaxWidth(size.x - cellInfo.cellRect.left + 2);
        cellEditText.setWidth(width);
        cellEditText.setHeight(height);
        cellEditText.setSingleLine(false);

        // With height 45 and textHeight 20 this gives 2 lines; a height below textHeight gives 0,
        // which the next line raises to 1.
        int maxline = height / (textHeight + zoom / 1000);
        cellEditText.setMaxLines(maxline > 0 ? maxline : 1);

        cellEditText.setVisibility(View.VISIBLE);
    }

    public void setInlineMode(boolean inlineMode) {
        this.inlineMode = inlineMode;
    }

    public void updateGestureSelection(int start) {

        // An object area is passed on only when its type is positive and the gesture state is 1;
        // otherwise it is cleared with type 0 and null.
        if(cellInfo.objectArea.type > 0 && getDocView().getGestureProc().getState() == 1)
        {
            int result[] = {
                cellInfo.objectArea.rect.left,
                cellInfo.objectArea.rect.top,
                cellInfo.objectArea.rect.right,
                cellInfo.objectArea.rect.bottom
            };

            getDocView().getGestureProc().setObjectArea(cellInfo.objectArea.type, result);
        }
        else
        {
            getDocView().getGestureProc().setObjectArea(0, null);
        }
    }

    public boolean isPageLoaded(int nCurPage)
    {
        // A null list means no load was ever recorded, so every page counts as loaded.
        return cachedIndexList == null || cachedIndexList.contains(Integer.valueOf(nCurPage));
    }

    /**
     * The id is used only when the popup is first created; later calls reuse that popup with its
     * original id.
     */
    public void showCellPopup(int id) {
        if (cellPopup == null) {
            cellPopup = new FunctionListPopup(getActivity(), anchorButton, id);
            cellPopup.setListener(this.formulaCallback);
            cellPopup.setOnDismissListener(this.popupDismissListener);
        }
        cellPopup.show();
    }

    public boolean isSheetFullyProtected() {
        TablePropertyApi.TableInfo ti = TablePropertyApi.getInstance().getTableInfo();
        // Only doc types 3 and 4 compare endCol with 16383; every other type compares it with 0.
        int selectCode = (getDocInfo().getDocType() == 3 || getDocInfo().getDocType() == 4) ? 16383 : 0;
        return ti.isValid && ti.range.endCol == selectCode;
    }

    public boolean updateSplitEnabled() {
        boolean currSelected = isCurrentCellSelected();
        boolean currCellMerged = isCellMerged();
        boolean hasFlag = hasCellFlag();

        // With the flag set the result is always true; without it, true only when the current cell
        // is not selected and is merged.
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
        SheetCellAPI.CellInfo ci = SheetCellAPI.getInstance().getCellInfo();
        TablePropertyApi.TableInfo ti = TablePropertyApi.getInstance().getTableInfo();
        return ti.isValid && ci.mergeRange.isSameRange( ti.range );
    }

    public boolean isCellMerged() {
        return cellInfo != null && cellInfo.mergeRange.startRow != -1;
    }

    public boolean canInsertCells() {
        return !isSheetUnprotected() && isCellMerged() && !isCurrentCellSelected() && !isCellSelectionActive() && !isModeFlagSetValue()
                && ( SheetCellAPI.getInstance().getSelectionType() == 512 );
    }

    public boolean isAllCellsSelected() {
        TablePropertyApi.TableInfo ti = TablePropertyApi.getInstance().getTableInfo();

        int selectCodeAll = 0;
        // Only doc types 3 and 4 get a nonzero endRow to compare; every other type compares with
        // 0.
        if ( getDocInfo().getDocType() == 3 ) {
            selectCodeAll = 65535;
        } else if ( getDocInfo().getDocType() == 4 ) {
            selectCodeAll = 1048475;
        }
        return ti.isValid && ti.range.endRow == selectCodeAll;
    }

    boolean isSheetUnprotected() {
        return cellInfo2.flags == 0L;
    }

    public void setActiveSheetIndex(int nCurPage) {
        activeSheetIndex = nCurPage;
    }

    @Override
    public void onInlineMenuCommand(int nCmdId)
    {
        switch (nCmdId) {
            case 24:
            {
                docFunction.sendCommand(PhBaseDefine$CmdType.INLINEMENU_EVENT, Integer.valueOf(24), Integer.valueOf(getDocView().getViewMode()),
                        Integer.valueOf(2), Integer.valueOf(menuState.getMenuType()));
                break;
            }

            case 4:
            case 33:
            case 47:
            case 48:
            case 74:
            {
                // These commands are sent to the engine only when checkEditable(0) returns false.
                if(!checkEditable(0))
                    docFunction.sendCommand(PhBaseDefine$CmdType.INLINEMENU_EVENT, new Object[]{Integer.valueOf(nCmdId)});
            }
            break;

            default:
            {
                super.onInlineMenuCommand(nCmdId);
                break;
            }

        }
    }

    public void toggleSoftKeyboard(boolean toogle) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(
                    android.content.Context.INPUT_METHOD_SERVICE);
        }
        // Showing prefers the cell editor over the formula input and does nothing when neither is
        // active; hiding always uses the formula input's window token.
        if (toogle)
            if (isCellEditShown())
                inputMethodManager.showSoftInput(cellEditText2, 0);
            else if (isFormulaEditMode())
                inputMethodManager.showSoftInput(inputEditText, 0);
            else
                return;
        else
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    @Override
    public void onEditModeChanged(boolean isEdit)
    {
        super.onEditModeChanged(isEdit);

        // showRotateObject saves the memo before hiding it.
        if(memoView != null && memoView.isShown())
            showRotateObject();

        // The formula assist is hidden only when entering edit mode.
        if(isEdit && ((DocEditFunction)docFunction).getFormulaAssist().isShowing())
            ((DocEditFunction)docFunction).getFormulaAssist().hide();

        if(getActionMode() == PhBaseDefine$PhActionMode.CROP)
        {
            onActionModeChanged(PhBaseDefine$PhActionMode.NORMAL);
            ObjectFormatProperty.getInstance().setObjectState(0, 1);
        }

        if(isCellEditShown())
        {
            resetAltKeys();
            clearCellEdit();
        }

        // This check runs after the cell editor has been cleared, so it sees the focus flags as
        // they stand after that step.
        if ( isFormulaEditMode() )
        {
            SheetControl.getInstance().setEditMode(0);
        }
    }


}
