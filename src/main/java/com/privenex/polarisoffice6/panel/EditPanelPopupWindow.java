/*
 * Popup window that hosts an edit panel at the top-right corner of the activity, or top-left in
 * RTL locales. It is offset downward by the action bar state (or defaultTopOffset when there is no
 * fragment) plus the status bar height. A static instance field holds the most recent window, and
 * showPopup dismisses a showing one before creating another. Callers set the content through
 * setContentLayoutId, which inflates it into the base layout, and then call display. display caps
 * the height to the screen space left below the offset, and refreshHeight re-shows the window when
 * that cap changes. A touch outside the window dismisses it.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import app.log.AppLog;
import app.util.DisplayUtil;

public class EditPanelPopupWindow extends PopupWindow {
    private Activity activity = null;
    private DocumentFragment fragment = null;
    private int defaultTopOffset = 0;
    private int contentLayoutId = 0;

    /**
     * Shared process-wide. showPopup replaces it and dismissPopup clears it.
     */
    public static EditPanelPopupWindow instance = null;
    public static EditPanelPopupWindow showPopup(Activity activity, DocumentFragment fragment) {
        if(instance != null) {
            if(instance != null && instance.isShowing()) {
                // Exceptions from dismiss are swallowed, so a failure closing the old window does
                // not prevent the new one from being created.
                try {
                    instance.dismiss();
                    instance = null;
                }catch(Exception e) {

                }
            }
            // Cleared even when the old window was not showing, so it is simply dropped.
            instance = null;
        }
        instance = new EditPanelPopupWindow(activity, fragment);
        return instance;
    }

    /**
     * Starts from the panel_popup_height dimension and caps it at the display height minus the top
     * offset. For example, with a dimension of 900, a display of 1280 and an offset of 56 + 24 =
     * 80, the available space is 1200 and the result is 900. On an 800-high display the available
     * space is 720, so the result is 720.
     */
    private int computeHeight() {
        int nHeight = activity.getResources().getDimensionPixelSize(DimenIds.panel_popup_height);
        int nAvailableHeight = 0;
        if(fragment == null) {
            nAvailableHeight = defaultTopOffset + DisplayUtil.getStatusBarHeight(activity.getWindow());
        } else {
            nAvailableHeight = fragment.getActionBarState() + DisplayUtil.getStatusBarHeight(fragment.getActivity().getWindow());
        }

        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point pSize = new Point();
        display.getSize(pSize);

        nAvailableHeight = pSize.y - nAvailableHeight;
        if (nHeight > nAvailableHeight)
            nHeight = nAvailableHeight;

        return nHeight;
    }

    public EditPanelPopupWindow(Activity act, DocumentFragment fragment) {
        activity = act;
        this.fragment = fragment;
        // Checked before initWindow, which reads resources from the activity.
        if (activity == null) {
            throw new NullPointerException("EditPanelPopupWindow create failed, activity is NULL");
        }
        initWindow();
    }

    private void initWindow() {
        int width = activity.getResources().getDimensionPixelSize(DimenIds.panel_popup_width);
        int height = activity.getResources().getDimensionPixelSize(DimenIds.panel_popup_height);
        // Zero layout modes make the window use the explicit width and height set next.
        setWindowLayoutMode(0, 0);
        setWidth(width);
        setHeight(height);

        // Gives the window a background drawable, which PopupWindow relies on to handle outside
        // touches and dismissal.
        setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // ACTION_OUTSIDE dismisses the window and consumes the event. Every other event returns
        // false, so the content still receives it.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The base layout is inflated first, and contentLayoutId is then inflated into its main
     * LinearLayout. contentLayoutId must already be set; setContentLayoutId sets it and then calls
     * this method.
     */
    public void inflateContent() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(LayoutRes.panel_edit_base, null);

        LinearLayout mainLayout = (LinearLayout) contentView.findViewById(IdRes.panel_main_base_layout);
        inflater.inflate(contentLayoutId, mainLayout);
        setContentView(contentView);
    }

    public void display() {
        int height = 0;
        // The y offset uses the same top offset that computeHeight subtracts, so the bottom of the
        // window stays on screen.
        if(fragment == null) {
            height = this.defaultTopOffset + DisplayUtil.getStatusBarHeight(activity.getWindow());
        } else {
            height = fragment.getActionBarState() + DisplayUtil.getStatusBarHeight(fragment.getActivity().getWindow());
        }

        setHeight(computeHeight());
        int gravity = Gravity.TOP | Gravity.RIGHT;
        try {
            if (activity != null && DisplayUtil.isRtlLocale(activity.getResources().getConfiguration().locale))
                gravity = Gravity.TOP | Gravity.LEFT;

            showAtLocation(activity.getWindow().getDecorView(), gravity, 0, height);
        } catch (WindowManager.BadTokenException e) {
            AppLog.logWarning("[robin]", "BadTokenException.....");
        }
    }

    /**
     * Dismisses whichever window the static instance holds, then drops this object's activity and
     * fragment. display and computeHeight read both, so they must not be called afterwards.
     */
    public void dismissPopup() {
        if(instance != null) {
            instance.dismiss();
            instance = null;
        }
        activity = null;
        fragment = null;
    }

    public void refreshHeight(int heightOffset) {
        // Re-shows the window only when the capped height differs from the current one; display
        // recomputes both the height and the position.
        if(getHeight() != computeHeight()) {
            dismiss();
            display();
        }
    }

    /**
     * Inflates immediately, so each call replaces the content view.
     */
    public void setContentLayoutId(int layoutId) {
        contentLayoutId = layoutId;
        inflateContent();
    }
}
