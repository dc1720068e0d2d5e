/*
 * Shows read-only file properties by hosting an info-view fragment inside a button-less
 * AlertDialog. createDialog inflates the layout and finds that fragment. On each start the
 * fragment receives the launching intent and is asked to populate itself, and when the view is
 * destroyed the fragment is taken out of the fragment manager. handleEvent ignores its arguments.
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

import com.privenex.component.FileInfoViewFragment;
import com.privenex.polarisoffice6.R;

/** 
 * @brief Properties 보기 Dialog
 */
public class FileInfoViewDialog extends BaseDialogFragment {
	
	private FileInfoViewFragment infoViewFragment;
	
	@Override
	protected AlertDialog createDialog() {

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dv_file_info_view, null);
			
		// Found by id after inflation and used unchecked in onStart, so the layout must contain
		// this fragment.
		infoViewFragment = (FileInfoViewFragment)getFragmentManager().findFragmentById(R.id.file_info_view_fragment);
			
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getThemeStyle())
								.setView(view);
		
		// Outside the zoom flag the builder gets no title of its own here.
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
		if (infoViewFragment != null) {
			// The removal is committed with state loss allowed, so it still runs if the host has
			// already saved its state, and the next inflation of this layout gets a fresh
			// fragment.
			getFragmentManager().beginTransaction().remove(infoViewFragment).commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The intent is set before setupInfo, and both run again on every start.
		infoViewFragment.setLaunchIntent(getIntent());
		infoViewFragment.setupInfo();
	}
}
