/*
 * A dialog screen that takes a row count and a column count for splitting a cell. Both values are
 * kept between 1 and 7, and the confirm action is disabled while either field is empty. On
 * tablets, an action bar supplies the confirm button, and the result is returned through the
 * hosting activity's result before that activity finishes. On other devices, a host-supplied
 * AlertDialog supplies the positive button, and the result goes straight to the document fragment
 * or the activity. setStyleType and, outside tablets, setDialog should be called before setupView,
 * since setupView reads both when building controls.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback.ActionBarEventListener;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.TrackedFragment;

import app.log.BitmapActivity;
import app.util.DisplayUtil;

import java.util.Locale;

public class SplitCellFragment extends TrackedFragment implements ActionBarEventListener
{
    /**
     * Only created by setupView on tablets; it stays null on other devices, so every use is
     * guarded by an isTablet check.
     */
    private ActionBarManager actionBarHelper;

    /** 'Columns'값을 입력 받을 EditText */
    private EditText columnsEditText;
    /** 'Rows'값을 입력 받을 EditText */
    private EditText rowsEditText;

    /**
     * The initial text for the rows field; user edits are read back from the field, not stored
     * here.
     */
    private int rowCount = 1; // row
    /**
     * The initial text for the columns field, so the dialog opens as 1 row by 2 columns.
     */
    private int columnCount = 2; // column
	private AlertDialog dialog = null;
    private StyleType styleType = StyleType.eCOMMON;
    
    /**
     * EditText에 쓰여진 text 값의 변경을 감지하여 1에서 7 이외의 값이면 Toast 메시지를 발생시킵니다.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if(s.length() != 0) {
                // One watcher serves both fields, so the field holding input focus decides which
                // one is clamped.
                if(columnsEditText.isInputMethodTarget()) {
                    int input = Integer.parseInt(s.toString());
                    if(input <= 0 || input > 7) {
                        // The out-of-range value is clamped into 1..7: 0 becomes max(0,1)=1, and 9
                        // becomes min(9,7)=7. setText re-enters this watcher with the clamped
                        // value, which then passes the check.
                        int max = Math.max(input, 1);
                        max = Math.min(max, 7);
                        columnsEditText.setText(String.format(Locale.getDefault(), "%d", max));
                        columnsEditText.setSelection(columnsEditText.length());
                        showRangeError();
                    }
                }
                if(rowsEditText.isInputMethodTarget()) {
                    int input = Integer.parseInt(s.toString());
                    if(input <= 0 || input > 7) {
                        int max = Math.max(input, 1);
                        max = Math.min(max, 7);
                        rowsEditText.setText(String.format(Locale.getDefault(), "%d", max));
                        rowsEditText.setSelection(rowsEditText.length());
                        showRangeError();
                    }
                }
            }
            // This runs after any clamping, so OK follows the current state of both fields,
            // including when one was just cleared.
            if(columnsEditText.getText().toString().length() == 0 || rowsEditText.getText().toString().length() == 0) {
                setOkEnabled(false);
            } else {
                setOkEnabled(true);
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };

    
    private void setupEditTexts() {
        // 'Columns' 에디터 생성
        columnsEditText = (EditText) getView().findViewById(IdRes.split_cell_columns_edittext);
        // The listener is attached only after the initial text is set, so this setText does not
        // run the watcher.
        columnsEditText.setText(String.format(Locale.getDefault(), "%d", columnCount));
        columnsEditText.addTextChangedListener(textWatcher);
        // 'Rows' 에디터 생성
        rowsEditText = (EditText) getView().findViewById(IdRes.split_cell_rows_edittext);
        rowsEditText.setText(String.format(Locale.getDefault(), "%d", rowCount));
        rowsEditText.addTextChangedListener(textWatcher);
        
        // The initial OK state is set here because no text change has fired yet. On tablets this
        // needs actionBarHelper, which is why setupView creates it first.
        if( columnsEditText.getText().toString().length() == 0 || rowsEditText.getText().toString().length() == 0 )
        {
        	setOkEnabled( false );
        }
        else
        {
        	setOkEnabled( true );
        }
    }
    
    /**
     * ToastUtil을 통해 사용자에게 범위에 맞지 않음을 알려주는 메시지를 출력합니다.
     */
    private void showRangeError() {
        String errorMessage = getResources().getString(StringRes.dm_value_field_err);
        if(errorMessage != null) {
            // The resource string is formatted with the bounds 1 and 7 as its two arguments.
            ToastUtil.showToast(getActivity(), String.format(errorMessage, 1, 7));
        }
    }
    
    private void setOkEnabled( boolean enable )
    {
    	if( enable == true )
    	{
    		// On tablets the button lives in the action bar. Elsewhere it is the dialog's positive
    		// button, which may not exist yet before the dialog is shown; that case is skipped.
    		if( DisplayUtil.isTablet(getActivity()) )
    			actionBarHelper.dispatchCommand(ActionBarCmd.SET_BTN_ENABLE, new Object[0]);
    		else
    		{
    			if(dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
    				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
    		}
        }
        else
        {
        	if( DisplayUtil.isTablet(getActivity()) )
        	    actionBarHelper.dispatchCommand(ActionBarCmd.SET_BTN_DISABLE, new Object[0]);
        	else
        	{
        		if(dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
    				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        	}
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.split_cell_fragment, container, false);
    }
    
    protected void applyBackgroundStyle()
    {
        // Both fields share one selector chosen by styleType, so setStyleType must come before
        // setupView to take effect.
        int bgId = GUIStyleInfo.getTextFieldSelector(styleType);
        columnsEditText.setBackgroundResource(bgId);
        rowsEditText.setBackgroundResource(bgId);
    }
    
    public void setupView()
    {
    	if ( DisplayUtil.isTablet(getActivity()) )
    	{
            // The helper must exist before setupEditTexts, because that call enables or disables
            // the action bar button.
            actionBarHelper = new DocumentActionBarManager(getActivity(), this, ActionBarType.SPLIT_CELL, styleType);
            actionBarHelper.show();
    	}
        setupEditTexts();
        // This must follow setupEditTexts, which looks up the fields it styles.
        applyBackgroundStyle();
    }
    
    @Override
    public void onStart()
    {
    	super.onStart();

    	// Only tablets set up the view here, once. On other devices this class's lifecycle never calls
    	// setupView.
    	if( DisplayUtil.isTablet(getActivity()) && actionBarHelper == null )
    		setupView();    	
    }
    
	@Override
	public void onActionSelected( int scrollInfo )
	{
        String rowString = rowsEditText.getText().toString();
        String columnString = columnsEditText.getText().toString();
        
        // An empty field is sent as "0" rather than an empty string. OK is normally disabled in
        // that state, but this path may still be reached.
        if (rowString.length() == 0) 
        {
            rowString = "0";
        }
        if (columnString.length() == 0) 
        {
            columnString = "0";
        }

    	
    	Intent viewerIntent = new Intent();
    	// The counts are passed as strings under the keys "rows" and "cols", not as integers.
    	viewerIntent.putExtra( "rows", rowString );
    	viewerIntent.putExtra( "cols", columnString );
    	
    	// On tablets this fragment's activity is itself the dialog, so it returns the result and
    	// closes.
    	if( DisplayUtil.isTablet(getActivity()) )
    	{
    		getActivity().setResult( Activity.RESULT_OK, viewerIntent );
    		getActivity().finish();
    	}
    	else
    	{
    		// On other devices the result is handed over directly with request code 25: first to
    		// the document fragment, and otherwise to the activity, which is assumed to be a
    		// BitmapActivity.
    		DocumentFragment fragment = ( DocumentFragment )getActivity().getFragmentManager().findFragmentById( IdRes.fragment );
    		if( fragment != null )
    			fragment.onActivityResult(25, Activity.RESULT_OK, viewerIntent);
    		else
    		{
    			BitmapActivity activity = ( BitmapActivity )getActivity();
    			activity.onDialogResult(25, Activity.RESULT_OK, viewerIntent);
    		}
    	}
		
	}
	
    @Override
    public void onDestroy() {
        // The keyboard is closed through the root view while it still exists, so it does not
        // linger after the dialog goes away.
        if(columnsEditText != null) DisplayUtil.hideKeyboard(columnsEditText.getRootView());
        super.onDestroy();
    }
    
	public void setDialog(AlertDialog dialog)
    {
    	this.dialog = dialog;
    }
	
	public void setStyleType( StyleType type )
	{
	    styleType = type;
	}
}
