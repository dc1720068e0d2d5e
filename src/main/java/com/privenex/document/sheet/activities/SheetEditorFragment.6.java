package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.handler.EventHandler;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.sheet.function.CurrencyIconController;
import com.privenex.document.sheet.functionhint.FunctionAssist;
import com.privenex.document.sheet.functions.sheettabbar.SheetEditorTabBar;
import com.privenex.document.sheet.popup.AutoFilterPopup;
import com.privenex.document.sheet.popup.DataValidationPopup;
import com.privenex.document.sheet.popup.FunctionListPopup;
import com.privenex.document.sheet.popup.SheetFragmentPopupBase;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.docview.ColOutLineView;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.inflate.ViewFactory;
import com.privenex.office.sheet.SheetEngine;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.SuggestionHelper;

import app.config.FeatureFlags;
import app.log.AppLog;
import app.sheet.control.SheetControl;
import app.util.DisplayUtil;

/**
 * Sheet editor screen. It wires the formula bar, the inline cell editors, the two-page fx toolbar,
 * and the optional row/column outline views, and routes activity results either into the formula
 * text or to the command manager.
 */
public class SheetEditorFragment extends BaseEditorFragment implements DocumentActionBar2.ModeChecker,
        EvListener.EngineSheetListener, KeyListenerFactory.KeyAction, SheetEngine {

    private ImageButton formulaToggleButton;
    private RelativeLayout cellEditLayout;

    private LinearLayout collapsedToolbar;
    private LinearLayout expandedToolbar;
    private Button cancelButton;
    private Button defaultColumnWidthButton;
    private Button fxToolbarButton03;
    private Button cancelEditButton;
    private Button fxToolbarButton05;
    private Button deleteCellButton;
    private Button fxToolbarButton07;
    private Button fxToolbarButton08;
    private Button actionButton;
    private Button confirmButton;

    private Button altKey1;
    private Button altKey2;
    private Button altKey3;
    private Button altKey4;
    private Button altKey5;
    private Button altKey6;
    private Button altKey7;
    private Button altKey8;
    private Button actionButton2;
    private Button altKey0;

    private LinearLayout cellEditLayout2;
    private LinearLayout cellEditLayout3;
    private LinearLayout formulaEditLayout;
    private LinearLayout functionListLayout;

    private CurrencyIconController cellEditor;

    private AutoFilterPopup autoFilterMenu;
    private DataValidationPopup dataValidationPopup;
    private String savedText;

    /**
     * selectionStart, selectionEnd and formulaText are kept in step with inputEditText whenever an
     * activity result rewrites the formula field.
     */
    private int selectionStart = 0;
    private int selectionEnd = 0;
    private String formulaText = "";

    protected ImageButton anchorButton;
    protected ImageButton expandButton;
    protected ImageButton collapseButton;
    protected ExEditText inputEditText;
    private AlertDialog alertDialog = null;
    protected SheetFragmentPopupBase floatingPanel = null;
    protected FunctionListPopup cellPopup = null;
    private FunctionAssist cellRangeSelector = null;
    protected MemoView memoView = null;
    private SheetEditorTabBar sheetTabBar = null;
    /**
     * This starts at FX_OPERATOR, and onActivityCreated applies its labels before any toolbar
     * listener is attached.
     */
    private mFxToolbar fxToolbarMode = mFxToolbar.FX_OPERATOR;

    private ExEditText focusEditText;

    private GestureDetector gestureDetector = null;

    private boolean focusHandled = false;

    private FormulaErrorPopup formulaErrorPopup = null;

    private LinearLayout chartDataRangeLayout = null;
    private EditText chartDataRangeEdit = null;

    public EventHandler eventHandler = null;

    private ExEditText cellEditText;
    private ExEditText cellEditText2;

    private SheetCellAPI.SheetCellFormatInfo cellInfo;

    private FrameLayout chartContainer;

    private RelativeLayout docViewLeftLayout = null;
    private RelativeLayout docViewTopLayout = null;
    private View rowButtonLayout = null;
    private View colButtonLayout = null;
    private RowOutLineView mRowOutlineView = null;
    private ColOutLineView colOutLineView = null;
    private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE outlineFullLine = null;
    private int outlineHeaderSize = 0;

    /**
     * Runs when the formula field is tapped. Setup turns off soft input on focus, so this tap path
     * is where toggleSoftKeyboard is called.
     */
    private View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setKeypadFlags(4, false);
            toggleSoftKeyboard(true);
        }
    };

    /**
     * Shared by both toolbar containers and every toolbar button. When the gesture detector
     * reports an event as handled, the view's own touch handling for that event is skipped.
     */
    private View.OnTouchListener fxToolbarTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If the base setup throws InitException, the fragment is released and none of the view
        // lookups or listener wiring below run.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (DocumentFragment.InitException e) {
            release();
            return;
        }

        DisplayUtil.initResources(getResources());

        cellEditLayout2 = (LinearLayout) findView(IdRes.sheet_function_menu);
        this.anchorButton = (ImageButton)findView(IdRes.sheet_function_button);
        expandButton = (ImageButton)findView(IdRes.sheet_function_save_button);
        collapseButton = (ImageButton)findView(IdRes.sheet_function_save_ok_button);
        focusEditText = (ExEditText) findView(IdRes.sheet_function_edit_def);

        cellEditLayout3 = (LinearLayout)findView(IdRes.sheetCellEdit);
        cellEditText = (ExEditText)findView(IdRes.sheet_cell_inline_edit);

        formulaEditLayout = (LinearLayout)findView(IdRes.sheetTextboxEdit);
        functionListLayout = (LinearLayout)findView(IdRes.sheetSubTextboxEdit);
        cellEditText2 = (ExEditText)findView(IdRes.sheet_Textbox_inline_edit);

        inputEditText = (ExEditText)findView(IdRes.sheet_function_edit);
        chartContainer = (FrameLayout)findView(IdRes.sheet_function_edit_layout);

        formulaToggleButton = (ImageButton)findView(IdRes.fx_keypad_btn);
        cellEditLayout = (RelativeLayout)findView(IdRes.fx_keypad_toolbar);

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
        actionButton2 = (Button)findView(IdRes.fx_toolbar_btn_next_09);
        altKey0 = (Button)findView(IdRes.fx_toolbar_btn_next_10);

        updateFxToolbarLabels(fxToolbarMode);

        // keeps the soft keyboard from opening when the formula field gets focus
        try {
            // Looked up by reflection. If the method is missing or the call fails, the exception
            // is only logged and setup carries on with the platform's default focus behaviour.
            Method method = TextView.class.getMethod("setShowSoftInputOnFocus" , new Class[] { boolean.class });
            method.invoke(inputEditText, false);

        } catch (Exception e){
            AppLog.logInfo("Error", e.toString());
        }

        // The text is not forced onto one line, but the field is sized to one line. updateMaxLines
        // adjusts the line count later.
        inputEditText.setSingleLine(false);
        inputEditText.setLines(1);


        // chartbar
        chartDataRangeLayout = (LinearLayout)findView(IdRes.chartDataRangeLinearLayout);
        chartDataRangeEdit = (EditText)findView(IdRes.chartDataRangeEditText);

        final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the inline cell editor only requests focus and consumes the
                // event. On the formula field it requests focus but returns false, so the default
                // long-press handling still runs.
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

        inputEditText.setOnKeyPreImeListener(hardKeyListener);
        cellEditText2.setOnKeyPreImeListener(hardKeyListener);
        focusEditText.setOnKeyPreImeListener(hardKeyListener);

        inputEditText.setOnFocusChangeListener(mFormulaFocusListener);
        inputEditText.setOnEditorActionListener(mEditorActionListener);
        inputEditText.addTextChangedListener(formulaTextWatcher);
        inputEditText.setOnKeyListener(editorKeyListener);
        cellEditText2.setOnKeyListener(editorKeyListener);

        inputEditText.setOnClickListener(doneClickListener);

        // Long press is disabled, so the detector reports only taps, scrolls and flings from the
        // toolbar.
        gestureDetector = new GestureDetector(getActivity(), flingListener);
        gestureDetector.setIsLongpressEnabled(false);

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
        actionButton2.setOnClickListener(keypadClickListener);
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
        actionButton2.setOnTouchListener(fxToolbarTouchListener);
        altKey0.setOnTouchListener(fxToolbarTouchListener);

        // The root view gets a key listener built with this fragment as its KeyAction.
        final View.OnKeyListener listener = getKeyListenerFactory().createOnKeyListener(this);
        sheetRootView.setOnKeyListener(listener);



        this.anchorButton.setOnClickListener(menuClickListener);
        expandButton.setOnClickListener(newlineClickListener);
        collapseButton.setOnClickListener(hideKeypadClickListener);
        updateMaxLines();

        // Only inputEditText and cellEditText have suggestions suppressed. cellEditText2 keeps
        // them.
        if(!B2BConfig.isSuggestionAllowed()){
            SuggestionHelper.suppressSuggestions(inputEditText);
            SuggestionHelper.suppressSuggestions(cellEditText);
        }

        // This must come after inputEditText has been looked up, because the controller is bound
        // to that field.
        cellEditor = new CurrencyIconController(getActivity(), inputEditText);

        if (((DocInfo)docInfo).getMode() == 1)
            totalLoadComplete = true;

        // Theme colours are applied only when B2B info is present.
        if(B2BConfig.hasBInfo()){
            applyThemeColors();
        }
    }


    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is dropped for every request code, including those that
        // would be forwarded to the command manager.
        if ( resultCode != Activity.RESULT_OK ) {
            return;
        }

        switch (requestCode) {
            case 36:
                // A supplementary code point turns into two chars. For example, 0x1F600 becomes a
                // surrogate pair, so inpt has length 2.
                int cdata = data.getIntExtra("wCode", 0);
                char input[] = Character.toChars(cdata);
                String inpt = new String(input);
                if (inpt.equals(""))
                    break;
                // focusHandled is true only while the character is being inserted, and is reset
                // below on both branches.
                focusHandled = true;
                if (getEditorState().getMode() == 1) {

                    // formulaText builds up across results, and the field is overwritten with the
                    // whole accumulated string, not just the new character.
                    formulaText += inpt;
                    SheetControl.getInstance().focus();
                    inputEditText.setText(formulaText);
                    SheetControl.getInstance().setInputField(6);

                } else if (isEditingCell()) {
                    String cellData = SheetControl.getInstance().getTextboxText();
                    if ( cellData == null ) {
                        SheetControl.getInstance().setTextboxText(inpt, 2);
                    } else {
                        // The position argument is the old text length plus 2. For "abc" it is 5;
                        // the null case passes 2, the same as a length of 0.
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
                // These request codes are passed to the command manager unchanged, along with the
                // request code, the result code and the intent.
                commandManager.sendCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data);
                break;

            case 0:
                Bundle functionExtras = data.getBundleExtra(Intent.EXTRA_INTENT);

                if (functionExtras != null) {
                    String title = functionExtras.getString("functionTitle");

                    // For a title of "SUM" this builds "=SUM(" with length 5. The caret is then
                    // placed at 5, just after the opening parenthesis.
                    String functionStr = "=" + title + "(";
                    int functionStartPoint = functionStr.length();
                    inputEditText.requestFocus();
                    SheetControl.getInstance().focus();

                    // Start and end are equal, so the selection is collapsed to a caret.
                    selectionEnd = functionStartPoint;
                    selectionStart = functionStartPoint;

                    setKeypadFlags(16, false);
                    inputEditText.setText(functionStr);
                    // If setSelection throws, the function text stays in the field and only the
                    // caret placement is lost.
                    try {
                        inputEditText.setSelection(selectionStart, selectionEnd);
                    } catch (Exception e) {
                        AppLog.logInfo("SheetEditorFragment", "Error occured : " + e.getMessage());
                    }
                    // formulaText is replaced, not appended to, so a later character result starts
                    // from "=TITLE(".
                    formulaText = functionStr;
                }
                break;

            case 23:
            case 26:
            case 29:
            case 63:
                commandManager.sendCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data);
                break;

            case 35:
                SheetCFData result = (SheetCFData) data.getExtras().getParcelable( "key_sheet_cf_data" );
                ConditionalFormatAPI.getInstance().applyRule( result, this.cellInfo.rangeEnd );
                break;
            case 46:
                AppLog.logInfo("devuser", "MSG_RESULT_SHEET_CELLFORMAT_ACTIVITY RESULt_OK");
                int nBorderResult = data.getIntExtra("type", 0);
                actionPanel.getCellBorderPanel().applyBorderType(nBorderResult);
                break;

            case 17:
            case 18:
                commandManager.sendCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data);
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged(newConfig);

        // After the change, the input bar stays visible while editing, or while resizing in
        // read-only mode. On tablets the standard action bar is hidden so that only the input bar
        // shows.
        if ( isEditBarShown() || (showResizeObject() && isReadOnly())) {
            if ( DisplayUtil.isTablet(getActivity())) {
                // hide action bar of original for tablet
                getActionBar().setVisible( false );
            }
            setInputBarVisibility(View.VISIBLE);
        }

        // Every open popup is dismissed on a configuration change, and the tab bar cancels any
        // drag in progress.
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

        // Portrait maps to 1. Landscape and any other orientation value map to 0.
        int nOrientation = 0;
        if ( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ) {
            nOrientation = 1;
        }

        if ( findBar != null) {

            if(actionPanel != null && actionPanel.getCellBorderPanel() != null){
                actionPanel.getCellBorderPanel().close();
            }

            // while a memo is shown, the find bar is shown in portrait and hidden in landscape
            if(memoView != null && memoView.isShown()){
                if ( nOrientation != 0 ) {
                    findBar.show();
                }else{
                    findBar.hide();
                }
            }
        }

        // In find mode the find bar is hidden. In every other mode the formula field's line count
        // is recomputed for the new configuration instead.
        if ( getActionMode() == PhBaseDefine.PhActionMode.FIND ) {
            findBar.hide();
        }else{
            updateMaxLines();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The style type is set before inflation so that the view factory sees the sheet style.
        guiStyleType = GUIStyleInfo.StyleType.eSheet;
        View view = ViewFactory.createInflater(inflater, this)
                .inflate(LayoutRes.main_sheet, container, false);
        // The root must be an OfficeRootFrameLayout, because it forwards dispatched touch events
        // to this fragment. Any other root fails fast.
        if (!(view instanceof OfficeRootFrameLayout)) {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }
        ((OfficeRootFrameLayout) view).setOnDispatchTouchEvent(this);

        // The outline views are looked up only when outlines are enabled. Otherwise these fields
        // stay null and 0, so every use has to allow for that.
        if (B2BConfig.isOutlineEnabled()) {
            ViewFactory.createInflater(LayoutInflater.from(getActivity()), this);
            docViewLeftLayout = (RelativeLayout) view.findViewById(IdRes.docViewLayoutLeft);
            rowButtonLayout = view.findViewById(IdRes.rowbuttonlayout);
            mRowOutlineView = (RowOutLineView) view.findViewById(IdRes.rowoutlineview);
            docViewTopLayout = (RelativeLayout) view.findViewById(IdRes.docViewLayoutTop);
            colButtonLayout = view.findViewById(IdRes.colbuttonlayout);
            colOutLineView = (ColOutLineView) view.findViewById(IdRes.coloutlineview);
            outlineHeaderSize = DisplayUtil.getHeaderSize(getDocActivity());
        }
        return view;
    }

    @Override
    public void onDestroy() {

        // The tab bar is released and the memo cleared whether or not the feature flag is set.
        if(sheetTabBar != null) {
            sheetTabBar.release();
        }

        if (memoView != null) {
            memoView.clearMemo();
            memoView = null;
        }

        // Listener detachment and field nulling happen only when the import flag is on. With the
        // flag off, the views keep their listeners until they are torn down.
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
                inputEditText.addTextChangedListener(null);
                inputEditText.setOnKeyListener(null);
                inputEditText.setOnClickListener(null);
                inputEditText = null;
            }
            if(cellEditText2 != null){
                cellEditText2.setOnKeyPreImeListener(null);
                cellEditText2.setOnEditorActionListener(null);
                cellEditText2.setOnKeyListener(null);
                cellEditText2 = null;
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
            if(formulaTextWatcher != null){
                formulaTextWatcher = null;
            }
            if(editorKeyListener != null){
                editorKeyListener = null;
            }
            if(doneClickListener != null){
                doneClickListener = null;
            }
        }
        // The base teardown runs last, after this fragment's own views and listeners have been
        // cleared.
        super.onDestroy();
    }
}
