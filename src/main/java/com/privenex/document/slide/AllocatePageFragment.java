/*
 * Presents two numeric fields for choosing a page range, a start page in columnsEdit and a last
 * page in rowsEdit, and hands the chosen range back as START_PAGE_NUM and LAST_PAGE_NUM.
 * initialize reads the initial range from the activity's intent and, in action bar mode, creates
 * an action bar. It then calls initViews, which fills the fields, attaches one shared TextWatcher
 * that clamps out-of-range values against the engine's total page count, and wires an on-screen
 * keypad listener. The attached dialog's positive button is enabled only while both fields hold
 * text. The range is delivered either through sendResult, which calls the document fragment's
 * onActivityResult, or through onActionSelected, which sets the activity result and finishes.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.TrackedFragment;

import app.config.FileUtils.FeatureFlags;
import app.util.DisplayUtil;

import java.util.Locale;

/**
 * Implements ActionListener so the action bar built in initialize can route its button presses to
 * onActionSelected.
 */
public class AllocatePageFragment extends TrackedFragment implements ActionBarMenuCallback.ActionListener {

    /**
     * Holds the start page of the range; seeded from startPage and parsed as START_PAGE_NUM on
     * submit.
     */
    private EditText columnsEdit;
    /**
     * Holds the last page of the range; seeded from lastPage and parsed as LAST_PAGE_NUM on
     * submit.
     */
    private EditText rowsEdit;
    /**
     * Initial last page; initialize replaces it with the LAST_PAGE extra, or with the total page
     * count when that extra is absent.
     */
    private int lastPage = 1;
    /**
     * Initial start page from the START_PAGE extra, defaulting to 1; also the lower bound the
     * watcher clamps the last-page field to.
     */
    private int startPage = 1;
    /**
     * One-shot flag: the delete key sets it so the insertion step of that same click is skipped,
     * and the end of onClick clears it again.
     */
    private boolean suppressInput = false ;
    /**
     * Dialog whose positive button setOkEnabled toggles; while it is null, enabling or disabling
     * does nothing.
     */
    private AlertDialog dialog = null;
    /**
     * Passed to the action bar when it is constructed, so setStyleType only matters if called
     * before initialize.
     */
    private GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eSlide;
    protected ActionBarManager actionBar;
    /**
     * When true, the in-layout keypad stays visible and a touch on either field places the cursor
     * directly; initialize sets it before initViews reads it.
     */
    private boolean touchSelectEnabled = false;

    /**
     * Shared by the ten digit keys and the delete key. A digit replaces the pending text of the
     * focused field with that single digit, which the second half of onClick then inserts; delete
     * edits the field in place and skips insertion.
     */
    private View.OnClickListener keypadListener = new View.OnClickListener() {
        String columnsText = null;
        String rowsText = null;
        public void onClick(View v) {
            // Both fields are snapshotted on every click; only the focused field's copy is
            // replaced below, and the other keeps its current text.
            columnsText = columnsEdit.getText().toString();
            rowsText = rowsEdit.getText().toString();
            if(v.getId() == R.id.key0) {
                if(columnsEdit.isFocused())
                    columnsText = "0";
                else
                    rowsText = "0";
            }  else if(v.getId() == R.id.key1) {
                if(columnsEdit.isFocused())
                    columnsText = "1";
                else
                    rowsText = "1";
            }  else if(v.getId() == R.id.key2) {
                if(columnsEdit.isFocused())
                    columnsText = "2";
                else
                    rowsText = "2";
            }  else if(v.getId() == R.id.key3) {
                if(columnsEdit.isFocused())
                    columnsText = "3";
                else
                    rowsText = "3";
            }  else if(v.getId() == R.id.key4) {
                if(columnsEdit.isFocused())
                    columnsText = "4";
                else
                    rowsText = "4";
            }  else if(v.getId() == R.id.key5) {
                if(columnsEdit.isFocused())
                    columnsText = "5";
                else
                    rowsText = "5";
            }  else if(v.getId() == R.id.key6) {
                if(columnsEdit.isFocused())
                    columnsText = "6";
                else
                    rowsText = "6";
            }  else if(v.getId() == R.id.key7) {
                if(columnsEdit.isFocused())
                    columnsText = "7";
                else
                    rowsText = "7";
            }  else if(v.getId() == R.id.key8) {
                if(columnsEdit.isFocused())
                    columnsText = "8";
                else
                    rowsText = "8";
            }  else if(v.getId() == R.id.key9) {
                if(columnsEdit.isFocused())
                    columnsText = "9";
                else
                    rowsText = "9";
            }  else if(v.getId() == R.id.button_del) {
                // The whole text being selected, from cursor 0 to the end, clears the field; an
                // empty field also matches, since 0 equals its length.
                if(columnsEdit.isFocused()) {
                    if(columnsEdit.getSelectionStart() == 0 && columnsEdit.getSelectionEnd() == columnsEdit.getText().toString().length()) {
                        columnsText = "";
                        columnsEdit.setText(columnsText);
                    } else {
                        // Otherwise the character just before the selection start is removed and
                        // everything from the start onward is kept. Example: "123" with the cursor
                        // at 2 gives "1" + "3" = "13".
                        if(columnsText.length() > 0 && columnsEdit.getSelectionStart() > 0) {
                            String backupText = columnsText.substring(columnsEdit.getSelectionStart(),columnsEdit.getText().toString().length());
                            columnsText = columnsText.substring(0, columnsEdit.getSelectionStart()-1);
                            columnsText = columnsText + backupText;

                            // The cursor end is read before setText and afterwards moved back one,
                            // so in the "123" example it lands at 1, between "1" and "3"; when the
                            // end after setText is already 1, that position is kept instead.
                            int oldCursorPos = columnsEdit.getSelectionEnd();
                            columnsEdit.setText(columnsText);
                            if(oldCursorPos > 0) {
                                int newCursorPos = columnsEdit.getSelectionEnd();
                                if(newCursorPos == 1) {
                                    columnsEdit.setSelection(newCursorPos);
                                } else {
                                    columnsEdit.setSelection(oldCursorPos -1);
                                }
                            }
                        }
                    }
                } else {
                    // Same delete rules as for the start field, applied to the last-page field.
                    if(rowsEdit.getSelectionStart() == 0 && rowsEdit.getSelectionEnd() == rowsEdit.getText().toString().length()) {
                        rowsText = "";
                        rowsEdit.setText(rowsText);
                    } else {
                        if(rowsText.length() > 0 && rowsEdit.getSelectionStart() > 0) {
                            String backupText = rowsText.substring(rowsEdit.getSelectionStart(),rowsEdit.getText().toString().length());
                            rowsText = rowsText.substring(0, rowsEdit.getSelectionStart()-1);
                            rowsText = rowsText + backupText;

                            int oldCursorPos = rowsEdit.getSelectionEnd();
                            rowsEdit.setText(rowsText);
                            if(oldCursorPos > 0) {
                                int newCursorPos = rowsEdit.getSelectionEnd();
                                if(newCursorPos == 1) {
                                    rowsEdit.setSelection(newCursorPos);
                                } else {
                                    rowsEdit.setSelection(oldCursorPos -1);
                                }
                            }
                        }
                    }
                }
                // Delete has already changed the text, so the insertion below must not run for
                // this click.
                suppressInput = true ;
            }

            if(!suppressInput) {
                // The target field here is chosen by isInputMethodTarget, not by isFocused as in
                // the branches above.
                if(columnsEdit.isInputMethodTarget())
                {
                    // A lone "0" is kept and the digit goes in front of it, so pressing 5 yields
                    // "50"; every insert also fires the text watcher, which may replace an
                    // out-of-range result.
                    if(columnsEdit.getText().toString().equals("0")) {
                        columnsEdit.getText().insert(0, columnsText);
                    } else {
                        // A selection of any length discards the old text first; the digit is then
                        // appended at the end and the cursor moved after it, so "1" followed by 2
                        // gives "12".
                        if(columnsEdit.getSelectionStart() != columnsEdit.getSelectionEnd())
                        {
                            columnsEdit.setText("");
                        }
                        columnsEdit.getText().insert(columnsEdit.length(), columnsText);
                        columnsEdit.setSelection(columnsEdit.length());
                    }
                } else {
                    if(rowsEdit.getText().toString().equals("0")) {
                        rowsEdit.getText().insert(0, rowsText);
                    } else {
                        if(rowsEdit.getSelectionStart() != rowsEdit.getSelectionEnd())
                        {
                            rowsEdit.setText("");
                        }
                        rowsEdit.getText().insert(rowsEdit.length(), rowsText);
                        rowsEdit.setSelection(rowsEdit.length());
                    }
                }
            } else
                suppressInput = false ;
        }
    };

    /**
     * Shared by both fields; the field being validated is identified by isInputMethodTarget rather
     * than by which Editable changed.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // An empty field skips range validation so it can be cleared while typing; it still
            // disables OK below.
            if(s.length() != 0) {
                if(columnsEdit.isInputMethodTarget())
                {
                    int value = Integer.parseInt(s.toString());
                    // A start page of 0 or above the total is reset to 1; that setText re-enters
                    // this watcher, which then sees 1 and accepts it when the document has at
                    // least one page.
                    if( value <= 0 || value > getTotalPages() ) {
                        columnsEdit.setText(String.format(Locale.getDefault(),"%d",1));
                        columnsEdit.setSelection(columnsEdit.length());

                        showRangeError();
                    }
                }

                if(rowsEdit.isInputMethodTarget())
                {
                    int value = Integer.parseInt(s.toString());
                    if( value <= 0 || value > getTotalPages() ) {
                        // The last page is clamped into [startPage, total]: with startPage 3 and a
                        // total of 10, 25 becomes 10 and 0 becomes 3.
                        value = Math.min(Math.max(value, startPage), getTotalPages());
                        rowsEdit.setText(String.format(Locale.getDefault(),"%d",value));
                        rowsEdit.setSelection(rowsEdit.length());

                        showRangeError();
                    }
                }
            }

            // OK is enabled only when both fields hold text, whatever their values.
            if(columnsEdit.getText().toString().length()==0 || rowsEdit.getText().toString().length() == 0) {
                setOkEnabled(false);
            } else {
                setOkEnabled(true);
            }
        }
    };

    /**
     * Read from the engine config on every call, so the bound follows the current document's page
     * count.
     */
    private int getTotalPages() {
        return EvInterface.getInterface().IGetConfig().nTotalPages;
    }

    private void initViews() {
        LinearLayout keypadlayout = (LinearLayout)getView().findViewById(R.id.keypadlayout);
        // Without touch selection the in-layout keypad is hidden.
        if( !touchSelectEnabled && keypadlayout != null )
            keypadlayout.setVisibility(View.GONE);

        columnsEdit = (EditText)getView().findViewById(R.id.split_cell_columns_edittext);
        // Without the start field nothing else is wired: no watcher, no keypad, and the OK state
        // is left unchanged.
        if(columnsEdit == null)
            return;

        if (touchSelectEnabled) {
            // The listener returns true, consuming the touch so the EditText's own touch handling
            // does not run; instead the field takes focus and the cursor moves to the touched
            // offset.
            columnsEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocus();
                    EditText textView = (EditText)v;
                    textView.setSelection(InputMethodUtil.getTouchOffset(textView, event, getActivity()));

                    return true;
                }
            });
        }

        // The initial text is set before the watcher is attached, so the seeded values are not
        // range-checked.
        columnsEdit.setText(String.format(Locale.getDefault(),"%d",startPage));
        columnsEdit.addTextChangedListener(textWatcher);

        rowsEdit = (EditText)getView().findViewById(R.id.split_cell_rows_edittext);

        if (touchSelectEnabled) {
            rowsEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocus();
                    EditText textView = (EditText)v;
                    textView.setSelection(InputMethodUtil.getTouchOffset(textView, event, getActivity()));

                    return true;
                }
            });
        }

        rowsEdit.setText(String.format(Locale.getDefault(),"%d",lastPage));
        rowsEdit.addTextChangedListener(textWatcher);

        // Sets the initial OK state, which only takes effect if setDialog was called before this.
        if(columnsEdit.getText().toString().length()==0 || rowsEdit.getText().toString().length() == 0) {
            setOkEnabled(false);
        } else {
            setOkEnabled(true);
        }

        // Every digit key and the delete key share one listener that branches on the view id.
        getView().findViewById(R.id.key0).setOnClickListener(keypadListener);
        getView().findViewById(R.id.key1).setOnClickListener(keypadListener);
        getView().findViewById(R.id.key2).setOnClickListener(keypadListener);
        getView().findViewById(R.id.key3).setOnClickListener(keypadListener);
        getView().findViewById(R.id.key4).setOnClickListener(keypadListener);
        getView().findViewById(R.id.key5).setOnClickListener(keypadListener);
        getView().findViewById(R.id.key6).setOnClickListener(keypadListener);
        getView().findViewById(R.id.key7).setOnClickListener(keypadListener);
        getView().findViewById(R.id.key8).setOnClickListener(keypadListener);
        getView().findViewById(R.id.key9).setOnClickListener(keypadListener);
        getView().findViewById(R.id.button_del).setOnClickListener(keypadListener);
    }

    private void showRangeError() {
        // The message is formatted with the allowed bounds, 1 and the total page count.
        String msg=getResources().getString(R.string.dm_value_field_err);
        if(msg != null)
        {
            ToastUtil.showToast(getActivity(), String.format(msg, 1, getTotalPages()));
        }
    }

    private void showSlideshowPageError() {
        int rid = R.string.dm_value_slidshowpage_field_err2;
        ToastUtil.showToast(getActivity(), rid);
    }

    /**
     * getButton is null-checked because it can return null before the dialog has been shown.
     */
    private void setOkEnabled(boolean enable) {
        if (enable == true) {
            if (dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }
        } else {
            if (dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }
    public void initialize()
    {
        // A value of -1 marks a missing extra: the start falls back to 1 and the last page to the
        // total page count.
        startPage = getActivity().getIntent().getIntExtra("START_PAGE", -1);
        if(startPage == -1)
            startPage = 1;
        lastPage = getActivity().getIntent().getIntExtra("LAST_PAGE", -1);
        if(lastPage == -1)
            lastPage = EvInterface.getInterface().IGetConfig().nTotalPages;

        // The action bar and touch selection are both set up only in action bar mode, and both
        // come before initViews, which reads touchSelectEnabled.
        if (DisplayUtil.isActionBarMode(getActivity()))
        {
            actionBar = new DocumentActionBarManager(getActivity(), this, ActionBarDefine.ActionBarType.ALLOCATE_PAGE, styleType);
            actionBar.show();

            // the in-layout keypad is used unless the system keypad is preferred
            if (!FeatureFlags.isPasteDisabled())
                touchSelectEnabled = true;
        }

        initViews();
    }

    public void sendResult() {
        int startPageNum = 0;
        int lastPageNum = 0;

        try {
            // An unparseable field leaves its number at 0; with an empty start and a last page of
            // 3, 0 > 3 is false, so 0 is sent.
            startPageNum = Integer.parseInt(columnsEdit.getText().toString());
        } catch(NumberFormatException e) {}

        try {
            lastPageNum = Integer.parseInt(rowsEdit.getText().toString());
        } catch(NumberFormatException e) {}

        // A start after the last page is rejected, either with a toast or by overwriting the start
        // field with the last page, which also passes through the watcher. Example: 5 and 3 are
        // rejected, while 3 and 5 are sent.
        if(startPageNum > lastPageNum) {
            if (B2BConfig.usePageRangeErrorToast())
                showSlideshowPageError();
            else
                columnsEdit.setText(""+lastPageNum);

            return;
        }

        Intent intent = new Intent();
        intent.putExtra("START_PAGE_NUM", startPageNum);
        intent.putExtra("LAST_PAGE_NUM", lastPageNum);

        // The range goes to the fragment hosted at R.id.fragment through its onActivityResult,
        // with request code 66 and RESULT_OK.
        DocumentFragment fragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);

        fragment.onActivityResult(66, Activity.RESULT_OK, intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate( R.layout.slideshow_page_fragment, container, false );
    }

    /* (non-Javadoc)
     * @see Fragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();

        // The actionBar check stops a later onStart from running initialize twice; outside action
        // bar mode nothing here calls initialize, so the fields stay null until a caller invokes
        // it.
        if (actionBar == null && DisplayUtil.isActionBarMode(getActivity()))
            initialize();
    }

    @Override
    public void onActionSelected(int buttonId) {
        // Uses the same parsing and range check as sendResult(), except that an unparseable start
        // page shows the range error. The result is returned as the activity result and the
        // activity finishes.
        int startPageNum = 0;
        int lastPageNum = 0;

        // buttonId is not read, so every action submits the range.
        try {
            startPageNum = Integer.parseInt(columnsEdit.getText().toString());
        } catch(NumberFormatException e) {
            showRangeError();
            return;
        }

        try {
            lastPageNum = Integer.parseInt(rowsEdit.getText().toString());
        } catch(NumberFormatException e) {}

        if(startPageNum > lastPageNum) {
            if (B2BConfig.usePageRangeErrorToast())
                showSlideshowPageError();
            else
                columnsEdit.setText(""+lastPageNum);

            return;
        }

        Intent intent = new Intent();
        intent.putExtra("START_PAGE_NUM", startPageNum);
        intent.putExtra("LAST_PAGE_NUM", lastPageNum);

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * 스타일 타입을 정해준다.
     * @param type
     */
    public void setStyleType(GUIStyleInfo.StyleType type)
    {
        // Read only when initialize builds the action bar; changing it afterwards does not affect
        // an action bar that already exists.
        styleType = type;
    }

    @Override
    public void onDestroy() {
        // The fields exist only after initViews has run; the keyboard is hidden through the root
        // view of the start field.
        if (columnsEdit != null)
            DisplayUtil.hideKeyboard(columnsEdit.getRootView());

        super.onDestroy();
    }

    /**
     * 타겟 Dialog 설정
     * @param dialog
     */
    public void setDialog(AlertDialog dialog) {
        // Must be set before initViews for the initial OK state to apply; after that, the button
        // is updated on each text change.
        this.dialog = dialog;
    }
}
