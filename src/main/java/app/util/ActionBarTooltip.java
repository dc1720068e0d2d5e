package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * The label of an action bar button, shown on long press as a short toast next to the button:
 * below a top bar (show) or above a bottom bar (showAlt, showTooltip).
 */
public final class ActionBarTooltip {

	private ActionBarTooltip() {
	}

	public static void show(Context context, View bar, View anchor, int textResId) {
		showNear(context, bar, anchor, textResId, true);
	}

	/** The label next to a button that has no bar of its own. */
	public static void show(Context context, View anchor, int textResId) {
		showNear(context, null, anchor, textResId, true);
	}

	public static void show(Context context, View anchor, CharSequence text) {
		if (context == null || anchor == null)
			return;
		place(context, null, anchor, Toast.makeText(context, text, Toast.LENGTH_SHORT), true);
	}

	/** below false puts the label above the bar, as showAlt does. */
	public static void show(Context context, View bar, View anchor, int textResId, boolean below) {
		showNear(context, bar, anchor, textResId, below);
	}

	public static void showAlt(Context context, View bar, View anchor, int textResId) {
		showNear(context, bar, anchor, textResId, false);
	}

	public static void showTooltip(Context context, View bar, View anchor, int textResId) {
		showNear(context, bar, anchor, textResId, false);
	}

	private static void showNear(Context context, View bar, View anchor, int textResId, boolean below) {
		if (context == null || anchor == null)
			return;
		place(context, bar, anchor, Toast.makeText(context, textResId, Toast.LENGTH_SHORT), below);
	}

	private static void place(Context context, View bar, View anchor, Toast toast, boolean below) {
		int[] pos = new int[2];
		anchor.getLocationInWindow(pos);
		int x = pos[0] + anchor.getWidth() / 2;
		if (below) {
			View ref = bar != null ? bar : anchor;
			int[] barPos = new int[2];
			ref.getLocationInWindow(barPos);
			toast.setGravity(Gravity.TOP | Gravity.START, x, barPos[1] + ref.getHeight());
		} else {
			int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
			int top = bar != null ? locationY(bar) : pos[1];
			toast.setGravity(Gravity.BOTTOM | Gravity.START, x, Math.max(0, screenHeight - top));
		}
		toast.show();
	}

	private static int locationY(View view) {
		int[] pos = new int[2];
		view.getLocationInWindow(pos);
		return pos[1];
	}
}
