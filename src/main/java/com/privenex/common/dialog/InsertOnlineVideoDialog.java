/*
 * Shows the slide online-video insertion fragment inside an AlertDialog with OK and Cancel
 * buttons. createDialog inflates the layout and finds the embedded fragment. onStart passes it the
 * dialog and request code and builds its view, and OK hands control to the fragment's onConfirm.
 * The title and button labels are fixed in onCreateDialog, and handleEvent takes no arguments.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.config.FileUtils.FeatureFlags;

import com.privenex.document.slide.InsertOnlineVideoFragment;
import com.privenex.polarisoffice6.R;

/** 
 * @brief 온라인 비디오 삽입 Dialog
 */
public class InsertOnlineVideoDialog extends BaseDialogFragment {
	
	private InsertOnlineVideoFragment onlineVideoFragment;
	
	@Override
	protected AlertDialog createDialog() {

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.insert_onlinevideo, null);
		
		onlineVideoFragment = (InsertOnlineVideoFragment)getFragmentManager().findFragmentById(R.id.insert_onlinevideo_fragment);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getThemeStyle())
								.setPositiveButton(positiveButtonRes, clickListener21)
								.setNegativeButton(negativeButtonRes, clickListener21)
								.setView(view);

		if(FeatureFlags.isZoomEnabled()) {
			View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
			this.titleView = (TextView)titleView.findViewById(R.id.myTitle);
			this.titleView.setText(titleRes);
			builder.setCustomTitle(titleView);
		}
		
		return builder.create();
	}
	
	private DialogInterface.OnClickListener clickListener21 = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// OK calls onConfirm(0) and does not dismiss here; Cancel dismisses directly.
			if(which == DialogInterface.BUTTON_POSITIVE)
				onlineVideoFragment.onConfirm(0);
			else
				dialog.dismiss();
		}

	};
	
	@Override
	public void handleEvent(DialogFactory.DialogType dialogArguments, Object... params) {
		
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		positiveButtonRes = R.string.cm_btn_ok;
		negativeButtonRes = R.string.cm_btn_cancel;
		// All three resources are fixed here rather than taken from handleEvent; createDialog
		// reads them for the buttons and the custom title.
		titleRes = R.string.dm_onlinevideo;
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the embedded fragment lets the layout be inflated again with a new one.
		// Allowing state loss keeps the commit from throwing after state has been saved.
		if (onlineVideoFragment != null) {
			getFragmentManager().beginTransaction().remove(onlineVideoFragment).commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// There is no guard here, so the dialog, request code and setupView are applied again each
		// time onStart runs.
		onlineVideoFragment.setDialog(dialog);
		onlineVideoFragment.setRequestCode(getRequestCode());
		onlineVideoFragment.setupView();
	}
}
