/*
 * Hosts the table cell-split fragment in an AlertDialog with OK and Cancel buttons. createDialog
 * inflates the layout, finds the embedded fragment and gives it a style type read from the
 * launching intent. onStart passes it the dialog again and builds its view. OK calls the
 * fragment's action, Cancel dismisses, and onDestroyView removes the fragment.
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

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SplitCellFragment;

/**
 * @brief 셀 분할 Dialog
 */
public class SplitCellDialog extends BaseDialogFragment {
	
	private SplitCellFragment splitCellFragment;
	
	@Override
	protected AlertDialog createDialog() {

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.split_cell, null);
		
		splitCellFragment = (SplitCellFragment)getFragmentManager().findFragmentById(R.id.split_cell_fragment);
		
		// The "style_type" int extra is mapped to a StyleType, and when the extra is missing the
		// eCOMMON value serves as the default.
		GUIStyleInfo.StyleType type = GUIStyleInfo.getStyleTypeFromInt(getIntent().getIntExtra("style_type", GUIStyleInfo.StyleType.eCOMMON.getInt()));
		
		splitCellFragment.setStyleType(type);
		// At this point the field cannot hold the AlertDialog this method returns, because
		// builder.create runs at the end. onStart passes dialog again before setupView.
		splitCellFragment.setDialog(dialog);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getThemeStyle())
								.setPositiveButton(positiveButtonRes, clickListener19)
								.setNegativeButton(negativeButtonRes, clickListener19)
								.setView(view);
		
		if(FeatureFlags.isZoomEnabled()) {
			View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
			this.titleView = (TextView)titleView.findViewById(R.id.myTitle);
			this.titleView.setText(titleRes);
			builder.setCustomTitle(titleView);
		}		

		return builder.create();
	}
	
	private DialogInterface.OnClickListener clickListener19 = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// OK delegates to onActionSelected(0) without dismissing here; any other button
			// dismisses.
			if(which == DialogInterface.BUTTON_POSITIVE)
				splitCellFragment.onActionSelected(0);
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
		titleRes = R.string.dm_split;
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (splitCellFragment != null) {
			// The removal is allowed to lose state so it still commits after the host has saved
			// its state, and the next inflation gets a fresh fragment.
			getFragmentManager().beginTransaction().remove(splitCellFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		splitCellFragment.setDialog(dialog);
		splitCellFragment.setupView();
	}
}
