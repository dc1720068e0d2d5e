/*
 * Wraps an export fragment in an alert dialog with OK and Cancel buttons. createDialog inflates
 * the layout, finds the fragment by id, and builds and shows the dialog. onActivityCreated then
 * passes the dialog and launch intent to the fragment before initializing it. OK forwards action 0
 * to the fragment, and onDestroyView removes the fragment from the fragment manager.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExportFragment;

import app.config.FileUtils.FeatureFlags;

public class ExportDialog extends BaseDialogFragment {

	private ExportFragment exportFragment;

	private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			if(which == AlertDialog.BUTTON_POSITIVE)
				exportFragment.onActionSelected(0);
			else
				dialog.dismiss();
		}
	};

    @Override
	protected AlertDialog createDialog() {
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.fm_export, null);
		// Found through the fragment manager rather than inflated here; null if nothing has that
		// id, which onDestroyView allows for.
		exportFragment = (ExportFragment)getFragmentManager().findFragmentById(R.id.export_fragment);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), BaseDialogFragment.getThemeStyle())
											.setPositiveButton(positiveButtonRes, buttonListener)
											.setNegativeButton(negativeButtonRes, buttonListener)
											.setView(view);

		if( FeatureFlags.isZoomEnabled() ) {
			View customTitle = inflater.inflate(R.layout.dialog_custom_title, null);
			titleView = (TextView)customTitle.findViewById(R.id.myTitle);
			titleView.setText(titleRes);
			builder.setCustomTitle(customTitle);
		}
		// show() displays the dialog as well as returning it, unlike create().
		return builder.show();
	}

    @Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		exportFragment.setDialog(dialog);
		exportFragment.setLaunchIntent(getIntent());

		// initialize comes last so the fragment already holds the dialog and the intent.
		exportFragment.initialize();
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		positiveButtonRes = R.string.cm_btn_ok;
		negativeButtonRes = R.string.cm_btn_cancel;
		// Fixed before super.onCreateDialog runs, so the base call sees these button and title
		// ids.
		titleRes = R.string.dm_actionbar_export;
		return super.onCreateDialog(savedInstanceState);
	}

    @Override
	public void onDestroyView() {
		super.onDestroyView();

		if(exportFragment != null)
		{
			FragmentManager manager = getFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.remove(exportFragment);
			// commitAllowingStateLoss avoids the exception a plain commit raises once the activity
			// state is saved.
			transaction.commitAllowingStateLoss();
		}
	}

    @Override
	public void handleEvent(final DialogFactory.DialogType eDialogType, final Object... objParams) {
		//EMPTY
	}



}
