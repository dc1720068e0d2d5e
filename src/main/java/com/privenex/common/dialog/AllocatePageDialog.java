/*
 * Hosts an AllocatePageFragment inside an OK/Cancel alert. onCreateDialog sets the button and
 * title resources, and createDialog inflates the layout, finds the fragment and builds the alert.
 * onStart hands the fragment the dialog and initializes it, and onDestroyView removes it again. OK
 * asks the fragment to send its result, and Cancel dismisses.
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
import com.privenex.document.slide.AllocatePageFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

public class AllocatePageDialog extends BaseDialogFragment {

	/**
	 * Ignores the type and arguments, so ALLOCATE_PAGE and ALLOCATE_PAGE_PDF open the same dialog.
	 */
	@Override public void handleEvent(DialogFactory.DialogType type, Object... args) {}
	
	private AllocatePageFragment allocatePageFragment;
	
	@Override
	protected AlertDialog createDialog() {

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(LayoutRes.slideshow_page, null);
		// Looked up right after inflating the layout; onStart and the OK button use it without a
		// null check.
		allocatePageFragment = (AllocatePageFragment) getFragmentManager().findFragmentById(IdRes.allocate_page_fragment);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getThemeStyle())
		.setPositiveButton(positiveButtonRes, positiveNegativeListener)
		.setNegativeButton(negativeButtonRes, positiveNegativeListener)
		.setView(layout);
		
		// Without the zoom flag, no title is set here.
		if(FeatureFlags.isZoomEnabled()) {
			View titleLayout = inflater.inflate(LayoutRes.dialog_custom_title, null);
			titleView = (TextView) titleLayout.findViewById(IdRes.myTitle);
			titleView.setText(titleRes);
			builder.setCustomTitle(titleLayout);
		}
		
		return builder.create();
	}

	@Override 
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// createDialog reads these three fields, so they are set before the base method is called.
		positiveButtonRes = StringRes.cm_btn_ok;
		negativeButtonRes = StringRes.cm_btn_cancel;
		titleRes = StringRes.dm_print_custom_range;
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override public void onDestroyView() {
		super.onDestroyView();			
		// commitAllowingStateLoss lets the removal go through after the activity has saved its
		// state, where commit() would throw.
		if(allocatePageFragment != null) {
			// commitAllowingStateLoss() schedules the removal rather than running it immediately.
			getFragmentManager().beginTransaction().remove(allocatePageFragment).commitAllowingStateLoss();				
		}
	}
	
	@Override public void onStart() {
		super.onStart();
		
		allocatePageFragment.setDialog(dialog);
		allocatePageFragment.initialize();
	}

	private DialogInterface.OnClickListener positiveNegativeListener = new DialogInterface.OnClickListener() {		
		@Override public void onClick(DialogInterface dlg, int which) {
			if(which == DialogInterface.BUTTON_POSITIVE) {
				allocatePageFragment.sendResult();
				
			} else {
				// The positive branch does not call dismiss; by default AlertDialog buttons
				// dismiss the dialog after the listener returns.
				dlg.dismiss();
			}
		}
	};
}
