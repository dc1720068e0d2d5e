/*
 * Holds the shared machinery for progress dialogs shown as DialogFragments. Each subclass puts a
 * ProgressCallbacks object in callbacks inside startProgress, and that object fills the title,
 * message and button fields. onCreateDialog builds a ProgressDialog and runs setupDialog, which
 * calls onRefresh and then applies those fields. When a configuration change brings a new locale
 * type, updateDialog applies the title and message again and then calls onPrepare. When zoom is
 * enabled, a themed dialog with a custom title view is used, and onStart restyles its buttons and
 * inner platform panels.
 */
package com.privenex.common.progress;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.config.FileUtils;
import app.util.DisplayUtil;
import com.privenex.common.progress.ProgressHelper.ProgressTypeInfo;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StyleRes;

public abstract class BaseProgressFragment extends DialogFragment
{
	/**
	 * Must set callbacks and pass params to it before the dialog is created, because setupDialog
	 * calls the callbacks without checking for null.
	 */
	public abstract void startProgress(ProgressTypeInfo progressType, Object... params);

	protected ProgressDialog progressDialog;
	protected DialogInterface.OnClickListener clickListener;
	protected DialogInterface.OnCancelListener cancelListener;

	/**
	 * Set by startProgress. Its constructor and onUpdate fill the fields below before
	 * onCreateDialog reads them.
	 */
	protected ProgressCallbacks callbacks;
	protected String title;
	/**
	 * Resource ids of 0 mean "not set". Each one is applied only when it is greater than 0.
	 */
	protected int titleResId;
	protected String message;
	protected int messageResId;
	protected int buttonResId;
	protected TextView titleView;
	/**
	 * Starts at 0, so the first configuration change with a different locale type triggers
	 * updateDialog.
	 */
	private int lastLocale;

	/**
	 * No-op defaults, so each callback overrides only the steps it needs.
	 */
	protected abstract class DefaultCallbacks implements ProgressCallbacks
	{
		@Override
		public void onPrepare()
		{
		}

		@Override
		public void onUpdate(Object... params)
		{
		}

		@Override
		public void onRefresh()
		{
		}

		@Override
		public void onCancel(DialogInterface dialog)
		{
		}
	}

	public static int getThemeStyle()
	{
		return FileUtils.FeatureFlags.isZoomEnabled() ? StyleRes.CustomAlertDialogStyle : FileUtils.Limits.getRetryCount();
	}

	protected interface ProgressCallbacks
	{
		/**
		 * Called at the end of updateDialog, after a locale change.
		 */
		public void onPrepare();
		/**
		 * Called once from startProgress, with the caller's params.
		 */
		public void onUpdate(Object... params);
		/**
		 * Called first in setupDialog, before the title, message and button are applied. This lets
		 * it set message or window features while the dialog is still unshown.
		 */
		public void onRefresh();
		public void onCancel(DialogInterface dialog);
	}

	protected void setupDialog()
	{
		// Runs before anything is applied, so a message set here (as the PDF export callbacks do)
		// is picked up below.
		callbacks.onRefresh();
		if (titleResId > 0)
		{
			// The resolved string is stored in title. It replaces any title set in onUpdate and is
			// reused by updateDialog.
			title = getResources().getString(titleResId);
			progressDialog.setTitle(titleResId);
		}
		if (title != null)
		{
			if (FileUtils.FeatureFlags.isZoomEnabled())
			{
				// The custom title keeps a reference in titleView, so that updateDialog can change
				// its text later.
				View customTitle = LayoutInflater.from(getActivity()).inflate(LayoutRes.dialog_custom_title, null);
				titleView = (TextView) customTitle.findViewById(IdRes.myTitle);
				titleView.setText(title);
				progressDialog.setCustomTitle(customTitle);
			}
			else
				progressDialog.setTitle(title);
		}
		if (messageResId > 0)
		{
			progressDialog.setMessage(getActivity().getString(messageResId));
		}
		// A non-null message string wins over messageResId, because it is applied second.
		if (message != null)
			progressDialog.setMessage(message);

		if (cancelListener != null)
			progressDialog.setOnCancelListener(cancelListener);

		if (buttonResId > 0)
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(buttonResId), clickListener);

		progressDialog.setCancelable(true);
		// Back can cancel the dialog, but a touch outside cannot.
		progressDialog.setCanceledOnTouchOutside(false);
	}

	protected void updateDialog()
	{
		if (title != null)
		{
			// With zoom enabled, titleView was set in setupDialog under the same non-null title
			// condition.
			if (FileUtils.FeatureFlags.isZoomEnabled())
				titleView.setText(title);
			else
				progressDialog.setTitle(title);
		}
		if (messageResId > 0)
		{
			progressDialog.setMessage(getActivity().getString(messageResId));
		}
		if (message != null)
			progressDialog.setMessage(message);

		callbacks.onPrepare();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		int newLocale = DisplayUtil.getLocaleType(newConfig.locale);
		if (lastLocale != newLocale)
		{
			lastLocale = newLocale;
			updateDialog();
		}
		// The dialog is updated only when the locale type changes, and the superclass is always
		// called afterwards.
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Only the zoom path passes the theme from getThemeStyle. The other path uses the
		// activity's default dialog theme.
		if (FileUtils.FeatureFlags.isZoomEnabled())
			progressDialog = new ProgressDialog(getActivity(), getThemeStyle());
		else
			progressDialog = new ProgressDialog(getActivity());
		setupDialog();
		return progressDialog;
	}

	@SuppressLint("NewApi")
	@Override
	public void onStart()
	{
		super.onStart();
		if (FileUtils.FeatureFlags.isZoomEnabled())
		{
			// All three buttons get the same pixel size from one dimension resource. Only the
			// negative button is also made clickable.
			float textSize = progressDialog.getContext().getResources().getDimensionPixelSize(DimenIds.dialog_common_button_text_size);
			progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setClickable(true);
			progressDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

			// Platform views are found by their resource name. A name that resolves to no view
			// gives null, and null is checked before each use.
			int topDivider = progressDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View title = progressDialog.findViewById(topDivider);
			if (title != null)
			{
				title.setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));
			}

			int minHeightKeyContentPanel = progressDialog.getContext().getResources().getIdentifier("android:id/contentPanel",null, null);
			View contentPanel = progressDialog.findViewById(minHeightKeyContentPanel);
			int scrollKey = progressDialog.getContext().getResources().getIdentifier("android:id/scrollView", null, null);
			View scrollView = progressDialog.findViewById(scrollKey);
			if (scrollView != null)
			{
				scrollView.setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));
				if (contentPanel != null)
				{
					// The scroll view is painted with the dialog content colour and takes its
					// parent panel's minimum height. The custom view below is treated the same
					// way.
					scrollView.setMinimumHeight(contentPanel.getMinimumHeight());
				}
			}

			int minHeightCustomPanel = progressDialog.getContext().getResources().getIdentifier("android:id/customPanel",null, null);
			View customPanel = progressDialog.findViewById(minHeightCustomPanel);
			int customkey = progressDialog.getContext().getResources().getIdentifier("android:id/custom", null, null);
			View customView = progressDialog.findViewById(customkey);
			if (customView != null)
			{
				customView.setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));
				if (customPanel != null)
				{
					customView.setMinimumHeight(customPanel.getMinimumHeight());
				}
			}
		}
	}
	

	@Override
	public void show(FragmentManager fm, String tag)
	{
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(this, tag);
		// Adds the fragment in a transaction that may be committed after the activity has saved
		// its state, and does not throw in that case.
		ft.commitAllowingStateLoss();
	}
}
