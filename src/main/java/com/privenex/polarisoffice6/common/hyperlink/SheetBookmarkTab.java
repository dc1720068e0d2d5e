/*
 * Builds the hyperlink tab that targets a sheet of the current workbook and a cell address in it.
 * The constructor inflates the layout, reads the sheet names from SheetControl and four string
 * arguments, and sets up the fields by insert mode. Modes 0 and 1 preselect the current sheet and
 * hide the delete button. Modes 3 and 4 preselect the saved sheet and fill in the saved address,
 * and modes 1 and 4 also hide the display-text row. The sheet is picked on a separate list screen
 * opened with request code 2, edits notify stateListener, and createResult packs the text, sheet
 * index and address.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.CommonBookmarkSelectDialog;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import app.sheet.control.SheetControl;
import app.util.DisplayUtil;

public class SheetBookmarkTab extends HyperlinkTabContent {

    private EditText textEdit;
    private EditText addressEdit;
    private Button selectListButton;

    private Button deleteButton;
    private String showingText;
    private String cellAddress;
    /**
     * Sheet names in sheet order; selectedPosition and savedPosition are indexes into this array.
     */
    private String[] bookmarkNames;

    private int selectedPosition;
    private int savedPosition;
    private int insertMode;

    private Activity activity;

    /**
     * Shared by both edit fields, so every edit asks the owner to recheck its state, for example
     * through isOkEnabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { /* No need here */ }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* No need here */ }
        @Override
        public void afterTextChanged(Editable s) {
            if(stateListener != null) stateListener.onStateChanged();
        }
    };

    public SheetBookmarkTab(Activity activity, ViewGroup layout, String[] bookmarkArgs) {
        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        View rootView = inflater.inflate(LayoutRes.hyperlink_bookmark_tab_sheet, layout);

        SheetControl sheetControl = SheetControl.getInstance();
        int currentSheet = sheetControl.getCurrentSheetIndex();

        bookmarkNames = sheetControl.getSheetNameList();

        // bookmarkArgs needs at least four entries, and entries 0 and 2 must be integer strings,
        // or parseInt throws out of the constructor.
        insertMode  = Integer.parseInt(bookmarkArgs[0]);
        showingText = bookmarkArgs[1];
        savedPosition  = Integer.parseInt(bookmarkArgs[2]);
        cellAddress = bookmarkArgs[3];

        textEdit = (EditText) rootView.findViewById(IdRes.sheet_text_showing_edittext);
        textEdit.addTextChangedListener(textWatcher);

        addressEdit = (EditText) rootView.findViewById(IdRes.sheet_cell_address_edittext);
        addressEdit.addTextChangedListener(textWatcher);

        selectListButton = (Button) rootView.findViewById(IdRes.sheet_go_select_list_button);
        selectListButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent;
                // Tablets get a full list activity and phones get a dialog hosted by the document
                // fragment; both receive the same extras.
                if (DisplayUtil.isTablet(SheetBookmarkTab.this.activity)) {
                    intent = new Intent(SheetBookmarkTab.this.activity, CommonBookmarkSelectListActivity.class);
                } else {
                    intent = new Intent(SheetBookmarkTab.this.activity, CommonBookmarkSelectDialog.class);
                }
                intent.putExtra( "bookmark_tab_content_int_actionbar_title_id", StringRes.dm_sheet);
                intent.putExtra( "bookmark_tab_content_string_lists", bookmarkNames );
                // Passes the current selection so the list opens with that sheet marked.
                intent.putExtra( "bookmark_tab_content_int_selected_position", selectedPosition );
                intent.putExtra( "style_type", GUIStyleInfo.StyleType.eSheet.getInt() );

                if (DisplayUtil.isTablet(SheetBookmarkTab.this.activity)) {
                    SheetBookmarkTab.this.activity.startActivityForResult(intent, 2);
                } else {
                    DocumentFragment documentFragment = (DocumentFragment)SheetBookmarkTab.this.activity.getFragmentManager().findFragmentById( IdRes.fragment);
                    documentFragment.showDialogForResult(DialogViewType.WORD_SHEET_HYPERLINK_BOOKMARK, intent, 2, new Object[]{"insert_hyperlink_sheet"});
                }
            }
        });

        deleteButton = (Button) rootView.findViewById(IdRes.hyperlink_tab_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteListener != null) deleteListener.onDelete();
            }
        });

        LinearLayout textLayout = (LinearLayout)rootView.findViewById(IdRes.sheet_if_insert_text_hyperlink);
        // Modes 1 and 4 hide the display-text row, and isOkEnabled then drops the text requirement
        // because textEdit is no longer shown.
        switch (insertMode) {
            case 1:
            case 4:
                textLayout.setVisibility(View.GONE);
                break;
        }

        switch (insertMode) {
            case 0:
                textEdit.setText(showingText);
                // falls through
            case 1:
                // The range check skips preselection when the index is outside the name list, for
                // example index 5 with three sheets. In that case selectedPosition stays 0 and the
                // button keeps its layout text.
                if ((currentSheet >= 0) && (currentSheet < bookmarkNames.length)) {
                    selectedPosition = currentSheet;
                    selectItem(currentSheet);
                }

                // New-link modes hide delete; modes 3 and 4 leave it visible.
                deleteButton.setVisibility(View.GONE);

                break;

            case 3:
                textEdit.setText(showingText);
                // falls through
            case 4:
                if ((savedPosition >= 0) && (savedPosition < bookmarkNames.length)) {
                    selectedPosition = savedPosition;
                    selectItem(savedPosition);
                }

                // Only the existing-link modes restore the address. In modes 0 and 1 the field
                // starts empty, so OK stays disabled until an address is typed.
                addressEdit.setText(cellAddress);
                break;
        }
    }

    @Override
	public boolean isOkEnabled() {

        // isShown is false when the text row is GONE, so modes 1 and 4 need only an address, while
        // the other modes need both fields non-empty.
        if(textEdit.isShown()) {
            return (textEdit.length() > 0) && (addressEdit.length() > 0);
        } else {
            return addressEdit.length() > 0;
        }
    }

    @Override
	public Intent createResult() {
        Intent intent = new Intent();
        intent.putExtra( "hyperlink_string_text", 					textEdit.getText().toString() );
        // Sends the sheet index rather than its name, and hyperlink type 1, the same type
        // WordBookmarkTab sends.
        intent.putExtra( "hyperlink_int_bookmark_info_1",			selectedPosition );
        intent.putExtra( "hyperlink_string_bookmark_info_2",		addressEdit.getText().toString() );
        intent.putExtra( "hyperlink_int_hyperlink_type",            1 );

        return intent;
    }

    @Override
    public String getText() {
        return (textEdit != null) ? textEdit.getText().toString() : null;
    }

    @Override
    public int getContentId() {
        return IdRes.sheet_bookmark_tab_content;
    }

    /**
     * position must lie within bookmarkNames, or the array read throws.
     */
    @Override
    public void selectItem(int position) {
        selectedPosition = position;
        selectListButton.setText( bookmarkNames[position] );
    }

    @Override
    public void setSearchText(String text) {
        if(textEdit != null) textEdit.setText(text);
    }
}
