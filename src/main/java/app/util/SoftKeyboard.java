/*
 * Shows and hides the soft keyboard for the focused view of an Activity, or of the dialog field
 * when that field is non-null. Each instance builds its Handler, show Runnable and
 * InputMethodManager once in initialize, so showWithDelay and cancelShow post and remove the very
 * same Runnable. The static helpers work on any Activity without an instance. Their 300 ms delayed
 * show uses a new Handler and keeps no reference to it, so it cannot be cancelled.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboard {
    private AlertDialog dialog;
    private Activity mActivity;
    private Handler mHandler;
    private InputMethodManager mInputMethodManager;
    private Runnable mShowRunnable;
    /**
     * 1 equals InputMethodManager.SHOW_IMPLICIT, the flag that showKeyboardNow passes.
     */
    private int mShowStyle;

    public SoftKeyboard(Activity activity) {
        this.mActivity = activity;
        initialize();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null && view.getWindowToken() != null) {
            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(final Activity activity) {
        Runnable runnable = new Runnable() {
            public void run() {
                View view = activity.getCurrentFocus();
                if (view != null) {
                    ((InputMethodManager) activity.getSystemService("input_method")).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        };
        new Handler().postDelayed(runnable, 300);
    }

    private void initialize() {
        this.mHandler = new Handler();
        this.mShowRunnable = new Runnable() {
            public void run() {
                SoftKeyboard.this.showKeyboardNow();
            }
        };
        this.mInputMethodManager = (InputMethodManager) this.mActivity.getSystemService("input_method");
        this.mShowStyle = 1;
    }

    public void showWithDelay() {
        // Posting twice queues two shows; cancelShow removes all pending copies at once.
        this.mHandler.postDelayed(this.mShowRunnable, 300);
    }

    public void showKeyboardNow() {
        View view;
        if (this.dialog == null) {
            view = this.mActivity.getCurrentFocus();
        } else {
            view = this.dialog.getCurrentFocus();
        }
        // With no focused view nothing is shown and no error is raised.
        if (view != null) {
            this.mInputMethodManager.showSoftInput(view, this.mShowStyle);
        }
    }

    public void cancelShow() {
        this.mHandler.removeCallbacks(this.mShowRunnable);
    }

    /**
     * Picks the view the same way as showKeyboardNow, but uses caller-supplied flags instead of
     * mShowStyle.
     */
    public void showKeyboardWithFlags(int flags) {
        View view;
        if (this.dialog == null) {
            view = this.mActivity.getCurrentFocus();
        } else {
            view = this.dialog.getCurrentFocus();
        }
        if (view != null) {
            this.mInputMethodManager.showSoftInput(view, flags);
        }
    }

    public void hideKeyboardFromDialog() {
        View view;
        if (this.dialog == null) {
            view = this.mActivity.getCurrentFocus();
        } else {
            view = this.dialog.getCurrentFocus();
        }
        // A view without a window token is not attached to a window, so there is nothing to hide
        // from it.
        if (view != null && view.getWindowToken() != null) {
            this.mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
