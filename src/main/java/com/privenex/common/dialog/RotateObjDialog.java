/*
 * Puts an object-rotation fragment in an alert dialog with OK and Cancel buttons. createDialog
 * finds the fragment, gives it a style type derived from the launch intent and builds the dialog.
 * onStart passes it the dialog and intent, makes its view focusable in touch mode and then sets up
 * its controls. OK asks the fragment to send its result, and onDestroyView removes the fragment.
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

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.RotateObjFragment;

import app.config.FileUtils.FeatureFlags;

public class RotateObjDialog extends  BaseDialogFragment {
	
	private RotateObjFragment rotateFragment;
	private AlertDialog	alertDialog;
	
	private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			if(which == AlertDialog.BUTTON_POSITIVE)
				rotateFragment.sendResultToDocument();
			else
				dialog.dismiss();
		}
	};
	
	@Override
	protected AlertDialog createDialog() {
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.rotate, null);
		rotateFragment = (RotateObjFragment)getFragmentManager().findFragmentById(R.id.rotate_fragment);

		// A missing doc_type extra falls back to 4 before resolveStyleType maps it; getIntent must
		// not return null here.
		GUIStyleInfo.StyleType eStyleType = GUIStyleInfo.resolveStyleType(getIntent().getIntExtra("doc_type", 4));
		// The style type is set while the dialog is being built, ahead of the setup in onStart.
		rotateFragment.setStyleType(eStyleType);
		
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
		
		alertDialog = builder.create();
		return alertDialog;
	}
	
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		
		positiveButtonRes = R.string.cm_btn_ok;
		negativeButtonRes = R.string.cm_btn_cancel;
		titleRes = R.string.dm_rotate;
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void handleEvent(final DialogFactory.DialogType eDialogType, final Object... objParams) {
		//EMPTY
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		if(rotateFragment != null)
		{
			FragmentManager manager = getFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.remove(rotateFragment);
			transaction.commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    
	    rotateFragment.setDialog(dialog);
	    rotateFragment.setRequestIntent(getIntent());

		// 포커스 관련처리 
		rotateFragment.getView().setFocusableInTouchMode(true);
		
	    // setupControls runs last, after the dialog, intent and focus settings are in place.
	    rotateFragment.setupControls();
	}
	
}
