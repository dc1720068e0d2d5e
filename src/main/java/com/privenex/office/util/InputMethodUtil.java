package com.privenex.office.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Soft keyboard helpers of the document screens: show it for a view, hide it for a window, tell
 * whether it is up, and find the text offset under a touch.
 */
public final class InputMethodUtil {

	private static InputMethodManager inputMethodManager;

	private InputMethodUtil() {
	}

	/** Sets (or with null, drops) the cached manager; the next call looks it up again. */
	public static void setInputMethodManager(InputMethodManager manager) {
		inputMethodManager = manager;
	}

	public static InputMethodManager getInputMethodManager(Context context) {
		if (inputMethodManager == null)
			inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		return inputMethodManager;
	}

	// ---- show

	public static void showKeyboard(View view) {
		if (view == null)
			return;
		view.requestFocus();
		getInputMethodManager(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/** Focuses target, or else fallback, and shows the keyboard for it. */
	public static void showKeyboard(View target, View fallback) {
		showKeyboard(target != null ? target : fallback);
	}

	public static void showKeyboardForPanel(View panel, View fallback) {
		showKeyboard(panel, fallback);
	}

	public static void showSoftInput(View panel, View fallback) {
		showKeyboard(panel, fallback);
	}

	public static void showSoftKeyboard(View view) {
		showKeyboard(view);
	}

	public static void forceShowInputMethod(View view) {
		if (view == null)
			return;
		view.requestFocus();
		getInputMethodManager(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/** Lets target take input focus in root, so the keyboard attaches to it. */
	public static void attach(View target, View root) {
		if (target == null)
			return;
		target.setFocusable(true);
		target.setFocusableInTouchMode(true);
		if (root == null || root.findFocus() == null)
			target.requestFocus();
	}

	// ---- hide

	public static void hideKeyboard(Context context, IBinder windowToken) {
		if (context == null || windowToken == null)
			return;
		getInputMethodManager(context).hideSoftInputFromWindow(windowToken, 0);
	}

	public static void hideKeyboard(Activity activity) {
		if (activity == null)
			return;
		View focus = activity.getCurrentFocus();
		if (focus != null)
			hideKeyboard(activity, focus.getWindowToken());
	}

	public static void hideSoftInput(Context context, IBinder windowToken) {
		hideKeyboard(context, windowToken);
	}

	public static void hideSoftKeyboard(Context context, IBinder windowToken) {
		hideKeyboard(context, windowToken);
	}

	// ---- state

	/** The keyboard counts as up when the visible frame is shorter than the document view by a quarter. */
	public static boolean isKeyboardShown(Activity activity, int viewHeight) {
		if (activity == null)
			return false;
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int screen = activity.getWindow().getDecorView().getRootView().getHeight();
		return screen - frame.height() > Math.max(viewHeight, screen) / 4;
	}

	/** Character offset of the text under the touch, or -1 when the view has no layout yet. */
	public static int getTouchOffset(TextView view, MotionEvent event, Context context) {
		if (view == null || view.getLayout() == null)
			return -1;
		return view.getOffsetForPosition(event.getX(), event.getY());
	}

	public static int getOffsetForPosition(TextView view, MotionEvent event, Context context) {
		return getTouchOffset(view, event, context);
	}

	// ---- logging aids

	/** The UTF-16 units of a text as hex, space separated, for the input logs. */
	public static String toHex(String text) {
		if (text == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			if (i > 0)
				sb.append(' ');
			sb.append(Integer.toHexString(text.charAt(i)));
		}
		return sb.toString();
	}

	public static String toHexString(String text) {
		return toHex(text);
	}
}
