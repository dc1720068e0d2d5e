package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;

import com.privenex.common.CharLengthFilters;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import app.util.SoftKeyboard;

/**
 * Memo panel. memoModified is set by any text change and cleared by commitMemo and by delete.
 */
public class MemoView extends MemoLayout {
    private boolean memoModified = false;

    private ImageButton deleteButton = null;

    public MemoView(Context context) {
        super(context);
    }

    public MemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemoView(Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
    }

    /**
     * Drops the child views and the activity. Methods that use contentText or the buttons fail
     * until these are set again.
     */
    public void clearMemo() {
        prevButton = null;
        nextButton = null;
        contentText = null;
        removeAllViews();
        activity = null;
    }

    public boolean isMemoModified() {
        return memoModified;
    }

    /**
     * Saves only when modified, text is present, and the sheet frame is not editing a cell; frame
     * must be a SheetEditorFragment. Text and flag are cleared whether or not anything was saved.
     */
    public void commitMemo() {
        if(isMemoModified()) {
            if (getText() != null) {
                if(!((SheetEditorFragment)frame).isCellEditing()){
                    if( MemoAPI.getInstance().getCommentText() != null || isMemoModified() ) {
                        MemoAPI.getInstance().addComment(getContext(), getText());
                    }
                }
            }
        }
        setText(null);
        // Must follow setText(null), because the text watcher sets the flag again on that change.
        setMemoModified(false);
    }

    @Override
    public String getText() {
        return contentText.getText().toString();
    }

    @Override
    public boolean isShown() {
        // Checks only this view's own visibility, not its ancestors'.
        return (getVisibility() == VISIBLE);
    }

    public void setDeleteEnable(boolean enable) {
        deleteButton.setEnabled(enable);
    }

    public void setMemoModified(boolean modified) {
        memoModified = modified;
    }

    @Override
    public void setText(String text) {
        contentText.setText(text);
    }

    @Override
    public void attachFrame (BaseEditorFragment fragment) {
        super.attachFrame(fragment);

        // A ViewStub leaves the hierarchy once inflated, so attachFrame can run only once per
        // view.
        ViewStub stub = (ViewStub) findViewById(IdRes.stub_memo_button);
        stub.inflate();
        deleteButton = (ImageButton) findViewById(IdRes.delete_btn);

        prevButton.setOnClickListener ( new OnClickListener() {
            public void onClick(View v) {
                if (docType == 2) {
                    // Commits before moving so edits to the current memo are kept.
                    commitMemo();
                    MemoAPI.getInstance().gotoPrevMemo();
                }
            }
        });

        nextButton.setOnClickListener( new OnClickListener() {
            public void onClick(View v) {
                if (docType == 2) {
                    commitMemo();
                    MemoAPI.getInstance().gotoNextMemo();
                }
            }
        });

        deleteButton.setOnClickListener ( new OnClickListener() {
            public void onClick(View v) {
                if (docType == 2) {
                    MemoAPI.getInstance().deleteCurrent();
                    ((SheetEditorFragment)frame).sendTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.SHOW);
                    setText(null);
                    // Same order as in commitMemo: reset after clearing the text.
                    setMemoModified(false);
                    hide();
                    ((SheetEditorFragment)frame).setMemoEditMode(false);
                }
            }
        });

        if( docType == 2 ) {
            nextButton.setVisibility(View.VISIBLE);
            prevButton.setVisibility(View.VISIBLE);
        }

        if (frame.isViewMode()) {
            deleteButton.setVisibility(View.GONE);
            contentText.setEnabled(false);
            setTitleResource(StringRes.dm_memo_on);
        } else
            setTitleResource(StringRes.dm_memo);

        contentText.addTextChangedListener( new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
                memoModified = true;
            }
            public void afterTextChanged(Editable s) {
            }
        });

        // Limits memos to 1024 characters and replaces any filters already set.
        CharLengthFilters charLengthFiler = new CharLengthFilters(getContext());
        charLengthFiler.setMaxLength( 1024 );
        contentText.setFilters( charLengthFiler.getFilters() );
    }

    public void setEditingState(boolean isEditable, int textInputMode) {
        contentText.setEnabled(isEditable);
        deleteButton.setVisibility(isEditable ? View.VISIBLE : View.GONE);

        int title = StringRes.dm_comment_edit;
        // Input mode 80 selects the insert title; any other value gives the edit title.
        if(textInputMode == 80)
            title = StringRes.dm_comment_insert;
        setTitleResource( isEditable ? title : StringRes.dm_memo_on);
    }

    public void refreshState(boolean showSoftInput) {
        super.show();

        if( docType == 2 ) {
            if (MemoAPI.getInstance().getIdArray().length == 0) {
                prevButton.setEnabled(false);
                nextButton.setEnabled(false);
            } else {
                prevButton.setEnabled(true);
                nextButton.setEnabled(true);
            }
            contentText.setFocusable(true);
            if (showSoftInput) {
                contentText.requestFocus();
                // The keyboard is shown only if focus was actually taken.
                if (contentText.isFocused())
                    SoftKeyboard.showKeyboard(activity);
            }
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    public void saveMemo(String text) {
        MemoAPI.getInstance().addComment(getContext(), text);
    }
}
