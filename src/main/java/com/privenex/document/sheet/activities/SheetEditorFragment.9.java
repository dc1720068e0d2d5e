package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.toast.ToastUtil;
import com.privenex.document.docview.DocEditFunction;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.sheet.function.CurrencyIconController;
import com.privenex.document.sheet.functionhint.FunctionAssist;
import com.privenex.document.sheet.functions.sheettabbar.SheetEditorTabBar;
import com.privenex.document.sheet.popup.DataValidationPopup;
import com.privenex.document.sheet.popup.SheetFragmentPopupBase;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.ObjectFormatProperty;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TablePropertyApi;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.CmdType;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.engine.SheetEngine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine.SheetTabBarCmd;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import com.privenex.porting.B2BConfig;

import app.insert.InsertController;
import app.sheet.control.SheetControl;
import app.log.AppLog;
import app.util.DisplayUtil;
import app.util.SoftKeyboard;
import java.util.ArrayList;

/**
 * Sheet editing fragment. It routes engine, action bar and tab bar commands to the sheet engine
 * and manages the formula input bar, the inline cell editor and the sheet tab bar.
 */
public class SheetEditorFragment extends BaseEditorFragment
    implements ActionBarManager.ModeChecker, EvListener.EngineSheetListener, KeyListenerFactory.KeyAction, SheetEngine {

    private boolean isModeFlagSet;

    private ExEditText cellEditText2;
    protected ImageButton collapseButton;

    private SheetCellAPI.SheetCellInfo cellInfo;
    private CurrencyIconController cellEditor;
    private DataValidationPopup dataValidationPopup;

    private int currentSheetIndex;
    private SheetCellAPI.SheetCellProperties cellInfo2 = null;

    private int editBlockMessageId = 0;

    private int selectionStart = 0;
    private int selectionEnd = 0;

    private FrameLayout chartContainer;
    protected ImageButton expandButton;

    private ExEditText cellEditText;
    protected ExEditText inputEditText;

    private String formulaText = "";
    private String inlineEditText = "";

    private AlertDialog alertDialog = null;
    protected SheetFragmentPopupBase floatingPanel = null;
    private FunctionAssist functionAssist = null;
    protected ImageButton anchorButton;
    protected MemoView memoView = null;

    private ArrayList<Integer> cachedIndexList;

    private boolean addingSheet;
    private boolean autoFilterPending = false;

    private SheetEditorTabBar sheetTabBar = null;
    /**
     * Static and public, so any code can set it; case 328 of onEditCommand writes it into the
     * current sheet.
     */
    public static String dataRangeText;
    private mFxToolbar fxToolbarMode = mFxToolbar.FX_OPERATOR;
    private boolean sheetProtected = false;

    private boolean focusHandled = false;
    private boolean inlineEditActive = false;
    private boolean editPanelShown = false;
    private boolean formulaEditable = false;

    private LinearLayout chartDataRangeLayout = null;
    private EditText chartDataRangeEdit = null;

    private LinearLayout cellEditLayout2;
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

    private DialogInterface.OnClickListener clearConfirmListener = new DialogInterface.OnClickListener()
    {
        // Only the positive button merges; any other button closes the dialog without changing
        // cells.
        @Override
        public void onClick( DialogInterface dialog, int which )
        {
            if(which == DialogInterface.BUTTON_POSITIVE)
            {
                SheetCellAPI.getSheetCellInstance().mergeCells();
            }
        }
    };

    private boolean isFormulaPreview = false;

    public boolean checkEditable( int nErrorId )
    {
        // Returns true only after posting a block message id to mEngineMsgHandler. The message
        // checks run in a fixed order: formula mode first, then sheet protection, then document
        // protection, so a positive nErrorId is used only when none of those modes apply.
        if ( isSheetProtected() || documentInfo.isProtectedDoc() || isFormulaMode() || nErrorId > 0 )
        {
            if ( isFormulaMode() )
                editBlockMessageId = StringRes.dm_cannot_modified_pivottable_sheet;
            else if ( isSheetProtected() )
            {
                // A protected sheet whose formula is not editable returns false here without
                // posting any message.
                if ( !isFormulaEditable() )
                    return false;
                editBlockMessageId = StringRes.dm_cannot_modified_protect_sheet;
            }
            else if ( documentInfo.isProtectedDoc() )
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
        final int SOFTKEYPAD_HIDE = 2;
        final int SOFTKEYPAD_SHOW = 1;

        // Does nothing while any edit panel is open. The value 2 means the soft keypad was hidden
        // and 1 means it was shown; other values are ignored.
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
        cellEditLayout2.setVisibility(visibility);
        inputEditText.setVisibility(visibility);
        
        if(visibility == View.VISIBLE)
        {
            if( DisplayUtil.isTabletLayout( getActivity() ) )
            {
                // The margin is set while the container may still be hidden, so the visibility
                // check sees its state from before this call. If it was already visible it lines
                // up with the edit bar's top; otherwise it sits below the action bar.
                FrameLayout.LayoutParams layoutParams = ( FrameLayout.LayoutParams )chartContainer.getLayoutParams();
                
                if ( chartContainer.getVisibility() == View.VISIBLE )
                {
                    layoutParams.topMargin = cellEditLayout2.getTop();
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
            // Focus is cleared before hiding so the input field does not keep focus while
            // invisible.
            inputEditText.clearFocus();
            chartContainer.setVisibility(visibility);
        }
    }

    private void setToolbarButtonsClickable(boolean clickable)
    {
        // Enables or disables clicks on every fx toolbar and alternate key button together;
        // visibility is not changed.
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
        actionButton2.setClickable(clickable);
        altKey0.setClickable(clickable);
    }


    @Override
    public boolean onHideKeypad( boolean bDialog )
    {
        // Each early false leaves the keypad hide unhandled, so the caller's default behaviour
        // runs instead.
        if( !B2BConfig.alwaysEnabled() && isCustomXmlIncluded() )
            return false;

        if ( isFormulaMode() || hasCellFlag() )
            return false;

        if ( documentInfo.isProtectedDoc() && bDialog )
            return false;

        if ( ((DocInfo)documentInfo).isEditingLocked() )
            return false;

        if ( editPanel != null && editPanel.isShowing() )
            return false;

        // Crop mode is ended and cropping reset before the keypad hide message is sent.
        if ( getActionMode() == PhActionMode.CROP )
        {
            setActionMode( PhActionMode.NORMAL );

            ObjectFormatProperty.getInstance().setCropping( 0, 1 );
        }

        handleActivityMsg(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, new Object[]{0});
        showRotateObject();
        return true;
    }

    public void setMainEditText( String str )
    {
        int length = str.length();
        inputEditText.requestFocus();
        SheetControl.getInstance().focus();

        // For an empty string the selection becomes -1 and setSelection throws, which the catch
        // below only logs. For "=SUM()" (length 6) the cursor lands at 5, just before the closing
        // parenthesis.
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
    public void onEditCommand( int message )
    {
        switch ( message )
        {
            case 18:

                InsertController.getInstance().insertTable( null, false, 23 );

                break;
            case 19:

                docFunction.sendCommand( CmdType.ACTIONBAR_EVENT, message, false );

                break;
            case 132:

                // The inline input field is reset before the bar is hidden and the base class
                // handles the command.
                if( isCellEditing() )
                    SheetControl.getInstance().setInputField(0);

                if( cellEditLayout2.getVisibility() == View.VISIBLE)
                {
                    setInputBarVisibility(View.GONE);
                }

                super.onEditCommand( message );

                break;
            case 294:

                cancelFindReplace();

                break;
            case 262:

                setActionMode( PhActionMode.NORMAL );
                actionBar.handleCommand( ActionBarCmd.CHANGE_ACTIONBAR, new Object[] { 0 } );

                // Leaving chart data range mode clears the range text so the next entry starts
                // empty.
                chartDataRangeLayout.setVisibility( View.GONE );
                chartDataRangeEdit.setText( null );

                if( actionBar != null )
                    actionBar.refresh();

                ChartAPI.getChartInstance().refreshChart();

                //Show Sheet Tab Bar.
                onSheetTabBarCmd( SheetTabBarCmd.SHOW );

                break;
            case 328:

                setActionMode( PhActionMode.NORMAL );
                actionBar.handleCommand( ActionBarCmd.CHANGE_ACTIONBAR, new Object[] { 0 } );

                onSheetTabBarCmd( SheetTabBarCmd.SHOW );

                TablePropertyApi.getInstance().hideSelectedColumns();
                // dataRangeText is static, so its value is shared by every instance and stays
                // after this fragment is gone.
                TablePropertyApi.getInstance().setCellText( currentSheetIndex, dataRangeText );

                break;
            default:

                super.onEditCommand( message );

        }

    }

    public void onSheetReloaded( int currentSheetIndex )
    {
        // The cached index list is dropped so it is rebuilt for the reloaded sheets.
        cachedIndexList = null;

        onSheetTabBarCmd( SheetTabBarCmd.REFRESH );

        dismissProgress( ProgressViewType.SHEET );
    }


    public void handleCellCommand( int nCmd, int nFrameData, int nShapeData )
    {
        switch( nCmd )
        {
            case 771:

                // Only function indexes 0 to 4 are forwarded; any other value is silently ignored.
                if( 0 <= nFrameData && nFrameData <= 4 )
                    SheetControl.getInstance().runFunction( nFrameData );

                break;
            case 772:

                SheetControl.getInstance().calculateNow();
                ToastUtil.showToast( getBaseActivity(), StringRes.dm_recalculation_complete );

                break;
            case 773:

                SheetControl.getInstance().editCell( nFrameData, null, 0, 0, 0, 0 );

                break;
            case 774:

                SheetControl.getInstance().fixFrame();

                break;
            case 776:

                // Toggles protection based on the current state, so two calls restore the original
                // setting.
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
                if( !isSelectionLocked() && !isSheetUnprotected() && SheetCellAPI.getSheetCellInstance().getSelectionCount() != 256 )
                    showEditDialog( DialogEditType.SHEET_MERGE, new Object[] { clearConfirmListener } );
                else if( SheetCellAPI.getSheetCellInstance().getSelectionCount() == 512 )
                    showEditDialog( DialogEditType.SHEET_MERGE, new Object[] { clearConfirmListener } );
                else
                    SheetCellAPI.getSheetCellInstance().mergeCells();

                break;
            case 792:

                SheetCellAPI.getSheetCellInstance().mergeCells();

                break;
        }
    }

    public void setInputBarShown( boolean bShow )
    {
        // Visibility changes only on a real state change, so the margin and focus side effects do
        // not run again for no reason.
        if(bShow)
        {
            if(cellEditLayout2.getVisibility() == View.GONE)
                setInputBarVisibility(View.VISIBLE);
        }
        else
        {
            if(cellEditLayout2.getVisibility() == View.VISIBLE)
                setInputBarVisibility(View.GONE);
        }
    }

    @Override
    public void updateEditMode( boolean flag )
    {
        // Document type 17 and formula mode always enter edit mode, whatever flag is passed.
        if ( documentInfo.getDocType() == 17 || isFormulaMode() )
            super.updateEditMode( true );
        else
            super.updateEditMode( flag );

        onSheetTabBarCmd( SheetTabBarCmd.REFRESH );
    }

    @Override
    public void handleActivityMsg( ActivityMsg msg, int param1, int param2, int param3, int param4, Object... objects )
    {
        switch( msg )
        {
            case ON_INITIALIZED:

                // The filter button strings come from a resource array and are handed to the
                // engine once, at initialization.
                TypedArray typedArray = getResources().obtainTypedArray( ArrayRes.sheet_btn_filter );

                String szAutoFilterArray[] = DisplayUtil.getStringArray( getActivity(), typedArray );

                SheetControl.getInstance().setAutofilterButtonConfig( szAutoFilterArray );

                break;
            case ON_NEW_DOCUMENT:

                // A new document is treated as a load of page 0.
                onPageLoaded( 0 );

                break;
            case ON_LOAD_COMPLETE:

                onPageLoaded( param1 );

                break;
            case ON_ACTIONBAR_HIDE_CHILD:

                if( actionBar.isChildShowing() )
                {
                    actionBar.hideChild();

                    // objects[0] must be a Boolean, otherwise the cast throws. The toast shows
                    // only when a child was actually open.
                    if( (Boolean) objects[0] )
                        ToastUtil.showToast( getBaseActivity(), StringRes.dm_cannot_modified_protect_sheet );
                }

                break;
            case ON_SHEET_HIDE_KEYPAD:

                if( getInputMethodManager() != null && getInputMethodManager().isActive() )
                    toggleSoftKeyboard( false );
                
                // The main action bar comes back only when no resize object, popup or edit panel
                // is still showing.
                if( !showResizeObject() && !isPopupShowing() && editPanelShownCount() == 0 )
                {
                    getMainActionBar().show();
                    setInputBarShown(false);
                    onSheetTabBarCmd( SheetTabBarCmd.ENABLE_ADD_BUTTON );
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
            // Template and new documents discard the cached index list, as onSheetReloaded does.
            case eOnNewDocument:

                cachedIndexList = null;

                break;
            case eOnHideEditPanel:

                docFunction.executeFunction( CmdFunction.DOC_PANEL_HIDE, new Object[] { param1 } );

                break;
            case eOnHideComponentEditPanel:

                docFunction.executeFunction( CmdFunction.DOC_PANEL_HIDE_COMPONENT, new Object[] { param1 } );

                break;
            case eOnShowEditPanel:

                docFunction.executeFunction( CmdFunction.DOC_PANEL_SHOW, new Object[] { param1 } );

                break;
            case eOnLocaleChangedEditPanel:

                docFunction.executeFunction( CmdFunction.DOC_PANEL_ONOCALECHANGED );

                break;
            case eOnSetFontStyleEditPanel:

                docFunction.executeFunction( CmdFunction.DOC_PANEL_SETFONTSTYLE, param1, param2 );

                break;
            case eOnSetFontSizeEditPanel:

                docFunction.executeFunction( CmdFunction.DOC_PANEL_SETFONTSIZE, new Object[] { param1 } );

                break;
            case eOnSetPAlignEditPanel:

                docFunction.executeFunction( CmdFunction.DOC_PANEL_SETPALIGN, new Object[] { param1 } );

                break;
            case eOnHidePPTCheckEditPanel:

                docFunction.executeFunction( CmdFunction.DOC_PANEL_HIDE_PPT_CHECK );

                break;
            default:

                super.handleActivityMsg( msg, param1, param2, param3, param4, objects );
        }
    }


    public void buildSaveDialog(int nFlag)
    {
        int nFileToolType = ( (DocInfo)documentInfo ).getFileToolType();
        // The current cell layout is cached in cellInfo2 on every call, even when the format needs
        // no dialog.
        this.cellInfo2 = SheetCellAPI.getSheetCellInstance().getCellLayout();

        SheetCellAPI sheetCellAPI = SheetCellAPI.getSheetCellInstance();
        // General and text formats apply the indent in place. Every other known format opens a
        // list activity with request code 46, passing its current format code and the file tool
        // type. Unknown formats do nothing.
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

                // Accounting shares the currency list screen; only the format code passed differs.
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

                // Fraction uses the same list screen as date and time.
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
        updateUndoRedoState();

        // Only an undo puts the sheet back into text box edit mode; a redo just refreshes the
        // undo/redo state.
        if( bIsUndo )
        {
            SheetControl.getInstance().focus();
            SheetControl.getInstance().setTextboxEditMode( 1 );

            EvInterface.getInterface().IReDraw();

            setKeypadFlags( 64, false );

            actionBar.handleCommand( ActionBarCmd.CHANGE_ACTIONBAR_UNDOREDO_LAYOUT, new Object[0] );

            // new Handler() binds to the calling thread's Looper, so this must run on a Looper
            // thread. The keyboard and focus request run 100 ms later, after the current message
            // finishes.
            new Handler().postDelayed( new Runnable()
            {
                @Override
                public void run()
                {
                    toggleSoftKeyboard( true );
                    cellEditText2.requestFocus();
                }
            }, 100 );

            cellEditor.hideCurrencyIcon();
            cellEditor.hidePercentIcon();

            onSheetTabBarCmd( SheetTabBarCmd.ENABLE_ADD_BUTTON );

        }
    }

    public void showSheetTabMenu(String currentFunction)
    {
        // FunctionAssist is created lazily on first use and reused afterwards.
        if(functionAssist == null)
            functionAssist = new FunctionAssist(this);

        functionAssist.updateAutoComplete(currentFunction);
        functionAssist.updateGuide(currentFunction);
    }

    @Override
    public void onSheetTabBarCmd( SheetTabBarCmd cmd )
    {
        switch( cmd )
        {
            case CLICK_ADD_BUTTON:
                // Adding a sheet is ignored in protected documents and viewer mode.
                if ( !documentInfo.isProtectedDoc() && !isViewerMode() )
                {
                    // Multi select is switched off in the shape API before the action mode, so the
                    // two stay in step.
                    if ( getActionMode() == PhActionMode.MULTI_SELECT )
                    {
                        ShapeAPI.getShapeInstance().setMultiSelectMode( false );
                        setActionMode( PhActionMode.NORMAL );
                    }

                    // In find mode the keyboard stays up so the find field keeps working.
                    if ( getActionMode() != PhActionMode.FIND )
                        SoftKeyboard.hideKeyboard( getActivity() );

                    int sheetCount = SheetControl.getInstance().getSheetCount();
                    // Merges immediately with no confirmation dialog, unlike 791.
                    SheetControl.getInstance().editCell( 0, null, sheetCount, 0, 0, 0 );

                    // Set after the engine call, so addingSheet is true only once the add request
                    // has been issued.
                    addingSheet = true;

                    if( !showResizeObject() )
                    {
                        handleActivityMsg(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, new Object[]{0});

                        setInputBarVisibility(View.GONE);
                        cellEditText.setVisibility(View.GONE);
                    }

                    switch ( getActionMode() )
                    {
                        case FIND:
                            actionBar.handleCommand( ActionBarCmd.REQUEST_FOCUS_FIND, new Object[0] );
                            break;

                        default:
                            actionBar.hideChild();
                    }
                }
                break;

            case CLICK_TAB_BUTTON:
                switch ( getActionMode() )
                {
                    case FIND:
                        actionBar.handleCommand( ActionBarCmd.REQUEST_FOCUS_FIND, new Object[0] );
                        break;
                    default:
                }
                
                ((DocEditFunction) docFunction).getEditController().finishEdit();
                break;
            case REQUEST_FOCUS_SURFACE_VIEW:

                getSurfaceView().requestFocus();
                
                break;
            case REQUEST_FOCUS_CURRENT_SHEET_TAB:
                
                getSurfaceView().requestFocus();
                sheetTabBar.focusSelectedTab();
                
                break;
            case CLEAR_FOCUS_CURRENT_SHEET_TAB:
                // The rename field may not exist yet, so it is checked before clearing focus.
                if (sheetTabBar.getRenameEditText() != null)
                    sheetTabBar.getRenameEditText().clearFocus();
                break;
            case INPUT_CONFIRM_NONE:
                inlineEditActiveView().setVisibility(View.GONE);

                SheetControl.getInstance().setInputField( 6 );

                setKeypadFlags( 1, true );

                break;
            case ENABLE_ADD_BUTTON:
                
                // These cases tolerate a tab bar or add button that has not been created yet.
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
}
