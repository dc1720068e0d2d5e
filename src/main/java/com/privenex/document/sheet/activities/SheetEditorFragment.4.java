package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.memo.MemoDialog;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastHelper;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.baseframe.control.DocumentViewController;
import com.privenex.document.docview.DocEditFunction;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarModeHandler;
import com.privenex.document.sheet.functionhint.FunctionAssist;
import com.privenex.document.sheet.functions.sheettabbar.SheetEditorTabBar;
import com.privenex.document.sheet.popup.AutoFilterPopup;
import com.privenex.document.sheet.popup.DataValidationPopup;
import com.privenex.document.sheet.popup.SheetFragmentPopupBase;
import com.privenex.document.sheet.popup.TotalsRowPopup;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TablePropertyApi;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.editobject.DragState;
import com.privenex.office.engine.SheetEngine;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine.SheetTabBarCmd;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.ThemeHelper;
import com.privenex.sdk.IUserCustomizingAPI;

import app.log.AppLog;
import app.sheet.control.SheetControl;
import app.util.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Sheet editor screen. It routes back presses through the sheet's modal layers, answers sheet
 * engine callbacks, and opens the numeric dialogs for column and row sizes.
 */
public class SheetEditorFragment extends BaseEditorFragment implements ActionBarModeHandler.ModeChecker, EvListener.EngineSheetListener, KeyListenerFactory.KeyAction, SheetEngine
{
    private boolean addingSheet;

    private LinearLayout expandedToolbar;
    
    private Button actionButton2;
    
    private Button altKey1;
    
    private Button altKey3;
    
    private Button deleteCellButton;

    private Button fxToolbarButton05;

    private Button fxToolbarButton03;
    
    private LinearLayout cellEditLayout2;
    
    private LinearLayout cellEditLayout3;

    private ExEditText cellEditText;

    private Button defaultColumnWidthButton;

    private ExEditText focusEditText;

    private ExEditText cellEditText2;

    private Button cancelButton;

    protected ExEditText inputEditText;

    protected ImageButton expandButton;

    protected ImageButton collapseButton;

    protected ImageButton anchorButton;

    private FrameLayout formulaStringLayout;

    private boolean isComposingOperation;

    private Button cancelEditButton;

    private SheetCellAPI.CellInfo cellInfo;

    private AutoFilterPopup autoFilterMenu;

    private DataValidationPopup dataValidationPopup;

    private ArrayList<Integer> cachedIndexList;

    private boolean mIsFormulaMode = false;
    
    private SheetCellAPI.SheetCellProperties cellInfo2 = null;
    private String formulaText = "";
    private String inlineEditText = "";
    
    private AlertDialog alertDialog = null;
    
    protected SheetFragmentPopupBase floatingPanel = null;

    private FunctionAssist functionAssist = null;

    private TotalsRowPopup totalsRowPopup = null;

    protected MemoView memoView = null;

    private SheetEditorTabBar sheetTabBar = null;
    
    private mFxToolbar fxToolbarMode = mFxToolbar.FX_OPERATOR;
    
    private boolean sheetProtected = false;

    private GestureDetector gestureDetector = null;
    
    private boolean mIsOutlineVisible = false;

    private LinearLayout chartDataRangeLayout = null;

    public MemoDialog memoDialog = null;
    boolean editingActive = false;
    boolean commentSearchFound = false;

    private View anchorView = null;

    private int[] columnButtonIds = {IdRes.col_btn_1, IdRes.col_btn_2, IdRes.col_btn_3, IdRes.col_btn_4,
            IdRes.col_btn_5, IdRes.col_btn_6, IdRes.col_btn_7, IdRes.col_btn_8};

    private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE rowOutlineFullLine = null;
    private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE columnOutlineFullLine = null;
    private EV.SHEET_OUTLINE_GRP_RENDERING_DOT rowOutlineDot = null;
    private EV.SHEET_OUTLINE_GRP_RENDERING_DOT columnOutlineDot = null;

    private ArrayList<Button> rowOutlineButtons = new ArrayList<>();
    private ArrayList<Button> columnOutlineButtons = new ArrayList<>();

    private View.OnClickListener doneClickListener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {                        
            setKeypadFlags(4, false);

            toggleSoftKeyboard(true);
        }
    };

    private boolean inputModeChanged = false;

    @Override
    public void handleBack()
    {
        // Suggestions are hidden before any other back handling, whichever branch runs next.
        if (cellEditLayout2.getVisibility() == View.VISIBLE)
        {
            setSuggestionVisibility(View.GONE);
        }
 
        // The chart data range and resize table modes use up the whole back press. Each returns
        // here, so none of the keypad, popup or default back handling below runs.
        switch ( getActionMode() )
        {
            case SHEET_CHART_DATA_RANGE:                    
                {
                    this.onActionModeChanged(PhActionMode.NORMAL);
                    actionBar.dispatchCommand(ActionBarCmd.CHANGE_ACTIONBAR, new Object[]{Integer.valueOf(0)});
                    
                    chartDataRangeLayout.setVisibility(View.GONE);

                    if ( actionBar != null )
                        actionBar.show();
                    // The legend is shown again and the chart redrawn before the action bar is
                    // updated, which undoes the chart data range view.
                    ChartAPI.getChartInstance().setLegendVisible(true);

                    ChartAPI.getChartInstance().refreshChart();   
                    actionBar.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR);
                    
                    sendTabBarCommand(SheetTabBarCmd.SHOW);
                }
                return;
            case SHEET_RESIZE_TABLE:
                {
                    this.onActionModeChanged(PhActionMode.NORMAL);
                    actionBar.dispatchCommand(ActionBarCmd.CHANGE_ACTIONBAR, new Object[]{Integer.valueOf(0)});
                    sendTabBarCommand(SheetTabBarCmd.SHOW);
                    TablePropertyApi.getInstance().hideSelectedColumns();
                }
                return;
            default: break;
        }   
        
        // While the sheet keypad is up, back only closes the keypad and re-enables the tabs. The
        // fragment's default back action is not reached.
        if( isSheetKeypadShown() )
        {
            sendActivityMessage(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            actionBar.show();
            setSuggestionVisibility(View.GONE);
            this.sheetTabBar.setTabsEnabled(true);
            
            // The input bar text is copied into formulaText before focus moves to focusEditText.
            // Here the input field is set to 1; the matching fallback branch below sets it to 0.
            if(showResizeObject())
            {
                this.setKeypadFlags(1, true);
                this.focusEditText.requestFocus();
                formulaText = this.inputEditText.getText().toString();
                SheetControl.getInstance().setInputField(1);
                this.cellEditLayout3.setVisibility(View.GONE);
                sendTabBarCommand(SheetTabBarCmd.ENABLE_ADD_BUTTON);

                this.collapseButton.setVisibility(View.GONE);
                this.expandButton.setVisibility(View.VISIBLE);
                
                updateActionButtons();
                              
                mEngineMsgHandler.sendEmptyMessage(256);
                sendTabBarCommand(SheetTabBarCmd.REFRESH);
            }
            
        }
        else if (editPanel != null && editPanel.isShowing() == true)
        {
            editPanel.hide();
        }
        else if( this.autoFilterMenu != null && this.autoFilterMenu.isShowing())
        {
            this.autoFilterMenu.dismiss();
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
            if( getDocView().getGestureProc().getNaviPopup() != null && getDocView().getGestureProc().getNaviPopup().isShowing() == true )
            {
                getDocView().getGestureProc().getNaviPopup().dismiss();
            }
            else if(isMemoShown())
            {
                showRotateObject();
            }
            else if(isInlineEditing())
            {
                cancelInlineEdit();
                restoreInputBar();
            }
            else if( !isSheetKeypadShown() && !(showResizeObject() && inputEditText.hasFocus()) && !isFormulaInputActive() )
            {
                // Action buttons are refreshed only for editable, non-pivot sheets with no active
                // cell selection.
                if( !this.isCellSelectionActive() && !docInfo.isViewOnly() && !isPivotTableSheet() )
                    updateActionButtons();
                
                // An open tab bar popup takes the back press: the tab bar is refreshed and
                // super.handleBack() is skipped.
                if( sheetTabBar != null && sheetTabBar.isPopupShown())
                {
                    sendTabBarCommand(SheetTabBarCmd.REFRESH);
                    return;
                }
                
                super.handleBack();
            }
            else
            {
                // Input is still active, so back leaves it: focus moves off the input bar, its
                // text is kept in formulaText, and the input bar UI is reset.
                this.setKeypadFlags(1, true);
                this.focusEditText.requestFocus();
                formulaText = this.inputEditText.getText().toString();
                SheetControl.getInstance().setInputField(0);
                this.cellEditLayout3.setVisibility(View.GONE);
                sendTabBarCommand(SheetTabBarCmd.ENABLE_ADD_BUTTON);

                actionBar.show();
                this.sheetTabBar.setTabsEnabled(true);
                setSuggestionVisibility(View.GONE);
                this.collapseButton.setVisibility(View.GONE);
                this.expandButton.setVisibility(View.VISIBLE);
                updateActionButtons();
                              
                mEngineMsgHandler.sendEmptyMessage(256); 
            }
        }
    }

    public boolean isSheetLocked()
    {
        // Reads TableInfo.enabled from the table property API.
        return TablePropertyApi.getInstance().getTableInfo2().enabled;
    }

    /**
     * Requires cellInfo2 to be non-null; the field starts as null. An outlineLevel above 0 wins
     * over groupLevel. An unmapped level prefixes an empty string.
     */
    public void updateCurrencyText()
    {
        if(cellInfo2.outlineLevel > 0)
        {
            CharSequence op = null;
            switch(cellInfo2.outlineLevel)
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
        }else if(cellInfo2.groupLevel == 6)
        {
            // For example, input "12" becomes "12%" in cellEditText.
            this.cellEditText.setText(this.inputEditText.getText().toString() + "%");
        }
    }
    
    @Override
    public void onScreenChanged()
    {
        super.onScreenChanged();
        
        if( memoView != null && memoView.isShown() == true )
            showRotateObject();
        
        // This is the same panel that initActionBar stores in editPanel, so a screen change closes
        // the edit panel if it is showing.
        if( ((DocEditFunction) docFunction).saveDocument().isShowing() )
        {
            ((DocEditFunction) docFunction).saveDocument().hide();
        }
    }
    
    public boolean isSheetFiltering()
    {
        // Filtering state is taken from isWholeCols().
        return SheetControl.getInstance().isWholeCols();
    }

    /**
     * Only the white icon theme swaps the icon images; other themes keep the current ones.
     * Color.parseColor throws IllegalArgumentException if the header text color string cannot be
     * parsed.
     */
    public void applyThemeColors()
    {
        ThemeHelper theme = ThemeHelper.getInstance();
        
        this.anchorButton.setBackground(theme.createBackgroundSelector(false));
        this.expandButton.setBackground(theme.createBackgroundSelector(false));
        
        this.cellEditLayout2.setBackgroundColor(Color.parseColor(theme.getHeaderText()));
        
        if(theme.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE)
        {
            this.anchorButton.setImageResource(DrawableRes.function_whitetheme);
            this.expandButton.setImageResource(DrawableRes.btn_input_return_whitetheme);
        }
        
    }

    @Override
    protected void createDocumentComponents()
    {
        // baseView and evBaseView refer to the same view, and both are set before initDocView()
        // runs.
        evBaseView = (EvBaseView) (baseView = (EvBaseView) findView(IdRes.EvBaseView));
        initDocView();
        docFunction = new DocEditFunction(this);
        viewController = new DocumentViewController(this);
        printHelper = new PrintHelper(this);
    }

    public boolean isFormulaPreview()
    {
        return SheetControl.getInstance().isFormulaPreview();
    }

    // Applies the cell's paragraph alignment to the gravity of cellEditText2.
    public void applyCellAlignment()
    {

        EV.PARAATT_INFO paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

        // cell Alignment
        switch (paraAttInfo.a_HAlign)
        {
            case 0:
                this.cellEditText2.setGravity(Gravity.LEFT);
                break;

            case 2:
                this.cellEditText2.setGravity(Gravity.RIGHT);
                break;

            case 1:
                this.cellEditText2.setGravity(Gravity.CENTER_HORIZONTAL);
                break;

            case 3:
            default:
                this.cellEditText2.setGravity(Gravity.LEFT);
                break;
        }

        // Gravity is read back after the horizontal part is set, so each vertical case keeps the
        // horizontal bits through HORIZONTAL_GRAVITY_MASK. For example, a_HAlign 2 with a_VAlign 7
        // gives RIGHT | BOTTOM. Unknown values fall back to LEFT and TOP.
        int gravity = this.cellEditText2.getGravity();

        // cell Alignment-Vertical
        switch (paraAttInfo.a_VAlign)
        {
        
            case 5:
                this.cellEditText2.setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
                break;

            case 6: // center
                this.cellEditText2.setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.CENTER);
                break;

            case 7:
                this.cellEditText2.setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.BOTTOM);
                break;

            default:
                this.cellEditText2.setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
                break;
        }
    }
    
    public void showDefaultColumnWidthDialog()
    {
        int value = SheetControl.getInstance().getColumnDefaultWidth();
        
        CommonNumberInputPopupWindow numPad = CommonNumberInputPopupWindow.create(getActivity());
        numPad.setDefaultValue(value);
        // Accepted range is 100 to 25500 with two decimals. The (int) cast in the listener
        // truncates, so 150.9 becomes 150.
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
        TablePropertyApi.TableInfo info = TablePropertyApi.getInstance().getTableInfo2();
        // If the table is enabled and bit 0 of count is clear, only that bit is set and sent, and
        // the sheet filter is not run. For example, count 0x06 becomes 0x07.
        if(info.enabled && (info.count & 0x01) != 0x01)
        {
            info.count |= 0x01;
            TablePropertyApi.getInstance().setCellAlign(2, info.index, info.count);
        }
        else
        {
            // The running state is read before filter(). If the filter is off both before and
            // after the call, the error toast is shown. If it was running before, the call turned
            // it off, so there is no toast. The view is redrawn whenever the filter is off
            // afterwards.
            boolean warning = SheetControl.getInstance().isFilterRunning();
            SheetControl.getInstance().filter();
            if(!SheetControl.getInstance().isFilterRunning())
            {
                if(!warning)
                {
                    ToastHelper.ToastUtil.show(getHostActivity(), StringRes.sheet_filter_error);
                }
                
                getDocView().updateView();
            }
        }
    }

    @Override
    protected void initActionBar()
    {
        this.actionBar = this.createActionBar();
        
        editPanel = ((DocEditFunction) docFunction).saveDocument();
    }
    
    public void showRowHeightDialog()
    {
        CommonNumberInputPopupWindow numPad = CommonNumberInputPopupWindow.create(getActivity());
        // The default comes from cellInfo.alignFlags, so cellInfo must be set before this dialog
        // opens. The accepted range is 100 to 40900.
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
        int type = ((DocInfo) docInfo).getCommandType();
        Intent sort = new Intent(getActivity(), SheetSortActivity.class);
        // The sort screen receives the document's command type under "INTCMD".
        sort.putExtra("INTCMD", type);
        startActivity(sort);
    }

    @Override
    protected void onFirstScreenDrawn()
    {
        super.onFirstScreenDrawn();
        docFunction.runCommand(CmdFunction.GET_PAGE_THUMBNAIL);
        if (((DocInfo) docInfo).isNaviDisabled() == false && !docInfo.isViewOnly() && !isPivotTableSheet() )
        {
            actionBar.dispatchCommand(ActionBarCmd.NAVI_SCREEN);
        }
        // CHANGE_SCREEN_FIRST is posted, so it runs after this method returns and after any
        // NAVI_SCREEN dispatch.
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
        CommonNumberInputPopupWindow numPad = CommonNumberInputPopupWindow.create(getActivity());
        // Unlike the other size dialogs, the minimum here is 0. The default comes from
        // cellInfo.indentLevel.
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
        this.editingActive = false;
        // A pending comment-search flag uses up exactly one call: the flag is cleared and no memo
        // is shown.
        if( commentSearchFound )
        {
            this.commentSearchFound = false;
            return;
        }
            
        String memo = MemoAPI.getInstance().getMemoText();
        
        // The memo dialog is shown only on tablets, placed at the drag start x and the drag origin
        // y.
        if( DisplayUtil.isTablet(getActivity()) )
        {
            DragState dragState = getDocView().getGestureProc().getDragState();
            
            if( memoDialog != null )
            {
                memoDialog.show("",
                        memo, 
                        dragState.dragStart.x, dragState.origin.y, 
                        (int)getActivity().getResources().getDimension(DimenIds.dialog_memo_width), 
                        (int)getActivity().getResources().getDimension(DimenIds.dialog_memo_height), 
                        0);
            }

            // || is evaluated before ?:, so editing is allowed only when neither viewer mode nor
            // cell selection is active.
            boolean canEdit = isViewerMode() || this.isCellSelectionActive() ? false : true;
            
            memoDialog.setEditable(canEdit);
           
            if( canEdit )
                memoDialog.hideKeyboard();
        }
    }
    
    @Override
    protected void onDocumentOpened()
    {
        // Outline visibility is reset only when no cell edit is in progress. cachedIndexList is
        // cleared on every open.
        if(!this.isCellEditing())
        {
            this.mIsOutlineVisible = false;
        }
        
        this.cachedIndexList = null;

        if( openProgressDismissed == false )
        {
            // A failure here is logged and not rethrown, so the sheet progress dismissal and
            // super.onDocumentOpened() still run.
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
        
        super.onDocumentOpened();
        sendTabBarCommand(SheetTabBarCmd.REFRESH);
        
        if( this.isPivotTableSheet() )
        {
            ToastHelper.ToastUtil.show(getHostActivity(), StringRes.dm_cannot_modified_pivottable_sheet);
        }
        
        if( B2BConfig.isAirwatchFlagP() )
        {
            // applyCustomConfig() is run on the UI thread.
            getActivity().runOnUiThread( new Runnable()
            {
                @Override
                public void run()
                {
                    applyCustomConfig();                    
                }
            } );
        }
    }
    
    public void showInsertCellEventDialog()
    {
        // Same dialog type as showInsertCellBottomDialog; only the integer argument differs.
        showDialog(DialogEditType.CELL_EVENT, new Object[] { Integer.valueOf(59),  mEngineMsgHandler});
    }

    public void enterResizeTableMode()
    {
        // Counterpart of the SHEET_RESIZE_TABLE case in handleBack. That case restores normal
        // mode, action bar 0 and the tab bar, and hides the selected columns.
        this.onActionModeChanged(PhActionMode.SHEET_RESIZE_TABLE);
        actionBar.dispatchCommand(ActionBarCmd.CHANGE_ACTIONBAR, new Object[]{Integer.valueOf(328)});
        sendTabBarCommand(SheetTabBarCmd.HIDE);
        TablePropertyApi.getInstance().setGridVisible(false);
    }
    
    @Override
    public String OnGetShortDateFormatString()
    {
        String formatDate = "";
        // Returns the locale's date pattern, not a formatted date.
        formatDate = new SimpleDateFormat(getBestDateFormat(Locale.getDefault()), Locale.getDefault()).toPattern();
        return formatDate;
    }
    
    @Override
    public void OnSheetDataValidationAnswerError(int status)
    {
        // Status 2 puts the text saved by OnSheetDataValidationError back into both fields and
        // selects all of it, so new typing replaces it. Status 3 refreshes the tab bar. Other
        // values are ignored.
        switch(status)
        {
            case 3:
                sendTabBarCommand(SheetTabBarCmd.REFRESH);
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
    public void OnSheetDataValidationError(short arg0, String title, String contents)
    {
        // The input text is saved right away, before the error dialog appears 100 ms later, so
        // that status 2 can restore it.
        this.inlineEditText = this.inputEditText.getText().toString();
        
        uiHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                showDialog(DialogEditType.SHEET_DATAVALIDATION_ERROR, new Object[]{validationListener});
            }
        }, 100);
        
    }
    
    @Override
    public void OnSheetDataValidationMenu(String[] itemList, int[] idxList, int nSelected)
    {
        // With a cell selection active, only a toast is shown. Pen modes and viewer mode return
        // with no message.
        if( isCellSelectionActive() )
        {
            ToastHelper.ToastUtil.show(getHostActivity(), StringRes.dm_cannot_modified_protect_sheet);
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

        // The keypad is hidden before the popup opens. Each call creates a new popup and replaces
        // the field.
        sendActivityMessage(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);

        dataValidationPopup = new DataValidationPopup(this, itemList, idxList, nSelected);
        dataValidationPopup.show();
    }
    
    @Override
    public void OnSheetDeleteTableRowCol(int nResult)
    {
        // 1 is the only result treated as success; any other value shows the error toast.
        if(nResult != 1)
        {
            ToastHelper.ToastUtil.show(getHostActivity(), StringRes.sheet_delete_table_rowcol_error);
        }
    }
    
    @Override
    public void OnSheetInitComplete(int arg1)
    {
        // Slots 0 and 7 use alpha 0x70; the other slots are fully opaque. Slot 7 is set only for
        // one company type. Outside this flag, slots 0 and 7 are set to alpha 0.
        if(B2BConfig.isJisuFlagB())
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
        switch (result)
        {
            // Only result 4 shows a dialog; other results are ignored.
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
            ToastHelper.ToastUtil.show(getHostActivity(), StringRes.sheet_insert_table_rowcol_error);
        }
    }

    @Override
    public void OnSheetPivotFilterMenu(int nX, String szOketName, int filterAddr, String[] filters, boolean[] isCheck,
                                       boolean[] isAll, int nSelectId, int[] rect)
    {
        // Only a toast is shown, and only while a cell selection is active; otherwise the menu
        // request is ignored.
        if(isCellSelectionActive())
        {
            ToastHelper.ToastUtil.show(getHostActivity(), StringRes.sheet_filter_warning);
        }
    }

    @Override
    public void OnSheetTableTotalsRowMenu(Rect rect, int nSelectId)
    {
        if(isCellSelectionActive())
            return;

        // A null rect returns here, so rect.top and rect.left below are never reached with null.
        if( rect == null || 
                getActionMode() == PhActionMode.PEN_DRAW || 
                getActionMode() == PhActionMode.PEN_HIGHLIGHT || 
                getActionMode() == PhActionMode.PEN_RULER||
                getActionMode() == PhActionMode.PEN_LASSO || 
                getActionMode() == PhActionMode.PEN_EREASE )
        {
            return;
        }
        
        sendActivityMessage(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        
        this.totalsRowPopup = new TotalsRowPopup(getActivity(), getAnchorView(), new TotalsRowPopup.OnTotalsRowSelectListener()
        {
            
            @Override
            public void onSelect(int selectedId)
            {
                EvInterface.getInterface().ISheetTableTotalsRow(selectedId);
            }
        });
        
        // The action bar height is added when the bar is showing; the status bar height is added
        // only in portrait. For example, in portrait with a 56 px bar, a 24 px status bar and
        // rect.top 300, offY is 380.
        int offY = 0;
        int statusBarHeight = 0;
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            if(getDocActionBar().isShowing())
            {
                offY = getDocActionBar().getHeight();
            }
            
            statusBarHeight = DisplayUtil.getStatusBarHeight(getOwnerActivity());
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
}
