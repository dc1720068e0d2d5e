/*
 * Builds the hyperlink tab that targets a slide, either as a relative position picked from a list
 * or as a slide number typed by the user. Two check boxes act as a radio pair. The touch listener
 * stops the checked box from being unchecked and records user touches, the check listener posts a
 * message only for touched changes, and the handler switches mode through setPageModeSelected.
 * slideType carries the target: 0 and 5 to 8 come from list positions through
 * setSlideTypeFromPosition and positionFromSlideType, and 9 means number mode. Typed numbers are
 * clamped to the document's page count, and createResult packs the text, type and number.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.SlideBookmarkSelectDialog;
import com.privenex.common.toast.ToastHelper;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;

public class SlideHyperlinkTab extends HyperlinkTabContent {

    private EditText showingEditText;
    private EditText numberEdit;
    private Button selectListButton;
    private Button deleteButton;
    private View rootView;

    private CheckBox pageRadio;
    private CheckBox numberRadio;
    private LinearLayout insertTextLayout;

    /**
     * True when the display-text row is shown; isOkEnabled then also requires text.
     */
    private boolean textMode;
    private ArrayList<String> positionNames;
    /**
     * Index into positionNames. Index 0 maps to slideType 0, and isOkEnabled treats it as no
     * position chosen.
     */
    private int positionIndex;

    private int slideType;
    private int slideNumber;

    private Activity activity;

    /**
     * Set by a touch and cleared by the handler, so only check changes that follow a touch switch
     * modes.
     */
    private boolean userTouched = false;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();

            if(id == IdRes.slide_item1_selected) {
                // Consuming the touch on an already checked box stops it from being unchecked,
                // which gives radio-button behavior.
                if(pageRadio.isChecked()) return true;
            } else if(id == IdRes.slide_item2_selected) {
                if(numberRadio.isChecked()) return true;
            }

            userTouched = true;

            return false;
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            int id = buttonView.getId();

            // Programmatic setChecked calls also arrive here. Without the userTouched test they
            // would post messages and loop back into setPageModeSelected.
            if(id == IdRes.slide_item1_selected && userTouched) handler.sendEmptyMessage(0);
            else if(id == IdRes.slide_item2_selected && userTouched) handler.sendEmptyMessage(1);
        }
    };

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Cleared before setPageModeSelected, because its setChecked calls fire the check
            // listener again; with the flag false those calls post nothing.
            userTouched = false;

            // Page mode restores slideType from the current list position (for example
            // positionIndex 3 gives 8), while number mode sets 9.
            if(msg.what == 0) {
                //Page mode handling
                setSlideTypeFromPosition(positionIndex);
                setPageModeSelected(true);
            } else if(msg.what == 1) {
                //Number mode handling
                slideType = 9;
                setPageModeSelected(false);
            }
        }
    };

    public SlideHyperlinkTab(Activity activity, ViewGroup layout, String[] arguments) {
        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(LayoutRes.hyperlink_bookmark_tab_slide, layout);

        insertTextLayout = (LinearLayout)rootView.findViewById(IdRes.slide_if_insert_text_hyperlink);

        showingEditText = (EditText) rootView.findViewById(IdRes.slide_text_showing_edittext);
        numberEdit = (EditText) rootView.findViewById(IdRes.slide_text_number_edittext);

        selectListButton  = (Button) rootView.findViewById(IdRes.slide_go_select_list_button);
        pageRadio = (CheckBox) rootView.findViewById(IdRes.slide_item1_selected);
        numberRadio = (CheckBox) rootView.findViewById(IdRes.slide_item2_selected);

        positionNames = new ArrayList<String>();

        // The order of this string array must match the index mapping in setSlideTypeFromPosition
        // and positionFromSlideType.
        Collections.addAll(positionNames, this.activity.getResources().getStringArray( ArrayRes.slide_link_position_list ));

        String linkTitle     = arguments[1];
        // Entries 4 and 5 must be integer strings, or parseInt throws out of the constructor.
        // Entry 0 may be anything, since a failed parse leaves mode at 0.
        int slideNumType = Integer.parseInt(arguments[4]);
        int slideNum     = Integer.parseInt(arguments[5]);
        String insertKind    = arguments[0];

        int mode = 0;
        try { mode = Integer.parseInt(insertKind); } catch( Exception e ){ /* No need */ }

        deleteButton = (Button) rootView.findViewById(IdRes.hyperlink_tab_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteListener != null) deleteListener.onDelete();
            }
        });

        // Modes 0 and 3 show the text row, and modes 0 and 1 hide delete. Any other mode hides the
        // text row; of those, only mode 1 also hides delete.
        switch (mode) {
            case 0:
                deleteButton.setVisibility(View.GONE);
                // falls through
            case 3:
                if(linkTitle != null) showingEditText.setText(linkTitle);
                textMode = true;
                break;
            case 1:
                deleteButton.setVisibility(View.GONE);
                // falls through
            default:
                insertTextLayout.setVisibility(View.GONE);
                textMode = false;
                break;
        }

        slideType = slideNumType;
        slideNumber = slideNum;

        // A saved type of 9 restores number mode with its number, and types 5 to 8 restore the
        // matching list entry. Anything else, such as 0, starts in page mode at index 0, where OK
        // stays disabled.
        if(usesPositionSelection()) {           // Position mode

            if(isNumberMode()) {
                setPageModeSelected(false);
                // Number mode leaves positionIndex at 0 and does not refresh the list button
                // label, so the button keeps its layout text.
                numberEdit.setText(Integer.toString(slideNumber));
            } else {
                //Page mode
                setPageModeSelected(true);
                positionIndex = positionFromSlideType(slideType);
                refreshPositionLabel();
            }
        } else {                                // Not position mode
            setPageModeSelected(true);
            positionIndex = 0;
            refreshPositionLabel();
        }

        selectListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSlideSelectList( );
            }
        });

        showingEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { /* No need here */ }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* No need here */ }
            @Override
            public void afterTextChanged(Editable s) {
                if(stateListener != null) stateListener.onStateChanged();
            }
        });

        numberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { /* No need here */ }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* No need here */ }
            @Override
            public void afterTextChanged(Editable s) {

                // Runs before the notification so that isOkEnabled sees the clamped value.
                validateSlideNumber();

                if(stateListener != null) stateListener.onStateChanged();
            }
        });

        // The listeners are attached after the initial setPageModeSelected calls, so the check
        // changes made during setup reach no listener.
        pageRadio.setOnCheckedChangeListener(checkedListener);
        numberRadio.setOnCheckedChangeListener(checkedListener);

        pageRadio.setOnTouchListener(touchListener);
        numberRadio.setOnTouchListener(touchListener);
    }

    /**
     * Types 5 to 9 are the ones this tab restores on open; 9 is number mode.
     */
    private boolean usesPositionSelection () {
        return slideType == 5 ||
               slideType == 6 ||
               slideType == 7 ||
               slideType == 8 ||
               slideType == 9;
    }

    private void openSlideSelectList( ) {
        Intent intent;
        if (DisplayUtil.isTablet(activity)) {
            intent = new Intent( activity, SlideBookmarkSelectListActiity.class );
        } else {
            intent = new Intent(activity, SlideBookmarkSelectDialog.class);
        }
        intent.putExtra("bookmark_tab_content_int_actionbar_title_id", StringRes.dm_slide_position);
        // Passes the current index so the list opens with it marked. Request code 1 differs from
        // code 2, which the bookmark tabs use.
        intent.putExtra( "bookmark_tab_content_int_selected_slide_position", positionIndex );

        if (DisplayUtil.isTablet(activity)) {
            activity.startActivityForResult( intent, 1 );
        } else {
            DocumentFragment documentFragment = (DocumentFragment)activity.getFragmentManager().findFragmentById( IdRes.fragment);
            documentFragment.showDialogForResult(DialogViewType.SLIDE_HYPLERLINK_BOOKMARK, intent, 1, new Object[]{"insert_hyperlink"});
        }
    }

    private void refreshPositionLabel() {
        // positionIndex must lie within positionNames, or get throws.
        String title = positionNames.get(positionIndex);
        selectListButton.setText(title);
    }

    private boolean isNumberMode(){
        return (slideType == 9);
    }

    @Override
    public int getContentId() {
        return IdRes.slide_bookmark_tab_content;
    }

    @Override
    public boolean isOkEnabled() {
        // Index 0 counts as no position selected.
        boolean isPosSelected = positionIndex > 0 ? true : false;
        boolean isTitleExist = false;
        boolean isSlideNumberFilled = false;

        if(showingEditText != null && showingEditText.getText() != null && showingEditText.getText().length() != 0){
            isTitleExist = true;
        }

        if(numberEdit != null && numberEdit.getText() != null && numberEdit.getText().length() != 0){
            isSlideNumberFilled = true;
        }

        // Page mode needs a position above 0 and number mode needs a non-empty number; text mode
        // also needs display text. With neither box checked, OK is off.
        if(pageRadio.isChecked()) {
            if(textMode) return isPosSelected && isTitleExist ? true : false;
            else return isPosSelected;
        } else if(numberRadio.isChecked()) {
            if(textMode) return isTitleExist && isSlideNumberFilled ? true : false;
            else return isSlideNumberFilled;
        } else {
            return false;
        }
    }

    protected void validateSlideNumber() {
        // The bounds come from the engine's total page count, raised to at least 1 so the range is
        // never empty.
        int totalSlide = EvInterface.getInterface().IGetConfig().nTotalPages;

        if(totalSlide < 1) {
            totalSlide = 1;
        }

        // Empty or non-numeric text falls back to 1, which is in range, so clearing the field
        // causes no error and no rewrite.
        int n = 1;
        try {
            String text = numberEdit.getText().toString();
            n = Integer.parseInt(text);
        } catch(NumberFormatException e) { /* No need */ }

        //Load valid range and check
        if(n < 1) {
            showInvalidNumberError(totalSlide);
            // Selecting the corrected text lets the next keystroke replace it.
            numberEdit.setText(String.valueOf(1));
            numberEdit.setSelection(0, numberEdit.getText().length());
        } else if(n > totalSlide) {
            // With 10 slides, typing 15 shows the error, rewrites the field to 10 and selects it.
            // The rewrite runs the text watcher again, where 10 is in range, so the check stops
            // there.
            showInvalidNumberError(totalSlide);
            numberEdit.setText(String.valueOf(totalSlide));
            numberEdit.setSelection(0, numberEdit.getText().length());
        }
    }

    @Override
	public Intent createResult() {

        // An empty or non-numeric field sends 0 as the slide number.
        try { slideNumber = Integer.parseInt( numberEdit.getText().toString() ); }
        catch ( NumberFormatException e ) { slideNumber = 0; }

        Intent intent = new Intent();
        intent.putExtra( "hyperlink_string_text", showingEditText.getText().toString() );
        intent.putExtra( "hyperlink_int_bookmark_info_1", slideType );
        intent.putExtra( "hyperlink_int_slide_num", 		slideNumber );
        intent.putExtra( "hyperlink_int_hyperlink_type",	2 );

        return intent;
    }

    protected void showInvalidNumberError( int range ) {
        String msg = activity.getResources().getString(StringRes.dm_value_field_err);
        // The message string is formatted with the valid range, 1 and the slide count.
        ToastHelper.ToastUtil.show(activity.getBaseContext(), String.format(msg, 1, range));
    }

    @Override
    public String getText() {
        return (showingEditText != null) ? showingEditText.getText().toString() : null;
    }

    private void setSlideTypeFromPosition(int position) {
        // This is the inverse of positionFromSlideType; positions 3 and 4 map to types 8 and 7,
        // out of order. Positions outside 0 to 4 leave slideType unchanged.
        if(position == 0)       slideType = 0;
        else if(position == 1)  slideType = 5;
        else if(position == 2)  slideType = 6;
        else if(position == 3)  slideType = 8;
        else if(position == 4)  slideType = 7;
    }

    @Override
    public void selectItem(int position) {
        // The type is set before the index and label, so an OK check run through stateListener
        // sees all three updated.
        setSlideTypeFromPosition(position);

        positionIndex = position;
        refreshPositionLabel();

        if(stateListener != null) stateListener.onStateChanged();
    }

    /**
     * Keeps the two boxes exclusive and enables only the control for the chosen mode. It also
     * moves the keyboard to the field that needs input; in page mode the keyboard goes to the text
     * field only when its row is visible.
     */
    private void setPageModeSelected(boolean selected) {
        if(selected) {
            pageRadio.setChecked(true);
            numberRadio.setChecked(false);

            selectListButton.setEnabled(true);
            numberEdit.setEnabled(false);

            if(insertTextLayout.getVisibility() == View.VISIBLE && showingEditText != null) {

                InputMethodUtil.showKeyboard(showingEditText);

            } else if(insertTextLayout.getVisibility() == View.GONE) {

                if(showingEditText != null) {
                    InputMethodUtil.hideKeyboard(activity, showingEditText.getWindowToken());
                }
            }

            if(numberEdit != null) {
                InputMethodUtil.hideKeyboard(activity, numberEdit.getWindowToken());
            }

        } else {
            pageRadio.setChecked(false);
            numberRadio.setChecked(true);

            selectListButton.setEnabled(false);
            numberEdit.requestFocus();
            numberEdit.setEnabled(true);

            if(numberEdit != null) {
                InputMethodUtil.showKeyboard(numberEdit);
            }
        }
    }

    private int positionFromSlideType(int mode) {
        if(mode == 0)      return 0;
        else if(mode == 5) return 1;
        else if(mode == 6) return 2;
        else if(mode == 7) return 4;
        else if(mode == 8) return 3;

        // Unknown types, including 9, map to position 0.
        return 0;
    }

    @Override
    public void setSearchText(String text) {
        if(showingEditText != null) showingEditText.setText(text);
    }
}
