/*
 * Builds the hyperlink tab that targets a bookmark in the open document. The constructor fills the
 * text field and chosen name from the arguments and loads every bookmark name from the engine. The
 * select button opens a list screen with request code 2, and selectItem sets the chosen name from
 * a list position. OK is allowed only when the text is non-empty and the button label matches a
 * loaded name. createResult sends the index and the label with hyperlink type 1.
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

import com.privenex.common.dialog.CommonBookmarkSelectDialog;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import app.util.DisplayUtil;

import java.util.ArrayList;

public class WordBookmarkTab extends HyperlinkTabContent {

    private Activity activity;

    private EditText textEdit;
    private Button selectListButton;
    private Button deleteButton;

    private View rootView;
    /**
     * Filled once in the constructor from the engine; selectedIndex and selectItem use indexes
     * into this list.
     */
    private ArrayList<String> bookmarkNames;
    /**
     * Stays 0 when no name is passed in, and becomes -1 when the passed name is not among the
     * loaded names.
     */
    private int selectedIndex;

    public WordBookmarkTab(Activity activity, ViewGroup layout, String[] arguments) {
        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(LayoutRes.hyperlink_bookmark_tab_word, layout);

        textEdit = (EditText) rootView.findViewById(IdRes.word_text_showing_edittext);
        selectListButton = (Button) rootView.findViewById(IdRes.word_go_select_list_button);

        // arguments needs at least four entries, and entry 0 must be an integer string; entries 1
        // and 3 may be null.
        int mode = Integer.parseInt(arguments[0]);
        String linkTitle = arguments[1];
        String bookmarkName = arguments[3];

        if(linkTitle != null) textEdit.setText(linkTitle);

        loadBookmarkNames();

        if(bookmarkName != null) {
            selectListButton.setText(bookmarkName);

            // indexOf gives -1 for a name missing from the document. The label still shows that
            // name, but isSelectedBookmarkValid fails, so OK stays off until a listed name is
            // chosen.
            selectedIndex = bookmarkNames.indexOf(bookmarkName);
        }

        selectListButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openBookmarkSelectList( );
            }
        });

        textEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { /* No need here */ }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* No need here */ }
            @Override
            public void afterTextChanged(Editable s) {
                if(stateListener != null) stateListener.onStateChanged();
            }
        });

        deleteButton = (Button) rootView.findViewById(IdRes.hyperlink_tab_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteListener != null) deleteListener.onDelete();
            }
        });

        // Modes 0 and 1 hide delete; other modes keep it.
        if(mode == 0 || mode == 1) {
            deleteButton.setVisibility(View.GONE);
        }
    }

    private boolean isSelectedBookmarkValid() {
        // Validity is judged on the label text rather than selectedIndex, so a name from the
        // arguments that is not loaded is rejected.
        if(bookmarkNames == null || selectListButton == null) return false;
        else return bookmarkNames.contains(selectListButton.getText().toString());
    }

    private void loadBookmarkNames() {
        int bookmarkNum = EvInterface.getInterface().IGetBookmarkCount_Editor();

        bookmarkNames = new ArrayList<String>();

        // A zero or negative count leaves the list empty, and then isSelectedBookmarkValid cannot
        // find any label.
        if(bookmarkNum <= 0) return;

        for(int i = 0; i < bookmarkNum; i++) {

            String bookmarkName = EvInterface.getInterface().IGetBookmarkInfo_Editor(i);

            bookmarkNames.add(bookmarkName);
        }
    }

    private void openBookmarkSelectList( ) {
        Intent intent;
        if (DisplayUtil.isTablet(activity)) {
            intent = new Intent(activity, CommonBookmarkSelectListActivity.class);
        } else {
            intent = new Intent(activity, CommonBookmarkSelectDialog.class);
        }
        intent.putExtra( "bookmark_tab_content_int_actionbar_title_id", StringRes.dm_bookmark);
        // Sends the names as an ArrayList under an array-list key, where SheetBookmarkTab sends a
        // String[] under a different key.
        intent.putExtra( "bookmark_tab_content_string_array_lists", bookmarkNames );
        intent.putExtra( "bookmark_tab_content_int_selected_position", selectedIndex );

        if (DisplayUtil.isTablet(activity)) {
            activity.startActivityForResult( intent, 2 );
        } else {
            DocumentFragment documentFragment = (DocumentFragment)activity.getFragmentManager().findFragmentById( IdRes.fragment);
            documentFragment.showDialogForResult(DialogViewType.WORD_SHEET_HYPERLINK_BOOKMARK, intent, 2, new Object[]{"insert_hyperlink_word"});
        }
    }

    @Override
    public String getText() {
        return (textEdit != null) ? textEdit.getText().toString() : null;
    }

    @Override
    public int getContentId() {
        return IdRes.word_bookmark_tab_content;
    }

    @Override
    public boolean isOkEnabled() {
        boolean isBookmarkValid = isSelectedBookmarkValid();
        boolean isTitleExist = false;

        if(textEdit != null && textEdit.getText() != null && textEdit.getText().length() != 0) {
            isTitleExist = true;
        }

        return isTitleExist && isBookmarkValid;
    }

    @Override
	public Intent createResult() {
        Intent linkInfo = new Intent();
        linkInfo.putExtra( "hyperlink_string_text",					textEdit.getText().toString());
        // The index can be -1 or 0 while the label holds a name from the arguments, so the index
        // and the label sent here can disagree until a name is chosen from the list.
        linkInfo.putExtra( "hyperlink_int_bookmark_info_1",			selectedIndex );
        linkInfo.putExtra( "hyperlink_string_bookmark_info_2",		selectListButton.getText().toString() );
        linkInfo.putExtra( "hyperlink_int_hyperlink_type",			1 );

        return linkInfo;
    }

    @Override
    public void selectItem(int position) {
        // -1 is ignored and leaves the current label and index as they are; any other position
        // must lie within bookmarkNames.
        if(position == -1) return;

        String bookmark = bookmarkNames.get(position);
        selectListButton.setText(bookmark);
        selectedIndex = position;

        if(stateListener != null) stateListener.onStateChanged();
    }

    @Override
    public void setSearchText(String text) {
        if(textEdit != null) textEdit.setText(text);
    }
}
