/*
 * Presents a slide bookmark list fragment in an alert dialog with OK and Cancel buttons.
 * createDialog finds the fragment by id and builds the dialog. onStart gives the fragment the
 * dialog, intent and request code and then has it load its selection. OK forwards action 0 to the
 * fragment, and onDestroyView removes it from the fragment manager.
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
import com.privenex.polarisoffice6.common.hyperlink.SlideBookmarkSelectListFragment;

import app.config.FileUtils.FeatureFlags;

public class SlideBookmarkSelectDialog extends BaseDialogFragment {

	private SlideBookmarkSelectListFragment slideBookmarkFragment;
	private AlertDialog	alertDialog;
	
    private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			if(which == AlertDialog.BUTTON_POSITIVE)
				slideBookmarkFragment.onActionSelected(0);
			else
				dismiss();
		}
	};
	
    @Override
	protected AlertDialog createDialog() {  
    	LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.hyperlink_select_bookmark, null);
		// The fragment comes from the fragment manager; onDestroyView allows for it being null.
		slideBookmarkFragment = (SlideBookmarkSelectListFragment)getFragmentManager().findFragmentById(R.id.slide_bookmark_select_fragment);
    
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
		else {
			builder.setTitle(titleRes);
		}
		
		alertDialog = builder.create();
		return alertDialog;
    }

    @Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		positiveButtonRes = R.string.cm_btn_ok;
		negativeButtonRes = R.string.cm_btn_cancel;
		titleRes = R.string.dm_slide_position;

		return super.onCreateDialog(savedInstanceState);
	}

    @Override
	public void onDestroyView() {
		super.onDestroyView();

		if(slideBookmarkFragment != null)
		{
			FragmentManager manager = getFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.remove(slideBookmarkFragment);
			// commitAllowingStateLoss keeps the removal from throwing after the activity has saved
			// its state.
			transaction.commitAllowingStateLoss();
		}
	}

    @Override
	public void onStart() {
		super.onStart();

		slideBookmarkFragment.setDialog(dialog);
		slideBookmarkFragment.setIntent(getIntent());
		slideBookmarkFragment.setRequestCode(getRequestCode());
		// loadSelection runs last, once the fragment holds the dialog, intent and request code.
		slideBookmarkFragment.loadSelection();
	}

    @Override
	public void handleEvent(final DialogFactory.DialogType eDialogType, final Object... objParams) {
		//EMPTY
	}

}
