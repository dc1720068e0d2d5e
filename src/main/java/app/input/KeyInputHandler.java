/*
 * Tracks modifier keys and turns a lone Alt key into two gestures. Releasing Alt fires the
 * ActionListener, and holding it for 500 ms fires the LongPressListener. Both fire only if Ctrl
 * and Shift were up when Alt went down and no other key event came in between. Events enter
 * through dispatchKey, which passes them to handleKey. The long press is a delayed message with
 * code 100 on the instance's Handler: it is scheduled on Alt down and removed on Alt up or on any
 * other key.
 */
package app.input;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import java.util.ArrayList;

public class KeyInputHandler extends BaseKeyHandler {
    private LongPressListener listener = null;
    private ActionListener actionListener = null;

    /**
     * Static, so every instance shares one modifier state, which the static getters report without
     * needing an instance.
     */
    private static boolean shiftHeld = false;
    private static boolean ctrlHeld = false;
    private static boolean altHeld = false;

    private Handler handler;
    /**
     * Cleared only on Alt up, so once set, further Alt downs before that release schedule no new
     * long press.
     */
    private boolean longPressPending = false;
    private boolean altTapped = false;

    public KeyInputHandler(Activity owner) {
        super(owner);

        new ArrayList<long[]>();

        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Only code 100 is handled, and the listener fires only if no other key cleared
                // altTapped during the 500 ms delay.
                if(message.what != 100) {
                    return;
                }
                else if(altTapped) {
                    if(listener != null ) {
                        listener.onLongPress();
                    }
                }
            }
        };
    }

    public static boolean isShiftHeld() {
        return shiftHeld;
    }


    private void scheduleLongPress() {
        if(!longPressPending) {
            longPressPending = true;

            Handler handler = this.handler;

            // The hasMessages check keeps at most one long-press message queued.
            if(!handler.hasMessages(100)) {
                handler.sendEmptyMessageDelayed(100, 500L);
            }
        }
    }

    public interface ActionListener {
        void onActionFired();
    }


    public interface LongPressListener {
        void onLongPress();
    }

    private boolean handleKey(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();

        if (keyCode == KeyEvent.KEYCODE_ALT_RIGHT || keyCode == KeyEvent.KEYCODE_ALT_LEFT) {
            if(action == KeyEvent.ACTION_DOWN) {
                // A tap counts only when Ctrl and Shift are both up at Alt down; for example, with
                // Shift+Alt, releasing Alt does not fire the action and holding it does not fire
                // the long press.
                if(!ctrlHeld && !shiftHeld) {
                    altTapped = true;
                }
                altHeld = true;
                scheduleLongPress();
            }
            else if(action == KeyEvent.ACTION_UP) {
                if(altTapped) {
                    altTapped = false;
                    if(actionListener != null) {
                        actionListener.onActionFired();
                    }
                }
                altHeld = false;
                // Cancelling here drops the long press when Alt is released before 500 ms, and
                // clearing longPressPending lets the next Alt down schedule again.
                cancelLongPress();
                longPressPending = false;
            }
        }
        else {
            // Any non-Alt event, down or up, cancels the pending long press and voids the tap, so
            // Alt+X fires neither listener.
            cancelLongPress();
            if(altTapped) {
                altTapped = false;
            }
        }

        if(keyCode == KeyEvent.KEYCODE_CTRL_RIGHT || keyCode == KeyEvent.KEYCODE_CTRL_LEFT) {
            if(action == KeyEvent.ACTION_DOWN) {
                ctrlHeld = true;
            }
            else if(action == KeyEvent.ACTION_UP) {
                ctrlHeld = false;
            }
        }
        else if(keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
            if(action== KeyEvent.ACTION_DOWN) {
                shiftHeld = true;
            }
            else if(action == KeyEvent.ACTION_UP) {
                shiftHeld = false;
            }
        }
        else if (keyCode != KeyEvent.KEYCODE_ALT_RIGHT && keyCode != KeyEvent.KEYCODE_ALT_LEFT && (action == KeyEvent.ACTION_DOWN || action == KeyEvent.ACTION_UP )) {
            final boolean altState = altHeld;
            final boolean ctrlState = ctrlHeld;
            final boolean shiftState = shiftHeld;
        }

        return false;
    }

    /**
     * handleKey always returns false, so this never reports an event as consumed and the caller
     * keeps normal handling.
     */
    public boolean dispatchKey(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        return !handleKey(event) ? false : true;
    }

    private void cancelLongPress() {

        Handler handler = this.handler;
        if(handler.hasMessages(100)) {
            handler.removeMessages(100);
        }
    }

    public static boolean isCtrlHeld() {
        return ctrlHeld;
    }
}
