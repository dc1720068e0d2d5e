/*
 * Collects the value for a sheet conditional-format rule in one of four modes, chosen in onCreate
 * by comparing the title string resource passed in the launching Intent: a signed integer range, a
 * text to contain, an occurrence-date keyword or a duplicate-list choice. onCreate shows only that
 * mode's views and wires its inputs. In range mode, two text watchers clamp each field to the
 * limits, and the action bar button is enabled only while both fields hold usable text. The +/-
 * toggle buttons carry the sign as a view tag, which is saved and restored across recreation and
 * put in front of the digits when the value is read. When the action bar action fires,
 * onActionSelected packs rangeMin, rangeMax and conditionValue into a SheetCFData, returns it with
 * RESULT_OK and finishes.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastHelper;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.log.BitmapActivity;
import app.util.SoftKeyboard;

import java.util.Locale;

/**<pre>
 * SheetConditionalFormatTextDateDuplicateActivity
 *
 * 텍스트, 날짜, 중복 조건인 경우의 모달 다이얼로그.
 * 조건에 들어가는 값의 Input값을 받아
 * 결과값으로 돌려 준다.
 *
 *</pre>
 */

public class SheetCFTextDateDuplicateActivity extends BitmapActivity implements ActionBarMenuCallback.ActionBarEventListener{

    /**
     * Range-mode inputs that hold only the digits; the sign lives in the matching toggle button's
     * tag. They are assigned only when the title is the between string, and the watchers, touch
     * handlers and toggle handler all rely on them.
     */
    protected EditText firstEditText;
    protected EditText secondEditText;

    /**
     * Numeric keypads bound to each range field. The touch handlers dismiss one before showing the
     * other, so the user works with one keypad at a time.
     */
    private CommonNumberInputPopupWindow firstPopup;    //first set PopupWindow.
    private CommonNumberInputPopupWindow secondPopup;   //second set PopupWindow.

    /**
     * Selects the mode: onCreate, onPause, onResume and onActionSelected compare it against the
     * four title string resources.
     */
    protected int titleRes;             //범위, 텍스트 포함, 발생일자, 중복 값
    private int descriptionRes;         //Description 텍스트.
    private TextView descriptionView;

    /**
     * Result text for include-text, date and duplicate modes. It starts empty, so confirming with
     * no choice made sends the empty string.
     */
    private String conditionValue = "";
    /**
     * Set only in the between mode, and only in onActionSelected.
     */
    private int rangeMin;
    private int rangeMax;

    /**
     * Bounds for range mode, set to -65565 and 65565 in onCreate; both keypads and both watchers
     * read them, and showRangeError prints them.
     */
    private int minLimit;       //최소값
    private int maxLimit;       //최대값
    /**
     * Currently highlighted choice in the date or duplicate list, kept so the next click can clear
     * it and leave a single item selected.
     */
    private View selectedButton;

    /**
     * Initial range value from the Intent; a minus sign in it is stripped and moved into both
     * toggle tags.
     */
    private String fieldValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(LayoutRes.sheet_conditional_format_text_date_duplicate);

        Intent param = getIntent();
        titleRes = param.getIntExtra("key_title_text", 0);
        descriptionRes = param.getIntExtra("key_description_text", 0);

        fieldValue = param.getStringExtra("key_filed_get_value");

        // The action bar is built for this dialog type and titled with titleRes; its action is
        // what onActionSelected answers.
        actionBarMenu = new DocumentActionBarManager(this, this, ActionBarType.CF_TEXT_DATE_DUPLICATE, GUIStyleInfo.StyleType.eSheet);
        actionBarMenu.sendCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, titleRes);
        actionBarMenu.show();

        //Description
        if (titleRes == StringRes.dm_conditional_format_date_of_occurrence)
            descriptionView = (TextView)findViewById(IdRes.description_text_view_data_list);
        else
            descriptionView = (TextView)findViewById(IdRes.description_text_view);

        // Date mode uses a different description view from the other modes; the chosen one is made
        // visible and filled from descriptionRes.
        descriptionView.setVisibility(View.VISIBLE);
        refreshDescription();

        if ( titleRes == StringRes.dm_conditional_format_between ) {                //첫번째, Between

            LinearLayout between = (LinearLayout)findViewById(IdRes.Between);
            between.setVisibility(View.VISIBLE);

            firstEditText = (EditText)findViewById(IdRes.between_edit_text_1);
            secondEditText = (EditText)findViewById(IdRes.between_edit_text_2);

            //+ / - 버튼 선택 유지
            final ImageButton btn1 = (ImageButton)findViewById(IdRes.plus_minus_toggle_image_button_1);
            final ImageButton btn2 = (ImageButton)findViewById(IdRes.plus_minus_toggle_image_button_2);

            // replace removes every '-', so the fields receive digits alone; for example "-15"
            // puts "15" in both fields and both toggles show minus.
            if(fieldValue.contains("-")) {
                fieldValue = fieldValue.replace("-", "");
                btn1.setImageResource(DrawableRes.btn_minus);
                btn2.setImageResource(DrawableRes.btn_minus);

                // These tags are read as sign prefixes in onActionSelected and saved in
                // onSaveInstanceState. onClickPlusMinusToggleButton calls equals on them, so they
                // must never be null.
                btn1.setTag("-");
                btn2.setTag("-");
            }

            // Both fields start with the same value, so the initial range is a single point until
            // the user edits one end.
            firstEditText.setText(fieldValue);
            secondEditText.setText(fieldValue);

            // The watchers are attached after setText, so the initial text does not trigger
            // clamping or a button update.
            firstEditText.addTextChangedListener(firstWatcher);
            secondEditText.addTextChangedListener(secondWatcher);


            minLimit = -65565;
            maxLimit = 65565;

           this.firstPopup = CommonNumberInputPopupWindow.create(this);
           CommonNumberInputPopupWindow.OnTextChangedListener listener = new CommonNumberInputPopupWindow.OnTextChangedListener() {
                @Override
                public void onTextChanged(String text) {
                    // When the text equals exactly maxLimit, "65565", the whole text is selected
                    // so the next key press replaces it instead of appending. Focus is returned to
                    // the field either way.
                    String maxValue = String.valueOf( maxLimit );
                    if ( firstEditText.getText().toString().equals( maxValue ) ) {
                        int len = firstEditText.getText().toString().length();
                        firstEditText.setSelection( 0, len );
                    }
                    firstEditText.requestFocus();
                }
           };
           this.firstPopup.setTextChangedListener( listener );
           this.firstPopup.setInputVisible( false );
           this.firstPopup.setDefaultValue( 0 );
           this.firstPopup.setShowSymbolKey( false );
           // Binds the keypad to firstEditText with integer input limited to minLimit..maxLimit
           // and a default of 0; the second keypad below is set up the same way for
           // secondEditText.
           this.firstPopup.setEditText( this.firstEditText );
           this.firstPopup.setMinValue( minLimit );
           this.firstPopup.setMaxValue( maxLimit );
           this.firstPopup.setInputType( CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER );

           // Touches are routed to onFirstEditTouch so the custom keypad opens for this field.
           this.firstEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onFirstEditTouch(v, event);
                }
           });

           this.secondPopup = CommonNumberInputPopupWindow.create(this);
           listener = new CommonNumberInputPopupWindow.OnTextChangedListener() {
                @Override
                public void onTextChanged(String text) {
                    // Same select-all-at-maximum behaviour as the first listener, applied to the
                    // second field.
                    String maxValue = String.valueOf( maxLimit );
                    if ( secondEditText.getText().toString().equals( maxValue ) ) {
                        int len = secondEditText.getText().toString().length();
                        secondEditText.setSelection( 0, len );
                    }
                    secondEditText.requestFocus();
                }
           };
           this.secondPopup.setTextChangedListener( listener );
           this.secondPopup.setInputVisible( false );
           this.secondPopup.setDefaultValue( 0 );
           this.secondPopup.setShowSymbolKey( false );
           this.secondPopup.setEditText( this.secondEditText );
           this.secondPopup.setMinValue( minLimit );
           this.secondPopup.setMaxValue( maxLimit );
           this.secondPopup.setInputType( CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER );

           this.secondEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onSecondEditTouch(v, event);
                }
           });

           //화면이 그려진 뒤에 첫번째 입력란에 포커스를 준다.
           this.firstEditText.post( new Runnable() {
                @Override
                public void run() {
                    focusFirstInput();
                }
            });
        } else if ( titleRes == StringRes.dm_conditional_format_include_text ) {     //텍스트 포함

            EditText compaEditTxt = (EditText)findViewById(IdRes.include_text);
            compaEditTxt.setVisibility(View.VISIBLE);

            // Include-text mode uses the soft keyboard instead of the numeric keypad. The button
            // starts disabled when the field is empty, and the watcher below keeps it in step with
            // whether any text is present.
            compaEditTxt.requestFocus();
            SoftKeyboard.showKeyboard(this);

            if (compaEditTxt.length() == 0)
                actionBarMenu.sendCommand(ActionBarCmd.SET_BTN_DISABLE);
            else
                actionBarMenu.sendCommand(ActionBarCmd.SET_BTN_ENABLE);

            compaEditTxt.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 0)
                        actionBarMenu.sendCommand(ActionBarCmd.SET_BTN_DISABLE);
                    else
                        actionBarMenu.sendCommand(ActionBarCmd.SET_BTN_ENABLE);
                }
            });

        } else if ( titleRes == StringRes.dm_conditional_format_date_of_occurrence ) {
            // Date mode only reveals the keyword list; onClickDate handles the selection.
            ScrollView dateList = (ScrollView)findViewById(IdRes.date_list);
            dateList.setVisibility(View.VISIBLE);

        } else if ( titleRes == StringRes.dm_conditional_format_duplicate_value ) {
            // Duplicate mode reveals its own list; onClickDuplicate handles the selection.
            ScrollView dateList = (ScrollView)findViewById(IdRes.duplicate_list);
            dateList.setVisibility(View.VISIBLE);

        }
    }

    /**
     * first edittext focus 설정.
     */
    protected void focusFirstInput() {
        // Runs through post in range mode. It focuses the first field, opens its keypad and
        // selects all of its text, so typing replaces the initial value.
        this.firstEditText.requestFocus();
        this.firstPopup.show();
        this.firstEditText.setSelection( 0, this.firstEditText.length() );
    }

    private TextWatcher firstWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            if(s.length()!=0){
                int len = firstEditText.getText().toString().length();
                // With minLimit at -65565, len >= minLimit is true for every length, so each
                // non-empty edit goes on to the parse and range check.
                boolean bInputMax = len>=minLimit;
                if(!bInputMax && minLimit<0)
                    bInputMax = len == (minLimit-1);

                if(bInputMax){
                    boolean bErrFormat =false;
                    int num = 0;
                    // Integer.valueOf throws on text that is not a plain integer or does not fit
                    // in an int, such as "99999999999". The field is then replaced by minLimit if
                    // it contains '-', otherwise by maxLimit, and the range toast is shown.
                    try{  num = Integer.valueOf(firstEditText.getText().toString());
                    }catch(NumberFormatException e){
                        bErrFormat = true;
                        if(firstEditText.getText().toString().contains("-"))
                            firstEditText.setText(minLimit + "");
                        else
                            firstEditText.setText(maxLimit + "");

                        showRangeError();
                    }

                    if(!bErrFormat){
                        if(num < minLimit || num > maxLimit)
                        {
                            // Clamps into range; for example 70000 becomes min(max(70000, -65565),
                            // 65565) = 65565. setText re-enters this watcher, but the new text is
                            // in range, so the second pass changes nothing and the recursion
                            // stops.
                            int defaultValue = Math.min(Math.max(num, minLimit), maxLimit);
                            String temp = String.format( Locale.getDefault(), "%d", defaultValue );
                            firstEditText.setText(temp);
                            EditText edit = firstEditText;
                            // Moves the cursor to the end of the replaced text so further typing
                            // appends.
                            edit.setSelection(edit.getText().toString().length());

                            showRangeError();
                        }
                    }
                }
            }

            // Runs after every edit, including after clamping, and checks both fields because the
            // range needs both ends. The button stays disabled while either field is empty, all
            // whitespace, all dots or all dashes.
            String s1 = firstEditText.getText().toString();
            String s2 = secondEditText.getText().toString();
            if (s1.length() == 0 || s1.matches("^\\s*$") || s1.matches("^\\.*$") || s1.matches("^-*$") ||
                    s2.length() == 0 || s2.matches("^\\s*$") || s2.matches("^\\.*$") || s2.matches("^-*$")) {
                actionBarMenu.sendCommand(ActionBarCmd.SET_BTN_DISABLE);
            } else
                actionBarMenu.sendCommand(ActionBarCmd.SET_BTN_ENABLE);
        }
    };

    /**
     * Mirror of firstWatcher for secondEditText; the clamping, error toast and button rules are
     * identical.
     */
    private TextWatcher secondWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s.length()!=0){
                int len = secondEditText.getText().toString().length();
                boolean bInputMax = len>=minLimit;
                if(!bInputMax && minLimit<0)
                    bInputMax = len == (minLimit-1);

                if(bInputMax){
                    boolean bErrFormat =false;
                    int num = 0;
                    try{  num = Integer.valueOf(secondEditText.getText().toString());
                    }catch(NumberFormatException e){
                        bErrFormat = true;
                        if(secondEditText.getText().toString().contains("-"))
                            secondEditText.setText(minLimit + "");
                        else
                            secondEditText.setText(maxLimit + "");

                        showRangeError();
                    }

                    if(!bErrFormat){
                        if(num < minLimit || num > maxLimit)
                        {
                            int defaultValue = Math.min(Math.max(num, minLimit), maxLimit);
                            String temp = String.format( Locale.getDefault(), "%d", defaultValue );
                            secondEditText.setText(temp);
                            EditText edit = secondEditText;
                            edit.setSelection(edit.getText().toString().length());

                            showRangeError();
                        }
                    }
                }
            }
            String s1 = firstEditText.getText().toString();
            String s2 = secondEditText.getText().toString();
            if (s1.length() == 0 || s1.matches("^\\s*$") || s1.matches("^\\.*$") || s1.matches("^-*$") ||
                    s2.length() == 0 || s2.matches("^\\s*$") || s2.matches("^\\.*$") || s2.matches("^-*$")) {
                actionBarMenu.sendCommand(ActionBarCmd.SET_BTN_DISABLE);
            } else
                actionBarMenu.sendCommand(ActionBarCmd.SET_BTN_ENABLE);
        }
    };

    /**
     * 첫번째 editText 를 터치하였을때의 처리.
     */
    protected boolean onFirstEditTouch(View v, MotionEvent event) {
        // Places the cursor where the finger landed. If this field's keypad is closed, it closes
        // the other keypad, drops the other field's focus and opens this one. Returning true
        // consumes the touch, so the EditText's default touch handling does not run.
        EditText editText = (EditText)v;
        int pos = InputMethodUtil.getTouchOffset(editText, event, this);
        editText.setSelection(pos);

        if ( this.firstPopup.isShowing() == false ) {
            this.secondPopup.dismiss();
            this.secondEditText.clearFocus();
            this.firstPopup.show();
            this.firstEditText.requestFocus();
        }
        return true;
    }

    /**
     * 두번째 editText 를 터치하였을때의 처리.
     */
    protected boolean onSecondEditTouch(View v, MotionEvent event) {
        // Same as onFirstEditTouch with the roles of the two fields and keypads swapped.
        EditText editText = (EditText)v;
        int pos = InputMethodUtil.getTouchOffset(editText, event, this);
        editText.setSelection(pos);

        if ( this.secondPopup.isShowing() == false ) {
            this.firstPopup.dismiss();
            this.firstEditText.clearFocus();
            this.secondPopup.show();
            this.secondEditText.requestFocus();
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Only include-text mode opens the soft keyboard, so only it hides the keyboard here;
        // onResume opens it again.
        if (titleRes == StringRes.dm_conditional_format_include_text)
            SoftKeyboard.hideKeyboard(this);
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        ImageButton btn1 = (ImageButton)findViewById(IdRes.plus_minus_toggle_image_button_1);
        ImageButton btn2 = (ImageButton)findViewById(IdRes.plus_minus_toggle_image_button_2);

        // Restores the sign toggles from the tags saved in onSaveInstanceState. An empty string
        // means plus; anything else means minus, with the tag normalised to "-".
        String strBtn1 = savedInstanceState.getString("toggle_button_1");
        String strBtn2 = savedInstanceState.getString("toggle_button_2");

        if(strBtn1.equals("")){
            btn1.setImageResource(DrawableRes.btn_plus);
            btn1.setTag("");
        } else {
            btn1.setImageResource(DrawableRes.btn_minus);
            btn1.setTag("-");
        }

        if(strBtn2.equals("")){
            btn2.setImageResource(DrawableRes.btn_plus);
            btn2.setTag("");
        } else {
            btn2.setImageResource(DrawableRes.btn_minus);
            btn2.setTag("-");
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (titleRes == StringRes.dm_conditional_format_include_text){
            EditText compaEditTxt = (EditText)findViewById(IdRes.include_text);

            compaEditTxt.requestFocus();
            SoftKeyboard.showKeyboard(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ImageButton btn1 = (ImageButton)findViewById(IdRes.plus_minus_toggle_image_button_1);
        ImageButton btn2 = (ImageButton)findViewById(IdRes.plus_minus_toggle_image_button_2);

        // The sign state exists only in the button tags, so it must be saved here to survive
        // recreation.
        String strBtn1 = (String)btn1.getTag();
        String strBtn2 = (String)btn2.getTag();

        outState.putString("toggle_button_1", strBtn1);
        outState.putString("toggle_button_2", strBtn2);

        super.onSaveInstanceState(outState);
    }

    /**
     * 입력된 값을 결과로 전달 한다.
     * @param menuId
     */
    @Override
    public void onActionSelected(int menuId) {

        if (titleRes == StringRes.dm_conditional_format_between){ //지금 editText에 입력된 값을 전달한다.
            EditText edtTxt1 = (EditText)findViewById(IdRes.between_edit_text_1);
            EditText edtTxt2 = (EditText)findViewById(IdRes.between_edit_text_2);
            View btn1 = findViewById(IdRes.plus_minus_toggle_image_button_1);
            View btn2 = findViewById(IdRes.plus_minus_toggle_image_button_2);

            // The tags act as sign prefixes. Tag "-" with text "12" parses as -12, and with "5" at
            // the other end the result is rangeMin -12 and rangeMax 5, whichever field holds which
            // end.
            String strBtn1 = (String)btn1.getTag();
            String strBtn2 = (String)btn2.getTag();

            int num1 = Integer.parseInt(strBtn1 + edtTxt1.getText().toString());
            int num2 = Integer.parseInt(strBtn2 + edtTxt2.getText().toString());

            rangeMin = Math.min(num1, num2);
            rangeMax = Math.max(num1, num2);
        } else if (titleRes == StringRes.dm_conditional_format_include_text) {
            EditText compaEditTxt = (EditText) findViewById(IdRes.include_text);
            conditionValue = compaEditTxt.getText().toString();
        }

        // rangeMax goes into the end column and rangeMin into the start column. A mode that does
        // not set a field sends its default: 0 for the range ends, or the empty string for
        // conditionValue.
        SheetCFData val = new SheetCFData();
        val.setEndCol(rangeMax);
        val.setStartCol(rangeMin);
        val.setFormula(conditionValue);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("key_sheet_cf_data", val);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onLocaleChanged(int changedLocaleResId) {
        // Title and description are kept as resource IDs, so after a locale change they are set
        // again to resolve text in the new language.
        super.onLocaleChanged(changedLocaleResId);
        actionBarMenu.sendCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, this.titleRes);
        refreshDescription();
    }

    private void refreshDescription() {
        descriptionView.setText(descriptionRes);
    }

    private void showRangeError() {
        // The message is a format string filled with minLimit and maxLimit, so the toast shows the
        // allowed range.
        String msg = getResources().getString(StringRes.dm_value_field_err);
        if(msg != null)
            ToastHelper.showToast(this, String.format(msg, minLimit, maxLimit));
    }

    /**
     * +/- toggle button click event.
     * @param v
     */
    public void onClickPlusMinusToggleButton(View v) {

        // Flips the sign tag between "" and "-" and swaps the icon to match. Afterwards it reopens
        // the keypad of whichever field has focus, but only when neither keypad is already open.
        String str = (String)v.getTag();
        if(str.equals("")){
            ((ImageButton)v).setImageResource(DrawableRes.btn_minus);
            v.setTag("-");
        } else {
            ((ImageButton)v).setImageResource(DrawableRes.btn_plus);
            v.setTag("");
        }

        if ( this.firstPopup.isShowing() == false && this.firstEditText.isFocused() &&  this.secondPopup.isShowing() == false) {
            this.firstPopup.show();
        }
        if ( this.secondPopup.isShowing() == false && this.secondEditText.isFocused() && this.firstPopup.isShowing() == false ) {
            this.secondPopup.show();
        }
    }

    public void onClickDuplicate(View v) {
        if (selectedButton != null)
            selectedButton.setSelected(false);
        v.setSelected(true);
        selectedButton = v;
        // The clicked view's tag string becomes the condition value unchanged.
        conditionValue = v.getTag().toString();
    }

    public void onClickDate(View v) {
        if (selectedButton != null)
            selectedButton.setSelected(false);
        v.setSelected(true);
        selectedButton = v;
        // Date buttons carry an index tag that getDateTag maps to a keyword; for example tag "3"
        // gives "last7Days".
        conditionValue = getDateTag(Integer.parseInt(v.getTag().toString()));
    }

    /**
     * Maps list indices 0 to 9 to keyword strings; any other index returns the empty string.
     */
    private String getDateTag(int idx) {
        String ret = "";

        switch (idx) {
        case 0:
            ret = "yesterday";
            break;
        case 1:
            ret = "today";
            break;
        case 2:
            ret = "tomorrow";
            break;
        case 3:
            ret = "last7Days";
            break;
        case 4:
            ret = "lastWeek";
            break;
        case 5:
            ret = "thisWeek";
            break;
        case 6:
            ret = "nextWeek";
            break;
        case 7:
            ret = "lastMonth";
            break;
        case 8:
            ret = "thisMonth";
            break;
        case 9:
            ret = "nextMonth";
            break;
        }
        return ret;
    }
}
