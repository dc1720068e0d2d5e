/*
 * Edit text that tells registered listeners whenever a back-key event arrives before the input
 * method handles it, then continues normal key dispatch.
 */
package com.fenbeza.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import java.util.ArrayList;

public class DetectKeyboardDismissEditText extends BaseEditText {

    public interface KeyboardDismissListener {
        public void onKeyboardDismissed();
    }

    /**
     * Created on the first add; stays null while no listener has been registered.
     */
    private ArrayList<KeyboardDismissListener> keyboardDismissListeners;

    public DetectKeyboardDismissEditText(Context context) {
        super(context);
    }

    public DetectKeyboardDismissEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectKeyboardDismissEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Listeners are kept in order, with duplicates allowed and no way to remove them.
     */
    public void addKeyboardDismissListener(KeyboardDismissListener listener) {
        if (keyboardDismissListeners == null) {
            keyboardDismissListeners = new ArrayList<>();
        }

        keyboardDismissListeners.add(listener);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // The key action is not checked, so listeners run for each back-key event seen here,
        // whatever its action.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (keyboardDismissListeners != null) {
                for (KeyboardDismissListener listener : keyboardDismissListeners) {
                    listener.onKeyboardDismissed();
                }
            }

        }
        return super.dispatchKeyEvent(event);
    }
}
