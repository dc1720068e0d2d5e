/*
 * Wraps one PopupWindow tied to an anchor view. Callers set the content view and, for show type 2,
 * a fixed width, then call showAt with window coordinates. showAt measures the content, moves y
 * below the anchor's visible top when needed, and shows the window without taking focus; type 0
 * also reports the position to the PositionListener. Touches outside the window dismiss it, and
 * dismissDelayed hands the dismissal to a Handler.
 */
package com.privenex.document.text.control;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.util.DisplayUtil;

public class PopupWindowHelper {
    interface PositionListener
    {
        void onPositioned(int x, int y);
    }
    
    /**
     * Bound to the looper of the thread that creates the helper. Any exception from dismiss is
     * swallowed inside the message.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if ( popupWindow != null && popupWindow.isShowing() )
                    popupWindow.dismiss();
            } catch ( Exception e ) {
            }
        }
    };
    private final View anchorView;
    private final PopupWindow popupWindow;
    
    private int width;
    private View contentView;
    private PositionListener positionListener;

    public PopupWindowHelper( View anchor ) {
        this.anchorView = anchor;
        popupWindow = new PopupWindow( anchorView.getContext() );
        // ACTION_OUTSIDE arrives here because showAt makes the window outside-touchable; the event
        // is consumed after the window is dismissed.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void setContentView( View contentView )
    {
        this.contentView = contentView;
        popupWindow.setContentView(this.contentView);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Returns without doing anything if no content view is set. Type 2 uses the width from
     * setWidth and every other type wraps its content. A type other than 0 or 2 is measured but
     * never shown.
     */
    public void showAt(int showType, int x, int y) {
        if (contentView == null || popupWindow == null)
            return;
        popupWindow.setBackgroundDrawable(null);

        if(showType == 2) {
            popupWindow.setWidth(width);    
        } else {
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);

        if(showType == 2) {
            contentView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An exact width with an unspecified height lets the content wrap to the fixed width.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } else {
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        
        Rect location = new Rect();
        anchorView.getGlobalVisibleRect(location);
        int topLimit = location.top;
        
        // Keep the popup below the anchor's visible top
        if(y < topLimit) {
            topLimit += (int)DisplayUtil.scaleDp(anchorView.getContext(), 10f);
            y = topLimit;
        }

        switch (showType)
        {
            case 0 :
                try
                {
                    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
                    // Reached only after a successful show, and the listener must be set for type
                    // 0. A BadTokenException skips both the show and the callback.
                    positionListener.onPositioned(x, y);
                }
                catch ( WindowManager.BadTokenException e )
                {
                }
                break;
            case 2 :
                try
                {
                    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
                }
                catch ( WindowManager.BadTokenException e )
                {
                }    
                break;
        }
    }

    /**
     * Queues message 0 with no time delay, so the dismissal runs when the handler's looper next
     * processes it rather than inside this call.
     */
    public void dismissDelayed()
    {
        dismissHandler.sendEmptyMessage(0);
    }
};
