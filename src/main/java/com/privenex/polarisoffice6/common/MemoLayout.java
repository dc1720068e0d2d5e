/*
 * Provides a memo panel that inflates its own child views once an editor fragment is attached,
 * then lets callers fill and read a text field, set a title and toggle visibility. attachFrame
 * must run before setText, setTitleResource, show, hide or getText, since it sets the fragment,
 * activity and child-view fields those methods dereference. Showing and hiding also adjust the
 * fragment's document action bar, but only in landscape orientation; portrait leaves the bar
 * alone.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DisplayUtil;

import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class MemoLayout extends LinearLayout {
    protected BaseEditorFragment frame;
    protected ImageButton prevButton;
    protected ImageButton nextButton;
    protected EditText contentText;
    private TextView titleText;
    protected Activity activity;
    protected int docType;
    private int titleResId;

    public MemoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.prevButton = null;
        this.nextButton = null;
        this.contentText = null;
        this.titleText = null;
        this.frame = null;
        this.activity = null;
    }

    public MemoLayout(Context context) {
        super(context);
        this.prevButton = null;
        this.nextButton = null;
        this.contentText = null;
        this.titleText = null;
        this.frame = null;
        this.activity = null;
    }

    public MemoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.prevButton = null;
        this.nextButton = null;
        this.contentText = null;
        this.titleText = null;
        this.frame = null;
        this.activity = null;
    }

    /**
     * Inflates the memo layout into this view and caches its children; inflate attaches to this,
     * so calling it a second time would add a second copy of the children.
     */
    public void attachFrame(BaseEditorFragment frame) {
        this.frame = frame;
        this.activity = this.frame.getActivity();
        this.docType = this.frame.getDocInfo().getDocType();
        this.activity.getLayoutInflater().inflate(LayoutRes.memo_layout, this);
        this.prevButton = (ImageButton) findViewById(IdRes.prev_btn);
        this.nextButton = (ImageButton) findViewById(IdRes.next_btn);
        this.contentText = (EditText) findViewById(IdRes.content_text);
        // Only right-to-left locales override the content field's gravity; left-to-right locales
        // keep the layout's default.
        if (DisplayUtil.isRightToLeft(getResources().getConfiguration().locale)) {
            this.contentText.setGravity(53);
        }
        this.titleText = (TextView) findViewById(IdRes.title);
    }

    public void setText(String text) {
        this.contentText.setText(text);
    }

    public void setTitleResource(int resId) {
        // The id is kept in titleResId as well as applied to the title view.
        this.titleResId = resId;
        this.titleText.setText(this.titleResId);
    }

    /**
     * A missing action bar is tolerated; in landscape the bar is expanded while the memo is
     * visible.
     */
    public void show() {
        setVisibility(VISIBLE);
        DocumentActionBar actionBar = this.frame.getDocActionBar();
        if (actionBar != null) {
            boolean isPortrait = this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (!isPortrait) {
                actionBar.setExpanded(true);
            }
        }
    }

    /**
     * Counterpart of show: in landscape the action bar is shown again, but only if it is currently
     * hidden.
     */
    public void hide() {
        setVisibility(GONE);
        DocumentActionBar actionBar = this.frame.getDocActionBar();
        if (actionBar != null) {
            boolean isPortrait = this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (!isPortrait && !actionBar.isShowing()) {
                actionBar.show();
            }
        }
    }

    /**
     * Reports only this view's own visibility flag, unlike the default View.isShown, which also
     * requires every ancestor to be visible and the view to be attached.
     */
    @Override
    public boolean isShown() {
        return getVisibility() == VISIBLE;
    }

    public String getText() {
        return this.contentText.getText().toString();
    }
}
