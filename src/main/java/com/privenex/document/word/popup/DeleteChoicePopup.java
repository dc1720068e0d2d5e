/*
 * Shows a small popup of choices above an anchor button. It has two fixed rows, current and all,
 * plus two optional rows, shown and all-then-stop, which are bound and made visible only when the
 * constructor receives positive string ids for them. Clicking the anchor hides the soft keyboard
 * and opens the popup centred over it. Clicking a row calls the matching DeleteCallback or
 * ExtraDeleteCallback method, and a true return dismisses the popup. D-pad keys move a selection
 * between the two fixed rows and Enter clicks the selected row. setupAnchor or
 * setupAnchorWithExtra must run before showPopup, since it uses anchorView.
 */
package com.privenex.document.word.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.event.KeyForwarder;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class DeleteChoicePopup implements KeyForwarder.KeyCallback {
    protected LinearLayout deleteCurrentLayout;
    protected LinearLayout deleteAllLayout;
    protected LinearLayout shownDeleteLayout;
    protected LinearLayout deleteAllStopLayout;
    protected TextView deleteCurrentText;
    protected TextView deleteAllText;
    protected TextView shownDeleteText;
    protected TextView deleteAllStopText;
    /**
     * Each of these holds a string resource id passed to setText as a row label. A shownCount or
     * allStopCount of zero leaves that row unbound.
     */
    protected int currentCount;
    protected int shownCount;
    protected int allCount;
    protected int allStopCount;
    protected Context context;

    protected View anchorView;
    private DeleteCallback callback;
    private ExtraDeleteCallback extraCallback;

    private KeyForwarder keyHandler = null;
    private View.OnKeyListener keyListener = null;
    protected View contentView;

    /**
     * Created in initPopupWindow by the constructors that inflate contentView.
     */
    private PopupWindow popupWindow;

    public interface DeleteCallback {
        boolean onDeleteCurrent();
        boolean onDeleteAll();
        void onIdle();
    }

    public interface ExtraDeleteCallback {
        boolean onDeleteShown();
        boolean onDeleteAllStop();
    }

    /**
     * Routes a row click by view id, and does nothing when no DeleteCallback is set. The two extra
     * rows also need an ExtraDeleteCallback; without it, result stays false and the popup stays
     * open.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback == null) {
                return;
            }

            boolean result = false;
            int id = v.getId();
            if (id == IdRes.delete_current) {
                result = callback.onDeleteCurrent();

            } else if (id == IdRes.delete_all) {
                result = callback.onDeleteAll();

            } else if (id == IdRes.shown_delete) {
                if (extraCallback != null) {
                    result = extraCallback.onDeleteShown();
                }

            } else if (id == IdRes.delete_all_stop) {
                if (extraCallback != null) {
                    result = extraCallback.onDeleteAllStop();
                }
            }

            // Only a true result closes the popup, so a callback can keep it open by returning
            // false.
            if (result) {
                popupWindow.dismiss();
            }
        }

    };

    /**
     * Stores only the context; contentView, the row views and popupWindow stay null.
     */
    public DeleteChoicePopup(Context context) {
        super();
        this.context = context;
    }

    /**
     * Delegates with a null callback, which setupAnchor or setupAnchorWithExtra can supply later.
     */
    public DeleteChoicePopup(Context context, int current, int all) {
        this(context, current, all, null);
    }

    public DeleteChoicePopup(Context context, int current, int all, DeleteCallback callback) {
        super();
        this.context = context;
        this.callback = callback;

        LayoutInflater inflater = LayoutInflater.from(context);
        this.contentView = inflater.inflate(LayoutRes.btn_popupwindow_delete_layout, null);

        this.currentCount = current;
        this.allCount = all;

        // bindViews must run first because updateLayoutWidth measures the text views it finds.
        // initPopupWindow then wraps the already sized contentView.
        this.bindViews();
        this.updateLayoutWidth();
        this.initPopupWindow();

        // The content view's key listener comes from a KeyForwarder built around this object as
        // its KeyCallback. setFocusable lets the view take key focus.
        this.keyHandler = new KeyForwarder(this);
        this.keyListener = this.keyHandler.getKeyListener();
        this.contentView.setOnKeyListener(this.keyListener);
        this.contentView.setFocusable(true);
    }


    /**
     * Unlike the three- and four-argument forms, this one stores no callback, so setupAnchor or
     * setupAnchorWithExtra must supply it before row clicks do anything.
     */
    public DeleteChoicePopup(Context context, int current, int all, int shown, int allStop){
        super();
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        this.contentView = inflater.inflate(LayoutRes.btn_popupwindow_delete_layout, null);

        this.currentCount = current;
        this.allCount = all;
        this.shownCount = shown;
        this.allStopCount = allStop;

        this.bindViews();
        this.updateLayoutWidth();
        this.initPopupWindow();

        this.keyHandler = new KeyForwarder(this);
        this.keyListener = this.keyHandler.getKeyListener();
        this.contentView.setOnKeyListener(this.keyListener);
        this.contentView.setFocusable(true);
    }
    /**
     * measure(0, 0) uses an unspecified measure spec, so each text reports its natural width, and
     * the larger of the two is returned. Only the two fixed rows are compared.
     */
    private int measureMaxTextWidth() {
        this.deleteCurrentText.measure(0, 0);
        int deleteCurWidth = this.deleteCurrentText.getMeasuredWidth();
        this.deleteAllText.measure(0, 0);
        int deleteAllWidth = this.deleteAllText.getMeasuredWidth();
        return (deleteCurWidth > deleteAllWidth) ? deleteCurWidth : deleteAllWidth;
    }

    private int measureHeight() {
        int height = 0;
        // A width of zero is taken to mean the view has not been laid out yet, so it is measured
        // unconstrained instead.
        if (this.contentView.getWidth() == 0) {
            this.contentView.measure(0, 0);
            height = this.contentView.getMeasuredHeight();
        } else {
            height = this.contentView.getHeight();
        }
        return height;
    }

    private int measureWidth() {
        int width = 0;
        if ( this.contentView.getWidth() == 0 ) {
            this.contentView.measure(0, 0);
            width = this.contentView.getMeasuredWidth();
        } else {
            width = this.contentView.getWidth();
        }
        return width;
    }

    /**
     * Gives both fixed rows the width of the wider label. For labels measuring 120 and 90 pixels,
     * both rows become 120 wide. The optional rows keep their layout widths.
     */
    private void updateLayoutWidth() {
        int width = this.measureMaxTextWidth();

        ViewGroup.LayoutParams params = this.deleteCurrentLayout.getLayoutParams();
        params.width = width;

        params = this.deleteAllLayout.getLayoutParams();
        params.width = width;

        this.contentView.requestLayout();
    }

    protected void bindViews() {
        this.deleteCurrentLayout = (LinearLayout)this.contentView.findViewById(IdRes.delete_current);
        this.deleteCurrentLayout.setOnClickListener(this.clickListener);
        this.deleteCurrentText = (TextView)this.deleteCurrentLayout.findViewById(IdRes.delete_current_textview);
        this.deleteCurrentText.setText(this.currentCount);

        this.deleteAllLayout = (LinearLayout)this.contentView.findViewById(IdRes.delete_all);
        this.deleteAllLayout.setOnClickListener(this.clickListener);
        this.deleteAllText = (TextView)this.deleteAllLayout.findViewById(IdRes.delete_all_textview);
        this.deleteAllText.setText(this.allCount);

        // The optional rows are looked up, wired and made visible only for a positive label id.
        // Otherwise their fields stay null, which updateDeleteAllEnabled checks for.
        if (this.shownCount > 0) {
            this.shownDeleteLayout = (LinearLayout)this.contentView.findViewById(IdRes.shown_delete);
            this.shownDeleteLayout.setOnClickListener(this.clickListener);
            this.shownDeleteLayout.setVisibility(View.VISIBLE);
            this.shownDeleteText = (TextView)this.shownDeleteLayout.findViewById(IdRes.shown_delete_textview);
            this.shownDeleteText.setText(this.shownCount);
        }
        if (this.allStopCount > 0) {
            this.deleteAllStopLayout = (LinearLayout)this.contentView.findViewById(IdRes.delete_all_stop);
            this.deleteAllStopLayout.setOnClickListener(this.clickListener);
            this.deleteAllStopLayout.setVisibility(View.VISIBLE);
            this.deleteAllStopText = (TextView)this.deleteAllStopLayout.findViewById(IdRes.delete_all_stop_textview);
            this.deleteAllStopText.setText(this.allStopCount);
        }
    }

    protected void initPopupWindow() {
        // Focusable so the popup takes key events for its content view, with outside touches
        // allowed. A background drawable is set, here the fully transparent ColorDrawable(0),
        // because older Android versions need one for outside touches to dismiss a PopupWindow.
        this.popupWindow = new PopupWindow(this.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setWindowLayoutMode( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Reloads only the two fixed row labels, then resizes those rows and repositions the popup;
     * the optional rows keep their labels.
     */
    public void refreshContent() {
        this.deleteCurrentText.setText(this.currentCount);
        this.deleteAllText.setText(this.allCount);
        this.updateLayoutWidth();
        this.refreshPosition();
    }

    public PopupWindow getPopupWindow() {
        return this.popupWindow;
    }

    /**
     * @param anchor 메뉴팝업이 달릴 앵커.
     * @param deleteCallback 이벤트 콜백.
     * @param renderView 소프트 키보드를 숨길 때 사용할 뷰.
     */
    public void setupAnchor(final View anchor, final DeleteCallback deleteCallback, final View renderView) {
        // Replaces the anchor's own click listener. Each click hides the soft keyboard for
        // renderView's window before opening the popup.
        this.callback = deleteCallback;
        this.anchorView = anchor;
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(renderView.getWindowToken(), 0);

                showPopup();
            }
        });
    }

    public void setupAnchorWithExtra(final View anchor, final DeleteCallback deleteCallback, final ExtraDeleteCallback extraCallback, final View renderView) {
        this.callback = deleteCallback;
        this.extraCallback = extraCallback;
        this.anchorView = anchor;
        // Unlike setupAnchor, each click also updates whether the shown row is enabled, right
        // after the popup opens.
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(renderView.getWindowToken(), 0);
                showPopup();
                updateDeleteAllEnabled();
            }
        });
    }


    /**
     * Centres the popup horizontally on the anchor. For an anchor from x=100 to x=200 and a popup
     * 60 wide, x = 200 - 30 - 50 = 120, so the popup spans 120 to 180 around the anchor's centre
     * at 150.
     */
    private int calcX(Rect r) {
        int width = r.right - r.left;
        return r.right - measureWidth()/2 - width / 2;
    }

    /**
     * Puts the popup's bottom edge at the anchor's top, so the popup opens directly above the
     * anchor.
     */
    private int calcY(Rect r) {
        return r.top - measureHeight();
    }

    private void showAtLocation(View anchor) {
        Rect r = new Rect();
        anchor.getGlobalVisibleRect(r);
        int x = calcX(r);
        int y = calcY(r);
        this.popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void showPopup() {
        // While the popup is open, the anchor stays selected, and a touch listener that consumes
        // every event keeps the anchor from being clicked again.
        anchorView.setSelected(true);

        this.showAtLocation(anchorView);
        this.contentView.requestFocusFromTouch();
        this.contentView.requestFocus();
        this.anchorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removal of the blocking listener is posted, so it happens only after the event
                // being dispatched now has finished. The selection of the anchor and of both fixed
                // rows is cleared at once.
                anchorView.post(new Runnable() {
                    @Override
                    public void run() {
                        anchorView.setOnTouchListener(null);
                    }
                });

                anchorView.setSelected(false);
                setDeleteCurrentSelected(false);
                setDeleteAllSelected(false);
            }
        });

        // onIdle is called after each opening and returns nothing to this class.
        if (this.callback != null) {
            this.callback.onIdle();
        }
    }

    public void updatePosition(final View anchor) {
        if (anchor == null) {
            return;
        }

        // Posted to the anchor so the rectangle is read later on its UI thread. Width and height
        // of -1 keep the popup's current size, and true forces the update; PopupWindow.update does
        // nothing if the popup is not showing.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                anchor.getGlobalVisibleRect(r);
                popupWindow.update(calcX(r), calcY(r), -1, -1, true);
            }
        });
    }

    public void refreshPosition() {
        this.updatePosition(this.anchorView);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down is handled; other actions are passed on unconsumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (keyCode) {
        // Up is consumed and always ends with the current row selected, whether it started from
        // nothing selected, from the all row, or from current itself.
        case KeyEvent.KEYCODE_DPAD_UP:
            if ( this.deleteCurrentLayout != null && this.deleteCurrentLayout.isSelected()) {
                return true;

            } else if ( this.deleteAllLayout != null && this.deleteAllLayout.isSelected() ){
                this.setDeleteCurrentSelected(true);
                this.setDeleteAllSelected(false);

            } else {
                this.setDeleteCurrentSelected(true);
                this.setDeleteAllSelected(false);
            }
            return true;
        // Down moves the selection from current to all and leaves all selected if it already was.
        // With nothing selected it selects current first, so reaching all takes two presses.
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if ( this.deleteCurrentLayout != null && this.deleteCurrentLayout.isSelected() ){
                this.setDeleteCurrentSelected(false);
                this.setDeleteAllSelected(true);

            } else if ( this.deleteAllLayout != null && this.deleteAllLayout.isSelected() ) {
                return true;

            } else {
                this.setDeleteCurrentSelected(true);
                this.setDeleteAllSelected(false);
            }
            return true;
        // Enter clicks whichever fixed row is selected, which runs the same path as a touch. With
        // nothing selected the key is still consumed.
        case KeyEvent.KEYCODE_ENTER:
            if ( this.deleteCurrentLayout != null && this.deleteCurrentLayout.isSelected() ) {
                this.deleteCurrentLayout.performClick();

            } else if ( this.deleteAllLayout != null && this.deleteAllLayout.isSelected() ) {
                this.deleteAllLayout.performClick();
            }
            return true;

        // Escape and Delete close the popup, and its dismiss listener then resets the selection.
        case KeyEvent.KEYCODE_ESCAPE:
        case KeyEvent.KEYCODE_DEL:
            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
            }
            return true;
        }

        return false;
    }

    private void setDeleteAllSelected(boolean selected) {
        if (this.deleteAllLayout != null) {
            this.deleteAllLayout.setSelected(selected);
        }
    }

    private void setDeleteCurrentSelected(boolean selected) {
        if (this.deleteCurrentLayout != null) {
            this.deleteCurrentLayout.setSelected(selected);
        }
    }

    private void updateDeleteAllEnabled() {
        // Applies only when the shown row was configured. The row is enabled when at least one
        // reviewer index returns info with bShow false, and disabled when the count is zero or
        // every reviewer read has bShow true.
        if (this.shownCount > 0) {
            boolean enabled = false;
            int count = TraceAPI.getInstance().getReviewerNameCount();
            if (count > 0) {
                // A single info object from the engine interface is cleared once and refilled for
                // each index, so only the current iteration's values are valid.
                EV.WORD_REVIEWER_INFO info = EvInterface.getInterface().EV().getWordReviewerInfo();
                info.clear();

                for (int i = 0; i < count; i++) {
                    if (TraceAPI.getInstance().getReviewerInfo(i, info)) {
                        if (info.bShow == false) {
                            enabled = true;
                            break;
                        }
                    }
                }
            }

            if (this.shownDeleteLayout == null) {
                return;
            }

            this.shownDeleteLayout.setEnabled(enabled);
        }
    }

}
