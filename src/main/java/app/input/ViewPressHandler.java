/*
 * Input helpers for pointer and view events. Static checks read the Ctrl, Shift and Alt bits from
 * a MotionEvent's meta state, isMouseSource tests a key event's source, and setPressedState turns
 * a view's pressed look on or off. The constructor builds a Handler whose message 101, carrying a
 * View as its object, clears that view's pressed state. putPressStyle keeps a lazily created map
 * from view to style.
 */
package app.input;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPressHandler extends BaseKeyHandler {
    private HashMap<View, PressStyle> pressedViews = null;

    public ViewPressHandler(Activity activity) {
        super(activity);

        new ArrayList<long[]>();

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if(message.what == 101) {
                    View view = (View)message.obj;
                    setPressedState(view, false);
                }
            }
        };
    }

    public static boolean isCtrlDown(MotionEvent event) {
        // 0x1000 is KeyEvent.META_CTRL_ON; the Shift check below uses 1 (META_SHIFT_ON) and the
        // Alt check uses 2 (META_ALT_ON).
        return (event.getMetaState() & 0x1000) != 0;
    }

    public static boolean isShiftDown(MotionEvent event) {
        return (event.getMetaState() & 1) != 0;
    }

    /**
     * Uses exact equality, so a device whose source reports extra bits besides the mouse class
     * fails this test.
     */
    public boolean isMouseSource(KeyEvent event) {
        // 8194 is InputDevice.SOURCE_MOUSE
        return event.getSource() == 8194;
    }

    public static  boolean isAltDown(MotionEvent event) {
        return (event.getMetaState() & 2) != 0;
    }


    private void setPressedState(View view, boolean pressed) {
         if(view == null) {
             return;
         }

         if(pressed) {
             // A view that is neither clickable nor long-clickable is pressed only when its parent
             // is an AbsListView, such as a list row; any other view is pressed directly.
             if(!view.isClickable() && !view.isLongClickable()) {
                 if((ViewGroup) view.getParent() instanceof AbsListView) {
                     view.setPressed(true);
                 }
             }
             else {
                 view.setPressed(true);
             }
         }
         else if(view.isPressed()) {
             view.setPressed(false);
         }
    }


    public void putPressStyle(View view, PressStyle style) {
         if(view != null) {
             if(pressedViews == null) {
                 pressedViews = new HashMap<View, PressStyle>();
             }

             // A null style removes the view's entry rather than storing null, and a null view is
             // ignored entirely.
             if(style == null) {
                 pressedViews.remove(view);
             }
             else {
                 pressedViews.put(view, style);
             }
         }
    }

    public interface PressStyle {
    }

}
