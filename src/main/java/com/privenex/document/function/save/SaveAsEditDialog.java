/*
 * Shows the save-as edit fragment inside an alert dialog with OK and Cancel buttons.
 * onCreateDialog sets the button and title resources, and createDialog inflates the layout and
 * finds the embedded SaveAsViewFragment. onActivityCreated then gives that fragment the result
 * listener, intent and request code before it initialises itself. OK asks the fragment to run
 * action 0, either button closes the dialog, and destroying the view removes the fragment.
 * handleEvent can swap in a new result listener before it is passed to the fragment.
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

public class SaveAsEditDialog extends BaseDialogFragment
{
	/**
	 * Set in createDialog and then used by onActivityCreated, the click listener and
	 * onDestroyView, so createDialog must run before those.
	 */
	private SaveAsViewFragment saveAsFragment;
	private AlertDialog alertDialog;

	@Override
	protected AlertDialog createDialog()
	{
		LayoutInflater infalter = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = infalter.inflate(LayoutRes.fm_saveas_edit, null);
		saveAsFragment = (SaveAsViewFragment)getFragmentManager().findFragmentById(IdRes.save_as_edit_fragment);
		// onActivityCreated calls setListener again with resultListener, after this call.
		saveAsFragment.setListener(resultListener);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), getThemeStyle())
								.setPositiveButton(positiveButtonRes, clickListener22)
								.setNegativeButton(negativeButtonRes, clickListener22)
								.setView(view);

		// The custom title view holding titleRes is built only when zoom is enabled; otherwise the
		// builder sets no title.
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
		saveAsFragment.setListener(resultListener); 
		saveAsFragment.setIntent(getIntent());
		saveAsFragment.setRequestCode(getRequestCode());
		// initFromIntent comes last, after the listener, intent and request code are all in place.
		saveAsFragment.initFromIntent();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Assigned before delegating, because createDialog reads all three for its buttons and
		// title.
		positiveButtonRes = StringRes.cm_btn_ok;
		negativeButtonRes = StringRes.cm_btn_cancel;
		titleRes = StringRes.dm_save_as;
		return super.onCreateDialog(savedInstanceState);
	}

	private DialogInterface.OnClickListener clickListener22 = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Only OK starts the fragment's action; Cancel just falls through to dismiss.
			if(which == DialogInterface.BUTTON_POSITIVE)
			{
				saveAsFragment.onActionSelected(0);
			}
			SaveAsEditDialog.this.dismiss();
		}
	};

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The null check covers a view destroyed before createDialog ran; commitAllowingStateLoss
		// lets removal go ahead even after the activity state has been saved.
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
		// The event type is ignored; with fewer than two data elements the current listener is
		// kept, and element 1 must be an ActivityResultListener or the cast throws.
		if (data != null && data.length >= 2)
		{
			resultListener = (ActivityResultListener)data[1];
		}
	}
}
