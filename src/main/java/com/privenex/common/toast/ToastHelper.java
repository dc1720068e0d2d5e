/*
 * Shows toasts through one shared instance that reuses a single Toast, so a new message replaces
 * the text of the current toast. Each call sets the gravity again; only the duration-taking
 * methods change the duration. The static methods are aliases that all pass to that instance with
 * bottom placement, except showAt.
 */
package com.privenex.common.toast;

import android.app.Fragment;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper
{
	/**
	 * Both fields refer to the same object. ToastUtil is the one the static methods use.
	 */
	public static ToastHelper ToastUtil = new ToastHelper();
	public static final ToastHelper instance = ToastUtil;

	/**
	 * Created on the first call and reused after that. Its duration is set when it is created,
	 * and later only the methods that take a duration change it.
	 */
	private Toast toast = null;

	private ToastHelper()
	{
	}

	public void showAtBottom(Context context, CharSequence text)
	{
		if (toast == null)
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		else
			toast.setText(text);

		// Placed 100 px above the bottom edge.
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.show();
	}

	public void showAtCenter(Context context, CharSequence text)
	{
		if (toast == null)
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		else
			toast.setText(text);

		// Centered with no offset.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void showAtBottom(Context context, int resourceId)
	{
		// Returns without showing anything when context is null.
		if(context == null)
			return;

		showAtBottom(context, context.getString(resourceId));
	}

	public void showAtCenter(Context context, int resourceId)
	{
		showAtCenter(context, context.getString(resourceId));
	}

	public void showAtBottom(Fragment fragment, int resourceId)
	{
		if( fragment == null )
			return;
		// Uses the fragment's activity as the context. A null fragment shows nothing.
		showAtBottom(fragment.getActivity(), fragment.getString(resourceId));
	}

	public void showAtBottom(Context context, CharSequence text, int duration)
	{
		if (toast == null)
			toast = Toast.makeText(context.getApplicationContext(), text, duration);
		else
			toast.setText(text);

		// The duration is set on every call, because a reused toast keeps whatever it had before.
		toast.setDuration(duration);
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.show();
	}

	public void showAtBottom(Context context, int resourceId, int duration)
	{
		showAtBottom(context, context.getString(resourceId), duration);
	}

	public void showWithGravity(Context context, CharSequence text, int duration, int gravity, int offsetX, int offsetY)
	{
		if (toast == null)
			toast = Toast.makeText(context.getApplicationContext(), text, duration);
		else
			toast.setText(text);

		toast.setDuration(duration);
		// Gravity and offsets come from the caller, for example Gravity.TOP with 0 and 200 for a
		// toast 200 px below the top.
		toast.setGravity(gravity, offsetX, offsetY );
		toast.show();
	}

	public static void show(Context context, CharSequence text)
	{
		ToastUtil.showAtBottom(context, text);
	}

	public static void show(Context context, int resourceId)
	{
		ToastUtil.showAtBottom(context, resourceId);
	}

	public static void show(Fragment fragment, int resourceId)
	{
		ToastUtil.showAtBottom(fragment, resourceId);
	}

	public static void showToast(Context context, CharSequence text)
	{
		ToastUtil.showAtBottom(context, text);
	}

	public static void showToast(Context context, int resourceId)
	{
		ToastUtil.showAtBottom(context, resourceId);
	}

	public static void showResource(Context context, int resourceId)
	{
		ToastUtil.showAtBottom(context, resourceId);
	}

	public static void showInFragment(Fragment fragment, int resourceId)
	{
		ToastUtil.showAtBottom(fragment, resourceId);
	}

	public static void showLongToast(Context context, CharSequence text)
	{
		// The toast stays set to LENGTH_LONG until a later duration-taking call changes it.
		ToastUtil.showAtBottom(context, text, Toast.LENGTH_LONG);
	}

	public static void showAt(Context context, CharSequence text, int duration, int gravity, int offsetX, int offsetY)
	{
		ToastUtil.showWithGravity(context, text, duration, gravity, offsetX, offsetY);
	}

	public static void showShort(Context context, int resourceId)
	{
		// Sets the duration back to short, unlike show, which leaves it as it is.
		ToastUtil.showAtBottom(context, resourceId, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, int resourceId)
	{
		ToastUtil.showAtBottom(context, resourceId, Toast.LENGTH_LONG);
	}
}
