package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.sheet.functions.sheettabbar.SheetEditorTabBar;
import com.privenex.document.sheet.function.CurrencyIconController;
import com.privenex.document.sheet.popup.DataValidationPopup;
import com.privenex.document.sheet.popup.FunctionListPopup;
import com.privenex.document.sheet.popup.SheetFragmentPopupBase;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.engine.SheetEngine;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.porting.B2BConfig;
import app.config.FeatureFlags;
import app.log.AppLog;
import app.sheet.control.SheetControl;
import app.util.DisplayUtil;
import java.util.ArrayList;

/**
 * Editor fragment for spreadsheets. It keeps the formula input bar, the cell text and the engine's
 * input state in step, and routes hardware and on-screen keys to cell navigation or text editing.
 */
public class SheetEditorFragment extends BaseEditorFragment implements DocumentActionBar2.ModeChecker, EvListener.EngineSheetListener, KeyListenerFactory.KeyAction, SheetEngine {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    // colours cycled over the arguments of a formula
    private static final int[] CELL_COLORS = {-10515219, -1352096, -7511614, -13789639, -4240239, -1867230, -13140066};

    private ExEditText mCellEditText, mFocusEditText, mCellEditText2;
    protected ExEditText mInputEditText;
    private ImageButton formulaToggleButton;

    private RelativeLayout cellEditLayout;
    private LinearLayout collapsedToolbar;
    private LinearLayout expandedToolbar;

    protected ImageButton  expandButton, collapseButton, anchorButton;
    private Button mColBtn, mAltKey1, mAltKey2, mAddKey, mAltKey3;

    private LinearLayout mCellEditLayout3;

    private CurrencyIconController cellEditor;
    private SheetCellAPI.SheetCellFormatInfo mCellInfo;

    private int selectionStart = 0;
    private int selectionEnd = 0;

    /// AutoFilter 관련
    private SheetControl.AutoFilterRanges mAutofilterContext = null;

    boolean mFormulaText = false;

    private SheetEditorTabBar mSheetTabBar = null;

    private String mStrFormulaText = "";
    private AlertDialog alertDialog = null;
    private int gestureX = 0;
    protected SheetFragmentPopupBase mPopup = null;
    protected FunctionListPopup mFunctionListPopup = null;

    private ArrayList<Integer> mToBeSelectedList;
    private boolean fxToolbarEnabled = true;
    private boolean sheetProtected = false;

    private boolean mAutoFilterPending = false;

    boolean editingActive = false;
    private boolean mIsSelectAllEnabled = true;
    private boolean mIsFormulaEditing = false;
    private boolean mIsSheetProtected = false;
    private boolean mIsAlignmentLocked = false;

    private DataValidationPopup mDataValidPopup;

    private int[] colButtonIds =  {  IdRes.col_btn_1,  IdRes.col_btn_2,  IdRes.col_btn_3,  IdRes.col_btn_4
            ,  IdRes.col_btn_5,  IdRes.col_btn_6,  IdRes.col_btn_7,  IdRes.col_btn_8
    };

	private boolean isFormulaPreview = false;

    /**
     * Drives the input bar. Several boolean fields act as one-shot signals between this watcher,
     * the key listener and the popups, so their set and reset order matters.
     */
    private TextWatcher mFormulaTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after) {
            if(s.length() > 0) {
                // Fires when a single character is deleted at position 0 and that character is
                // '='. The caret is reset and mIsSheetProtected is set here. beforeTextChanged
                // always runs before onTextChanged for the same edit, so the flag is consumed
                // further down in the same change and triggers one charInput.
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
            // The bars are shown only for edits made while the input field has focus. Text set
            // from code into an unfocused field leaves the layout alone.
            if (mInputEditText.hasFocus() ) {
                if ( !isSpecialEditMode() && !isKeypadLocked() )
                    setKeypadFlags(4, false);

                if (mEditPanel.isOpened()) {
                    if(DisplayUtil.isTablet( getActivity())) {
                        getToolbarManager().setVisible(false);
                    }
                    setInputBarVisibility(View.VISIBLE);
                }

                if (mCellEditLayout3.getVisibility() == View.GONE)
                    showCellEditBar();
            }

            updateConfirmButton( s );

            if (s.length() > 0 && s.charAt(s.length() - 1) == '\n' && s.charAt(s.length() - 1) == '\r' && count == 1 ) {
                if (mIsSelectAllEnabled  && !mIsFormulaEditing) {
                    mIsSelectAllEnabled = false;
                    mIsFormulaEditing = true;
                    if (showResizeObject()) {
                        toggleSoftKeyboard(false);
                        SheetControl.getInstance().setInputField( 0 );
                        mFocusEditText.requestFocus();
                        collapseButton.setVisibility(View.GONE);
                        expandButton.setVisibility(View.VISIBLE);
                        mEngineMsgHandler.sendEmptyMessage( 256 );
                        mCellEditLayout3.setVisibility(View.GONE);
                        sendSheetTabBarCommand( SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON );
                    } else {
                            if ( isCellNavigationMode()) {
                                SheetCellAPI.getSheetCellInstance().getSelectionCount();
                                mStrFormulaText = mInputEditText.getText().toString();
                                selectionStart = mInputEditText.getSelectionStart();
                                selectionEnd = mInputEditText.getSelectionEnd();
                                SheetControl.getInstance().setInputField( 0 );
                                mInputEditText.requestFocus();
                                SheetControl.getInstance().focus();
                            } else {
                                try{
                                    mInputEditText.setSelection(0, 0);
                                } catch ( Exception e ){
                                    AppLog.logInfo("SheetEditorFragment", "Error occured : " + e.getMessage() );
                                }
                                mInputEditText.requestFocus();
                                SheetControl.getInstance().focus();
                                setKeypadFlags(4, false);
                            }
                        }
                } else {
                    mIsSelectAllEnabled = true;
                }
            } else if (mInputEditText.getText().toString().compareTo( mCellEditText.getText().toString() ) != 0 && !mIsFormulaEditing ){
                if (mInputEditText.isFocused()) {
                    mIsFormulaEditing = true;
                    // Currency and accounting cells are rewritten through updateCurrencyText
                    // rather than copied as plain text.
                    if (cellEditor.isCurrencyFormat() || cellEditor.isAccountingFormat()) {
                        updateCurrencyText();
                    } else {
                        mCellEditText.setText(mInputEditText.getText().toString());
                    }
                    mIsFormulaEditing = false;
                }

                if(showResizeObject()) {
                    expandButton.setVisibility(View.GONE);
                    collapseButton.setVisibility(View.VISIBLE);
                    mEngineMsgHandler.sendEmptyMessage( 256 );

                    // Colours each operand of the formula. With a '(' the scan starts just after
                    // the first '('; otherwise it starts at 1, after the leading character.
                    // findOperatorIndex returning -1 ends the scan, and the last segment then runs
                    // to endIndex.
                    Spannable span = mInputEditText.getText();
                    int index = mInputEditText.getText().toString().indexOf( '(' );
                    int endIndex = mInputEditText.getText().toString().length();
                    int currIndex = 0;
                    int nextOperatorIndex;

                    if ( index != -1 && ( index != mInputEditText.getText().toString().length() ) ) {
                        index += 1;
                        nextOperatorIndex = findOperatorIndex( index );
                        while ( index < endIndex ) {
                            if (nextOperatorIndex == -1) {
                                if (mInputEditText.getText().toString().indexOf(')') != -1 && mInputEditText.getText().toString().indexOf(')') == endIndex)
                                    --endIndex;
                                if ( index != endIndex )
                                    span.setSpan( new ForegroundColorSpan( CELL_COLORS[currIndex % 7] ), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;
                            }
                            // Two adjacent operators give an empty segment. It gets no span and
                            // does not advance the colour, so colours stay attached to actual
                            // operands.
                            if (index < nextOperatorIndex) {
                                span.setSpan(new ForegroundColorSpan( CELL_COLORS[currIndex % 7] ), index, nextOperatorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                currIndex++;
                            }
                            index = nextOperatorIndex + 1;
                            nextOperatorIndex = findOperatorIndex( index );
                        }
                    } else {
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
                    // mIsAlignmentLocked is set by the DEL key handler. After that deletion the
                    // caret is recorded from whichever field has focus, or from the end of the
                    // input text if neither has. The flag is then cleared so this happens once per
                    // deletion.
                    if (mIsAlignmentLocked) {
                        if (mCellEditText.isFocused()) {
                            selectionStart = mCellEditText.getSelectionStart();
                            selectionEnd = mCellEditText.getSelectionEnd();
                        } else if (mInputEditText.isFocused()) {
                            selectionStart = mInputEditText.getSelectionStart();
                            selectionEnd = mInputEditText.getSelectionEnd();
                        } else {
                            selectionStart = mInputEditText.getText().length();
                            selectionEnd = mInputEditText.getText().length();
                        }
                        mIsAlignmentLocked = false;
                    }
                    // mFormulaText suppresses exactly one charInput to the engine and is cleared
                    // as it is used.
                    if (!mFormulaText) {
                        SheetControl.getInstance().charInput();
                    } else {
                        mFormulaText = false;
                    }
                } else if ( mDocumentView.hasFocus() && ( showResizeObject() == false ) && getActionMode() != PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE && getActionMode() != PhBaseDefine.PhActionMode.FIND ) {
                    setKeypadFlags(1, true);
                    mEngineMsgHandler.sendEmptyMessage(256);
                } else {
                    collapseButton.setVisibility(View.GONE);
                    expandButton.setVisibility(View.VISIBLE);
                    mEngineMsgHandler.sendEmptyMessage(256);
                }
            }
            // These two flags are reset after every change, whichever branch ran, so they never
            // carry over to the next edit.
            mIsFormulaEditing = false;
            mIsSelectAllEnabled = true;
            if (mIsSheetProtected) {
                SheetControl.getInstance().charInput();
                mIsSheetProtected = false;
            }
            // The sheet tab menu is re-evaluated with the full text on every change.
            showSheetTabMenu(s.toString());

            if(B2BConfig.hasHObject())
                B2BConfig.requestRefresh();
        }

        @Override
        public void afterTextChanged( Editable s) {
        }
    };

    /**
     * Sees keys before the IME does.
     */
    private ExEditText.KeyPreImeListener hardKeyListener = new ExEditText.KeyPreImeListener() {
        @Override
        public boolean handleKey( int keyCode, KeyEvent event) {
            // In secondary edit mode every key is consumed here. Only BACK and MENU also end and
            // hide the secondary editor.
            if ( isSecondaryEditMode() ) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU ) {
                    finishSecondaryEdit();
                    hideSecondaryEditor();
                }
                // Back 버튼일경우 에디트 모드 종료
                return true;
            } else {
                // MENU is always swallowed outside secondary edit mode.
                if (keyCode == KeyEvent.KEYCODE_MENU ) {
                    return true;
                }

                // Outside special edit modes any key reaching here moves focus to the document
                // view and keeps the current text in mStrFormulaText. BACK also resets the caret,
                // closes the input bar and panel, and clears the engine input field.
                if (!isSpecialEditMode()) {
                    mDocumentView.requestFocus();
                    mStrFormulaText = mInputEditText.getText().toString();
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        selectionEnd = 0;
                        selectionStart = 0;
                        if (mInputEditText.isShown()) {
                            setInputBarVisibility(View.GONE);
                            mEditPanel.close();
                        }
                        SheetControl.getInstance().setInputField( 0 );
                    }
                    setKeypadFlags(1, true);
                    mCellEditLayout3.setVisibility( View.GONE );
                    sendSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                    return true;
                }
            }
            // Returned only in special edit mode for keys other than MENU, which lets the IME
            // handle them.
            return false;
        }
    };

    // editor event handlers
    private View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            setKeypadFlags(4, false);
            toggleSoftKeyboard( true );
        }
    };

    private View.OnClickListener keypadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The fx button toggles the whole formula area. When it reopens, a protected sheet
            // shows the expanded toolbar instead of the collapsed one.
            if(v.getId() == IdRes.fx_keypad_btn ) {
                if(fxToolbarEnabled) {
                    fxToolbarEnabled = false;
                    formulaToggleButton.setImageDrawable(getResources().getDrawable(DrawableRes.keypad_ico_open_selector));
                    cellEditLayout.setVisibility(View.GONE);
                    collapsedToolbar.setVisibility(View.GONE);
                    expandedToolbar.setVisibility(View.GONE);
                }else {
                    fxToolbarEnabled = true;
                    formulaToggleButton.setImageDrawable(getResources().getDrawable(DrawableRes.keypad_ico_close_selector));
                    cellEditLayout.setVisibility(View.VISIBLE);

                    if(sheetProtected) {
                        collapsedToolbar.setVisibility(View.GONE);
                        expandedToolbar.setVisibility(View.VISIBLE);
                    }else {
                        collapsedToolbar.setVisibility(View.VISIBLE);
                        expandedToolbar.setVisibility(View.GONE);
                    }


                    // The Handler is bound to the calling thread's looper. refreshEditState
                    // therefore runs on that thread after getDelayMillis(), once the visibility
                    // changes above have been posted.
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
                // Every other keypad button appends its lower-cased label to the end of the input,
                // whatever the caret position. The caret is then moved to the end.
                String str = mInputEditText.getText().toString() + ((Button) v).getText().toString().toLowerCase();

                mInputEditText.getText().clear();
                mInputEditText.append(str);
                mInputEditText.setSelection(str.length());
            }
        }
    };

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The feature flag picks the function list popup or the category activity. The
            // activity answers with request code 0.
            if(FeatureFlags.isFormEnabled()) {
                showFormulaList();
                sendActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD,0,0,0,0,0);
            }else {
                DocInfo docInfo = (DocInfo)mDocument;

                // 팝업 리스트 부르는 부분 (function 팝업 버튼처리)
                int nFormulaType = docInfo.getFormulaType();
                Intent i = new Intent(getActivity(), FunctionCategoryActivity.class);
                i.putExtra("INTCMD", nFormulaType);
                startActivityForResult(i, 0);
            }
        }
    };

    private View.OnClickListener newlineClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            if ( mInputEditText.isFocused() ) {
                mIsSelectAllEnabled = false;
                int currIndex = mInputEditText.getSelectionStart();
                // Inserts the platform line separator at the caret. Adding its length puts the
                // caret after it, whether it is one character or two.
                mInputEditText.setText( mInputEditText.getText().insert( currIndex, LINE_SEPARATOR ) );
                // At 1024 characters or more the caret is left where the separator was inserted.
                if (mInputEditText.getText().length() < 1024 /* text 길이 체크 */)
                    mInputEditText.setSelection( currIndex + LINE_SEPARATOR.length() );
                else
                    mInputEditText.setSelection( currIndex );
            }
        }
    };

    private View.OnClickListener hideKeypadClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            hideFunctionKeypad();
            sendActivityMessage( PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0 );
        }
    };

    private View.OnKeyListener editorKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey( View v, int keyCode, KeyEvent event ) {
            if (event.getAction() == KeyEvent.ACTION_DOWN ) {
                switch ( keyCode ) {
                    // ENTER ends resize-object editing, breaks the line in the secondary editor,
                    // or moves or refocuses the cell, and is always consumed.
                    case KeyEvent.KEYCODE_ENTER: // 디바이스 종류에 따라 키 변환됨
                        mIsSelectAllEnabled = false;
                        if ( showResizeObject() ) {
                            SheetControl.getInstance().setInputField(0);
                            mFocusEditText.requestFocus();
                            sendActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                            mEditPanel.close();
                            setInputBarVisibility(View.GONE);
                            mSheetTabBar.setEnabled(true);
                            setKeypadFlags(1, true);
                            collapseButton.setVisibility(View.GONE);
                            expandButton.setVisibility(View.VISIBLE);
                            mEngineMsgHandler.sendEmptyMessage(256);
                            mCellEditLayout3.setVisibility(View.GONE);
                            sendSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                            sendSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
                            updateActionButtons();
                        } else if ( isSecondaryEditMode() ) {
                            int currIndex = mCellEditText2.getSelectionStart();
                            mCellEditText2.setText( mCellEditText2.getText().insert( currIndex, LINE_SEPARATOR ) );
                            if (mCellEditText2.getText().length() < 1024 /* text 길이 체크 */)
                                mCellEditText2.setSelection( currIndex + LINE_SEPARATOR.length() );
                            else
                                mCellEditText2.setSelection( currIndex );
                        } else {
                            if ( isCellNavigationMode()) {
                                commitAndMoveCell();
                            } else {
                                try{
                                    mInputEditText.setSelection(0, 0);
                                } catch ( Exception e ){
                                    AppLog.logInfo("SheetEditorFragment", "Error occured : " + e.getMessage() );
                                }
                                mInputEditText.requestFocus();
                                SheetControl.getInstance().focus();
                                setKeypadFlags(4, false);
                            }
                        }

                        return true;

                    // Arrow keys map to engine input-field codes: up 4, down 2, left 5, right 3.
                    // These apply only in cell navigation mode.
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

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // LEFT leaves the cell only when the caret is at position 0. Outside
                        // navigation mode a LEFT at 0 is still consumed so focus stays in the
                        // field.
                        if ( isCellNavigationMode() && mInputEditText.getSelectionStart() == 0) {
                            SheetControl.getInstance().setInputField(5);
                            SheetControl.getInstance().focus();

                            return true;
                        } else if (mInputEditText.getSelectionStart() == 0){
                            return true;
                        }

                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // RIGHT leaves the cell only when the selection ends at the text end. The
                        // same consume rule applies as for LEFT.
                        if ( isCellNavigationMode() && mInputEditText.getSelectionEnd()== mInputEditText.getText().toString().length()) {
                            SheetControl.getInstance().setInputField(3);
                            SheetControl.getInstance().focus();
                            return true;
                        } else if ( mInputEditText.getSelectionEnd() == mInputEditText.getText().toString().length()){
                            return true;
                        }

                        break;
                    case KeyEvent.KEYCODE_DEL:
                        if ( showResizeObject() ) {
                            // Returning false lets the field still perform the deletion. The flag
                            // makes the next onTextChanged record the caret.
                            mIsAlignmentLocked = true;
                            return false;
                        }
                        break;
                }
            }

            return false;
        }
    };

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
    protected SheetFragmentPopupBase.OnPopupItemListener popupItemListener = new SheetFragmentPopupBase.OnPopupItemListener() {
        @Override
        public void onItemSelected( int position, boolean cellPopup ) {
            // Cell popups delegate by position. For other popups, positions 1 to 5 map to
            // auto-formula codes 0, 3, 4, 1 and 2 in that order.
            if ( cellPopup ) {
                showCellPopup( position );
            } else {
                // The keypad flag is set before the switch, so it changes even for positions that
                // then return early.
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
                        // Unknown positions return without sending charInput to the engine.
                        return;
                }
                SheetControl.getInstance().charInput();
            }
        }
    };
}
