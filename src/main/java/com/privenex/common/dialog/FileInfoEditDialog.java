/*
 * Hosts a file-properties editing fragment inside an AlertDialog with no buttons. createDialog
 * inflates the layout and looks up the fragment it contains. onStart then hands that fragment the
 * launching intent and asks it to fill its fields, and onDestroyView removes the fragment again.
 * The title is fixed in onCreateDialog, and handleEvent takes no arguments.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.config.FileUtils.FeatureFlags;

import com.privenex.component.FileInfoEditFragment;
import com.privenex.polarisoffice6.R;

/** 
 * @brief Properties 수정 Dialog
 */
public class FileInfoEditDialog extends BaseDialogFragment {
	
	private FileInfoEditFragment infoEditFragment;
	
	@Override
	protected AlertDialog createDialog() {

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dv_file_info_edit, null);
		
		// The lookup happens only after the layout is inflated; onStart dereferences the result
		// without a null check.
		infoEditFragment = (FileInfoEditFragment)getFragmentManager().findFragmentById(R.id.file_info_edit_fragment);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getThemeStyle())
								.setView(view);

		// A title is added here only on the zoom path, as a custom title view.
		if(FeatureFlags.isZoomEnabled()) {
			View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
			this.titleView = (TextView)titleView.findViewById(R.id.myTitle);
			this.titleView.setText(titleRes);
			builder.setCustomTitle(titleView);
		}	

		return builder.create();
	}
	
	@Override
	public void handleEvent(DialogFactory.DialogType dialogArguments, Object... params) {
		
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		titleRes = R.string.cm_information;
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (infoEditFragment != null) {
			// Removing the embedded fragment when the view goes lets the next inflation of this
			// layout create it anew. commitAllowingStateLoss avoids the exception a plain commit
			// throws after state has been saved.
			getFragmentManager().beginTransaction().remove(infoEditFragment).commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The file is loaded from getIntent() before setupInfo fills in the fields.
		infoEditFragment.setLaunchIntent(getIntent());
		infoEditFragment.setupInfo();
	}
}
