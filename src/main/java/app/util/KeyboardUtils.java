/*
 * Static helpers that hide or show the soft keyboard through InputMethodManager. A show request is
 * posted 50 ms later on one shared Handler, which is created lazily and bound to the Looper of the
 * thread that first needs it. cancelPending drops whatever is still queued on that Handler.
 */
package app.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class KeyboardUtils {
    private static Handler handler;

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null && view.getWindowToken() != null) {
            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    public static void showKeyboard(final View view) {
        final Context context = view.getContext();
        final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        getHandler().postDelayed(new Runnable() {
            public void run() {
                // If the given view refuses the keyboard, the activity's currently focused view
                // gets a second try. This cast needs the view's context to be an Activity.
                if (!inputMethodManager.showSoftInput(view, 0)) {
                    View currentFocus = ((Activity) context).getCurrentFocus();
                    if (currentFocus != null) {
                        inputMethodManager.showSoftInput(currentFocus, 0);
                    }
                }
            }
        }, (long) getShowDelay());
    }

    public static void hideKeyboard(Activity activity, IBinder windowToken) {
        ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(windowToken, 0);
    }

    public static void hideKeyboard(Fragment fragment, IBinder windowToken) {
        hideKeyboard(fragment.getActivity(), windowToken);
    }

    public static void cancelPending() {
        // A null token removes every callback and message on the shared Handler, not only show
        // requests.
        getHandler().removeCallbacksAndMessages(null);
    }

    private static int getShowDelay() {
        return 50;
    }
}
