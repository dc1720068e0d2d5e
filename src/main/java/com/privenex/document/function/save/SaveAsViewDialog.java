/*
 * Shows the save-as view fragment in an alert dialog with OK and Cancel buttons. onCreateDialog
 * sets the button and title resources, and createDialog inflates the view layout and finds the
 * embedded SaveAsViewFragment. onActivityCreated gives it the listener, intent and request code
 * and starts it. OK runs action 0, either button closes the dialog, and destroying the view
 * removes the fragment.
 */
package com.privenex.document.function.save;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.config.FileUtils.FeatureFlags;

import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

public class SaveAsViewDialog extends BaseDialogFragment
{
	private SaveAsViewFragment saveAsFragment;
	private AlertDialog alertDialog;

	@Override
	protected AlertDialog createDialog()
	{
		LayoutInflater infalter = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = infalter.inflate(LayoutRes.fm_saveas_view, null);
		// Unlike the edit dialog, no listener is set at this point; the fragment first gets it in
		// onActivityCreated.
		saveAsFragment = (SaveAsViewFragment)getFragmentManager().findFragmentById(IdRes.save_as_view_fragment);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), getThemeStyle())
								.setPositiveButton(positiveButtonRes, clickListener23)
								.setNegativeButton(negativeButtonRes, clickListener23)
								.setView(view);

		// The custom title with titleRes is used only when zoom is enabled.
		if(FeatureFlags.isZoomEnabled())
		{
			View titleView = infalter.inflate(LayoutRes.dialog_custom_title, null);
			this.titleView = (TextView)titleView.findViewById(IdRes.myTitle);
			this.titleView.setText(titleRes);
			dialogBuilder.setCustomTitle(titleView);
		}

		alertDialog = dialogBuilder.create();
		return alertDialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Sets listener, intent and request code before initFromIntent, so the fragment starts
		// with all three.
		saveAsFragment.setListener(resultListener); 
		saveAsFragment.setIntent(getIntent());
		saveAsFragment.setRequestCode(getRequestCode());
		saveAsFragment.initFromIntent();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		positiveButtonRes = StringRes.cm_btn_ok;
		negativeButtonRes = StringRes.cm_btn_cancel;
		titleRes = StringRes.dm_save_as;
		return super.onCreateDialog(savedInstanceState);
	}

	private DialogInterface.OnClickListener clickListener23 = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Only the positive button runs the fragment's action; any other button just
			// dismisses.
			if(which == DialogInterface.BUTTON_POSITIVE)
			{
				saveAsFragment.onActionSelected(0);
			}
			SaveAsViewDialog.this.dismiss();
		}
	};

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Skips removal if createDialog never found the fragment; commitAllowingStateLoss avoids
		// an exception after state has been saved.
		if(saveAsFragment != null)
			getFragmentManager().beginTransaction().remove(saveAsFragment).commitAllowingStateLoss();
	}

	@Override
	public void onStart()
	{
		super.onStart();

	}

	@Override
	public void handleEvent(DialogFactory.DialogType type, Object... data)
	{
	}
}
